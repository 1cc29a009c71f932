// Stand-in for the RotateLoading spinner library: an arc that spins while started and is not drawn
// when stopped.
package com.victor.loading.rotate;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class RotateLoading extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator spin = ValueAnimator.ofFloat(0f, 360f);
    private boolean started;
    private float angle;

    /**
     * Colour and stroke width are fixed here (white, 4dp) and attrs go unread, unlike the
     * library's RotateLoading, which takes loading_color and loading_width from XML attributes.
     */
    public RotateLoading(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
        paint.setColor(Color.WHITE);
        spin.setDuration(1000);
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.setInterpolator(new LinearInterpolator());
        spin.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void start() {
        started = true;
        spin.start();
    }

    public void stop() {
        started = false;
        spin.cancel();
        invalidate();
    }

    public boolean isStart() {
        return started;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (started) {
            float inset = paint.getStrokeWidth();
            canvas.drawArc(inset, inset, getWidth() - inset, getHeight() - inset, angle, 270f, false, paint);
        }
    }
}
