/*
 * Attaches 500 ms vertical slide animations to views; null views are ignored.
 */
package net.sylevo.whocalls.helpers;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {
	public static void slideIn(View elem) {
		if(elem != null){
			TranslateAnimation anim = new TranslateAnimation(0, 0, -90, 0);
			anim.setDuration(500);
			anim.setFillAfter(true);
			elem.setAnimation(anim);
		}
	}
	
	public static void slideOut(View elem, Animation.AnimationListener listener){
		if(elem != null){
			// Moves the view up by its own height; the optional listener tells the caller when it
			// ends.
			TranslateAnimation anim = new TranslateAnimation(0, 0, 0, Integer.valueOf("-" + elem.getHeight()));
			anim.setDuration(500);
			anim.setFillAfter(false);
			if(listener != null){
				anim.setAnimationListener(listener);
			}
			elem.setAnimation(anim);
			elem.invalidate();
		}
	}
}
