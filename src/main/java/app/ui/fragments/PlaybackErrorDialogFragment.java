/*
 * Shows a title and description from newInstance on the shared fragment_exit layout, relabels its
 * two buttons Exit and Play Next, can hide Play Next, and puts focus on whichever choice is
 * visible. Clicks go to ButtonClickHandler and DialogClickListener, each built with this fragment
 * and kind 5.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.ui.ButtonClickHandler;
import app.ui.DialogClickListener;

import com.fire.tv.player.R;

/**
 * Playback-error prompt with Exit and Play Next buttons. Play Next can be hidden with
 * hidePlayNext.
 */
public class PlaybackErrorDialogFragment extends DialogFragment {
    public Button exitButton;
    public Button playNextButton;
    public TextView descriptionText;
    /**
     * These values are plain fields set by newInstance, not arguments, so a recreated dialog falls
     * back to these defaults: empty texts and Play Next shown.
     */
    public boolean hidePlayNext = false;
    public String title = "";
    public String description = "";
    /**
     * Never assigned or called in this class; the click handlers get the fragment and can reach
     * this public field.
     */
    public ExitListener listener;
    public TextView titleText;

    public interface ExitListener {
        void onExit();
        void onPlayNext();
    }
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called in onCreate, before the dialog is built, so the no-title style applies.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exit, container, false);
        titleText = view.findViewById(R.id.txt_quit);
        descriptionText = view.findViewById(R.id.txt_description);

        titleText.setText(title);
        descriptionText.setText(description);
        exitButton = view.findViewById(R.id.btn_ok);
        // The btn_cancel view serves as the Play Next button.
        playNextButton = view.findViewById(R.id.btn_cancel);

        // These labels are fixed English strings, not taken from WordModels.
        exitButton.setText("Exit");
        playNextButton.setText("Play Next");

        titleText.setAllCaps(true);
        // Focus starts on Play Next when it is shown, and otherwise on Exit, so a hidden button
        // never starts with focus.
        if (this.hidePlayNext) {
            playNextButton.setVisibility(View.GONE);
            exitButton.requestFocus();
        } else {
            playNextButton.requestFocus();
        }
        // Play Next gets its listener even when hidden; a GONE view cannot be focused or clicked.
        playNextButton.setOnClickListener(new ButtonClickHandler(this, 5));
        exitButton.setOnClickListener(new DialogClickListener(this, 5));

        return view;
    }
    public static PlaybackErrorDialogFragment newInstance(String title, String message, boolean hidePlayNext) {
        PlaybackErrorDialogFragment fragment = new PlaybackErrorDialogFragment();
        fragment.title = title;
        fragment.description = message;
        fragment.hidePlayNext = hidePlayNext;
        return fragment;
    }
}
