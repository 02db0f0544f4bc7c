package net.sylevo.whocalls.sms;

import java.util.List;

import net.sylevo.whocalls.helpers.HttpHelper;

/**
 * Runs on the fragment's handler once the delay has passed. It stores the started task in
 * verifyTask, so onDestroyView can cancel it.
 */
class DelayedVerifyRequest implements Runnable {
    final VerifyCodeFragment fragment;

    final String code;
    final List params;

    DelayedVerifyRequest(VerifyCodeFragment verifycodefragment, String s, List list) {
        super();
        fragment = verifycodefragment;
        code = s;
        params = list;
    }

    public void run() {
        // The URL is HttpHelper.cipherTextB followed by "Verify".
        fragment.verifyTask = HttpHelper.postFormAsync(fragment.getActivity(), (new StringBuilder()).append(HttpHelper.cipherTextB).append("Verify").toString(), code, params, fragment.handler, new VerifyCallback(this));
    }
}
