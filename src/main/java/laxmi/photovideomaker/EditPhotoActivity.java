/*
 * Runs the photo editing screen: it loads the image whose path arrives in the launching intent,
 * shrinks it so its longer side is 1028 pixels, and shows it in a cropper view above a blurred
 * copy that acts as the background. A bottom tab strip switches between blur, pattern, color,
 * sticker, text and tools panels; tools transform workingBitmap, while blur always starts again
 * from the untouched originalBitmap. Stickers and rendered text become StickerView children of one
 * container, and selectedSticker tracks which of them is in edit mode. onCreate must call
 * Dimens.init and compute availableHeight before initViews, because every panel is sized from that
 * value. Saving draws the whole image area into a bitmap, writes it over the source path and
 * finishes with RESULT_OK.
 */
package laxmi.photovideomaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.util.Log;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import laxmi.photovideomaker.edit.CropperView;
import laxmi.photovideomaker.edit.color.LineColorPicker;
import laxmi.photovideomaker.gallerynew.ui.ToolbarView;

import unnamed.AppConstants;
import unnamed.BitmapUtils;
import unnamed.BlurUtils;
import unnamed.DataProvider;
import unnamed.Dimens;
import unnamed.GestureHelper;
import unnamed.OnColorChangedListener;
import unnamed.PatternAdapter;
import unnamed.PatternGroup;
import unnamed.RecyclerClickHelper;
import unnamed.StickerAdapter;
import unnamed.StickerSession;
import unnamed.StickerView;
import unnamed.StorageUtils;

/**
 * Listens to the blur SeekBar itself and to the toolbar's back and save buttons, so those
 * callbacks live at the bottom of this class instead of in anonymous listeners.
 */
