/*
 * Builds a slideshow video from the numbered images in the image directory with FFmpeg, previews
 * it, and lets the user add music, browse frames and filters, and save under a chosen name.
 * onCreate sets up sizes, the FFmpeg runner and the views, and initPreview ends by starting the
 * slide video command. Each FFmpeg run carries an action code, and FFmpegCallback uses that code
 * to chain the next step: merging looped audio leads to adding audio, and adding a frame opens the
 * preview. The temp paths, hasMusic and videoDuration are shared between these steps and decide
 * which file is saved or played.
 */
package laxmi.photovideomaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import laxmi.photovideomaker.gallerynew.ui.ToolbarView;

import unnamed.AppConstants;
import unnamed.Dimens;
import unnamed.MediaHelper;
import unnamed.ThumbnailAdapter;
import unnamed.MusicPlayer;
import unnamed.Song;
import unnamed.FFmpegCommands;
import unnamed.StorageUtils;
import unnamed.ThemeRepository;
import unnamed.DialogAction;
import unnamed.MaterialDialog;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.FFmpegProcessListener;
import unnamed.FFmpegRunner;
import unnamed.OnLoadCallback;
import unnamed.FFmpegCommandAlreadyRunningException;
import unnamed.FFmpegNotSupportedException;

/**
 * The toolbar's back and save callbacks lead to finish() and to the name dialog; every other click
 * goes through onClick.
 */
public class VideoMakerActivity2 extends BaseAppCompat implements View.OnClickListener, ToolbarView.OnBackClickListener, ToolbarView.OnSaveClickListener {
    private static final String TAG = VideoMakerActivity2.class.getSimpleName();
    /**
     * Set in onCreate to half the height left after the video and two 50 dp bars. Example: screen
     * 1920, video 1080, 50 dp = 150 px gives (1920 - 1380) / 2 = 270.
     */
    private int halfPadding = 0;
    private ProgressDialog progressDialog;
    /**
     * Each path is set just before its FFmpeg command runs: the slide video in createSlideVideo,
     * the audio video in addAudioToVideo, the merged audio in mergeVideoClips. The callbacks read
     * them afterwards.
     */
    private String slideVideoPath = null, audioVideoPath = null, mergeFilePath = null;

    private UniversalVideoView videoView;
    private ToolbarView toolbar;
    private TabLayout tabLayout;
    /**
     * Holds the tab position, compared with the ToolTab values.
     */
    private int selectedTab = 0;
    private Button changeMusicButton, deleteMusicButton;
    private ImageView bottomSlideImage;
    private TextView songNameText, artistNameText, checkDataText;


    /**
     * Becomes true only when action 112 succeeds and its output file exists, and false when the
     * music is deleted; it decides which temp video is saved.
     */
    private boolean hasMusic = false;

    /**
     * Passed to FFmpegCommands.addFrame as the frame image when saving.
     */
    private String frameCurrentPath = "";
    /**
     * Replaced, not filled, by loadFrames; more than one entry is needed before the frame panel is
     * shown.
     */
    private List<Integer> frameList = new ArrayList<>();

    private List<Integer> filterList = new ArrayList<>();
    private ThumbnailAdapter frameAdapter, filterAdapter;

    private MediaHelper helper;
    private FFmpegRunner ffmpeg;
    private String selectedVideoPath, frameOutputPath;
    private LinearLayout musicLayout;
    /**
     * Milliseconds read from the slide video once action 111 succeeds; before that it is 0, so a
     * song picked earlier is never looped.
     */
    private long videoDuration = 0;

    private AppBarLayout frameAppBar, effectAppBar;
    /**
     * Saved in onPause only while playing and used in onResume when it is above zero.
     */
    private int playbackPosition;
    private ImageView videoBorderImage;
    /**
     * Passed as the size argument to both slide video commands.
     */
    public int videoSize = 620;

    private boolean frameApplied = false;

    /**
     * Album art is loaded from the MediaStore album art path for the song's album id, with a
     * placeholder until it arrives. A null song clears only the texts; the caller sets the button
     * visibility.
     */
    public void setMusicInfo(Song audio) {
        if (audio != null) {
            Uri artworkUri = Uri
                    .parse("content://media/external/audio/media/"
                            + audio.getAlbumId() + "/albumart");
            Glide.with(this)
                    .load(artworkUri.toString())
                    .centerCrop()
                    .placeholder(R.drawable.bg_default_album_art)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(bottomSlideImage);
            songNameText.setText(audio.getTitle());
            artistNameText.setText(audio.getArtist());

            deleteMusicButton.setVisibility(View.VISIBLE);
            changeMusicButton.setVisibility(View.GONE);
        } else {
            songNameText.setText("");
            artistNameText.setText("");
        }
    }

