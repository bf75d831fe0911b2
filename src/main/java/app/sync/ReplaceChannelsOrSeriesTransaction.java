/*
 * Realm transaction that swaps all stored records of one type for a response body's items. Mode 0
 * clears EPGChannel and any other mode clears SeriesModel. The clear and the insert run inside a
 * single transaction.
 */
package app.sync;

import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.SeriesModel;

import io.realm.Realm;

import java.util.Collection;

import retrofit2.Response;

public final class ReplaceChannelsOrSeriesTransaction implements Realm.Transaction {
    public final int mode;
    public final Response response;

    public ReplaceChannelsOrSeriesTransaction(Response response, int mode) {
        this.mode = mode;
        this.response = response;
    }

    @Override
    public final void execute(Realm realm) {
        switch (this.mode) {
            case 0:
                realm.where(EPGChannel.class).findAll().deleteAllFromRealm();
                // The body is cast to a raw Collection, so its items must be Realm objects
                // matching the cleared class.
                realm.insert((Collection) response.body());
                break;
            default:
                realm.where(SeriesModel.class).findAll().deleteAllFromRealm();
                realm.insert((Collection) response.body());
                break;
        }
    }
}
