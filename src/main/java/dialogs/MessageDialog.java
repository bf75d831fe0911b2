/*
 * Builds its view in onCreate from the constructor's strings. Both buttons are wired to dismiss
 * and the callback to the dismiss listener, so every way of closing goes through one path.
 */
package dialogs;

import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import com.fire.tv.player.R;

/**
 * A message with an OK and a Cancel button (AddPlaylistFragment's "playlist uploaded" notice).
 * Either button closes it; however it closes (either button or BACK), the callback hears of it
 * once, so the caller can move on after the user has seen the message.
 */
public class MessageDialog extends AppCompatDialog {

    /** Told when the message is closed. */
    public interface Callback {
        void onClose();
    }

    public final String message, okText, cancelText;
    public final Callback callback;

    public MessageDialog(Context context, String message, String okText, String cancelText, Callback callback) {
        super(context, R.style.DialogTheme);
        this.message = message;
        this.okText = okText;
        this.cancelText = cancelText;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_message);
        ((TextView) findViewById(R.id.txt_message)).setText(message);
        Button ok = findViewById(R.id.btn_ok);
        Button cancel = findViewById(R.id.btn_cancel);
        ok.setText(okText);
        cancel.setText(cancelText);
        ok.setOnClickListener(v -> dismiss());
        cancel.setOnClickListener(v -> dismiss());
        // callback must be non-null: the dismiss listener calls it without a check, so a null one
        // throws when the dialog closes.
        setOnDismissListener(d -> callback.onClose());
        // Starting focus on OK means a D-pad center or Enter press acts on OK first.
        ok.requestFocus();
    }
}
