package net.sylevo.whocalls;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;

import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import net.sylevo.whocalls.finder.FindingFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

/**
 * Opens a search for a number already parsed and validated. regionCode was derived from that
 * number's country code, so the values passed on stay consistent.
 */
class NumberSearchClickListener implements DialogInterface.OnClickListener{
	final MainActivity activity;
	final String regionCode;
	final PhoneNumber number;
	NumberSearchClickListener(MainActivity activity, String regionCode, PhoneNumber number){
		this.activity=activity;
		this.regionCode=regionCode;
		this.number=number;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Fragment fragment = FindingFragment.newInstance(regionCode, number.getCountryCode(), number.getNationalNumber());
		FragmentNavigator.replaceFragmentWithAnimation(activity.getSupportFragmentManager(), fragment, "Finding", R.anim.slide_left_in, R.anim.slide_left_out, false);
	}
}
