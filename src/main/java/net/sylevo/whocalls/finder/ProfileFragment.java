/*
 * Shows the registered user's stored profile and links it with Facebook. newInstance returns this
 * fragment only when RsaUtils reports the device as registered, and the verification start screen
 * otherwise. Lifecycle methods restore or create the active Facebook session, register
 * statusCallback while started, and pause the PausableHandler while paused. fetchFbUser, reached
 * from other classes through requestFbUser, sends a "me" request. MeCallback then posts the
 * Facebook id to the server; on success SyncCallback calls fetchFbFriends, and on failure logoutFb
 * and updateFbButtons run.
 */
package net.sylevo.whocalls.finder;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.sms.VerifyStartFragment;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.UserProfile;

import org.json.JSONObject;

public class ProfileFragment extends Fragment {

	ImageView photoView;
	TextView nameView, jobView, emailView, numberView; 
	ViewGroup fbLogoutLayout;
	
	Button profileViewsButton, syncButton, fbLoginButton, fbLogoutButton, editProfileButton, viewWallButton;
	ProgressBar progressBar;
	
	// private
	boolean needsLogin = true;
	boolean syncing = false;
	/**
	 * Token read by loadUserInfo, which SyncParams sends as "code".
	 */
	String userCode;
	/**
	 * Set by MeCallback to the sync post, and cancelled in onDestroyView if it is still running.
	 */
	AsyncTask<Void, Void, JSONObject> updateTask;
	/**
	 * Created in onCreate on the activity's main looper, paused in onPause and resumed in
	 * onResume; passed to HttpHelper for the sync post.
	 */
	PausableHandler handler;
	/**
	 * Null until loadUserInfo reads the stored settings; the click listeners read it through this
	 * field.
	 */
	UserProfile profile;
	
	/**
	 * Built during construction, because restoreSession in onCreateView and the register call in
	 * onStart both need it.
	 */
	Session.StatusCallback statusCallback = new SessionStatusCallback(this);
	
	// lets callbacks outside this class start the Facebook user request
	static void requestFbUser(ProfileFragment fragment, Session session) {
		fragment.fetchFbUser(session);
	}
	
