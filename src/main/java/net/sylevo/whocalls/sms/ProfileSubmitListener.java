/*
 * Submit button handler for the profile form. It checks the entered values in a fixed order and
 * shows only the first failing message: name present, email present, email accepted by
 * Utils.isValidEmail, then no image compression running. Only when all checks pass does it open
 * VerifySmsFragment with the profile and photo bytes; the job title is optional.
 */
package net.sylevo.whocalls.sms;

import android.view.View;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.Utils;

class ProfileSubmitListener implements View.OnClickListener {

    final VerifyProfileFragment fragment;

    ProfileSubmitListener(VerifyProfileFragment verifyprofilefragment) {
        super();
        fragment = verifyprofilefragment;
    }

    public void onClick(View view) {
        String name = fragment.nameField.getText().toString();
        String jobTitle = fragment.jobTitleField.getText().toString();
        String email = fragment.emailField.getText().toString();
        // For example, a filled name with an empty email shows the email-required message and
        // stops there. The upload check comes last, so form errors are reported even while a photo
        // is still compressing.
        if (name == null || name.equals(""))
            MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.nameRequired), fragment.getString(R.string.enterYourName));
        else
            if (email == null || email.equals(""))
                MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.emailRequired), fragment.getString(R.string.enterYourEmail));
            else
                if (!Utils.isValidEmail(email))
                    MainActivity.instance.notifier.show(R.drawable.error_icon, "Invalid email", "Please enter a valid email");
                else
                    if (fragment.uploading)
                        MainActivity.instance.notifier.show(R.drawable.error_icon, fragment.getString(R.string.oneMoment), fragment.getString(R.string.waitWhileUploadingYourImage));
                    else
                        FragmentNavigator.replaceFragmentWithAnimation(fragment.getFragmentManager(), VerifySmsFragment.newInstanceWithProfile(name, jobTitle, email, fragment.photoBytes), "VerifySMS", R.anim.slide_left_in, R.anim.slide_left_out, true);
    }
}
