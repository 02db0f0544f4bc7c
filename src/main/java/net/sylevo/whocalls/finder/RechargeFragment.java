/*
 * Drives the recharge screen. The constructor creates three row listeners: SMS, Facebook invite
 * and video. onViewCreated binds the views and fills each row from stored premium SMS info and
 * AdRewards, hiding rows that have no data. A Facebook invite goes through a web dialog,
 * InviteCompleteListener and submitFacebookRequest to an HTTP request whose reply
 * InviteRequestCallback handles. uiHandler is paused and resumed with the fragment and is handed
 * to that request.
 */
package net.sylevo.whocalls.finder;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.Session;
import com.facebook.model.GraphUser;
import com.facebook.widget.WebDialog;

import java.util.ArrayList;
import java.util.Arrays;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.DialogUtils;
import net.sylevo.whocalls.helpers.FacebookSessions;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.ResultCallback;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.model.AdRewards;
import net.sylevo.whocalls.model.ServiceInfo;

import org.json.JSONObject;

/**
 * Recharge screen offering three ways to earn points: premium SMS, Facebook invites and a sponsor
 * video. While its view exists it registers itself as MainActivity.instance.videoStatusCallback,
 * and onResult updates the video availability line.
 */
public class RechargeFragment extends Fragment implements ResultCallback {

	private TextView pointsText;
	private TextView pointsDescriptionText;
	private TextView pointsCostText;
	private TextView facebookPointsText;
	private TextView watchVideoPointsText;
	private TextView videoStatusText;
	/**
	 * The handler is created in onCreate, so it exists before any view is bound or any request is
	 * sent.
	 */
	PausableHandler uiHandler;
	private ViewGroup payBySmsLayout;
	private ViewGroup inviteFbLayout;
	private ViewGroup watchVideoLayout;

	/**
	 * The listeners are built once per fragment instance and keep a back-reference to it.
	 */
	private OnClickListener rechargeSmsListener = new RechargeSmsClickListener(
			this);

	private OnClickListener inviteFriendsListener = new InviteFriendsClickListener(
			this);

	private OnClickListener watchVideoListener = new WatchVideoClickListener(
			this);

	/**
	 * Holds only the latest invite submission. Each call to submitFacebookRequest replaces it.
	 */
	AsyncTask<Void, Void, JSONObject> sendTask;

