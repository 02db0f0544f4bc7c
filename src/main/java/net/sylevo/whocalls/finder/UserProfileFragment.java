/*
 * Shows one person's profile card, either fetched from the server by user id or filled from an
 * array of match results. The two factories store different argument keys, readArguments chooses
 * the mode by whether "userId" is present, and onViewCreated then calls loadUserProfile or
 * showMatchResults. A fetched profile is delivered through ContactLookupCallback to
 * showUserProfile, which also records the pending request id. Name, email and phone are kept in
 * package-visible fields next to listeners that are each built with this fragment. Requests
 * receive a PausableHandler that follows onPause and onResume, and any of the three tasks still
 * running is cancelled in onDestroyView.
 */
package net.sylevo.whocalls.finder;

import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.country.Country;
import net.sylevo.whocalls.country.CountryList;
import net.sylevo.whocalls.finders.match;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.UserProfile;

import org.json.JSONObject;

public class UserProfileFragment extends Fragment {

	/**
	 * Held so onDestroyView can cancel whichever of them is still running.
	 */
	AsyncTask<Void, Void, JSONObject> profileTask;
	AsyncTask<Void, Void, JSONObject> sendRequestTask;
	AsyncTask<Void, Void, JSONObject> cancelRequestTask;
	Button requestButton;
	ImageButton createOrUpdateButton;
	TextView nameText, jobTitleText, numberText, emailText, countryNameText;
	TextView errorText;
	ViewGroup detailsLayout, progressLayout, errorLayout, countryLayout;
	ProgressBar progressBar;
	ImageView photoView, countryFlag;
	PausableHandler handler;
    String phoneNumber, email, name;
    /**
     * pendingRequestId is the requestId given to showUserProfile and decides the request button's
     * label. userId is the profile to fetch in user mode. number excludes the dial code.
     */
    long pendingRequestId, userId, number;
    int dialCode;
	/**
	 * Stays false unless readArguments finds a "userId" key.
	 */
	boolean hasUserId = false;
	match[] matches;
	
	/**
	 * All listeners are created once per fragment instance. bindViews attaches the five view
	 * listeners; the two dialog listeners are not attached there.
	 */
	View.OnClickListener photoClickListener = new UserPhotoClickListener(this);
	View.OnClickListener requestClickListener = new RequestButtonListener(this);
	View.OnClickListener phoneClickListener = new CallMenuListener(this);
	View.OnClickListener emailClickListener = new EmailMenuListener(this);
	DialogInterface.OnClickListener callDialogListener = new CallDialogListener(this);
	DialogInterface.OnClickListener emailDialogListener = new EmailDialogListener(this);
	View.OnClickListener createOrUpdateClickListener = new CreateOrUpdateClickListener(this);

