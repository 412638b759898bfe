/*
 * Plays one video whose path arrives as the EXTRA_PATH intent extra, in a player area sized to a
 * square of the screen width, and offers buttons that share that file. onCreate sets up the
 * toolbar, the player and the share listeners, and playback starts at once. onPause and onResume
 * save and restore the playing position. Both back routes close the player before the activity
 * finishes. The share handlers and the lifecycle methods all read the videoPath and videoView
 * fields set in onCreate.
 */
package laxmi.photovideomaker;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.universalvideoview.UniversalMediaController;
import com.universalvideoview.UniversalVideoView;

import laxmi.photovideomaker.gallerynew.ui.ToolbarView;

import unnamed.AppConstants;
import unnamed.Dimens;
import unnamed.AdManager;

public class PreviewVideoActivity extends BaseAppCompat implements View.OnClickListener, ToolbarView.OnBackClickListener, ToolbarView.OnCancelClickListener {
    private static final String TAG = PreviewVideoActivity.class.getSimpleName();
    private UniversalVideoView videoView;
    private String videoPath;
    /**
     * Position in milliseconds saved by onPause. It stays 0 until a pause happens during playback,
     * so onResume skips seeking on the first resume.
     */
    private int currentPosition;

    /**
     * Binds the layout's controller to the player, loads the path and starts playing straight
     * away, so the video runs as soon as the screen opens.
     */
    private void setupVideo(String videoPath) {
        videoView = (UniversalVideoView) findViewById(R.id.videoView);
        UniversalMediaController mediaController = (UniversalMediaController) findViewById(R.id.media_controller);
        videoView.setMediaController(mediaController);
        videoView.setVideoPath(videoPath);
        videoView.start();
    }

    @Override
    public void onHomeClicked() {
        onBackPressed();
    }

    @Override
    public void onBackClicked() {
        onBackPressed();
    }

    /**
     * The player is closed first so playback stops before the activity is popped. The null check
     * covers an intent that never reached setupVideo.
     */
    @Override
    public void onBackPressed() {
        if (videoView != null) {
            videoView.closePlayer();
        }
        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        // Each share button passes the same file, the app name and a link built from
        // Dimens.shareLinkPrefix plus this package name. The three named buttons add a target
        // package; the "more" button uses the overload without one. Taps are ignored while
        // videoPath is null.
        switch (view.getId()) {
            case R.id.btnShareFace:
                if (videoPath != null) {
                    shareVideo(videoPath, getString(R.string.app_name), Dimens.shareLinkPrefix + getPackageName(), AppConstants.PACKAGE_FACEBOOK);
                }
                break;
            case R.id.btnShareInsta:
                if (videoPath != null) {
                    shareVideo(videoPath, getString(R.string.app_name), Dimens.shareLinkPrefix + getPackageName(), AppConstants.PACKAGE_INSTAGRAM);
                }
                break;
            case R.id.btnShareYoutube:
                if (videoPath != null) {
                    shareVideo(videoPath, getString(R.string.app_name), Dimens.shareLinkPrefix + getPackageName(), AppConstants.PACKAGE_YOUTUBE);
                }
                break;
            case R.id.btnShareMore:
                if (videoPath != null) {
                    shareVideo(videoPath, getString(R.string.app_name), Dimens.shareLinkPrefix + getPackageName());
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Dimens.init runs first because Dimens.screenWidth is read below to size the player area.
        Dimens.init(this);
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_preview_video);
        ToolbarView toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        toolbar.setOnBackClickListener(this).setOnCancelClickListener(this);
        toolbar.setTitle(getString(R.string.preview_activity_name));
        toolbar.show();

        RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.rlPlayerVideo);
        ViewGroup.LayoutParams ll = relativeLayout.getLayoutParams();
        // Sets the player area height to the screen width, e.g. a 1080 px wide screen gives a 1080
        // px tall area.
        ll.height = Dimens.screenWidth;

        Intent intent = getIntent();
        if (intent != null) {
            videoPath = intent.getStringExtra(AppConstants.EXTRA_PATH);
            setupVideo(videoPath);
        }

        findViewById(R.id.btnShareFace).setOnClickListener(this);
        findViewById(R.id.btnShareInsta).setOnClickListener(this);
        findViewById(R.id.btnShareYoutube).setOnClickListener(this);
        findViewById(R.id.btnShareMore).setOnClickListener(this);
        setScreenMode(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        AdManager.loadBanner(this, (RelativeLayout) findViewById(R.id.adView), AdManager.previewAdUnit);
    }

    @Override
    protected void onDestroy() {
        if (videoView != null) {
            videoView.closePlayer();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The position is saved only when the video is playing, so a pause made earlier keeps the
        // older saved value.
        if (videoView != null && videoView.isPlaying()) {
            currentPosition = videoView.getCurrentPosition();
            videoView.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (videoView != null) {
            // Seeks back to the saved position and resumes playback. With 0 saved, the player is
            // left as it is.
            if (currentPosition > 0) {
                videoView.seekTo(currentPosition);
                videoView.start();
            }
        }
    }
}
