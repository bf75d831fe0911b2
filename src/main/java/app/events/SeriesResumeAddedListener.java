/*
 * A stateless singleton that answers two completion hooks, ActionListener.onRefresh and the
 * hide-categories onSaved, both with empty bodies. defaultCallback is the same object as INSTANCE,
 * typed to the narrower interface.
 */
package app.events;

import app.data.ActionListener;
import app.ui.fragments.HiddenCategoriesFragment;

/**
 * Completion listener of the series resume rows the clear-history dialog keeps, and
 * ({@link #defaultCallback}) the save listener of the settings screen's hide-categories dialog.
 * The settings screen shows neither series rows nor category lists: HiddenCategories has already
 * rebuilt the category lists the browse screens read, so there is nothing to redraw here.
 */
public final class SeriesResumeAddedListener implements ActionListener, HiddenCategoriesFragment.OnCategoriesSavedListener {

    /**
     * Must stay above defaultCallback. Static fields initialise in text order and defaultCallback
     * copies this value, so with the order reversed it would hold null.
     */
    public static final SeriesResumeAddedListener INSTANCE = new SeriesResumeAddedListener();
    /** The hide-categories save listener of the settings screen. */
    public static final HiddenCategoriesFragment.OnCategoriesSavedListener defaultCallback = INSTANCE;

    private SeriesResumeAddedListener() {
    }

    @Override
    public void onRefresh() {
        // No series rows to redraw (see the class comment).
    }

    @Override
    public void onSaved() {
        // No category list on the settings screen (see the class comment).
    }
}
