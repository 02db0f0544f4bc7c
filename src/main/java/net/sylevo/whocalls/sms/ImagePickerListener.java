/*
 * Handles a three-option image dialog for the profile fragment. Index 0 opens a chooser for any
 * image with request code 1, index 1 starts a camera capture with request code 2, and index 2
 * closes the dialog; any other index does nothing. The request codes are what the fragment gets
 * back with each result.
 */
package net.sylevo.whocalls.sms;

import android.content.DialogInterface;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sylevo.whocalls.R;

class ImagePickerListener implements DialogInterface.OnClickListener {
    final VerifyProfileFragment fragment;

    ImagePickerListener(VerifyProfileFragment verifyprofilefragment) {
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
                // photoFile is set before the camera starts, because the camera writes to the uri
                // passed as the output extra and this field is the only record of that location.
                fragment.photoFile = new File(Environment.getExternalStorageDirectory(), (new SimpleDateFormat("yyyy-MM-dd-hh-mm-ss")).format(new Date()) + ".jpg");
                Uri uri = Uri.fromFile(fragment.photoFile);
                android.content.Intent cameraIntent = new android.content.Intent("android.media.action.IMAGE_CAPTURE");
                cameraIntent.putExtra("output", uri);
                fragment.startActivityForResult(cameraIntent, 2);
                return;

            case 2:
                dialoginterface.dismiss();
                break;
        }
    }
}
