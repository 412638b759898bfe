package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laxmi.photovideomaker.R;

/**
 * The overlays bundled with the app: theme 0 holds the frames (an opaque border around a clear
 * centre), theme 1 the effects (a see-through tint over the whole picture).
 */
public class ThemeRepository {
    private static final List<Theme> THEMES = Arrays.asList(
            new Theme(R.drawable.frame_1, R.drawable.frame_2, R.drawable.frame_3),
            new Theme(R.drawable.effect_1, R.drawable.effect_2, R.drawable.effect_3));

    public static List<Theme> getThemes() {
        return THEMES;
    }

    /** A new list of the ids, which the caller may change. */
    public static List<Integer> toIds(int[] items) {
        List<Integer> ids = new ArrayList<>();
        for (int item : items) {
            ids.add(item);
        }
        return ids;
    }
}
