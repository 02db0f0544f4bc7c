/*
 * Screen that starts one contacts sync each time its view is created, then reports the outcome.
 * onCreate makes the handler on the main looper. onViewCreated finds the views, shows the last
 * sync time and starts ContactsSyncTask, which later calls showResult through that handler.
 * onPause and onResume pause and resume the handler while the fragment is not in the foreground.
 * onDestroyView cancels a running task so that its run step skips showResult.
 */
package net.sylevo.whocalls.finder;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.IOException;
import java.text.DateFormat;
import java.util.Date;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.ApiException;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.sms.VerifyStartFragment;

/**
 * Runs the contacts sync of services.contactsSyncService once its view exists, and shows its state
 * and the last sync time. A locked sync (600) opens the unlock screen.
 */
public class SyncFragment extends Fragment {
    TextView statusText;
    TextView lastSyncText;
    ProgressBar progressBar;

    /**
     * Created in onCreate, before any view exists, so it is ready when the first task posts to it.
     */
    PausableHandler handler;
    /**
     * The last task started; onDestroyView checks it.
     */
    AsyncTask<Void, Void, Void> syncTask;

    public static Fragment newInstance() {
        return new SyncFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new PausableHandler(getActivity().getMainLooper());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflated with no parent; container is not used.
        return inflater.inflate(R.layout.fragment_sync, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        statusText = (TextView) getView().findViewById(R.id.txtStatus);
        lastSyncText = (TextView) getView().findViewById(R.id.txtLastSync);
        progressBar = (ProgressBar) getView().findViewById(R.id.progress);

        showLastSync();
        // A new sync starts every time the view is recreated, for example when the fragment comes
        // back from the back stack.
        syncTask = new ContactsSyncTask(this).execute();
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
        // Only a task that is still RUNNING is cancelled. cancel(true) also interrupts the worker
        // thread, and ContactsSyncTask.run then sees isCancelled and skips showResult.
        if (syncTask != null && !syncTask.isCancelled() && syncTask.getStatus() == AsyncTask.Status.RUNNING) {
            syncTask.cancel(true);
        }
    }

    private void showLastSync() {
        // A null date means no sync has been recorded, and the neverSynced text is shown.
        Date lastSync = new Preferences(getActivity()).getLastContactsSync();
        // Formatted with DateFormat's default date-time style, in the device locale and time zone.
        lastSyncText.setText(lastSync == null ? getString(R.string.neverSynced)
                : String.format(getString(R.string.lastContactsSync), DateFormat.getDateTimeInstance().format(lastSync)));
    }

    /**
     * result is the StatusCode the sync returned, or the exception that stopped it.
     */
    final void showResult(Object result) {
        // Hidden for every outcome, including those that move to another screen.
        progressBar.setVisibility(View.GONE);
        // Integer.valueOf(100).equals(result) is false for null and for any non-Integer, so
        // exceptions fall through to the instanceof checks below.
        if (Integer.valueOf(100).equals(result)) {
            statusText.setText(getString(R.string.contactsSynced));
            // Only a successful sync refreshes the last-sync line.
            showLastSync();
        } else if (Integer.valueOf(600).equals(result)) {
            // Status 600 replaces this screen with the sync unlock screen, under the tag
            // "UnlockSync".
            FragmentNavigator.replaceFragmentWithAnimation(getFragmentManager(), SynchronizeUnlockFragment.newInstance(),
                    "UnlockSync", R.anim.slide_left_in, R.anim.slide_left_out, false);
        } else if (Integer.valueOf(500).equals(result)) {
            // Status 500 replaces it with phone verification, under the tag "Verify".
            FragmentNavigator.replaceFragmentWithAnimation(getFragmentManager(), VerifyStartFragment.newInstance(),
                    "Verify", R.anim.slide_left_in, R.anim.slide_left_out, false);
        } else if (result instanceof ApiException) {
            statusText.setText(getString(R.string.errorAuthRestartApp));
        } else if (result instanceof IOException) {
            statusText.setText(getString(R.string.errorConnectingToServer));
        } else {
            // Any other value, including a status code not handled above, gets the generic read
            // error.
            statusText.setText(getString(R.string.errorWhileReadingFromServer));
        }
    }
}
