/*
 * Shows the chosen photos in a draggable three-column grid where the user can reorder, delete or
 * edit them and pick a seconds-per-frame value. It then exports them as numbered JPEGs and opens
 * VideoMakerActivity. The imagePaths list from the ARRAY_IMAGE extra is the one order that drag
 * moves, deletes and the export use. Saving runs ImageExportTask in the background behind a
 * progress dialog; its onPostExecute marks the export done and starts the video maker with
 * durationValues[selectedDurationIndex]. Back first leaves drag mode, then finishes at once after
 * an export, and otherwise asks for confirmation.
 */
package laxmi.photovideomaker;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;

import com.bumptech.glide.Glide;

import laxmi.photovideomaker.dragdrop.DynamicGridView;
import laxmi.photovideomaker.gallerynew.ui.ToolbarView;

import unnamed.AppConstants;
import unnamed.Dimens;
import unnamed.AdManager;
import unnamed.ExitConfirmDialog;
import unnamed.ExitConfirmListener;
import unnamed.PhotoGridAdapter;
import unnamed.BitmapUtils;
import unnamed.StorageUtils;
import unnamed.DialogAction;
import unnamed.MaterialDialog;

public class SortAndEditActivity extends BaseAppCompat implements View.OnClickListener, ToolbarView.OnBackClickListener, ToolbarView.OnSaveClickListener, ToolbarView.OnCancelClickListener {
    /**
     * Key under which openVideoMaker sends the per-frame duration as a float.
     */
    public static String EXTRA_DURATION = "SENT_DURATION";

    private static final String TAG = SortAndEditActivity.class.getName();
    private DynamicGridView dragGrid;
    private PhotoGridAdapter photoAdapter;
    private String[] durationLabels;
    private MaterialDialog progressDialog;
    private ProgressBar progressBar;
    private TextView progressText;
    private int totalCount;
    private TextView durationText;
    public final int editRequestCode = 245;
    /**
     * Index into both durationValues and durationLabels. The default of 2 picks 1 second per frame
     * unless onCreate changes it.
     */
    private int selectedDurationIndex = 2;
    /**
     * Seconds each frame is shown. The index chosen in the duration dialog selects from here, e.g.
     * index 4 gives 2.0.
     */
    private float[] durationValues = new float[]{0.1f, 0.5f, 1, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f, 5.0f, 10.0f};
    /**
     * Set once an export finishes, so that back then finishes without the exit dialog.
     */
    private boolean exportDone = false;
    ToolbarView toolbar;

    /**
     * Called from the export thread, so it posts the bar and text update to the UI thread through
     * progressText, e.g. 3 of 10 shows "3/10".
     */
    private void updateProgress(final int progress, final int total) {
        this.progressText.post(new Runnable() {
            @Override
            public void run() {
                SortAndEditActivity.this.progressBar.setProgress(progress);
                SortAndEditActivity.this.progressText.setText(progress + "/" + total);
            }
        });
    }

    /**
     * Writes each image, decoded by BitmapUtils.decodeBitmap against the screen width, to the
     * image dir as a hidden numbered JPEG in list order, and reports progress after each one.
     */
    class ImageExportTask extends AsyncTask<Void, Integer, Void> {
        private final ArrayList<String> imagePaths;