    private void openMusicPicker() {
        Intent intent = new Intent(this, MusicActivity.class);
        // Request code 3 is the one onActivityResult reacts to.
        startActivityForResult(intent, 3);
    }

    private void showNameDialog() {
        // Input is limited to 30 characters, and the answer goes to FileNameListener.
        new MaterialDialog.Builder(this)
                .title(R.string.type_name_video)
                .inputRange(0, 30, R.color.colorAccent)
                .negativeText(R.string.cancel)
                .input(getString(R.string.app_name), null, new FileNameListener())
                .onNegative(new DismissListener())
                .show();
    }

    /**
     * Concatenates the given files, here copies of one song, into one file. The old list file is
     * deleted first so that no earlier entries remain, then one line per path is written and the
     * concat runs as action 110.
     */
    private void mergeVideoClips(ArrayList<String> listVideo, String audioName) {
        StorageUtils.deleteFile(StorageUtils.getTempDir() + "/" + AppConstants.CONCAT_LIST_NAME);
        PrintWriter printWriter = null;
        try {
            printWriter = new PrintWriter(StorageUtils.getTempDir() + "/" + AppConstants.CONCAT_LIST_NAME);
            for (int i = 0; i < listVideo.size(); i++) {
                // Each line uses the concat list form "file '<path>'". A single quote in the path is
                // written as '\'' so that it stays part of the path.
                printWriter.write("file '" + listVideo.get(i).replace("'", "'\\''") + "'");
                printWriter.println();
            }
            printWriter.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (printWriter != null) {
                printWriter.close();
            }
        }
        // The merged file is hidden in the output dir and takes the extension StorageUtils derives
        // from the song name, so the concat keeps the song's format.
        mergeFilePath = StorageUtils.getOutputDir() + "/.mergefile." + StorageUtils.getExtension(audioName);
        runFFmpeg(FFmpegCommands.concat(StorageUtils.getTempDir() + "/" + AppConstants.CONCAT_LIST_NAME, mergeFilePath), 110);
    }

    /**
     * Each run gets its own FFmpegCallback, so the action code travels with the command to its
     * callbacks.
     */
    private void runFFmpeg(String[] commands, int action) {
        try {
            // Only one FFmpeg command runs at a time. A second request while one is running waits
            // in the runner's queue and runs after it, in order.
            ffmpeg.execute(commands, new FFmpegCallback(action));
        } catch (FFmpegCommandAlreadyRunningException e) {
            // A refusal because another command is running is only logged; nothing here retries
            // the request.
            Log.e(TAG, "FFmpegCommandAlreadyRunningException: " + e.getMessage());
        }
    }

