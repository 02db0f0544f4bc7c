package net.sylevo.whocalls.finder;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import net.sylevo.whocalls.model.ContactRequest;

/**
 * Form body for a status update holding RequestId and Status, both as decimal strings. n must not
 * be null; updateRequest checks this.
 */
class RequestStatusParams extends ArrayList<NameValuePair> {
    final RequestsFragment f;
    final ContactRequest r;
    final int s;

    RequestStatusParams(RequestsFragment request, ContactRequest n, int f) {
        this.f = request;
        this.r = n;
        this.s = f;

        add(new BasicNameValuePair("RequestId", String.valueOf(this.r.id)));
        add(new BasicNameValuePair("Status", String.valueOf(this.s)));
    }
}
