package app.sync;

import android.widget.Toast;

import app.tasks.Listeners;

/**
 * Mode 0 reports a failed login. Any other mode reports success.
 */
public final class ResultHandler implements Listeners.ErrorCallback {
    public final int mode;
    public final MainPresenter owner;

    public ResultHandler(MainPresenter mainPresenter, int mode) {
        this.mode = mode;
        this.owner = mainPresenter;
    }

    @Override
    public final void onError() {
        switch (this.mode) {
            case 0:
                MainPresenter mainPresenter = this.owner;
                if (!mainPresenter.stopped) {
                    mainPresenter.onConnectionResult(false);
                    Toast.makeText(mainPresenter.getApplicationContext(), mainPresenter.labels.getUser_incorrect(), Toast.LENGTH_SHORT).show();
                }
                // Loading is cleared in both modes, even when the presenter is stopped.
                MainPresenter.setLoading(false);
                return;
            default:
                MainPresenter mainPresenter2 = this.owner;
                // Here it is cleared before the success is reported.
                MainPresenter.setLoading(false);
                if (!mainPresenter2.stopped) {
                    mainPresenter2.onConnectionResult(true);
                    return;
                }
                return;
        }
    }
}
