package net.sylevo.whocalls;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Patterns;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.util.Calendar;
import java.util.Date;

import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.services.OnlineService;
import net.sylevo.whocalls.services.contactsSyncService;
import net.sylevo.whocalls.services.phoneService;

/**
 * Splash Screen
 * 
 */
public class SplashScreen extends Activity {
	/**
	 * Startup screen. It restores the saved server URL, then authenticates or logs in before
	 * opening MainActivity.
	 */
	TextView statusText; 
	ProgressBar progressBar;
	Preferences userStore;
	private ViewGroup noInternetLayout, progressLayout, errorLayout;
    private Button retryButton, errorRetryButton;
    int retryCount=0;
	
    public View.OnClickListener retryClickListener=new SplashRetryClickListener(SplashScreen.this);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Crashlytics.start(this);
		// Window features must be requested before setContentView, otherwise the call throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.activity_splash_screen);
	    userStore=new Preferences(this);
	    // Restored before checkNetworkAndAuthenticate so the requests it starts use the saved
	    // working URL.
	    restoreSession();
	    initViews();
	    checkNetworkAndAuthenticate();
	}
	
	private void restoreSession(){
        Preferences prefUserStore = new Preferences(this);
        String savedWorkingUrl = prefUserStore.getWorkingUrl();
        if(savedWorkingUrl!=null && HttpHelper.cipherTextB!=savedWorkingUrl)
        	HttpHelper.cipherTextB=savedWorkingUrl;
        String serverUrl = prefUserStore.getServerUrl();
        if(serverUrl!=null)
        	HttpHelper.cipherTextB=serverUrl;

	}

	private void initViews(){
    	noInternetLayout=(ViewGroup)findViewById(R.id.layoutNoInternet);
    	errorLayout=(ViewGroup)findViewById(R.id.layoutError);
    	progressLayout=(ViewGroup)findViewById(R.id.layoutProgress);
        statusText=(TextView)findViewById(R.id.txtStatus);
    	progressBar=(ProgressBar)findViewById(R.id.progress);
    	retryButton=(Button)findViewById(R.id.btnRetry);
    	errorRetryButton=(Button)findViewById(R.id.btnErrorRetry);
    	retryButton.setOnClickListener(retryClickListener);
    	errorRetryButton.setOnClickListener(retryClickListener);
    }
	
	/**
	 * The retry buttons call this again, and it switches back to the progress view first. Nothing
	 * starts unless EulaHelper.shouldShowEula returns true. With no stored user id it
	 * authenticates; with an id and no forced update it logs in; otherwise it checks for updates.
	 */
	public void checkNetworkAndAuthenticate(){
        noInternetLayout.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.VISIBLE);
		boolean mustUpdate=userStore.getMustUpdate();
		if(EulaHelper.shouldShowEula(this)){
	        if(Utils.isNetworkAvailable(this)){
	        	// After retries the status gets a counter, e.g. " #2".
	        	String retryText=(retryCount>0?" #"+retryCount:"");
	            if(!RsaUtils.hasUserId(this)){
	            	statusText.setText(getString(R.string.authenticating)+retryText);
	            	new SplashAuthTask(this, this, mustUpdate).execute();
	            }
	            else if(!mustUpdate){
	            	statusText.setText(getString(R.string.checkingAuthentication)+retryText);
	            	new SplashLoginTask(this, this).execute();
	            }
	            else{
	            	statusText.setText(getString(R.string.checkingForUpdates));
		            checkForUpdates(true);
	            }
	        }
	        else{
	            progressLayout.setVisibility(View.GONE);
	            noInternetLayout.setVisibility(View.VISIBLE);
	        }
		}
	}
	
	/**
	 * Each service starts only when its static flag is false, so repeated calls don't restart one
	 * that is running.
	 */
	final void startServices() {
		if (!phoneService.isRunning) 
			startService(new Intent(getApplicationContext(),phoneService.class));
		if (!contactsSyncService.running)
			startService(new Intent(getApplicationContext(),contactsSyncService.class));
		if (!OnlineService.isRunning)
			startService(new Intent(getApplicationContext(),OnlineService.class));
        new SplashDataLoadTask(this).execute();
	}
 
	final void openMainActivity(){
        finish();
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
	}
	
   
    /**
     * A check is due when forced, when no check was ever recorded, or when more than 7 days have
     * passed. A check 8 days ago is due; one 6 days ago is not.
     */
    private boolean isUpdateDue(boolean force, Date lastCheckTime){
    	boolean due=true;
    	if(lastCheckTime!=null && !force){
	        Calendar calendar=Calendar.getInstance();
	    	calendar.setTime(lastCheckTime);
	    	calendar.add(Calendar.DAY_OF_MONTH, 7);
	        Date updateTime=calendar.getTime();
	    	Date date=new Date();
	    	due=updateTime.compareTo(date)>=0?false:true;
    	}
    	return due;
    }
    
    final void checkForUpdates(boolean force){
    	if(Utils.isNetworkAvailable(this)){
        	boolean due = isUpdateDue(userStore.getMustUpdate(), userStore.getLastUpdateCheck());
    		if(due)
    			new SplashUpdateCheckTask(this, this, force, force).execute();
    	}
    }
    
    /**
     * Marks a copied email or phone number as seen so MainActivity won't offer it, then reruns the
     * startup flow.
     */
    public void handleClipboardContact(){
    	CharSequence text = Utils.getClipboardText(this);
		if(text!=null && text.length()>0 && (Patterns.EMAIL_ADDRESS.matcher(text).matches()||Patterns.PHONE.matcher(text).matches())){
    		new Preferences(this).setLastClipboardString(text.toString());
		}
    	checkNetworkAndAuthenticate();
    }
}
