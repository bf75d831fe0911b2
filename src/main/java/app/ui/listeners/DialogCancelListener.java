/*
 * Dialog button handler that cancels the dialog it is attached to; two shared instances are tagged
 * 0 and 1.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public final class DialogCancelListener implements DialogInterface.OnClickListener {
    public static final DialogCancelListener movieCancelListener = new DialogCancelListener(0);
    public static final DialogCancelListener seriesCancelListener = new DialogCancelListener(1);
    public final int kind;

    public DialogCancelListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Both branches call cancel(), so kind does not change the result, and which is ignored.
        switch (kind) {
            case 0:
                dialog.cancel();
                return;
            default:
                dialog.cancel();
        }
    }
}
