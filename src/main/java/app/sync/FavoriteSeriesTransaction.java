/*
 * Realm transaction that flags the SeriesModel with the given exact name as a favorite, or does
 * nothing when none matches.
 */
package app.sync;

import com.lanverex.player.models.SeriesModel;

import io.realm.Realm;

public final class FavoriteSeriesTransaction implements Realm.Transaction {
    public final int mode;
    public final String name;

    public FavoriteSeriesTransaction(String name, int mode) {
        this.mode = mode;
        this.name = name;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.mode) {
            case 0:
                SeriesModel seriesModel = (SeriesModel) android.support.v4.media.AppHelpers.findFirst(realm, SeriesModel.class, "name", name);
                if (seriesModel != null) {
                    seriesModel.setIs_favorite(true);
                    return;
                }
                return;
            // Both branches do the same lookup and update, so the mode does not change the result.
            default:
                SeriesModel series = (SeriesModel) android.support.v4.media.AppHelpers.findFirst(realm, SeriesModel.class, "name", name);
                if (series != null) {
                    series.setIs_favorite(true);
                    return;
                }
                return;
        }
    }
}
