/*
 * Form fields for one verification request, filled from the fragment's current type, userId and
 * code; for example, type 1, userId 42 and code abc give type=1, userId=42, code=abc.
 */
package net.sylevo.whocalls.sms;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class VerifyParams extends ArrayList<NameValuePair> {

    final VerifyCodeFragment fragment;

    VerifyParams(VerifyCodeFragment verifycodefragment) {
        super();
        fragment = verifycodefragment;
        add(new BasicNameValuePair("type", String.valueOf(fragment.type)));
        add(new BasicNameValuePair("userId", String.valueOf(fragment.userId)));
        add(new BasicNameValuePair("code", fragment.code));
    }
}
