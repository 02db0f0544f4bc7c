/*
 * Shows the waiting screen while a contact lookup runs, either by phone number (country code, dial
 * code, number) or by email, depending on which factory method set the arguments. Once the view
 * exists it binds the views, reads the arguments and starts a FindingTask, whose callbacks replace
 * this screen with results or a message. A PausableHandler is created in onCreate, paused and
 * resumed with the fragment, and handed to the task. Progress is shown either as a plain spinner
 * or as a holo circular bar driven by a self-repeating animation loop.
 */
package net.sylevo.whocalls.finder;

import android.animation.ObjectAnimator;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;

import de.passsy.holocircularprogressbar.HoloCircularProgressBar;

import java.util.List;

import net.sylevo.whocalls.MainActivity;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.finders.match;
import net.sylevo.whocalls.helpers.PausableHandler;

public class FindingFragment extends Fragment implements KeyBackListener {
	long number;
	String email;
	int dialCode;
	String countryCode;
	ProgressBar progressSpinner;
	HoloCircularProgressBar circularProgress;
	Button cancelButton;
	/**
	 * Kept so that destroying the view, the cancel dialog and a new startLookup can each stop a
	 * lookup that is still running.
	 */
	AsyncTask<Void, Void, List<match>> lookupTask;
	public static Fragment newInstance(String countryCode, int dialCode,
			long number) {
		Fragment progress = new FindingFragment();
		Bundle args = new Bundle();
		args.putString("countryCode", countryCode);
		args.putInt("dialCode", dialCode);
		args.putLong("number", number);
		progress.setArguments(args);
		return progress;
	}
	
	/**
	 * Set only by readArguments when the arguments contain an email key; in that mode number and
	 * dialCode stay 0 and countryCode stays null.
	 */
	boolean emailMode;
	public static Fragment newEmailInstance(String email) {
		Fragment finding = new FindingFragment();
		Bundle args = new Bundle();
		args.putString("email", email);
		finding.setArguments(args);
		return finding;
	}
	
	private View.OnClickListener cancelListener = new FindingCancelClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here, before onViewCreated, because startLookup hands it to the task; it is
		// bound to the activity's main looper.
		this.progressHandler = new PausableHandler(this.getActivity().getMainLooper());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		super.onCreateView(inflater, container, savedInstanceState);
		return inflater.inflate(R.layout.fragment_finding, null);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Order matters: views must be bound before the task's onPreExecute calls animateProgress,
		// and arguments must be read before startLookup copies them into the task.
		bindViews();
		readArguments();
		startLookup();
	}

	PausableHandler progressHandler;
	
	@Override
	public void onPause() {
		super.onPause();
		this.progressHandler.pause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.progressHandler.resume();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (lookupTask != null && !lookupTask.isCancelled() && lookupTask.getStatus() == AsyncTask.Status.RUNNING)
			lookupTask.cancel(true);
		// Hiding the holo bar ends the animation loop (see animateProgress) with the screen.
		circularProgress.setVisibility(View.GONE);
	}
	
	/**
	 * Exactly one of the two progress views is made visible; animateProgress checks
	 * circularProgress's visibility to decide whether to animate at all.
	 */
	private void bindViews() {
		progressSpinner = (ProgressBar)this.getView().findViewById(R.id.progress);
		circularProgress = (HoloCircularProgressBar)this.getView().findViewById(R.id.progressBar);
		cancelButton = (Button)this.getView()
				.findViewById(R.id.btnCancel);
		cancelButton.setOnClickListener(cancelListener);
		
		// If the device has an API level of 11 and above and isSmallScreen is not set, it will show the pretty holo progress spinner, otherwise it shows the default progress spinner  
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && MainActivity.instance.isSmallScreen == false)
			circularProgress.setVisibility(View.VISIBLE);
		else
			progressSpinner.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The presence of the email key picks the mode; the phone fields are read only when it is
	 * absent.
	 */
	private void readArguments(){
		Bundle args = this.getArguments();
		
		if (args.containsKey("email")){
			this.email = args.getString("email");
			this.emailMode = true;
		}
		else {
			this.countryCode = args.getString("countryCode");
			this.dialCode = args.getInt("dialCode");
			this.number = args.getLong("number");
		}
	}
	
	/**
	 * Each run animates toward a random target in [0, 2), for example 1.4, over 3000 ms and places
	 * the marker there. FindingAnimatorListener calls this method again when the run ends, so the
	 * loop continues while the bar is visible and ends once onDestroyView hides it.
	 */
	final void animateProgress(){		
		if (circularProgress.getVisibility() == View.VISIBLE){
			float target = (float) (Math.random() * 2);
			ObjectAnimator anim = ObjectAnimator.ofFloat(circularProgress, "progress", target);			 
			anim.setDuration(3000);
			anim.addListener(new FindingAnimatorListener(this));
	        anim.reverse();
	        anim.addUpdateListener(new ProgressUpdateListener(this));
	        this.circularProgress.setMarkerProgress(target);
			anim.start();
		}
	}
	
    /**
     * Cancels any still-running previous task, then starts a new one with search type 1 and the
     * fields filled in by readArguments.
     */
    private void startLookup() {
    	if (lookupTask != null && !lookupTask.isCancelled() && lookupTask.getStatus() == AsyncTask.Status.RUNNING)
    		lookupTask.cancel(true);
    	
		lookupTask = new FindingTask(this, this.getActivity(), 
				1, 
				this.dialCode, 
				this.number, 
				this.email, 
				this.countryCode, 
				this.progressHandler);
		
        // From API 11, execute() runs tasks one at a time on a shared serial executor, so the
        // thread pool is requested explicitly to avoid waiting behind other AsyncTasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        	lookupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        else
        	lookupTask.execute();
    }
    
	/**
	 * Back opens the cancel confirmation and returns false; any other key code returns true.
	 */
	@Override
	public boolean onKeyBack(int keyCode, KeyEvent event) {
		boolean handled = true;
		
		if (keyCode == KeyEvent.KEYCODE_BACK){
			// Passing null works because FindingCancelClickListener.onClick ignores its view.
			this.cancelListener.onClick(null);
			handled = false;
		}
		
		return handled;
	}

}
