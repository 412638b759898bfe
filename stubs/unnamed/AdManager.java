package unnamed;

import android.app.Activity;
import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Stand-in for the ad service, which is not rebuilt here: it loads no ad, so the containers stay
 * empty, the interstitial is never loaded and adView stays null.
 */
public class AdManager {
    public static final String bannerId = "banner";
    public static final String interstitialUnitId = "interstitial";
    public static final String previewAdUnit = "preview";
    public static final String sortAdUnit = "sort";

    public static AdView adView = null;
    public static final Interstitial interstitial = new Interstitial();

    public static void loadBanner(Activity activity, RelativeLayout container, String unitId) {
    }

    public static void loadInterstitial(Context context, String unitId) {
    }

    public static class AdView {
        public void destroy() {
        }
    }

    public static class Interstitial {
        public boolean isLoaded() {
            return false;
        }

        public void show() {
        }
    }
}
