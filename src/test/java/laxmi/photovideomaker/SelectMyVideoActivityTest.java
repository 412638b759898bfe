/*
 * Tests the launcher screen that lists saved videos. Each saved video is a copy of one ffmpeg-made
 * sample in the output folder, with a chosen modification time. Its 3000 ms length is registered
 * with ShadowMediaMetadataRetriever, so the grid can show 0:03 without a real media stack. Each
 * test polls for the grid or the empty view for up to 10 s before asserting. run and duration call
 * ffmpeg and ffprobe and fail the test on a nonzero exit.
 */
package laxmi.photovideomaker;

import static org.junit.Assert.assertEquals;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import unnamed.StorageUtils;

/** The launcher: the saved videos in a grid, or the empty view. Also holds the video helpers of the merge tests. */
@RunWith(RobolectricTestRunner.class)
public class SelectMyVideoActivityTest {
    /**
     * Kept for the whole JVM, so every test shares one generated file.
     */
    private static File sample;

    /** Runs a program and returns what it printed. */
    static String run(String... command) {
        try {
            // Merging stderr into stdout means a single read takes all output, and a full error
            // pipe cannot block the process.
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            // ISO-8859-1 maps every byte to a character, so any output decodes without error.
            String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.ISO_8859_1);
            // The output is the assert message, so a failed run shows what the tool printed.
            assertEquals(output, 0, process.waitFor());
            return output;
        } catch (IOException | InterruptedException e) {
            // Checked exceptions become assertion failures so callers need not declare them.
            throw new AssertionError(e);
        }
    }

    /** A 3 s 320x320 test-pattern mp4, made once. */
    static synchronized File sample() throws IOException {
        if (sample == null) {
            // createTempFile already makes an empty file, which is why the ffmpeg call passes -y
            // to overwrite it.
            sample = File.createTempFile("sample", ".mp4");
            run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=s=320x320:d=3", "-pix_fmt", "yuv420p",
                    "-c:v", "libx264", sample.getPath());
        }
        return sample;
    }

    /** The duration the device's media stack would read for the file. */
    static void registerDuration(String path, String ms) {
        // The key is built from the application context and the file Uri, so it matches a
        // retriever given that same context and Uri.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(
                RuntimeEnvironment.getApplication(), Uri.fromFile(new File(path))), MediaMetadataRetriever.METADATA_KEY_DURATION, ms);
    }

    /** Puts a copy of the sample in the output folder, as a video the app saved. */
    static void addSavedVideo(String name, long lastModified) throws IOException {
        File file = new File(StorageUtils.getOutputDir(), name);
        // Without a replace option the copy fails if the name already exists in the output folder.
        Files.copy(sample().toPath(), file.toPath());
        // Times are in milliseconds; the grid orders videos by them.
        file.setLastModified(lastModified);
        registerDuration(file.getPath(), "3000");
    }

    static double duration(String path) {
        // csv=p=0 prints only the duration in seconds, and trim removes the line end before
        // parsing.
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path).trim());
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    @Test
    public void showsSavedVideosNewestFirstWithDurations() throws IOException {
        addSavedVideo("older.mp4", 1_000_000_000L);
        addSavedVideo("newer.mp4", 2_000_000_000L);
        SelectMyVideoActivity activity = Robolectric.buildActivity(SelectMyVideoActivity.class).setup().get();
        GridView grid = activity.findViewById(R.id.gridViewVideo);
        Waits.until(() -> grid.getChildCount() == 2, 10000);
        // newer.mp4 has the later modification time and so comes first.
        assertEquals("newer.mp4", text(grid.getChildAt(0), R.id.tv_video_name));
        assertEquals("older.mp4", text(grid.getChildAt(1), R.id.tv_video_name));
        // The registered 3000 ms prints as 0:03.
        assertEquals("0:03", text(grid.getChildAt(1), R.id.tv_video_duration));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_no_video).getVisibility());
    }

    @Test
    public void emptyOutputFolderShowsTheEmptyView() {
        SelectMyVideoActivity activity = Robolectric.buildActivity(SelectMyVideoActivity.class).setup().get();
        Waits.until(() -> activity.findViewById(R.id.ll_no_video).getVisibility() == View.VISIBLE, 10000);
        assertEquals(View.GONE, activity.findViewById(R.id.gridViewVideo).getVisibility());
    }

    @Test
    public void doneWithNoVideosAsksForOne() {
        SelectMyVideoActivity activity = Robolectric.buildActivity(SelectMyVideoActivity.class).setup().get();
        Waits.until(() -> activity.findViewById(R.id.ll_no_video).getVisibility() == View.VISIBLE, 10000);
        // The action button is looked up inside the main toolbar.
        activity.findViewById(R.id.mMainToolbar).findViewById(R.id.toolbar_action).performClick();
        assertEquals(activity.getString(R.string.min_video_merge), ShadowToast.getTextOfLatestToast());
    }
}
