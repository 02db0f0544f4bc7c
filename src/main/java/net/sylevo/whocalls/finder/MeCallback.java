/*
 * Handles the reply to the "me" request started by ProfileFragment.fetchFbUser. If the session is
 * still the active one and a user came back, it stores the user, shows a progress dialog and posts
 * the Facebook id with SyncParams through HttpHelper.postFormAsync. The returned task goes into
 * the fragment's updateTask so onDestroyView can cancel it, and SyncCallback handles the server
 * reply. A response error separately shows an error dialog and logs out.
 */
package net.sylevo.whocalls.finder;

import android.app.ProgressDialog;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;
import net.sylevo.whocalls.helpers.FacebookSessions;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.model.UserProfile;

class MeCallback implements Request.GraphUserCallback {
    final ProfileFragment fragment;
    final Session session;
    final UserProfile profile;

    MeCallback(ProfileFragment fragment, Session session, UserProfile profile)
    {
      this.fragment = fragment;
      this.session = session;
      this.profile = profile;
    }

    @Override
    public void onCompleted(GraphUser user, Response response) {
      // A session that was closed or replaced after the request started is ignored, so a late
      // reply cannot store a user for a different session.
      if ((session == Session.getActiveSession()) && (user != null)) {
        FacebookSessions.setCurrentUser(fragment.getActivity(), user);
        
        String facebookId = user.getId();
	    String id = RsaUtils.getUserId(fragment.getActivity());
	    final ProgressDialog progress = ProgressDialog.show(fragment.getActivity(), "", fragment.getString(R.string.waitWhileUpdatingYourProfile));
	    // The fragment's handler is passed along; ProfileFragment pauses it in onPause and resumes
	    // it in onResume.
	    fragment.updateTask = HttpHelper.postFormAsync(fragment.getActivity(), HttpHelper.cipherTextB + "Facebook", id, new SyncParams(this, facebookId), fragment.handler, new SyncCallback(this, progress));
		  
      }
      // This check runs even when the user branch above already ran, so both branches can act on
      // one response.
      if (response.getError() != null) {
        DialogUtils.showMessageDialog(fragment.getActivity(), fragment.getString(R.string.errorConnecting), fragment.getString(R.string.errorRetrievingFacebookInfo));
        fragment.logoutFb();
        fragment.updateFbButtons();
      }
    }
  }
