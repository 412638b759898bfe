/*
 * Tests the preview screen for a finished video: it plays the path from the intent and shares it
 * to named apps or through a chooser. makeVideo renders a 1 s red mp4 with ffmpeg. installSharer
 * registers a fake activity that takes video/mp4 sends, so that package counts as installed. start
 * launches with or without EXTRA_PATH and idles the main looper. click does the same after a tap,
 * so share intents and toasts are in place before each assert.
 */
package laxmi.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import unnamed.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class PreviewVideoActivityTest {

    private static File makeVideo() throws Exception {
        File out = new File(RuntimeEnvironment.getApplication().getCacheDir(), "preview.mp4");
        // d=1 gives one second of solid red; yuv420p is a pixel format common players accept.
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i",
                "color=c=red:s=64x64:d=1", "-pix_fmt", "yuv420p", out.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return out;
    }

    private static PreviewVideoActivity start(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewVideoActivity.class);
        // A null path launches the screen without EXTRA_PATH.
        if (path != null) {
            intent.putExtra(AppConstants.EXTRA_PATH, path);
        }
        ActivityController<PreviewVideoActivity> controller =
                Robolectric.buildActivity(PreviewVideoActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void installSharer(String packageName) throws Exception {
        // Any activity name works; only the package and the filter matter for the lookup.
        ComponentName component = new ComponentName(packageName, packageName + ".ShareActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
        filter.addDataType("video/mp4");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(component);
        // The filter matches ACTION_SEND with a video/mp4 type in the default category, which is
        // what the share intents use.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(component, filter);
    }

    private static void click(PreviewVideoActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playsVideoAndSharesItToInstagramAndChooser() throws Exception {
        File video = makeVideo();
        installSharer(AppConstants.PACKAGE_INSTAGRAM);
        PreviewVideoActivity activity = start(video.getPath());

        VideoView videoView = (VideoView) activity.findViewById(R.id.videoView);
        // The VideoView was given the path from the intent.
        assertEquals(video.getPath(), shadowOf(videoView).getVideoPath());
        assertTrue(videoView.isPlaying());
        // The toolbar's action button stays hidden on this screen.
        assertEquals(View.GONE, activity.findViewById(R.id.toolbar_action).getVisibility());

        click(activity, R.id.btnShareInsta);
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The intent targets the Instagram package directly, with no chooser.
        assertEquals(AppConstants.PACKAGE_INSTAGRAM, sent.getPackage());
        assertEquals("video/mp4", sent.getType());
        // The file is shared as a file Uri built from its path.
        assertEquals(Uri.fromFile(video), sent.getParcelableExtra(Intent.EXTRA_STREAM));
        // The text ends with the app's package name.
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith(activity.getPackageName()));

        click(activity, R.id.btnShareMore);
        // "More" wraps the same send in a chooser, and the inner intent carries the same stream.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent inner = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, inner.getAction());
        assertEquals(Uri.fromFile(video), inner.getParcelableExtra(Intent.EXTRA_STREAM));

        activity.findViewById(R.id.toolbar_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void missingAppGivesToastAndNoPathSharesNothing() throws Exception {
        PreviewVideoActivity activity = start(makeVideo().getPath());
        // No Facebook sharer is registered, so the tap shows the not-installed toast and starts
        // nothing.
        click(activity, R.id.btnShareFace);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(activity.getString(R.string.core_app_not_installed), ShadowToast.getTextOfLatestToast());

        PreviewVideoActivity noPath = start(null);
        // With no path, each of the four share buttons starts nothing.
        for (int id : new int[]{R.id.btnShareFace, R.id.btnShareInsta, R.id.btnShareYoutube, R.id.btnShareMore}) {
            click(noPath, id);
        }
        assertNull(shadowOf(noPath).getNextStartedActivity());
        noPath.onBackPressed();
        assertTrue(noPath.isFinishing());
    }
}
