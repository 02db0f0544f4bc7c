/*
 * Screen for editing the user's own profile. When the view is created it binds the views, loads
 * the stored profile through RsaUtils.getStoredSettings and fills the name, job and email fields.
 * It also fetches the existing photo when one is set. Helper listeners built with this fragment
 * handle the image frame, image dialogs and save button. A picked gallery or camera photo comes
 * back through onActivityResult, is previewed, then handed to ImageCompressTask. saveProfile posts
 * a multipart form whose callbacks go through a PausableHandler that follows onPause/onResume. A
 * running save is cancelled when the view is destroyed.
 */
package net.sylevo.whocalls.finder;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.UserProfile;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class EditProfileFragment extends Fragment {

    /**
     * Takes no arguments; all state is read from stored settings once the view exists.
     */
    public static Fragment newInstance() {
        return new EditProfileFragment();
    }

    PausableHandler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onViewCreated, so the handler exists before any listener can start
        // a save. It is bound to the activity's main looper.
        handler = new PausableHandler(getActivity().getMainLooper());
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The layout is inflated with a null parent, so the root's layout_* attributes from XML
        // are not applied against the container.
        return inflater.inflate(R.layout.fragment_editprofile, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: fillFields needs both the views from bindViews and the profile from
        // loadProfile.
        bindViews();
        loadProfile();
        fillFields();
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
        // Only a task in the RUNNING state is cancelled; a PENDING or FINISHED task is left alone.
        // cancel(true) also interrupts the worker thread.
        if (saveTask != null && !saveTask.isCancelled() && saveTask.getStatus() == AsyncTask.Status.RUNNING) {
            saveTask.cancel(true);
        }
    }

    EditText nameInput, jobInput, emailInput;
    Button saveButton;
    UserProfile profile;
    ImageView profileImage;
    ViewGroup imageFrame;
    ProgressBar progressBar;
    /**
     * Both values feed saveProfile. removeImage is sent as the text "true" or "false". imageBytes,
     * when non-null, is attached as a JPEG part.
     */
    boolean removeImage = false;
    boolean uploading = false;
    byte[] imageBytes = null;
    /**
     * These listeners are created during field initialisation, before onCreate, and each receives
     * this fragment. bindViews attaches the frame and save listeners.
     */
    View.OnClickListener frameClickListener = new ChooseImageClickListener(this);
    DialogInterface.OnClickListener imageSourceListener = new ProfileImagePickerListener(this);
    DialogInterface.OnClickListener discardListener = new PhotoPickerListener(this);
    View.OnClickListener saveClickListener = new SaveProfileClickListener(this);

    private void bindViews() {
        nameInput = (EditText) getView().findViewById(R.id.txtName);
        jobInput = (EditText) getView().findViewById(R.id.txtJobTitle);
        emailInput = (EditText) getView().findViewById(R.id.txtEmail);
        saveButton = (Button) getView().findViewById(R.id.btnSave);
        profileImage = (ImageView) getView().findViewById(R.id.imgProfile);
        imageFrame = (ViewGroup) getView().findViewById(R.id.frmImage);
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);

        saveButton.setOnClickListener(saveClickListener);
        imageFrame.setOnClickListener(frameClickListener);
    }

    private void loadProfile() {
        profile = RsaUtils.getStoredSettings(getActivity());
    }

    private void fillFields() {
        nameInput.setText(profile.name);
        jobInput.setText(profile.job);
        emailInput.setText(profile.email);
        // A null or empty image means there is no remote photo, so the image view keeps its layout
        // default.
        if (profile.image != null && !profile.image.equals(""))
        {
            Preferences prefs = new Preferences(getActivity());
            prefs.getToken();
            // loadImage is not bound to a view, so the callback below must set the bitmap itself
            // and hide the progress bar.
            Utils.imageLoader.loadImage(profile.image, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    progressBar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    profileImage.setImageBitmap(loadedImage);
                    progressBar.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {
                    progressBar.setVisibility(View.GONE);
                }
            });
        }
    }

    AsyncTask<Void, Void, JSONObject> saveTask;
    /**
     * Sends the name, job and email held in profile, not the EditText contents. Any edits must be
     * copied into profile before this is called.
     */
    final void saveProfile() {
        final Preferences prefs = new Preferences(getActivity());
        String token = prefs.getToken();
        String code = prefs.getUserCode();

        MultipartEntity entity = new MultipartEntity();
        try {
            Charset charset = Charset.forName("UTF-8");
            // Each text part uses UTF-8, so non-ASCII names and titles keep their characters. The
            // stored user code is sent alongside userId.
            entity.addPart("userId", new StringBody(String.valueOf(profile.id), charset));
            entity.addPart("code", new StringBody(code, charset));
            entity.addPart("name", new StringBody(profile.name, charset));
            entity.addPart("job", new StringBody(profile.job, charset));
            entity.addPart("email", new StringBody(profile.email, charset));
            entity.addPart("removeImage", new StringBody(String.valueOf(removeImage)));
            if (imageBytes != null)
            {
                // The image part has an empty field name and the filename "profile".
                entity.addPart(new FormBodyPart("", new ByteArrayBody(imageBytes, "image/jpeg", "profile")));
            }
        }
        catch (UnsupportedEncodingException notExpected)
        {
            // Only the StringBody constructors can throw here. On failure the trace is printed and
            // the request is still sent with whatever parts were already added.
            notExpected.printStackTrace();
        }
        // Disabling the button stops a second save from being started from it while this one is in
        // flight. Nothing in this method re-enables it.
        saveButton.setText(getString(R.string.saving));
        saveButton.setEnabled(false);
        // The task is kept so onDestroyView can cancel it. Its callbacks are routed through
        // handler.
        saveTask = HttpHelper.postEntityAsync(getActivity(), HttpHelper.cipherTextB + "Profile", token, entity, handler, new SaveProfileCallback(this, prefs));
    }

    /**
     * photoFile must be set before the camera is launched, because a camera result reads its path
     * and URI. photoPath receives the chosen image's file path.
     */
    public String photoPath;
    public File photoFile;
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to (1 = gallery, 2 = camera)
        if (resultCode == Activity.RESULT_OK &&
                (requestCode == 1 || requestCode == 2)) {
            // A gallery result carries a content URI that is resolved to a file path. A camera
            // result is photoFile's file URI.
            Uri uri;
            if (requestCode == 1)
            {
                uri = data.getData();
                // getPathFromUri may return null. The check below then skips both the preview and
                // the compression.
                photoPath = getPathFromUri(uri);
            }
            else
            {
                photoPath = photoFile.getPath();
                uri = Uri.fromFile(photoFile);
            }
            // A null profileImage means the views are not bound, and the result is ignored.
            if (photoPath != null && profileImage != null) {
                Utils.imageLoader.displayImage(uri.toString(), profileImage);
                // Compression starts only after the preview has been requested, and the task
                // receives this fragment.
                new ImageCompressTask(this).execute();
            }
        }
    }

    /**
     * Resolves a content URI through MediaStore's DATA column and returns the value from the first
     * row. It returns null when the query gives no cursor.
     */
    public String getPathFromUri(Uri uri) {
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        // managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
        Cursor cursor = getActivity().managedQuery(uri, filePathColumn, null, null, null);
        String picturePath = null;
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
            cursor.moveToFirst();
            picturePath = cursor.getString(columnIndex);
        }
        return picturePath;
    }
}
