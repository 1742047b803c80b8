/*
 * Runs one end-of-animation action chosen by mode on a target passed in as a plain Object. The
 * caller must pair mode 0 with a HideBottomViewOnScrollBehavior and any other mode with an
 * AnimationChain, or the cast throws ClassCastException.
 */
package app.motion;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.google.android.material.behavior.HideBottomViewOnScrollBehavior;

import app.anim.AnimationChain;

/**
 * Animator listener: mode 0 clears the animator reference of a HideBottomViewOnScrollBehavior,
 * any other mode refreshes an {@link AnimationChain} and starts its next animator.
 */
public final class AnimationEndListener extends AnimatorListenerAdapter {

    public final int mode;
    public final Object target;

    public AnimationEndListener(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        switch (mode) {
            case 0:
                // Clear the behavior's reference to the finished animator
                ((HideBottomViewOnScrollBehavior) target).h = null;
                break;
            default:
                // nextAnimator is read only after refresh() returns, and start() is then called on
                // whatever the chain holds at that point.
                AnimationChain chain = (AnimationChain) target;
                chain.refresh();
                chain.nextAnimator.start();
                break;
        }
    }
}