    private void playVideo(String videoPath) {
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    /**
     * The progress dialog and checkDataText must exist before the calls below: the recyclers and
     * FFmpeg callbacks use them. initPreview comes last because it starts the first FFmpeg
     * command.
     */
    private void initViews() {
        progressDialog = new ProgressDialog(this, R.style.AppThemeDialog);
        progressDialog.setCancelable(false);
        progressDialog.setTitle(null);
        frameAppBar = (AppBarLayout) findViewById(R.id.appBarFrame);
        musicLayout = (LinearLayout) findViewById(R.id.llVideoMusic);
        effectAppBar = (AppBarLayout) findViewById(R.id.appBarEffect);
        checkDataText = (TextView) findViewById(R.id.tvCheckData);
        checkDataText.setOnClickListener(this);
        initTabs();
        initMusicViews();
        loadFrames();
        loadFilters();
        initPreview();
    }

    /**
     * While isPreviewReady is false, the temp video (with music if hasMusic) is copied by
     * SaveVideoTask; otherwise the frame is burned into the chosen temp video as action 113.
     */
    private void saveVideo(String fileName) {
        if (!isPreviewReady) {
            showProgress(getString(R.string.str_create_complete));
            new SaveVideoTask(fileName).execute();
            Toast.makeText(VideoMakerActivity2.this, "Call This", Toast.LENGTH_SHORT).show();
        } else if (hasMusic) {
            addFrameToVideo(audioVideoPath, fileName);
        } else {
            addFrameToVideo(slideVideoPath, fileName);
        }
    }

    /**
     * Only read in saveVideo to pick between copying and frame rendering.
     */
    private boolean isPreviewReady = false;

    /**
     * Sizes the video container to Dimens.videoHeight, then wires the player before the slide
     * video is created so the success callback can play it.
     */
    private void initPreview() {
        RelativeLayout videoContainer = (RelativeLayout) findViewById(R.id.rlVideoView);
        ViewGroup.LayoutParams layoutParams = videoContainer.getLayoutParams();
        layoutParams.height = Dimens.videoHeight;
        videoBorderImage = (ImageView) findViewById(R.id.iv_video_border);

        initVideoPlayer();
        createSlideVideo();
    }

    // Action codes: 110 merge looped audio, 111 create slide video, 112 add audio, 113 add frame
    class FFmpegCallback extends FFmpegProcessListener {
        final int action;

        FFmpegCallback(int action) {
            this.action = action;
        }

        /**
         * A chained command finds the dialog already showing, so 110 followed by 112 keeps one
         * dialog open.
         */
        @Override
        public void onStart() {
            if (!progressDialog.isShowing()) {
                progressDialog.setTitle("Processing");
                progressDialog.show();
            }
        }

        @Override
        public void onSuccess(String message) {
            // 110 feeds the merged audio into action 112. 111 plays the slide video and records
            // its duration. 112 removes the merged audio and plays the result. 113 opens the
            // framed file. 111 and 112 act only if their output file exists.
            switch (action) {
                case 110:
                    addAudioToVideo(slideVideoPath, mergeFilePath);
                    break;
                case 111:
                    Log.e("tag", "onSuccess: " + message);
                    if (new File(slideVideoPath).exists()) {
                        playVideo(slideVideoPath);
                        videoDuration = getVideoDuration(slideVideoPath);
                    }
                    break;
                case 112:
                    if (new File(audioVideoPath).exists()) {
                        StorageUtils.deleteFile(mergeFilePath);
                        playVideo(audioVideoPath);
                        hasMusic = true;
                    }
                    break;
                case 113:
                    frameApplied = true;
                    openPreview(frameOutputPath);
                    break;
            }
        }

        @Override
        public void onFinish() {
            // For 110 the dialog stays up because action 112 follows; every other code dismisses
            // it here.
            switch (action) {
                case 110:
                    break;
                default:
                    progressDialog.dismiss();
                    break;
            }
        }

        @Override
        public void onProgress(String message) {
            // Only sets the dialog message; 110 leaves the message unchanged.
            switch (action) {
                case 111:
                    progressDialog.setMessage(getString(R.string.generating_video));
                    break;
                case 112:
                    progressDialog.setMessage(getString(R.string.generating_audio));
                    break;
                case 113:
                    progressDialog.setMessage(getString(R.string.generating_video));
                    break;
            }
        }

        @Override
        public void onFailure(String message) {
            // Only 110 dismisses the dialog itself, since onFinish skips it for that code; the
            // other codes leave dismissal to onFinish.
            switch (action) {
                case 110:
                    showError("Merge video fail");
                    progressDialog.dismiss();
                    break;
                case 111:
                    showToast("Create slide video failure");
                    break;
                case 112:
                    showError("Add audio to video failure");
                    break;
                case 113:
                    showError("Add Frame to video failure");
                    break;
            }
        }
    }

    /**
     * Copies the current temp video to the output dir as name.mp4 off the UI thread, then hides
     * the progress and opens the preview on the UI thread.
     */
    class SaveVideoTask extends AsyncTask<Void, Void, Void> {
        private final String fileName;

        SaveVideoTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Chooses the audio version only when music was added successfully.
            if (hasMusic) {
                selectedVideoPath = audioVideoPath;
            } else {
                selectedVideoPath = slideVideoPath;
            }
            StorageUtils.copyFile(selectedVideoPath, StorageUtils.getOutputDir() + "/" + fileName + ".mp4");
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            hideProgress();
            openPreview(StorageUtils.getOutputDir() + "/" + fileName + ".mp4");
        }
    }

