/*
 * Loads poster images into grid cards with Glide and keeps the card's logo view in step with the
 * load. The logo is made visible before each load. A listener hides it only when a poster resource
 * is ready and shows it again on failure.
 */
package app.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.fire.tv.player.R;

/**
 * Poster loading for the movie and series grids.
 */
public final class ImageUtils {

    private ImageUtils() {
    }

    /**
     * Loads the poster at url into image with Glide, showing the default background while it
     * loads. The logo view (the app logo on the card) stays visible until a poster is shown, so a
     * card without an icon, or whose icon fails to load, shows the logo instead. Both views are
     * set on every call because the grids reuse their cards.
     */
    public static void loadImage(Context context, ImageView image, String url, final ImageView logo) {
        logo.setVisibility(View.VISIBLE);
        // A null or empty url becomes a null model, which Glide treats as a failed load: the error
        // drawable is shown and onLoadFailed keeps the logo visible.
        Glide.with(context)
                .load(url == null || url.isEmpty() ? null : url)
                .placeholder(R.drawable.default_bg)
                .error(R.drawable.default_bg)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                                                boolean isFirstResource) {
                        logo.setVisibility(View.VISIBLE);
                        // Returning false leaves the failure unhandled, so Glide still puts the
                        // error drawable into image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        logo.setVisibility(View.GONE);
                        // Returning false lets Glide set the poster on image itself; the listener
                        // only hides the logo.
                        return false;
                    }
                })
                .into(image);
    }
}
