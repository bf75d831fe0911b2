/*
 * Error callback for a background task whose meaning depends on its mode. Mode 0 treats the error
 * as a failed login: it reports failure and shows the wrong-user toast. Any other mode reports
 * success.
 */
package app.sync;

import android.widget.Toast;

import app.tasks.BackgroundTask;

public final class ResultHandler implements BackgroundTask.ErrorCallback {
    public final int mode;
    public final MainPresenter owner;

    public ResultHandler(MainPresenter mainPresenter, int mode) {
        this.mode = mode;
        this.owner = mainPresenter;
    }

    @Override
    public final void onError() {
        // Mode 0 clears loading after reporting and the other modes clear it before. A stopped
        // presenter gets no report, but loading is cleared either way.
        switch (this.mode) {
            case 0:
                if (!owner.stopped) {
                    owner.onConnectionResult(false);
                    Toast.makeText(owner.getApplicationContext(), owner.labels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
                }
                MainPresenter.setLoading(false);
                return;
            default:
                MainPresenter.setLoading(false);
                if (!owner.stopped) {
                    owner.onConnectionResult(true);
                    return;
                }
                return;
        }
    }
}
