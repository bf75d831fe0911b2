/*
 * Realm transaction that copies a saved resume entry onto the stored movie with the same exact
 * name. It sets the recent flag, the progress and the last position as the time. Any mode other
 * than 0 also copies the tmdb id. When no movie matches, nothing is written.
 */
package app.sync;

import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.ResumeModel;

import io.realm.RealmQuery;
import io.realm.Realm;

public final class ResumeMovieTransaction implements Realm.Transaction {
    public final int mode;
    public final ResumeModel resume;

    public ResumeMovieTransaction(ResumeModel resumeModel, int mode) {
        this.mode = mode;
        this.resume = resumeModel;
    }

    @Override
    public final void execute(Realm realm) {
        MovieModel movieModel;
        switch (this.mode) {
            case 0:
                // equalTo on "name" is case-sensitive by default in Realm, and findFirst returns
                // null when no movie matches.
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", resume.getName());
                movieModel = (MovieModel) query.findFirst();
                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setPro(resume.getPro());
                    movieModel.setTime(resume.getLast_position());
                    return;
                }
                return;
            default:
                RealmQuery nameQuery = realm.where(MovieModel.class);
                nameQuery.equalTo("name", resume.getName());
                movieModel = (MovieModel) nameQuery.findFirst();
                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setPro(resume.getPro());
                    movieModel.setTime(resume.getLast_position());
                    // This is the only step the non-zero mode adds over mode 0.
                    movieModel.setTmdb_id(resume.getTmdb_id());
                    return;
                }
                return;
        }
    }
}
