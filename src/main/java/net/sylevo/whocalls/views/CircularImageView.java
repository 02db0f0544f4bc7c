package net.sylevo.whocalls.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Draws the drawable's bitmap scaled to cover the view, clipped to a circle whose diameter is the
 * measured width.
 */
public class CircularImageView extends ImageView {

	private Paint paint;
    private BitmapShader shader;
    private int width;
    private int height;
    private Bitmap sourceBitmap;
    private Bitmap circleBitmap;

	public CircularImageView(Context context) {
        super(context);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircularImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    private void readDrawableBitmap() {
        // The cast requires a BitmapDrawable. A null drawable keeps the previous sourceBitmap.
        // Another bitmap, whichever setter brought it, drops the cached scaled one.
        BitmapDrawable bd = (BitmapDrawable) getDrawable();
        if (bd != null) {
            if (bd.getBitmap() != sourceBitmap)
                circleBitmap = null;
            sourceBitmap = bd.getBitmap();
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        // Dropping the cached scaled bitmap makes the next draw rebuild it from the new image.
        circleBitmap = null;
    }

    @SuppressLint("DrawAllocation")
	@Override
    public void onDraw(Canvas canvas) {

        readDrawableBitmap();

        if (sourceBitmap != null) {

        	int radius = width / 2;
            float bitmapWidth = sourceBitmap.getWidth();
            float bitmapHeight = sourceBitmap.getHeight();

            float sx = (float) width / bitmapWidth;
            float sy = (float) height / bitmapHeight;
            // Scale by the ratio along the bitmap's shorter side so it covers the view. For
            // example, a 200x400 bitmap in a 100x100 view gets sx = sy = 0.5 and becomes 100x200.
            if (bitmapWidth < bitmapHeight) {
                sy = sx;
            } else {
                sx = sy;
            }

            // These are centering offsets; in the example above dx is 0 and dy is (100 - 200) / 2
            // = -50.
            float dx = (width - bitmapWidth * sx) / 2;
            float dy = (height - bitmapHeight * sy) / 2;

            Matrix matrix = new Matrix();
            matrix.postTranslate(dx, dy);
            matrix.preScale(sx, sy);

            // The scaled bitmap is built once and reused until the image or the size changes.
            if(circleBitmap == null) {
                circleBitmap = Bitmap.createBitmap(sourceBitmap, 0, 0, (int) bitmapWidth, (int) bitmapHeight, matrix, true);
            }

            Paint shaderPaint = new Paint();  
            shader = new BitmapShader(circleBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);  
            // createBitmap drops the translation, so the shader applies the centering offsets.
            matrix.setTranslate(dx, dy);
            shader.setLocalMatrix(matrix);
            shaderPaint.setShader(shader);  
            shaderPaint.setFilterBitmap(true);  
            shaderPaint.setAntiAlias(true);
            
            // Center and radius both come from width / 2; a 100-wide view draws a radius-50 circle
            // at (50, 50).
            canvas.drawCircle(radius, radius, radius, shaderPaint);  
        }  
    }

    @Override  
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = measureWidth(widthMeasureSpec);
        int h = measureHeight(heightMeasureSpec, widthMeasureSpec);
        if (w != width || h != height)
            circleBitmap = null;
        width = w;
        height = h;
        setMeasuredDimension(w, h);  
    }

    /**
     * Determine the measured width of the view
     * @param measureSpec
     * 	A measureSpec packed into an int
     * @return
     * 	The width of the view, honoring constraints from measureSpec
     */
    private int measureWidth(int measureSpec) {
    	// Only EXACTLY takes the spec size. Other modes keep the last stored width, which starts
    	// at 0.
    	int result = width;
    	int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        switch (specMode) {
           case MeasureSpec.EXACTLY:
                // We were told how big to be
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                // Use our prefered width
                result = width;
                break;
            case MeasureSpec.AT_MOST:
                // Use our prefered width
                result = width;
                break;
        }
        return result;
    }  
   
    /**
     * Determine the measured height of the view
     * @param measureSpecHeight
     * 	A measureSpec packed into an int
     * @param measureSpecWidth
     * 	The width measureSpec (unused)
     * @return
     * 	The height of the view, honoring constraints from measureSpecHeight
     */
    private int measureHeight(int measureSpecHeight, int measureSpecWidth) {
        // As with width, only EXACTLY takes the spec size; otherwise the last stored height,
        // starting at 0, is kept.
        int result = height;
        int specMode = MeasureSpec.getMode(measureSpecHeight);
        int specSize = MeasureSpec.getSize(measureSpecHeight);

        switch (specMode) {
            case MeasureSpec.EXACTLY:
                // We were told how big to be
                result = specSize;
                break;
            case MeasureSpec.UNSPECIFIED:
                // Use our prefered height
                result = height;
                break;
            case MeasureSpec.AT_MOST:
                // Use our prefered height
                result = height;
                break;
        }
        return result;
    }
}
