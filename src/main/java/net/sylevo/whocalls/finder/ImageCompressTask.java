/*
 * Turns the photo at the fragment's photoPath into JPEG bytes off the main thread and stores them
 * in fragment.imageBytes. While it runs, the fragment's uploading flag is true and its progress
 * bar shows; SaveProfileClickListener checks that flag and holds back saving until the bytes are
 * ready.
 */
package net.sylevo.whocalls.finder;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.io.ByteArrayOutputStream;

import net.sylevo.whocalls.helpers.Utils;

class ImageCompressTask extends AsyncTask<Void, Void, Void> {
    final EditProfileFragment fragment;

    ImageCompressTask(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        fragment.uploading = true;
        // Picking a new image cancels any earlier request to remove the profile image.
        fragment.removeImage = false;
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected Void doInBackground(Void... args) {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        Bitmap bitmap = Utils.decodeSampledBitmap(fragment.photoPath, 300, 300);
        // If decoding fails, imageBytes ends up as an empty array, not null.
        if (bitmap != null)
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
        fragment.imageBytes = outputStream.toByteArray();
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        fragment.removeImage = false;
        fragment.uploading = false;
        fragment.progressBar.setVisibility(View.GONE);
    }
}
