package net.sylevo.whocalls.helpers;

import android.content.Context;
import android.os.Handler;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import net.sylevo.whocalls.R;

/**
 * Shows one banner at a time in container. A new item replaces the shown one, and each item
 * dismisses itself after its duration unless it was updated.
 */
public class NotificationBanner {
	ViewGroup container;
	Context context;
	NotificationItem current;
	private Handler handler;
	/**
	 * Milliseconds.
	 */
	private int displayDuration = 3000;
	private ImageLoader imageLoader;
	private LayoutInflater inflater;
	private Vibrator vibrator;

	public NotificationBanner(Context context, ImageLoader imageLoader, LayoutInflater inflater, ViewGroup container) {
		this.context = context;
		this.imageLoader = imageLoader;
		this.container = container;
		this.inflater = inflater;
		vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	/**
     * Add a message to be displayed as a notification banner.
     * @param msg The message to be displayed
     */
	public void show(int icon, String title, String msg) {
		if (container != null) {
			View v = createView(icon, title, msg);
			if (v != null) {
				// Every banner from show() has tag 0, so calling show while one is displayed takes
				// the update path in displayItem.
				int tag = 0;
				v.setTag(tag);
				NotificationItem item = new NotificationItem(this);
				item.view = v;
				// With no intent set, these banners get no tap action.
				item.intent = null;
				item.tag = tag;
				item.duration = displayDuration;
				displayItem(item);
			}
		}
	}
	
	/**
     * Show a notification item. If a view with the same tag is already shown, the current item takes the
     * new item's view, timing and intent and is marked sticky.
     * @param item The notification item to be displayed.
     */
	public void displayItem(NotificationItem item) {
		if (item != null && container != null) {
			// findViewWithTag compares with equals, so the boxed int matches a view tagged with
			// the same value.
			View currentView = container.findViewWithTag(item.tag);
			if (currentView != null && current != null) {
				// The item is already shown, so update it
				current.sticky = true;
				current.delay = item.delay;
				current.duration = item.duration;
				current.view = item.view;
				current.intent = item.intent;
				if (current.intent != null)
					current.view.setOnClickListener(new ActionClickListener(this, current));
				container.removeView(currentView);
				container.addView(current.view);
				currentView.invalidate();
				container.invalidate();
			} else {
				// A new item: clear the container and show it
				current = item;
				// Any earlier banner is dropped without its slide-out.
				container.removeAllViews();
				container.addView(item.view);
				animateIn(item.view);
				// Vibrates for 500 ms, which needs the VIBRATE permission.
				vibrator.vibrate(500);
				if (context != null) {
					if (item.intent != null) {
						item.view.setOnClickListener(new ActionClickListener(this, item));
					}
					scheduleDismiss(item, item.duration);
				}
			}
		}
	}
	
	public void scheduleDismiss(NotificationItem item, int delay) {
		if (item != null && item.view != null) {
			// Keeps only one timeout live by dropping all callbacks on the previous handler first.
			if (handler != null) {
				// Cancel any pending dismissal
				handler.removeCallbacksAndMessages(null);
			}
			// Bound to the main looper so the timeout runs on the UI thread.
			handler = new Handler(context.getMainLooper());
			Runnable r = new TimeoutRunnable(this, item);
			handler.postDelayed(r, item.duration);
		}
	}
	
	private void animateIn(View v) {
		if (v != null) {
			// Create a slide-down animation for the currently displayed view
			TranslateAnimation slideIn = new TranslateAnimation(0, 0, -180, v.getHeight());
			slideIn.setDuration(500);
			slideIn.setFillAfter(true);
			v.setAnimation(slideIn);
		}
	}
	
	final void animateOut(View v) {
		if (v != null) {
			// Create a slide-up animation out of the view
			TranslateAnimation slideOut = new TranslateAnimation(0, 0, 0, -180);
			slideOut.setDuration(500);
			// The view stays in the container until SlideOutListener removes it when the slide
			// ends.
			slideOut.setFillAfter(false);
			slideOut.setAnimationListener(new SlideOutListener(this, v));
			v.setAnimation(slideOut);
			v.invalidate();
			container.invalidate();
		}
	}
	
	void dismissByTag(Object tag) {
		View v = container.findViewWithTag(tag);
		if (v != null) {
			animateOut(v);
		}
	}
	
	/**
	 * A single listener shared by every banner view; it closes whatever item is current.
	 */
	private View.OnClickListener closeListener = new CloseClickListener(this);
    /**
     * Create a view for the specified parameters.
     * @param iconId The drawable resource of the icon to be displayed.
     * @param msg The message to be displayed. If this value is null, no view is created.
     * @return The created view, or null.
     */
	private View createView(int iconId, String title, String msg) {
		View v = null;
		if (inflater != null && msg != null) {
			// Inflated without a parent, so layout_ attributes on the layout root are ignored.
			v = inflater.inflate(R.layout.notification_msg, null);
			ImageView imgIcon = (ImageView) v.findViewById(R.id.imgIcon);
			TextView txtTitle = (TextView) v.findViewById(R.id.txtTitle);
			TextView txtMessage = (TextView) v.findViewById(R.id.txtMessage);
			Button btnClose = (Button) v.findViewById(R.id.btnClose);
			// iconId must be a valid drawable resource.
			imgIcon.setImageDrawable(context.getResources().getDrawable(iconId));
			txtTitle.setText(title);
			txtMessage.setText(msg);
			btnClose.setOnClickListener(closeListener);
		}
		return v;
	}
}
