/*
 * No onCreateView is overridden here, so it shows no view of its own; newInstance takes no
 * arguments.
 */
package net.sylevo.whocalls.finder;

import android.support.v4.app.Fragment;

/**
 * Settings screen, opened by the drawer's settings listener.
 */
public class SettingsFragment extends Fragment {
	public static SettingsFragment newInstance() {
		return new SettingsFragment();
	}
}
