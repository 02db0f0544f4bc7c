package net.sylevo.whocalls.finder;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import net.sylevo.whocalls.model.ContactRequest;

/**
 * Form body for a status update holding RequestId and Status, both as decimal strings. request must
 * not be null; updateRequest checks this.
 */
class RequestStatusParams extends ArrayList<NameValuePair> {
    final RequestsFragment fragment;
    final ContactRequest request;
    final int status;

    RequestStatusParams(RequestsFragment fragment, ContactRequest request, int status) {
        this.fragment = fragment;
        this.request = request;
        this.status = status;

        add(new BasicNameValuePair("RequestId", String.valueOf(this.request.id)));
        add(new BasicNameValuePair("Status", String.valueOf(this.status)));
    }
}
