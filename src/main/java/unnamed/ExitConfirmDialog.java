/*
 * Builds a fresh AlertDialog on each show() call from the context and cancelable flag fixed at
 * construction. The button and cancel handlers read the listener field only when they fire, so
 * setListener may also be called after show(), as long as the user has not answered yet.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import laxmi.photovideomaker.R;

/**
 * Asks whether to leave the screen and lose the work on it. Leave calls onConfirm; stay (or,
 * when cancelable, back) calls onCancel.
 */
public class ExitConfirmDialog {
    private final Context context;
    private final boolean cancelable;
    private ExitConfirmListener listener;

    public ExitConfirmDialog(Context context, boolean cancelable) {
        this.context = context;
        this.cancelable = cancelable;
    }

    public void setListener(ExitConfirmListener listener) {
        this.listener = listener;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.sort_exit_title)
                .setMessage(R.string.sort_exit_message)
                .setCancelable(cancelable)
                .setPositiveButton(R.string.sort_exit_leave, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, leave only closes the dialog.
                        if (listener != null) {
                            listener.onConfirm();
                        }
                    }
                })
                .setNegativeButton(R.string.sort_exit_stay, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancelling rather than dismissing sends stay through the same
                        // OnCancelListener as back, so both reach onCancel by one path; a plain
                        // dismiss would skip it.
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    }
                })
                .show();
    }
}
