/*
 * Drives the launcher and MergeActivity end to end. Saved videos are registered, grid cells are
 * tapped, and the merge screen is built from the intent the launcher starts. Each picked clip gets
 * a registered duration and ten fake frames under its merge-copy path. Range bars trim clips in
 * tenths of a second, and a name dialog starts the job, whose output is measured once the preview
 * activity is launched. Some tests run ffmpeg directly on the commands FFmpegCommands builds, and
 * clip state is read from MergeActivity's private clips list.
 */
package laxmi.photovideomaker;

import static laxmi.photovideomaker.SelectMyVideoActivityTest.addSavedVideo;
import static laxmi.photovideomaker.SelectMyVideoActivityTest.duration;
import static laxmi.photovideomaker.SelectMyVideoActivityTest.registerDuration;
import static laxmi.photovideomaker.SelectMyVideoActivityTest.run;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

import laxmi.photovideomaker.joinandcut.rangebar.RangeBar;
import unnamed.AppConstants;
import unnamed.FFmpegCommands;
import unnamed.StorageUtils;
import unnamed.TimeUtils;
import unnamed.VideoClip;

/** Merging and cutting saved videos, from the launcher through MergeActivity and ffmpeg. */
@RunWith(RobolectricTestRunner.class)
public class MergeActivityTest {

    /** The launcher over the saved videos a.mp4 (older) and b.mp4, so the grid shows b, a. */
    private SelectMyVideoActivity launch(boolean selectMode) throws Exception {
        addSavedVideo("a.mp4", 1_000_000_000L);
        addSavedVideo("b.mp4", 2_000_000_000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMyVideoActivity.class)
                .putExtra(AppConstants.EXTRA_SELECT_MODE, selectMode);
        SelectMyVideoActivity launcher = Robolectric.buildActivity(SelectMyVideoActivity.class, intent).setup().get();
        GridView grid = launcher.findViewById(R.id.gridViewVideo);
        // Later taps need the grid's adapter, so it is awaited before the launcher is returned.
        Waits.until(() -> grid.getAdapter() != null, 10000);
        return launcher;
    }

    private static void clickAction(Activity activity) {
        activity.findViewById(R.id.toolbar_action).performClick();
    }

    /**
     * Taps the grid cells (then save, in select mode), and opens the MergeActivity the launcher
     * starts, the copies having the given duration and ten frames each.
     */
    private MergeActivity openMerge(SelectMyVideoActivity launcher, String durationMs, int... cells) {
        GridView grid = launcher.findViewById(R.id.gridViewVideo);
        for (int i = 0; i < cells.length; i++) {
            // The path where the i-th picked video is expected to be copied, so its duration and
            // frames are in place before the tap.
            String copy = StorageUtils.getMergeDir() + "/.merge_" + i + ".mp4";
            registerDuration(copy, durationMs);
            // Frame times are in microseconds. 3000 ms gives a unit of 3,000,000, with frames at
            // 300,000 to 2,700,000 and the tenth at 2,999,000, just before the end rather than on
            // it.
            long unit = 1000 * Long.parseLong(durationMs);
            for (int k = 1; k <= 10; k++) {
                ShadowMediaMetadataRetriever.addFrame(RuntimeEnvironment.getApplication(), Uri.fromFile(new File(copy)),
                        k < 10 ? (long) (k / 10.0 * unit) : unit - 1000, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
            }
            // A null view is enough for the grid's item listener. Cell indices follow the
            // newest-first grid.
            grid.performItemClick(null, cells[i], 0);
        }
        // Reads the launcher's own intent. In select mode the picks are confirmed with the toolbar
        // action, while in cut mode the single tap is expected to start MergeActivity by itself.
        if (launcher.getIntent().getBooleanExtra(AppConstants.EXTRA_SELECT_MODE, true))
            clickAction(launcher);
        Waits.until(() -> shadowOf(launcher).peekNextStartedActivity() != null, 10000);
        // The intent the launcher started is taken off the queue and used to build MergeActivity,
        // because Robolectric does not start it.
        MergeActivity merge = Robolectric.buildActivity(MergeActivity.class,
                shadowOf(launcher).getNextStartedActivity()).setup().get();
        ViewFlipper flipper = merge.findViewById(R.id.vp_list_ranger_merge);
        // One range bar per clip in the flipper shows that every clip has loaded.
        Waits.until(() -> flipper.getChildCount() == cells.length, 10000);
        return merge;
    }

    private static RangeBar rangeBar(MergeActivity merge, int clip) {
        // The range bar of clip i is the i-th child of the flipper.
        return (RangeBar) ((ViewFlipper) merge.findViewById(R.id.vp_list_ranger_merge)).getChildAt(clip);
    }

    private static void submitName(MergeActivity merge, String name) {
        clickAction(merge);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.md_input)).setText(name);
        // Positive confirms the name, and the looper is then drained so the name check has run.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for the preview of the joined video and returns its path. */
    private static String awaitPreview(MergeActivity merge) {
        // The longest wait in the file, because ffmpeg does real work before the preview opens.
        Waits.until(() -> shadowOf(merge).peekNextStartedActivity() != null, 180000);
        Intent preview = shadowOf(merge).getNextStartedActivity();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        return preview.getStringExtra(AppConstants.EXTRA_PATH);
    }