        public ImageExportTask(ArrayList<String> imagePaths) {
            this.imagePaths = imagePaths;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            StorageUtils.prepareDirectory(StorageUtils.getImageDir());
            // i runs from 1 to totalCount so progress reads 1..n, while file names and list
            // indexes use i - 1, e.g. the first image becomes .0.jpg.
            for (int i = 1; i <= totalCount; i++) {
                String dest = StorageUtils.getImageDir() + "/." + (i - 1) + ".jpg";
                Bitmap bitmap = BitmapUtils.decodeBitmap(imagePaths.get(i - 1), Dimens.screenWidth);

                // A null decode repeats the previous frame for that index, so the numbering has no
                // gap.
                if (bitmap != null) {
                    BitmapUtils.saveBitmap(dest, bitmap);
                    updateProgress(i, totalCount);
                } else {
                    // Index of the frame written just before this one, e.g. a failed decode at i =
                    // 3 copies .1.jpg to .2.jpg.
                    int previousIndex = (i - 1) - 1;
                    StorageUtils.copyFile(StorageUtils.getImageDir() + "/." + previousIndex + ".jpg", dest);
                    updateProgress(i, totalCount);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            exportDone = true;
            SortAndEditActivity.this.progressDialog.dismiss();
            // Starts the maker with the currently selected per-frame duration once every frame
            // file has been written.
            SortAndEditActivity.this.openVideoMaker(durationValues[selectedDurationIndex]);
        }
    }

    /**
     * Does nothing for an empty list. Otherwise it shows a non-cancelable dialog, sets the bar
     * maximum to the image count and starts the export. totalCount must be set before the task
     * runs because its loop reads it.
     */
    private void showProgressAndExport(ArrayList<String> imagePaths) {
        if (imagePaths.size() > 0) {
            progressDialog = new MaterialDialog.Builder(this).cancelable(false).canceledOnTouchOutside(false).title(R.string.strTitleTextDialog).titleColor(ContextCompat.getColor(this, R.color.textColorPrimary)).contentColor(ContextCompat.getColor(this, R.color.textColorPrimary)).customView(R.layout.dialog_download, false).show();
            View view = progressDialog.getCustomView();
            // Returns before starting the export if the dialog has no custom view, since the
            // progress views come from it.
            if (view == null) {
                return;
            }
            totalCount = imagePaths.size();
            progressText = (TextView) view.findViewById(R.id.txtPercent);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            progressBar.setMax(totalCount);
            progressText.setText("0/" + totalCount);
            new ImageExportTask(imagePaths).execute();
        }
    }

    private void openVideoMaker(float durationPerFrame) {
        Intent intent = new Intent(this, VideoMakerActivity.class);
        intent.putExtra(EXTRA_DURATION, durationPerFrame);
        startActivity(intent);
    }

    /**
     * The single-choice list is preselected at selectedDurationIndex. OK updates the "Time(...)"
     * label from durationLabels at the stored index.
     */
    private void showDurationDialog() {
        new MaterialDialog.Builder(this).title(R.string.tittle_change_duration).items(R.array.duration_config).itemsCallbackSingleChoice(selectedDurationIndex, new MaterialDialog.ListCallbackSingleChoice() {
            @Override
            public boolean onSelection(MaterialDialog dialog, View itemView, int position, CharSequence text) {
                // Called on OK only, so the choice takes effect on OK. Cancel keeps the old one.
                SortAndEditActivity.this.selectedDurationIndex = position;
                return true;
            }
        }).positiveText(R.string.ok).negativeText(R.string.cancel).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                dialog.dismiss();
                SortAndEditActivity.this.durationText.setText("Time(" + durationLabels[selectedDurationIndex] + ")");
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction action) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Shared by the adapter and the drag listener. onCreate replaces it with the list from the
     * intent.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();

    /**
     * Removes by value using the path at i, so with duplicate paths the first equal entry is
     * removed. Both adapter calls are then given the shortened list.
     */
    public void removeImageAt(int i) {
        this.imagePaths.remove(this.imagePaths.get(i));
        this.photoAdapter.updateImages(this.imagePaths);
        this.photoAdapter.refreshImages(this.imagePaths);
    }

    public void openEditPhoto(String path) {
        Intent intent = new Intent(this, EditPhotoActivity.class);
        intent.putExtra(AppConstants.EXTRA_PATH, path);
        // The editor's result comes back in onActivityResult under editRequestCode, which
        // refreshes the grid.
        startActivityForResult(intent, this.editRequestCode);
    }

    @Override
    public void onHomeClicked() {

    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onSaveClicked() {
        showProgressAndExport(imagePaths);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            switch (requestCode) {
                case editRequestCode:
                    Log.e(TAG, "RESULT_CANCELED");
                    break;
            }
        }
        // the grid is refreshed after the editor returns, whatever its result
        switch (requestCode) {
            case editRequestCode:
                this.photoAdapter.refreshImages(this.imagePaths);
                Log.e(TAG, "RESULT_OK");
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The order matters. An active drag edit is ended first; next, a finished export finishes
     * directly; only otherwise is the exit confirmation shown, with finish called on confirm.
     */
    public void onBackPressed() {
        if (this.dragGrid.isEditMode()) {
            this.dragGrid.stopEditing();
        } else if (this.exportDone) {
            finish();
        } else {
            ExitConfirmListener exitConfirmListener = new ExitConfirmListener() {
                @Override
                public void onConfirm() {
                    finish();
                }

                @Override
                public void onCancel() {

                }
            };
            ExitConfirmDialog exitConfirmDialog = new ExitConfirmDialog(this, true);
            exitConfirmDialog.setListener(exitConfirmListener);
            exitConfirmDialog.show();
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            // Delete leaves drag editing before toggling the adapter's delete mode.
            case R.id.btnDelete:
                if (this.dragGrid.isEditMode()) {
                    this.dragGrid.stopEditing();
                }
                if (this.photoAdapter.isDeleteMode()) {
                    this.photoAdapter.setDeleteMode(false);
                } else {
                    this.photoAdapter.setDeleteMode(true);
                }
                this.photoAdapter.notifyDataSetChanged();
                break;
            // Swap turns off delete mode and then toggles drag editing.
            case R.id.btnSwap:
                this.photoAdapter.setDeleteMode(false);
                this.photoAdapter.notifyDataSetChanged();
                if (this.dragGrid.isEditMode()) {
                    this.dragGrid.stopEditing();
                } else {
                    this.dragGrid.startEditing();
                }
                break;
            case R.id.btnTime:
                showDurationDialog();
                break;
        }
    }

    protected void onCreate(Bundle bundle) {
        Dimens.init(this);
        super.onCreate(bundle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_draggridview);

        this.toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        this.toolbar.setOnBackClickListener(this).setOnCancelClickListener(this).setOnSaveClickListener(this);
        toolbar.setTitle(getString(R.string.rearrange_activity_name));

        durationLabels = getResources().getStringArray(R.array.duration_config);

        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.bottom_function);
        // The bottom bar height is one sixth of the screen width.
        bottomLayout.getLayoutParams().height = Dimens.screenWidth / 6;

        LinearLayout btnDelete = (LinearLayout) findViewById(R.id.btnDelete);
        LinearLayout btnTime = (LinearLayout) findViewById(R.id.btnTime);

        findViewById(R.id.btnSwap).setOnClickListener(this);
        btnDelete.setOnClickListener(this);
        btnTime.setOnClickListener(this);

        this.durationText = (TextView) findViewById(R.id.tvTime);
        // Same three-column sizing as in the video grid: the screen width minus four 1 dp gaps,
        // divided by 3.
        int columnWidth = (Dimens.screenWidth - dpToPx(1.0F) * 4) / 3;

        showToast(getString(R.string.drag_photos_des));
        Intent intent = getIntent();
        if (intent != null) {
            // Glide's memory cache is cleared before the new list of images is loaded.
            Glide.get(this).clearMemory();

            this.imagePaths = intent.getStringArrayListExtra("ARRAY_IMAGE");
            // A single photo defaults to index 8, which is 5.0 seconds in durationValues, and the
            // label shows the matching entry.
            if (imagePaths.size() == 1) {
                selectedDurationIndex = 8;
                durationText.setText("Time(" + durationLabels[selectedDurationIndex] + ")");
            }
            this.photoAdapter = new PhotoGridAdapter(this, this.imagePaths, 3, columnWidth);

            this.dragGrid = (DynamicGridView) findViewById(R.id.dynamic_grid);
            this.dragGrid.setNumColumns(3);

            this.dragGrid.setAdapter(photoAdapter);
            this.dragGrid.setOnDropListener(new DynamicGridView.OnDropListener() {
                @Override
                public void onDrop() {
                    // After a drop, the reordered imagePaths are pushed to the adapter and the
                    // grid is redrawn.
                    SortAndEditActivity.this.dragGrid.stopEditing();
                    SortAndEditActivity.this.photoAdapter.updateImages(SortAndEditActivity.this.imagePaths);
                    SortAndEditActivity.this.photoAdapter.notifyDataSetChanged();
                }
            });
            this.dragGrid.setOnDragListener(new DynamicGridView.OnDragListener() {
                @Override
                public void onDragStart(int i) {
                }

                @Override
                public void onDragMove(int from, int to) {
                    // Each drag step swaps the two entries in imagePaths, so the list order
                    // follows the grid. Equal paths are left in place.
                    if (!imagePaths.get(from).equals(imagePaths.get(to))) {
                        Collections.swap(imagePaths, from, to);
                    }
                }
            });
            this.dragGrid.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                    SortAndEditActivity.this.photoAdapter.setDeleteMode(false);
                    SortAndEditActivity.this.photoAdapter.notifyDataSetChanged();
                    SortAndEditActivity.this.dragGrid.startDrag(i);
                    return true;
                }
            });
            this.dragGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // A tap opens the editor for that cell's path.
                    SortAndEditActivity.this.openEditPhoto(imagePaths.get(i));
                }
            });
        }
        AdManager.loadBanner(this, (RelativeLayout) findViewById(R.id.adView), AdManager.sortAdUnit);
    }

    @Override
    protected void onDestroy() {
        // The shared AdManager.adView is destroyed along with this activity.
        if (AdManager.adView != null) {
            AdManager.adView.destroy();
        }
        super.onDestroy();
    }

    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

}
