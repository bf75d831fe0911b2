/*
 * Serves the series info screen in three roles: reacting to season selection, parsing a raw
 * get_series_info reply into seasons, and saving resume positions. The season handler swaps the
 * episode list to the chosen season and records focus. The response handler expects an "episodes"
 * object with one array per season key. It fills the same activity fields and adapters as the
 * Retrofit path. The refresh handler reads series flagged is_recent from Realm and hands their
 * positions to the session settings.
 */
package app.ui.listeners;

import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lanverex.player.activities.SeriesInfoActivity;
import com.lanverex.player.models.EpisodeInfoModel;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.Info;
import com.lanverex.player.models.ResumeSeriesModel;
import com.lanverex.player.models.Season;
import com.lanverex.player.models.SeriesModel;

import app.callbacks.CategoryEventListener;

import app.data.AccountSettings;
import app.data.ActionListener;
import app.data.ChannelRepository;

import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SeriesInfoCallbacks implements CategoryEventListener, Response.Listener, ActionListener {
    public final SeriesInfoActivity activity;

    @Override // app.callbacks.CategoryEventListener
    public final void onEvent(Object item, Object pos, Object isSelected) {
        // Arguments arrive as Object and are cast. item must be a Season, pos an Integer and
        // isSelected a Boolean, otherwise a ClassCastException is thrown. A null isSelected fails
        // on unboxing.
        Season season = (Season) item;
        Integer position = (Integer) pos;
        Boolean selected = (Boolean) isSelected;
        Objects.requireNonNull(activity);
        // Only a selection changes the episode list; a focus-only event just updates
        // seasonFocusPosition below.
        if (selected) {
            activity.selectedSeasonPosition = position;
            activity.categoryName = season.getName();
            // Only the newly selected row is redrawn.
            activity.seasonAdapter.notifyItemChanged(activity.selectedSeasonPosition);
            activity.episodes = season.getEpisodeModels();
            activity.episodeAdapter.updateData(activity.episodes, activity.categoryName);
            // The episode grid returns to its first row for the new season.
            activity.episodeList.setSelectedPosition(0);
            activity.episodeList.scrollToPosition(0);
        }
        // This is recorded for every event, selected or not.
        activity.seasonFocusPosition = position;
    }

    @Override // com.android.volley.Response.Listener
    public final void onResponse(Object response) {
        String body = (String) response;
        Objects.requireNonNull(activity);
        try {
            Gson gson = new Gson();
            // A body that is not JSON or has no "episodes" object goes to the outer catch and
            // shows the no-episode message.
            JSONObject object = new JSONObject(body);
            JSONObject episodesObject = object.getJSONObject("episodes");
            activity.seasons = new ArrayList<>();
            try {
                Iterator<String> keys = episodesObject.keys();
                // Season numbers count from 1 in iteration order and ignore the key's value. For
                // example, keys "1" and "3" give "Season 1" numbered 1 and "Season 3" numbered 2.
                int currentSeason = 1;
                while (keys.hasNext()) {
                    String key = keys.next();
                    Season season = new Season("Season " + key, currentSeason, "");
                    JSONArray jsonArray = episodesObject.getJSONArray(key);
                    ArrayList<EpisodeModel> episodes = new ArrayList<>();
                    // A bad episode entry is logged and skipped; the rest of the season still
                    // loads.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        try {
                            JSONObject jsonObject = jsonArray.getJSONObject(j);
                            EpisodeModel episodeModel = gson.fromJson(jsonObject.toString(), EpisodeModel.class);
                            if (jsonObject.has("info")) {
                                try {
                                    // Only the image, plot and TMDB id are copied here. If info
                                    // fails to parse, the episode is still kept without this info
                                    // model.
                                    Info info = gson.fromJson(jsonObject.getJSONObject("info").toString(), Info.class);
                                    EpisodeInfoModel episodeInfoModel = new EpisodeInfoModel();
                                    episodeInfoModel.setMovie_image(info.getMovie_image());
                                    episodeInfoModel.setPlot(info.getPlot());
                                    episodeInfoModel.setTmdb_id(info.getTmdb_id());
                                    episodeModel.setInfo(episodeInfoModel);
                                } catch (JSONException | JsonParseException e) {
                                    Log.e("info error", "info _error");
                                }
                            }
                            episodes.add(episodeModel);
                        } catch (JSONException | JsonParseException e) {
                            Log.e("episode error", "episode error");
                        }
                    }
                    season.setEpisodeModels(episodes);
                    activity.seasons.add(season);
                    currentSeason++;
                }
            } catch (Exception e) {
                activity.backButton.setFocusable(true);
                activity.backButton.requestFocus();
                Toast.makeText(activity, activity.words.getNo_episode(), Toast.LENGTH_SHORT).show();
            }
            if (activity.seasons.size() > 0) {
                activity.seasonAdapter.setSeasons(activity.seasons);
                // Same restore as the Retrofit path: a saved position past the last season becomes
                // 0.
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

    @Override // app.data.ActionListener
    public final void onRefresh() {
        // The resume list is built fresh on each refresh; with no is_recent series it is empty.
        AccountSettings accountSettings = this.activity.sessionManager;
        ChannelRepository repository = ChannelRepository.getInstance();
        Objects.requireNonNull(repository);
        ArrayList<ResumeSeriesModel> resumeSeriesModels = new ArrayList<>();
        RealmQuery query = repository.realm.where(SeriesModel.class);
        query.equalTo("is_recent", true);
        RealmResults seriesModels = query.findAll();
        Iterator it = seriesModels.iterator();
        while (it.hasNext()) {
            // Only the name, season position and episode position are carried into each resume
            // entry.
            ResumeSeriesModel resumeSeriesModel = new ResumeSeriesModel();
            SeriesModel seriesModel = (SeriesModel) it.next();
            resumeSeriesModel.setName(seriesModel.getName());
            resumeSeriesModel.setSeason_pos(seriesModel.getSeason_pos());
            resumeSeriesModel.setEpisode_pos(seriesModel.getEpisode_pos());
            resumeSeriesModels.add(resumeSeriesModel);
        }
        accountSettings.saveResumeSeries(resumeSeriesModels);
    }

    public SeriesInfoCallbacks(SeriesInfoActivity activity) {
        this.activity = activity;
    }
}
