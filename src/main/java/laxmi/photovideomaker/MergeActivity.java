/*
 * Lets the user preview a list of video clips, trim each one with a range bar, and join them into
 * one MP4 with FFmpeg. onCreate loads the FFmpeg binary, then a background thread reads each
 * clip's duration and ten preview frames and posts msgFramesLoaded. The handler then builds the
 * clip list, the frame strip and one range bar per clip. Playback chains clips by posting
 * msgPlayNext after each clip's trimmed length, and every seek or selection removes the pending
 * message first. Saving asks for a name, cuts or re-encodes each clip to a temp file, and when all
 * have succeeded writes a concat list, joins them and opens the result in PreviewVideoActivity.
 */
package laxmi.photovideomaker;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import laxmi.photovideomaker.gallerynew.ui.ToolbarView;
import laxmi.photovideomaker.joinandcut.rangebar.RangeBar;

import unnamed.AppConstants;
import unnamed.Dimens;
import unnamed.VideoClip;
import unnamed.OnClipSelectedListener;
import unnamed.VideoClipAdapter;
import unnamed.MediaItem;
import unnamed.FFmpegCommands;
import unnamed.StorageUtils;
import unnamed.TimeUtils;
import unnamed.DialogAction;
import unnamed.MaterialDialog;
import unnamed.FFmpegProcessListener;
import unnamed.FFmpegRunner;
import unnamed.OnLoadCallback;
import unnamed.FFmpegCommandAlreadyRunningException;
import unnamed.FFmpegNotSupportedException;

