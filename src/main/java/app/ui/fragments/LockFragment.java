/*
 * Shows a PIN entry dialog whose input is capped at four characters. newInstance keeps the
 * expected pin on the instance, and the OK button is wired to ButtonClickHandler kind 4.
 * LockListener declares three outcomes, empty, incorrect and correct, and the public listener
 * field is assigned by the caller rather than by newInstance.
 */
package app.ui.fragments;

import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.ui.ButtonClickHandler;

import com.fire.tv.player.R;

public class LockFragment extends DialogFragment {
    public LockListener listener;
    public String pin;
    public EditText pinInput;
    public Button okButton;

    public interface LockListener {
        void onPinEmpty();
        void onPinIncorrect();
        void onPinCorrect();
    }

    public static LockFragment newInstance(String pin) {
        LockFragment fragment = new LockFragment();
        fragment.pin  = pin;
        return fragment;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_lock, container, false);
        pinInput = view.findViewById(R.id.et_pass);
        okButton = view.findViewById(R.id.btn_ok);
        // LengthFilter(4) drops input past the fourth character, so typing "12345" leaves "1234"
        // in the field.
        pinInput.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(4) });
        // OK handling is left to ButtonClickHandler kind 4.
        okButton.setOnClickListener(new ButtonClickHandler(this, 4));
        return view;
    }
}
