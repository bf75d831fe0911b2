/*
 * Shows a title-less dialog for changing the parent password, with fields for the current
 * password, a new one and a confirmation. onCreateView loads the stored password from
 * AccountSettings and attaches watchers that check the inputs once they reach four characters.
 * Both watchers write to the single noMatchText view. OK and Cancel clicks go to MenuClickListener
 * kind 9 and ClickActionListener kind 10, and the back key goes to DialogBackKeyListener kind 2. A
 * response with a true status saves, shows a toast, clears the inputs and closes the dialog.
 */
package app.ui.fragments;

import app.ui.listeners.DialogBackKeyListener;
import app.ui.MenuClickListener;
import app.ui.ClickActionListener;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.fire.tv.player.R;
import com.lanverex.player.apps.TivimateApp;
import com.lanverex.player.models.WordModels;

import app.data.AccountSettings;

import app.network.ApiRequest;

import org.json.JSONObject;

/**
 * Parent-password change view. Network results arrive through ApiRequest.ResponseCallback, and
 * the request-id argument of onResponse is never checked.
 */
public class ParentControlFragment extends DialogFragment implements ApiRequest.ResponseCallback {

    /**
     * Filled from AccountSettings in onCreateView, then compared with the first input and written
     * back in onResponse; it stays "" until the view is created.
     */
    public String currentPassword = "";

    // ── Views ──
    public TextView nameText;
    public TextView passwordLabel;
    public TextView newPasswordLabel;
    public TextView confirmLabel;
    public TextView noMatchText;
    public EditText passwordInput;
    public EditText newPasswordInput;
    public EditText confirmInput;
    public Button okButton;
    public Button cancelButton;

    public WordModels words = new WordModels();
    /**
     * Created in onCreateView, so it stays null if a response arrives before the view exists.
     */
    public AccountSettings store;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_parent, container, false);

        nameText = view.findViewById(R.id.txt_name);
        passwordLabel = view.findViewById(R.id.str_password);
        newPasswordLabel = view.findViewById(R.id.str_new_password);
        confirmLabel = view.findViewById(R.id.str_confirm_password);
        passwordInput = view.findViewById(R.id.et_password);
        newPasswordInput = view.findViewById(R.id.et_new_password);
        confirmInput = view.findViewById(R.id.et_confirm_password);
        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);
        noMatchText = view.findViewById(R.id.txt_no_match);


        // The message starts hidden and is shown only by the watchers below.
        noMatchText.setVisibility(View.GONE);

        okButton.setOnClickListener(new MenuClickListener(this, 9));
        cancelButton.setOnClickListener(new ClickActionListener(this, 10));

        // The account is loaded before the stored parent password is read.
        store = new AccountSettings(getContext());
        store.loadAccount();

        // Get current password
        currentPassword = store.getParentPassword();

        // ── Set texts ──
        words = com.google.gson.internal.AppUtils.getWords(getContext());

        nameText.setText(words.getParent_control());
        passwordLabel.setText(words.getPassword());
        newPasswordLabel.setText(words.getNet_pass());
        confirmLabel.setText(words.getConfirm_password());
        okButton.setText(words.getOk());
        cancelButton.setText(words.getCancel());

        // ── Validation listeners ──

        // Current password validation
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Nothing changes under 4 characters. At exactly 4, the input is compared without
                // case ("abcd" matches "ABCD") and a match hides the message. Anything over 4 is
                // always reported as incorrect.
                int length = s.toString().length();
                String currentInput = s.toString();

                if (length == 4) {
                    if (!currentInput.equalsIgnoreCase(currentPassword)) {
                        noMatchText.setVisibility(View.VISIBLE);
                        noMatchText.setText(words.getPass_incorrect());
                    } else {
                        noMatchText.setVisibility(View.GONE);
                    }
                } else if (currentInput.length() > 4) {
                    noMatchText.setVisibility(View.VISIBLE);
                    noMatchText.setText(words.getPass_incorrect());
                }
            }
        });

        // This watcher shares noMatchText with the one above, so whichever fires last decides what
        // is shown. A matching confirmation can hide an earlier wrong-password message.
        confirmInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                int length = s.toString().length();

                // The confirmation is compared with the new password only when it reaches exactly
                // 4 characters; a match hides the message. Other lengths leave it as it was.
                if (length == 4) {
                    // Reads the new-password field at the moment of typing, so editing the new
                    // password afterward does not run this check again.
                    if (!s.toString().equalsIgnoreCase(newPasswordInput.getText().toString())) {
                        noMatchText.setVisibility(View.VISIBLE);
                        noMatchText.setText(words.getConfirm_pass_not_matched());
                    } else {
                        noMatchText.setVisibility(View.GONE);
                    }
                }
            }
        });

        // requireDialog throws IllegalStateException when the fragment has no dialog, such as when
        // showsDialog is false.
        requireDialog().setOnKeyListener(
                new DialogBackKeyListener(this, 2));

        return view;
    }


    @Override
    public final void onResponse(JSONObject response, int tag) {
        try {
            // A null response, a missing "status" key or a false status returns here without
            // messages, before dismiss is reached.
            if (response==null || !response.has("status") || !response.getBoolean("status")){
                return;
            }
            // Password changed successfully
            store.setParentPassword(currentPassword);
            Toast.makeText(getContext(), words.getParent_pass_changed(), Toast.LENGTH_LONG).show();

            // Reset input fields
            passwordInput.setText("");
            newPasswordInput.setText("");
            confirmInput.setText("");
            // Clearing the inputs fires the watchers with length 0, which changes nothing because
            // neither branch handles lengths under 4.
            dismiss();

        } catch (Exception e) {
            // The log carries only a fixed tag and message, so the exception's details are not
            // recorded. A non-boolean "status" also throws a JSONException that ends here.
            Log.e("response_error","response_error");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }
}
