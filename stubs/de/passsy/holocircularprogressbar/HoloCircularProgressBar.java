// Small replacement for a circular progress bar library (not served by a registry): a ring whose
// arc shows the progress (0 to 1) and a tick at the marker.
package de.passsy.holocircularprogressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class HoloCircularProgressBar extends View {
    private float progress;
    private float markerProgress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Reads no attributes and has no colour or stroke setters: onDraw fixes the colours and makes
     * the stroke a twelfth of the smaller side.
     */
    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public void setMarkerProgress(float markerProgress) {
        this.markerProgress = markerProgress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Math.min(getWidth(), getHeight()) / 12f;
        paint.setStrokeWidth(stroke);
        RectF ring = new RectF(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(ring, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x33, 0xb5, 0xe5));
        canvas.drawArc(ring, -90, 360 * progress, false, paint);
        paint.setColor(Color.DKGRAY);
        canvas.drawArc(ring, -90 + 360 * markerProgress - 2, 4, false, paint);
    }
}
