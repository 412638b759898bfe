package laxmi.photovideomaker;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import laxmi.photovideomaker.gallerynew.ui.ToolbarView;

/**
 * Base of every screen: a progress dialog, toasts, the toolbar wiring and sharing of made videos.
 */
public class BaseAppCompat extends AppCompatActivity {
    private static final String TAG = BaseAppCompat.class.getSimpleName();
    private ProgressDialog progressDialog;

    /** Shows a non-cancelable progress dialog with the message, reusing the one already shown. */
    public void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCancelable(false);
        }
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showError(String message) {
        Log.e(TAG, message);
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    /** Converts density-independent pixels to pixels of this display. */
    public int dpToPx(float dp) {
        return Math.round(dp * getResources().getDisplayMetrics().density);
    }

    /** Sets the requested orientation (an ActivityInfo.SCREEN_ORIENTATION_* value). */
    public void setScreenMode(int orientation) {
        setRequestedOrientation(orientation);
    }

    /** Stand-in for the analytics screen report: the name is only logged. */
    public void setScreenName(String name) {
        Log.i(TAG, "screen: " + name);
    }

    /**
     * Finds the toolbar (R.id.mMainToolbar), sets this activity as each listener it implements and
     * shows the toolbar. The name is the screen name reported through setScreenName.
     */
    public void setupToolbar(String screenName) {
        setScreenName(screenName);
        ToolbarView toolbar = (ToolbarView) findViewById(R.id.mMainToolbar);
        if (toolbar == null) {
            return;
        }
        if (this instanceof ToolbarView.OnBackClickListener) {
            toolbar.setOnBackClickListener((ToolbarView.OnBackClickListener) this);
        }
        if (this instanceof ToolbarView.OnSaveClickListener) {
            toolbar.setOnSaveClickListener((ToolbarView.OnSaveClickListener) this);
        }
        if (this instanceof ToolbarView.OnCancelClickListener) {
            toolbar.setOnCancelClickListener((ToolbarView.OnCancelClickListener) this);
        }
        toolbar.show();
    }

    /** Sends the video to the app with the given package; a toast tells when it isn't installed. */
    public void shareVideo(String path, String title, String link, String packageName) {
        Intent intent = buildShareIntent(path, title, link);
        intent.setPackage(packageName);
        if (intent.resolveActivity(getPackageManager()) == null) {
            showToast(getString(R.string.core_app_not_installed));
            return;
        }
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.core_app_not_installed));
        }
    }

    /** Sends the video through the system chooser. */
    public void shareVideo(String path, String title, String link) {
        Intent chooser = Intent.createChooser(buildShareIntent(path, title, link), title);
        try {
            startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            showToast(getString(R.string.core_app_not_installed));
        }
    }

    private Intent buildShareIntent(String path, String title, String link) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
        intent.putExtra(Intent.EXTRA_TEXT, title != null ? title + " " + link : link);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Asks the media scanner to index the saved file so galleries show it. */
    public void notifyFileSaved(String path) {
        MediaScannerConnection.scanFile(this, new String[]{path}, null, null);
    }
}
