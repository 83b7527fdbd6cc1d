package com.dalvivex.hidephotovideo.widget;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Builds a plain alert with a title, a message and up to two buttons. A button click calls that
 * button's listener and closes the alert.
 */
public class AppDialog {

    private final Context context;
    private String title;
    private String message;
    private String negativeText;
    private String positiveText;
    private DialogButtonListener negativeListener;
    private DialogButtonListener positiveListener;
    private AlertDialog dialog;

    public AppDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNegativeButton(String text, DialogButtonListener listener) {
        negativeText = text;
        negativeListener = listener;
    }

    public void setPositiveButton(String text, DialogButtonListener listener) {
        positiveText = text;
        positiveListener = listener;
    }

    /**
     * Creates the alert from the values set so far.
     */
    public void build() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context).setTitle(title).setMessage(message);
        // A null text adds no button, but an empty string still adds one.
        if (negativeText != null) {
            // The listener must be non-null whenever its text is set, because it is called without
            // a check.
            builder.setNegativeButton(negativeText, (d, which) -> negativeListener.onClick(this));
        }
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, (d, which) -> positiveListener.onClick(this));
        }
        // Setters called after this have no effect until build() runs again, and show() rebuilds
        // only when no alert exists yet.
        dialog = builder.create();
    }

    /**
     * Shows the alert, building it first if build was not called.
     */
    public void show() {
        if (dialog == null) {
            build();
        }
        dialog.show();
    }

    /**
     * Called when a button is clicked, with the AppDialog that owns it.
     */
    public interface DialogButtonListener {
        void onClick(AppDialog dialog);
    }
}
