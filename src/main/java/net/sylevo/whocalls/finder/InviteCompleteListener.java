/*
 * Handles the result of the Facebook app-request dialog that RechargeFragment.sendFacebookInvites
 * opens. An error other than a cancel shows a network-error dialog. Otherwise the reply bundle
 * must hold at least ten invited ids, not counting the "request" key. Those ids are merged into
 * friendIds, saved comma-joined through Preferences, and passed with the request id to
 * RechargeFragment.submitFacebookRequest.
 */
package net.sylevo.whocalls.finder;

import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.Utils;

class InviteCompleteListener implements WebDialog.OnCompleteListener {
	final RechargeFragment fragment;
	final ArrayList<String> friendIds;
	final Preferences settings;
	final GraphUser user;
	final String accessToken;

	InviteCompleteListener(RechargeFragment fragment,
			ArrayList<String> friendIds, Preferences settings, GraphUser user,
			String accessToken) {
		this.fragment = fragment;
		this.friendIds = friendIds;
		this.settings = settings;
		this.user = user;
		this.accessToken = accessToken;
	}

	@Override
	public void onComplete(Bundle values, FacebookException error) {
		// A cancel is not reported as an error. It falls through to the count check, so a null
		// bundle shows the invite-at-least-10 message.
		if (error != null
				&& !(error instanceof FacebookOperationCanceledException)) {
			DialogUtils.showMessageDialog(fragment.getActivity(),
					fragment.getString(R.string.networkError),
					fragment.getString(R.string.errorWhileInvitingFriends));
		} else {
			// Only the invited ids count and are added to friendIds; the "request" key holds the
			// request id.
			if (values != null && values.size() - (values.containsKey("request") ? 1 : 0) >= 10) {
				// Example: "request" plus 12 other keys gives 13 - 1 = 12 and passes. Ten keys
				// including "request" give 9 and show the message instead.
				final String requestId = values.getString("request");
				List<String> currentlyInvitedFriends = new ArrayList<String>();
				for (String key : values.keySet()) {
					if (key.equals("request"))
						continue;
					// An id is only added when it is not already in friendIds, so the same friend
					// invited twice is stored once.
					if (!friendIds.contains(values.getString(key))) {
						friendIds.add(values.getString(key));
					}
					currentlyInvitedFriends.add(values.getString(key));
				}
				// Commas are the separator that sendFacebookInvites splits on when it reloads this
				// list.
				String allFacebookInvites = Utils.join(friendIds, ",");
				settings.setFbInvitedIds(allFacebookInvites);
				fragment.submitFacebookRequest(requestId, user.getId(),
						allFacebookInvites, accessToken);
			} else {
				DialogUtils
						.showMessageDialog(
								fragment.getActivity(),
								fragment.getString(R.string.error),
								fragment.getString(R.string.inviteAtLeast10FacebookFriends));
			}
		}
	}
}
