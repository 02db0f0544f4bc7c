/*
 * Receives the friends list from the request started by ProfileFragment.fetchFbFriends. It always
 * dismisses the progress dialog shown for that request. It stores the friends through
 * FacebookSessions only when the list is non-null and non-empty; otherwise it makes no store call.
 */
package net.sylevo.whocalls.finder;

import android.app.ProgressDialog;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.model.GraphUser;

import net.sylevo.whocalls.helpers.FacebookSessions;

import java.util.List;

class FriendsCallback implements Request.GraphUserListCallback {
    final ProfileFragment fragment;
    final ProgressDialog dialog;

    FriendsCallback(ProfileFragment fragment, ProgressDialog dialog)
    {
      this.fragment = fragment;
      this.dialog = dialog;
    }

    @Override
    public void onCompleted(List<GraphUser> friends, Response response) {
      dialog.dismiss();
      if ((friends != null) && (friends.size() > 0))
        FacebookSessions.setFriends(fragment.getActivity(), friends);
    }
  }
