/*
 * Lists the users who viewed the current user's profile. Once the view exists it binds the widgets
 * and sends one GET with the stored user id; ProfileViewsCallback then either calls
 * showProfileViews or replaces this fragment with another screen. Tapping a row opens that
 * viewer's results through ProfileViewClickListener. The handler follows onPause and onResume, and
 * the request task is cancelled in onDestroyView if it is still running.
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
import net.sylevo.whocalls.adapters.ProfileListAdapter;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.model.Event;

import org.json.JSONObject;

public class ProfileViewsFragment extends Fragment {
    PausableHandler handler;
    ListView listView;
    ViewGroup statusLayout;
    TextView statusText;
    ProgressBar progressBar;

    AsyncTask<Void, Void, JSONObject> profileTask;

    AdapterView.OnItemClickListener itemClickListener =
            new ProfileViewClickListener(this);

    public static Fragment newInstance() {
        return new ProfileViewsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before onViewCreated, so it exists when loadProfileViews passes it to the
        // request.
        handler = new PausableHandler(getActivity().getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
            ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        return inflater.inflate(R.layout.fragment_profileviews, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The views must be bound before loading starts, since showProfileViews writes to them.
        bindViews();
        loadProfileViews();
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

        // Only a task still RUNNING is cancelled; a finished or already cancelled one is left
        // alone.
        if (profileTask != null && !profileTask.isCancelled() && profileTask.getStatus() == AsyncTask.Status.RUNNING)
            profileTask.cancel(true);
    }

    private void bindViews() {
        listView = (ListView) getView().findViewById(R.id.lvProfileViews);
        statusLayout = (ViewGroup)getView().findViewById(R.id.layoutStatus);
        statusText = (TextView) getView().findViewById(R.id.txtStatus);
        progressBar = (ProgressBar)getView().findViewById(R.id.progress);

        listView.setOnItemClickListener(itemClickListener);
    }

    private void loadProfileViews() {
        // The stored id goes in the same argument position as cUserId in CommentsFragment, with no
        // null check here.
        String userId = RsaUtils.getUserId(getActivity());

        profileTask = HttpHelper.getAsync(getActivity(),
                HttpHelper.cipherTextB + "ProfileViews",
                userId,
                handler, new ProfileViewsCallback(this));
    }

    /**
     * A null or empty list shows the status area with the "no profile views yet" text and hides
     * the spinner; otherwise a new adapter replaces the list contents.
     */
    final void showProfileViews(List<Event> events) {
        if (events != null && events.size() > 0) {
            statusLayout.setVisibility(View.GONE);
            ProfileListAdapter adapter = new ProfileListAdapter(getActivity(),
                    R.layout.profileview_list_item, events);

            listView.setAdapter(adapter);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            statusText.setText(getString(R.string.noProfileViewsYet));
        }
    }
}
