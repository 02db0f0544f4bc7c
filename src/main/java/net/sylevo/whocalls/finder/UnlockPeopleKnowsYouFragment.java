package net.sylevo.whocalls.finder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.PointsCategoryList;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.model.GroupItem;
import net.sylevo.whocalls.model.ItemGroup;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Offers three subscription lengths. Each layout shows its point price and, once priced, carries
 * its periodType as a tag that the confirm step parses.
 */
public class UnlockPeopleKnowsYouFragment extends Fragment {
    ViewGroup oneDayLayout;
    ViewGroup threeDaysLayout;
    ViewGroup oneWeekLayout;

    TextView oneDayPoints;
    TextView threeDaysPoints;
    TextView oneWeekPoints;

    PausableHandler handler;
    public View.OnClickListener clickListener = new PeopleKnowsYouUnlockClickListener(this);
    AsyncTask<Void, Void, JSONObject> currentTask;
    /**
     * Sent as the type form field and used to pick this screen's price group from the stored
     * subscriptions.
     */
    int period = 1;

    public static Fragment newInstance() {
        return new UnlockPeopleKnowsYouFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passed to every request started from this screen, and paused and resumed along with the
        // fragment.
        handler = new PausableHandler(getActivity().getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_peopleknowsyou_unlock, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be bound before loadPoints writes prices and tags into them.
        bindViews();
        loadPoints();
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
        // Only a task that is still RUNNING is cancelled. A pending or finished task is left
        // alone.
        if (currentTask != null && !currentTask.isCancelled() && currentTask.getStatus() == AsyncTask.Status.RUNNING) {
            currentTask.cancel(true);
        }
    }

    private void bindViews() {
        oneDayLayout = (ViewGroup) getView().findViewById(R.id.layoutOneDay);
        threeDaysLayout = (ViewGroup) getView().findViewById(R.id.layoutThreeDays);
        oneWeekLayout = (ViewGroup) getView().findViewById(R.id.layoutOneWeek);

        oneDayPoints = (TextView) getView().findViewById(R.id.txtOneDayPoints);
        threeDaysPoints = (TextView) getView().findViewById(R.id.txtThreeDaysPoints);
        oneWeekPoints = (TextView) getView().findViewById(R.id.txtOneWeekPoints);

        oneDayLayout.setOnClickListener(clickListener);
        threeDaysLayout.setOnClickListener(clickListener);
        oneWeekLayout.setOnClickListener(clickListener);
    }

    private void loadPoints() {
        // With no stored subscriptions, or no group for period, the layouts keep their default
        // texts and get no tags.
        JSONArray subscriptions = new Preferences(getActivity()).getSubscriptions();
        if (subscriptions != null) {
            PointsCategoryList l = new PointsCategoryList(subscriptions);
            ItemGroup group = l.findByType(period);

            if (group != null) {
                for (int i = 0; i < group.items.size(); i++) {
                    GroupItem item = group.items.get(i);
                    if(item == null)
                        continue;

                    // periodType 0, 1 and 2 map to the one-day, three-day and one-week layouts.
                    // Other values are ignored, and a repeated periodType overwrites the earlier
                    // one. Example: periodType 0 with 5 points tags oneDayLayout with 0 and
                    // formats 5 into number_points.
                    if (item.id == 0) {
                        oneDayLayout.setTag(item.id);
                        oneDayPoints.setText(String.format(getString(R.string.number_points), item.value));
                    } else if (item.id == 1) {
                        threeDaysLayout.setTag(item.id);
                        threeDaysPoints.setText(String.format(getString(R.string.number_points), item.value));
                    } else if (item.id == 2) {
                        oneWeekLayout.setTag(item.id);
                        oneWeekPoints.setText(String.format(getString(R.string.number_points), item.value));
                    }

                }
            }
        }
    }
}
