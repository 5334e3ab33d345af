package app.mvp.base.core.contract;

/**
 * Page transitions: whether a page goes on the back stack, whether it animates, and its
 * enter, exit, pop-enter and pop-exit animations.
 */
public interface PageAnimator {

    boolean addsToBackStack();

    boolean isPageAnimationEnabled();

    int getEnterAnimation();

    int getPopEnterAnimation();

    int getExitAnimation();

    int getPopExitAnimation();
}
