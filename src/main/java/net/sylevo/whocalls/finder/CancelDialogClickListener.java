/*
 * Runs when the cancel confirmation dialog reports a click to this listener. It stops the finding
 * fragment's lookup task if that task is still running, then swaps in the main pager at page 0
 * with a right-slide animation. It reaches the fragment through the FindingCancelClickListener
 * that created it.
 */
package net.sylevo.whocalls.finder;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class CancelDialogClickListener implements DialogInterface.OnClickListener {
	final FindingCancelClickListener cancelClick;
	CancelDialogClickListener(FindingCancelClickListener cancelClick){
		super();
		this.cancelClick = cancelClick;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// All three checks must pass before cancelling, so a null, already cancelled or finished
		// task is left alone; cancel(true) may interrupt the worker thread.
		if (this.cancelClick.fragment.lookupTask != null && !this.cancelClick.fragment.lookupTask.isCancelled() && this.cancelClick.fragment.lookupTask.getStatus() == AsyncTask.Status.RUNNING)
			this.cancelClick.fragment.lookupTask.cancel(true);
		Fragment main = MainPagerFragment.newInstance(0);
		FragmentNavigator.replaceFragmentWithAnimation(this.cancelClick.fragment.getFragmentManager(), main, "Main", R.anim.slide_right_in, R.anim.slide_right_out, false);
	}
}
