/*
 * Loads the saved subtitle size and colours into pending fields and draws them on a preview line.
 * Each button is bound to one of four listener classes, built with this fragment and a kind number
 * that picks the action. The listeners act on the public pending fields and preview views, and
 * keys on the dialog itself go to the key listener.
 */
package app.ui.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.data.AccountSettings;
import app.ui.listeners.DialogKeyListener;

import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;

/**
 * Settings item 12: the subtitle style dialog. It shows the saved size, text colour and background
 * colour on a preview line; the size and colour buttons change the preview and the pending values,
 * and Save (SubtitleSaveListener kind 0) writes them back to the settings the players read.
 */
public class SubtitleSettingsFragment extends DialogFragment {

    /** Line showing the pending style; its text size is set in points (COMPLEX_UNIT_PT). */
    public TextView previewText;
    /** Pending size as "Npx". */
    public TextView sizeText;
    /** Pending size, changed in steps of 2 by the size buttons. */
    public int textSize;
    /** Pending colours as "#AARRGGBB" strings, the form the players parse with Color.parseColor. */
    public String textColor, backgroundColor;
    /** The saved settings, read here and written by SubtitleSaveListener. */
    public AccountSettings settings;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate so the no-title theme applies before the dialog is built.
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_subtitle_settings, container, false);
        // Values are read on every view creation, so a recreated view starts again from the saved
        // settings and drops any unsaved pending changes.
        settings = new AccountSettings(requireContext());
        textSize = settings.getSubtitleSize();
        textColor = settings.getSubtitleTextColor();
        backgroundColor = settings.getSubtitleBackgroundColor();

        TextView header = view.findViewById(R.id.txt_header);
        header.setText(AppUtils.getWords(requireContext()).getSubtitle_settings());
        previewText = view.findViewById(R.id.txt_preview);
        sizeText = view.findViewById(R.id.txt_size);
        // The label shows the raw number with px while the preview uses points; a saved size of 12
        // gives the label 12px and a 12pt preview.
        sizeText.setText(textSize + "px");
        previewText.setTextSize(TypedValue.COMPLEX_UNIT_PT, textSize);
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
        // saved colours must be in a form it accepts.
        previewText.setTextColor(Color.parseColor(textColor));
        previewText.setBackgroundColor(Color.parseColor(backgroundColor));

        // Each listener class serves several unrelated buttons, and the int picks the action:
        // SubtitleSizeColorListener handles size down (0), yellow text (1) and gray background
        // (2), while Save and Cancel are kinds of SubtitleSaveListener and SubtitleSizeUpListener.
        view.findViewById(R.id.btn_size_down).setOnClickListener(new SubtitleSizeColorListener(this, 0));
        view.findViewById(R.id.btn_size_up).setOnClickListener(new SubtitleSizeUpListener(this, 0));
        view.findViewById(R.id.btn_text_white).setOnClickListener(new SubtitleSaveListener(this, 1));
        view.findViewById(R.id.btn_text_yellow).setOnClickListener(new SubtitleSizeColorListener(this, 1));
        view.findViewById(R.id.btn_text_cyan).setOnClickListener(new SubtitleColorPickListener(this, 0));
        view.findViewById(R.id.btn_bg_black).setOnClickListener(new SubtitleSaveListener(this, 2));
        view.findViewById(R.id.btn_bg_gray).setOnClickListener(new SubtitleSizeColorListener(this, 2));
        view.findViewById(R.id.btn_bg_charcoal).setOnClickListener(new SubtitleColorPickListener(this, 1));
        view.findViewById(R.id.btn_bg_none).setOnClickListener(new SubtitleSizeUpListener(this, 1));
        view.findViewById(R.id.btn_save).setOnClickListener(new SubtitleSaveListener(this, 0));
        view.findViewById(R.id.btn_cancel).setOnClickListener(new SubtitleSizeUpListener(this, 2));

        requireDialog().setOnKeyListener(new DialogKeyListener(this, 1));
        return view;
    }
}
