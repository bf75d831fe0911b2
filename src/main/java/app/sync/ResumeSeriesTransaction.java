/*
 * Realm transaction that applies a saved series resume entry to the stored series with the same
 * exact name. It marks that series as recent and copies the season and episode positions. Both
 * modes do the same thing, and a name with no match leaves the data unchanged.
 */
package app.sync;

import com.lanverex.player.models.ResumeSeriesModel;
import com.lanverex.player.models.SeriesModel;

import io.realm.RealmQuery;
import io.realm.Realm;

public final class ResumeSeriesTransaction implements Realm.Transaction {
    public final int mode;
    public final ResumeSeriesModel resume;

    public ResumeSeriesTransaction(ResumeSeriesModel resumeSeriesModel, int mode) {
        this.mode = mode;
        this.resume = resumeSeriesModel;
    }

    @Override
    public final void execute(Realm realm) {
        SeriesModel seriesModel;
        switch (this.mode) {
            case 0:
                // The match is on the exact name, and findFirst returns null when no series has
                // it.
                RealmQuery query = realm.where(SeriesModel.class);
                query.equalTo("name", resume.getName());
                seriesModel = (SeriesModel) query.findFirst();
                if (seriesModel != null) {
                    seriesModel.setIs_recent(true);
                    seriesModel.setSeason_pos(resume.getSeason_pos());
                    seriesModel.setEpisode_pos(resume.getEpisode_pos());
                    return;
                }
                return;
            default:
                RealmQuery nameQuery = realm.where(SeriesModel.class);
                nameQuery.equalTo("name", resume.getName());
                seriesModel = (SeriesModel) nameQuery.findFirst();
                if (seriesModel != null) {
                    seriesModel.setIs_recent(true);
                    seriesModel.setSeason_pos(resume.getSeason_pos());
                    seriesModel.setEpisode_pos(resume.getEpisode_pos());
                    return;
                }
                return;
        }
    }
}
