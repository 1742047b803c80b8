package app.anim;

import android.animation.Animator;

import app.motion.AnimationEndListener;

/**
 * Animators played one after the other, in a loop: when one ends, its {@link AnimationEndListener}
 * refreshes the chain and starts {@link #nextAnimator}. Start the chain with {@code nextAnimator.start()}.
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
        this.animators = animators.clone();
        AnimationEndListener listener = new AnimationEndListener(1, this);
        for (Animator animator : this.animators) {
            animator.addListener(listener);
        }
        this.nextAnimator = this.animators[0];
    }

    /** Moves {@link #nextAnimator} to the animator after the current one, back to the first after the last. */
    public void refresh() {
        index = (index + 1) % animators.length;
        nextAnimator = animators[index];
    }
}
