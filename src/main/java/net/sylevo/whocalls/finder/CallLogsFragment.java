/*
 * Shows the device's call logs in a list, or a status message when there are none. Once the view
 * exists, bindViews looks up the widgets and loadCallLogs opens a CallLogDao, reads every entry
 * and either attaches a CallLogAdapter or shows the empty status. The open DAO stays in logLoader
 * until refresh replaces it or onDestroyView closes it. While this fragment's menu is visible, the
 * main activity's drawer is disabled.
 */
package net.sylevo.whocalls.finder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.adapters.CallLogAdapter;
import net.sylevo.whocalls.calllog.CallLog;
import net.sylevo.whocalls.calllog.CallLogDao;

/**
 * Lists call logs on device
 */
public class CallLogsFragment extends Fragment implements Refreshable {

	ListView listView;
	TextView statusText;
	ProgressBar progressBar;
	ViewGroup statusLayout;
	
	CallLogDao logLoader;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		
		return inflater.inflate(R.layout.fragment_calllogs, null);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		// bindViews must run first, because loadCallLogs writes to the bound list and status
		// views.
		bindViews();
		loadCallLogs();
		
	}
	
	@Override
	public void setMenuVisibility(boolean menuVisible) {
		super.setMenuVisibility(menuVisible);
		
		// When the menu is visible the drawer is turned off, and it is turned back on when the
		// menu is hidden.
		if (menuVisible) {
			MainActivity.instance.setDrawerEnabled(false);
		} else {
			MainActivity.instance.setDrawerEnabled(true);
		}
	}
	
	
	private void bindViews() {
		listView = (ListView) getView().findViewById(R.id.lvCallLogs);
		statusLayout = (ViewGroup) getView().findViewById(R.id.layoutStatus);
		statusText = (TextView) getView().findViewById(R.id.txtStatus);
		progressBar = (ProgressBar) getView().findViewById(R.id.progress);
	}
	
	private void loadCallLogs() {
		// Each call creates and opens a new DAO and overwrites logLoader, so any earlier DAO must
		// be closed before this runs, as refresh does.
		logLoader = new CallLogDao(getActivity());
		logLoader.open();
		
		List<CallLog> callLogs = logLoader.getAll();
		// Null and empty results both take the else branch, which shows the status layout with its
		// spinner hidden and the no-records text.
		if (callLogs != null && callLogs.size() > 0) {
			// we have call logs from device 
			statusLayout.setVisibility(View.GONE);
			CallLogAdapter adapter = new CallLogAdapter(getActivity(), R.layout.calllog_list_item, callLogs);
			listView.setAdapter(adapter);
		} else {
			statusLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			statusText.setText(getString(R.string.noRecordsYet));
		}
		
	}
	
	/**
	 * Reloads the list when the tab is selected again; before the view exists onViewCreated loads it.
	 */
	@Override
	public void refresh() {
		if (getView() != null) {
			// Closes the DAO from the previous load, because loadCallLogs replaces it with a newly
			// opened one.
			logLoader.close();
			loadCallLogs();
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		if (logLoader != null) {
			logLoader.close();
		}
		
		// Turns the drawer back on, since setMenuVisibility may have left it disabled.
		MainActivity.instance.setDrawerEnabled(true);
	}
}
