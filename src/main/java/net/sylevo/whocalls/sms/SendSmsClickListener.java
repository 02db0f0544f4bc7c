/*
 * Sends the verification SMS when the fragment is in code mode, holds a user id above 0 and a
 * non-null code; in any other state it creates the profile instead.
 */
package net.sylevo.whocalls.sms;

import android.view.View;

class SendSmsClickListener implements View.OnClickListener {
	final VerifySmsFragment verifyFragment;
	SendSmsClickListener(VerifySmsFragment verifyFragment){
		super();
		this.verifyFragment = verifyFragment;
	}

	@Override
	public void onClick(View v) {
		if (verifyFragment.isCodeMode && verifyFragment.userId > 0 && verifyFragment.code != null)
			verifyFragment.sendVerificationSms();
		else
			verifyFragment.createProfile();
	}
}
