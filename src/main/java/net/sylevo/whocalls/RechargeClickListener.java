package net.sylevo.whocalls;

import android.view.Gravity;
import android.view.View;

import net.sylevo.whocalls.finder.RechargeFragment;
import net.sylevo.whocalls.helpers.FragmentNavigator;

class RechargeClickListener implements View.OnClickListener {
	final MainActivity activity;
	RechargeClickListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Does nothing when Recharge is already shown, so repeated taps don't stack transitions.
		// The drawer is closed only after navigating, on the side used for the current language.
		if(!FragmentNavigator.currentTag.equals("Recharge")){
			FragmentNavigator.replaceFragmentWithAnimation(activity.getSupportFragmentManager(), RechargeFragment.newInstance(), "Recharge", R.anim.slide_left_in, R.anim.slide_left_out,false);
			if(activity.drawerLayout.isDrawerOpen(activity.language.equals("ar")?Gravity.RIGHT:Gravity.LEFT)){
				activity.drawerLayout.closeDrawer(activity.language.equals("ar")?Gravity.RIGHT:Gravity.LEFT);
			}
		}
	}
}
