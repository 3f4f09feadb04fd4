/*
 * Draws a 270-degree track that starts at 135 degrees (lower left) and runs clockwise over the top
 * to 45 degrees (lower right). Over it goes a gradient arc for the share currentValues/maxValues,
 * then the value as a whole number in the centre and the title below it. Setters only store and
 * invalidate. setCurrentValues clamps negative values to 0 and setTitle turns null into empty
 * text, so onDraw needs no checks for either.
 */
package cn.selnorex.l38t.UI.progress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

/**
 * An open ring (270 degrees) filled in a colour gradient as far as the current value goes toward
 * the maximum, with the current value written in its middle and the title under it.
 */
public class ColorArcProgressBar extends View {
    private static final float START_ANGLE = 135;
    private static final float SWEEP_ANGLE = 270;
    /**
     * The gradient stops are spread evenly around the full circle; the first and last colors are
     * the same, so the sweep has no visible seam where it wraps.
     */
    private static final int[] COLORS = {Color.parseColor("#7CE3FF"), Color.parseColor("#FFE066"),
            Color.parseColor("#7CE3FF")};

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint titlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private float maxValues = 100;
    private float currentValues;
    private String title = "";

    public ColorArcProgressBar(Context context) {
        this(context, null);
    }

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        trackPaint.setStrokeWidth(12 * density);
        trackPaint.setColor(Color.parseColor("#55FFFFFF"));
        // Copies the track's stroke style, round cap and width so the coloured arc lies exactly
        // over the track; its color is later replaced by the shader.
        arcPaint.set(trackPaint);
        valuePaint.setColor(Color.WHITE);
        valuePaint.setTextAlign(Paint.Align.CENTER);
        valuePaint.setFakeBoldText(true);
        titlePaint.setColor(Color.WHITE);
        titlePaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setMaxValues(float maxValues) {
        this.maxValues = maxValues;
        invalidate();
    }

    public void setCurrentValues(float currentValues) {
        this.currentValues = Math.max(0, currentValues);
        invalidate();
    }

    public float getCurrentValues() {
        return currentValues;
    }

    public void setTitle(String title) {
        this.title = title == null ? "" : title;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float inset = trackPaint.getStrokeWidth();
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - size / 2 + inset, cy - size / 2 + inset, cx + size / 2 - inset, cy + size / 2 - inset);
        canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE, false, trackPaint);
        // Capped at 1, so currentValues 150 of maxValues 100 fills the whole 270 degrees. A
        // maxValues of 0 or less draws no arc.
        float share = maxValues > 0 ? Math.min(1f, currentValues / maxValues) : 0;
        if (share > 0) {
            // A new shader and matrix are built each frame because the gradient's centre depends
            // on the current size.
            SweepGradient gradient = new SweepGradient(cx, cy, COLORS, null);
            android.graphics.Matrix rotate = new android.graphics.Matrix();
            // A sweep gradient starts at 0 degrees (three o'clock). Rotating it by START_ANGLE
            // minus 10, which is 125 degrees, moves its start to just before the arc's start, so
            // the arc runs through the colors in order from its beginning.
            rotate.setRotate(START_ANGLE - 10, cx, cy);
            gradient.setLocalMatrix(rotate);
            arcPaint.setShader(gradient);
            canvas.drawArc(oval, START_ANGLE, SWEEP_ANGLE * share, false, arcPaint);
        }
        valuePaint.setTextSize(size / 5);
        titlePaint.setTextSize(size / 13);
        // The value is truncated, not rounded: 79.9 shows as 79.
        canvas.drawText(String.valueOf((int) currentValues), cx, cy + valuePaint.getTextSize() / 3, valuePaint);
        // The title's baseline sits a quarter of the square below the centre, for example 50px
        // down in a 200px view, which puts it under the value text.
        canvas.drawText(title, cx, cy + size / 4, titlePaint);
    }
}
