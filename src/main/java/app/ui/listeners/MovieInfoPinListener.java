package app.ui.listeners;

import android.content.Intent;
import android.widget.Toast;

import com.lanverex.player.activities.MovieActivity;
import com.lanverex.player.activities.MovieInfoActivity;
import com.lanverex.player.models.MovieModel;

import app.ui.fragments.LockFragment;

/**
 * PIN callbacks for a locked movie; only onPinCorrect opens its info screen.
 */
public final class MovieInfoPinListener implements LockFragment.LockListener {

    public final MovieActivity activity;
    public final MovieModel model;

    public MovieInfoPinListener(MovieActivity activity, int position, MovieModel model) {
        this.activity = activity;
        this.model = model;
    }

    @Override
    public void onPinEmpty() {
        Toast.makeText(activity, activity.words.getPut_pin_code(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinIncorrect() {
        Toast.makeText(activity, activity.words.getPin_incorrect(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPinCorrect() {
        // The info screen receives name, stream_id and category_name extras.
        Intent infoIntent = new Intent(activity, MovieInfoActivity.class);
        infoIntent.putExtra("name", model.getName());
        infoIntent.putExtra("stream_id", model.getStream_id());
        // For an M3U playlist the model's own category name is sent; otherwise it
        // is looked up by category_id.
        infoIntent.putExtra("category_name", activity.appSettings.isM3u() ? model.getCategory_name() : activity.getCategoryName(model.getCategory_id()));
        activity.startActivity(infoIntent);
    }
}
