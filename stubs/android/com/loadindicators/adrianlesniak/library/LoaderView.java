// Stand-in for the Load Indicators library's LoaderView: MINI_BALLS, a ring of small balls turning
// while the view is attached (no other loader type is used).
package com.loadindicators.adrianlesniak.library;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class LoaderView extends View {
    private static final int BALLS = 8;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ValueAnimator turn = ValueAnimator.ofFloat(0f, (float) (2 * Math.PI));
    private float angle;

    public LoaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
        turn.setDuration(1200);
        turn.setRepeatCount(ValueAnimator.INFINITE);
        turn.setInterpolator(new LinearInterpolator());
        turn.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                angle = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    /** MINI_BALLS is the only type, and the one drawn. */
    public void setLoader(LoaderType loaderType) {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        turn.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        turn.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float ring = Math.min(getWidth(), getHeight()) / 2f;
        float ball = ring / 6f;
        for (int i = 0; i < BALLS; i++) {
            double a = angle + i * 2 * Math.PI / BALLS;
            canvas.drawCircle(getWidth() / 2f + (float) Math.cos(a) * (ring - ball),
                    getHeight() / 2f + (float) Math.sin(a) * (ring - ball), ball * (i + 1) / BALLS, paint);
        }
    }
}