public class EditPhotoActivity extends BaseAppCompat
        implements SeekBar.OnSeekBarChangeListener, ToolbarView.OnBackClickListener,
        ToolbarView.OnSaveClickListener {

    private ToolbarView toolbar;


    /**
     * Square image area whose height is set to the screen width; saveImage draws exactly this
     * view, so its on-screen size is the size of the saved picture.
     */
    private RelativeLayout playerContainer;

    /**
     * Read from the intent extra in initViews and overwritten by saveImage; it may be null when
     * the extra is absent.
     */
    private String imagePath;


    private LinearLayout blurLayout;
    private ImageView blurImage;
    private RelativeLayout stickerContainer;
    /**
     * Sticker currently in edit mode, or null before any sticker exists; it is taken out of edit
     * mode before tab changes, crop gestures and the final draw.
     */
    private StickerView selectedSticker;

    /**
     * Resized copy made once at load and never transformed; blur and reset read a fresh copy of
     * it, so rotations and flips of workingBitmap never reach the background.
     */
    private Bitmap originalBitmap;
    /**
     * Replaced by every rotate or flip result and pushed to the cropper again; it stays null if
     * the image did not load.
     */
    private Bitmap workingBitmap;
    private TextView blurLabel;
    private CropperView cropper;
    private AppBarLayout toolsBar;
    private AppBarLayout patternBar;
    private AppBarLayout stickerBar;
    private AppBarLayout patternItemBar;
    private LinearLayout colorPanel;
    private LinearLayout stickerPanel;
    private RelativeLayout textPanel;
    private Typeface textTypeface;

    /**
     * Loaded from R.array.color_items; the two pickers read indices 0 and 1, so the array needs at
     * least two entries.
     */
    private int[] colors;
    /**
     * Sample text row currently highlighted; null until the first tap.
     */
    private View selectedFontItem;

    private String tag = EditPhotoActivity.class.getSimpleName();
    /**
     * Blur strength used for the first blur at load, later set to the slider value when the user
     * lets go of it.
     */
    private int blurProgress = 50;
    /**
     * Height left after two 50 dp bars and the square image area; for example a 1080 by 1920
     * screen at 3 pixels per dp gives 1920 - (150 * 2 + 1080) = 540, so panels get 270 (half) and
     * icons 180 (a third).
     */
    private int availableHeight = 0;

    /**
     * Rotates by -90 degrees and reloads the cropper; does nothing when no image loaded.
     */
    private void rotateLeft() {
        if (workingBitmap != null) {
            workingBitmap = BitmapUtils.rotate(workingBitmap, -90.0F);

            cropper.setImageBitmap(workingBitmap);
        }
    }

    /**
     * Mirrors the working image horizontally and reloads the cropper; skipped without an image.
     */
    private void flipHorizontal() {
        if (workingBitmap != null) {
            workingBitmap = BitmapUtils.flipHorizontal(workingBitmap);

            cropper.setImageBitmap(workingBitmap);
        }
    }

    /**
     * Mirrors the working image vertically and reloads the cropper; skipped without an image.
     */
    private void flipVertical() {
        if (workingBitmap != null) {
            workingBitmap = BitmapUtils.flipVertical(workingBitmap);

            cropper.setImageBitmap(workingBitmap);
        }
    }

    /**
     * Builds the pattern picker: one icon tab per pattern group above a horizontal list of that
     * group's images. Choosing a tab swaps the list contents, and tapping an image decodes it and
     * shows it in place of the blurred background.
     */
    private void setupPatternPanel() {
        patternBar = (AppBarLayout) this.findViewById(R.id.appBarPattern);
        patternItemBar = (AppBarLayout) this.findViewById(R.id.appBarPatternItem);
        // The item bar is half of availableHeight, the same size handed to the adapter for its
        // items.
        patternItemBar.getLayoutParams().height = availableHeight / 2;

        final List<PatternGroup> patternGroups = DataProvider.getPatternGroups();
        RecyclerView patternRecycler = (RecyclerView) patternItemBar
                .findViewById(R.id.recycler_pattern);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        // Starts with group 0, which matches the tab selected by default; there must be at least
        // one group or get(0) throws.
        final PatternAdapter patternAdapter = new PatternAdapter(this,
                patternGroups.get(0).getResIds(), availableHeight / 2);

        patternRecycler.setLayoutManager(linearLayoutManager);
        patternRecycler.setItemAnimator(new DefaultItemAnimator());
        patternRecycler.setAdapter(patternAdapter);

        final TabLayout patternTabLayout = (TabLayout) this.findViewById(R.id.tabsPattern);
        patternTabLayout.setMinimumHeight(availableHeight / 2);
        patternTabLayout.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < patternGroups.size(); i++) {
            TabLayout.Tab tab = patternTabLayout.newTab();

            RelativeLayout container = new RelativeLayout(this);
            ImageView iconImage = new ImageView(this);

            container.addView(iconImage);
            tab.setCustomView(container);

            iconImage.setImageResource(patternGroups.get(i).getIconRes());

            // Each tab icon is a square a third of availableHeight, centred in its tab.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    availableHeight / 3, availableHeight / 3);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            iconImage.setLayoutParams(params);

            patternTabLayout.addTab(tab);
        }

        patternTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Replacing the items and notifying keeps list positions in step with the selected
                // tab, which the click handler relies on.
                patternAdapter.setItems(patternGroups.get(tab.getPosition()).getResIds());
                patternAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        RecyclerClickHelper.attach(patternRecycler)
                .setItemClickListener(new RecyclerClickHelper.ItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView recyclerView, int position,
                                            View view) {
                        // Clears any tint from the color panel so the chosen pattern shows in its
                        // own colors.
                        EditPhotoActivity.this.blurImage.setColorFilter(0);

                        // The clicked position is an index into the selected tab's array, the same
                        // array the adapter was last given.
                        int[] patterns = patternGroups
                                .get(patternTabLayout.getSelectedTabPosition()).getResIds();

                        Bitmap patternBitmap = BitmapFactory.decodeResource(
                                EditPhotoActivity.this.getResources(), patterns[position]);

                        EditPhotoActivity.this.blurImage.setImageBitmap(patternBitmap);
                    }
                });
    }

    /**
     * Sets up the background tint picker; colors[1] starts as the selected color, and each change
     * is applied to blurImage at once.
     */
    private void setupColorPanel() {
        colorPanel = (LinearLayout) this.findViewById(R.id.viewColorPick);

        final LineColorPicker lineColorPicker = (LineColorPicker) this
                .findViewById(R.id.lineColorPick);
        lineColorPicker.setColors(colors);
        lineColorPicker.setSelectedColor(colors[1]);
        lineColorPicker.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                Log.d(tag, "Selected color " + Integer.toHexString(color));
                // The tint lies over whatever blurImage shows, blur or pattern, until a pattern
                // click or a blur slider release clears it.
                EditPhotoActivity.this.blurImage.setColorFilter(color);
            }
        });
    }

    /**
     * Builds the sticker picker: icon tabs per sticker group above a six-column grid. Tapping a
     * grid cell adds that image as a sticker and closes the panel; changing tabs swaps the grid
     * contents.
     */
    private void setupStickerPanel() {
        stickerContainer = (RelativeLayout) this.findViewById(R.id.rlMainSticker);

        stickerPanel = (LinearLayout) this.findViewById(R.id.viewSticker);

        final List<PatternGroup> stickerGroups = DataProvider.getStickerGroups();

        stickerBar = (AppBarLayout) this.findViewById(R.id.appBarSticker);

        final TabLayout stickerTabLayout = (TabLayout) this.findViewById(R.id.tabsSticker);
        stickerTabLayout.setMinimumHeight(availableHeight / 2);
        stickerTabLayout.setTabMode(TabLayout.MODE_FIXED);

        for (int i = 0; i < stickerGroups.size(); i++) {
            TabLayout.Tab tab = stickerTabLayout.newTab();

            RelativeLayout container = new RelativeLayout(this);
            ImageView iconImage = new ImageView(this);

            container.addView(iconImage);
            tab.setCustomView(container);

            iconImage.setImageResource(stickerGroups.get(i).getIconRes());

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    availableHeight / 3, availableHeight / 3);
            params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

            iconImage.setLayoutParams(params);

            stickerTabLayout.addTab(tab);
        }

        // Example cell size: a 1080-pixel-wide screen at 3 pixels per dp gives (1080 - 21) / 6 =
        // 176 pixels, rounded down by integer division.
        GridView stickerGrid = (GridView) this.findViewById(R.id.gridSticker);
        // Six columns separated by one-dp gaps
        int itemSize = (Dimens.screenWidth - dpToPx(1.0F) * 7) / 6;

        stickerGrid.setNumColumns(6);
        stickerGrid.setColumnWidth(itemSize);

        final StickerAdapter stickerAdapter = new StickerAdapter(this,
                stickerGroups.get(0).getResIds(), itemSize);

        stickerGrid.setAdapter(stickerAdapter);

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Looks up the image in the selected tab's group at the tapped grid position,
                // which matches the adapter's current items.
                EditPhotoActivity.this.addPatternSticker(
                        stickerGroups.get(stickerTabLayout.getSelectedTabPosition())
                                .getResIds(),
                        position);
                EditPhotoActivity.this.hideStickerPanel();
            }
        });

        stickerTabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                stickerAdapter.setItems(stickerGroups.get(tab.getPosition()).getResIds());
                stickerAdapter.notifyDataSetChanged();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Builds the text editor panel: sample text rows, a font list, a color picker, a size slider,
     * and buttons that cancel, pick font or color, or render the typed text into a sticker.
     */
    private void setupTextPanel() {
        textPanel = (RelativeLayout) this.findViewById(R.id.viewText);
        // The panel is two thirds of the screen width tall.
        textPanel.getLayoutParams().height = Dimens.screenWidth * 2 / 3;

        final EditText edtMain = (EditText) this.findViewById(R.id.edtMain);

        // Default face for the sample rows; picking a font later replaces this field.
        textTypeface = Typeface.createFromAsset(this.getAssets(), "font/UNI.TTF");

        final LinearLayout llSampleText = (LinearLayout) this.findViewById(R.id.llListText);

        // getSampleTexts is called again inside the click handler, so the time and date strings
        // inserted reflect the moment of the click, not the moment the row was built.
        for (int i = 0; i < getSampleTexts().length; i++) {
            View itemView = View.inflate(this, R.layout.item_text, null);

            ImageView imgBg = (ImageView) itemView.findViewById(R.id.imgBg);
            imgBg.getLayoutParams().height = availableHeight / 3;

            TextView txtSample = (TextView) itemView.findViewById(R.id.txtNumber);
            txtSample.getLayoutParams().height = availableHeight / 3;
            txtSample.setText(getSampleTexts()[i]);
            txtSample.setTypeface(textTypeface);

            final int index = i;
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // First tap: the tapped row becomes selected and is painted dark then primary
                    // below. Tapping the selected row again returns early. Tapping another row
                    // resets the old one to dark and highlights the new one.
                    if (selectedFontItem == null) {
                        selectedFontItem = v;
                    } else if (selectedFontItem == v) {
                        return;
                    }

                    selectedFontItem.findViewById(R.id.imgBg)
                            .setBackgroundColor(
                                    ContextCompat.getColor(EditPhotoActivity.this,
                                            R.color.colorPrimaryDark));

                    selectedFontItem = v;

                    selectedFontItem.findViewById(R.id.imgBg)
                            .setBackgroundColor(
                                    ContextCompat.getColor(EditPhotoActivity.this,
                                            R.color.colorPrimary));
                    // Copies the sample string at this row's captured index into the editor.
                    edtMain.setText(getSampleTexts()[index]);
                }
            });

            llSampleText.addView(itemView);
        }

        final LinearLayout llListFont = (LinearLayout) this.findViewById(R.id.llListFont);
        llListFont.getLayoutParams().height = availableHeight / 3;

        // One row per file name in R.array.fonts_items, loaded from the assets font folder; each
        // row shows the same label drawn in its own face.
        for (String font : getResources().getStringArray(R.array.fonts_items)) {
            View item = View.inflate(this, R.layout.row_typeface, null);

            final Typeface fontTypeface = Typeface.createFromAsset(getAssets(), "font/" + font);

            TextView txtName = (TextView) item.findViewById(R.id.txt_name);
            txtName.setTypeface(fontTypeface);
            txtName.getLayoutParams().height = availableHeight / 3;
            txtName.getLayoutParams().width = availableHeight / 3;
            txtName.setText(getResources().getString(R.string.strFont));
            txtName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Applies the face to the editor at once and remembers it in textTypeface.
                    edtMain.setTypeface(fontTypeface);
                    textTypeface = fontTypeface;
                }
            });

            llListFont.addView(item);
        }

        // Text color picker starting at colors[0]; each change sets both the text and the hint
        // color, so the empty editor also previews it.
        final LineColorPicker lineColorPick = (LineColorPicker) this
                .findViewById(R.id.lineColorPickText);
        lineColorPick.getLayoutParams().height = availableHeight / 3;
        lineColorPick.setColors(colors);
        lineColorPick.setSelectedColor(colors[0]);
        lineColorPick.setOnColorChangedListener(new OnColorChangedListener() {
            @Override
            public void onColorChanged(int color) {
                edtMain.setTextColor(color);
                edtMain.setHintTextColor(color);
            }
        });

        SeekBar sliderAlpha = (SeekBar) this.findViewById(R.id.sliderAlphaText);
        sliderAlpha.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The value is used as the text size in pixels, so the slider's range is the range
                // of sizes.
                edtMain.setTextSize(TypedValue.COMPLEX_UNIT_PX, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Seeds the slider with the editor's current size in pixels, cut to an int; SeekBar clamps
        // values outside its range.
        sliderAlpha.setProgress((int) edtMain.getTextSize());

        findViewById(R.id.imgSetCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditPhotoActivity.this.hideTextPanel();
            }
        });
        findViewById(R.id.imgSetFinish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty text does nothing and the panel stays open.
                if (edtMain.getText().toString().length() != 0) {
                    // Editing decorations are removed before the snapshot so that only the text
                    // ends up in the bitmap; the cursor is turned back on afterwards, but the
                    // background stays transparent.
                    edtMain.setBackgroundColor(ContextCompat.getColor(
                            EditPhotoActivity.this, R.color.colorTranparent));

                    edtMain.setCursorVisible(false);
                    edtMain.setSelectAllOnFocus(false);

                    edtMain.setError(null);
                    edtMain.setSelected(false);

                    edtMain.clearComposingText();

                    // Render the edited text into a bitmap and add it as a sticker
                    Bitmap textBitmap = Bitmap.createBitmap(edtMain.getWidth(), edtMain.getHeight(),
                            Bitmap.Config.ARGB_8888);

                    Canvas canvas = new Canvas(textBitmap);

                    // Lays the editor out at the origin so it draws into the canvas from (0, 0) at
                    // its current size.
                    edtMain.layout(0, 0, edtMain.getWidth(), edtMain.getHeight());
                    edtMain.draw(canvas);

                    // The rendered text becomes a normal sticker that can be moved, selected,
                    // raised or deleted like the others.
                    EditPhotoActivity.this.addBitmapSticker(textBitmap);

                    edtMain.setCursorVisible(true);

                    EditPhotoActivity.this.hideTextPanel();
                }
            }
        });
        // Shows the font list and raises its scroll container above sibling views.
        findViewById(R.id.imgSetFont).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llListFont.setVisibility(View.VISIBLE);
                EditPhotoActivity.this.findViewById(R.id.hzFont).bringToFront();
            }
        });
        // Shows the text color picker and raises it above sibling views.
        findViewById(R.id.imgSetColor).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lineColorPick.setVisibility(View.VISIBLE);
                lineColorPick.bringToFront();
            }
        });
    }

    /**
     * Returns fourteen strings: four fixed captions, then the current time and date in several
     * DateFormat patterns, e.g. 21:05 as HH:mm and 09:05 PM as hh:mm a, followed by day-of-week
     * names.
     */
    private String[] getSampleTexts() {
        // One timestamp feeds every pattern, so all strings describe the same instant.
        long todayMillis = System.currentTimeMillis();

        String dayOfWeekShort = DateFormat.format("EEE", new Date(todayMillis)).toString();
        String dayOfWeekLong = DateFormat.format("EEEE", new Date(todayMillis)).toString();

        String time24 = DateFormat.format("HH:mm", new Date(todayMillis)).toString();
        String time12 = DateFormat.format("hh:mm a", new Date(todayMillis)).toString();
        String timeWithSeconds = DateFormat.format("HH:mm:ss", new Date(todayMillis)).toString();

        String dateSlash = DateFormat.format("dd/MM/yyyy", new Date(todayMillis)).toString();
        String dateSlashMonth = DateFormat.format("MM/dd/yyyy", new Date(todayMillis)).toString();

        String shortMonthDay = DateFormat.format("MMM dd, yyyy", new Date(todayMillis)).toString();
        String monthDay = DateFormat.format("MMMM dd, yyyy", new Date(todayMillis)).toString();
        String monthBig = DateFormat.format("dd MMMM yyyy", new Date(todayMillis)).toString();

        return new String[]{"#DemoStudio", "#Quickeditor", "Merry Christmas", "Happy New Year",
                time24, time12, timeWithSeconds, dateSlash, dateSlashMonth, shortMonthDay, monthDay,
                monthBig, dayOfWeekShort, dayOfWeekLong};
    }

    /**
     * Turns off sticker edit mode, draws the image area into an ARGB_8888 bitmap of its on-screen
     * size, replaces the file at imagePath with it, reports the saved file and returns RESULT_OK.
     * The saved resolution therefore follows the container size, not the 1028-pixel working
     * bitmap.
     */
    private void saveImage() {
        showProgress(getString(R.string.str_save_image));

        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }

        int w = this.playerContainer.getWidth();
        int h = this.playerContainer.getHeight();

        Bitmap saveBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(saveBitmap);
        this.playerContainer.draw(c);

        // The old file is deleted first, so the source image at this path is replaced by the edit.
        StorageUtils.deleteFile(this.imagePath);
        BitmapUtils.saveBitmap(this.imagePath, saveBitmap);

        hideProgress();
        notifyFileSaved(this.imagePath);

        setResult(RESULT_OK, new Intent());
        finish();
    }

    /**
     * Wraps a bitmap in a new StickerView that fills the sticker container, makes it the selected
     * sticker and wires its callbacks. Delete removes its view, select moves edit mode to the
     * tapped sticker, and raise moves it to the top.
     */
    private void addBitmapSticker(Bitmap initBitmap) {
        final StickerView stickerView = new StickerView(this);
        stickerView.setBitmap(initBitmap);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.stickerContainer.addView(stickerView, params);

        // The session holds the view that the delete and raise callbacks remove from the
        // container.
        final StickerSession session = new StickerSession(stickerView, initBitmap);

        this.setSelectedSticker(stickerView);

        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerDeleted() {
                EditPhotoActivity.this.stickerContainer.removeView(session.view);
            }

            @Override
            public void onStickerSelected(StickerView sticker) {
                // selectedSticker is not null here, because adding any sticker sets it through
                // setSelectedSticker.
                EditPhotoActivity.this.selectedSticker.setInEdit(false);
                EditPhotoActivity.this.selectedSticker = sticker;
                EditPhotoActivity.this.selectedSticker.setInEdit(true);
            }

            @Override
            public void onStickerRaised(StickerView sticker) {
                // Removing and re-adding the view makes it the last child, so the container draws
                // it above the other stickers.
                EditPhotoActivity.this.stickerContainer.removeView(session.view);
                EditPhotoActivity.this.stickerContainer.addView(sticker, params);
            }
        });
    }

    /**
     * Takes the previous sticker out of edit mode before putting the given one into it, so at most
     * one is in edit mode at a time.
     */
    private void setSelectedSticker(final StickerView stickerView) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }

        this.selectedSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /**
     * Constant order must match the tab order built by MenuEntry.createMainItems, because tab
     * positions are turned into constants through values()[position].
     */
    public enum MainTab {
        BLUR(0), PATTERN(1), COLOR(2), STICKER(3), TEXT(4), TOOLS(5);
        public int value;

        MainTab(int value) {
            this.value = value;
        }
    }

    /**
     * Constant order must match MenuEntry.createToolItems, since selectToolTab turns tab positions
     * into constants through values()[pos].
     */
    public enum ToolType {
        FILL(0), INSIDE(1), LEFT(2), RIGHT(3), HORIZONTAL(4), VERTICAL(5);

        public int value;

        ToolType(int value) {
            this.value = value;
        }
    }

    /**
     * Hides the pattern, sticker and text panels, then shows the chosen panel. The blur, color and
     * tools panels are not hidden here; the chosen one is brought to the front instead. A position
     * beyond the six constants throws.
     */
    private void selectMainTab(int pos) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }

        this.hidePatternPanel();
        this.hideStickerPanel();
        this.textPanel.setVisibility(View.GONE);

        MainTab tabType = MainTab.values()[pos];

        switch (tabType) {
            case BLUR:
                this.showBlurPanel();
                break;
            case COLOR:
                this.showColorPanel();
                break;
            case PATTERN:
                this.showPatternPanel();
                break;
            case STICKER:
                this.showStickerPanel();
                break;
            case TEXT:
                this.showTextPanel();
                break;
            case TOOLS:
                this.showToolsPanel();
                break;
        }
    }

    /**
     * Maps a tools tab position to fill, fit, rotate or flip, ending edit mode on the selected
     * sticker first.
     */
    private void selectToolTab(int pos) {
        if (this.selectedSticker != null) {
            this.selectedSticker.setInEdit(false);
        }

        ToolType toolType = ToolType.values()[pos];

        switch (toolType) {
            case FILL:
                this.applyFillCrop();
                break;
            case INSIDE:
                this.applyInsideCrop();
                break;
            case LEFT:
                this.rotateLeft();
                break;
            case RIGHT:
                this.rotateRight();
                break;
            case HORIZONTAL:
                this.flipHorizontal();
                break;
            case VERTICAL:
                this.flipVertical();
                break;
        }
    }

    /**
     * Finds and sizes the main views, wires the blur slider and crop gestures, builds every tab
     * and panel, then loads, resizes and blurs the image from the intent. colors must be read
     * before setupTabs, whose color pickers index into it.
     */
    private void initViews() {
        final int maxSide = 1028;

        this.colors = this.getResources().getIntArray(R.array.color_items);

        this.playerContainer = (RelativeLayout) this.findViewById(R.id.rlPlayerVideo);
        // Makes the image area a square as wide as the screen.
        this.playerContainer.getLayoutParams().height = Dimens.screenWidth;

        RelativeLayout viewMenuBot = (RelativeLayout) this.findViewById(R.id.viewMenuBot);
        viewMenuBot.getLayoutParams().height = this.availableHeight / 2;

        this.toolsBar = (AppBarLayout) this.findViewById(R.id.appBarTools);
        this.blurLayout = (LinearLayout) this.findViewById(R.id.llBlur);

        SeekBar seek = (SeekBar) this.findViewById(R.id.seekbarBlur);
        seek.setOnSeekBarChangeListener(this);

        this.blurLabel = (TextView) this.findViewById(R.id.tvBlur);

        this.blurImage = (ImageView) this.findViewById(R.id.image_blur);

        this.cropper = (CropperView) this.findViewById(R.id.image_crop);
        // Starts in fit mode, the same as the Inside tool.
        this.cropper.scaleToFit();
        // The crop grid is visible only while a gesture is in progress, and starting a gesture
        // takes the selected sticker out of edit mode.
        this.cropper.getmImageView().setGestureCallback(new GestureHelper.GestureCallback() {
            @Override
            public void onGestureStart() {
                if (EditPhotoActivity.this.selectedSticker != null) {
                    EditPhotoActivity.this.selectedSticker.setInEdit(false);
                }

                EditPhotoActivity.this.cropper.getmGridView().setShowGrid(true);
            }

            @Override
            public void onGestureEnd() {
                EditPhotoActivity.this.cropper.getmGridView().setShowGrid(false);
            }
        });

        // Runs before the image is loaded, so every panel already exists even when no image loads.
        this.setupTabs();

        // Without this extra, or when its file does not decode, no bitmap is loaded. workingBitmap
        // and originalBitmap stay null, and the tools and the blur slider leave the images alone.
        this.imagePath = this.getIntent().getStringExtra(AppConstants.EXTRA_PATH);
        this.workingBitmap = (this.imagePath != null) ? BitmapFactory.decodeFile(this.imagePath) : null;

        if (this.workingBitmap != null) {
            this.showProgress(EditPhotoActivity.this.getString(R.string.strTitleTextDialog));

            // Scale so that the longer side becomes maxSide
            int w = (this.workingBitmap.getWidth() >= this.workingBitmap.getHeight())
                    ? maxSide : this.workingBitmap.getWidth() * maxSide
                    / this.workingBitmap.getHeight();

            // Example: a 4000 by 3000 landscape image gives w = 1028 and h = 3000 * 1028 / 4000 =
            // 771; a 3000 by 4000 portrait gives w = 771 and h = 1028.
            int h = (this.workingBitmap.getWidth() >= this.workingBitmap.getHeight())
                    ? this.workingBitmap.getHeight() * maxSide
                    / this.workingBitmap.getWidth() : maxSide;

            this.workingBitmap = BitmapUtils.resize(this.workingBitmap, h, w);

            // Kept as the unchanged source for every later blur or reset.
            this.originalBitmap = BitmapUtils.copyBitmap(this.workingBitmap);

            this.cropper.setImageBitmap(this.workingBitmap);

            // The first background uses the default blurProgress of 50 on a downsampled fresh
            // copy.
            Bitmap downsampled = BitmapUtils.downsample(this.getOriginalBitmapCopy(), 2);
            Bitmap blur = BlurUtils.blur(downsampled, this.blurProgress, true);

            this.blurImage.setImageBitmap(blur);

            this.hideProgress();
        }
    }

    /**
     * Builds the six main tabs, then sets up the tools tabs and every panel; all of them take
     * their sizes from availableHeight.
     */
    private void setupTabs() {
        TabLayout mainMenuTabs = (TabLayout) this.findViewById(R.id.tabsToolsMenu);
        mainMenuTabs.setSelectedTabIndicatorHeight(0);

        ArrayList<MenuEntry> mainItems = new MenuEntry().createMainItems();

        for (MenuEntry mainItem : mainItems) {
            mainMenuTabs.addTab(mainMenuTabs.newTab().setText(mainItem.getLabel())
                    .setIcon(mainItem.getIconRes()));
        }

        // TOOLS is selected before the listener is attached, so this first selection does not run
        // selectMainTab.
        mainMenuTabs.getTabAt(5).select();

        mainMenuTabs.getLayoutParams().height = this.availableHeight / 2;

        mainMenuTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                EditPhotoActivity.this.selectMainTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Sticker and text panels close themselves after a pick, a cancel or a finish, so
                // tapping their tab again must reopen them.
                MainTab mainTab = MainTab.values()[tab.getPosition()];
                if (mainTab == MainTab.STICKER) {
                    EditPhotoActivity.this.showStickerPanel();
                }
                if (mainTab == MainTab.TEXT) {
                    EditPhotoActivity.this.showTextPanel();
                }
            }
        });

        this.setupToolsTabs();
        this.setupPatternPanel();
        this.setupColorPanel();
        this.setupStickerPanel();
        this.setupTextPanel();
    }

    /**
     * Shows the blur slider and raises it above the other panels.
     */
    private void showBlurPanel() {
        this.blurLayout.setVisibility(View.VISIBLE);
        this.blurLayout.bringToFront();
    }

    /**
     * Shows the pattern tabs and their item list, raising the tab bar.
     */
    private void showPatternPanel() {
        this.patternBar.setVisibility(View.VISIBLE);
        this.patternItemBar.setVisibility(View.VISIBLE);
        this.patternBar.bringToFront();
    }

    /**
     * Hides both parts of the pattern picker.
     */
    private void hidePatternPanel() {
        this.patternBar.setVisibility(View.GONE);
        this.patternItemBar.setVisibility(View.GONE);
    }

    /**
     * Shows the tint picker above the other panels.
     */
    private void showColorPanel() {
        this.colorPanel.setVisibility(View.VISIBLE);
        this.colorPanel.bringToFront();
    }

    /**
     * Shows both parts of the sticker picker, raising the tab bar.
     */
    private void showStickerPanel() {
        this.stickerBar.setVisibility(View.VISIBLE);
        this.stickerPanel.setVisibility(View.VISIBLE);
        this.stickerBar.bringToFront();
    }

    /**
     * Hides both parts of the sticker picker; also called after a sticker is picked.
     */
    private void hideStickerPanel() {
        this.stickerBar.setVisibility(View.GONE);
        this.stickerPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the text editor above the other panels.
     */
    private void showTextPanel() {
        this.textPanel.setVisibility(View.VISIBLE);
        this.textPanel.bringToFront();
    }

    /**
     * Hides the text editor after cancel or finish.
     */
    private void hideTextPanel() {
        this.textPanel.setVisibility(View.GONE);
    }

    /**
     * Shows the tools bar above the other panels.
     */
    private void showToolsPanel() {
        this.toolsBar.setVisibility(View.VISIBLE);
        this.toolsBar.bringToFront();
    }

    /**
     * Builds icon-only tool tabs in one text color for both states and with no selection
     * indicator, so no tool looks active.
     */
    private void setupToolsTabs() {
        TabLayout toolsMenuTabs = (TabLayout) this.findViewById(R.id.tabsTools);
        toolsMenuTabs.setTabTextColors(ContextCompat.getColor(this, R.color.textColorPrimary),
                ContextCompat.getColor(this, R.color.textColorPrimary));

        toolsMenuTabs.setSelectedTabIndicatorHeight(0);

        ArrayList<MenuEntry> toolItems = new MenuEntry().createToolItems();

        for (MenuEntry item : toolItems) {
            toolsMenuTabs.addTab(toolsMenuTabs.newTab().setIcon(item.getIconRes()));
        }

        toolsMenuTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                EditPhotoActivity.this.selectToolTab(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting repeats the action, so tapping Left twice rotates twice.
                EditPhotoActivity.this.selectToolTab(tab.getPosition());
            }
        });
    }

    /**
     * Switches the cropper to fill mode.
     */
    private void applyFillCrop() {
        this.cropper.scaleToFill();
    }

    /**
     * Switches the cropper to fit mode.
     */
    private void applyInsideCrop() {
        this.cropper.scaleToFit();
    }

    /**
     * Rotates by 90 degrees and reloads the cropper; does nothing without an image.
     */
    private void rotateRight() {
        if (workingBitmap != null) {
            workingBitmap = BitmapUtils.rotate(workingBitmap, 90.0F);

            cropper.setImageBitmap(workingBitmap);
        }
    }

    /**
     * Decodes the resource at the given index, scales it with a size argument of 200 and adds it
     * as a selected sticker with the same callbacks as addBitmapSticker.
     */
    public void addPatternSticker(int[] patterns, int position) {
        final StickerView stickerView = new StickerView(this);

        Bitmap patternBitmap = BitmapFactory
                .decodeResource(EditPhotoActivity.this.getResources(), patterns[position]);
        Bitmap scaleBitmap = BitmapUtils.scaleToSize(patternBitmap, 200);

        stickerView.setBitmap(scaleBitmap);

        final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        this.stickerContainer.addView(stickerView, params);

        final StickerSession session = new StickerSession(stickerView, scaleBitmap);

        this.setSelectedSticker(stickerView);

        stickerView.setOperationListener(new StickerView.StickerOperationListener() {
            @Override
            public void onStickerDeleted() {
                EditPhotoActivity.this.stickerContainer.removeView(session.view);
            }

            @Override
            public void onStickerSelected(StickerView sticker) {
                EditPhotoActivity.this.selectedSticker.setInEdit(false);
                EditPhotoActivity.this.selectedSticker = sticker;
                EditPhotoActivity.this.selectedSticker.setInEdit(true);
            }

            @Override
            public void onStickerRaised(StickerView sticker) {
                EditPhotoActivity.this.stickerContainer.removeView(session.view);
                EditPhotoActivity.this.stickerContainer.addView(sticker, params);
            }
        });
    }

    /**
     * Blur strength comes from the blurProgress field; the argument only stops the result being
     * shown when it is zero. Each call starts from a fresh copy of originalBitmap, so repeated
     * blurs never stack.
     */
    public void applyBlur(final int progress) {
        Bitmap downsampled = BitmapUtils.downsample(getOriginalBitmapCopy(), 2);

        if (downsampled != null) {
            Bitmap blurred = BlurUtils.blur(downsampled, blurProgress, true);

            if (blurred != null && !blurred.isRecycled() && progress != 0) {
                blurImage.setImageBitmap(blurred);
            }
        }
    }

    /**
     * Shows the downsampled copy without blur, used when the slider is released at zero.
     */
    public void resetBlur() {
        Bitmap downsampled = BitmapUtils.downsample(getOriginalBitmapCopy(), 2);

        if (downsampled != null) {
            blurImage.setImageBitmap(downsampled);
        }
    }

    /**
     * Returns a mutable copy in the source's config, or null when no image was loaded; callers may
     * change it freely without touching originalBitmap.
     */
    protected Bitmap getOriginalBitmapCopy() {
        return (this.originalBitmap == null) ? null
                : this.originalBitmap.copy(this.originalBitmap.getConfig(), true);
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onSaveClicked() {
        saveImage();
    }

    /**
     * Leaving without saving reports RESULT_CANCELED and leaves the file unchanged.
     */
    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
    }

    /**
     * Dimens.init runs first so screen sizes are ready for availableHeight, and the window feature
     * is requested before setContentView, which Android requires.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        Dimens.init(this);

        super.onCreate(bundle);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.activity_edit_photo);

        this.toolbar = (ToolbarView) this.findViewById(R.id.mMainToolbar);
        this.toolbar.setOnBackClickListener(this)
                .setOnSaveClickListener(this);

        this.toolbar.setTitle(this.getString(R.string.edit_activity_name));
        this.toolbar.setActionText(this.getString(R.string.strSave));

        // The two 50 dp terms match the toolbar and the bottom menu strip; the square image area
        // takes the screen width.
        this.availableHeight = Dimens.screenHeight - (
                this.dpToPx(50.0F) * 2 + Dimens.screenWidth);

        this.initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // The home button behaves like back, canceling the edit.
                this.onBackPressed();
                break;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * The label updates while dragging; the blur itself is applied only on release.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        this.blurLabel.setText("Blur: " + progress + "%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    /**
     * Stores the final slider value, clears any tint, then resets at zero or blurs above it;
     * nothing happens without a loaded image.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        this.blurProgress = seekBar.getProgress();

        if (this.originalBitmap != null) {
            this.blurImage.setColorFilter(0);

            if (this.blurProgress <= 0) {
                this.resetBlur();
            } else {
                this.applyBlur(this.blurProgress);
            }
        }
    }

    /**
     * Label and icon pair for one tab; an instance built with the empty constructor is used only
     * to create the two fixed item lists.
     */
    class MenuEntry {
        int iconRes = -1;
        String label = "";

        MenuEntry() {
        }

        MenuEntry(String title, int iconRes) {
            this.label = title;
            this.iconRes = iconRes;
        }

        /**
         * Order must match MainTab; setupTabs selects index 5, the TOOLS entry.
         */
        ArrayList<MenuEntry> createMainItems() {
            ArrayList<MenuEntry> items = new ArrayList<>();

            items.add(new MenuEntry("BLUR", R.drawable.ic_invert_colors));
            items.add(new MenuEntry("PATTERN", R.drawable.ic_texture));
            items.add(new MenuEntry("COLOR", R.drawable.ic_palette));
            items.add(new MenuEntry("STICKER", R.drawable.ic_insert_emoticon));
            items.add(new MenuEntry("TEXT", R.drawable.ic_format_color));
            items.add(new MenuEntry("TOOLS", R.drawable.ic_tune));

            return items;
        }

        /**
         * Order must match ToolType; only icons are shown, the labels are unused by
         * setupToolsTabs.
         */
        ArrayList<MenuEntry> createToolItems() {
            ArrayList<MenuEntry> items = new ArrayList<>();

            items.add(new MenuEntry("Fill", R.drawable.ic_fullscreen_white));
            items.add(new MenuEntry("Inside", R.drawable.ic_fullscreen_exit_white));
            items.add(new MenuEntry("Left", R.drawable.ic_rotate_left_white));
            items.add(new MenuEntry("Right", R.drawable.ic_rotate_right_white));
            items.add(new MenuEntry("Horizontal", R.drawable.ic_flip_h_white));
            items.add(new MenuEntry("Vertical", R.drawable.ic_flip_v_white));

            return items;
        }

        public String getLabel() {
            return this.label;
        }

        public int getIconRes() {
            return this.iconRes;
        }
    }
}
