/*
 * An image-picking screen: a ViewPager shows a gallery fragment, the picked images appear in a
 * horizontal strip under a count label, and saving copies the picked files into a working
 * directory and opens SortAndEditActivity with the copied paths. Both this activity and the
 * gallery fragment track a selection. The add and remove methods update selectedImages and the
 * strip, while the count label is read from the fragment's selection. onCreate must fill
 * mediaTypes and create galleryFragment before initViews, because buildFragments reads both. Back
 * presses first return to page 0, then leave a subfolder, and only then close the screen.
 */
package laxmi.photovideomaker.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashSet;

import laxmi.photovideomaker.BaseAppCompat;
import laxmi.photovideomaker.R;
import laxmi.photovideomaker.SortAndEditActivity;
import laxmi.photovideomaker.gallerynew.ui.ToolbarView;

import unnamed.AdManager;
import unnamed.GalleryFragment;
import unnamed.MediaType;
import unnamed.PickedImage;
import unnamed.SelectedPhotosAdapter;
import unnamed.SpacingItemDecoration;
import unnamed.StorageUtils;
import unnamed.TabPagerAdapter;

public class PickImageActivity extends BaseAppCompat implements ToolbarView.OnBackClickListener, ToolbarView.OnSaveClickListener, ToolbarView.OnCancelClickListener {

    TabLayout tabLayout;
    ToolbarView toolbar;
    ViewPager viewPager;
    /**
     * Filled from resources in onCreate before initViews, then used as the text of the gallery
     * tab.
     */
    String galleryTitle = "";
    private GalleryFragment galleryFragment;
    /**
     * Public list that the gallery side appends to through addSelectedImage; it is handed to the
     * adapter again after each change.
     */
    public ArrayList<PickedImage> selectedImages = new ArrayList<>();
    TextView selectedTitle;
    TextView emptyText;
    RecyclerView selectedList;
    Button btnClear;
    private SelectedPhotosAdapter adapter;
    /**
     * buildFragments only checks for Gallery, so Photo and Video add no page.
     */
    private HashSet<MediaType> mediaTypes = new HashSet<>();

    /**
     * Tabs without text are skipped, so the toolbar keeps its previous title.
     */
    private void setTitleFromTab(TabLayout.Tab tab) {

        if (tab.getText() != null) {
            this.toolbar.setTitle(tab.getText().toString());
        }
    }

    /**
     * Each copy is named after its index in the list. For example, the image at index 2 becomes
     * workingDir + "/.2.jpg". A null path is skipped and leaves a gap in the numbering. A null or
     * empty list opens nothing.
     */
    private void exportSelectedImages(ArrayList<PickedImage> selected) {

        ArrayList<String> copiedPaths = new ArrayList<>();

        // The working directory is prepared before any copy is written into it.
        StorageUtils.prepareDirectory(StorageUtils.getWorkingDir());

        if (selected != null && selected.size() > 0) {
            for (int i = 0; i < selected.size(); i++) {

                String imgPath = selected.get(i).getPath();

                if (imgPath != null) {

                    String copyPath = StorageUtils.getWorkingDir() + "/" + "." + i + ".jpg";

                    StorageUtils.copyFile(imgPath, copyPath);

                    copiedPaths.add(copyPath);
                }
            }

            // This runs for any non-empty input, even if every path was null and copiedPaths is
            // empty.
            openSortAndEdit(copiedPaths);
        }
    }

    private void openSortAndEdit(ArrayList<String> selected) {
        Intent intent = new Intent(this, SortAndEditActivity.class);
        intent.putStringArrayListExtra("ARRAY_IMAGE", selected);
        startActivity(intent);
    }

    /**
     * Only tab 0 switches the toolbar to gallery mode; every other index gets the default mode.
     */
    private void updateToolbarForTab(int tabIndex) {
        switch (tabIndex) {
            case 0:
                this.toolbar.showGalleryMode();
                break;
            case 1:
                this.toolbar.showDefaultMode();
                break;
            case 2:
                this.toolbar.showDefaultMode();
                break;
            default:
                this.toolbar.showDefaultMode();
        }
    }

