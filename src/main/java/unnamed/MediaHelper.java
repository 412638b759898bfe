package unnamed;

import android.app.Activity;

/**
 * The media helper a video maker screen makes for itself; it holds that screen. The screens ask
 * nothing more of it.
 */
public class MediaHelper {
    private final Activity activity;

    public MediaHelper(Activity activity) {
        this.activity = activity;
    }
}
