/*
 * Tests the screen that orders the picked photos, sets the seconds per photo and exports them for
 * VideoMakerActivity. photos writes solid red, green and blue 60×40 JPEGs to the working dir, and
 * start hands their paths over as ARRAY_IMAGE. touch sends events at cell centres to drive the
 * DynamicGridView's drags. export taps save and waits for the next activity. assertExported
 * decodes the exported ".i.jpg" files and checks their centre colours. Native graphics mode is
 * needed for both encoding and decoding these images.
 */
package laxmi.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import laxmi.photovideomaker.dragdrop.DynamicGridView;
import unnamed.AppConstants;
import unnamed.StorageUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SortAndEditActivityTest {
    /**
     * photos indexes this array, so a count above 3 throws.
     */
    private static final int[] COLOURS = {Color.RED, Color.GREEN, Color.BLUE};

    private static ArrayList<String> photos(int count) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Each photo is one solid colour, so its centre pixel identifies it after any
            // reordering.
            Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(COLOURS[i]);
            File file = new File(StorageUtils.getWorkingDir(), "photo" + i + ".jpg");
            try (FileOutputStream out = new FileOutputStream(file)) {
                // JPEG at quality 95 is lossy, which is why assertExported allows 12 per channel.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
            }
            paths.add(file.getPath());
        }
        return paths;
    }

    private static SortAndEditActivity start(ArrayList<String> paths) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(context, SortAndEditActivity.class).putStringArrayListExtra("ARRAY_IMAGE", paths);
        SortAndEditActivity activity = Robolectric.buildActivity(SortAndEditActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void click(SortAndEditActivity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sends a touch event at the centre of the grid cell at position. */
    private static void touch(DynamicGridView grid, int action, int position) {
        // Child views cover only the visible rows, so the adapter position is turned into a child
        // index.
        View cell = grid.getChildAt(position - grid.getFirstVisiblePosition());
        long now = SystemClock.uptimeMillis();
        // Cell bounds are relative to the grid, so the event's coordinates are too; the final 0
        // means no modifier keys.
        MotionEvent event = MotionEvent.obtain(now, now, action,
                (cell.getLeft() + cell.getRight()) / 2f, (cell.getTop() + cell.getBottom()) / 2f, 0);
        grid.dispatchTouchEvent(event);
        event.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Exports with the toolbar's save button and returns the VideoMakerActivity intent. */
    private static Intent export(SortAndEditActivity activity) {
        click(activity, R.id.toolbar_action);
        // Export finishes off the main thread, so this polls for up to 10 s; peek leaves the
        // intent in place for getNext to take.
        Waits.until(() -> shadowOf(activity).peekNextStartedActivity() != null, 10000);
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void assertExported(int... colours) {
        for (int i = 0; i < colours.length; i++) {
            // Exported photos are named "." plus their position, in the image dir.
            Bitmap bitmap = BitmapFactory.decodeFile(StorageUtils.getImageDir() + "/." + i + ".jpg");
            int pixel = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            assertEquals(Color.red(colours[i]), Color.red(pixel), 12);
            assertEquals(Color.green(colours[i]), Color.green(pixel), 12);
            assertEquals(Color.blue(colours[i]), Color.blue(pixel), 12);
        }
        // No file may follow the last expected one: after the two-photo export, the single-photo
        // export must leave no ".1.jpg".
        assertFalse(new File(StorageUtils.getImageDir(), "." + colours.length + ".jpg").exists());
    }

    @Test
    public void dragsThirdPhotoFirstChoosesTwoSecondsAndExports() throws Exception {
        SortAndEditActivity activity = start(photos(3));
        DynamicGridView grid = activity.findViewById(R.id.dynamic_grid);
        assertEquals(3, grid.getChildCount());

        // Back before an export asks first; staying keeps the screen.
        activity.onBackPressed();
        // Back before any export shows a confirm dialog with the exit title.
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.sort_exit_title), shadowOf(confirm).getTitle().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(confirm.isShowing());
        assertFalse(activity.isFinishing());

        // The time picker's items fit half-second steps: item 4 gives 2 s here, and item 5 gives
        // 2.5 s in the last test.
        click(activity, R.id.btnTime);
        AlertDialog durations = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(durations).clickOnItem(4);
        durations.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Time(2 s)", ((TextView) activity.findViewById(R.id.tvTime)).getText().toString());

        // Long-press the third photo and carry it over the second to the first cell.
        touch(grid, MotionEvent.ACTION_DOWN, 2);
        // A second of looper time passes the long-press timeout, so holding the third cell starts
        // drag mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(grid.isEditMode());
        // Passing over cell 1 before cell 0 moves blue to the front: blue, red, green.
        touch(grid, MotionEvent.ACTION_MOVE, 1);
        touch(grid, MotionEvent.ACTION_MOVE, 0);
        // Lifting the finger drops the photo and ends edit mode.
        touch(grid, MotionEvent.ACTION_UP, 0);
        assertFalse(grid.isEditMode());

        Intent next = export(activity);
        assertEquals(VideoMakerActivity.class.getName(), next.getComponent().getClassName());
        // The 2 s choice is passed on as a float extra.
        assertEquals(2.0f, next.getFloatExtra(SortAndEditActivity.EXTRA_DURATION, 0), 0);
        assertExported(Color.BLUE, Color.RED, Color.GREEN);
        AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
        // The progress dialog ends at "3/3" for three photos and is closed when the export is
        // done.
        assertEquals("3/3", ((TextView) progress.findViewById(R.id.txtPercent)).getText().toString());
        assertFalse(progress.isShowing());

        // After an export back leaves without asking.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        // No new dialog appeared, so back after an export skips the confirm.
        assertEquals(progress, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void reorderDeleteAndModeRules() throws Exception {
        ArrayList<String> paths = photos(3);
        SortAndEditActivity activity = start(new ArrayList<>(paths));
        DynamicGridView grid = activity.findViewById(R.id.dynamic_grid);

        // Swap mode: a touch drags at once; the drop swaps and ends the mode.
        click(activity, R.id.btnSwap);
        assertTrue(grid.isEditMode());
        // In swap mode the down event drags at once, with no long-press wait.
        touch(grid, MotionEvent.ACTION_DOWN, 0);
        touch(grid, MotionEvent.ACTION_MOVE, 1);
        touch(grid, MotionEvent.ACTION_UP, 1);
        assertFalse(grid.isEditMode());
        // Dropping cell 0 on cell 1 swaps them: green, red, blue.
        assertEquals(Arrays.asList(paths.get(1), paths.get(0), paths.get(2)),
                Arrays.asList(grid.getAdapter().getItem(0), grid.getAdapter().getItem(1), grid.getAdapter().getItem(2)));

        // Back in swap mode leaves the mode only; delete mode turns swap mode off, and back.
        click(activity, R.id.btnSwap);
        // In swap mode back only ends the mode, with no confirm dialog.
        activity.onBackPressed();
        assertFalse(grid.isEditMode());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(activity, R.id.btnSwap);
        // Turning on delete mode turns off swap mode and shows delete buttons on the cells.
        click(activity, R.id.btnDelete);
        assertFalse(grid.isEditMode());
        View delete = grid.getChildAt(0).findViewById(R.id.sort_photo_delete);
        assertEquals(View.VISIBLE, delete.getVisibility());

        // Deleting the middle photo (now the first one) leaves two to export, 1 s each.
        delete.performClick();
        // Cell 0 holds green after the swap; deleting it leaves red and blue.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, grid.getChildCount());
        Intent next = export(activity);
        // With two photos the default is 1 s per photo.
        assertEquals(1.0f, next.getFloatExtra(SortAndEditActivity.EXTRA_DURATION, 0), 0);
        assertExported(Color.RED, Color.BLUE);

        // Tapping a photo opens the editor on it.
        grid.performItemClick(grid.getChildAt(1), 1, 1);
        // Position 1 now holds the blue photo, paths[2], and the editor is opened with its path.
        Intent edit = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditPhotoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(paths.get(2), edit.getStringExtra(AppConstants.EXTRA_PATH));

        // A single photo defaults to 5 s.
        SortAndEditActivity single = start(new ArrayList<>(paths.subList(0, 1)));
        // With one photo the default is 5 s, shown and exported.
        assertEquals("Time(5 s)", ((TextView) single.findViewById(R.id.tvTime)).getText().toString());
        assertEquals(5.0f, export(single).getFloatExtra(SortAndEditActivity.EXTRA_DURATION, 0), 0);
        assertExported(Color.RED);
    }

    @Test
    public void cancelKeepsTheDurationAndOkAppliesTheChoice() throws Exception {
        SortAndEditActivity activity = start(photos(2));
        click(activity, R.id.btnTime);
        AlertDialog durations = ShadowAlertDialog.getLatestAlertDialog();
        // Item 9 is chosen but then cancelled.
        shadowOf(durations).clickOnItem(9);
        durations.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        click(activity, R.id.btnTime);
        durations = ShadowAlertDialog.getLatestAlertDialog();
        // After cancel the dialog reopens on item 2, the 1 s default for two photos.
        assertEquals(2, durations.getListView().getCheckedItemPosition());
        shadowOf(durations).clickOnItem(5);
        durations.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK on item 5 gives 2.5 s per photo.
        assertEquals(2.5f, export(activity).getFloatExtra(SortAndEditActivity.EXTRA_DURATION, 0), 0);
    }
}
