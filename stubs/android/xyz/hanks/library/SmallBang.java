// Stand-in for the SmallBang like-burst library: a bang swells the view and shrinks it back (300 ms),
// calling the listener when it starts and when it has ended.
package xyz.hanks.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.app.Activity;
import android.view.View;

public class SmallBang {
    private SmallBang() {
    }

    public static SmallBang attach2Window(Activity activity) {
        return new SmallBang();
    }

    public void bang(View view, final SmallBangListener listener) {
        ObjectAnimator burst = ObjectAnimator.ofPropertyValuesHolder(view,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.4f, 1f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.4f, 1f));
        burst.setDuration(300);
        burst.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                listener.onAnimationStart();
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.onAnimationEnd();
            }
        });
        burst.start();
    }
}