	public static Fragment newInstance() {
		return new RechargeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		uiHandler = new PausableHandler(getActivity().getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_recharge, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		MainActivity.instance.videoStatusCallback = this;
		// bindViews must run before refreshPoints, which writes into the TextViews that bindViews
		// looks up.
		bindViews();
		refreshPoints();
	}

	@Override
	public void onPause() {
		super.onPause();
		uiHandler.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		uiHandler.resume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Cleared before anything else, so a later onResult no longer reaches videoStatusText.
		MainActivity.instance.videoStatusCallback = null;
		if (sendTask != null) {
			// Only a task that is running and not already cancelled gets cancel(true). Finished or
			// pending tasks are left as they are.
			if (!sendTask.isCancelled()
					&& sendTask.getStatus() == AsyncTask.Status.RUNNING) {
				sendTask.cancel(true);
			}
		}
	}

	private void bindViews() {
		payBySmsLayout = (ViewGroup) getView().findViewById(R.id.layoutPayBySMS);
		inviteFbLayout = (ViewGroup) getView().findViewById(R.id.layoutInviteFBFriends);
		watchVideoLayout = (ViewGroup) getView().findViewById(R.id.layoutWatchVideo);
		pointsText = (TextView) getView().findViewById(R.id.txtPoints);
		pointsDescriptionText = (TextView) getView().findViewById(R.id.txtPointsDescription);
		pointsCostText = (TextView) getView().findViewById(R.id.txtPointsCost);
		facebookPointsText = (TextView) getView().findViewById(R.id.txtFacebookPoints);
		watchVideoPointsText = (TextView) getView().findViewById(R.id.txtWatchVideoPoints);
		videoStatusText = (TextView) getView().findViewById(R.id.txtVideoStatus);
		payBySmsLayout.setOnClickListener(rechargeSmsListener);
		inviteFbLayout.setOnClickListener(inviteFriendsListener);
		watchVideoLayout.setOnClickListener(watchVideoListener);
	}

	/**
	 * Each points TextView's layout text is used as the format template, so this only works on
	 * freshly inflated text.
	 */
	private void refreshPoints() {
		ServiceInfo sms = new Preferences(getActivity()).getPremiumSms();
		AdRewards rewards = AdRewards.load(getActivity());
		// The SMS row needs a positive value and a currency. For example, a value of 0 or a null
		// currency hides the row.
		if (sms != null && sms.value > 0 && sms.currency != null) {
			pointsText.setText(String.format(pointsText.getText().toString(),
					sms.rewardedPoints));
			pointsDescriptionText.setText(String.format(pointsDescriptionText
					.getText().toString(), sms.value, sms.currency));
			pointsCostText.setText(String.format(pointsCostText.getText()
					.toString(), sms.value, sms.currency));
		} else {
			payBySmsLayout.setVisibility(View.GONE);
		}
		// The invite and video rows are set visible or gone explicitly, depending on whether
		// AdRewards has an entry for them.
		if (rewards != null && rewards.facebook != null) {
			inviteFbLayout.setVisibility(View.VISIBLE);
			facebookPointsText.setText(String.format(
					getString(R.string.nPoints), rewards.facebook.reward));
		} else {
			inviteFbLayout.setVisibility(View.GONE);
		}
		if (rewards != null && rewards.sponsorVideo != null) {
			watchVideoLayout.setVisibility(View.VISIBLE);
			watchVideoPointsText.setText(String.format(
					getString(R.string.nPoints), rewards.sponsorVideo.reward));
		} else {
			watchVideoLayout.setVisibility(View.GONE);
		}
		// Starts from MainActivity's video availability flag; onResult changes the text later.
		updateVideoStatus(MainActivity.instance.isVideoAvailable);
	}

	private void updateVideoStatus(boolean availability) {
		if (availability) {
			videoStatusText.setText(getString(R.string.sponsorVideoAvailable));
		} else {
			videoStatusText.setText(getString(R.string.sponsorVideoNotAvailable));
		}
	}

	/**
	 * Needs both a Facebook session and a current user. Otherwise it only shows the
	 * connect-to-Facebook dialog.
	 */
	final void sendFacebookInvites() {
		Session session = FacebookSessions.getOrOpenSession(getActivity());
		final GraphUser user = FacebookSessions.getCurrentUser(getActivity());
		if (session != null && user != null) {
			final Preferences settings = new Preferences(getActivity());
			final String accessToken = session.getAccessToken();
			String ids = settings.getFbInvitedIds();
			// For example, a stored "a,b" gives the mutable list [a, b]. A null or empty value
			// gives an empty list instead of [""].
			final ArrayList<String> friendIds = (ids != null && ids
					.length() > 0) ? new ArrayList<String>(
					Arrays.asList(ids.split(","))) : new ArrayList<String>();
			Bundle params = new Bundle();
			params.putString("message", getString(R.string.sendFacebookRequestMessage));
			WebDialog requestsDialog = (new WebDialog.Builder(getActivity(),
					session, "apprequests", params))
					.setOnCompleteListener(new InviteCompleteListener(this, friendIds, settings, user, accessToken))
					.build();
			// The fullscreen flag is set on the dialog window before show is called.
			Window dialogWindow = requestsDialog.getWindow();
			dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			requestsDialog.show();
		} else {
			DialogUtils.showMessageDialog(
					getActivity(),
					getString(R.string.connectFacebook),
					getString(R.string.connectToFacebookBeforeInviting));
		}
	}

	final void submitFacebookRequest(final String requestId, final String fbUserId, final String fbInvitedIds, final String fbToken) {
		// A null or empty request id returns before any progress dialog or request is created.
		if (requestId == null || requestId.equals("")) {
			return;
		}

		ProgressDialog dialog = ProgressDialog.show(getActivity(), "",
				getString(R.string.verifyingYourRequest));

		// The query carries the request id, the user's Facebook id, every invited id comma-joined,
		// and the session token.
		String progressUrl = HttpHelper.cipherTextB
				+ "FacebookRequests?requestId=" + requestId + "&fbUserId="
				+ fbUserId + "&fbInvitedIds=" + fbInvitedIds + "&fbToken="
				+ fbToken;

		// InviteRequestCallback dismisses the progress dialog on every outcome.
		sendTask = HttpHelper.getAsync(getActivity(), progressUrl, RsaUtils.getUserId(getActivity()), uiHandler, new InviteRequestCallback(this, dialog));
	}

	@Override
	public void onResult(boolean success, String result) {
		// Only the success flag chooses the status text. The result string is not used.
		updateVideoStatus(success);
	}
}
