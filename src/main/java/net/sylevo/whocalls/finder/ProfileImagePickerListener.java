/*
 * Acts on the option picked in a profile-image dialog of EditProfileFragment. Option 0 opens a
 * chooser for any image content with request code 1. Option 1 starts the camera, writing to a new
 * file in external storage, with request code 2. Option 2 closes the dialog, and any other index
 * does nothing.
 */
package net.sylevo.whocalls.finder;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import net.sylevo.whocalls.R;

class ProfileImagePickerListener implements DialogInterface.OnClickListener {
    final EditProfileFragment fragment;

    ProfileImagePickerListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (which) {
            case 0:
                Intent i = new Intent();
                i.setType("image/*");
                i.setAction(Intent.ACTION_GET_CONTENT);

                fragment.startActivityForResult(
                        Intent.createChooser(i, fragment.getString(R.string.chooseProfileImage)),
                        1);

                break;
            case 1:
                //create parameters for Intent with filename
                String now = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss").format(new Date());
                // The file name is built from the current time down to the second, so two captures
                // in the same second map to the same file. The file is kept on the fragment rather
                // than in a local, so the path is still at hand when the request-code-2 result
                // returns to it.
                fragment.photoFile = new File(Environment.getExternalStorageDirectory(), now +".jpg");
                Uri fileUri = Uri.fromFile(fragment.photoFile);

                //create Intent to take a picture and return control to the calling application
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its full-size image to this file URI instead of returning it
                // in the result Intent.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri); // set the image file name

                // start the image capture Intent
                fragment.startActivityForResult(intent, 2);
                break;
            case 2:
                dialog.dismiss();
                break;
        }
    }
}
