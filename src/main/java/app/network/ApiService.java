/*
 * Describes the server's API as Retrofit calls on one endpoint. Each method sends the username and
 * password as query parameters, and the fixed action in its path picks the data. The list calls
 * return categories, channels, movies or series, decoded by the Gson converter that ApiClient
 * installs. The detail calls add a vod_id, series_id or stream_id.
 */
package app.network;

import com.lanverex.player.models.CatchUpEpgResponse;
import com.lanverex.player.models.CategoryModel;
import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.InfoSerie;
import com.lanverex.player.models.LoginResponse;
import com.lanverex.player.models.MovieInfoResponse;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.SeriesModel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The Xtream Codes player API of a playlist's server (Retrofit, Gson). Every call is
 * {@code player_api.php} with the account's username and password; the action selects the data.
 */
public interface ApiService {

    /** Account and server info ({@code user_info.status}, {@code user_info.exp_date}). */
    @GET("player_api.php")
    Call<LoginResponse> fetchInfo(@Query("username") String username, @Query("password") String password);

    /**
     * Retrofit appends the query parameters to the action already in the path, giving
     * player_api.php?action=get_live_categories&username=U&password=P.
     */
    @GET("player_api.php?action=get_live_categories")
    Call<List<CategoryModel>> getLiveCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_vod_categories")
    Call<List<CategoryModel>> getVodCategories(@Query("username") String username, @Query("password") String password);

    @GET("player_api.php?action=get_series_categories")
    Call<List<CategoryModel>> getSeriesCategories(@Query("username") String username, @Query("password") String password);

    /**
     * MainPresenter enqueues this on the main thread and replaces the stored channels with the
     * answer.
     */
    @GET("player_api.php?action=get_live_streams")
    Call<List<EPGChannel>> getLiveStreams(@Query("username") String username, @Query("password") String password);

    /**
     * Run with the blocking execute() inside a background task, unlike the login and live calls,
     * which are enqueued.
     */
    @GET("player_api.php?action=get_vod_streams")
    Call<List<MovieModel>> getVodStreams(@Query("username") String username, @Query("password") String password);

    /**
     * Also run with execute() on a background task. The whole Response, not just its body, is
     * handed to the series transaction.
     */
    @GET("player_api.php?action=get_series")
    Call<List<SeriesModel>> getSeries(@Query("username") String username, @Query("password") String password);

    /** Details of one movie ({@code info.description}, {@code info.releasedate}, ...). */
    @GET("player_api.php?action=get_vod_info")
    Call<MovieInfoResponse> getMovieInfo(@Query("username") String username, @Query("password") String password,
                                         @Query("vod_id") String vodId);

    /** Seasons and the episodes of each season, keyed by season number. */
    @GET("player_api.php?action=get_series_info")
    Call<InfoSerie> getSeriesInfo(@Query("username") String username, @Query("password") String password,
                                  @Query("series_id") String seriesId);

    /** Every EPG listing of a channel, past ones included (the catch-up guide). */
    @GET("player_api.php?action=get_simple_data_table")
    Call<CatchUpEpgResponse> getCatchUpEpg(@Query("username") String username, @Query("password") String password,
                                           @Query("stream_id") String streamId);

    /** The current and next listings of a channel (the live EPG panel). */
    @GET("player_api.php?action=get_short_epg")
    Call<CatchUpEpgResponse> getShortEpg(@Query("username") String username, @Query("password") String password,
                                         @Query("stream_id") String streamId);
}
