/*
 * Restarts the holo progress animation each time one run ends by calling back into
 * FindingFragment.animateProgress; the other callbacks do nothing.
 */
package net.sylevo.whocalls.finder;

import android.animation.Animator;

class FindingAnimatorListener implements Animator.AnimatorListener {
	final FindingFragment progressFragment;
	FindingAnimatorListener(FindingFragment caller){
		super();
		this.progressFragment = caller;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		// This call closes the loop, which stops once animateProgress finds the bar hidden.
		progressFragment.animateProgress();
	}

	@Override
	public void onAnimationCancel(Animator animation) {
		
	}

	@Override
	public void onAnimationRepeat(Animator animation) {
		
	}
}
