/*
 * Shows the first lookup result from the intent's "matches" extra and wires the five action
 * buttons, each listener given this activity. The listeners are attached before the extra is
 * checked, so the buttons work even when the list is null or empty. In that case the name, number
 * and email views keep whatever the layout sets. When the first match has a photo URL, the bitmap
 * is loaded on a worker thread and sent back as message 0 to DetailsImageHandler.
 */
package net.sylevo.whocalls;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import java.util.ArrayList;

import net.sylevo.whocalls.finders.match;
import net.sylevo.whocalls.helpers.Utils;

/**
 * Opened from the caller-ID notification with the "matches" list; shows the first match with its
 * photo and the close, dial, SMS, add-contact and search actions.
 */
public class Details extends Activity {
	/**
	 * Equals Activity.RESULT_FIRST_USER, the first result code Android leaves for app use.
	 */
	public static final int FACEBOOK_RESULT_CODE = RESULT_FIRST_USER;
	ArrayList<match> matches;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_details);
		// Null when the intent has no such extra; the check below covers that case.
		matches = getIntent().getParcelableArrayListExtra("matches");
		findViewById(R.id.btnClose).setOnClickListener(new DetailsCloseClickListener(this));
		findViewById(R.id.btnDial).setOnClickListener(new DetailsDialClickListener(this));
		findViewById(R.id.btnSms).setOnClickListener(new DetailsSmsClickListener(this));
		findViewById(R.id.btnAddContact).setOnClickListener(new DetailsAddContactClickListener(this));
		findViewById(R.id.btnSearch).setOnClickListener(new DetailsSearchClickListener(this));
		if (matches != null && matches.size() > 0) {
			final match first = matches.get(0);
			((TextView) findViewById(R.id.txtName)).setText(first.name);
			((TextView) findViewById(R.id.txtNumber)).setText(first.number);
			((TextView) findViewById(R.id.txtEmail)).setText(first.email);
			if (first.photo != null && first.photo.length() > 0) {
				// The photo is fetched off the UI thread and handed to DetailsImageHandler.
				Utils.initImageLoader(this);
				final DetailsImageHandler imageHandler = new DetailsImageHandler(this);
				new Thread(new Runnable() {
					public void run() {
						// loadImageSync blocks until the load ends, so it must stay off the UI
						// thread; its return value becomes the message object.
						imageHandler.obtainMessage(0, Utils.imageLoader.loadImageSync(first.photo)).sendToTarget();
					}
				}).start();
			}
		}
	}
}
