// Stand-in for the Facebook SDK 3.x Graph requests the app makes ("me" and "my friends"),
// answered from the account a test or run signed in (see Session.signIn).
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Request {
    public interface GraphUserCallback {
        void onCompleted(GraphUser user, Response response);
    }

    public interface GraphUserListCallback {
        void onCompleted(List<GraphUser> users, Response response);
    }

    private final Session session;
    private final GraphUserCallback meCallback;
    private final GraphUserListCallback friendsCallback;

    private Request(Session session, GraphUserCallback meCallback, GraphUserListCallback friendsCallback) {
        this.session = session;
        this.meCallback = meCallback;
        this.friendsCallback = friendsCallback;
    }

    public static Request newMeRequest(Session session, GraphUserCallback callback) {
        return new Request(session, callback, null);
    }

    public static Request newMyFriendsRequest(Session session, GraphUserListCallback callback) {
        return new Request(session, null, callback);
    }

    /**
     * No network call is made. The posted callback answers from the signed-in account: the friends
     * callback gets a copy of that account's friends. When the session isn't open, both callbacks
     * get null together with an error.
     */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                boolean open = session != null && session.isOpened();
                Response response = new Response(open ? null : new FacebookRequestError("Session is not open"));
                if (meCallback != null)
                    meCallback.onCompleted(open ? Session.account : null, response);
                if (friendsCallback != null)
                    friendsCallback.onCompleted(open ? new ArrayList<GraphUser>(Session.accountFriends) : null, response);
            }
        });
    }
}
