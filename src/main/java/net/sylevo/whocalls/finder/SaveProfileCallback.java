/*
 * Handles the server's reply to a profile save made from EditProfileFragment. A reply counts as
 * success only when its Data object has StatusCode 100. In that case the returned User, if
 * present, is stored in Preferences, the main activity refreshes its profile, a success notice
 * shows and the screen moves to ProfileFragment. Any other code, a missing field, a parse error, a
 * failure, a timeout or a network error shows the same error notice. Every path ends by hiding the
 * progress bar and restoring the save button's label and enabled state.
 */
package net.sylevo.whocalls.finder;

import android.support.v4.app.Fragment;
import android.view.View;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RequestCallback;

import org.json.JSONObject;

class SaveProfileCallback extends RequestCallback {
    final EditProfileFragment fragment;
    final Preferences profileStore;

    SaveProfileCallback(EditProfileFragment fragment, Preferences profileStore) {
        this.fragment = fragment;
        this.profileStore = profileStore;
    }

    @Override
    public void onSuccess(JSONObject response) {
        // Each override runs the base RequestCallback handling first.
        super.onSuccess(response);
        try {
            // getJSONObject throws if Data is missing or is not an object, and the catch below
            // turns that into the error notice.
            JSONObject dataObject = response.getJSONObject("Data");
            if (dataObject.has("StatusCode")) {
                int code = dataObject.getInt("StatusCode");
                if (code == 100) {
                    if (dataObject.has("User")) {
                        JSONObject entry = dataObject.getJSONObject("User");
                        // The User JSON is stored as the server sent it, before updateProfile is
                        // called.
                        profileStore.setUserJson(entry.toString());
                        MainActivity.instance.updateProfile();
                    }
                    MainActivity.instance.notifier.show(R.drawable.success_icon, fragment.getString(R.string.saved), fragment.getString(R.string.profileSavedSuccessfully));
                    // This local shadows the field, which is why the next line reaches the edit
                    // fragment through this.fragment.
                    Fragment fragment = ProfileFragment.newInstance();
                    FragmentNavigator.replaceFragmentWithAnimation(this.fragment.getFragmentManager(), fragment, "Profile", R.anim.slide_left_in, R.anim.slide_left_out, false);
                } else MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error), fragment.getString(R.string.errorSavingProfile));
            } else
                MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error), fragment.getString(R.string.errorSavingProfile));
        } catch (Exception e) {
            MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error), fragment.getString(R.string.errorSavingProfile));
        }
        // Runs after every onSuccess path, including success, so the button is restored even while
        // the screen is being replaced.
        fragment.progressBar.setVisibility(View.GONE);
        fragment.saveButton.setText(fragment.getString(R.string.save));
        fragment.saveButton.setEnabled(true);
    }

    @Override
    public void onFailure(Exception reason) {
        // Failure, timeout and network error all end the same way as a failed onSuccess: the error
        // notice, then the button is restored.
        super.onFailure(reason);
        MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error), fragment.getString(R.string.errorSavingProfile));
        fragment.progressBar.setVisibility(View.GONE);
        fragment.saveButton.setText(fragment.getString(R.string.save));
        fragment.saveButton.setEnabled(true);
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error), fragment.getString(R.string.errorSavingProfile));
        fragment.progressBar.setVisibility(View.GONE);
        fragment.saveButton.setText(fragment.getString(R.string.save));
        fragment.saveButton.setEnabled(true);
    }

    @Override
    public void onNetworkError() {
        super.onNetworkError();
        MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.error), fragment.getString(R.string.errorSavingProfile));
        fragment.progressBar.setVisibility(View.GONE);
        fragment.saveButton.setText(fragment.getString(R.string.save));
        fragment.saveButton.setEnabled(true);
    }
}
