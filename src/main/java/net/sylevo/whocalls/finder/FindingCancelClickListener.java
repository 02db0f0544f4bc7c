package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;

/**
 * Asks for confirmation before leaving a lookup. The view argument is unused, so onKeyBack can
 * pass null.
 */
class FindingCancelClickListener implements View.OnClickListener {
	final FindingFragment finder;
	FindingCancelClickListener(FindingFragment caller){
		super();
		this.finder = caller;
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showConfirmDialog(this.finder.getActivity(), 
				finder.getString(R.string.cancel), 
				finder.getString(R.string.cancelConfirm), 
				finder.getString(R.string.yes), 
				finder.getString(R.string.no), new CancelDialogClickListener(this), null);
	}
}
