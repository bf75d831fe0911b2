/*
 * Acts as the Volley error listener for series info requests. It also acts as a refresh action
 * that stores the repository's favorite series in the session settings. On error it hides the
 * spinner, moves focus to back and shows the no-episode message.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lanverex.player.activities.SeriesInfoActivity;

import app.data.ActionListener;
import app.data.ChannelRepository;

public final class SeriesInfoErrorHandler implements ActionListener, Response.ErrorListener {
    public final SeriesInfoActivity activity;

    @Override // app.data.ActionListener
    public final void onRefresh() {
        // Favorites are read from the repository singleton and handed to the session on each
        // refresh.
        this.activity.sessionManager.setFavoriteSeries(ChannelRepository.getInstance().getFavoriteSeries());
    }

    @Override // com.android.volley.Response.ErrorListener
    public final void onErrorResponse(VolleyError error) {
        // The spinner is hidden before focus moves to the back button.
        activity.progressBar.setVisibility(View.GONE);
        activity.backButton.setFocusable(true);
        activity.backButton.requestFocus();
        Toast.makeText(activity, activity.words.getNo_episode(), Toast.LENGTH_SHORT).show();
    }

    public SeriesInfoErrorHandler(SeriesInfoActivity activity) {
        this.activity = activity;
    }
}
