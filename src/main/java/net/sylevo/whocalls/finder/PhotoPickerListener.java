/*
 * Handles the profile-photo dialog by item position: 0 opens a gallery chooser, 1 starts the
 * camera, 2 removes the current image, and 3 only closes the dialog; any other position does
 * nothing. The first two hand off through startActivityForResult, so the result comes back to the
 * fragment under request code 1 or 2.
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

class PhotoPickerListener implements DialogInterface.OnClickListener {
    final EditProfileFragment fragment;

    PhotoPickerListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent;
        switch (which) {
            case 0:
                intent = new Intent();
                intent.setType("image/*");
                intent.setAction(Intent.ACTION_GET_CONTENT);
                fragment.startActivityForResult(Intent.createChooser(intent, fragment.getString(R.string.chooseProfileImage)), 1);
                break;
            case 1:
                // The file name is the current time to the second. The file is kept in
                // fragment.photoFile because the camera writes to the EXTRA_OUTPUT location, so
                // the fragment needs that path when the result arrives.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
                String tmp = sdf.format(new Date());
                fragment.photoFile = new File(Environment.getExternalStorageDirectory(), tmp + ".jpg");
                Uri uri = Uri.fromFile(fragment.photoFile);
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                fragment.startActivityForResult(intent, 2);
                break;
            case 2:
                // Drops any compressed bytes, sets removeImage and shows the placeholder image at
                // once.
                fragment.imageBytes = null;
                fragment.removeImage = true;
                fragment.profileImage.setImageDrawable(fragment.getResources().getDrawable(R.drawable.no_image));
                dialog.dismiss();
                break;
            case 3:
                dialog.dismiss();
                break;
        }
    }
}