    /**
     * Turns the dialog input into a file name and saves, or asks again if that file already
     * exists. Empty input becomes the app name plus the current milliseconds, and spaces are
     * removed, so "my trip" becomes "mytrip".
     */
    class FileNameListener implements MaterialDialog.InputCallback {
        @Override
        public void onInput(MaterialDialog dialog, CharSequence input) {
            Toast.makeText(VideoMakerActivity2.this, "OKOKO", Toast.LENGTH_SHORT).show();
            String fileName;
            if (input.length() == 0) {
                fileName = getString(R.string.app_name) + System.currentTimeMillis();
            } else {
                fileName = input.toString().replace(" ", "");
            }
            // A taken name shows a toast and reopens the dialog, which repeats until a free name
            // is given or the user cancels.
            if (new File(StorageUtils.getOutputDir() + "/" + fileName + ".mp4").exists()) {
                showToast(getString(R.string.type_name_exited));
                showNameDialog();
            } else {
                saveVideo(fileName);
            }
        }
    }

    /**
     * PreviewVideoActivity receives the file path as EXTRA_PATH.
     */
    private void openPreview(String videoPath) {
        Intent intent = new Intent(this, PreviewVideoActivity.class);
        intent.putExtra(AppConstants.EXTRA_PATH, videoPath);
        startActivity(intent);
    }

    /**
     * Attaches the controller from the layout to the video view.
     */
    private void initVideoPlayer() {
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        UniversalMediaController mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
    }