	/**
	 * Match mode: there is no "userId" key, so readArguments reads dialCode, number and the
	 * "results" array.
	 */
	public static Fragment newInstance(int dialCode, long number,
			match[] matches) {
		Fragment fragment = new UserProfileFragment();

		Bundle bundle = new Bundle();
		bundle.putInt("dialCode", dialCode);
		bundle.putLong("number", number);
		bundle.putParcelableArray("results", matches);

		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * User mode: only "userId" is stored. dialCode and number stay 0 until a fetched profile fills
	 * them.
	 */
	public static Fragment newInstanceForUser(long userId) {
		Fragment fragment = new UserProfileFragment();

		Bundle bundle = new Bundle();
		bundle.putLong("userId", userId);

		fragment.setArguments(bundle);
		return fragment;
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
		return inflater.inflate(R.layout.fragment_profileinfo, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// bindViews must come first because both branches write to views, and readArguments must
		// come before the branch because it sets hasUserId.
		bindViews();
		readArguments();

		if (hasUserId) {
			loadUserProfile();
		} else {
			showMatchResults();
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

		// Each task is cancelled only if it exists, is not already cancelled and is still running.
		if (profileTask != null && !profileTask.isCancelled()
				&& profileTask.getStatus() == AsyncTask.Status.RUNNING) {
			profileTask.cancel(true);
		}

		if (sendRequestTask != null && !sendRequestTask.isCancelled()
				&& sendRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
			sendRequestTask.cancel(true);
		}

		if (cancelRequestTask != null && !cancelRequestTask.isCancelled()
				&& cancelRequestTask.getStatus() == AsyncTask.Status.RUNNING) {
			cancelRequestTask.cancel(true);
		}
	}

	private void bindViews() {
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);
        photoView = (ImageView) getView().findViewById(R.id.imgUser);
        nameText = (TextView) getView().findViewById(R.id.txtName);
        jobTitleText = (TextView) getView().findViewById(R.id.txtJobTitle);
        numberText = (TextView) getView().findViewById(R.id.txtNumber);
        emailText = (TextView) getView().findViewById(R.id.txtEmail);
        errorText = (TextView) getView().findViewById(R.id.txtError);
        countryLayout = (ViewGroup) getView().findViewById(R.id.layoutCountry);
        countryNameText = (TextView) getView().findViewById(R.id.txtCountryName);
        detailsLayout = (ViewGroup) getView().findViewById(R.id.layoutDetails);
        progressLayout = (ViewGroup) getView().findViewById(R.id.layoutProgress);
        errorLayout = (ViewGroup) getView().findViewById(R.id.layoutError);
        countryFlag = (ImageView) getView().findViewById(R.id.imgCountryFlag);
        requestButton = (Button) getView().findViewById(R.id.btnRequest);
        createOrUpdateButton = (ImageButton) getView().findViewById(R.id.btnCreateOrUpdateContact);

        requestButton.setOnClickListener(requestClickListener);
        numberText.setOnClickListener(phoneClickListener);
        emailText.setOnClickListener(emailClickListener);
        photoView.setOnClickListener(photoClickListener);
        createOrUpdateButton.setOnClickListener(createOrUpdateClickListener);
	}

	private void readArguments() {
		Bundle bundle = getArguments();
		if (bundle.containsKey("userId")) {
			userId = bundle.getLong("userId");
			hasUserId = true;
		} else {
			dialCode = bundle.getInt("dialCode");
			number = bundle.getLong("number");
			// Without "results", matches stays null and showMatchResults leaves the screen as
			// inflated.
			if (bundle.containsKey("results")) {
				Parcelable[] parcelableArray = bundle
						.getParcelableArray("results");
				// The array is copied element by element because getParcelableArray returns a
				// Parcelable[], which cannot be cast directly to match[].
				this.matches = new match[parcelableArray.length];
				for (int i = 0; i < parcelableArray.length; i++)
					this.matches[i] = (match) parcelableArray[i];
			}
			hasUserId = false;
		}
	}

	private void loadUserProfile() {
		// This local id belongs to the signed-in user and shadows the field. The path uses
		// this.userId, the profile being viewed: for example 42 gives cipherTextB +
		// "Users?userId=42".
		String userId = RsaUtils.getUserId(getActivity());

		// The progress layout stays shown, and details and error stay hidden, until the callback
		// responds.
		progressLayout.setVisibility(View.VISIBLE);
		errorLayout.setVisibility(View.GONE);
		detailsLayout.setVisibility(View.GONE);
		
		profileTask = HttpHelper.getAsync(getActivity(),
				HttpHelper.cipherTextB + "Users?userId="
						+ this.userId, userId, handler,
				new ContactLookupCallback(this));
	}

	final void showUserProfile(UserProfile user, long requestId) {
		// A null user changes nothing, so the progress layout set by loadUserProfile stays as it
		// is.
		if (user != null) {
			this.pendingRequestId = requestId;
			this.name = user.name;
			this.email = user.email;
			// Always built, even from zeros. For example, dialCode 49 and number 301234 give
			// "+49301234", and a user with neither gives "+00".
			this.phoneNumber = "+" + String.valueOf(user.dialCode) + String.valueOf(user.number);
			this.dialCode = user.dialCode;
			this.number = user.number;
			if (user.name != null) {
				nameText.setText(user.name);
			} else {
				nameText.setVisibility(View.GONE);
			}

			if (user.job != null) {
				jobTitleText.setText(user.job);
			} else {
				jobTitleText.setVisibility(View.GONE);
			}

			// The number row needs both parts to be nonzero. The country is looked up from the
			// formatted number, and without a match the country layout keeps its inflated
			// visibility.
			if (user.dialCode != 0 && user.number != 0) {
				String number = "+" + String.valueOf(user.dialCode) + String.valueOf(user.number);
				Country countryObj = CountryList.getByPhone(number, getActivity());

				numberText.setText(number);

				if (countryObj != null) {
					countryLayout.setVisibility(View.VISIBLE);
					this.countryNameText.setText(countryObj.name);
					Utils.setAssetImage(getActivity(), countryFlag, countryObj.flagUrl);
				}
			} else {
				numberText.setVisibility(View.GONE);
			}

			if (user.email != null) {
				emailText.setText(user.email);
			} else {
				emailText.setVisibility(View.GONE);
			}
			
			// The photo view carries the image URL as its tag even when that URL is null.
			photoView.setTag(user.image);
			
			// Both null and "" skip the download.
			if (user.image != null && !user.image.equals("")) {
				Utils.imageLoader.loadImage(user.image, new PhotoLoadListener(this));
			}
			
        	// The request button is shown only for requestStatus 0; any other status leaves both
        	// buttons as inflated.
        	if (user.requestStatus == 0) {
        		createOrUpdateButton.setVisibility(View.GONE);
	        	requestButton.setVisibility(View.VISIBLE);
	        	
	        	if (requestId > 0) {
	        		// A positive requestId switches the button to its cancel look. Padding is set
	        		// after the new background because setting a background can replace the view's
	        		// padding.
	        		requestButton.setBackgroundResource(R.drawable.alt_button_states);
	        		requestButton.setText(getString(R.string.cancelRequest));
	        		requestButton.setPadding(5, 5, 5, 5);
	        	}
        	}
		}
	}

	private void showMatchResults() {
		// Only the first match is shown. A null or empty array leaves every layout as inflated.
		if (matches != null && matches.length > 0) {
			name = matches[0].name;
			email = matches[0].email;
			// Taken from the match as given, unlike profile mode, which builds the number from
			// dial code and number.
			phoneNumber = matches[0].number;
			
			detailsLayout.setVisibility(View.VISIBLE);
			errorLayout.setVisibility(View.GONE);
			progressLayout.setVisibility(View.GONE);

			Country countryObject = matches[0].getCountry(getActivity());

			if (matches[0].name != null) {
				nameText.setText(matches[0].name);
			} else {
				nameText.setVisibility(View.GONE);
			}

			if (matches[0].jobTitle != null) {
				jobTitleText.setText(matches[0].jobTitle);
			} else {
				jobTitleText.setVisibility(View.GONE);
			}

			if (countryObject != null) {
				countryLayout.setVisibility(View.VISIBLE);
				countryNameText.setText(countryObject.name);
				Utils.setAssetImage(getActivity(), countryFlag, countryObject.flagUrl);
			} else {
				// Unlike profile mode, the country row is hidden explicitly when no country is
				// found.
				countryLayout.setVisibility(View.GONE);
			}

			if (matches[0].number != null) {
				numberText.setText(matches[0].number);
			} else {
				numberText.setVisibility(View.GONE);
			}

			if (matches[0].email != null) {
				emailText.setText(matches[0].email);
			} else {
				emailText.setVisibility(View.GONE);
			}
			
			// As in profile mode, the tag holds the photo URL even when it is null, and loading is
			// skipped for null or "".
			photoView.setTag(matches[0].photo);

			if (matches[0].photo != null && !matches[0].photo.equals("")) {
				Utils.imageLoader.loadImage(matches[0].photo, new AvatarLoadListener(this));
			}
		}
	}
}
