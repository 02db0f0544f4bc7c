package net.sylevo.whocalls;

import android.view.Gravity;
import android.view.View;

class OpenDrawerClickListener implements View.OnClickListener{
	final MainActivity activity;
	OpenDrawerClickListener(MainActivity activity){
		this.activity=activity;
	}
	@Override
	public void onClick(View v) {
		// Right for Arabic and left otherwise, the same side MainActivity checks when closing.
		activity.drawerLayout.openDrawer(activity.language.equals("ar")?Gravity.RIGHT:Gravity.LEFT);
	}
}
