/*
 * Receives the movie list fetched by a background task. When its size differs from the stored
 * movies, the stored movies are rewritten through a ListUpdateAction transaction. The saved
 * favorite names and resume entries are then applied again, one transaction each. The list goes to
 * the presenter unless it has stopped.
 */
package app.sync;

import com.lanverex.player.models.ResumeModel;

import app.events.ListUpdateAction;
import app.tasks.BackgroundTask;

import io.realm.RealmResults;

import java.util.List;

public final class ListSyncCallback implements BackgroundTask.DataCallback {
    public final MainPresenter owner;
    public final RealmResults storedMovies;
    public final List favoriteNames;
    public final List resumeItems;

    public ListSyncCallback(MainPresenter owner, RealmResults storedMovies, List favoriteNames, List resumeItems) {
        this.owner = owner;
        this.storedMovies = storedMovies;
        this.favoriteNames = favoriteNames;
        this.resumeItems = resumeItems;
    }

    @Override
    public final void onResult(Object result) {
        MainPresenter owner = this.owner;
        RealmResults storedMovies = this.storedMovies;
        List favoriteNames = this.favoriteNames;
        List resumeItems = this.resumeItems;
        List list = (List) result;

        boolean hasFav;
        ListUpdateAction listUpdateAction;

        // Only the counts are compared. With 120 stored and 120 fetched movies, nothing is written
        // even if the titles differ.
        if (storedMovies.size() != list.size()) {
            listUpdateAction = new ListUpdateAction(list, 1);
            // This runs before the favorite and resume transactions below, which look movies up by
            // name in the rewritten data.
            owner.realm.executeTransaction(listUpdateAction);

            hasFav = favoriteNames.size() > 0;

            if (hasFav) {
                // Each element is cast to String, so favoriteNames must hold names. Each name gets
                // its own transaction.
                for (Object name : favoriteNames) {
                    owner.realm.executeTransaction(new FavoriteMovieTransaction((String) name, 0));
                }
            }

            if (resumeItems.size() > 0) {
                for (Object resume : resumeItems) {
                    // Mode 0 restores the recent flag, progress and position, but not the tmdb id.
                    owner.realm.executeTransaction(new ResumeMovieTransaction((ResumeModel) resume, 0));
                }
            }
        }

        // The database writes above happen even when stopped; only the presenter update is
        // skipped.
        if (!owner.stopped) {
            owner.onMoviesLoaded(list);
        }
    }
}
