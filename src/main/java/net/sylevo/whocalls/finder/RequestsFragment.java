/*
 * Lists the current user's contact requests and lets each one be accepted or rejected.
 * onViewCreated binds the views and starts a GET. RequestsCallback then fills requests and calls
 * showRequests. Each row action goes through RequestActionBridge to updateRequest, and that PUT's
 * reply is handled by UpdateRequestCallback. Both requests deliver through a PausableHandler that
 * follows the fragment's pause and resume, and running tasks are cancelled when the view is
 * destroyed.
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
import net.sylevo.whocalls.adapters.RequestListAdapter;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.ItemViewListener;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.model.ContactRequest;

import org.json.JSONObject;

public class RequestsFragment extends Fragment {

    /**
     * Created on the main looper and passed to both HTTP calls. It is paused in onPause and
     * resumed in onResume.
     */
    PausableHandler handler;
    ListView listView;
    TextView statusText;
    ViewGroup statusLayout;
    ProgressBar progressBar;
    AsyncTask<Void, Void, JSONObject> requestsTask;
    AsyncTask<Void, Void, JSONObject> updateTask;
    /**
     * Null until the first load replies. RequestsCallback sets it on code 100, and
     * UpdateRequestCallback removes entries from it.
     */
    List<ContactRequest> requests;
    AdapterView.OnItemClickListener itemClickListener = new RequestItemClickListener(this);
    private ItemViewListener actionListener = new RequestActionBridge(this);

    public static Fragment newInstance() {
        return new RequestsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before onViewCreated starts loading, because the handler is passed to
        // HttpHelper.
        handler = new PausableHandler(getActivity().getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated without a parent, so the root view's layout attributes get no parent
        // LayoutParams.
        return inflater.inflate(R.layout.fragment_requests, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        loadRequests();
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

        // Only a task that is still RUNNING and not already cancelled is cancelled, and
        // cancel(true) may interrupt its worker thread.
        if (requestsTask != null && !requestsTask.isCancelled() && requestsTask.getStatus() == AsyncTask.Status.RUNNING) {
            requestsTask.cancel(true);
        }
        if (updateTask != null && !updateTask.isCancelled() && updateTask.getStatus() == AsyncTask.Status.RUNNING) {
            updateTask.cancel(true);
        }
    }

    private void findViews() {
        listView = (ListView) getView().findViewById(R.id.lvRequests);
        statusLayout = (ViewGroup) getView().findViewById(R.id.layoutStatus);
        statusText = (TextView) getView().findViewById(R.id.txtStatus);
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);

        listView.setOnItemClickListener(itemClickListener);
    }

    private void loadRequests() {
        String uid = RsaUtils.getUserId(getActivity());
        // The URL is HttpHelper.cipherTextB followed by "Requests", and the id from RsaUtils is
        // passed along with it.
        requestsTask = HttpHelper.getAsync(
                getActivity(), HttpHelper.cipherTextB + "Requests", uid, handler, new RequestsCallback(this));
    }

    /**
     * Status is 1 from onItemClick and 2 from bindItem. A null request, or one whose id is 0 or
     * less, is ignored and its buttons stay enabled. Otherwise both buttons are disabled until one
     * of UpdateRequestCallback's overridden paths re-enables them.
     */
    final void updateRequest(ContactRequest request, View view, int status, View acceptView, View rejectView) {
        if (request != null && request.id > 0) {
            String uid = RsaUtils.getUserId(getActivity());
            RequestStatusParams params = new RequestStatusParams(this, request, status);
            acceptView.setEnabled(false);
            rejectView.setEnabled(false);
            // updateTask is overwritten on every call, so onDestroyView can only cancel the most
            // recent update.
            updateTask = HttpHelper.putFormAsync(getActivity(),
                    HttpHelper.cipherTextB + "Requests", uid, params, handler, new UpdateRequestCallback(this, acceptView, rejectView, request));
        }
    }

    final void showRequests(List<ContactRequest> requests) {
        // A null or empty list shows the no-requests text, hides the spinner and clears the
        // adapter. Otherwise a new adapter is built on every call, which is how a removed request
        // disappears from the list.
        if (requests != null && requests.size() > 0) {
            statusLayout.setVisibility(View.GONE);
            RequestListAdapter adapter = new RequestListAdapter(getActivity(), R.layout.request_list_item, requests, actionListener);
            listView.setAdapter(adapter);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            statusText.setText(getString(R.string.noRequestsAtTheMoment));
            listView.setAdapter(null);
        }
    }
}
