/*
 * Holds a reference to the movie browser so the grid adapter's callback interface can reach it. It
 * keeps no other state, and the constructor sets the reference once.
 */
package com.lanverex.player.activities;

import app.adapters.MovieAdapter;

/**
 * The movie grid's callback object: MovieAdapter, its click, focus and long-press listeners and the
 * favourite callbacks reach the movie browser through it (to read the selected category and to
 * record the focused grid position).
 */
public final class MovieActivityCallback implements MovieAdapter.MovieAdapterCallback {

    /** The browser whose grid this callback serves. */
    public final MovieActivity activity;

    /**
     * The activity is stored as given; this class adds no checks and no behaviour of its own.
     */
    public MovieActivityCallback(MovieActivity activity) {
        this.activity = activity;
    }
}
