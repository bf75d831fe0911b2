/*
 * Every event stores the row position on the activity; only a click goes on to update the series
 * resume record through ChannelRepository and then launch a player. The settings choice picks the
 * path: 0 builds an intent for the in-app player from the activity's season state, 1 sends a
 * stream URL to VLC, and 2 sends it to an MX package found by DeviceUtils. When the chosen player
 * is missing, or the choice is any other value, the activity's store dialog is shown.
 */
package app.ui.listeners;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.lanverex.player.activities.SeriesInfoActivity;
import com.lanverex.player.activities.SeriesPlayerActivity;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.Season;

import app.callbacks.CategoryEventListener;
import app.core.VoidResult;
import app.data.AccountSettings;
import app.data.ChannelRepository;
import app.utils.DeviceUtils;

/**
 * Focus and click on a row of the series info screen's episode list. Focus only records the row
 * (dispatchKeyEvent reads it); a click remembers the series as recently watched at this season and
 * episode, then plays the episode in the player chosen in the settings.
 */
public final class EpisodeClickListener implements CategoryEventListener<EpisodeModel, Integer, Boolean, VoidResult> {
    public final SeriesInfoActivity activity;

    public EpisodeClickListener(SeriesInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onEvent(EpisodeModel episode, Integer position, Boolean isClick) {
        // Set before the click check, so focus moves also keep it current.
        activity.episodeFocusPosition = position;
        if (!isClick) {
            return;
        }
        // The resume entry (season and episode of this series) is saved to the settings once the
        // database write is done (SeriesInfoCallbacks.onRefresh).
        ChannelRepository.getInstance().updateSeriesResume(activity.seriesName, true, activity.selectedSeasonPosition, position, new SeriesInfoCallbacks(activity));
        AccountSettings settings = activity.sessionManager;
        int choice = settings.getPlayerChoice();
        if (choice == 0) {
            // The built-in player finds the season's episodes again by series and season name (M3U)
            // or reads them from the settings (Xtream); its resume keys use the same names.
            Season season = activity.seasons.get(activity.selectedSeasonPosition);
            if (!settings.isM3u()) {
                settings.setEpisodes(activity.episodes);
            }
            Intent intent = new Intent(activity, SeriesPlayerActivity.class);
            // position is an Integer; intValue stores it as an int extra, like season_pos.
            intent.putExtra("position", position.intValue());
            intent.putExtra("season_pos", activity.selectedSeasonPosition);
            intent.putExtra("series_name", activity.seriesName);
            intent.putExtra("season_name", season.getName());
            activity.startActivity(intent);
            return;
        }
        // M3U episodes carry their own URL; Xtream URLs are built from the server, the account
        // credentials, the episode id and the container extension.
        String url = settings.isM3u() ? episode.getUrl()
                : com.google.gson.internal.AppUtils.episodeUrl(settings.getServerUrl(), settings.getUsername(), settings.getPassword(), episode.getId(), episode.getContainer_extension());
        // With choice 1 and no VLC found, this falls through: mxPlayer stays null because choice
        // is not 2, so the store dialog is shown for choice 1.
        if (choice == 1 && DeviceUtils.findVlcPlayer(activity) != null) {
            Intent vlcIntent = new Intent(Intent.ACTION_VIEW);
            vlcIntent.setPackage("org.videolan.vlc");
            vlcIntent.setDataAndTypeAndNormalize(Uri.parse(url), "video/*");
            vlcIntent.putExtra("title", episode.getTitle());
            vlcIntent.putExtra("from_start", true);
            vlcIntent.putExtra("position", 90000L);
            vlcIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            start(vlcIntent);
            return;
        }
        // A choice of 3, for example, skips both player branches and reaches
        // showExternalPlayerDialog(3).
        DeviceUtils.AppPackage mxPlayer = choice == 2 ? DeviceUtils.findMxPlayer(activity) : null;
        if (mxPlayer != null) {
            Intent mxIntent = new Intent(Intent.ACTION_VIEW);
            mxIntent.setPackage(mxPlayer.packageName);
            // The MX intent gets an HLS MIME type and no NEW_TASK flag or title, unlike the VLC
            // intent.
            mxIntent.setDataAndType(Uri.parse(url), "application/x-mpegURL");
            start(mxIntent);
            return;
        }
        // The chosen external player is not installed: offer its store page.
        activity.showExternalPlayerDialog(choice);
    }

    /** Starts an external player; a failed launch is only logged, as on the movie screens. */
    private void start(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (Exception e) {
            Log.d("playerError:", String.valueOf(e));
        }
    }
}
