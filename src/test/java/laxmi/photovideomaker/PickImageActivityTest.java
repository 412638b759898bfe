/*
 * Tests the photo picker from its folder list through selection to export. MediaRows plays the
 * role of the device's image table: three rows point at real 32×32 JPEGs that ffmpeg draws, two in
 * bucket "Camera" and one in "Shots". setUp registers the provider under the "media" authority,
 * launches the activity and waits for the two folder rows. Taps go through tap, which idles the
 * main looper so posted updates land before each assert. The tests check the selected-photo strip,
 * clear, back, and the copies handed to the sort screen. One test draws that screen's thumbnail
 * with native graphics to catch stale images.
 */
package laxmi.photovideomaker;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import laxmi.photovideomaker.activities.PickImageActivity;
import unnamed.GalleryFragment;
import unnamed.PickedImage;
import unnamed.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class PickImageActivityTest {

    /** The device's MediaStore.Images table: answers any projection from the rows below. */
    public static class MediaRows extends ContentProvider {
        /**
         * Static, so setUp can fill it before Robolectric creates the provider instance; it must
         * be cleared per test.
         */
        static final List<Object[]> rows = new ArrayList<>();
        /**
         * The order of this list gives each value's index in a row array, so the rows in setUp
         * must follow it: id, path, bucket id, bucket name.
         */
        static final List<String> columns = Arrays.asList(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Selection, args and sort order are ignored, so each query returns every row in
            // insertion order.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Object[] row : rows) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    // Each projected name must be one of the four columns; any other gives index
                    // -1 and the lookup throws.
                    values[i] = row[columns.indexOf(projection[i])];
                }
                cursor.addRow(values);
            }
            return cursor;
        }

        /**
         * Returning true lets the provider start; the write methods below change nothing.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    private File camA, camB, shot;
    private PickImageActivity activity;
    private RecyclerView gallery;

    /**
     * Needs ffmpeg on the PATH: the lavfi color source renders one 32×32 frame of that colour, and
     * a nonzero exit fails the test.
     */
    private static File jpeg(String path, String colour) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        // The DCIM and Pictures subfolders may not exist yet under external storage.
        file.getParentFile().mkdirs();
        Process p = new ProcessBuilder("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "color=c=" + colour + ":s=32x32",
                "-frames:v", "1", file.getPath()).inheritIO().start();
        assertEquals(0, p.waitFor());
        return file;
    }

    @Before
    public void setUp() throws Exception {
        camA = jpeg("DCIM/Camera/a.jpg", "red");
        camB = jpeg("DCIM/Camera/b.jpg", "green");
        shot = jpeg("Pictures/Shots/c.jpg", "blue");
        // The rows are static, so entries from an earlier test are dropped before the three are
        // added.
        MediaRows.rows.clear();
        MediaRows.rows.add(new Object[]{1L, camA.getPath(), "10", "Camera"});
        MediaRows.rows.add(new Object[]{2L, camB.getPath(), "10", "Camera"});
        MediaRows.rows.add(new Object[]{3L, shot.getPath(), "20", "Shots"});
        // "media" is the authority of MediaStore URIs, so the activity's image queries reach this
        // provider.
        Robolectric.buildContentProvider(MediaRows.class).create("media");
        activity = Robolectric.setupActivity(PickImageActivity.class);
        gallery = activity.findViewById(R.id.gallery_list);
        // Polls for up to 5000 ms until both buckets show as rows.
        Waits.until(() -> gallery.getChildCount() == 2, 5000);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void tap(View view) {
        view.performClick();
        idle();
    }

    private void openCamera() {
        // Row 0 is the Camera bucket; once opened, the grid shows its two images in place of the
        // folders.
        tap(gallery.getChildAt(0));
        assertEquals(2, gallery.getChildCount());
    }

    private String count() {
        return ((TextView) activity.findViewById(R.id.tv_selected_title)).getText().toString();
    }

    /**
     * Fails the test if the activity holds no GalleryFragment.
     */
    private GalleryFragment fragment() {
        for (Object f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof GalleryFragment) return (GalleryFragment) f;
        }
        throw new AssertionError("no gallery page");
    }

    @Test
    public void picksTwoRemovesOneAndExportsTheRest() throws Exception {
        View done = activity.findViewById(R.id.toolbar_action);
        // Done with no selection only shows the minimum-count toast and starts nothing.
        tap(done);
        assertEquals(activity.getString(R.string.strMinPhotoCount), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        assertEquals("Camera", text(gallery.getChildAt(0), R.id.gallery_name));
        // The folder row counts the images in its bucket: Camera has two rows.
        assertEquals("2 image(s)", text(gallery.getChildAt(0), R.id.gallery_count));
        assertEquals("Shots", text(gallery.getChildAt(1), R.id.gallery_name));
        assertEquals("1 image(s)", text(gallery.getChildAt(1), R.id.gallery_count));

        openCamera();
        // Selects camA and then camB, so the strip lists them in that order.
        tap(gallery.getChildAt(0));
        tap(gallery.getChildAt(1));
        RecyclerView strip = activity.findViewById(R.id.rc_selected_photos);
        assertEquals(2, strip.getChildCount());
        assertEquals("Selected 2 image(s)", count());

        // Removing the first strip entry drops camA and keeps camB.
        tap(strip.getChildAt(0).findViewById(R.id.selected_delete));
        assertEquals(1, strip.getChildCount());
        assertEquals("Selected 1 image(s)", count());

        tap(done);
        // The copy is named after its position in the export: the only remaining image becomes
        // ".0.jpg" in the working dir.
        File copy = new File(StorageUtils.getWorkingDir(), ".0.jpg");
        // The bytes must equal camB's, which shows the copy comes from the image still selected.
        assertArrayEquals(Files.readAllBytes(camB.toPath()), Files.readAllBytes(copy.toPath()));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SortAndEditActivity.class.getName(), next.getComponent().getClassName());
        // The sort screen gets the copy's path, not the original's, in the ARRAY_IMAGE extra.
        assertEquals(Arrays.asList(copy.getPath()), next.getStringArrayListExtra("ARRAY_IMAGE"));
    }

    /** Exports the current pick and returns the centre colour of the arrange screen's first thumbnail. */
    private int exportAndReadThumbnail() {
        View done = activity.findViewById(R.id.toolbar_action);
        assertEquals(View.VISIBLE, done.getVisibility());
        tap(done);
        Intent next = shadowOf(activity).getNextStartedActivity();
        // Builds the sort screen from the intent the picker started, as the system would.
        SortAndEditActivity sort = Robolectric.buildActivity(SortAndEditActivity.class, next).setup().get();
        GridView grid = sort.findViewById(R.id.dynamic_grid);
        Waits.until(() -> grid.getChildCount() > 0
                && ((ImageView) grid.getChildAt(0).findViewById(R.id.sort_photo)).getDrawable() != null, 5000);
        Drawable drawable = ((ImageView) grid.getChildAt(0).findViewById(R.id.sort_photo)).getDrawable();
        // When the view holds a TransitionDrawable, layer 1 is the image it fades to.
        if (drawable instanceof TransitionDrawable) drawable = ((TransitionDrawable) drawable).getDrawable(1);
        // Draws the drawable into an 8×8 bitmap so its centre pixel (4,4) can be read.
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 8, 8);
        drawable.draw(new Canvas(bitmap));
        // Finishing the sort screen returns the test to the picker for the next pick.
        sort.finish();
        return bitmap.getPixel(4, 4);
    }

    /**
     * Native graphics mode makes JPEG decoding and drawing produce real pixels for the colour
     * checks.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rePickShowsTheNewPhotos() {
        openCamera();
        tap(gallery.getChildAt(0));
        // The first export holds only the red camA, so its thumbnail must be red.
        assertTrue(Color.red(exportAndReadThumbnail()) > 180);
        // Back on the picker: the other photo instead, exported under the same copy name.
        tap(gallery.getChildAt(0));
        // Now only the green camB is selected, and it is exported under the same ".0.jpg" name.
        tap(gallery.getChildAt(1));
        int colour = exportAndReadThumbnail();
        // Green and not red shows the thumbnail comes from the new file rather than an image kept
        // from the first export.
        assertTrue(Color.green(colour) > 100 && Color.red(colour) < 80);
    }

    @Test
    public void selectionFollowsTapsStripClearAndBack() {
        View empty = activity.findViewById(R.id.selected_photos_empty);
        openCamera();
        // A second tap deselects and takes the image out of the strip again.
        tap(gallery.getChildAt(0));
        // A selected cell shows its check mark, and the strip's empty view hides.
        assertEquals(View.VISIBLE, gallery.getChildAt(0).findViewById(R.id.gallery_check).getVisibility());
        assertEquals(View.GONE, empty.getVisibility());
        tap(gallery.getChildAt(0));
        assertEquals(View.GONE, gallery.getChildAt(0).findViewById(R.id.gallery_check).getVisibility());
        // selectedImages on the activity backs the strip.
        assertTrue(activity.selectedImages.isEmpty());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Selected 0 image(s)", count());

        // Deleting from the strip deselects that image in the grid only.
        tap(gallery.getChildAt(0));
        // Selects camA and camB, so strip entry 0 is camA.
        tap(gallery.getChildAt(1));
        RecyclerView strip = activity.findViewById(R.id.rc_selected_photos);
        tap(strip.getChildAt(0).findViewById(R.id.selected_delete));
        assertEquals(View.GONE, gallery.getChildAt(0).findViewById(R.id.gallery_check).getVisibility());
        assertEquals(View.VISIBLE, gallery.getChildAt(1).findViewById(R.id.gallery_check).getVisibility());
        // PickedImage is compared by value, so the fragment's selection holds only camB's id and
        // path.
        assertEquals(Arrays.asList(new PickedImage(2L, camB.getPath())), fragment().selection.getSelectedImages());

        // Clear empties the strip, the grid's selection and the count.
        tap(activity.findViewById(R.id.btn_clear));
        // Clear empties the activity's list and the fragment's selection.
        assertTrue(activity.selectedImages.isEmpty());
        assertTrue(fragment().selection.getSelectedImages().isEmpty());
        assertEquals(View.GONE, gallery.getChildAt(1).findViewById(R.id.gallery_check).getVisibility());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("Selected 0 image(s)", count());

        // Back leaves the folder first, then closes.
        tap(activity.findViewById(R.id.toolbar_cancel));
        // The first back returns to the folder list, where row 1 is again the Shots folder.
        assertTrue(fragment().isRootLevel());
        assertEquals("Shots", text(gallery.getChildAt(1), R.id.gallery_name));
        assertFalse(activity.isFinishing());
        tap(activity.findViewById(R.id.toolbar_cancel));
        assertTrue(activity.isFinishing());
    }
}
