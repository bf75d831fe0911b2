/*
 * Shows a title-less dialog with a movie's title, description and cover image. The caller fills
 * the public fields title, description, imageUrl and context before the view is created.
 * onCreateView sets the texts directly and loads the cover through Glide, showing default_bg until
 * the image arrives.
 */
package app.ui.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.fire.tv.player.R;
import com.lanverex.player.models.WordModels;

public class MovieInfoFragment extends DialogFragment {

    public String title;
    public String description;
    public String imageUrl;
    public ImageView cover;
    public Context context;
    WordModels words = new WordModels();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_movie_info, container, false);

        // The loaded word set goes to a local variable and none of the views below use it.
        WordModels words = com.google.gson.internal.AppUtils.getWords(context);

        TextView titleText = view.findViewById(R.id.txt_movie_title);
        TextView descText = view.findViewById(R.id.txt_movie_description);
        cover = view.findViewById(R.id.image_movie_cover);

        titleText.setText(title);
        descText.setText(description);
        // Any exception raised while starting the image load is swallowed, so the dialog still
        // appears with its title and description.
        try{
            // Glide.with(this) binds the request to this fragment's lifecycle, so the load is
            // dropped once the fragment is destroyed.
            com.bumptech.glide.Glide
                    .with(this)
                    .load(imageUrl)
                    .placeholder(R.drawable.default_bg)
                    .into(cover);

        } catch (Exception ignored) {}
        return view;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.DialogTheme);
    }
}
