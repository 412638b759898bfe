package unnamed;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * Screen sizes in pixels, read once a screen starts, and the store link shared with a video.
 */
public class Dimens {
    public static int screenWidth;
    public static int screenHeight;
    /** The player is square: as tall as the screen is wide. */
    public static int videoHeight;
    public static final String shareLinkPrefix = "https://play.google.com/store/apps/details?id=";

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        videoHeight = screenWidth;
    }
}
