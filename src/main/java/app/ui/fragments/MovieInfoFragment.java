package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.l_2;

import com.fire.tv.player.R;
import com.lanverex.player.models.WordModels;

/**
 * Shows the title, description and cover for one movie. The caller sets these fields before the
 * view is built.
 */
public class MovieInfoFragment extends l_2 {

    public String title;
    public String description;
    public String imageUrl;
    public ImageView cover;
    public Context context;
    WordModels words = new WordModels();

    @Override
    public final View C(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_info, container, false);

        WordModels words = com.google.gson.internal.b_2.J(context);

        TextView titleText = view.findViewById(R.id.txt_movie_title);
        TextView descText = view.findViewById(R.id.txt_movie_description);
        cover = view.findViewById(R.id.image_movie_cover);

        titleText.setText(title);
        descText.setText(description);
        // Any exception while starting the cover load is swallowed, so the view is still returned
        // with its text filled in.
        try{
            com.bumptech.glide.c_2
                    .g(this)
                    .q(imageUrl)
                    .g(R.drawable.default_bg)
                    .E(cover);

        } catch (Exception ignored) {}
        return view;
    }

    @Override
    public final void B(Bundle savedInstanceState) {
        super.B(savedInstanceState);
        e0();
    }
}
