/*
 * Relays Facebook session changes to ProfileFragment. Whenever an opened session is reported, the
 * Facebook buttons are refreshed, and if needsLogin is set the user is requested for that session;
 * all other states and the exception are ignored.
 */
package net.sylevo.whocalls.finder;

import com.facebook.Session;
import com.facebook.SessionState;

class SessionStatusCallback implements Session.StatusCallback {

	final ProfileFragment profileFragment;

	SessionStatusCallback(ProfileFragment profileFragment) {
		this.profileFragment = profileFragment;
	}

	@Override
	public void call(Session session, SessionState state, Exception exception) {
		if (session != null && session.isOpened()) {
			profileFragment.updateFbButtons();
			if (profileFragment.needsLogin) {
				ProfileFragment.requestFbUser(profileFragment, session);
			}
		}
	}
}
