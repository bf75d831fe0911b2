/*
 * Error callback for a background task that responds to a failure by asking the presenter to
 * reload.
 */
package app.sync;

import app.tasks.BackgroundTask;

public final class ReloadCallback implements BackgroundTask.RefreshCallback, BackgroundTask.ErrorCallback {
    public final MainPresenter owner;

    public ReloadCallback(MainPresenter mainPresenter) {
        this.owner = mainPresenter;
    }

    @Override
    public final void onError() {
        this.owner.reload();
    }
}
