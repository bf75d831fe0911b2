/*
 * Realm transaction that sets the favorite flag on one record found by exact name. Mode 0 and
 * every mode other than 1 look in MovieModel, and mode 1 looks in EPGChannel. A name with no match
 * leaves the data unchanged. ListSyncCallback runs it with mode 0 once per saved favorite movie
 * name.
 */
package app.sync;

import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.MovieModel;

import io.realm.Realm;

public final class FavoriteMovieTransaction implements Realm.Transaction {
    public final int mode;
    public final String name;

    public FavoriteMovieTransaction(String name, int mode) {
        this.mode = mode;
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.mode) {
            case 0:
                MovieModel movieModel = (MovieModel) android.support.v4.media.AppHelpers.findFirst(realm, MovieModel.class, "name", name);
                if (movieModel != null) {
                    movieModel.setIs_favorite(true);
                    return;
                }
                return;
            // Mode 1 marks a channel rather than a movie, even though the class is built around
            // movies.
            case 1:
                EPGChannel epg = (EPGChannel) android.support.v4.media.AppHelpers.findFirst(realm, EPGChannel.class, "name", name);
                if (epg != null) {
                    epg.setIs_favorite(true);
                    return;
                }
                return;
            default:
                MovieModel movie = (MovieModel) android.support.v4.media.AppHelpers.findFirst(realm, MovieModel.class, "name", name);
                if (movie != null) {
                    movie.setIs_favorite(true);
                    return;
                }
                return;
        }
    }
}
