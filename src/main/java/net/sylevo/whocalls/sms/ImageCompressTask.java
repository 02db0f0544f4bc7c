/*
 * Background task that turns the chosen profile photo into JPEG bytes on the fragment. Before it
 * runs, it marks the fragment as uploading and shows the progress bar. In the background it
 * decodes fragment.photoPath and compresses it. Afterwards it clears the uploading and hasPhoto
 * flags and hides the bar, which lets ProfileSubmitListener proceed.
 */
package net.sylevo.whocalls.sms;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import java.io.ByteArrayOutputStream;

import net.sylevo.whocalls.helpers.Utils;

/**
 * This is a raw AsyncTask, so doInBackground and onPostExecute forward to the typed methods
 * below.
 */
class ImageCompressTask extends AsyncTask {

    final VerifyProfileFragment fragment;

    ImageCompressTask(VerifyProfileFragment verifyprofilefragment) {
        super();
        fragment = verifyprofilefragment;
    }

    protected Void compressImage(Void params[]) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        Bitmap bitmap = Utils.decodeSampledBitmap(fragment.photoPath, 300, 300);
        if (bitmap != null)
        {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
        }
        // If decoding returns null, nothing is written, so photoBytes becomes an empty array, not
        // null.
        fragment.photoBytes = stream.toByteArray();
        return null;
    }

    protected Object doInBackground(Object params[])
    {
        return compressImage(null);
    }

    protected void onPostExecute(Object obj)
    {
        onUploadFinished((Void)obj);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        fragment.uploading = true;
        fragment.progressBar.setVisibility(View.VISIBLE);
    }

    protected void onUploadFinished(Void result) {
        super.onPostExecute(result);
        fragment.hasPhoto = false;
        fragment.uploading = false;
        fragment.progressBar.setVisibility(View.GONE);
    }
}
