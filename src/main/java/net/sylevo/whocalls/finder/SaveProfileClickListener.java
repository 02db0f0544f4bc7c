/*
 * Checks the edit form and starts the save. The name, job and email fields are copied into
 * fragment.profile first, so the profile holds the typed values even when a check then fails. The
 * checks run in order: name present, email present, email well formed, no image still compressing.
 * Only the first check that fails shows its notice.
 */
package net.sylevo.whocalls.finder;

import android.view.View;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Utils;

class SaveProfileClickListener implements View.OnClickListener {
    final EditProfileFragment fragment;

    SaveProfileClickListener(EditProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.profile.name = fragment.nameInput.getText().toString();
        fragment.profile.job = fragment.jobInput.getText().toString();
        fragment.profile.email = fragment.emailInput.getText().toString();
        if (fragment.profile.name == null || fragment.profile.name.equals("")) {
            MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.nameRequired), fragment.getString(R.string.enterYourName));
        } else if (fragment.profile.email == null || fragment.profile.email.equals("")) {
            MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.emailRequired), fragment.getString(R.string.enterYourEmail));
        } else if(!Utils.isValidEmail(fragment.profile.email)){
            MainActivity.instance.notifier.show(R.drawable.error_icon, "Invalid email", "Please enter a valid email");
        } else if (fragment.uploading) {
            MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.oneMoment), fragment.getString(R.string.waitWhileUploadingYourImage));
        } else {
            fragment.saveProfile();
        }
    }
}
