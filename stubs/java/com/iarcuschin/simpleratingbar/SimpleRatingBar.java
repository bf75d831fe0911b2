/*
 * STAND-IN for the rating bar library com.iarcuschin:simpleratingbar, which no registry here
 * serves. It is not the library's code: a plain View with the members the app calls
 * (setRating/getRating) and the XML attributes declared in res/values/attrs_simpleratingbar.xml,
 * drawing the stars as filled shapes. Other attributes in a layout are ignored.
 */
package com.iarcuschin.simpleratingbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import com.fire.tv.player.R;

/**
 * A row of stars filled from the left up to the rating (fractions fill part of a star). It only
 * shows a rating; the app sets it from the movie or series score.
 */
public class SimpleRatingBar extends View {

    /** Number of stars drawn; the rating runs from 0 to this. */
    public int numberOfStars = 5;
    /** Size of one star in px; 0 fits the stars into the view's height and width. */
    public float starSize;
    /** Gap between stars in px. */
    public float starsSeparation;
    public int fillColor = 0xFFFFC107;
    public int borderColor = 0xFFFFC107;
    public int starBackgroundColor = 0x33FFFFFF;

    private float rating;
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path starPath = new Path();

    public SimpleRatingBar(Context context) {
        this(context, null);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        starsSeparation = dp(4);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SimpleRatingBar, defStyleAttr, 0);
        try {
            numberOfStars = Math.max(1, a.getInt(R.styleable.SimpleRatingBar_srb_numberOfStars, numberOfStars));
            starSize = a.getDimension(R.styleable.SimpleRatingBar_srb_starSize, starSize);
            starsSeparation = a.getDimension(R.styleable.SimpleRatingBar_srb_starsSeparation, starsSeparation);
            fillColor = a.getColor(R.styleable.SimpleRatingBar_srb_fillColor, fillColor);
            borderColor = a.getColor(R.styleable.SimpleRatingBar_srb_borderColor, fillColor);
            starBackgroundColor = a.getColor(R.styleable.SimpleRatingBar_srb_starBackgroundColor, starBackgroundColor);
            rating = clamp(a.getFloat(R.styleable.SimpleRatingBar_srb_rating, 0f));
        } finally {
            a.recycle();
        }
        fillPaint.setStyle(Paint.Style.FILL);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(dp(1));
    }

    /** Shows the rating, kept between 0 and the number of stars. */
    public void setRating(float rating) {
        this.rating = clamp(rating);
        invalidate();
    }

    public float getRating() {
        return rating;
    }

    private float clamp(float value) {
        if (Float.isNaN(value) || value < 0f) {
            return 0f;
        }
        return Math.min(value, numberOfStars);
    }

    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    /** Star size to draw with: the set size, or a 20dp default when measuring freely. */
    private float wantedStarSize() {
        return starSize > 0f ? starSize : dp(20);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float size = wantedStarSize();
        int width = (int) Math.ceil(numberOfStars * size + (numberOfStars - 1) * starsSeparation)
                + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(size) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float availableWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float availableHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float fitWidth = (availableWidth - (numberOfStars - 1) * starsSeparation) / numberOfStars;
        float size = Math.min(Math.min(wantedStarSize(), availableHeight), fitWidth);
        if (size <= 0f) {
            return;
        }
        float top = getPaddingTop() + (availableHeight - size) / 2f;
        for (int i = 0; i < numberOfStars; i++) {
            float left = getPaddingLeft() + i * (size + starsSeparation);
            buildStar(left, top, size);
            fillPaint.setColor(starBackgroundColor);
            canvas.drawPath(starPath, fillPaint);
            float filled = Math.min(1f, Math.max(0f, rating - i));
            if (filled > 0f) {
                canvas.save();
                canvas.clipRect(left, top, left + size * filled, top + size);
                fillPaint.setColor(fillColor);
                canvas.drawPath(starPath, fillPaint);
                canvas.restore();
            }
            borderPaint.setColor(borderColor);
            canvas.drawPath(starPath, borderPaint);
        }
    }

    /** A five-pointed star inscribed in the square at (left, top) with the given side. */
    private void buildStar(float left, float top, float size) {
        starPath.reset();
        float cx = left + size / 2f;
        float cy = top + size / 2f;
        float outer = size / 2f;
        float inner = outer * 0.4f;
        for (int point = 0; point < 10; point++) {
            double angle = Math.PI / 5 * point - Math.PI / 2;
            float radius = point % 2 == 0 ? outer : inner;
            float x = cx + (float) (radius * Math.cos(angle));
            float y = cy + (float) (radius * Math.sin(angle));
            if (point == 0) {
                starPath.moveTo(x, y);
            } else {
                starPath.lineTo(x, y);
            }
        }
        starPath.close();
    }
}
