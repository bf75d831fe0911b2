package app.sync;

import com.lanverex.player.models.MovieModel;
import com.lanverex.player.models.ResumeModel;

import io.realm.RealmQuery;
import io.realm.Realm;

/**
 * Copies a saved resume state onto the movie with the same name. Mode 0 sets the recent flag, pro
 * and last position. Other modes also copy the tmdb id.
 */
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
                ResumeModel resumeModel = this.resume;
                RealmQuery query = realm.where(MovieModel.class);
                query.equalTo("name", resumeModel.getName());
                movieModel = (MovieModel) query.findFirst();
                // When no movie has that name, nothing is written.
                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setPro(resumeModel.getPro());
                    movieModel.setTime(resumeModel.getLast_position());
                    return;
                }
                return;
            default:
                ResumeModel resumeModel2 = this.resume;
                RealmQuery query2 = realm.where(MovieModel.class);
                query2.equalTo("name", resumeModel2.getName());
                movieModel = (MovieModel) query2.findFirst();
                if (movieModel != null) {
                    movieModel.setIs_recent(true);
                    movieModel.setPro(resumeModel2.getPro());
                    movieModel.setTime(resumeModel2.getLast_position());
                    movieModel.setTmdb_id(resumeModel2.getTmdb_id());
                    return;
                }
                return;
        }
    }
}
