package laxmi.photovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.time.Duration;

/** Touches the window where a view stands on it, as a finger would, so covered views get nothing. */
public final class Touches {
    public static void tap(Activity activity, View view, float fractionX, float fractionY) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * fractionX;
        float y = at[1] + view.getHeight() * fractionY;
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
            activity.getWindow().getDecorView().dispatchTouchEvent(event);
            event.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /** Touches the tab at position in the TabLayout with the given id. */
    public static void tapTab(Activity activity, int tabsId, int position) {
        TabLayout tabs = (TabLayout) activity.findViewById(tabsId);
        tap(activity, ((ViewGroup) tabs.getChildAt(0)).getChildAt(position), 0.5f, 0.5f);
    }
}
