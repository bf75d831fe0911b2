/*
 * Fills the shared fragment_exit layout with the four texts from its public fields and puts focus
 * on the yes button. Yes opens the store page for this app's own package and then dismisses; no
 * only dismisses. The store app is tried first through a market link, with the web page as
 * fallback.
 */
package app.ui.fragments;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fire.tv.player.R;

/**
 * Settings item 14, shown only when the backend reports a newer app version: a yes/no prompt whose
 * yes opens this app's store page (the same market and web addresses as the home screen's rating
 * prompt), where the update is installed. No dismisses the prompt.
 */
public class UpdateDialogFragment extends DialogFragment {

    /** Texts set by SettingItemHandler before the dialog is shown. */
    public String title, message, positiveText, negativeText;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exit, container, false);
        ((TextView) view.findViewById(R.id.txt_quit)).setText(title);
        ((TextView) view.findViewById(R.id.txt_description)).setText(message);
        Button yes = view.findViewById(R.id.btn_ok);
        Button no = view.findViewById(R.id.btn_cancel);
        yes.setText(positiveText);
        no.setText(negativeText);
        // openStorePage runs first and needs the fragment attached, because requireContext throws
        // otherwise.
        yes.setOnClickListener(v -> {
            openStorePage();
            dismiss();
        });
        no.setOnClickListener(v -> dismiss());
        // Focus starts on yes, so pressing select right away opens the store.
        yes.requestFocus();
        return view;
    }

    /** Opens the store app on this package, or the store's web page when no store app is there. */
    private void openStorePage() {
        Context context = requireContext();
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
