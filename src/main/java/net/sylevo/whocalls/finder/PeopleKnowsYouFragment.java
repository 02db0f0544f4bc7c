/*
 * Loads and lists the people returned by the server's PeopleKnowsYou endpoint. Once the view
 * exists, onViewCreated binds the views, runs the empty onBeforeLoad hook and starts the request,
 * in that order. PeopleKnowsYouCallback then calls showContacts or writes the package-visible
 * status views directly. The request receives a PausableHandler that is paused in onPause and
 * resumed in onResume, and a running request task is cancelled when the view is destroyed.
 */
package net.sylevo.whocalls.finder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.adapters.PersonKnowsYouAdapter;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.model.UserInfo;

import org.json.JSONObject;

public class PeopleKnowsYouFragment extends Fragment{
	 
	/**
	 * Package-visible so PeopleKnowsYouCallback can change their visibility and text.
	 */
	ListView contactList;
	ProgressBar progressBar;
	TextView statusText;
	ViewGroup statusLayout;
	/**
	 * Created in onCreate, before any view exists, so it is ready when loadContacts hands it to
	 * the request.
	 */
	PausableHandler handler;
	/**
	 * Kept so onDestroyView can cancel a request still in flight.
	 */
	AsyncTask<Void, Void, JSONObject> loadTask;
	/**
	 * Created once per fragment and re-attached by bindViews each time the view is rebuilt.
	 */
	AdapterView.OnItemClickListener itemClickListener = new PeopleKnowsYouItemClickListener(this);
	
	public static Fragment newInstance() {
		return new PeopleKnowsYouFragment();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		handler = new PausableHandler(getActivity().getMainLooper());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.people_knows_you_fragment, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		bindViews();
		onBeforeLoad();
		loadContacts();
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

		// Only a task that is still running and not already cancelled is cancelled; cancel(true)
		// also allows the worker thread to be interrupted.
		if (loadTask != null && !loadTask.isCancelled() && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
			loadTask.cancel(true);
		}
	}

	public void bindViews() {
		contactList = (ListView) getView().findViewById(R.id.lvContacts);
		statusLayout = (ViewGroup) getView().findViewById(R.id.layoutStatus);
		statusText = (TextView) getView().findViewById(R.id.txtStatus);
		progressBar = (ProgressBar) getView().findViewById(R.id.progress);
		
		contactList.setOnItemClickListener(itemClickListener);
	}
	
	public void onBeforeLoad() {
		
	}
	
	public void loadContacts() {    
        // The list stays hidden until showContacts receives a non-empty result, and the status
        // text shows meanwhile.
        contactList.setVisibility(View.GONE);
        statusText.setVisibility(View.VISIBLE);

        String userId = RsaUtils.getUserId(getActivity());
        // The signed-in user's id from RsaUtils is passed as its own argument, while the path is
        // HttpHelper.cipherTextB followed by "PeopleKnowsYou".
        loadTask = HttpHelper.getAsync(getActivity(),
        		HttpHelper.cipherTextB + "PeopleKnowsYou",
        		userId, handler, new PeopleKnowsYouCallback(this));
	}

	public void showContacts(List<UserInfo> userInfos) {
		// A null list and an empty list both count as no result.
		if (userInfos != null && userInfos.size() > 0) {
			statusLayout.setVisibility(View.GONE);
			contactList.setVisibility(View.VISIBLE);
			// A fresh adapter on each call replaces any earlier one on the list.
			PersonKnowsYouAdapter adapter = new PersonKnowsYouAdapter(getActivity(),
	                R.layout.person_knows_you_item, userInfos);
	        contactList.setAdapter(adapter);
		} else {
            // The progress bar is hidden only in this branch; in the branch above, the whole
            // status layout that holds it is hidden instead.
            statusLayout.setVisibility(View.VISIBLE);
            statusText.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            statusText.setText(getString(R.string.noOneForYouNowMaybeLater));
		}
	}
}
