// Stand-in for the Facebook SDK 3.x web dialog (a sign-in service's UI, not rebuilt here). The
// "apprequests" dialog invites every friend of the account a test or run signed in (see
// Session.signIn) and completes with the request id and the invited ids ("request", "to[i]");
// with no friends, or no open session, it completes cancelled.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookException;
import com.facebook.FacebookOperationCanceledException;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

public class WebDialog extends Dialog {
    public interface OnCompleteListener {
        void onComplete(Bundle values, FacebookException error);
    }

    private static int requests;
    private final Session session;
    private OnCompleteListener listener;

    WebDialog(Context context, Session session) {
        super(context);
        this.session = session;
    }

    @Override
    public void show() {
        super.show();
        List<GraphUser> friends = Session.friendsOf(session);
        Bundle values = null;
        if (!friends.isEmpty()) {
            values = new Bundle();
            // Request ids are counted here, not issued by Facebook: the first dialog with friends
            // in the process gives "1001", the next "1002".
            values.putString("request", String.valueOf(1000 + ++requests));
            for (int i = 0; i < friends.size(); i++)
                values.putString("to[" + i + "]", friends.get(i).getId());
        }
        dismiss();
        if (listener != null)
            listener.onComplete(values, values == null ? new FacebookOperationCanceledException("Canceled") : null);
    }

    public static class Builder {
        private final Context context;
        private final Session session;
        private OnCompleteListener listener;

        /**
         * The action and parameters are ignored, so any dialog built here acts as the app-request
         * dialog described above.
         */
        public Builder(Context context, Session session, String action, Bundle parameters) {
            this.context = context;
            this.session = session;
        }

        public Builder setOnCompleteListener(OnCompleteListener listener) {
            this.listener = listener;
            return this;
        }

        public WebDialog build() {
            WebDialog dialog = new WebDialog(context, session);
            dialog.listener = listener;
            return dialog;
        }
    }
}
