/*
 * Shows a title, a message and two labelled buttons on the shared fragment_exit layout, and hands
 * each click to a separate handler object built with this fragment. Cancel goes to
 * DialogClickListener kind 4, OK goes to MenuClickListener kind 8, and keys on the dialog go to
 * FragmentKeyListener kind 1.
 */
package app.ui.fragments;

import app.ui.DialogClickListener;
import app.ui.MenuClickListener;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fire.tv.player.R;

/**
 * Two-button confirmation dialog. Title, message and button labels come only from newInstance.
 */
public class YesNoDialogFragment extends DialogFragment {
    public static final int DEFAULT_MODE = 0;
    public Button okButton, cancelButton;
    public TextView titleView, messageView;
    public String title, message, cancelText, okText;
    /**
     * Never assigned in this class; the handler objects get the fragment and can reach this public
     * field.
     */
    public Listener listener;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment YesNoDialogFragment.
     */
    public static YesNoDialogFragment newInstance(String title, String message, String okText, String cancelText) {
        // All four texts are plain fields read in onCreateView. A fragment made without this
        // factory shows null texts.
        YesNoDialogFragment fragment = new YesNoDialogFragment();
        fragment.title = title;
        fragment.message = message;
        fragment.okText = okText;
        fragment.cancelText = cancelText;

        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog exists, so the no-title style applies.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The same layout as the exit prompt: btn_ok carries okText and btn_cancel carries
        // cancelText.
        View view = inflater.inflate(R.layout.fragment_exit, container, false);
        titleView = view.findViewById(R.id.txt_quit);
        messageView = view.findViewById(R.id.txt_description);


        titleView.setText(title);
        messageView.setText(message);


        okButton = view.findViewById(R.id.btn_ok);
        cancelButton = view.findViewById(R.id.btn_cancel);

        cancelButton.setOnClickListener(new DialogClickListener(this, 4));
        okButton.setOnClickListener(new MenuClickListener(this, 8));

        okButton.setText(okText);
        cancelButton.setText(cancelText);
        // Key events on the dialog itself go to this listener, not to the focused button.
        requireDialog().setOnKeyListener(new FragmentKeyListener(this, 1));
        // Focus starts on cancel, so an immediate select press triggers the cancel button's
        // listener.
        cancelButton.requestFocus();
        return view;
    }


    /**
     * Declared for the dialog's users; this class never calls onOk or onCancel itself.
     */
    public interface Listener {
        void onOk();

        void onCancel();
    }
}
