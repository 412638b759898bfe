/*
 * Builds a slideshow video from the numbered images in the image directory with FFmpeg, plays it,
 * and lets the user add a music track and a border frame before saving it under a chosen name.
 * After the FFmpeg binary loads, initViews ends by starting the slide-video command; each later
 * step (merging repeated song clips, adding audio, adding the frame) goes through
 * runFFmpegCommand, whose operation code picks the success handling, so merge success chains into
 * audio mixing. The temp paths and the hasMusic, hasCustomImage and videoGenerated flags carry
 * state between these callbacks, the music picker, and the save and exit dialogs. Saving either
 * copies the current temp video or renders the frame into the output directory, then opens the
 * preview screen.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;

import laxmi.photovideomaker.gallerynew.ui.ToolbarView;

import unnamed.AdManager;
import unnamed.AppConstants;
import unnamed.BitmapUtils;
import unnamed.Dimens;
import unnamed.DialogAction;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import unnamed.ExitDialog;
import unnamed.ExitListener;
import unnamed.FFmpegCommands;
import unnamed.FFmpegCommandAlreadyRunningException;
import unnamed.FFmpegNotSupportedException;
import unnamed.FFmpegProcessListener;
import unnamed.FFmpegRunner;
import com.bumptech.glide.Glide;
import unnamed.MaterialDialog;
import unnamed.MediaHelper;
import unnamed.MusicPlayer;
import unnamed.OnLoadCallback;
import unnamed.Song;
import unnamed.StorageUtils;
import unnamed.Theme;
import unnamed.ThemeRepository;
import unnamed.ThumbnailAdapter;

public class VideoMakerActivity extends BaseAppCompat implements View.OnClickListener, ToolbarView.OnBackClickListener, ToolbarView.OnSaveClickListener {

    private static final String logTag = VideoMakerActivity.class.getSimpleName();
    /**
     * Path of the concatenated music track written by mergeClips. It is the audio input of
     * operation 112, and that step's success deletes it.
     */
    private String mergeFilePath = null;
    /**
     * Tab position last selected, compared against TabType indexes in showTabContent.
     */
    private int selectedTab = 0;
    /**
     * Length in milliseconds of the slide video, read once operation 111 succeeds. It stays 0
     * until then, so music chosen earlier is never looped.
     */
    private long videoDuration = 0;
    private AppBarLayout frameAppBar;
    private AppBarLayout effectAppBar;
    private TabLayout tabLayout;
    private LinearLayout musicLayout;
    private String sourcePath;
    private String backgroundImagePath = "";
    private ImageView borderView;
    private ProgressDialog progressDialog;
    private TextView checkDataText;
    /**
     * Half of the screen height left over after the video and the two 50 dp bars; computed in
     * onCreate before initViews sizes the panels.
     */
    private int halfPadding = 0;
    /**
     * Set only after audio mixing succeeds and its output exists; saving then uses audioVideoPath
     * instead of slideVideoPath.
     */
    private boolean hasMusic = false;
    /**
     * True while a border image is chosen; saving then renders the frame with FFmpeg instead of
     * copying the file.
     */
    private boolean hasCustomImage = false;
    /**
     * Set once the framed video is written; it changes the exit dialog and lets the save choice
     * close the screen.
     */
    private boolean videoGenerated = false;
    private UniversalVideoView videoView;
    /**
     * Playback position saved in onPause and restored in onResume.
     */
    private int playbackPosition;
    private ImageView albumArtView;
    private Button deleteMusicButton;
    private Button changeMusicButton;
    private TextView songNameText;
    private TextView artistNameText;
    private FFmpegRunner ffmpeg;
    private List<Integer> effectIds = new ArrayList<>();
    private List<Integer> frameIds = new ArrayList<>();
    private ThumbnailAdapter effectAdapter;
    private ThumbnailAdapter frameAdapter;
    private ToolbarView toolbar;
    private String slideVideoPath = null;
    /**
     * Passed to the image-to-video commands as the output size.
     */
    public int videoSize = 620;
    private MediaHelper mediaHelper;
    /**
     * Output of addFrameToVideo, opened in the preview when operation 113 succeeds.
     */
    private String finalVideoPath;
    /**
     * Temp output of addAudioToVideo; null until music has been added once.
     */
    private String audioVideoPath = null;

    /**
     * Shown when the FFmpeg binary cannot be loaded; it cannot be cancelled, and OK closes the
     * activity because no video step can run without FFmpeg.
     */
    private void showUnsupportedDialog() {
        new MaterialDialog.Builder(VideoMakerActivity.this)
                .title(getString(R.string.device_not_supported))
                .content(getString(R.string.device_not_supported_message))
                .cancelable(false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                        finish();
                    }
                })
                .show();
    }

    private void openMusicPicker() {
        // Request code 3 is the case onActivityResult handles for the chosen song.
        startActivityForResult(new Intent(VideoMakerActivity.this, MusicActivity.class), 3);
    }

    /**
     * Asks for a name of up to 30 characters and starts saveVideo with it. An empty name becomes
     * the app name plus the current milliseconds, and spaces are removed, so "My Trip" becomes
     * "MyTrip" and the target is MyTrip.mp4 in the output directory.
     */
    private void showFileNameDialog() {
        new MaterialDialog.Builder(this)
                .title(R.string.type_name_video)
                .inputRange(0, 30, R.color.colorAccent)
                .negativeText(R.string.cancel)
                .input(getString(R.string.app_name), null, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog materialDialog, CharSequence charSequence) {
                        String fileName;
                        if (charSequence.length() == 0) {
                            fileName = getString(R.string.app_name) + System.currentTimeMillis();
                        } else {
                            fileName = charSequence.toString().replace(" ", "");
                        }

                        // The check uses the name after spaces are removed; if that file already
                        // exists the user is told and the dialog opens again, so no existing video
                        // is overwritten.
                        if (new File(StorageUtils.getOutputDir() + "/" + fileName + ".mp4").exists()) {
                            showToast(getString(R.string.type_name_exited));
                            showFileNameDialog();
                        } else {
                            saveVideo(fileName);
                        }
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                materialDialog.dismiss();
            }
        }).show();
    }

    /**
     * Rewrites the concat list in the temp dir with one "file '<path>'" line per clip, then runs
     * the concat command. Each path is wrapped in single quotes, and a quote in the path is
     * written as '\'' so that it stays part of the path.
     */
    private void mergeClips(ArrayList<String> clipPaths, String name) {
        // Removes any earlier list before writing the list for this song.
        StorageUtils.deleteFile(StorageUtils.getTempDir() + "/" + AppConstants.CONCAT_LIST_NAME);
        PrintWriter pWriter = null;
        try {
            pWriter = new PrintWriter(StorageUtils.getTempDir() + "/" + AppConstants.CONCAT_LIST_NAME);
            for (int i = 0; i < clipPaths.size(); i++) {
                // For example, the path /m/it's.mp3 is written as file '/m/it'\''s.mp3'.
                pWriter.write("file '" + clipPaths.get(i).replace("'", "'\\''") + "'");
                pWriter.println();
            }
            pWriter.flush();

            if (pWriter != null) pWriter.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (pWriter != null) pWriter.close();
        }

        // The merged track goes to a hidden file in the output directory named after the cleaned
        // song name.
        mergeFilePath = StorageUtils.getOutputDir() + "/.mergefile." + StorageUtils.cleanName(name);
        String[] command = FFmpegCommands.concat(StorageUtils.getTempDir() + "/" + AppConstants.CONCAT_LIST_NAME, mergeFilePath);
        // Operation 110 keeps the progress dialog open in onFinish, so it stays up while the
        // chained audio step runs.
        final int operation = 110;
        runFFmpegCommand(command, operation);
    }

    // operation: 110 merge music clips, 111 slide video, 112 add audio, 113 add frame
    private void runFFmpegCommand(String[] command, final int operation) {
        // One listener per command; the operation code picks what each callback does. If another
        // command is already running, the exception is only logged, this command does not run and
        // none of its callbacks fire.
        try {
            ffmpeg.execute(command, new FFmpegProcessListener() {
                @Override
                public void onStart() {
                    // Shown only if not already visible, so the merge and the audio step that
                    // follows it share one dialog.
                    if (!progressDialog.isShowing()) {
                        progressDialog.setTitle("Processing");
                        progressDialog.show();
                    }
                }

                @Override
                public void onProgress(String s) {
                    // Operation 110 sets no message and leaves the dialog's current text.
                    switch (operation) {
                        case 113:
                            progressDialog.setMessage(getString(R.string.generating_video));
                            break;
                        case 112:
                            progressDialog.setMessage(getString(R.string.generating_audio));
                            break;
                        case 111:
                            progressDialog.setMessage(getString(R.string.generating_video));
                            break;
                    }
                }

                @Override
                public void onSuccess(String s) {
                    switch (operation) {
                        case 113:
                            videoGenerated = true;
                            openPreview(finalVideoPath);
                            break;
                        case 112:
                            // The output must exist before it is used; then the merged track is
                            // deleted, the mixed video plays, and later saves use it.
                            if (new File(audioVideoPath).exists()) {
                                StorageUtils.deleteFile(mergeFilePath);
                                playVideo(audioVideoPath);
                                hasMusic = true;
                            }
                            break;

                        case 111:
                            Log.e(logTag, "onSuccess: " + s);
                            // The duration read here is what onActivityResult compares the song
                            // length against.
                            if (new File(slideVideoPath).exists()) {
                                playVideo(slideVideoPath);
                                videoDuration = getVideoDuration(slideVideoPath);
                            }
                            break;
                        case 110:
                            // Merge success chains straight into mixing the merged track onto the
                            // slide video.
                            addAudioToVideo(slideVideoPath, mergeFilePath);
                            break;
                    }


                }

                @Override
                public void onFailure(String s) {
                    switch (operation) {
                        case 113:
                            showError("Add Frame to video failure");
                            break;
                        case 112:
                            showError("Add audio to video failure");
                            break;
                        case 111:
                            showToast("Create slide video failure");
                            break;
                        // Merge failure dismisses the dialog itself, because onFinish leaves it
                        // open for operation 110.
                        case 110:
                            showError("Merge video fail");
                            progressDialog.dismiss();
                            break;
                    }

                }

                @Override
                public void onFinish() {
                    // Skipping 110 keeps the dialog through the chained operation 112, whose
                    // onFinish then dismisses it.
                    switch (operation) {
                        case 110:
                            break;
                        default:
                            progressDialog.dismiss();
                            break;
                    }

                }
            });
        } catch (FFmpegCommandAlreadyRunningException e) {
            Log.e(logTag, "FFmpegCommandAlreadyRunningException: " + e.getMessage());
        }

    }

    private void playVideo(String path) {
        videoView.setVideoPath(path);
        videoView.start();
    }

    /**
     * The progress dialog must exist before setupVideoPanel, because generateSlideVideo runs a
     * command whose onStart shows it; checkDataText is assigned before loadFrames uses it.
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

        setupTabs();
        setupMusicViews();
        loadFrames();
        loadEffects();
        setupVideoPanel();
    }

    /**
     * Without a border image the current temp video is copied on a background thread; with one,
     * FFmpeg writes the framed video straight into the output directory.
     */
    private void saveVideo(String fileName) {
        if (!hasCustomImage) {
            showProgress(getString(R.string.str_create_complete));
            new SaveVideoTask(fileName).execute();
        } else {
            if (hasMusic)
                addFrameToVideo(audioVideoPath, fileName);
            else
                addFrameToVideo(slideVideoPath, fileName);
        }
    }

    private void openPreview(String path) {
        Intent intent = new Intent(VideoMakerActivity.this, PreviewVideoActivity.class);
        intent.putExtra(AppConstants.EXTRA_PATH, path);
        startActivity(intent);

        // The interstitial is shown only if it has already loaded; otherwise nothing is shown.
        if (AdManager.interstitial.isLoaded())
            AdManager.interstitial.show();
    }

    private void setupVideoPanel() {
        RelativeLayout viewContainer = (RelativeLayout) findViewById(R.id.rlVideoView);
        // The container takes the shared video height that the panel heights are computed from.
        viewContainer.getLayoutParams().height = Dimens.videoHeight;
        borderView = (ImageView) findViewById(R.id.iv_video_border);

        setupMediaController();

        // Starts building the video as soon as the player is ready to play it.
        generateSlideVideo();
    }

    private void setupMediaController() {
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        UniversalMediaController mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
    }

    /**
     * Tabs are added in the order Theme, Music, Effect so their positions match TabType indexes 0,
     * 1 and 2.
     */
    private void setupTabs() {
        tabLayout = (TabLayout) findViewById(R.id.tabsToolsMenu);

        if (tabLayout != null) {
            tabLayout.setTabTextColors(ContextCompat.getColor(this, R.color.yellow_A400),
                    ContextCompat.getColor(this, R.color.yellow_A400));
            tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.colorAccent));

            //Adding dynamic tabs
            tabLayout.addTab(tabLayout.newTab().setText("Theme"));
            tabLayout.addTab(tabLayout.newTab().setText("Music"));
            tabLayout.addTab(tabLayout.newTab().setText("Effect"));
        }

        // The listener is set even when the layout has no tab view, in which case this line
        // throws.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectedTab = tab.getPosition();
                showTabContent();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Reselecting brings the same panel to the front again after another panel covered
                // it.
                showTabContent();
            }
        });
    }

    /**
     * Panels are never hidden here; the chosen one is made visible and brought to the front over
     * the others.
     */
    private void showTabContent() {
        if (selectedTab == TabType.FRAME.getIndex()) {
            showFrameTab();
            if (AdManager.interstitial.isLoaded()) AdManager.interstitial.show();
        } else if (selectedTab == TabType.MUSIC.getIndex()) {
            showMusicTab();
        } else if (selectedTab == TabType.EFFECT.getIndex()) {
            showEffectTab();
        }
    }

    private void loadFrames() {
        frameIds.clear();
        // Theme 0 supplies the frame items and theme 1 the effect items.
        Theme theme = ThemeRepository.getThemes().get(0);
        frameIds = ThemeRepository.toIds(theme.getItems());

        setupFrameList();
    }

    private void setupFrameList() {
        // The frame list is built only when there is more than one id; otherwise the Theme tab
        // shows checkDataText, which reloads both lists when tapped.
        if (frameIds.size() > 1) {
            checkDataText.setVisibility(View.GONE);
            // With a 1920 px screen, a 1080 px video and 50 dp = 150 px, halfPadding is (1920 -
            // 1380) / 2 = 270, so the panel is 1920 - (300 + 270 + 1080) = 270 px.
            int framePanelHeight = Dimens.screenHeight - ((dpToPx(50) * 2) + halfPadding + Dimens.videoHeight);
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_frame_video);
            recyclerView.getLayoutParams().height = framePanelHeight;
            LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
            mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            // The last argument is false for frames and true for effects.
            frameAdapter = new ThumbnailAdapter(this, frameIds, framePanelHeight, false);
            recyclerView.setLayoutManager(mLayoutManager);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            recyclerView.setAdapter(frameAdapter);
        }
    }

    private void setupMusicViews() {
        findViewById(R.id.rlAddMusic).setOnClickListener(this);
        changeMusicButton = (Button) findViewById(R.id.btnMusicChange);
        deleteMusicButton = (Button) findViewById(R.id.btnDeleteMusic);
        deleteMusicButton.setOnClickListener(this);
        // hasMusic is still false when this runs from onCreate, so the delete button starts
        // hidden.
        if (!hasMusic) deleteMusicButton.setVisibility(View.GONE);
        changeMusicButton.setOnClickListener(this);
        songNameText = (TextView) findViewById(R.id.txt_playesongname);
        artistNameText = (TextView) findViewById(R.id.txt_songartistname);
        albumArtView = (ImageView) findViewById(R.id.img_bottom_slideone);
    }

    private void loadEffects() {
        effectIds.clear();
        Theme theme = ThemeRepository.getThemes().get(1);
        effectIds = ThemeRepository.toIds(theme.getItems());

        setupEffectList();
    }

    /**
     * Unlike the frame list, this one is built whatever the number of ids; the Effect tab still
     * shows checkDataText when there is at most one.
     */
    private void setupEffectList() {
        int filterPanelHeight = Dimens.screenHeight - ((dpToPx(50) * 2) + halfPadding + Dimens.videoHeight);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycler_filter_video);
        recyclerView.getLayoutParams().height = filterPanelHeight;
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this);
        mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        effectAdapter = new ThumbnailAdapter(this, effectIds, filterPanelHeight, true);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(effectAdapter);
    }

    private void showFrameTab() {
        if (frameIds.size() > 1) {
            checkDataText.setVisibility(View.GONE);
            frameAppBar.setVisibility(View.VISIBLE);
            frameAppBar.bringToFront();
        } else {
            checkDataText.setVisibility(View.VISIBLE);
            checkDataText.bringToFront();
        }
    }

    private void showMusicTab() {
        musicLayout.setVisibility(View.VISIBLE);
        musicLayout.bringToFront();
    }

    private void showEffectTab() {
        if (effectIds.size() > 1) {
            checkDataText.setVisibility(View.GONE);
            effectAppBar.setVisibility(View.VISIBLE);
            effectAppBar.bringToFront();
        } else {
            checkDataText.setVisibility(View.VISIBLE);
            checkDataText.bringToFront();
        }
    }

    private void generateSlideVideo() {
        StorageUtils.prepareDirectory(StorageUtils.getTempDir());
        // Every file in the image directory is counted, so the choice below assumes it holds only
        // the numbered images.
        int numberOfImage = new File(StorageUtils.getImageDir()).listFiles().length;

        // Seconds per image from the sorting screen, defaulting to 1.
        float duration = getIntent().getFloatExtra(SortAndEditActivity.EXTRA_DURATION, 1);
        slideVideoPath = StorageUtils.getTempDir() + "/" + ".slide_video_tmp.mp4";
        String[] command;
        int operation = 111;
        // One image uses the single-image command on .0.jpg; more than one uses the .%d.jpg
        // numbered pattern.
        if (numberOfImage == 1) {
            String imagePath = StorageUtils.getImageDir() + "/.0.jpg";
            command = FFmpegCommands.imageToVideo(imagePath, slideVideoPath, duration, videoSize);
        } else {
            String imageFormat = StorageUtils.getImageDir() + "/.%d.jpg";
            command = FFmpegCommands.imageSequenceToVideo(duration, imageFormat, slideVideoPath, videoSize);
        }
        runFFmpegCommand(command, operation);
    }

    private void initFFmpeg() {
        // The runner is a singleton tied to the application context, so it outlives this activity.
        ffmpeg = FFmpegRunner.getInstance(this.getApplicationContext());
        checkFFmpegSupport();
    }

    /**
     * Both a load failure reported to the callback and an unsupported device lead to the same
     * closing dialog.
     */
    private void checkFFmpegSupport() {
        try {
            ffmpeg.loadBinary(new OnLoadCallback() {
                @Override
                public void onFailure() {
                    showUnsupportedDialog();
                }
            });
        } catch (FFmpegNotSupportedException e) {
            showUnsupportedDialog();
        }
    }

    /**
     * Fills the music panel from the song and swaps the change button for the delete button. A
     * null song clears only the two texts; the delete click handles the buttons itself.
     */
    public void showMusic(Song song) {
        if (song != null) {

            Glide.with(this)
                    .load("content://media/external/audio/media/" + song.getAlbumId() + "/albumart")
                    .asBitmap()
                    .placeholder(R.drawable.bg_default_album_art)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(albumArtView);

            songNameText.setText(song.getTitle());
            artistNameText.setText(song.getArtist());
            deleteMusicButton.setVisibility(View.VISIBLE);
            changeMusicButton.setVisibility(View.GONE);
        } else {
            songNameText.setText("");
            artistNameText.setText("");
        }
    }

    public void addAudioToVideo(String videoPath, String musicPath) {
        // Every call writes to the same temp file, replacing any earlier mixed video.
        audioVideoPath = StorageUtils.getTempDir() + "/" + ".audio_video_tmp.mp4";
        String[] command = FFmpegCommands.addAudio(videoPath, musicPath, audioVideoPath);
        final int operation = 112;
        runFFmpegCommand(command, operation);
    }

    public void addFrameToVideo(String videoPath, String outputName) {
        // The frame is rendered directly into the output directory under the user's name, so no
        // copy step follows.
        finalVideoPath = StorageUtils.getOutputDir() + "/" + outputName + ".mp4";
        String[] command = FFmpegCommands.addFrame(videoPath, backgroundImagePath, finalVideoPath);
        final int operation = 113;
        runFFmpegCommand(command, operation);
    }

    /**
     * A null path clears the border view and removes the frame from the saved video.
     * backgroundImagePath keeps its earlier value.
     */
    public void setBackgroundImage(String backgroundPath) {
        if (backgroundPath == null) {
            borderView.setImageResource(android.R.color.transparent);
            hasCustomImage = false;
        } else {
            hasCustomImage = true;
            backgroundImagePath = backgroundPath;
            borderView.setImageBitmap(BitmapUtils.decodeFile(backgroundPath));
        }
    }

    /**
     * Returns the duration in milliseconds from the file's metadata; a missing duration makes
     * parseLong throw NumberFormatException.
     */
    public long getVideoDuration(String path) {
        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
        mediaMetadataRetriever.setDataSource(this, Uri.fromFile(new File(path)));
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
        showFileNameDialog();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The song is taken from the MusicPlayer singleton rather than from the returned Intent,
        // but a result Intent is still required.
        if (data != null && resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 3:
                    Song currentSong = MusicPlayer.getInstance().getCurrentSong();
                    if (currentSong != null) {
                        showMusic(currentSong);

                        long songDuration = Long.parseLong(currentSong.getDuration());
                        // A song shorter than the video is repeated and merged before mixing; an
                        // equal or longer one is mixed directly.
                        if (songDuration < videoDuration) {
                            // Both values are long, so this is integer division and the fraction
                            // is dropped.
                            int numberOfClip = (int) (videoDuration / songDuration);
                            ArrayList<String> clips = new ArrayList<>();
                            // The loop adds numberOfClip + 1 copies: a 25000 ms video with a 10000
                            // ms song gives 2, so 3 copies make 30000 ms, enough to cover the
                            // video.
                            for (int i = 0; i <= numberOfClip; i++) {
                                clips.add(currentSong.getPath());
                            }
                            mergeClips(clips, currentSong.getName());
                        } else {
                            addAudioToVideo(slideVideoPath, currentSong.getPath());
                        }
                    }
            }
        }
        // Called for every request code and result, including ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Once the framed video is saved, Save just closes the player and the screen; before that
        // it opens the name dialog.
        ExitListener exitListener = new ExitListener() {
            @Override
            public void onSave() {
                if (videoGenerated) {
                    if (videoView != null) videoView.closePlayer();
                    finish();
                } else
                    showFileNameDialog();
            }

            @Override
            public void onDiscard() {
                if (videoView != null) videoView.closePlayer();
                finish();
            }
        };
        ExitDialog exitDialog;
        // The dialog is built knowing whether a framed video has already been saved.
        if (videoGenerated) {
            exitDialog = new ExitDialog(this, true);
        } else {
            exitDialog = new ExitDialog(this, false);
        }
        exitDialog.setExitListener(exitListener);
        exitDialog.show();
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
                // Removing music reloads the slide video without audio; audioVideoPath stays set,
                // but hasMusic false makes saves use the slide video.
                deleteMusicButton.setVisibility(View.GONE);
                changeMusicButton.setVisibility(View.VISIBLE);
                showMusic(null);
                videoView.setVideoPath(slideVideoPath);
                hasMusic = false;
                break;
            // Tapping the notice reloads both lists.
            case R.id.tvCheckData:
                loadEffects();
                loadFrames();
                break;
        }
    }

    /**
     * Indexes match the order setupTabs adds the tabs.
     */
    enum TabType {
        FRAME(0),
        MUSIC(1),
        EFFECT(2);

        public int index;

        TabType(int index) {
            this.index = index;
        }

        public int getIndex() {
            return index;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dimens is set up before anything reads its screen and video heights.
        Dimens.init(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_video_maker);
        mediaHelper = new MediaHelper(this);

        toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        toolbar.setOnBackClickListener(this).setOnSaveClickListener(this);
        toolbar.setTitle(getString(R.string.video_maker_name));

        // halfPadding must be computed before initViews, because the frame and effect panel
        // heights subtract it.
        int availableHeight = Dimens.screenHeight - (Dimens.videoHeight + dpToPx(50) + dpToPx(50));
        halfPadding = availableHeight / 2;

        // FFmpeg is set up before initViews, since initViews ends by running the slide-video
        // command.
        initFFmpeg();
        initViews();

        AdManager.loadBanner(this, (RelativeLayout) findViewById(R.id.adViewContainer_Banner), AdManager.bannerId);
        AdManager.loadInterstitial(this, AdManager.interstitialUnitId);
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) videoView.closePlayer();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only when playing, so onResume restarts playback only if it was
        // running.
        if (videoView != null && videoView.isPlaying()) {
            playbackPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null && playbackPosition > 0) {
            videoView.seekTo(playbackPosition);
            videoView.start();
        }
    }

    /**
     * Copies the current temp video to the output directory off the UI thread, then hides the
     * progress dialog and opens the preview on the UI thread.
     */
    class SaveVideoTask extends AsyncTask<Void, Void, Void> {
        final private String fileName;

        SaveVideoTask(String fileName) {
            this.fileName = fileName;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            hideProgress();
            openPreview(StorageUtils.getOutputDir() + "/" + fileName + ".mp4");
        }

        @Override
        protected Void doInBackground(Void... params) {
            // hasMusic is read when the task runs, so the copy matches the music state at save
            // time.
            if (hasMusic) sourcePath = audioVideoPath;
            else sourcePath = slideVideoPath;
            StorageUtils.copyFile(sourcePath, StorageUtils.getOutputDir() + "/" + fileName + ".mp4");

            return null;
        }
    }
}
