/*
 * Delivers the movie info reply to MovieInfoActivity. A successful reply with a body is stored in
 * infoResponse and bound to the screen through bindMovieInfo. Every other path, including an
 * exception while binding, ends in showNoInfo.
 */
package app.ui.listeners;

import com.lanverex.player.activities.MovieInfoActivity;
import com.lanverex.player.models.MovieInfoResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MovieInfoCallback implements Callback<MovieInfoResponse> {

    public final MovieInfoActivity activity;

    public MovieInfoCallback(MovieInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<MovieInfoResponse> call, Response<MovieInfoResponse> response) {
        // A non-2xx reply or an empty body shows no info, as a network failure does.
        if (!response.isSuccessful() || response.body() == null) {
            activity.showNoInfo();
            return;
        }
        // Stored before binding, because bindMovieInfo is given only the activity and so works
        // from its fields.
        activity.infoResponse = response.body();
        try {
            MovieInfoActivity.bindMovieInfo(activity);
        } catch (Exception e) {
            activity.showNoInfo();
        }
    }

    @Override
    public void onFailure(Call<MovieInfoResponse> call, Throwable t) {
        activity.showNoInfo();
    }
}
