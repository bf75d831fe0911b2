package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

/** Mirrors ExoPlayer UI's DefaultTimeBar (shrunk name b_2) as far as its scrubber animation listener uses it. */
public class b_2 extends View {
    /** Current scale of the scrubber handle (scrubberScale). */
    public float P;
    /** Area the time bar draws in (seekBounds). */
    public final Rect k = new Rect();

    public b_2(Context context) {
        super(context);
    }
}
