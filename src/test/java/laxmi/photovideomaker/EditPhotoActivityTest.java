/*
 * Robolectric tests for the photo editor, run with native graphics so that pixels drawn, encoded
 * and decoded are real. Each scenario writes a JPEG that is red on the left and blue on the right
 * into the cache directory and opens EditPhotoActivity on that path. It then drives tabs, sliders
 * and taps, and either reads the photo the activity writes back over the same file or inspects the
 * views directly. bitmapRules checks the BitmapUtils and BlurUtils helpers on in-memory bitmaps
 * without the activity. The main looper is drained after most steps so that posted work has run
 * before the asserts.
 */
package laxmi.photovideomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import unnamed.AppConstants;
import unnamed.BitmapUtils;
import unnamed.BlurUtils;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoActivityTest {

    /** Red left half, blue right half. */
    private static Bitmap halves(int w, int h) {
        // ARGB_8888 so the colours are exact before any JPEG loss.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(Color.RED);
        // The split falls at w/2, so in a 40-pixel-wide bitmap columns 0 to 19 are red and columns
        // 20 to 39 are blue.
        canvas.drawRect(0, 0, w / 2f, h, paint);
        paint.setColor(Color.BLUE);
        canvas.drawRect(w / 2f, 0, w, h, paint);
        return bitmap;
    }

    private static File photo(String name) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Even at quality 95 JPEG shifts the colours slightly, which is why isRed and isBlue
            // test channel ranges rather than exact values.
            halves(400, 300).compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    private static EditPhotoActivity open(File file) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditPhotoActivity.class)
                .putExtra(AppConstants.EXTRA_PATH, file.getPath());
        // setup() takes the activity through create, start, resume and visible before the main
        // looper is drained.
        EditPhotoActivity activity = Robolectric.buildActivity(EditPhotoActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // Runs every task queued on the main looper, so handlers and callbacks that the screen
        // posts have finished.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void selectTab(Activity activity, int tabsId, int position) {
        ((TabLayout) activity.findViewById(tabsId)).getTabAt(position).select();
        idle();
    }

    /** Saves through the toolbar and returns the written photo. */
    private static Bitmap save(EditPhotoActivity activity, File file) {
        activity.findViewById(R.id.mMainToolbar).findViewById(R.id.toolbar_action).performClick();
        idle();
        // Saving is expected to overwrite the photo at the path given in the intent, report
        // RESULT_OK and finish, after which the file is decoded afresh.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        return BitmapFactory.decodeFile(file.getPath());
    }

    private static boolean isRed(int c) {
        // Bounds rather than equality, because compression and blurring move colours: pure red
        // 255,0,0 that comes back as 250,5,3 still counts.
        return Color.red(c) > 180 && Color.green(c) < 80 && Color.blue(c) < 80;
    }

    private static boolean isBlue(int c) {
        return Color.blue(c) > 180 && Color.green(c) < 80 && Color.red(c) < 80;
    }

    @Test
    public void rotateFlipStickerAndBlurChangeThePhoto() throws Exception {
        // Rotate right: the red left half ends on top.
        File file = photo("rotate.jpg");
        EditPhotoActivity activity = open(file);
        // Rotating the photo right turns its left edge to the top, so the red half fills the upper
        // part. Points at a fifth and at four fifths of the height lie well inside each half.
        selectTab(activity, R.id.tabsTools, EditPhotoActivity.ToolType.RIGHT.ordinal());
        Bitmap saved = save(activity, file);
        int w = saved.getWidth();
        int h = saved.getHeight();
        assertTrue(isRed(saved.getPixel(w / 2, h / 5)));
        assertTrue(isBlue(saved.getPixel(w / 2, h * 4 / 5)));

        // Flip horizontal: red on the right.
        file = photo("flip.jpg");
        activity = open(file);
        // A horizontal flip mirrors left and right, so sampling a fifth and four fifths of the way
        // across finds blue and then red.
        selectTab(activity, R.id.tabsTools, EditPhotoActivity.ToolType.HORIZONTAL.ordinal());
        saved = save(activity, file);
        assertTrue(isBlue(saved.getPixel(w / 5, h / 2)));
        assertTrue(isRed(saved.getPixel(w * 4 / 5, h / 2)));

        // A sticker (the green disc) covers the middle of the photo.
        file = photo("sticker.jpg");
        activity = open(file);
        selectTab(activity, R.id.tabsToolsMenu, EditPhotoActivity.MainTab.STICKER.ordinal());
        GridView grid = (GridView) activity.findViewById(R.id.gridSticker);
        // performItemClick needs a view, so one is built from the adapter for cell 0, the first
        // sticker.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        idle();
        saved = save(activity, file);
        // Three pixels right of centre, inside the sticker. The green test allows blue up to 150.
        int c = saved.getPixel(w / 2 + 3, h / 2);
        assertTrue(Color.green(c) > 150 && Color.red(c) < 80 && Color.blue(c) < 150);

        // Blur slider: 0 shows the sharp copy, 80 a blurred one.
        activity = open(photo("blur.jpg"));
        SeekBar seek = (SeekBar) activity.findViewById(R.id.seekbarBlur);
        ImageView backdrop = (ImageView) activity.findViewById(R.id.image_blur);
        seek.setProgress(0);
        // setProgress alone does not run the touch callback, so the activity's onStopTrackingTouch
        // is called by hand to apply each value.
        activity.onStopTrackingTouch(seek);
        Bitmap sharp = ((BitmapDrawable) backdrop.getDrawable()).getBitmap();
        seek.setProgress(80);
        activity.onStopTrackingTouch(seek);
        Bitmap blurred = ((BitmapDrawable) backdrop.getDrawable()).getBitmap();
        // Ten pixels left of the red-blue edge, a point that is red when sharp, while at 80 the
        // blur draws in enough blue to fail isRed.
        int x = sharp.getWidth() / 2 - 10;
        int y = sharp.getHeight() / 2;
        assertTrue(isRed(sharp.getPixel(x, y)));
        assertFalse(isRed(blurred.getPixel(x, y)));
        // The blurred backdrop is expected to keep the sharp copy's width rather than be a
        // shrunken bitmap.
        assertEquals(sharp.getWidth(), blurred.getWidth());
    }

    @Test
    public void aFileThatDoesNotDecodeOpensWithNoPhotoAndTheToolsLeaveIt() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Three bytes that are not an image, so decoding yields nothing.
            out.write(new byte[]{1, 2, 3});
        }
        EditPhotoActivity activity = open(file);
        selectTab(activity, R.id.tabsTools, EditPhotoActivity.ToolType.RIGHT.ordinal());
        // Rotating with no photo must leave the backdrop empty without closing the screen.
        assertNull(((ImageView) activity.findViewById(R.id.image_blur)).getDrawable());
        assertFalse(activity.isFinishing());
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void eachTabsPanelTakesTheTouchesOnScreen() throws Exception {
        EditPhotoActivity activity = open(photo("panels.jpg"));
        TabLayout tools = (TabLayout) activity.findViewById(R.id.tabsTools);
        // Recorded first, so the last assert can show that no tap fell through to the Tools tabs.
        int toolTab = tools.getSelectedTabPosition();

        Touches.tapTab(activity, R.id.tabsToolsMenu, EditPhotoActivity.MainTab.BLUR.ordinal());
        TextView blurLabel = (TextView) activity.findViewById(R.id.tvBlur);
        Touches.tap(activity, activity.findViewById(R.id.seekbarBlur), 0.2f, 0.25f);
        // The label must no longer read 50% after a tap a fifth of the way along the bar.
        assertNotEquals("Blur: 50%", blurLabel.getText().toString());

        Touches.tapTab(activity, R.id.tabsToolsMenu, EditPhotoActivity.MainTab.COLOR.ordinal());
        Touches.tap(activity, activity.findViewById(R.id.lineColorPick), 0.7f, 0.75f);
        // A colour picked in the colour panel shows up as a colour filter on the backdrop.
        assertNotNull(((ImageView) activity.findViewById(R.id.image_blur)).getColorFilter());

        Touches.tapTab(activity, R.id.tabsToolsMenu, EditPhotoActivity.MainTab.STICKER.ordinal());
        ViewGroup stickers = (ViewGroup) activity.findViewById(R.id.rlMainSticker);
        int count = stickers.getChildCount();
        Touches.tap(activity, ((GridView) activity.findViewById(R.id.gridSticker)).getChildAt(0), 0.5f, 0.5f);
        // A tapped sticker must add exactly one view to the sticker layer.
        assertEquals(count + 1, stickers.getChildCount());

        // Text: the size slider, then a font, then a colour, each in the panel's lower rows.
        Touches.tapTab(activity, R.id.tabsToolsMenu, EditPhotoActivity.MainTab.TEXT.ordinal());
        EditText text = (EditText) activity.findViewById(R.id.edtMain);
        float size = text.getTextSize();
        Touches.tap(activity, activity.findViewById(R.id.sliderAlphaText), 0.1f, 0.5f);
        // Compared with half a pixel of tolerance, so only a real size change passes.
        assertNotEquals(size, text.getTextSize(), 0.5f);
        Typeface typeface = text.getTypeface();
        Touches.tap(activity, activity.findViewById(R.id.imgSetFont), 0.5f, 0.5f);
        LinearLayout fonts = (LinearLayout) activity.findViewById(R.id.llListFont);
        // The name label of the first font row is tapped once the font button has been tapped.
        Touches.tap(activity, fonts.getChildAt(0).findViewById(R.id.txt_name), 0.5f, 0.75f);
        assertNotEquals(typeface, text.getTypeface());
        int colour = text.getCurrentTextColor();
        Touches.tap(activity, activity.findViewById(R.id.imgSetColor), 0.5f, 0.5f);
        // A tap near the right end of the text colour bar, which is expected to change the text
        // colour.
        Touches.tap(activity, activity.findViewById(R.id.lineColorPickText), 0.9f, 0.25f);
        assertNotEquals(colour, text.getCurrentTextColor());

        // None of these touches reached the Tools panel beneath.
        assertEquals(toolTab, tools.getSelectedTabPosition());
    }

    @Test
    public void bitmapRules() throws Exception {
        Bitmap src = halves(40, 30);

        // Rotation and flips move the red half.
        Bitmap right = BitmapUtils.rotate(src, 90F);
        // Rotating the 40 by 30 source by 90 degrees gives 30 by 40, so y 5 lies in the top half
        // and y 35 in the bottom half.
        assertEquals(30, right.getWidth());
        assertTrue(isRed(right.getPixel(15, 5)) && isBlue(right.getPixel(15, 35)));
        Bitmap left = BitmapUtils.rotate(src, -90F);
        // -90 turns the other way, putting blue on top.
        assertTrue(isBlue(left.getPixel(15, 5)) && isRed(left.getPixel(15, 35)));
        Bitmap flipped = BitmapUtils.flipHorizontal(src);
        assertTrue(isBlue(flipped.getPixel(5, 15)) && isRed(flipped.getPixel(35, 15)));
        flipped = BitmapUtils.flipVertical(right);
        // Flipping the rotated bitmap vertically swaps its red top and blue bottom.
        assertTrue(isBlue(flipped.getPixel(15, 5)) && isRed(flipped.getPixel(15, 35)));

        // Resizing keeps the aspect with the longer side at the bound, up or down.
        Bitmap big = BitmapUtils.resize(halves(400, 300), 1028, 1028);
        assertEquals(1028, big.getWidth());
        // 400 by 300 scaled so that the longer side is 1028 gives a height of 300 × 1028 / 400 =
        // 771.
        assertEquals(771, big.getHeight());
        Bitmap tall = BitmapUtils.resize(halves(300, 400), 1028, 1028);
        // The portrait case mirrors it: 771 wide and 1028 tall.
        assertEquals(771, tall.getWidth());
        assertEquals(1028, tall.getHeight());
        // Scaling also goes up: 40 wide becomes 150.
        assertEquals(150, BitmapUtils.scaleToSize(src, 150).getWidth());
        Bitmap decoded = BitmapUtils.decodeBitmap(photo("decode.jpg").getPath(), 100);
        // A 400 by 300 JPEG decoded with a bound of 100 comes back as 100 by 75, keeping 4:3.
        assertEquals(100, decoded.getWidth());
        assertEquals(75, decoded.getHeight());

        // Blur keeps the size and smooths the edge between the halves, leaving flat parts alone.
        Bitmap blur = BlurUtils.blur(src, 4, false);
        assertEquals(40, blur.getWidth());
        assertEquals(30, blur.getHeight());
        // Column 19 is the last red column of the source. Column 1 is far enough from the edge
        // that radius 4 leaves it red.
        assertTrue(isRed(src.getPixel(19, 15)) && isRed(blur.getPixel(1, 15)));
        int edge = blur.getPixel(19, 15);
        // At the edge the blurred pixel has mixed in blue, with red below 200 and blue above 60.
        assertTrue(Color.red(edge) < 200 && Color.blue(edge) > 60);
        // The source jumps from red to blue between columns 19 and 20, but after smoothing their
        // red values differ by less than 60.
        assertTrue(Math.abs(Color.red(blur.getPixel(19, 15)) - Color.red(blur.getPixel(20, 15))) < 60);
    }
}
