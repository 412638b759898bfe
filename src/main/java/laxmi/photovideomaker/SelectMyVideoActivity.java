/*
 * Lists the files in StorageUtils.getOutputDir() as videos in a three-column grid, lets the user
 * pick up to seven of them, and passes copies to MergeActivity. loadVideos and mergeVideos do
 * their file work on background threads and report back through the handler by message code: 100
 * builds the grid, 101 shows the empty view, and 102 opens MergeActivity. The multiSelect flag,
 * read from the intent, decides whether a tap adds to the selectedVideos strip or replaces the
 * selection and merges at once. selectedVideos holds the pick order that mergeVideos turns into
 * selectedItems.
 */
package laxmi.photovideomaker;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import laxmi.photovideomaker.activities.PickImageActivity;
import laxmi.photovideomaker.gallerynew.ui.ToolbarView;

import unnamed.AppConstants;
import unnamed.Dimens;
import unnamed.MediaItem;
import unnamed.SelectedVideoAdapter;
import unnamed.VideoGridAdapter;
import unnamed.VideoInfo;
import unnamed.VideoListUtils;
import unnamed.StorageUtils;

/**
 * Lists the video files in StorageUtils.getOutputDir() in a 3-column grid. Chosen videos are copied
 * into the merge dir and handed to MergeActivity.
 */
