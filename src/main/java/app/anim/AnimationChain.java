/*
 * Sequences animators so that each starts when the previous one ends. All but the last share one
 * end listener, and the last one's own listener resets the chain to its start.
 */
package app.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import app.motion.AnimationEndListener;

/**
 * Animators played one after the other: when one ends, its {@link AnimationEndListener} refreshes the
 * chain and starts {@link #nextAnimator}. When the last one ends the chain goes back to the first, ready
 * to be played again with {@code nextAnimator.start()}.
 */
public final class AnimationChain {
    private final Animator[] animators;
    private int index;

    /** The animator to start next: the first one until {@link #refresh()} moves on. */
    public Animator nextAnimator;

    public AnimationChain(Animator... animators) {
        if (animators.length == 0) {
            throw new IllegalArgumentException("AnimationChain needs at least one animator");
        }
        // Cloned, so later changes to the caller's array don't change the order played.
        this.animators = animators.clone();
        AnimationEndListener listener = new AnimationEndListener(1, this);
        // The last animator is left out of the shared listener, so its end resets the chain
        // instead of moving index past the array's end.
        for (int i = 0; i < this.animators.length - 1; i++) {
            this.animators[i].addListener(listener);
        }
        this.animators[this.animators.length - 1].addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                index = 0;
                nextAnimator = AnimationChain.this.animators[0];
            }
        });
        this.nextAnimator = this.animators[0];
    }

    /** Moves {@link #nextAnimator} to the animator after the one that has just ended. */
    public void refresh() {
        // index counts the animators that have ended. With three animators, the first and second
        // ends move it to 1 and 2, and the third's end sets it back to 0.
        index++;
        nextAnimator = animators[index];
    }
}
