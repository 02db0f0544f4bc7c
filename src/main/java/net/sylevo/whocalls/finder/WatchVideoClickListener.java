/*
 * Click handler for the video row. It shows an AdColony V4VC ad for the configured zone when
 * MainActivity reports a video as available. Otherwise it shows a dialog saying no videos are
 * available right now.
 */
package net.sylevo.whocalls.finder;

import android.view.View;
import android.view.View.OnClickListener;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;

class WatchVideoClickListener implements OnClickListener {

	final RechargeFragment fragment;

	WatchVideoClickListener(RechargeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (MainActivity.instance.isVideoAvailable) {
			com.jirbo.adcolony.AdColonyV4VCAd vid = new com.jirbo.adcolony.AdColonyV4VCAd(fragment.getString(R.string.adcolony_zone_id));
			vid.show();
		} else {
			DialogUtils.showMessageDialog(
					fragment.getActivity(),
					fragment.getString(R.string.noVideos),
					fragment.getString(R.string.currentlyNoVideosCheckBackLater));
		}
	}
}
