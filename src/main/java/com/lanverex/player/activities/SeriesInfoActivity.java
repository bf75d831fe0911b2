/*
 * Shows one series' details screen: it finds the series record in the local Realm store from the
 * intent extras, fills in the poster, text, rating and favorite state, then loads seasons and
 * episodes. For M3U accounts the episodes are read locally, grouped by season name into the shared
 * static ChannelRepository.seasonMap and pushed into the season and episode adapters. For other
 * accounts a series-info request is sent and SeriesInfoCallback receives the reply. Clicks toggle
 * the favorite, open the trailer or close the screen, while dispatchKeyEvent steers D-pad focus
 * between the back, trailer and favorite buttons and the two lists. Listeners and adapters are
 * built with this activity as an argument, and its fields are public.
 */
package com.lanverex.player.activities;

import app.adapters.EpisodeAdapter;
import app.adapters.SeasonAdapter;
import app.base.BaseActivity;
import app.data.AccountSettings;
import app.data.ChannelRepository;
import app.network.ApiClient;
import app.ui.listeners.DialogCancelListener;
import app.ui.listeners.EpisodeClickListener;
import app.ui.listeners.SeasonSelectionListener;
import app.ui.listeners.PlayerInstallClickListener;
import app.ui.listeners.SeriesInfoCallback;
import app.ui.listeners.SeriesInfoCallbacks;
import app.ui.listeners.SeriesInfoErrorHandler;
import app.ui.listeners.SeriesSeasonsResponseListener;
import app.ui.listeners.EpisodeSelectionTracker;
import app.utils.DeviceUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.fire.tv.player.R;
import com.google.gson.internal.AppUtils;
import com.iarcuschin.simpleratingbar.SimpleRatingBar;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.Season;
import com.lanverex.player.models.SeriesModel;
import com.lanverex.player.models.WordModels;
import com.lanverex.player.view.LiveHorizontalGridView;
import com.lanverex.player.view.LiveVerticalGridView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TreeSet;

