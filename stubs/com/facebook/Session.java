// Stand-in for the Facebook SDK 3.x session (a sign-in service, not rebuilt here). Nobody is
// signed in: a login ends cancelled, unless a test's or a run's own call to signIn has given
// an account, which a login then opens. Callbacks come on the main thread, as the SDK's do.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;

import com.facebook.model.GraphUser;

import java.util.ArrayList;
import java.util.List;

public class Session {
    static GraphUser account;
    static List<GraphUser> accountFriends = new ArrayList<GraphUser>();
    private static Session active;

    private SessionState state = SessionState.CREATED;
    private final List<StatusCallback> callbacks = new ArrayList<StatusCallback>();
    private List<String> permissions = new ArrayList<String>();

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        List<String> permissions = new ArrayList<String>();
        StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest(Fragment fragment) {
        }

        public OpenRequest setPermissions(List<String> permissions) {
            this.permissions = permissions;
            return this;
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    /** For tests and runs only: the account (and its friends) that a login opens. */
    public static void signIn(GraphUser user, List<GraphUser> friends) {
        account = user;
        accountFriends = friends != null ? friends : new ArrayList<GraphUser>();
    }

    /** The friends the open session's account has; none without an open session. */
    public static List<GraphUser> friendsOf(Session session) {
        return session != null && session.isOpened() ? accountFriends : new ArrayList<GraphUser>();
    }

    public Session(Context context) {
    }

    public static Session getActiveSession() {
        return active;
    }

    public static void setActiveSession(Session session) {
        active = session;
    }

    /** Opens a new active session; without login UI only an account already given opens. */
    public static Session openActiveSession(Context context, Fragment fragment, boolean allowLoginUI,
            StatusCallback callback) {
        if (!allowLoginUI && account == null)
            return null;
        Session session = new Session(context);
        setActiveSession(session);
        session.openForRead(new OpenRequest(fragment).setCallback(callback));
        return session;
    }

    /**
     * Always null here, where the SDK would rebuild a session from the bundle or the token cache;
     * saveSession likewise keeps nothing.
     */
    public static Session restoreSession(Context context, Object tokenCache, StatusCallback callback,
            Bundle bundle) {
        return null;
    }

    public static void saveSession(Session session, Bundle bundle) {
    }

    /**
     * Opens or fails at once, with no login screen and no permission prompt; the requested
     * permissions are only stored for getPermissions.
     */
    public void openForRead(OpenRequest request) {
        permissions = request.permissions;
        if (request.callback != null)
            addCallback(request.callback);
        if (account != null)
            setState(SessionState.OPENED, null);
        else
            setState(SessionState.CLOSED_LOGIN_FAILED,
                    new FacebookOperationCanceledException("Log in canceled"));
    }

    /**
     * Always false, since no login activity ever runs here; the SDK finishes a pending login from
     * this result.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void closeAndClearTokenInformation() {
        setState(SessionState.CLOSED, null);
    }

    public void addCallback(StatusCallback callback) {
        if (callback != null && !callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(StatusCallback callback) {
        callbacks.remove(callback);
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public SessionState getState() {
        return state;
    }

    public List<String> getPermissions() {
        return permissions;
    }

    /**
     * A token made from the account id, not one issued by Facebook as the SDK's is.
     */
    public String getAccessToken() {
        return isOpened() ? "token-" + account.getId() : null;
    }

    private void setState(final SessionState newState, final Exception exception) {
        state = newState;
        for (final StatusCallback callback : new ArrayList<StatusCallback>(callbacks)) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    callback.call(Session.this, newState, exception);
                }
            });
        }
    }
}
