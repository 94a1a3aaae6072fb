// Stand-in for the material-menu library's MaterialMenuView, which no registry here serves: a
// plain View that draws a white burger or left arrow, with only what this app calls.
package com.balysv.materialmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows BURGER as three horizontal bars and ARROW as a left arrow. The state changes at once,
 * without an animation. Measures 48dp square when its size is wrap_content.
 */
public class MaterialMenuView extends View {
    private static final int DEFAULT_SIZE_DP = 48;

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private MaterialMenuDrawable.IconState mIconState = MaterialMenuDrawable.IconState.BURGER;

    public MaterialMenuView(Context context) {
        this(context, null);
    }

    public MaterialMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Unlike the library, colour attributes are ignored here; the icon is always white.
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(dp(2));
    }

    public void animateIconState(MaterialMenuDrawable.IconState state) {
        if (state != null && state != mIconState) {
            mIconState = state;
            invalidate();
        }
    }

    public MaterialMenuDrawable.IconState getIconState() {
        return mIconState;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) dp(DEFAULT_SIZE_DP);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        // The icon fills half of the smaller side, centred in the view.
        float half = Math.min(width, height) / 4f;
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float left = cx - half;
        float right = cx + half;

        if (mIconState == MaterialMenuDrawable.IconState.ARROW) {
            canvas.drawLine(left, cy, right, cy, mPaint);
            canvas.drawLine(left, cy, cx, cy - half, mPaint);
            canvas.drawLine(left, cy, cx, cy + half, mPaint);
        } else {
            float gap = half * 0.7f;
            canvas.drawLine(left, cy - gap, right, cy - gap, mPaint);
            canvas.drawLine(left, cy, right, cy, mPaint);
            canvas.drawLine(left, cy + gap, right, cy + gap, mPaint);
        }
    }

    private float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }
}
