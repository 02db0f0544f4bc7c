/*
 * Shows a points value and a total taken from the arguments, with buttons to the profile screen
 * and to the main pager. onViewCreated binds the views, reads the arguments and fills the texts,
 * then asks MainActivity to refresh the profile.
 */
package net.sylevo.whocalls.finder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;

public class RewardPointsFragment extends Fragment {


    /**
     * Both values go into the arguments bundle, so they survive when the fragment is recreated.
     */
    public static Fragment newInstance(int points, int total) {
        Fragment f = new RewardPointsFragment();
        Bundle args = new Bundle();
        args.putInt("points", points);
        args.putInt("total", total);
        f.setArguments(args);
        return f;
    }

    TextView pointsText, rewardText;
    Button profileButton, findButton;
    int points, total;
    View.OnClickListener profileClickListener = new ProfileClickListener(this);
    View.OnClickListener findClickListener = new FindClickListener(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_reward_points, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        findViews();
        // Views must be found before showValues writes to them, and the arguments must be read
        // first so that points and total are set.
        readArguments();
        showValues();
        // MainActivity.instance must be non-null when this runs.
        MainActivity.instance.updateProfile();
    }

    private void findViews() {
        pointsText = (TextView) getView().findViewById(R.id.txtRewardPoints);
        rewardText = (TextView) getView().findViewById(R.id.txtReward);
        profileButton = (Button) getView().findViewById(R.id.btnViewProfile);
        findButton = (Button) getView().findViewById(R.id.btnFind);

        profileButton.setOnClickListener(profileClickListener);
        findButton.setOnClickListener(findClickListener);
    }

    private void readArguments() {
        Bundle args = getArguments();
        // A missing key reads as 0.
        points = args.getInt("points");
        total = args.getInt("total");
    }

    private void showValues() {
        pointsText.setText(String.valueOf(points));
        // nRewardedPoints must accept two int arguments, filled with points first and total
        // second. For example, points 10 and total 50 fill its placeholders in that order.
        rewardText.setText(String.format(
                getString(R.string.nRewardedPoints), points, total));
    }
}
