/*
 * Deferred verification request that VerifyCodeFragment posts to its handler; when run, it sends
 * the prepared form parameters with the given token to the Verify endpoint and passes the response
 * to a VerifyCallback.
 */
package net.sylevo.whocalls.sms;

import java.util.List;

import net.sylevo.whocalls.helpers.HttpHelper;

class DelayedVerifyRequest implements Runnable {
    final VerifyCodeFragment fragment;

    final String authToken;
    final List params;

    DelayedVerifyRequest(VerifyCodeFragment verifycodefragment, String authToken, List params) {
        super();
        fragment = verifycodefragment;
        this.authToken = authToken;
        this.params = params;
    }

    public void run() {
        // Storing the task on the fragment lets onDestroyView cancel it.
        fragment.verifyTask = HttpHelper.postFormAsync(fragment.getActivity(), (new StringBuilder()).append(HttpHelper.cipherTextB).append("Verify").toString(), authToken, params, fragment.handler, new VerifyCallback(this));
    }
}
