package c6;

import android.graphics.Paint;
import android.graphics.Path;

public final class a_2 {
    /**
     * Each int array matches the float array beside it in length: i with j has 3, k with l has 4.
     */
    public static final int[] i = new int[3];
    public static final int[] k = new int[4];
    public static final float[] j = {0f, .5f, 1f};
    public static final float[] l = {0f, 0f, .5f, 1f};

    public final Paint h = new Paint();

    public final Paint a = new Paint();
    public int d;
    public final Paint b;
    public final Paint c;
    public int f;
    public final Path g = new Path();
    public int e;

    public a_2() {
        // -16777216 is opaque black as ARGB.
        a(-16777216);
        h.setColor(0);
        // Flag 4 is Paint.DITHER_FLAG. c copies this paint, so it gets the same fill style and
        // flag.
        b = new Paint(4);
        b.setStyle(Paint.Style.FILL);
        c = new Paint(b);
    }

    public final void a(int baseColor) {
        // All three are derived from one base color. Only d is applied to a.
        d = a0.a_2.e(baseColor, 68);
        e = a0.a_2.e(baseColor, 20);
        f = a0.a_2.e(baseColor, 0);
        a.setColor(d);
    }
}
