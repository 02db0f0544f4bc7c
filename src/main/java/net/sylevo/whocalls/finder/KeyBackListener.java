/*
 * Lets a screen intercept key presses such as back; FindingFragment implements it to confirm
 * cancelling.
 */
package net.sylevo.whocalls.finder;

import android.view.KeyEvent;

public interface KeyBackListener {
	boolean onKeyBack(int keyCode, KeyEvent event);
}