public class MergeActivity extends BaseAppCompat
        implements ToolbarView.OnBackClickListener, ToolbarView.OnSaveClickListener {

    /**
     * Passed to setScreenName in onCreate.
     */
    private static final String tag = MergeActivity.class.getSimpleName();
    /**
     * Horizontal clip list; a tap calls showClip and then selectClip for that position.
     */
    private VideoClipAdapter clipAdapter;
    private ToolbarView toolbar;
    private FFmpegRunner ffmpegRunner;
    /**
     * Holds one range bar per clip, added in clip order, so child index equals clip index.
     */
    private ViewFlipper rangeFlipper;
    private RecyclerView clipRecycler;
    /**
     * Ten views filled by setFrameBitmaps, matching the ten frames loadClips takes per clip.
     */
    private ImageView[] frameViews;
    /**
     * Frames keyed by the MediaItem bucket: a later clip in an already-seen bucket reuses the
     * first clip's frames instead of extracting its own. It only lives during loading and is
     * nulled once the list is built.
     */
    private HashMap<String, ArrayList<Bitmap>> frameCache;
    /**
     * Built on the loader thread. Each clip's start and end are in milliseconds of its source
     * video and are changed by its range bar.
     */
    private List<VideoClip> clips;
    private UniversalVideoView videoView;
    /**
     * Clip whose range is playing; msgPlayNext advances from it and onResume schedules against its
     * end.
     */
    private int currentIndex;
    /**
     * msgConcatDone (555) is the index passed to runFfmpeg for the concat job. It must stay at or
     * above any clip count, or onSuccess would treat the concat as a clip cut.
     */
    private final int msgPlayNext = 111;
    private final int msgConcatDone = 555;
    /**
     * Sent after each successful clip job; the handler starts the concat only on the last one.
     */
    private final int msgSegmentsCut = 333;
    /**
     * Posted by the loader thread once every clip has its duration and frames.
     */
    private final int msgFramesLoaded = 222;
    /**
     * Posted when the concat job succeeds.
     */
    private final int msgMergeDone = 444;
    /**
     * Full path of the joined file, set in concatFiles and checked before preview.
     */
    private String outputPath;
    /**
     * Playback position in ms saved by onPause; zero means nothing to resume.
     */
    private long resumePosition = 0;
    /**
     * Name chosen in askFileName, with spaces removed, used for the output file.
     */
    private String outputName = "";
    /**
     * Holds the clip indexes whose cut or encode succeeded. The concat starts once this reaches
     * clips.size(), so a failed clip stops the merge.
     */
    private ArrayList<Integer> finishedIndexes = new ArrayList<>();
    /**
     * Temp segment paths in clip order, not completion order, so the joined video keeps the list
     * order.
     */
    private ArrayList<String> tempFiles = new ArrayList<>();

    /**
     * Created on the activity's thread, so every message below runs there, including the ones the
     * loader thread and FFmpeg callbacks send.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == msgPlayNext) {
                hideProgress();
                // Advances to the next clip or wraps: with 3 clips and currentIndex 2 it selects
                // clip 0. selectClip sets currentIndex before showClip reads it.
                if (clips.size() > currentIndex + 1) {
                    selectClip(currentIndex + 1);
                    showClip(currentIndex);
                } else {
                    selectClip(0);
                    showClip(0);
                }
            } else if (msg.what == msgFramesLoaded) {
                hideProgress();
                // The frame lists stay reachable through each clip, so only the lookup map is
                // dropped.
                frameCache.clear();
                frameCache = null;
                setupClipList();
            } else if (msg.what == msgSegmentsCut) {
                // Example with 3 clips: the first two messages do nothing, the third finds 3
                // finished indexes and starts the join.
                if (finishedIndexes.size() == clips.size()) {
                    concatFiles(tempFiles);
                }
            } else if (msg.what == msgMergeDone) {
                hideProgress();
                // The job's success alone does not open the preview; the output file must also
                // exist.
                File outputFile = new File(outputPath);
                if (outputFile.exists()){
                    openPreview(outputPath);
                } else {
                    showToast(getString(R.string.merge_fail));
                }
            }
        }
    };

    private long lastSeekTime = 0;

    /**
     * Reads bitmaps by the same index as frameViews, so the list needs at least ten entries. A
     * null frame is skipped, leaving that view's previous image.
     */
    private void setFrameBitmaps(ArrayList<Bitmap> bitmaps) {
        if (bitmaps != null) {
            for (int i = 0; i < frameViews.length; i++) {
                Bitmap bitmap = bitmaps.get(i);
                if (bitmap == null)
                    continue;

                frameViews[i].setImageBitmap(bitmap);
            }
        }
    }

    /**
     * Runs one FFmpeg job. The index says what it was: below clips.size() it is a clip segment,
     * and msgConcatDone is the final join. A failure closes the progress dialog and reports it.
     */
    private void runFfmpeg(final String[] commands, final int index) {
        try {
            // onStart, onProgress and onMessage do nothing; only failure and success affect state.
            ffmpegRunner.execute(commands, new FFmpegProcessListener() {
                @Override
                public void onStart() {
                    // Empty;
                }

                @Override
                public void onProgress(final String message) {
                    // Empty;
                }

                @Override
                public void onFailure(final String message) {
                    // Closes the merge dialog; no index is recorded, so the join for this run
                    // never starts.
                    hideProgress();
                    showToast(getString(R.string.merge_fail));
                }

                @Override
                public void onSuccess(String message) {
                    // Indexes below the clip count are per-clip cuts; msgConcatDone marks the final concat
                    if (index < clips.size()){
                        finishedIndexes.add(index);
                        handler.sendEmptyMessage(msgSegmentsCut);
                    } else {
                        // Any other index at or above the clip count is ignored.
                        if (index == msgConcatDone)
                            handler.sendEmptyMessage(msgMergeDone);
                    }
                }

                public void onMessage(final String message) {
                    // Empty;
                }
            });
        } catch (final FFmpegCommandAlreadyRunningException e) {
        }
    }

    /**
     * Writes one "file '<path>'" line per segment to the concat list in the temp dir, then runs
     * the join on that list.
     */
    private void concatFiles(ArrayList<String> files) {
        PrintWriter out = null;
        // Removes the previous list before writing a new one.
        StorageUtils.deleteFile(StorageUtils.getTempDir()+"/"+AppConstants.CONCAT_LIST_NAME);
        try {
            out = new PrintWriter(StorageUtils.getTempDir()+"/"+AppConstants.CONCAT_LIST_NAME);
            for (int i=0; i<files.size(); i++){
                out.write("file '" + files.get(i) + "'");
                out.println();
            }
            out.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            // The join is started in finally, so it runs even when opening the list file throws.
            if (out != null)
                out.close();
            try {
                // Example: outputName "MyTrip" gives <output dir>/MyTrip.mp4, the same path
                // askFileName checked.
                outputPath = StorageUtils.getOutputDir()+"/"+outputName+".mp4";
                runFfmpeg(FFmpegCommands.concat(StorageUtils.getTempDir() + "/" + AppConstants.CONCAT_LIST_NAME, outputPath), msgConcatDone);
            } catch (Throwable e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Pauses and moves to the clip's start without scheduling msgPlayNext, so dragging a range bar
     * shows the new start without advancing to the next clip.
     */
    private void seekToClip(int index) {
        cancelPendingPlay();
        if (videoView != null) {
            if (videoView.isPlaying())
                videoView.pause();

            currentIndex = index;
            VideoClip clip = clips.get(index);
            videoView.seekTo((int) clip.getStart());
        }
    }

    /**
     * Starts playback at the clip's start and schedules the next clip after its trimmed length:
     * start 2000, end 5000 gives a 3000 ms delay. The source video is not reloaded.
     */
    private void playClip(int index) {
        cancelPendingPlay();
        if (videoView != null) {
            if (!videoView.isPlaying())
                videoView.start();

            currentIndex = index;
            VideoClip clip = clips.get(index);
            videoView.seekTo((int) clip.getStart());
            handler.sendEmptyMessageDelayed(msgPlayNext, clip.getEnd() - clip.getStart());
        }
    }

    /**
     * Runs on a new thread because metadata and frame extraction block; clips and frameCache are
     * filled there and handed to the main thread only through msgFramesLoaded.
     */
    private void loadClips(final Intent intent) {
        frameCache = new HashMap<>();
        showProgress(getString(R.string.str_load_video));
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Expects an ArrayList of MediaItem under EXTRA_MERGE_LIST; without it the
                // activity closes.
                ArrayList<MediaItem> items = (ArrayList<MediaItem>) intent.getSerializableExtra(AppConstants.EXTRA_MERGE_LIST);
                if (items == null) {
                    finish();
                    return;
                }
                clips = new ArrayList<>();
                for (MediaItem item : items) {
                    String path = item.getPath();
                    String bucket = item.getBucket();
                    VideoClip clip = new VideoClip();
                    clip.setPath(path);
                    clip.setStart(0);

                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(MergeActivity.this, Uri.fromFile(new File(path)));
                    // Duration metadata is a decimal string in milliseconds.
                    long duration = Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                    ArrayList<Bitmap> frames = frameCache.get(bucket);
                    if (frames == null) {
                        // Ten preview frames spread over the clip, in microseconds
                        frames = new ArrayList<>();
                        // getFrameAtTime takes microseconds, so ms is multiplied by 1000. Example:
                        // 8000 ms gives unit 8,000,000 and frames at 800,000 to 7,200,000, with
                        // the last at 7,999,000, one ms before the end.
                        long unit = 1000 * duration;
                        frames.add(retriever.getFrameAtTime((long) (0.1 * unit), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frames.add(retriever.getFrameAtTime((long) (0.2 * unit), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frames.add(retriever.getFrameAtTime((long) (0.3 * unit), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frames.add(retriever.getFrameAtTime((long) (0.4 * unit), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frames.add(retriever.getFrameAtTime((long) (0.5 * unit), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frames.add(retriever.getFrameAtTime((long) (0.6 * unit), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frames.add(retriever.getFrameAtTime((long) (0.7 * unit), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frames.add(retriever.getFrameAtTime((long) (0.8 * unit), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frames.add(retriever.getFrameAtTime((long) (0.9 * unit), MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frames.add(retriever.getFrameAtTime(unit - 1000, MediaMetadataRetriever.OPTION_CLOSEST_SYNC));
                        frameCache.put(bucket, frames);
                    }
                    try {
                        retriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // A new clip spans the whole video (start 0, end duration), so startMerge
                    // re-encodes it unless its range bar is moved.
                    clip.setEnd(duration);
                    clip.setDuration(duration);
                    clip.setFrames(frames);
                    clips.add(clip);
                }
                // Sent once, after every item has been processed.
                handler.sendEmptyMessage(msgFramesLoaded);
            }
        }).start();
    }

    /**
     * Loads the clip's file into the player, starts it at the clip start and schedules the next
     * clip. A clip with start equal to end is skipped at once by posting msgPlayNext with no
     * delay.
     */
    private void selectClip(int index) {
        cancelPendingPlay();
        currentIndex = index;
        VideoClip clip = clips.get(index);
        if (clip.getStart() == clip.getEnd()) {
            handler.sendEmptyMessageDelayed(msgPlayNext, 0);
        } else {
            videoView.setVideoPath(clip.getPath());
            videoView.start();
            videoView.seekTo((int) clip.getStart());
            handler.sendEmptyMessageDelayed(msgPlayNext, clip.getEnd() - clip.getStart());
        }
    }

    /**
     * Updates only the frame strip, the visible range bar and the list highlight; playback is left
     * to selectClip.
     */
    private void showClip(int index) {
        ArrayList<Bitmap> bitmaps = clips.get(index).getFrames();
        setFrameBitmaps(bitmaps);
        rangeFlipper.setDisplayedChild(index);

        clipAdapter.setSelectedPosition(index);
    }

    private void openPreview(String path) {
        Intent previewIntent = new Intent(MergeActivity.this, PreviewVideoActivity.class);
        previewIntent.putExtra(AppConstants.EXTRA_PATH, path);
        startActivity(previewIntent);
    }

    /**
     * Needs toolbar assigned first, since it may relabel it.
     */
    private void initViews() {
        RelativeLayout rlPlayerVideo = (RelativeLayout) findViewById(R.id.rlPlayerVideo);
        // The player height comes from Dimens.videoHeight and is fixed before the layout measures
        // it.
        rlPlayerVideo.getLayoutParams().height = Dimens.videoHeight;
        rangeFlipper = (ViewFlipper) findViewById(R.id.vp_list_ranger_merge);
        clipRecycler = (RecyclerView) findViewById(R.id.recycler_video_select);
        Intent intent = getIntent();
        // Defaults to merge mode; false only changes the toolbar text and title.
        boolean mergeMode = intent.getBooleanExtra(AppConstants.EXTRA_SELECT_MODE, true);
        if (!mergeMode) {
            toolbar.setActionText(getString(R.string.trim_btn));
            toolbar.setTitle(getResources().getString(R.string.cut_video_activity_name));
        }
        // The player must exist before loading, because setupClipList starts clip 0 in it.
        initVideoView();
        loadClips(intent);
    }

    private void initVideoView() {
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        videoView.setMediaController((UniversalMediaController) findViewById(R.id.media_controller));
    }

    /**
     * Runs on the main thread after loading and expects at least one clip, since it reads
     * clips.get(0).
     */
    private void setupClipList() {
        clipRecycler.setVisibility(View.VISIBLE);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        clipRecycler.setLayoutManager(linearLayoutManager);

        // Marks clip 0 before the adapter is built, so the first row starts highlighted.
        clips.get(0).setSelected(true);
        clipAdapter = new VideoClipAdapter(this, clips, new OnClipSelectedListener() {
            @Override
            public void onClipSelected(int position) {
                showClip(position);
                selectClip(position);
            }
        });
        clipRecycler.setAdapter(clipAdapter);

        frameViews = new ImageView[10];
        frameViews[0] = (ImageView) findViewById(R.id.ivFrame00);
        frameViews[1] = (ImageView) findViewById(R.id.ivFrame01);
        frameViews[2] = (ImageView) findViewById(R.id.ivFrame02);
        frameViews[3] = (ImageView) findViewById(R.id.ivFrame03);
        frameViews[4] = (ImageView) findViewById(R.id.ivFrame04);
        frameViews[5] = (ImageView) findViewById(R.id.ivFrame05);
        frameViews[6] = (ImageView) findViewById(R.id.ivFrame06);
        frameViews[7] = (ImageView) findViewById(R.id.ivFrame07);
        frameViews[8] = (ImageView) findViewById(R.id.ivFrame08);
        frameViews[9] = (ImageView) findViewById(R.id.ivFrame09);

        for (ImageView view : frameViews)
            view.setScaleType(ImageView.ScaleType.FIT_XY);

        setFrameBitmaps(clips.get(0).getFrames());

        // The range bars must exist before selectClip(0), since later selections switch the
        // flipper to the clip's child.
        buildRangeBars();
        selectClip(0);
    }

    /**
     * Each bar has one tick per 100 ms of its clip, and tick indexes are turned back into start
     * and end times in ms.
     */
    private void buildRangeBars() {
        RangeBar[] rangeBars = new RangeBar[clips.size()];
        rangeFlipper.removeAllViews();
        for (int i = 0; i < clips.size(); i++) {
            View rangeLayout = getLayoutInflater().inflate(R.layout.item_ranger_bar, null);
            rangeFlipper.addView(rangeLayout);
            rangeBars[i] = (RangeBar) rangeLayout;
        }

        // Resets the drag clock, so drag events in the first 500 ms after building do not seek.
        lastSeekTime = System.currentTimeMillis();

        for (int i = 0; i < clips.size(); i++) {
            final int clipIndex = i;
            final VideoClip clip = clips.get(clipIndex);
            RangeBar rangeBar = rangeBars[clipIndex];
            // Example: 2350 ms gives 2350/100 + 1 = 24 ticks, indexes 0 to 23.
            rangeBar.setTickCount((int) (clip.getDuration() / 100) + 1);
            rangeBar.setConnectingLineColor(ContextCompat.getColor(this, R.color.colorAccent66));
            rangeBar.setBarColor(Color.TRANSPARENT);
            rangeBar.setOnRangeBarChangeListener(new RangeBar.OnRangeBarChangeListener() {
                @Override
                public void onMinDurationReached() {
                    showToast(getString(R.string.min_duration_cut));
                }

                @Override
                public void onRangeChanged(RangeBar rangeBar, int leftTickIndex, int rightTickIndex) {
                    if (leftTickIndex > rightTickIndex)
                        clip.setStart(leftTickIndex * 100);

                    // The last tick index (23 for 2350 ms) maps to the full duration, 2350, not
                    // 2300, so the clip can be kept to its real end. Other ticks map to index ×
                    // 100.
                    if (leftTickIndex == clip.getDuration() / 100)
                        clip.setStart(clip.getDuration());
                    else
                        clip.setStart(leftTickIndex * 100);
                    if (rightTickIndex == clip.getDuration() / 100)
                        clip.setEnd(clip.getDuration());
                    else
                        clip.setEnd(rightTickIndex * 100);
                    // After release the trimmed range plays at once and the next clip is scheduled
                    // after its length.
                    playClip(clipIndex);
                }

                @Override
                public void onRangeDragged(RangeBar rangeBar, int leftTickIndex, int rightTickIndex) {
                    if (leftTickIndex > rightTickIndex)
                        clip.setStart(leftTickIndex * 100);

                    if (leftTickIndex == clip.getDuration()/100) {
                        clip.setStart(clip.getDuration());
                    } else {
                        clip.setStart(leftTickIndex * 100);
                    }
                    if (rightTickIndex == clip.getDuration()/100) {
                        clip.setEnd(clip.getDuration());
                    } else {
                        clip.setEnd(rightTickIndex * 100);
                    }
                    // Throttle seeking while the thumbs are dragged
                    long now = System.currentTimeMillis();
                    // Example: with lastSeekTime at 0, drag events at 200 and 600 ms seek only at
                    // 600; the start and end are still updated on every event.
                    if (now - lastSeekTime > 500) {
                        lastSeekTime = System.currentTimeMillis();
                        seekToClip(clipIndex);
                    }
                }
            });
        }
        rangeFlipper.setDisplayedChild(0);
    }

    /**
     * Starts one FFmpeg job per clip. A clip left at its full length is re-encoded, and a trimmed
     * one is cut between its start and end, formatted from ms.
     */
    private void startMerge() {
        // Clears the last run's state so a retry counts and joins only this run's segments.
        tempFiles.clear();
        finishedIndexes.clear();
        // A pending msgPlayNext would call hideProgress and close the merge dialog, so playback
        // chaining stops first.
        cancelPendingPlay();
        showProgress(getString(R.string.str_merge_video));
        for (int index = 0; index < clips.size(); index++) {
            VideoClip clip = clips.get(index);
            // Named by the current time in ms and the clip index, so clips started in the same
            // millisecond still get their own paths.
            String outputMp4Path = StorageUtils.getTempDir() + "/.merge_temp_" + System.currentTimeMillis() + "_" + index + ".mp4";
            if (clip.getStart() == 0 && clip.getEnd() == clip.getDuration())
                runFfmpeg(FFmpegCommands.encodeCommand(clip.getPath(), outputMp4Path), index);
            else
                runFfmpeg(FFmpegCommands.cutCommand(TimeUtils.formatTime((int) clip.getStart()), clip.getPath(), TimeUtils.formatTime((int) clip.getEnd()), outputMp4Path), index);
            // Added in loop order even though jobs finish later, keeping the segment order.
            tempFiles.add(outputMp4Path);
        }
    }

    /**
     * Uses the shared runner built on the application context.
     */
    private void initFfmpeg() {
        ffmpegRunner = FFmpegRunner.getInstance(getApplicationContext());
        loadFfmpeg();
    }

    /**
     * A load failure and an unsupported device both end in the dialog that closes the activity.
     */
    private void loadFfmpeg() {
        try {
            ffmpegRunner.loadBinary(new OnLoadCallback() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }
            });
        } catch (final FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * Input is limited to 0–30 characters. An empty name becomes the app name followed by the
     * current time in ms, and spaces are removed: "My Trip" becomes "MyTrip".
     */
    private void askFileName() {
        new MaterialDialog.Builder(MergeActivity.this)
                .title(R.string.type_name_video)
                .inputRange(0, 30, R.color.colorAccent)
                .negativeText(R.string.cancel)
                .input(getString(R.string.app_name), null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        String name;
                        if (input.length() == 0)
                            name = getString(R.string.app_name)+System.currentTimeMillis();
                        else
                            name = input.toString().replace(" ", "");

                        File file = new File(StorageUtils.getOutputDir()+"/"+name+".mp4");
                        // An existing file re-prompts. The check uses the saved name, spaces stripped.
                        if (file.exists()){
                            showToast(getString(R.string.type_name_exited));
                            // Opens a new prompt; this repeats until an unused name is given or
                            // the user cancels.
                            askFileName();
                        } else {
                            outputName = name;
                            // Starts the merge only for a name whose file does not yet exist.
                            startMerge();
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The dialog cannot be dismissed without OK, and OK closes the activity.
     */
    private void showUnsupportedDialog() {
        new AlertDialog.Builder(MergeActivity.this).setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.device_not_supported))
                .setMessage(getString(R.string.device_not_supported_message))
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).create().show();
    }

    /**
     * Removes only msgPlayNext. Because every seek, selection, merge and pause calls this first,
     * at most one clip advance is pending.
     */
    public void cancelPendingPlay() {
        handler.removeMessages(msgPlayNext);
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onSaveClicked() {
        askFileName();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.merge_video_activity);

        setScreenName(tag);

        toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        // toolbar is set here before initViews, which may relabel it.
        toolbar.setOnBackClickListener(this).setOnSaveClickListener(this);
        toolbar.setTitle(getString(R.string.merge_video_activity_name));
        // FFmpeg loading starts before clip loading, so both run while the progress dialog is
        // shown.
        initFfmpeg();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        cancelPendingPlay();
    }

    @Override
    protected void onPause() {
        // Saves a position only when the video was playing, so a paused player is not restarted in
        // onResume.
        if (videoView.isPlaying()) {
            videoView.pause();
            resumePosition = videoView.getCurrentPosition();
        }
        cancelPendingPlay();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts at the saved position and schedules the next clip for the remaining time: clip
        // end 9000 and saved position 6500 give 2500 ms.
        if (resumePosition > 0 && videoView != null) {
            if (!videoView.isPlaying())
                videoView.start();
            VideoClip clip = clips.get(currentIndex);
            videoView.seekTo((int) resumePosition);
            handler.sendEmptyMessageDelayed(msgPlayNext, clip.getEnd() - resumePosition);
        }
    }
}
