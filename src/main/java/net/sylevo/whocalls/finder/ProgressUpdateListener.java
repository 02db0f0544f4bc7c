/*
 * Copies each animated value onto the holo circular bar, so the bar follows the animator started
 * in FindingFragment.animateProgress.
 */
package net.sylevo.whocalls.finder;

import android.animation.ValueAnimator;

class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
	final FindingFragment progressFragment;
	ProgressUpdateListener(FindingFragment caller){
		super();
		this.progressFragment = caller;
	}

	@Override
	public void onAnimationUpdate(ValueAnimator animation) {
		// The cast to Float holds because that animator is built with ObjectAnimator.ofFloat.
		progressFragment.circularProgress.setProgress((Float) animation
                .getAnimatedValue());
	}
}
