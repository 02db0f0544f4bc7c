/*
 * Opens or reuses the active Facebook session when the bound view is clicked, with session changes
 * reported to the profile fragment's statusCallback. It then marks the profile fragment as syncing
 * if the resulting session lacks the publish_actions permission.
 */
package net.sylevo.whocalls.finder;

import android.support.v4.app.Fragment;
import android.view.View;

import com.facebook.Session;

import java.util.Arrays;

class FacebookLoginClickListener implements View.OnClickListener {

	final ProfileFragment profileFragment;
	final Fragment hostFragment;

	FacebookLoginClickListener(ProfileFragment profileFragment,
			Fragment hostFragment) {
		this.profileFragment = profileFragment;
		this.hostFragment = hostFragment;
	}

	@Override
	public void onClick(View view) {
		Session session = Session.getActiveSession();

		// A session that exists but is neither opened nor closed is opened in place for the two
		// read permissions. In every other case, including no active session, a new active session
		// is opened through the host fragment.
		if (session != null && !session.isOpened() && !session.isClosed()) {
			session.openForRead(new Session.OpenRequest(profileFragment
					.getActivity()).setPermissions(
					Arrays.asList("basic_info", "read_requests"))
					.setCallback(profileFragment.statusCallback));
		} else {
			session = Session.openActiveSession(profileFragment.getActivity(),
					hostFragment, true, profileFragment.statusCallback);
		}
		if (session != null
				&& !session.getPermissions().contains("publish_actions"))
		{
			profileFragment.syncing = true;
		}
	}
}
