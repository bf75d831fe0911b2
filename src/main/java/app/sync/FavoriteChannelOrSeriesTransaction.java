/*
 * Realm transaction that marks one stored record as a favorite by its exact name. Modes 0 and 1
 * look in EPGChannel and any other mode looks in SeriesModel. When no record matches, nothing
 * changes. The flag is written only when a Realm runs the transaction, for example through
 * executeTransaction.
 */
package app.sync;

import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.SeriesModel;

import io.realm.Realm;

public final class FavoriteChannelOrSeriesTransaction implements Realm.Transaction {
    public final int mode;
    public final String name;

    public FavoriteChannelOrSeriesTransaction(String name, int mode) {
        this.mode = mode;
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.mode) {
            case 0:
                // The lookup result is cast to EPGChannel and null-checked. With several channels
                // of the same name, only the returned one is marked.
                EPGChannel epg = (EPGChannel) android.support.v4.media.AppHelpers.findFirst(realm, EPGChannel.class, "name", name);
                if (epg != null) {
                    epg.setIs_favorite(true);
                    return;
                }
                return;
            case 1:
                EPGChannel channel = (EPGChannel) android.support.v4.media.AppHelpers.findFirst(realm, EPGChannel.class, "name", name);
                if (channel != null) {
                    channel.setIs_favorite(true);
                    return;
                }
                return;
            // Any mode other than 0 or 1, such as 2 or -1, targets series.
            default:
                SeriesModel seriesModel = (SeriesModel) android.support.v4.media.AppHelpers.findFirst(realm, SeriesModel.class, "name", name);
                if (seriesModel != null) {
                    seriesModel.setIs_favorite(true);
                    return;
                }
                return;
        }
    }
}
