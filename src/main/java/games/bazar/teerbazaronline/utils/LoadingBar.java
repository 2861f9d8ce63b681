/*
 * A dialog without a title that holds only a spinner; show and dismiss both check isShowing, so
 * repeated or unmatched calls do nothing.
 */
package games.bazar.teerbazaronline.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.ProgressBar;

/** A small progress dialog shown while a request runs. */
public class LoadingBar {
    private final Dialog dialog;

    public LoadingBar(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(new ProgressBar(context));
        // The user cannot close it with Back; only dismiss() removes it.
        dialog.setCancelable(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
