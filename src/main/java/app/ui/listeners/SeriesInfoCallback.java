/*
 * Handles the Retrofit reply for a series' details and turns it into the season and episode lists
 * of the series info screen. When there is a body, each season gets EpisodeModel copies of its
 * episodes, the adapters are filled and the saved season is selected. An empty season list starts
 * a raw Volley request instead. A network failure starts the same request but routes its reply to
 * SeriesSeasonsResponseListener. A null body shows the no-episode message. Results go into the
 * shared activity's fields, which its adapters and lists read.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.lanverex.player.activities.SeriesInfoActivity;
import com.lanverex.player.models.Episode;
import com.lanverex.player.models.EpisodeInfoModel;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.Info;
import com.lanverex.player.models.InfoSerie;
import com.lanverex.player.models.Season;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SeriesInfoCallback implements Callback<InfoSerie> {
    public final SeriesInfoActivity activity;

    @Override // retrofit2.Callback
    public final void onFailure(Call<InfoSerie> call, Throwable t) {
        // Focus moves to the back button first, so the screen can be left while the second request
        // runs. The spinner is not touched here; SeriesSeasonsResponseListener or
        // SeriesInfoErrorHandler hides it later.
        this.activity.backButton.setFocusable(true);
        this.activity.backButton.requestFocus();
        Objects.requireNonNull(activity);
        RequestQueue queue = Volley.newRequestQueue(activity);
        // This is the same get_series_info query as the empty-season fallback below. It is built
        // from the stored server address, username, password and the activity's seriesId.
        String url = activity.sessionManager.getServerUrl() + "/player_api.php?action=get_series_info&username=" + activity.sessionManager.getUsername() + "&password=" + activity.sessionManager.getPassword() + "&series_id=" + activity.seriesId;
        // On this path the reply goes to SeriesSeasonsResponseListener, which reads a "seasons"
        // array and an "episodes" array indexed by season.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new SeriesSeasonsResponseListener(activity), new SeriesInfoErrorHandler(activity));
        queue.add(stringRequest);
    }

    @Override // retrofit2.Callback
    public final void onResponse(Call<InfoSerie> call, Response<InfoSerie> response) {
        // The spinner is hidden even when the body is null.
        this.activity.progressBar.setVisibility(View.GONE);
        if (response.body() != null) {
            InfoSerie serie = response.body();
            Objects.requireNonNull(activity);
            // The list is replaced rather than appended to, so a repeated response does not double
            // the seasons.
            activity.seasons = new ArrayList<>();
            // The season list is derived from the episodes object using the series' seasons. If
            // the result is null, every UI update is skipped and the method simply returns.
            List<Season> seasonList = serie.getEpisodes().getListSerieDisp(serie.getSeasons());
            if (seasonList != null) {
                if (seasonList.size() > 0) {
                    for (int i = 0; i < seasonList.size(); i++) {
                        Season season = seasonList.get(i);
                        // The season number, not the loop index, picks each season's episodes,
                        // while the order of the list follows seasonList.
                        int seasonNumber = seasonList.get(i).getSeason_number();
                        ArrayList<EpisodeModel> episodes = new ArrayList<>();
                        List<Episode> seasonEpisodes = serie.getEpisodes().getEpisodesBySaison(seasonNumber);
                        for (int j = 0; j < seasonEpisodes.size(); j++) {
                            Episode episode = seasonEpisodes.get(j);
                            // Each Episode is copied field by field into an EpisodeModel, the type
                            // the episode adapter is given.
                            EpisodeModel episodeModel = new EpisodeModel();
                            episodeModel.setTitle(episode.getTitle());
                            episodeModel.setSeason(episode.getSeason());
                            episodeModel.setEpisode_num(episode.getEpisode_num());
                            episodeModel.setId(episode.getId());
                            episodeModel.setContainer_extension(episode.getContainer_extension());
                            EpisodeInfoModel episodeInfoModel = new EpisodeInfoModel();
                            Gson gson = new GsonBuilder().create();
                            if (episode.getInfo() != null) {
                                try {
                                    // Serializing info to JSON and parsing it back turns whatever
                                    // type getInfo returns into an Info. Duration is copied here,
                                    // unlike in the raw-response parsers.
                                    Info info = gson.fromJson(gson.toJson(episode.getInfo()), Info.class);
                                    episodeInfoModel.setTmdb_id(info.getTmdb_id());
                                    episodeInfoModel.setMovie_image(info.getMovie_image());
                                    episodeInfoModel.setPlot(info.getPlot());
                                    episodeInfoModel.setDuration(info.getDuration());
                                } catch (Exception e) {
                                    // The episode keeps an empty info model.
                                }
                            }
                            episodeModel.setInfo(episodeInfoModel);
                            episodes.add(episodeModel);
                        }
                        season.setEpisodeModels(episodes);
                        activity.seasons.add(season);
                    }
                    activity.seasonAdapter.setSeasons(activity.seasons);
                    // Restores the saved season position; only an index past the end is reset. For
                    // example, with 3 seasons a saved position of 5 is above 2, so season 0 is
                    // shown.
                    activity.selectedSeasonPosition = activity.seriesModel.getSeason_pos();
                    if (activity.selectedSeasonPosition > activity.seasons.size() - 1) {
                        activity.selectedSeasonPosition = 0;
                    }
                    // The episode list shows the chosen season and is labelled with that season's
                    // name.
                    activity.episodes = activity.seasons.get(activity.selectedSeasonPosition).getEpisodeModels();
                    activity.episodeAdapter.updateData(activity.episodes, activity.seasons.get(activity.selectedSeasonPosition).getName());
                    activity.episodeFocusPosition = 0;
                    activity.episodeList.scrollToPosition(0);
                    // The season is marked in both the adapter and the grid, and then the season
                    // list takes focus.
                    activity.seasonAdapter.selectSeason(activity.selectedSeasonPosition);
                    activity.seasonList.setSelectedPosition(activity.selectedSeasonPosition);
                    activity.seasonList.requestFocus();
                } else {
                    // No seasons in the parsed response: load the raw series info instead.
                    RequestQueue queue = Volley.newRequestQueue(activity);
                    String url = activity.sessionManager.getServerUrl() + "/player_api.php?action=get_series_info&username=" + activity.sessionManager.getUsername() + "&password=" + activity.sessionManager.getPassword() + "&series_id=" + activity.seriesId;
                    // This fallback's response is parsed by SeriesInfoCallbacks, which expects
                    // "episodes" keyed by season, and its errors go to SeriesInfoErrorHandler.
                    StringRequest stringRequest = new StringRequest(Request.Method.GET, url, new SeriesInfoCallbacks(activity), new SeriesInfoErrorHandler(activity));
                    queue.add(stringRequest);
                }
            }
            // Returning here keeps any non-null body, even one with a null season list, away from
            // the no-episode message below.
            return;
        }
        // Reached only when the body is null.
        this.activity.backButton.setFocusable(true);
        this.activity.backButton.requestFocus();
        Toast.makeText(this.activity, this.activity.words.getNo_episode(), Toast.LENGTH_SHORT).show();
    }

    public SeriesInfoCallback(SeriesInfoActivity activity) {
        this.activity = activity;
    }
}
