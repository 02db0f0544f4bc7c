/*
 * Asks the user to confirm cancelling the search with a yes/no dialog whose listener,
 * CancelDialogClickListener, stops the lookup and returns to the main screen.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;

class FindingCancelClickListener implements View.OnClickListener {
	final FindingFragment fragment;
	FindingCancelClickListener(FindingFragment caller){
		super();
		this.fragment = caller;
	}

	@Override
	public void onClick(View v) {
		// The view argument is never read, which lets FindingFragment.onKeyBack call
		// onClick(null).
		DialogUtils.showConfirmDialog(this.fragment.getActivity(), 
				fragment.getString(R.string.cancel), 
				fragment.getString(R.string.cancelConfirm), 
				fragment.getString(R.string.yes), 
				fragment.getString(R.string.no), new CancelDialogClickListener(this), null);
	}
}
