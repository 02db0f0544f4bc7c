/*
 * Form fields for the Subscribe request of the synchronize unlock flow. They are built once in the
 * constructor, in the order type, periodType, userCode.
 */
package net.sylevo.whocalls.finder;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

class SyncSubscribeRequestParams extends ArrayList<NameValuePair> {
    final SynchronizeUnlockConfirmListener flow;
    final int periodType;
    final String userCode;

    SyncSubscribeRequestParams(SynchronizeUnlockConfirmListener flow, int periodType, String userCode) {
        this.flow = flow;
        this.periodType = periodType;
        this.userCode = userCode;

        // type is the fragment's period, which is 2 in SynchronizeUnlockFragment, rather than a
        // constructor argument. periodType is the tapped layout's tag, for example 0 for the
        // one-day layout.
        add(new BasicNameValuePair("type", String.valueOf(flow.clickListener.fragment.period)));
        add(new BasicNameValuePair("periodType", String.valueOf(this.periodType)));
        add(new BasicNameValuePair("userCode", this.userCode));
    }
}
