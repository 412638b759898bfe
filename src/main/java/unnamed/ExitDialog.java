/*
 * Shows a two-button AlertDialog whose message is picked once, at construction, from videoSaved.
 * Save and discard forward to the ExitListener, read when clicked, so it may be set after show().
 * Back or a tap outside cancels the dialog without telling the listener, since no cancel listener
 * is set.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import laxmi.photovideomaker.R;

/**
 * Asked when the user leaves the video maker: save the video or discard it. The message says
 * whether the video has been saved already.
 */
public class ExitDialog {
    private final Context context;
    private final boolean videoSaved;
    private ExitListener listener;

    public ExitDialog(Context context, boolean videoSaved) {
        this.context = context;
        this.videoSaved = videoSaved;
    }

    public void setExitListener(ExitListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.vm_exit_title)
                .setMessage(videoSaved ? R.string.vm_exit_saved : R.string.vm_exit_unsaved)
                .setPositiveButton(R.string.vm_exit_save, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, either button only closes the dialog.
                        if (listener != null) listener.onSave();
                    }
                })
                .setNegativeButton(R.string.vm_exit_discard, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) listener.onDiscard();
                    }
                })
                .show();
    }
}
