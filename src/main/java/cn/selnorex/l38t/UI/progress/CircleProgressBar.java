/*
 * Custom View that paints, on every onDraw, a full track circle, an arc for the share
 * progress/max, and the percentage text in the centre. Everything is sized to the smaller of width
 * and height. setMax and setProgress only store the value and invalidate, so they can be called in
 * either order and the next frame uses both.
 */
package cn.selnorex.l38t.UI.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise from the top as far as the progress goes toward the maximum (a full
 * ring at or past it), with the percentage in the middle.
 */
public class CircleProgressBar extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max = 100;
    private int progress;

    public CircleProgressBar(Context context) {
        this(context, null);
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(6 * density);
        trackPaint.setColor(Color.parseColor("#E3E0F5"));
        // Copies the track's style, width and color, then overrides the cap and color, so the
        // track and progress arc share one stroke width.
        progressPaint.set(trackPaint);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(Color.parseColor("#7B61C9"));
        textPaint.setColor(Color.parseColor("#333333"));
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }


    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float inset = trackPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // The oval is inset by the full stroke width so the stroke stays inside the view. Example:
        // a 200px view at density 2 has a 12px stroke and gets an oval from 12 to 188.
        oval.set(cx - size / 2 + inset, cy - size / 2 + inset, cx + size / 2 - inset, cy + size / 2 - inset);
        canvas.drawArc(oval, 0, 360, false, trackPaint);
        // Clamped to the range 0 to 1, so negative progress draws nothing and progress past max
        // draws a full ring. A max of 0 or less gives 0 instead of dividing by zero.
        float share = max > 0 ? Math.min(1f, Math.max(0, progress) / (float) max) : 0;
        canvas.drawArc(oval, -90, 360 * share, false, progressPaint);
        textPaint.setTextSize(size / 5);
        // Unlike the arc, the text is not clamped: progress 150 of max 100 prints 150%, and
        // negative progress prints a negative number.
        int percent = max > 0 ? progress * 100 / max : 0;
        // Adding a third of the text size lowers the baseline so the digits sit roughly centred on
        // cy.
        canvas.drawText(percent + "%", cx, cy + textPaint.getTextSize() / 3, textPaint);
    }
}