    /**
     * Tabs are added in the order Theme, Music, Effect so their positions 0, 1, 2 match ToolTab
     * FRAME, MUSIC, EFFECT.
     */
    private void initTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabsToolsMenu);
        if (tabLayout != null) {
            tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.yellow_A400),
                    ContextCompat.getColor(this, R.color.yellow_A400));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));
            tabLayout.addTab(tabLayout.newTab().setText("Theme"));
            tabLayout.addTab(tabLayout.newTab().setText("Music"));
            tabLayout.addTab(tabLayout.newTab().setText("Effect"));
        }
        tabLayout.setOnTabSelectedListener(new TabSelectListener());
    }

    /**
     * The chosen panel is brought to the front; the other panels are not hidden.
     */
    private void showSelectedTab() {
        if (selectedTab == ToolTab.FRAME.getValue()) {
            showFrameTab();
        } else if (selectedTab == ToolTab.MUSIC.getValue()) {
            showMusicTab();
        } else if (selectedTab == ToolTab.EFFECT.getValue()) {
            showEffectTab();
        }
    }

    /**
     * Replaces frameList with the ids from the first theme and then sets up its recycler.
     */
    private void loadFrames() {
        frameList.clear();
        // The first theme supplies the frames and the second supplies the filters.
        // Both index calls assume the repository has at least two themes.
        frameList = ThemeRepository.toIds(ThemeRepository.getThemes().get(0).getItems());
        setupFrameRecycler();
    }

    /**
     * Runs only with more than one frame. Example with the numbers above: 1920 - (300 + 270 +
     * 1080) = 270 px of height.
     */
    private void setupFrameRecycler() {
        if (frameList.size() > 1) {
            checkDataText.setVisibility(View.GONE);
            // The recycler gets the screen height minus two 50 dp bars, the video height and
            // halfPadding. This is roughly what is left below the preview.
            int height = (Dimens.screenHeight - (dpToPx(50) * 2 + halfPadding + Dimens.videoHeight));
            RecyclerView recyclerFrame = (RecyclerView) findViewById(R.id.recycler_frame_video);
            recyclerFrame.getLayoutParams().height = height;
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            frameAdapter = new ThumbnailAdapter(this, frameList, height, false);
            recyclerFrame.setLayoutManager(linearLayoutManager);
            recyclerFrame.setItemAnimator(new DefaultItemAnimator());
            recyclerFrame.setAdapter(frameAdapter);
        }
    }

    /**
     * The delete button starts hidden when no music is set; change and delete both report to
     * onClick.
     */
    private void initMusicViews() {
        findViewById(R.id.rlAddMusic).setOnClickListener(this);
        changeMusicButton = (Button) findViewById(R.id.btnMusicChange);
        deleteMusicButton = (Button) findViewById(R.id.btnDeleteMusic);
        deleteMusicButton.setOnClickListener(this);
        if (!hasMusic) {
            deleteMusicButton.setVisibility(View.GONE);
        }
        changeMusicButton.setOnClickListener(this);
        songNameText = (TextView) findViewById(R.id.txt_playesongname);
        artistNameText = (TextView) findViewById(R.id.txt_songartistname);
        bottomSlideImage = (ImageView) findViewById(R.id.img_bottom_slideone);
    }

    /**
     * Like loadFrames, but for the second theme, and its recycler is set up whatever the list
     * size.
     */
    private void loadFilters() {
        filterList.clear();
        filterList = ThemeRepository.toIds(ThemeRepository.getThemes().get(1).getItems());
        setupFilterRecycler();
    }

    private void setupFilterRecycler() {
        int height = (Dimens.screenHeight - (dpToPx(50) * 2 + halfPadding + Dimens.videoHeight));
        RecyclerView recyclerFilter = (RecyclerView) findViewById(R.id.recycler_filter_video);
        recyclerFilter.getLayoutParams().height = height;
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        filterAdapter = new ThumbnailAdapter(this, filterList, height, true);
        recyclerFilter.setLayoutManager(linearLayoutManager);
        recyclerFilter.setItemAnimator(new DefaultItemAnimator());
        recyclerFilter.setAdapter(filterAdapter);
    }

    /**
     * With at most one frame, the check-data text is shown instead; tapping it reloads both lists.
     */
    private void showFrameTab() {
        if (frameList.size() > 1) {
            checkDataText.setVisibility(View.GONE);
            frameAppBar.setVisibility(View.VISIBLE);
            frameAppBar.bringToFront();
        } else {
            checkDataText.setVisibility(View.VISIBLE);
            checkDataText.bringToFront();
        }
    }

    /**
     * The music panel is always available, whatever the list sizes.
     */
    private void showMusicTab() {
        musicLayout.setVisibility(LinearLayout.VISIBLE);
        musicLayout.bringToFront();
    }

    /**
     * Same rule as showFrameTab, applied to filterList.
     */
    private void showEffectTab() {
        if (filterList.size() > 1) {
            checkDataText.setVisibility(View.GONE);
            effectAppBar.setVisibility(View.VISIBLE);
            effectAppBar.bringToFront();
        } else {
            checkDataText.setVisibility(View.VISIBLE);
            checkDataText.bringToFront();
        }
    }

    /**
     * Renders the images in the image directory into the temp slide video as action 111, with the
     * transition time from the intent (1 second by default).
     */
    private void createSlideVideo() {
        StorageUtils.prepareDirectory(StorageUtils.getTempDir());
        // The frame count comes from the files in the image directory. listFiles() returns null
        // if the directory does not exist, and this line then throws.
        int inputFrameSize = new File(StorageUtils.getImageDir()).listFiles().length;
        Log.e(TAG, "Size input frame: " + inputFrameSize);
        float transitionTime = getIntent().getFloatExtra(SortAndEditActivity.EXTRA_DURATION, 1f);

        slideVideoPath = StorageUtils.getTempDir() + "/.slide_video_tmp.mp4";
        // One file is encoded as a still from .0.jpg; any other count uses the numbered pattern
        // .%d.jpg, for example .0.jpg to .4.jpg for five files.
        if (inputFrameSize == 1) {
            runFFmpeg(FFmpegCommands.imageToVideo(StorageUtils.getImageDir() + "/.0.jpg",
                    slideVideoPath, transitionTime, videoSize), 111);
        } else {
            runFFmpeg(FFmpegCommands.imageSequenceToVideo(transitionTime,
                    StorageUtils.getImageDir() + "/.%d.jpg",
                    slideVideoPath, videoSize), 111);
        }
    }

    /**
     * Uses the runner singleton with the application context, then loads the binary; either kind
     * of load failure shows the unsupported dialog.
     */
    private void initFFmpeg() {
        ffmpeg = FFmpegRunner.getInstance(getApplicationContext());
        checkFFmpegSupport();
    }

    private void checkFFmpegSupport() {
        try {
            ffmpeg.loadBinary(new UnsupportedDeviceListener());
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * An asynchronous load failure leads to the same dialog as the thrown exception.
     */
    class UnsupportedDeviceListener extends OnLoadCallback {
        @Override
        public void onFailure() {
            showUnsupportedDialog();
        }
    }

    /**
     * Reselecting a tab brings its panel back to the front.
     */
    class TabSelectListener implements TabLayout.OnTabSelectedListener {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            selectedTab = tab.getPosition();
            showSelectedTab();
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {

        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            showSelectedTab();
        }
    }

    /**
     * The dialog cannot be cancelled, so its OK button, which closes the activity, is the only way
     * out.
     */
    private void showUnsupportedDialog() {
        new MaterialDialog.Builder(this)
                .title(getString(R.string.device_not_supported))
                .content(getString(R.string.device_not_supported_message))
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive(new ExitListener())
                .show();
    }

    class DismissListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            dialog.dismiss();
        }
    }

    class ExitListener implements MaterialDialog.SingleButtonCallback {
        @Override
        public void onClick(MaterialDialog dialog, DialogAction which) {
            finish();
        }
    }

    /**
     * Writes to a fixed hidden temp path as action 112; called directly for a long enough song, or
     * after the merge of action 110.
     */
    public void addAudioToVideo(String videoPath, String audioPath) {
        audioVideoPath = StorageUtils.getTempDir() + "/.audio_video_tmp.mp4";
        runFFmpeg(FFmpegCommands.addAudio(videoPath, audioPath, audioVideoPath), 112);
    }

    /**
     * The final file goes to the output dir under the user's name, and action 113 then opens it.
     */
    public void addFrameToVideo(String videoPath, String outputName) {
        frameOutputPath = StorageUtils.getOutputDir() + "/" + outputName + ".mp4";
        Log.e(TAG, "frameCurrentPath create = " + frameCurrentPath);
        runFFmpeg(FFmpegCommands.addFrame(videoPath, frameCurrentPath, frameOutputPath), 113);
    }

    /**
     * Reads the duration in milliseconds as text and parses it; a missing value makes
     * Long.parseLong throw NumberFormatException.
     */
    public long getVideoDuration(String videoPath) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(VideoMakerActivity2.this, Uri.fromFile(new File(videoPath)));
        String duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        try {
            mediaMetadataRetriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Long.parseLong(duration);
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    @Override
    public void onSaveClicked() {
        showNameDialog();
    }

    /**
     * Values are the tab positions that initTabs creates.
     */
    enum ToolTab {
        FRAME(0),
        MUSIC(1),
        EFFECT(2);

        public int value;

        ToolTab(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The song comes from the MusicPlayer singleton, not from the intent; the intent only has
        // to be present with RESULT_OK.
        if (data != null && resultCode == Activity.RESULT_OK) {
            if (requestCode == 3) {
                Song audio = MusicPlayer.getInstance().getCurrentSong();
                if (audio != null) {
                    setMusicInfo(audio);
                    long musicDuration = Long.parseLong(audio.getDuration());
                    // A shorter song is repeated loopTime + 1 times. Example: video 10000 ms, song
                    // 3000 ms gives loopTime 3 and 4 copies, 12000 ms. A song at least as long as
                    // the video is added as it is.
                    if (musicDuration < videoDuration) {
                        // Repeat the song until it covers the whole video
                        int loopTime = (int) (videoDuration / musicDuration);
                        ArrayList<String> listMusicPath = new ArrayList<String>();
                        for (int i = 0; i <= loopTime; i++) {
                            listMusicPath.add(audio.getPath());
                        }
                        try {
                            mergeVideoClips(listMusicPath, audio.getName());
                        } catch (Throwable t) {
                            t.printStackTrace();
                        }
                    } else {
                        addAudioToVideo(slideVideoPath, audio.getPath());
                    }
                }
            }
        }
        // Called for every result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Closes directly instead of using the default back handling.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rlAddMusic:
                openMusicPicker();
                break;
            case R.id.btnMusicChange:
                openMusicPicker();
                break;
            case R.id.btnDeleteMusic:
                // Removing music goes back to the slide video without restarting playback; the
                // audio temp file is kept.
                deleteMusicButton.setVisibility(View.GONE);
                changeMusicButton.setVisibility(View.VISIBLE);
                setMusicInfo(null);
                videoView.setVideoPath(slideVideoPath);
                hasMusic = false;
                break;
            case R.id.tvCheckData:
                // Reloads both lists so the panels can be shown after data appears.
                loadFilters();
                loadFrames();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dimens is initialised before anything else, because halfPadding and the recycler heights
        // read its screen and video sizes.
        Dimens.init(this);
        // requestWindowFeature must come before setContentView, or the platform throws.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_maker);

        helper = new MediaHelper(this);
        toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        toolbar.setOnBackClickListener(this).setOnSaveClickListener(this);
        toolbar.setTitle(getString(R.string.video_maker_name));
        halfPadding = (Dimens.screenHeight - (Dimens.videoHeight + dpToPx(50) + dpToPx(50))) / 2;
        // FFmpeg must be set up before initViews, because initViews starts the first FFmpeg
        // command.
        initFFmpeg();
        initViews();
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            // Releases the player when the activity is destroyed.
            videoView.closePlayer();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only if the video is playing; otherwise the previous value stays.
        if (videoView != null && videoView.isPlaying()) {
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes from the saved position and restarts playback.
        if (videoView != null && playbackPosition > 0) {
            videoView.seekTo(playbackPosition);
            videoView.start();
        }
    }

}
