/*
 * Swaps the fragment shown in the main content container and keeps static navigation state: the
 * tag last shown, whether a back-stack entry was added, and the fragment that handles the back key
 * when it implements KeyBackListener. Both public routes end in replaceFragmentWithAnimation,
 * which mirrors slide directions for Arabic, replaces the fragment, and then either adds a
 * back-stack entry or clears the stack.
 */
package net.sylevo.whocalls.helpers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finder.KeyBackListener;

public class FragmentNavigator {
	public static String currentTag;
	public static boolean addedToBackStack;
	
	/**
	 * Passing 0 for both animations skips custom animations and the Arabic mirroring, since both
	 * run only when an id is above zero.
	 */
	public static void replaceFragment(FragmentManager fragmentManager, Fragment toFrag, String tag, boolean addToBackStack) {
		replaceFragmentWithAnimation(fragmentManager, toFrag, tag, 0, 0, addToBackStack);
	}
	
	public static boolean hasBackStackEntry(FragmentManager fragmentManager, String withTag) {
		boolean foundTag = false;
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
			if (fragmentManager.getBackStackEntryAt(i).getName().equals(withTag)) {
				foundTag = true;
				break;
			}
		}
		return foundTag;
	}
	
	/**
	 * Slide animations are mirrored when the language is Arabic.
	 */
	public static void replaceFragmentWithAnimation(FragmentManager fragmentManager, Fragment toFrag,
			String tag, int enterAnimation, int exitAnimation, boolean addToBackStack) {
		if (fragmentManager != null) {
			// Concurrent calls on one manager build, commit and record their transactions one at a
			// time.
			synchronized (fragmentManager) {
				if (MainActivity.instance != null && MainActivity.instance.language.equals("ar")
						&& (enterAnimation > 0 || exitAnimation > 0)) {
					if (enterAnimation == R.anim.slide_left_in)
						enterAnimation = R.anim.slide_right_in;
					else if (enterAnimation == R.anim.slide_right_in)
						enterAnimation = R.anim.slide_left_in;
					if (exitAnimation == R.anim.slide_left_out)
						exitAnimation = R.anim.slide_right_out;
					else if (exitAnimation == R.anim.slide_right_out)
						exitAnimation = R.anim.slide_left_out;
				}
				FragmentTransaction trans;
				Fragment currentFrag = fragmentManager.findFragmentById(R.id.mainFragment);
				trans = fragmentManager.beginTransaction();
				if (enterAnimation > 0 || exitAnimation > 0)
					trans.setCustomAnimations(enterAnimation, exitAnimation);
				trans.replace(R.id.mainFragment, toFrag, tag);
				if (toFrag instanceof KeyBackListener)
					setCurrentContent((KeyBackListener) toFrag);
				else
					setCurrentContent(null);
				// An entry is added only when a fragment is already shown, its tag differs from
				// the new fragment's, and no entry carries this tag yet, so a tag is never stacked
				// twice.
				if (addToBackStack) {
					if (currentFrag != null) {
						if (!currentFrag.getTag().equals(toFrag.getTag())) {
							if (!hasBackStackEntry(fragmentManager, tag)) {
								trans.addToBackStack(tag);
								addedToBackStack = true;
							}
						}
					}
				} else {
					// pop back stack
					clearBackStack(fragmentManager);
				}
				trans.commit();
				currentTag = tag;
			}
		}
	}
	
	/**
	 * popBackStack only queues a pop, so the count stays fixed during the loop and one pop is
	 * queued per existing entry.
	 */
	private static void clearBackStack(FragmentManager fragmentManager) {
		for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++)
			fragmentManager.popBackStack();
	}
	
	private static KeyBackListener currentContent;
	public static void setCurrentContent(KeyBackListener currentContent) {
		FragmentNavigator.currentContent = currentContent;
	}
	
	public static KeyBackListener getCurrentContent() {
		return currentContent;
	}
}
