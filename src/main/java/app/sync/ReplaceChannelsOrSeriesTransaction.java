package app.sync;

import com.lanverex.player.models.EPGChannel;
import com.lanverex.player.models.SeriesModel;

import io.realm.d0_2;

import java.util.Collection;

import retrofit2.Response;

/**
 * Mode 0 replaces all EPG channels with the response body. Other modes replace all series.
 */
public final class ReplaceChannelsOrSeriesTransaction implements d0_2.a_2 {
    public final int mode;
    public final Response response;

    public ReplaceChannelsOrSeriesTransaction(Response response2, int i) {
        this.mode = i;
        this.response = response2;
    }

    @Override
    public final void h(d0_2 realm) {
        switch (this.mode) {
            case 0:
                Response response2 = this.response;
                // Old rows are deleted first so they do not stay alongside the new ones.
                realm.S(EPGChannel.class).d().d();
                realm.R((Collection) response2.body());
                break;
            default:
                Response response3 = this.response;
                realm.S(SeriesModel.class).d().d();
                realm.R((Collection) response3.body());
                break;
        }
    }
}