    /**
     * Builds an HTML label that reads "Selected N image(s)", with N in bold accent colour. Each
     * colour resource is masked to its low 24 bits and printed as #RRGGBB, so 0xFF3F51B5 becomes
     * "#3F51B5".
     */
    private void updateSelectedCount(int selected) {

        Spanned sp;

        String colorPrimary = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.textColorPrimary)));
        String colorAccent = String.format("#%06X", (0xFFFFFF & ContextCompat.getColor(this, R.color.colorAccent)));

        colorPrimary = "<font color='" + colorPrimary + "'>";
        colorAccent = "<font color='" + colorAccent + "'>";

        String prefix = colorPrimary + "Selected " + "</font>";
        String count = "<b>" + colorAccent + selected + "</font></b>";
        String suffix = colorPrimary + " image(s)" + "</font>";

        String formattedString = prefix + count + suffix;
        // From API 24 the one-argument fromHtml is deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(formattedString, Html.FROM_HTML_MODE_LEGACY);
        } else {
            sp = Html.fromHtml(formattedString);
        }

        this.selectedTitle.setText(sp);
    }

    /**
     * The text views are looked up first because updateSelectedCount(0) writes to selectedTitle.
     * tabLayout must be assigned before buildFragments, which adds a tab to it.
     */
    private void initViews() {
        this.emptyText = (TextView) findViewById(R.id.selected_photos_empty);
        this.selectedTitle = (TextView) findViewById(R.id.tv_selected_title);
        updateSelectedCount(0);

        this.selectedList = (RecyclerView) findViewById(R.id.rc_selected_photos);
        this.tabLayout = (TabLayout) findViewById(R.id.mMainTabLayout);
        this.viewPager = (ViewPager) findViewById(R.id.mMainViewPager);
        this.toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        this.btnClear = (Button) findViewById(R.id.btn_clear);
        this.btnClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PickImageActivity.this.clearSelection();
            }
        });
        this.toolbar.setOnBackClickListener(this)
                .setOnCancelClickListener(this)
                .setOnSaveClickListener(this);
        this.toolbar.setTitle(getString(R.string.pick_images_activity));

        this.viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), buildFragments()));
        this.tabLayout.addOnTabSelectedListener(createTabListener());

        // The tab strip is hidden, though its tabs still track the pager.
        this.tabLayout.setVisibility(View.GONE);

        // Page swipes update the selected tab, which in turn updates the toolbar through
        // createTabListener.
        this.viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tabLayout));
        this.viewPager.setCurrentItem(0);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        this.selectedList.setLayoutManager(layoutManager);
        this.selectedList.addItemDecoration(new SpacingItemDecoration(dpToPx(5), 0));
        this.selectedList.setHasFixedSize(true);

        this.adapter = new SelectedPhotosAdapter(this, R.drawable.icon_delete);
        this.adapter.setItems(this.selectedImages);

        this.selectedList.setAdapter(this.adapter);
    }

    /**
     * Keeps the default pager switching from super and also updates the toolbar title and mode for
     * the chosen tab.
     */
    private TabLayout.ViewPagerOnTabSelectedListener createTabListener() {
        return new TabLayout.ViewPagerOnTabSelectedListener(PickImageActivity.this.viewPager) {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                super.onTabSelected(tab);
                PickImageActivity.this.setTitleFromTab(tab);
                PickImageActivity.this.updateToolbarForTab(tab.getPosition());
            }
        };
    }

    /**
     * Each fragment is added together with its tab, so tab positions match page positions.
     */
    private ArrayList<Fragment> buildFragments() {
        ArrayList<Fragment> fragments = new ArrayList<>();
        if (this.mediaTypes.contains(MediaType.Gallery)) {
            fragments.add(this.galleryFragment);
            this.tabLayout.addTab(this.tabLayout.newTab().setText(this.galleryTitle));
        }
        return fragments;
    }

    /**
     * Empties this activity's list, the strip and the fragment's selection, then recounts; the
     * count then reads 0 from the cleared fragment selection.
     */
    private void clearSelection() {
        this.selectedImages.clear();
        this.adapter.setItems(this.selectedImages);

        this.galleryFragment.selection.clearSelection();
        this.emptyText.setVisibility(View.VISIBLE);

        refreshSelectedCount();
    }

    /**
     * The list is changed on the calling thread, while the view updates are posted with
     * runOnUiThread. The strip then scrolls to its last item, which is the one just added.
     */
    public void addSelectedImage(PickedImage image) {
        this.selectedImages.add(image);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PickImageActivity.this.selectedImages.size() >= 1) {
                    PickImageActivity.this.emptyText.setVisibility(View.GONE);
                }
                PickImageActivity.this.adapter.setItems(PickImageActivity.this.selectedImages);
                PickImageActivity.this.selectedList.smoothScrollToPosition(PickImageActivity.this.adapter.getItemCount() - 1);
            }
        });
    }

    /**
     * Updates only the strip and the empty text; the fragment's selection and the count label are
     * not touched here.
     */
    public void removeSelectedImageAt(int index) {
        this.selectedImages.remove(index);
        this.adapter.setItems(this.selectedImages);
        if (this.selectedImages.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Removes by equality, updates the strip, and passes the image to the gallery selection only
     * when its id is not -1L. Then it recounts from that selection.
     */
    public void removeSelectedImage(PickedImage image) {
        this.selectedImages.remove(image);
        this.adapter.setItems(this.selectedImages);
        if (this.selectedImages.size() == 0) {
            this.emptyText.setVisibility(View.VISIBLE);
        }
        if (image.getId() != -1L)
            this.galleryFragment.selection.deselect(image);

        refreshSelectedCount();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * The count comes from the gallery fragment's selection, not from selectedImages.
     */
    public void refreshSelectedCount() {
        if (this.galleryFragment.selection.getSelectedImages().isEmpty()) {
            updateSelectedCount(0);
        } else {
            updateSelectedCount(this.galleryFragment.selection.getSelectedImages().size());
        }
    }

    @Override
    public void onHomeClicked() {
        onBackPressed();
    }

    /**
     * At least one image is required; otherwise a toast is shown and nothing is copied.
     */
    @Override
    public void onSaveClicked() {

        if (selectedImages.size() > 0) {
            exportSelectedImages(selectedImages);
        } else {
            showToast(getString(R.string.strMinPhotoCount));
        }
    }

    /**
     * If the pager is not on page 0, it goes back to page 0. If the gallery can go back and is
     * below its root, it shows the folder list. Only after both checks does the activity close.
     */
    @Override
    public void onBackPressed() {
        if (this.viewPager.getCurrentItem() != 0) {
            this.viewPager.setCurrentItem(0);
            return;
        }
        if ((this.galleryFragment.folders.canGoBack()) && (!this.galleryFragment.isRootLevel())) {
            this.galleryFragment.showFolders(null);
            return;
        }
        super.onBackPressed();
    }

    /**
     * requestWindowFeature must run before setContentView. galleryFragment and mediaTypes must be
     * ready before initViews builds the pager.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);     // Hide Title Bar
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);         // Hide Notification Bar
        setContentView(R.layout.activity_pick_image);

        galleryTitle = getResources().getString(R.string.tab_gallery);

        this.mediaTypes.add(MediaType.Gallery);
        this.mediaTypes.add(MediaType.Photo);
        this.mediaTypes.add(MediaType.Video);
        this.galleryFragment = new GalleryFragment();
        initViews();

        AdManager.loadBanner(PickImageActivity.this, (RelativeLayout) findViewById(R.id.adView), AdManager.bannerId);
    }

}
