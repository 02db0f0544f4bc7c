/*
 * Click handler for the invite row that passes every click to
 * RechargeFragment.sendFacebookInvites.
 */
package net.sylevo.whocalls.finder;

import android.view.View;
import android.view.View.OnClickListener;

class InviteFriendsClickListener implements OnClickListener {
	final RechargeFragment fragment;
	InviteFriendsClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}
	@Override
	public void onClick(View v) {
		fragment.sendFacebookInvites();	
	}
}
