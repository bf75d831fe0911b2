package app.sync;

import com.lanverex.player.models.ResumeModel;

import app.events.ListUpdateAction;
import app.tasks.Listeners;

import io.realm.u0;
import io.realm.z_2;

import java.util.List;

/**
 * Writes a fetched movie list into the store and reapplies favorites and resume data.
 */
public final class ListSyncCallback implements Listeners.DataCallback {
    public final MainPresenter owner;
    public final u0 realm;
    public final List favoriteNames;
    public final List resumeItems;

    public ListSyncCallback(MainPresenter owner, u0 realm, List favoriteNames, List resumeItems) {
        this.owner = owner;
        this.realm = realm;
        this.favoriteNames = favoriteNames;
        this.resumeItems = resumeItems;
    }

    @Override
    public final void onResult(Object obj) {
        MainPresenter owner = this.owner;
        z_2 realm = this.realm;
        List favoriteNames = this.favoriteNames;
        List resumeItems = this.resumeItems;
        List list = (List) obj;

        boolean hasFav;
        ListUpdateAction listUpdateAction;

        // The list and the flags are written only when the stored count differs from the fetched
        // count. An equal count leaves the store untouched.
        if (realm.size() != list.size()) {
            listUpdateAction = new ListUpdateAction(list, 1);
            // This is written before the flag transactions, which look rows up by name.
            owner.realm.M(listUpdateAction);

            hasFav = favoriteNames.size() > 0;

            if (hasFav) {
                for (Object name : favoriteNames) {
                    owner.realm.M(new FavoriteMovieTransaction((String) name, 0));
                }
            }

            if (resumeItems.size() > 0) {
                for (Object resume : resumeItems) {
                    owner.realm.M(new ResumeMovieTransaction((ResumeModel) resume, 0));
                }
            }
        }

        // The store update above runs even when the presenter is stopped.
        if (!owner.stopped) {
            owner.onMoviesLoaded(list);
        }
    }
}
