/*
 * A Realm transaction that empties one table and inserts a fresh list within a single write, so
 * the swap commits as a whole.
 */
package app.events;

import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.EpisodeModel;
import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.SeriesModel;

import java.util.List;

import io.realm.Realm;
import io.realm.RealmModel;

/**
 * Replaces every stored row of one kind with the given list: mode 0 live channels, 1 movies,
 * 2 series, 3 (M3U) episodes.
 */
public final class ListUpdateAction implements Realm.Transaction {

    public final List list;
    public final int mode;

    public ListUpdateAction(List list, int mode) {
        this.list = list;
        this.mode = mode;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void execute(Realm realm) {
        // Any mode other than 0, 1 or 2 selects the episode table; mode 7, for example, also
        // replaces episodes.
        Class<? extends RealmModel> table = mode == 0 ? EPGChannel.class : mode == 1 ? MovieModel.class
                : mode == 2 ? SeriesModel.class : EpisodeModel.class;
        // Deleting first leaves the inserted rows as the only ones; insert writes each item to its
        // own class's table.
        realm.where(table).findAll().deleteAllFromRealm();
        realm.insert(list);
    }
}
