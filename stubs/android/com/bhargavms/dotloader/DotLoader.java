// Stand-in for the DotLoader library: three dots in a row, the highlighted one stepping along while
// the view is attached.
package com.bhargavms.dotloader;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class DotLoader extends View {
    private static final int DOTS = 3;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator step = ValueAnimator.ofInt(0, DOTS);
    private int current;

    public DotLoader(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GRAY);
        step.setDuration(900);
        step.setRepeatCount(ValueAnimator.INFINITE);
        step.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                current = Math.min(DOTS - 1, (Integer) animation.getAnimatedValue());
                invalidate();
            }
        });
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        step.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        step.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) DOTS;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            canvas.drawCircle(cell * (i + 0.5f), getHeight() / 2f, i == current ? radius * 1.5f : radius, paint);
        }
    }
}
