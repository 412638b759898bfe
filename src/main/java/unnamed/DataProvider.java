package unnamed;

import java.util.Arrays;
import java.util.List;

import laxmi.photovideomaker.R;

/** The pattern and sticker groups of the photo editor; each group's icon is its first item. */
public class DataProvider {

    public static List<PatternGroup> getPatternGroups() {
        return Arrays.asList(
                group(R.drawable.pattern_1, R.drawable.pattern_2),
                group(R.drawable.pattern_3, R.drawable.pattern_4));
    }

    public static List<PatternGroup> getStickerGroups() {
        return Arrays.asList(
                group(R.drawable.sticker_1, R.drawable.sticker_2),
                group(R.drawable.sticker_3, R.drawable.sticker_4));
    }

    private static PatternGroup group(int... resIds) {
        return new PatternGroup(resIds[0], resIds);
    }
}
