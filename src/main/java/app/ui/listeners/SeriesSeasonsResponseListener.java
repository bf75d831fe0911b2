/*
 * Parses the raw get_series_info reply requested after a Retrofit failure. A "seasons" array is
 * paired with an "episodes" array whose position i holds the episodes for season key i+1. Each
 * season is fetched from the activity by that key, filled with EpisodeModel objects and added in
 * array order. The adapters and lists are then set up as on the other series paths. A failure that
 * escapes the inner catches ends in the no-episode message with focus on back.
 */
package app.ui.listeners;

import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.lanverex.player.activities.SeriesInfoActivity;
import com.lanverex.player.models.EpisodeInfoModel;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.Info;
import com.lanverex.player.models.Season;

import app.data.ActionListener;
import app.data.ChannelRepository;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SeriesSeasonsResponseListener implements ActionListener, Response.Listener {

    @Override
    public final void onResponse(Object response) {
        String body = (String) response;
        // Hidden before parsing, so it stays hidden on failure too.
        activity.progressBar.setVisibility(View.GONE);
        try {
            Gson gson = new Gson();
            JSONObject object = new JSONObject(body);
            JSONArray seasonsArray = object.getJSONArray("seasons");
            activity.seasons = new ArrayList<>();
            // The type token keeps the List<Season> element type, so Gson builds Season objects.
            ArrayList<Season> seasonList = new ArrayList<>(gson.fromJson(seasonsArray.toString(), new SeasonListTypeToken().getType()));
            JSONArray episodesResponse = object.getJSONArray("episodes");
            int next;
            int i;
            // Index i maps to key i+1. For example, an episodes array holding two arrays asks for
            // seasons "1" and "2", in that order.
            for (i = 0; i < episodesResponse.length(); i = next) {
                // Each lookup gets its own copy of the parsed seasons, so adding or removing
                // entries in the list passed in does not change seasonList.
                ArrayList<Season> copiedSeasons = new ArrayList<>(seasonList);
                next = i + 1;
                Season currentSeason = activity.getOrCreateSeason(copiedSeasons, String.valueOf(next));
                try {
                    // If entry i is not an array, the stack trace is printed and the season is
                    // still added without episodes being set here.
                    JSONArray episodeData = episodesResponse.getJSONArray(i);
                    ArrayList<EpisodeModel> episodes = new ArrayList<>();
                    for (int j = 0; j < episodeData.length(); j++) {
                        // These catches take only JSONException. A Gson parse error on an episode
                        // or its info leaves the loops and lands in the outer catch.
                        try {
                            JSONObject jsonObject = episodeData.getJSONObject(j);
                            EpisodeModel episodeModel = gson.fromJson(jsonObject.toString(), EpisodeModel.class);
                            if (jsonObject.has("info")) {
                                try {
                                    Info info = gson.fromJson(jsonObject.getJSONObject("info").toString(), Info.class);
                                    EpisodeInfoModel episodeInfoModel = new EpisodeInfoModel();
                                    episodeInfoModel.setMovie_image(info.getMovie_image());
                                    episodeInfoModel.setPlot(info.getPlot());
                                    episodeInfoModel.setTmdb_id(info.getTmdb_id());
                                    episodeModel.setInfo(episodeInfoModel);
                                } catch (JSONException e) {
                                    Log.e("info error", "info _error");
                                }
                            }
                            episodes.add(episodeModel);
                        } catch (JSONException e) {
                            Log.e("episode error", "episode error");
                        }
                    }
                    currentSeason.setEpisodeModels(episodes);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The season is added once per episodes entry, even when its episodes failed to
                // load.
                activity.seasons.add(currentSeason);
            }
            if (activity.seasons.size() > 0) {
                activity.seasonAdapter.setSeasons(activity.seasons);
                // The saved season is restored, and any index past the end is reset to 0. For
                // example, 4 saved with 2 seasons gives 0.
                activity.selectedSeasonPosition = activity.seriesModel.getSeason_pos();
                if (activity.selectedSeasonPosition > activity.seasons.size() - 1) {
                    activity.selectedSeasonPosition = 0;
                }
                activity.episodes = activity.seasons.get(activity.selectedSeasonPosition).getEpisodeModels();
                activity.episodeAdapter.updateData(activity.episodes, activity.seasons.get(activity.selectedSeasonPosition).getName());
                activity.episodeFocusPosition = 0;
                activity.episodeList.scrollToPosition(0);
                activity.seasonAdapter.selectSeason(activity.selectedSeasonPosition);
                activity.seasonList.setSelectedPosition(activity.selectedSeasonPosition);
                activity.seasonList.requestFocus();
            }
        } catch (Exception e) {
            activity.backButton.setFocusable(true);
            activity.backButton.requestFocus();
            Toast.makeText(activity, activity.words.getNo_episode(), Toast.LENGTH_SHORT).show();
        }
    }

    public SeriesSeasonsResponseListener(SeriesInfoActivity activity) {
        this.activity = activity;
    }

    @Override // app.data.ActionListener
    public final void onRefresh() {
        // Same favorite-series save as SeriesInfoErrorHandler.onRefresh.
        this.activity.sessionManager.setFavoriteSeries(ChannelRepository.getInstance().getFavoriteSeries());
    }

    /**
     * The shared screen whose fields and views this listener fills.
     */
    public final SeriesInfoActivity activity;
}
