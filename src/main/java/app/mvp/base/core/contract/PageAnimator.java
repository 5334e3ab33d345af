package app.mvp.base.core.contract;

/**
 * Page transitions: i() adds to the back stack, p() enables the animations, f/k/j/n are the
 * enter, exit, pop-enter and pop-exit animations.
 */
public interface PageAnimator {

    boolean i();

    boolean p();

    int f();

    int j();

    int k();

    int n();
}