    @SuppressWarnings("unchecked")
    private static VideoClip clip(MergeActivity merge, int index) throws Exception {
        // Reads the private clips list by reflection, so renaming that field breaks these tests.
        Field clips = MergeActivity.class.getDeclaredField("clips");
        clips.setAccessible(true);
        return ((List<VideoClip>) clips.get(merge)).get(index);
    }

    @Test
    public void mergesTwoPickedVideosIntoOne() throws Exception {
        MergeActivity merge = openMerge(launch(true), "3000", 0, 1);
        assertNotNull(((ImageView) merge.findViewById(R.id.ivFrame00)).getDrawable());
        submitName(merge, "joined");
        String output = awaitPreview(merge);
        assertEquals(StorageUtils.getOutputDir() + "/joined.mp4", output);
        // Two 3 s clips joined give about 6 s.
        assertEquals(6.0, duration(output), 0.2);
    }

    @Test
    public void trimmedFirstClipKeepsItsRangeAndTakenNamesAreAskedAgain() throws Exception {
        MergeActivity merge = openMerge(launch(true), "3000", 0, 1);
        // Ticks are tenths of a second, so 10 to 25 keeps 1.0 to 2.5 s of the first clip. Adding
        // the untouched 3 s second clip gives 4.5 s.
        rangeBar(merge, 0).setThumbIndices(10, 25);
        submitName(merge, "a");
        // a.mp4 is already saved, so the name is refused with a toast and the dialog is shown
        // again.
        assertEquals(merge.getString(R.string.type_name_exited), ShadowToast.getTextOfLatestToast());
        AlertDialog again = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) again.findViewById(R.id.md_input)).setText("trimmed");
        again.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(4.5, duration(awaitPreview(merge)), 0.2);
    }

    @Test
    public void cutModeCutsTheOneTappedVideo() throws Exception {
        MergeActivity merge = openMerge(launch(false), "3000", 1);
        assertEquals(merge.getString(R.string.cut_video_activity_name),
                ((TextView) merge.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(merge.getString(R.string.trim_btn), ((TextView) merge.findViewById(R.id.toolbar_action)).getText().toString());
        // 5 to 20 keeps 0.5 to 2.0 s, which is 1.5 s.
        rangeBar(merge, 0).setThumbIndices(5, 20);
        submitName(merge, "cut");
        assertEquals(1.5, duration(awaitPreview(merge)), 0.2);
    }

    @Test
    public void atMostSevenPicksAndAtLeastOne() throws Exception {
        SelectMyVideoActivity launcher = launch(true);
        clickAction(launcher);
        assertEquals(launcher.getString(R.string.min_video_merge), ShadowToast.getTextOfLatestToast());
        GridView grid = launcher.findViewById(R.id.gridViewVideo);
        // Eight alternating taps on the same two videos: repeats are accepted, the eighth tap is
        // refused, and 7 picks remain.
        for (int i = 0; i < 8; i++)
            grid.performItemClick(null, i % 2, 0);
        assertEquals(launcher.getString(R.string.max_video_merge), ShadowToast.getTextOfLatestToast());
        RecyclerView picked = launcher.findViewById(R.id.recycler_video_select);
        assertEquals(7, picked.getAdapter().getItemCount());
    }

    @Test
    public void rangeBarTicksAreTenthsOfASecondAndTheLastTickIsTheEnd() throws Exception {
        // 3050 ms does not fall on a tenth-second tick, so the last tick has to stand for the true
        // end.
        MergeActivity merge = openMerge(launch(true), "3050", 0);
        RangeBar bar = rangeBar(merge, 0);
        // Index 7 maps to 700 ms, and 99, past the last tick, is expected to leave the end at
        // 3050.
        bar.setThumbIndices(7, 99);
        assertEquals(700, clip(merge, 0).getStart());
        assertEquals(3050, clip(merge, 0).getEnd());
        // Both thumbs on one tick is too short. The test expects the toast, a start of 2900 and
        // the end kept at 3050.
        bar.setThumbIndices(30, 30);
        assertEquals(merge.getString(R.string.min_duration_cut), ShadowToast.getTextOfLatestToast());
        assertEquals(2900, clip(merge, 0).getStart());
        assertEquals(3050, clip(merge, 0).getEnd());
    }

    @Test
    public void encodeKeepsTheWholeClipAndCutKeepsTheAskedPart() throws Exception {
        // Brightness rises 80 levels a second, so a frame's brightness tells its time.
        File ramp = File.createTempFile("ramp", ".mp4");
        // A 3 s, 25 fps, 64 by 64 grey clip whose luminance is T*80, so a frame at 0.5 s has
        // brightness 40.
        run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=black:s=64x64:d=3:r=25,format=gray,geq=lum='T*80'",
                "-pix_fmt", "yuv420p", "-c:v", "libx264", ramp.getPath());
        File whole = new File(ramp.getParent(), "whole-" + ramp.getName());
        File cut = new File(ramp.getParent(), "cut-" + ramp.getName());
        run(prepend(FFmpegCommands.encodeCommand(ramp.getPath(), whole.getPath())));
        // A cut from 500 ms to 2000 ms, with both times passed through formatTime.
        run(prepend(FFmpegCommands.cutCommand(TimeUtils.formatTime(500), ramp.getPath(), TimeUtils.formatTime(2000), cut.getPath())));
        assertEquals(3.0, duration(whole.getPath()), 0.1);
        // 2000 − 500 = 1500 ms.
        assertEquals(1.5, duration(cut.getPath()), 0.1);
        // The first frame is scaled to a single grey pixel and written raw to stdout, so the first
        // char is that frame's brightness.
        String firstPixel = run("ffmpeg", "-v", "error", "-i", cut.getPath(), "-frames:v", "1", "-vf", "scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "gray", "-");
        // A cut that starts at 0.5 s should begin near 0.5 × 80 = 40. The margin of 8 allows for
        // encoding loss.
        assertEquals(40, firstPixel.charAt(0), 8);
    }

    @Test
    public void aNameWithSpacesCannotOverwriteASavedVideo() throws Exception {
        MergeActivity merge = openMerge(launch(false), "3000", 1);
        File saved = new File(StorageUtils.getOutputDir(), "mycut.mp4");
        // A saved file with known bytes, so the test can show that nothing overwrote it.
        Files.write(saved.toPath(), new byte[]{1, 2, 3});
        // The spaced name is expected to resolve to mycut.mp4 and be refused as already taken.
        submitName(merge, "my cut");
        assertEquals(merge.getString(R.string.type_name_exited), ShadowToast.getTextOfLatestToast());
        assertArrayEquals(new byte[]{1, 2, 3}, Files.readAllBytes(saved.toPath()));
    }

    @Test
    public void aFailedCutClosesTheProgressAndSaysSo() throws Exception {
        MergeActivity merge = openMerge(launch(false), "3000", 1);
        // Deleting the clip's source file makes the ffmpeg cut fail.
        assertTrue(new File(clip(merge, 0).getPath()).delete());
        submitName(merge, "lost");
        Waits.until(() -> merge.getString(R.string.merge_fail).equals(ShadowToast.getTextOfLatestToast()), 60000);
        // After the failure the latest dialog, the progress dialog, must no longer be showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private static String[] prepend(String[] args) {
        // One slot longer than args: ffmpeg goes first, then the args unchanged, so 5 args become
        // a 6-entry command.
        String[] command = new String[args.length + 1];
        command[0] = "ffmpeg";
        System.arraycopy(args, 0, command, 1, args.length);
        return command;
    }
}