public class SelectMyVideoActivity extends BaseAppCompat implements View.OnClickListener, ToolbarView.OnBackClickListener, ToolbarView.OnSaveClickListener {
    private GridView gridView;
    private LinearLayout emptyView;
    private ArrayList<VideoInfo> videos;
    private ArrayList<MediaItem> selectedItems;
    private static final String TAG = SelectMyVideoActivity.class.getSimpleName();
    /**
     * Defaults to true when the intent carries no EXTRA_SELECT_MODE. False makes a single tap
     * start the merge.
     */
    private boolean multiSelect = true;
    /**
     * Created along with the activity on the main thread, so handleMessage runs there and may
     * touch views that the worker threads cannot.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 100:
                    setupGrid();
                    break;
                case 101:
                    emptyView.setVisibility(View.VISIBLE);
                    gridView.setVisibility(View.GONE);
                    break;
                // selectedItems was filled by the mergeVideos thread before it sent 102. It is
                // passed along with the mode flag so MergeActivity receives how the list was
                // chosen.
                case 102:
                    hideProgress();
                    if (selectedItems != null && selectedItems.size() > 0) {
                        Intent intent = new Intent(SelectMyVideoActivity.this, MergeActivity.class);
                        intent.putExtra(AppConstants.EXTRA_MERGE_LIST, selectedItems);
                        intent.putExtra(AppConstants.EXTRA_SELECT_MODE, multiSelect);
                        startActivity(intent);
                    }
                    break;
            }
        }
    };
    private RecyclerView selectedRecycler;
    private List<VideoInfo> selectedVideos = new ArrayList<>();
    private SelectedVideoAdapter videoAdapter;

    /**
     * Reads each directory entry and takes its duration from MediaMetadataRetriever. It then sorts
     * the list with VideoListUtils.sortVideos and posts 100 if any entries remained, or 101
     * otherwise. A missing directory, or any error outside the per-file loop, also posts 101.
     */
    private void loadVideos() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    File file = new File(StorageUtils.getOutputDir());
                    if (file.isDirectory()) {
                        videos = new ArrayList<>();
                        String[] videosName = file.list();
                        for (int i = 0; i < videosName.length; i++) {
                            try {
                                File f = new File(file, videosName[i]);
                                VideoInfo videoInfo = new VideoInfo();
                                // The id is the entry's index in file.list() before sorting, so
                                // skipped files leave gaps, e.g. ids 0 and 2 when entry 1 fails.
                                videoInfo.setId(i);
                                videoInfo.setLastModified(f.lastModified());
                                videoInfo.setPath(f.getAbsolutePath());
                                videoInfo.setName(f.getName());
                                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                                mediaMetadataRetriever.setDataSource(SelectMyVideoActivity.this, Uri.fromFile(f));
                                // A file with no duration key gives null here, and Long.parseLong
                                // throws, so the inner catch drops that file from the list.
                                long duration = Long.parseLong(mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                                mediaMetadataRetriever.release();

                                videoInfo.setDuration(duration);
                                videos.add(videoInfo);
                            } catch (Exception e) {
                                // files that cannot be read as video are skipped
                            }
                        }
                        VideoListUtils.sortVideos(videos);
                        if (videos.size() > 0) {
                            handler.sendEmptyMessage(100);
                        } else {
                            handler.sendEmptyMessage(101);
                        }
                    } else {
                        handler.sendEmptyMessage(101);
                    }
                } catch (Exception e) {
                    handler.sendEmptyMessage(101);
                }
            }
        }).start();
    }

    private void setupGrid() {
        // Three columns share the screen width minus four 1 dp gaps. For example, 1080 px wide
        // with 1 dp = 3 px gives (1080 - 12) / 3 = 356 px per column.
        int columnWidth = (Dimens.screenWidth - dpToPx(1.0F) * 4) / 3;
        gridView.setNumColumns(3);
        gridView.setColumnWidth(columnWidth);
        gridView.setAdapter(new VideoGridAdapter(this, videos, columnWidth));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (!multiSelect) {
                    selectedVideos.clear();
                    selectedVideos.add(videos.get(i));
                    mergeVideos();
                } else {
                    // Caps the strip at seven videos. The eighth tap only shows the
                    // max_video_merge toast.
                    if (selectedVideos.size() < 7) {
                        selectedVideos.add(videos.get(i));
                        videoAdapter.notifyDataSetChanged();
                        // The scroll is delayed 100 ms so the recycler has laid out the new item
                        // before jumping to the last position.
                        selectedRecycler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                selectedRecycler.scrollToPosition(selectedVideos.size() - 1);
                            }
                        }, 100);
                    } else {
                        showToast(getString(R.string.max_video_merge));
                    }
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        selectedRecycler.setLayoutManager(layoutManager);
        // The adapter holds the same selectedVideos list, so adding to it and calling
        // notifyDataSetChanged is enough to show a new pick.
        videoAdapter = new SelectedVideoAdapter(this, selectedVideos);
        selectedRecycler.setAdapter(videoAdapter);
    }

    /**
     * With at least one selection, shows a progress dialog and copies each chosen file into the
     * merge dir on a new thread, then posts 102. With none, it only shows the min_video_merge
     * toast.
     */
    private void mergeVideos() {
        if (selectedVideos.size() > 0) {
            showProgress(getString(R.string.str_create_videos));
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // The merge dir is prepared before copying so the numbered files land in it.
                    StorageUtils.prepareDirectory(StorageUtils.getMergeDir());
                    selectedItems = new ArrayList<>();
                    for (int i = 0; i < selectedVideos.size(); i++) {
                        // Copies are named by pick order, e.g. the third pick becomes
                        // .merge_2.mp4. Each MediaItem keeps both the source path and the copy
                        // path.
                        String dest = StorageUtils.getMergeDir() + "/.merge_" + i + ".mp4";
                        String source = selectedVideos.get(i).getPath();
                        StorageUtils.copyFile(source, dest);
                        selectedItems.add(new MediaItem(source, dest));
                    }
                    handler.sendEmptyMessage(102);

                }
            }).start();
        } else {
            showToast(getString(R.string.min_video_merge));
        }
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onSaveClicked() {
        mergeVideos();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_create:
                Intent intent = new Intent(this, PickImageActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Dimens.init(this);
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.select_video_activity);
        setupToolbar(TAG);

        Intent intent = getIntent();
        this.multiSelect = intent.getBooleanExtra(AppConstants.EXTRA_SELECT_MODE, true);

        gridView = (GridView) findViewById(R.id.gridViewVideo);
        emptyView = (LinearLayout) findViewById(R.id.ll_no_video);

        LinearLayout bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        // The bottom strip is a third of the screen width tall, about the size of one grid column.
        bottomLayout.getLayoutParams().height = Dimens.screenWidth / 3;
        selectedRecycler = (RecyclerView) findViewById(R.id.recycler_video_select);

        Button btnCreate = (Button) findViewById(R.id.btn_create);
        btnCreate.setOnClickListener(this);
        // Loading starts last, after gridView, emptyView and selectedRecycler are found, because
        // the handler cases 100 and 101 and setupGrid use those views.
        loadVideos();
    }
}
