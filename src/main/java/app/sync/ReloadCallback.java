package app.sync;

import app.tasks.Listeners;

public final class ReloadCallback implements Listeners.RefreshCallback, Listeners.ErrorCallback {
    public final MainPresenter owner;

    public ReloadCallback(MainPresenter mainPresenter) {
        this.owner = mainPresenter;
    }

    /**
     * Every error triggers a reload. No retry count is kept here.
     */
    @Override
    public final void onError() {
        this.owner.reload();
    }
}
