package c6;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowRenderer {
    /**
     * Each int array matches the float array beside it in length: edgeColors with edgePositions
     * has 3, cornerColors with cornerPositions has 4.
     */
    public static final int[] edgeColors = new int[3];
    public static final int[] cornerColors = new int[4];
    public static final float[] edgePositions = {0f, .5f, 1f};
    public static final float[] cornerPositions = {0f, 0f, .5f, 1f};

    public final Paint transparentPaint = new Paint();

    public final Paint shadowPaint = new Paint();
    public int shadowStartColor;
    public final Paint edgeShadowPaint;
    public final Paint cornerShadowPaint;
    public int shadowEndColor;
    public final Path scratch = new Path();
    public int shadowMiddleColor;

    public ShadowRenderer() {
        setShadowColor(Color.BLACK);
        transparentPaint.setColor(Color.TRANSPARENT);
        // cornerShadowPaint copies this paint, so it gets the same fill style and flag.
        edgeShadowPaint = new Paint(Paint.DITHER_FLAG);
        edgeShadowPaint.setStyle(Paint.Style.FILL);
        cornerShadowPaint = new Paint(edgeShadowPaint);
    }

    public final void setShadowColor(int baseColor) {
        // All three are derived from one base color. Only the start color is applied to
        // shadowPaint.
        shadowStartColor = ColorUtils.setAlphaComponent(baseColor, 68);
        shadowMiddleColor = ColorUtils.setAlphaComponent(baseColor, 20);
        shadowEndColor = ColorUtils.setAlphaComponent(baseColor, 0);
        shadowPaint.setColor(shadowStartColor);
    }
}
