/*
 * Collects the profile for SMS verification: name, job title, email and an optional photo. The
 * factory returns this form only when Preferences holds a premium SMS value, and a warning message
 * otherwise. Tapping the photo frame opens a picker, and the chosen image comes back through
 * onActivityResult, which resolves a file path, shows the image and starts an ImageCompressTask.
 * PhotoPickClickListener offers removal only while photoBytes is non-null, and submission goes
 * through ProfileSubmitListener.
 */
package net.sylevo.whocalls.sms;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.File;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finder.MessageFragment;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.Utils;

public class VerifyProfileFragment extends Fragment {
	EditText nameField;
	EditText jobTitleField;
	EditText emailField;
	Button submitButton;

	ImageView photoView;
	ViewGroup photoFrame;

	/**
	 * Target file for a camera shot; onActivityResult reads it for request code 2, so it must be
	 * set before the camera is launched.
	 */
	public File photoFile;
	/**
	 * Path of the chosen image, taken from the media store for the gallery or from photoFile for
	 * the camera; null when the gallery URI cannot be resolved.
	 */
	public String photoPath;
	boolean hasPhoto = false;
	ProgressBar progressBar;

    public static Fragment newInstance(){
        // MainActivity.instance serves as the context because no fragment is attached yet.
        Preferences prefs = new Preferences(MainActivity.instance);

        Fragment result;

        if (prefs.getPremiumSms() != null)
            result = new VerifyProfileFragment();
        else {
            String message = MainActivity.instance
                    .getString(R.string.notSupportedOrNoSIM);
            result = MessageFragment.newInstance(R.drawable.warn_icon,
                    MainActivity.instance.getString(R.string.oops), message);
        }

        return result;
    }

	/* Variables used for handling profile image */
	boolean uploading = false;
	/**
	 * PhotoPickClickListener checks this to decide whether to offer the remove item.
	 */
	byte[] photoBytes = null;

	View.OnClickListener photoClickListener = new PhotoPickClickListener(this);
	/**
	 * Receives clicks from the three-item list: existing image, take photo, cancel.
	 */
	DialogInterface.OnClickListener photoSourceListener = new ImagePickerListener(
			this);
    /**
     * Receives clicks from the four-item list, which adds remove image before cancel.
     */
    DialogInterface.OnClickListener photoRemoveListener = new ProfileImageDialogListener(
			this);
	View.OnClickListener submitListener = new ProfileSubmitListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_verify_profile, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		bindViews();
	}

	private void bindViews() {
		this.nameField = (EditText) this.getView().findViewById(R.id.txtName);
		this.jobTitleField = (EditText) this.getView().findViewById(
				R.id.txtJobTitle);
		this.emailField = (EditText) this.getView().findViewById(R.id.txtEmail);
		this.submitButton = (Button) this.getView().findViewById(R.id.btnNext);
		this.photoView = (ImageView) this.getView()
				.findViewById(R.id.imgProfile);
		this.photoFrame = (ViewGroup) this.getView()
				.findViewById(R.id.frmImage);
		this.progressBar = (ProgressBar) this.getView().findViewById(
				R.id.progress);
		this.submitButton.setOnClickListener(submitListener);
		this.photoFrame.setOnClickListener(photoClickListener);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// request code 1 is the gallery, 2 the camera
		if (resultCode == Activity.RESULT_OK
				&& (requestCode == 1 || requestCode == 2)) {
			Uri selectedImage;

			// Gallery results carry a content URI in the intent, while camera results are read
			// back from photoFile.
			if (requestCode == 1) {
				selectedImage = data.getData();
				photoPath = getPathFromUri(selectedImage);
			} else {
				photoPath = this.photoFile.getPath();
				selectedImage = Uri.fromFile(this.photoFile);
			}

			// Nothing is shown or compressed when the path could not be resolved or the image view
			// is not bound.
			if (this.photoPath != null && photoView != null) {
				Utils.imageLoader.displayImage(selectedImage.toString(),
						photoView);

				new ImageCompressTask(this).execute();
			}
		}
	}

	/**
	 * Queries the DATA column for the URI and reads the first row; returns null when the query
	 * yields no cursor.
	 */
	public String getPathFromUri(Uri contentUri) {
		String result = null;
		String[] proj = { MediaStore.Images.Media.DATA };
		Cursor cursor = this.getActivity().managedQuery(contentUri, proj, null,
				null, null);

		if (cursor != null) {
			int column_index = cursor
					.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			result = cursor.getString(column_index);
		}

		return result;
	}
}
