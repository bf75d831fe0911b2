/*
 * Runs one of several click actions chosen by the kind given at construction, casting the untyped
 * target to the class that kind needs. Kind 0 resets audio track selection on the player behind an
 * audio track adapter, 1 clears an edit field, and 2 toggles the hidden-categories dialog on the
 * movie screen. Kinds 3 and 4 answer dialog fragments through their listeners, and every other
 * kind reports exit to a playback-error dialog's listener. A target that does not match its kind
 * throws ClassCastException on click.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.fire.tv.player.R;
import com.lanverex.player.MainActivity;
import com.lanverex.player.activities.MovieActivity;

import app.helpers.FragmentHelper;
import app.input.ClearTextHandler;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;

import app.ui.fragments.DescriptionFragment;
import app.ui.fragments.YesNoDialogFragment;
import app.ui.fragments.PlaybackErrorDialogFragment;
import app.ui.fragments.HiddenCategoriesFragment;
import app.ui.listeners.MovieCategoryListener;

/**
 * Click listener whose action depends on {@code kind}.
 */
public final class DialogClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; selects the switch branch in onClick.
     */
    public final int kind;
    /**
     * Object whose class must match kind; it is cast only inside onClick.
     */
    public final Object target;

    public DialogClickListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                com.google.android.exoplayer2.ui.StyledControlView.AudioTrackSelectionAdapter trackAdapter = (com.google.android.exoplayer2.ui.StyledControlView.AudioTrackSelectionAdapter) target;
                // Does nothing when player is null or the track-selection command is unavailable.
                if (trackAdapter.controlView.player != null && trackAdapter.controlView.player.isCommandAvailable(Player.COMMAND_SET_TRACK_SELECTION_PARAMETERS)) {
                    // Clears the audio overrides and enables audio tracks again.
                    TrackSelectionParameters parameters = trackAdapter.controlView.player.getTrackSelectionParameters();
                    // buildUpon starts from the current parameters, so only the audio overrides
                    // and the audio disabled flag change and every other selection setting is
                    // kept.
                    trackAdapter.controlView.player.setTrackSelectionParameters(parameters.buildUpon().clearOverridesOfType(C.TRACK_TYPE_AUDIO).setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false).build());
                    // Entry 1 of subTexts is set to the auto label so the settings list matches
                    // the overrides just cleared.
                    trackAdapter.controlView.settingsAdapter.subTexts[1] = trackAdapter.controlView.getResources().getString(R.string.exo_track_selection_auto);
                    // The popup closes only when the reset happened; with no player, or without
                    // the command, it stays open.
                    trackAdapter.controlView.settingsWindow.dismiss();
                }
                break;

            case 1:
                ClearTextHandler clearHandler = (ClearTextHandler) target;
                EditText editText = clearHandler.editText;
                // A null editText skips both the clear and onTextCleared. A null Editable skips
                // only the clear, and onTextCleared still runs.
                if (editText != null) {
                    if (editText.getText() != null) {
                        clearHandler.editText.getText().clear();
                    }
                    clearHandler.onTextCleared();
                }
                break;
            case 2:
                MovieActivity movieActivity = (MovieActivity) target;
                androidx.fragment.app.FragmentManager fragmentManager = movieActivity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // Same toggle as the series screen in ClickActionListener: an existing fragment
                // under the tag is removed, otherwise a new dialog built with 1 and a
                // MovieCategoryListener is shown.
                androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_hide_category");
                if (existing != null) {
                    FragmentHelper.removeExisting(transaction, existing);
                } else {
                    HiddenCategoriesFragment hideFragment = HiddenCategoriesFragment.newInstance(movieActivity, 1);
                    hideFragment.callback = new MovieCategoryListener(movieActivity);
                    hideFragment.show(fragmentManager, "fragment_hide_category");
                }
                break;
            case 3:
                DescriptionFragment finiteStates = (DescriptionFragment) target;
                // The fragment's listener must be a MainActivity.DialogCallback, or the cast
                // throws. Its outer activity is used for the restart, the view intent and onRetry
                // alike.
                MainActivity main3 = ((MainActivity.DialogCallback) finiteStates.listener).outer;
                // Only RESULT_OK takes the restart or view-intent path. Any other code calls
                // onRetry, and dismiss runs after either branch.
                if ((((MainActivity.DialogCallback) finiteStates.listener).resultCode == Activity.RESULT_OK)){
                    // When AppUtils.isTv returns true, MainActivity is started again from the
                    // application context and the process then ends with System.exit. Otherwise a
                    // view intent is started, and any exception from building or starting it is
                    // ignored.
                    if (com.google.gson.internal.AppUtils.isTv(main3)) {
                        Intent intent = new Intent(main3.getApplicationContext(), MainActivity.class);
                        intent.addFlags(268468224);
                        main3.startActivity(intent);
                        System.exit(0);
                    } else {
                        try {
                            Intent intentPlayStore = new Intent(Intent.ACTION_VIEW, Uri.parse(""));
                            intentPlayStore.addFlags(276856832);
                            main3.startActivity(intentPlayStore);
                        } catch (Exception ignored) { } }
                } else { main3.onRetry(); }
                finiteStates.dismiss();
                break;

            case 4:
                YesNoDialogFragment confirmDialog = (YesNoDialogFragment) target;
                // The listener hears onCancel before the dialog is dismissed, the same order
                // MenuClickListener kind 8 uses for onOk.
                confirmDialog.listener.onCancel();
                confirmDialog.dismiss();
                break;
            // Unlike kind 4, the default calls the listener without calling dismiss.
            default:
                PlaybackErrorDialogFragment errorDialog = (PlaybackErrorDialogFragment) target;
                errorDialog.listener.onExit();
        }
    }
}