public class SeriesInfoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Starts as the series_id extra and is then replaced by the id of the record found, so it is
     * filled even when the record was looked up by name.
     */
    public String seriesId = "";
    public String streamIcon = "";
    public String extraText = "";
    /**
     * Mirrors the favorite button's label; onCreate seeds it from the record and onClick flips it
     * before telling the repository.
     */
    public boolean isFavorite = false;
    public TextView favoriteText, nameText, ratingText, plotText, castText, directorText;
    public ImageView seriesBackground;
    public SimpleRatingBar ratingBar;
    public WordModels words = new WordModels();

    public LiveHorizontalGridView seasonList;
    public LiveVerticalGridView episodeList;
    public RelativeLayout favoriteButton, trailerButton;
    public ImageButton backButton;
    public SeasonAdapter seasonAdapter;
    public EpisodeAdapter episodeAdapter;
    public ProgressBar progressBar;
    /**
     * dispatchKeyEvent reads these: UP leaves the episode list, and LEFT leaves the season list,
     * only when the matching position is 0.
     */
    public int seasonFocusPosition = 0, episodeFocusPosition = 0;
    /**
     * Index into seasons of the season whose episodes are shown; in the M3U path it starts from
     * the record's saved season position.
     */
    public int selectedSeasonPosition = 0;
    public SeriesModel seriesModel;
    public String seriesName;
    public String categoryName;
    public AccountSettings sessionManager;

    /**
     * Seasons built in onCreate for M3U accounts, in display order; episodes holds the list of the
     * selected season.
     */
    public ArrayList<Season> seasons = new ArrayList<>();
    public List<EpisodeModel> episodes = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_series_info);
        DeviceUtils.setupWindow(this);
        sessionManager = new AccountSettings(this);
        words = AppUtils.getWords(this);

        seriesId = getIntent().getStringExtra("series_id");
        // M3U accounts, and intents whose series id is empty, look the record up by the name
        // extra; otherwise it is looked up by series_id.
        seriesModel = sessionManager.isM3u()
                ? (SeriesModel) android.support.v4.media.AppHelpers.findFirst(ChannelRepository.getInstance().realm,
                SeriesModel.class, "name", getIntent().getStringExtra("name"))
                : (seriesId.isEmpty()
                ? (SeriesModel) android.support.v4.media.AppHelpers.findFirst(ChannelRepository.getInstance().realm,
                SeriesModel.class, "name", getIntent().getStringExtra("name"))
                : (SeriesModel) android.support.v4.media.AppHelpers.findFirst(ChannelRepository.getInstance().realm,
                SeriesModel.class, "series_id", seriesId));

        getIntent().getStringExtra("category_id");
        // Taking the id and name from the record keeps them consistent whichever key was used to
        // find it.
        seriesId = seriesModel.getSeries_id();
        seriesName = seriesModel.getName();
        favoriteText = findViewById(R.id.txt_fav);
        seriesBackground = findViewById(R.id.series_bg);
        nameText = findViewById(R.id.txt_name);
        ratingText = findViewById(R.id.txt_rating);
        plotText = findViewById(R.id.txt_description);
        ((TextView) findViewById(R.id.txt_trailer)).setText(words.getTrailer());
        favoriteButton = findViewById(R.id.btn_fav);
        trailerButton = findViewById(R.id.btn_trailer);
        backButton = findViewById(R.id.btn_back);
        favoriteButton.setOnClickListener(this);
        trailerButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        ratingBar = findViewById(R.id.rating_bar);
        TextView castLabel = findViewById(R.id.str_cast);
        castText = findViewById(R.id.txt_cast);
        TextView directorLabel = findViewById(R.id.str_director);
        directorText = findViewById(R.id.txt_director);

        progressBar = findViewById(R.id.progress_bar_series_info);
        // Shown until seasons are ready; in this method only the M3U path hides it again.
        progressBar.setVisibility(View.VISIBLE);

        episodeList = findViewById(R.id.episode_list);
        seasonList = findViewById(R.id.season_list);

        // On TV the custom grids manage focus: no wraparound, focus kept across relayouts, one
        // episode column. Elsewhere plain linear layout managers are used: horizontal for seasons
        // and vertical for episodes.
        if (DeviceUtils.isTv(this)) {
            seasonList.setLoop(false);
            seasonList.setPreserveFocusAfterLayout(true);
            seasonList.setOnChildViewHolderSelectedListener(new SeasonSelectionListener(new View[]{null}));
            episodeList.setLoop(false);
            episodeList.setNumColumns(1);
            episodeList.setPreserveFocusAfterLayout(true);
            episodeList.setOnChildViewHolderSelectedListener(new EpisodeSelectionTracker(new View[]{null}));
        } else {
            seasonList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
            seasonList.setHasFixedSize(true);
            episodeList.setLayoutManager(new LinearLayoutManager(this));
            episodeList.setHasFixedSize(true);
        }

        // Both adapters start empty and are filled once seasons are known, so the lists can be
        // attached before any data exists.
        seasonAdapter = new SeasonAdapter(this, new ArrayList(), new SeriesInfoCallbacks(this));
        seasonList.setAdapter(seasonAdapter);
        episodeAdapter = new EpisodeAdapter(this, new ArrayList(), seriesName, categoryName, new EpisodeClickListener(this));
        episodeList.setAdapter(episodeAdapter);

        streamIcon = seriesModel.getStream_icon();
        // The label names the action the next click will take: remove when already a favorite, add
        // otherwise.
        if (seriesModel.isIs_favorite()) {
            isFavorite = true;
            favoriteText.setText(words.getRemove_favorites());
        } else {
            isFavorite = false;
            favoriteText.setText(words.getAdd_to_favorite());
        }

        // An empty icon string skips the image load and leaves the background as laid out.
        if (!streamIcon.isEmpty()) {
            Glide.with(getApplicationContext())
                    .load(streamIcon)
                    .into(seriesBackground);
        }
        nameText.setText(seriesModel.getName());
        plotText.setText(seriesModel.getPlot());
        castText.setText(seriesModel.getCast());
        directorText.setText(seriesModel.getDirector());
        // If reading or applying the rating throws, the text and the bar both fall back to zero
        // instead of ending onCreate; a rating of 7.5 would show as 7.5/10.
        try {
            ratingText.setText(seriesModel.getRating() + "/10");
            ratingBar.setRating(seriesModel.getRating());
        } catch (Exception e) {
            ratingText.setText("0.0/10");
            ratingBar.setRating(0);
        }

        if (sessionManager.isM3u()) {
            // Episodes are matched on series name, not id, in the local store.
            List<EpisodeModel> episodeModels = ChannelRepository.getInstance()
                    .realm.where(EpisodeModel.class)
                    .equalTo("series_name", seriesName)
                    .findAll();

            ArrayList<EpisodeModel> allEpisodes = new ArrayList<>(episodeModels);
            // The static map is replaced on every creation, so after this loop it holds only the
            // seasons of the series opened last.
            ChannelRepository.seasonMap = new HashMap<>();

            // Group the episodes by their season name
            for (EpisodeModel episode : allEpisodes) {
                String seasonKey = episode.getSeason_name();
                List<EpisodeModel> episodesForSeason = ChannelRepository.seasonMap.get(seasonKey);

                // A season name seen for the first time gets a new list; later episodes with that
                // name are appended, keeping the order the store returned them in.
                if (episodesForSeason == null) {
                    episodesForSeason = new ArrayList<>();
                }
                episodesForSeason.add(episode);
                ChannelRepository.seasonMap.put(seasonKey, episodesForSeason);
            }

            // Season keys are sorted shortest first, then as text, so "Season 2" comes before
            // "Season 10".
            TreeSet<String> seasonNames = new TreeSet<>((a, b) -> a.length() != b.length() ? a.length() - b.length() : a.compareTo(b));
            seasonNames.addAll(ChannelRepository.seasonMap.keySet());
            ArrayList<Season> seasons = new ArrayList<>();

            for (String seasonName : seasonNames) {
                List<EpisodeModel> seasonEpisodes = ChannelRepository.seasonMap.get(seasonName);
                // Each season takes its category from its first episode.
                if (seasonEpisodes != null && seasonEpisodes.size() > 0) {
                    Season season = new Season();
                    season.setName(seasonName);
                    season.setCategory_name(seasonEpisodes.get(0).getCategory_name());
                    season.setEpisodeModels(seasonEpisodes);
                    seasons.add(season);
                }
            }

            // Replaces the field's list with the one just built.
            this.seasons = seasons;
            progressBar.setVisibility(View.GONE);
            if (this.seasons.size() > 0) {
                selectedSeasonPosition = seriesModel.getSeason_pos();
                // A saved position past the end falls back to the first season: with 3 seasons, a
                // saved 5 becomes 0.
                if (selectedSeasonPosition > this.seasons.size() - 1)
                    selectedSeasonPosition = 0;
                seasonAdapter.setSeasons(this.seasons);
                // The episode adapter gets the selected season's episodes and name, and the season
                // adapter and grid are then given the same index so highlight and focus agree.
                episodes = this.seasons.get(selectedSeasonPosition).getEpisodeModels();
                episodeAdapter.updateData(episodes, this.seasons.get(selectedSeasonPosition).getName());
                episodeFocusPosition = 0;
                episodeList.scrollToPosition(0);
                seasonAdapter.selectSeason(selectedSeasonPosition);
                seasonList.setSelectedPosition(selectedSeasonPosition);
                seasonList.requestFocus();
            }
        } else {
            // Other accounts fetch series info from the server with the account credentials; the
            // reply arrives asynchronously through SeriesInfoCallback, so seasons and episodes are
            // not filled in here.
            ApiClient.create(sessionManager.getServerUrl())
                    .getSeriesInfo(sessionManager.getUsername(), sessionManager.getPassword(), seriesId)
                    .enqueue(new SeriesInfoCallback(this));
        }
        // A null or empty trailer key hides the trailer button and rewires focus so that UP from
        // favorite and DOWN from back skip it.
        if (seriesModel.getYoutube() != null && !seriesModel.getYoutube().isEmpty()) {
            trailerButton.setVisibility(View.VISIBLE);
            favoriteButton.setNextFocusUpId(R.id.btn_trailer);
        } else {
            trailerButton.setVisibility(View.GONE);
            favoriteButton.setNextFocusUpId(R.id.btn_back);
            backButton.setNextFocusDownId(R.id.btn_fav);
        }

        // The back button is kept out of normal focus search; dispatchKeyEvent makes it focusable
        // only when UP reaches it and clears that again on DOWN or RIGHT.
        backButton.setFocusable(false);

        seasonList.requestFocus();

    }

    /**
     * Returns the first season in list whose number, as text, equals seasonNumber; otherwise it
     * builds a new Season from that number without adding it to list, so for "3" with no match the
     * new season's number is 3. A non-numeric seasonNumber that matches nothing makes
     * Integer.parseInt throw NumberFormatException.
     */
    public final Season getOrCreateSeason(List<Season> list, String seasonNumber) {
        for (Season season : list) {
            if (seasonNumber.equals(String.valueOf(season.getSeason_number()))) {
                return season;
            }
        }
        return new Season("Season  " + seasonNumber, Integer.parseInt(seasonNumber), "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_fav:
                // The flag and label change at once, before the repository call; removing and
                // adding pass different listener objects.
                if (isFavorite) {
                    isFavorite = false;
                    favoriteText.setText(words.getAdd_to_favorite());
                    ChannelRepository.getInstance().setFavorite(seriesModel.getName(), false, new SeriesSeasonsResponseListener(this));
                } else {
                    isFavorite = true;
                    favoriteText.setText(words.getRemove_favorites());
                    ChannelRepository.getInstance().setFavorite(seriesModel.getName(), true, new SeriesInfoErrorHandler(this));
                }
                break;
            case R.id.btn_trailer:
                String youtubeKey = seriesModel.getYoutube();
                if (youtubeKey == null || youtubeKey.isEmpty()) {
                    Toast.makeText(this, words.getNo_trailer(), Toast.LENGTH_SHORT).show();
                } else if (AppUtils.isTv(this)) {
                    DeviceUtils.AppPackage youtubeApp = DeviceUtils.findYoutubeApp(this);
                    if (youtubeApp != null) {
                        Intent trailerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.youtube.com/watch?v=" + youtubeKey));
                        trailerIntent.setPackage(youtubeApp.packageName);
                        startActivity(trailerIntent);
                    } else {
                        Toast.makeText(this, "Please install youtube App.", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // Elsewhere the app-specific URI scheme is started in a new, cleared task; if
                    // no activity can take it, the exception is caught and the same toast is
                    // shown.
                    try {
                        Intent trailerIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" +
                                youtubeKey));
                        trailerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(trailerIntent);
                    } catch (Exception ex) {
                        Toast.makeText(this, "Please install youtube App.", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    /**
     * Acts only on key-down D-pad events that move focus between regions; any event it does not
     * consume goes on to the default dispatch.
     */
    @Override
    public final boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    // The top action button is the trailer when visible, else favorite; UP from it
                    // moves to the back button, which is made focusable first. UP from favorite
                    // below a visible trailer moves to the trailer, and UP from the first episode
                    // moves to the season list.
                    if ((trailerButton.getVisibility() == View.VISIBLE) ?
                            trailerButton.hasFocus() : favoriteButton.hasFocus()) {
                        backButton.setFocusable(true);
                        backButton.requestFocus();
                        return true;
                    } else if (favoriteButton.hasFocus()) {
                        trailerButton.requestFocus();
                        return true;
                    } else if ((episodeFocusPosition == 0) && episodeList.hasFocus()) {
                        seasonList.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    // DOWN from back returns to the top action button and takes back out of focus
                    // search again.
                    if (backButton.hasFocus()) {
                        backButton.setFocusable(false);
                        (trailerButton.getVisibility() == View.VISIBLE ?
                                trailerButton : favoriteButton).requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    // RIGHT from back goes to the seasons, from either action button to the
                    // episodes, and from the episode list back to the seasons.
                    if (backButton.hasFocus()) {
                        backButton.setFocusable(false);
                        seasonList.requestFocus();
                        return true;
                    } else if (favoriteButton.hasFocus() || trailerButton.hasFocus()) {
                        episodeList.requestFocus();
                        return true;
                    } else if (episodeList.hasFocus()) {
                        seasonList.requestFocus();
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    // LEFT anywhere in the episode list, or at the first season, moves to the
                    // favorite button.
                    if (episodeList.hasFocus() ||
                            (seasonList.hasFocus() && seasonFocusPosition == 0)) {
                        favoriteButton.requestFocus();
                        return true;
                    }
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Asks whether to install an external player. The OK listener receives the player type.
     */
    public final void showExternalPlayerDialog(int playerType) {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(this);
        dialogBuilder.setTitle(words.getInstall_external_player());
        dialogBuilder.setMessage(words.getWant_external_player());
        // Not cancelable, so the dialog closes only through its buttons; the OK listener also gets
        // a fixed 1 next to the player type, and cancel uses a shared listener.
        dialogBuilder.setCancelable(false);

        dialogBuilder.setPositiveButton(words.getOk(), new PlayerInstallClickListener(this,
                playerType, 1));
        dialogBuilder.setNegativeButton(words.getCancel(), DialogCancelListener.seriesCancelListener);
        dialogBuilder.create().show();
    }

}
