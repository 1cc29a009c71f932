// Stand-in for the SmallBang like-burst library: told when a bang starts and when it has ended.
package xyz.hanks.library;

public interface SmallBangListener {
    void onAnimationStart();

    void onAnimationEnd();
}
