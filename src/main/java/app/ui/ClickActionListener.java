/*
 * Routes a view click to one of several actions chosen by the integer kind given at construction,
 * casting the untyped target to the class that kind expects. Kinds 0 to 2 forward to the player
 * control view and its overlay, 3 hands off to an icon button handler, and 4 to 8 act on
 * activities: toggling an overlay, leaving the playlist screen, finishing a screen or toggling the
 * hidden-categories dialog. Kinds 9, 10 and every other value dismiss a dialog fragment. A target
 * of the wrong class for its kind throws ClassCastException only when a click arrives, not when
 * the listener is built.
 */
package app.ui;

import app.ui.listeners.SeriesCategoryCallback;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import app.helpers.FragmentHelper;
import app.input.IconButtonHandler;
import app.ui.fragments.AccountFragment;
import app.ui.fragments.ConfirmDialogFragment;
import app.ui.fragments.HiddenCategoriesFragment;
import app.ui.fragments.ParentControlFragment;

import com.lanverex.player.activities.CatchUpPlayerActivity;
import com.lanverex.player.activities.ChangePlaylistActivity;
import com.lanverex.player.activities.HomeActivity;
import com.lanverex.player.activities.LiveCatchActivity;
import com.lanverex.player.activities.MovieActivity;
import com.lanverex.player.activities.SeriesActivity;

import java.util.Objects;

/**
 * Click listener whose action depends on {@code kind}.
 */
public final class ClickActionListener implements View.OnClickListener {

    /**
     * Picks the branch taken in onClick; it is final, so one instance always performs the same
     * action.
     */
    public final int kind;
    /**
     * Receiver of the action; its required class depends on kind, and nothing checks it until
     * onClick casts it.
     */
    public final Object target;

    public ClickActionListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                com.google.android.exoplayer2.ui.StyledControlView.clickFullScreenButton((com.google.android.exoplayer2.ui.StyledControlView) target);
                break;
            case 1:
                // The holder supplies both the owning control view and the clicked row, so one
                // listener class serves every settings row.
                com.google.android.exoplayer2.ui.StyledControlView.SettingViewHolder holder = (com.google.android.exoplayer2.ui.StyledControlView.SettingViewHolder) target;
                com.google.android.exoplayer2.ui.StyledControlView controlView = holder.controlView;
                int position = holder.bindingPosition();
                RecyclerView.Adapter adapter;
                // Positions 0 and 1 open a sub menu; any other position closes the popup.
                if (position == 0) {
                    adapter = controlView.playbackSpeedAdapter;
                } else {
                    // The return is needed here as well as for the popup: on this path adapter is
                    // never assigned, so falling through to displaySettingsWindow is not possible.
                    if (position != 1) {
                        controlView.settingsWindow.dismiss();
                        return;
                    }
                    adapter = controlView.audioTrackSelectionAdapter;
                }
                // Both sub menu positions share this anchor. A null settingsButton throws before
                // displaySettingsWindow is called.
                View anchor = controlView.settingsButton;
                Objects.requireNonNull(anchor);
                controlView.displaySettingsWindow(adapter, anchor);
                break;
            case 2:
                ControlOverlay.onViewClicked((ControlOverlay) target, view);
                break;
            case 3:
                ((IconButtonHandler) target).handleClick();
                break;
            case 4:
                CatchUpPlayerActivity playerActivity = (CatchUpPlayerActivity) target;
                // Visibility toggles between GONE and VISIBLE. Showing also drops any pending post
                // of pendingRunnable from handler before onOverlayShown runs; hiding does neither.
                if (playerActivity.overlayLayout.getVisibility() == View.GONE) {
                    playerActivity.overlayLayout.setVisibility(View.VISIBLE);
                    playerActivity.handler.removeCallbacks(playerActivity.pendingRunnable);
                    playerActivity.onOverlayShown();
                } else {
                    playerActivity.overlayLayout.setVisibility(View.GONE);

                }
                break;
            case 5:
                ChangePlaylistActivity playlistActivity = (ChangePlaylistActivity) target;
                // When opened from home, a visible progressBar means a playlist request is in
                // flight, so the click only shows a loading toast; otherwise HomeActivity starts
                // and this activity finishes. When not opened from home, showExitDialog handles
                // the click.
                if (playlistActivity.fromHome) {
                    if (playlistActivity.progressBar.getVisibility() == View.VISIBLE) {
                        Toast.makeText(playlistActivity, playlistActivity.words.getPlaylist_is_loading(), Toast.LENGTH_SHORT).show();
                    } else {
                        Intent homeIntent = new Intent(playlistActivity, HomeActivity.class);
                        playlistActivity.startActivity(homeIntent);
                        playlistActivity.finish();
                    }
                } else {
                    playlistActivity.showExitDialog();
                }
                break;

            case 6:
                LiveCatchActivity liveActivity = (LiveCatchActivity) target;
                liveActivity.finish();
                break;
            case 7:
                MovieActivity movieActivity = (MovieActivity) target;
                movieActivity.finish();
                break;
            case 8:
                SeriesActivity seriesActivity= (SeriesActivity) target;

                androidx.fragment.app.FragmentManager fragmentManager = seriesActivity.getSupportFragmentManager();
                androidx.fragment.app.FragmentTransaction transaction = fragmentManager.beginTransaction();
                // The tag works as a toggle: if a fragment with it exists, it is passed to
                // FragmentHelper with the new transaction; otherwise a new
                // HiddenCategoriesFragment is shown under the same tag, so a second click takes
                // the removal branch.
                androidx.fragment.app.Fragment existing = fragmentManager.findFragmentByTag("fragment_hide_category");
                if (existing != null) {
                    FragmentHelper.removeExisting(transaction, existing);
                } else {
                    HiddenCategoriesFragment hideFragment = HiddenCategoriesFragment.newInstance(seriesActivity, 2);
                    // The callback is assigned before show, so it is already in place when the
                    // fragment is added.
                    hideFragment.callback = new SeriesCategoryCallback(seriesActivity);
                    hideFragment.show(fragmentManager, "fragment_hide_category");
                }
                break;
            case 9:
                ((AccountFragment) target).dismiss();
                break;
            case 10:
                ((ParentControlFragment) target).dismiss();
                break;
            // Any kind above 10 or below 0 lands here and needs a ConfirmDialogFragment target.
            default:
                ((ConfirmDialogFragment) target).dismiss();
        }

    }
}