	public static Fragment newInstance() {
		Fragment f;
		
		if (RsaUtils.isRegistered(MainActivity.instance)) {
			f = new ProfileFragment();
		} else {
			// user not registered, show enter mobile number screen
			f = VerifyStartFragment.newInstance();
		}
		return f;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new PausableHandler(getActivity().getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		// continue Facebook session here
		restoreSession(savedInstanceState);
		
		return inflater.inflate(R.layout.fragment_myprofile, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// When the device is not registered, the views are not bound and no profile is shown.
		if (RsaUtils.isRegistered(getActivity())) {
			bindViews();
			loadUserInfo();
			
			// showProfile and updateFbButtons run only with a stored profile, so null settings
			// leave the layout as inflated.
			if (profile != null) {
				showProfile(profile);
				updateFbButtons();
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		handler.pause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		handler.resume();
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		// cancel updating if user went back
		if (updateTask != null && !updateTask.isCancelled() && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
			updateTask.cancel(true);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the active session, which was opened with this fragment in
		// restoreSession, so that login flow can finish.
		Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Writes the session into the bundle that restoreSession reads back on recreation.
		Session.saveSession(Session.getActiveSession(), outState);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// statusCallback is registered only between onStart and onStop.
		Session.getActiveSession().addCallback(statusCallback);
	}
	
	@Override
	public void onStop() {
		super.onStop();
		Session.getActiveSession().removeCallback(statusCallback);
	}
	
	private void bindViews() {
		progressBar = (ProgressBar) getView().findViewById(R.id.progress);
		photoView = (ImageView) getView().findViewById(R.id.imgProfile);
		nameView = (TextView) getView().findViewById(R.id.txtName);
		jobView = (TextView) getView().findViewById(R.id.txtJobTitle);
		emailView = (TextView) getView().findViewById(R.id.txtEmail);
		numberView = (TextView) getView().findViewById(R.id.txtNumber);
		fbLogoutLayout = (ViewGroup) getView().findViewById(R.id.layoutFacebookLogout);
		
		profileViewsButton = (Button) getView().findViewById(R.id.btnProfileViews);
		syncButton = (Button) getView().findViewById(R.id.btnSync);
		fbLoginButton = (Button) getView().findViewById(R.id.btnFacebookLogin);
		fbLogoutButton = (Button) getView().findViewById(R.id.btnFacebookLogout);
		editProfileButton = (Button) getView().findViewById(R.id.btnEditProfile);
		viewWallButton = (Button) getView().findViewById(R.id.btnViewWall);
		
		photoView.setOnClickListener(photoClickListener);
		
		profileViewsButton.setOnClickListener(profileViewsClickListener);
		
		syncButton.setOnClickListener(syncClickListener);
		fbLoginButton.setOnClickListener(fbLoginClickListener);
		fbLogoutButton.setOnClickListener(fbLogoutClickListener);
		
		editProfileButton.setOnClickListener(editProfileClickListener);
		
		viewWallButton.setOnClickListener(wallClickListener);
	}
	
	final void updateFbButtons() {
		Session session = Session.getActiveSession();
		// A null or unopened session shows the login button and hides the logout section.
		if (session != null && session.isOpened()) {
			fbLogoutLayout.setVisibility(View.VISIBLE);
			fbLoginButton.setVisibility(View.GONE);
		} else {
			fbLogoutLayout.setVisibility(View.GONE);
			fbLoginButton.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadUserInfo() {
		profile = RsaUtils.getStoredSettings(getActivity());
		userCode = RsaUtils.getToken(getActivity());
	}
	
	private void restoreSession(Bundle savedInstanceState) {
		Session session = Session.getActiveSession();
		// Runs only when no session is active. It tries the saved state first, then falls back to
		// a new Session, and makes the result active.
		if (session == null) {
			// session not ready, take it from savedInstances
			if (savedInstanceState != null) {
				session = Session.restoreSession(getActivity(), null, statusCallback, savedInstanceState);
			}
			
			if (session == null) {
				// session still null, create new session
				session = new Session(getActivity());
			}
			
			Session.setActiveSession(session);
			// A session holding a cached token is opened for reading right away, and needsLogin
			// becomes false.
			if (session.getState().equals(SessionState.CREATED_TOKEN_LOADED)) {
				needsLogin = false;
                 session.openForRead(new Session.OpenRequest(this).setCallback(statusCallback));
			}
		}
	}
	
	private void showProfile(UserProfile profile) {
		RsaUtils.getUserId(getActivity());
		nameView.setText(profile.name);
		
		jobView.setText(profile.job);
		emailView.setText(profile.email);
		// Example: dialCode 1 and number 5550100 show as "+15550100".
		numberView.setText("+" + profile.dialCode + profile.number);
		
		// Only a non-empty URL starts a load; ProfilePhotoListener toggles the progress bar and
		// sets the bitmap.
		if (profile.image != null && !profile.image.equals("")) {
			
			Utils.imageLoader.loadImage(profile.image, new ProfilePhotoListener(this));
		}
	}
	
	private void fetchFbUser(Session session) {
		// The current profile reference is passed to MeCallback now, so SyncParams uses this
		// profile even if the field is reassigned later.
		final UserProfile profile = this.profile;
		Request request = Request.newMeRequest(session, new MeCallback(this, session, profile));
		request.executeAsync();
	}
	
	final void fetchFbFriends(Session session) {
		// FriendsCallback dismisses this dialog when the friends request completes.
		final ProgressDialog progress = ProgressDialog.show(getActivity(), "", getString(R.string.loadingFacebookData));
		
		Request.newMyFriendsRequest(session, new FriendsCallback(this, progress)).executeAsync();
	}
	
	final void logoutFb() {
		Session session = Session.getActiveSession();
		// Closes the session, clears its stored token, sets needsLogin and refreshes the buttons;
		// with no active session nothing happens.
		if (session != null) {
			needsLogin = true;
			session.closeAndClearTokenInformation();
			updateFbButtons();
		}
	}
	
	/**
	 * Each listener is built with this fragment during construction, before bindViews attaches it.
	 */
	View.OnClickListener fbLoginClickListener = new FacebookLoginClickListener(this, this);
	
	View.OnClickListener syncClickListener = new OpenSyncListener(this);
	
	View.OnClickListener fbLogoutClickListener = new FacebookLogoutClickListener(this);
	
	View.OnClickListener photoClickListener = new PhotoClickListener(this);
	
	View.OnClickListener profileViewsClickListener = new OpenProfileViewsListener(this);
	
	View.OnClickListener editProfileClickListener = new OpenEditProfileListener(this);
	
	View.OnClickListener wallClickListener = new SearchResultsClickListener(this);

}
