/*
 * Starts the app's launcher screen under Robolectric and prints what it shows instead of asserting
 * anything. Any videos given are copied into the output folder, and their ffprobe durations are
 * registered with the media shadow before launch. The launcher is then resolved and started, and
 * the test waits for it to show either its grid or its empty view. Finally the title, the toolbar
 * texts and each grid cell's visible texts are written to standard output.
 */
package laxmi.photovideomaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import unnamed.StorageUtils;

/**
 * The app's start on its host, Robolectric (see README): launches the launcher activity as Android
 * does and prints what the screen shows. -Dvideos=DIR first puts DIR's mp4 files in the app's output
 * folder, with their durations (ffprobe) in the media shadow that stands in for the device.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    @Test
    public void launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        String videos = System.getProperty("videos");
        // With no property, or a path that lists nothing, listFiles gives null or an empty array,
        // and the launch runs over whatever the output folder already holds.
        File[] files = videos == null ? null : new File(videos).listFiles((d, n) -> n.endsWith(".mp4"));
        for (File file : files == null ? new File[0] : files) {
            File copy = new File(StorageUtils.getOutputDir(), file.getName());
            StorageUtils.copyFile(file.getPath(), copy.getPath());
            Process probe = new ProcessBuilder("ffprobe", "-v", "error", "-show_entries", "format=duration",
                    "-of", "csv=p=0", copy.getPath()).start();
            // With csv=p=0 ffprobe prints only the duration in seconds on its first line, for
            // example 3.05, which becomes 3050 ms below.
            String seconds = new BufferedReader(new InputStreamReader(probe.getInputStream())).readLine();
            // Keyed by the copy's file Uri, the same form Uri.fromFile gives when a retriever is
            // set to that path, so the shadow answers duration queries for this file.
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(context, Uri.fromFile(copy)),
                    android.media.MediaMetadataRetriever.METADATA_KEY_DURATION,
                    String.valueOf(Math.round(Double.parseDouble(seconds) * 1000)));
        }
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        // The first activity that answers MAIN with LAUNCHER in this package is the one started,
        // as the device's launcher would pick it.
        ResolveInfo info = context.getPackageManager().queryIntentActivities(launch, 0).get(0);
        launch.setClassName(context, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch)
                .setup().get();
        GridView grid = activity.findViewById(R.id.gridViewVideo);
        View empty = activity.findViewById(R.id.ll_no_video);
        // The grid getting an adapter or the empty view becoming visible ends the wait, whichever
        // happens first.
        Waits.until(() -> grid.getAdapter() != null || empty.getVisibility() == View.VISIBLE, 10000);
        // Drains posted UI work so the printed views are current.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Screen: " + info.activityInfo.name + ", title: " + activity.getTitle()
                + ", toolbar: " + texts(activity.findViewById(R.id.mMainToolbar)));
        if (grid.getAdapter() == null) {
            System.out.println("Empty view: " + texts(empty));
        } else {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                // Each cell is built fresh from the adapter with no convertView, so its texts
                // belong to that video alone.
                System.out.println("Video " + (i + 1) + ": " + texts(grid.getAdapter().getView(i, null, grid)));
            }
        }
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Visibility is checked only on TextViews, not on groups, so a hidden group's visible
        // children are still searched, depth first.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
