/*
 * Shows a plain yes/no exit dialog and records a "quitSD" analytics event. Only the yes button
 * calls the caller's QuitListener.
 */
package com.miretec.admanagerbase;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

import com.umeng.analytics.MobclickAgent;

public class DefaultQuit {
    private static DefaultQuit quitPopAd;
    private static Dialog dialog;

    /**
     * The instance is created lazily on the first call and then returned on every later call.
     */
    public static DefaultQuit getInstance() {
        if (quitPopAd == null) {
            quitPopAd = new DefaultQuit();
        }
        return quitPopAd;
    }

    /**
     * The dialog is built and shown on the given context, so that context must be able to host a
     * dialog.
     */
    public void show(Context context, final Quit.QuitListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        builder.setTitle(R.string.admanager_exit_title)
                .setMessage(R.string.admanager_exit_msg)
                .setNegativeButton(R.string.admanager_no, new DialogInterface.OnClickListener() {
                    // The no button does nothing beyond the dismissal AlertDialog performs on any
                    // button press.
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {

                    }
                })
                .setPositiveButton(R.string.admanager_yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // onQuit runs before closeQuitDialog, so the listener acts while the
                        // dialog is still open.
                        if (listener != null) {
                            listener.onQuit();
                        }

                        closeQuitDialog();
                    }
                }).show();

        MobclickAgent.onEvent(context, "quitSD");
    }

    public void closeQuitDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
