package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/** Mirrors ExoPlayer UI's DefaultTimeBar as far as its scrubber animation listener uses it. */
public class ScrubberTimeBar extends View {
    /** Current scale of the scrubber handle. */
    public float scrubberScale;
    /** Area the time bar draws in. */
    public final Rect seekBounds = new Rect();

    public ScrubberTimeBar(Context context) {
        super(context);
    }
}
