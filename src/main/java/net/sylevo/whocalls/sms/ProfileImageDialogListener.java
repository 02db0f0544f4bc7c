/*
 * Handles the four-option profile image dialog: 0 picks an image through a chooser with request
 * code 1, 1 captures a new photo with the camera with request code 2, 2 removes the current photo,
 * and 3 closes the dialog; other indices do nothing. The first two options behave as in
 * ImagePickerListener.
 */
package net.sylevo.whocalls.sms;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sylevo.whocalls.R;

class ProfileImageDialogListener implements DialogInterface.OnClickListener {
    final VerifyProfileFragment fragment;

    ProfileImageDialogListener(VerifyProfileFragment verifyprofilefragment) {
        super();
        fragment = verifyprofilefragment;
    }

    public void onClick(DialogInterface dialoginterface, int which) {
        switch (which) {
            default:
                return;

            case 0:
                android.content.Intent intent = new android.content.Intent();
                intent.setType("image/*");
                intent.setAction("android.intent.action.GET_CONTENT");
                fragment.startActivityForResult(android.content.Intent.createChooser(intent, fragment.getString(R.string.chooseProfileImage)), 1);
                return;

            case 1:
                // The timestamped file is kept on the fragment so the captured image can be
                // located after the camera returns, since its uri is handed to the camera as the
                // output target.
                fragment.photoFile = new File(Environment.getExternalStorageDirectory(), (new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss")).format(new Date()) + ".jpg");
                Uri uri = Uri.fromFile(fragment.photoFile);
                android.content.Intent cameraIntent = new android.content.Intent("android.media.action.IMAGE_CAPTURE");
                cameraIntent.putExtra("output", uri);
                fragment.startActivityForResult(cameraIntent, 2);
                return;

            case 2:
                fragment.hasPhoto = true;
                // A null photoBytes later reaches createProfile through the fragment arguments,
                // which then sends no image part.
                fragment.photoBytes = null;
                fragment.photoView.setImageDrawable(fragment.getResources().getDrawable(R.drawable.no_image));
                dialoginterface.dismiss();
                return;

            case 3:
                dialoginterface.dismiss();
                break;
        }
    }
}
