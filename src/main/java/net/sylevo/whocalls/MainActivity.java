package net.sylevo.whocalls;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Patterns;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.jirbo.adcolony.AdColony;
import com.jirbo.adcolony.AdColonyAd;
import com.jirbo.adcolony.AdColonyAdAvailabilityListener;
import com.jirbo.adcolony.AdColonyAdListener;
import com.jirbo.adcolony.AdColonyV4VCListener;
import com.jirbo.adcolony.AdColonyV4VCReward;

import java.util.Locale;

import net.sylevo.whocalls.finder.FindingFragment;
import net.sylevo.whocalls.finder.KeyBackListener;
import net.sylevo.whocalls.finder.MainPagerFragment;
import net.sylevo.whocalls.finder.MessageFragment;
import net.sylevo.whocalls.finder.ProfileViewsFragment;
import net.sylevo.whocalls.finder.RequestsFragment;
import net.sylevo.whocalls.finder.ResultsFragment;
import net.sylevo.whocalls.finder.RewardPointsFragment;
import net.sylevo.whocalls.sms.VerifySuccessFragment;
import net.sylevo.whocalls.helpers.ArabicTextShaper;
import net.sylevo.whocalls.helpers.CustomViewFactory;
import net.sylevo.whocalls.helpers.DeviceInfo;
import net.sylevo.whocalls.helpers.FragmentNavigator;
import net.sylevo.whocalls.helpers.NotificationBanner;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.ResultCallback;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.UserProfile;

/**
 * Host activity for every finder screen. It publishes itself through the static instance field and
 * tracks visibility in isActive. It also receives the callbacks of the interfaces it implements.
 */
public class MainActivity extends FragmentActivity implements AdColonyAdAvailabilityListener, AdColonyAdListener, AdColonyV4VCListener {
	public static MainActivity instance;
	public static boolean isActive=false;
	DrawerLayout drawerLayout;
	private ViewGroup mainLayout;
	ViewGroup menuLayout;
	private ViewGroup notificationsContainer;
	private ViewGroup profileLayout, pointsLayout;
	private TextView userNameText, jobTitleText, userNumberText, pointsText;
	private ImageView menuIcon, userImage;
	
	private Button callLogsButton, findPeopleButton, profileViewsButton, peopleKnowsYouButton ;
	private Button syncButton, requestsButton, viewProfileButton;
    public ResultCallback videoStatusCallback;
    private boolean backPressedOnce=false;
    public boolean isVideoAvailable;
    public NotificationBanner notifier;
    public String language;
    public boolean isSmallScreen;
    
    OnClickListener pointsClickListener=new RechargeClickListener(MainActivity.this);
    OnClickListener menuClickListener=new OpenDrawerClickListener(MainActivity.this);
    OnClickListener profileClickListener=new MyProfileClickListener(MainActivity.this);
    OnClickListener callLogsClickListener=new NavCallLogsClickListener(MainActivity.this);
    OnClickListener findPeopleClickListener=new NavHomeClickListener(MainActivity.this);
    OnClickListener profileViewsClickListener=new NavProfileViewsClickListener(MainActivity.this);
    OnClickListener peopleKnowsYouClickListener=new NavPeopleKnowsYouClickListener(MainActivity.this);
    OnClickListener syncClickListener=new NavSyncClickListener(MainActivity.this);
    OnClickListener requestsClickListener=new NavRequestsClickListener(MainActivity.this);
    OnClickListener unusedClickListener=new NavSettingsClickListener(MainActivity.this);
    
	public AdView adView;
	public InterstitialAd interstitialAd; 
    public AdListener adListener= new MainAdListener(this);
	
	    
    @Override
	public void onCreate(Bundle savedInstanceState) {
    	// The Arabic view factory must be set before super.onCreate and before any inflation,
    	// because a LayoutInflater accepts a factory only once and refuses a second one.
    	language=Locale.getDefault().getLanguage();
    	if(language.equals("ar")){
	    	LayoutInflater layoutInflater = getLayoutInflater();
	    	layoutInflater.setFactory(new CustomViewFactory());
    	}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// The image loader must exist before updateProfile loads the user picture and before the
		// notification banner is built with it.
		Utils.initImageLoader(this);
		// initViews binds the views that updateProfile, setupDrawer and setupAdMob read, so it has
		// to run first; setupAdMob adds the banner to mainLayout.
		initViews();
		updateProfile();
		setupDrawer();
		setupAdMob();
		initAdColony();
		notifier=new NotificationBanner(this, Utils.imageLoader, this.getLayoutInflater(), notificationsContainer);
		// The main pager goes in first so that a forwarded action in the launch intent, routed
		// next, replaces it.
		FragmentNavigator.replaceFragment(this.getSupportFragmentManager(), MainPagerFragment.newInstance(0), "Main",false);
        // The launch intent uses the same routing as intents delivered later.
        onNewIntent(getIntent());
        instance=this;
        isActive=true;
        // isSmallScreen becomes true only for the SMALL size class and is never reset.
        int screenLayout = this.getResources().getConfiguration().screenLayout;
        if ((screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_SMALL) {
        	isSmallScreen=true;
        }
    }

    @Override
    protected void onStop()
    {    	
       // isActive is false between onStop and the next onStart; onCreate also sets it.
       isActive=false;
       super.onStop();
    }
    @Override
    protected void onStart()
    {

        super.onStart();
        isActive=true;
    }
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		if(adView!=null)
			adView.destroy();
	}
    
	@Override
	protected void onResume() {
		super.onResume();
		// adView stays null when Play Services were unavailable in onCreate, so every lifecycle
		// call on it is guarded.
		AdColony.resume(this);
		if(adView!=null)
			adView.resume();
		// Runs on every resume so text copied in another app is offered when the user comes back.
		checkClipboardContact();
	}
	@Override
	protected void onPause() {
		super.onPause();
		AdColony.pause();
		if(adView!=null)
			adView.pause();
	}
	
	private String loginSource;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The source is marked as Facebook only for that result code, but any active session gets
        // every result whatever the request code.
        if(resultCode==Details.FACEBOOK_RESULT_CODE)
        	loginSource="Facebook";
        Session session = Session.getActiveSession();
        if(session!=null)
        	session.onActivityResult(this, requestCode, resultCode, data);
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if(intent!=null){
			String forwardAction=intent.getStringExtra("forwardAction"); 
			if (forwardAction!=null && !forwardAction.equals("")){
				if(forwardAction.equals("Search")){
					String number=intent.getStringExtra("Number");
					PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
					try {
						// With an empty default region the number must carry an international
						// prefix, e.g. "+12025550123" gives country code 1 and national number
						// 2025550123. Otherwise parsing fails and the search is dropped after
						// logging.
						PhoneNumber phoneNumber=phoneUtil.parse(number, "");
						int countryCode = phoneNumber.getCountryCode();
						long nationalNumber = phoneNumber.getNationalNumber();
						String regionCode = phoneUtil.getRegionCodeForCountryCode(countryCode);
						
						Fragment fragment = FindingFragment.newInstance(regionCode, countryCode, nationalNumber);
						FragmentNavigator.replaceFragmentWithAnimation(getSupportFragmentManager(), fragment, "Finding", R.anim.slide_left_in, R.anim.slide_left_out,false);
					} catch (NumberParseException e) {
						e.printStackTrace();
					}
				}
				else if(forwardAction.equals("ProfileViews")){
					Fragment fragment = ProfileViewsFragment.newInstance();
					FragmentNavigator.replaceFragmentWithAnimation(getSupportFragmentManager(), fragment, "ProfileViews", R.anim.slide_left_in, R.anim.slide_left_out, false);
				}
				else if(forwardAction.equals("RewardPoints")){
					// Missing point extras arrive as 0.
					int returnedPoints = intent.getIntExtra("points", 0);
					int totalPoints = intent.getIntExtra("total", 0);
					Fragment fragment = RewardPointsFragment.newInstance(returnedPoints, totalPoints);
					FragmentNavigator.replaceFragmentWithAnimation(getSupportFragmentManager(), fragment, "RewardPoints", R.anim.slide_left_in, R.anim.slide_left_out, false);
				}
				else if(forwardAction.equals("Message")){
					int icon = intent.getIntExtra("icon", 0);
					String title=intent.getStringExtra("title");
					String message=intent.getStringExtra("message");
					Fragment fragment = MessageFragment.newInstance(icon, title, message);
					FragmentNavigator.replaceFragmentWithAnimation(getSupportFragmentManager(), fragment, "Message", R.anim.slide_left_in, R.anim.slide_left_out, false);
				}
				else if(forwardAction.equals("VerifySuccess")){
					Fragment fragment = VerifySuccessFragment.newInstance();
					FragmentNavigator.replaceFragmentWithAnimation(getSupportFragmentManager(), fragment, "VerifySuccess", R.anim.slide_left_in, R.anim.slide_left_out, false);
				}
				else if(forwardAction.equals("CommentPosted")){
					// userId defaults to 0 when absent. CommentPosted and UserProfile open the
					// same user page and differ only in the second argument, 1 versus 0.
					long userId = intent.getLongExtra("userId",0);
					Fragment fragment = ResultsFragment.newInstanceForUserPage(userId, 1);
					FragmentNavigator.replaceFragmentWithAnimation(getSupportFragmentManager(), fragment, "Results", R.anim.slide_left_in, R.anim.slide_left_out, false);
				}
				else if(forwardAction.equals("Requests")){
					intent.getLongExtra("id",0);
					Fragment fragment = RequestsFragment.newInstance();
					FragmentNavigator.replaceFragmentWithAnimation(getSupportFragmentManager(), fragment, "Requests", R.anim.slide_left_in, R.anim.slide_left_out, false);
				}
				else if(forwardAction.equals("UserProfile")){
					long userId = intent.getLongExtra("userId",0);
					Fragment fragment = ResultsFragment.newInstanceForUserPage(userId, 0);
					FragmentNavigator.replaceFragmentWithAnimation(getSupportFragmentManager(), fragment, "Results", R.anim.slide_left_in, R.anim.slide_left_out, false);
				}
			}
		}
	}
	
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) 
    {
    	if(keyCode==KeyEvent.KEYCODE_BACK && drawerLayout.isDrawerOpen(language.equals("ar")?Gravity.RIGHT:Gravity.LEFT)){
    		drawerLayout.closeDrawer(language.equals("ar")?Gravity.RIGHT:Gravity.LEFT);
    		return false;
    	}
    	KeyBackListener fragment = FragmentNavigator.getCurrentContent();
        // A fragment whose onKeyBack returns false consumes the key. With no current fragment the
        // key falls through.
        if(fragment!=null ? !fragment.onKeyBack(keyCode, event) : false){
            return false;
        }
        else{
            if (keyCode == KeyEvent.KEYCODE_BACK)
            {
    	    	if(drawerLayout.isDrawerOpen(language.equals("ar")?Gravity.RIGHT:Gravity.LEFT)){
    	    		drawerLayout.closeDrawer(language.equals("ar")?Gravity.RIGHT:Gravity.LEFT);
    	    		return false;
    	    	}
                // Only with an empty back stack. Otherwise the key reaches super, which pops the
                // stack.
                if(getSupportFragmentManager().getBackStackEntryCount()==0){
                	// backPressedOnce is set only by a first back press on Main and is cleared
                	// whenever the user returns to Main.
                	if(backPressedOnce==true){
                		if(!FragmentNavigator.currentTag.equals("Main")){
                			backPressedOnce=false;
                			FragmentNavigator.replaceFragment(getSupportFragmentManager(), MainPagerFragment.newInstance(0), "Main",false);
                			return true;
                		}
                		else{
                			if(interstitialAd!=null&&interstitialAd.isLoaded())
                				interstitialAd.show();
                			finish();
                			return false;
                		}
                	}
                	if(FragmentNavigator.currentTag.equals("Main")){
                		backPressedOnce=true;
                		Toast.makeText(this, getString(R.string.pressBackAgainToExit), Toast.LENGTH_SHORT).show();
                		return true;
                	}
                	else{
            			backPressedOnce=false;
            			FragmentNavigator.replaceFragment(getSupportFragmentManager(), MainPagerFragment.newInstance(0), "Main",false);
            			return true;
            		}
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Every id must exist in activity_main, because each view is used straight away. The profile
     * row and the view-profile button share one listener.
     */
    private void initViews(){
    	mainLayout=(ViewGroup)findViewById(R.id.layoutMain);
    	menuLayout=(ViewGroup)findViewById(R.id.layoutMenu);
    	menuIcon=(ImageView)findViewById(R.id.btnMenu);
    	pointsLayout=(ViewGroup)findViewById(R.id.layoutPoints);
    	pointsText=(TextView)findViewById(R.id.txtPoints);
    	drawerLayout=(DrawerLayout)findViewById(R.id.drawer_layout);
    	
    	viewProfileButton=(Button)findViewById(R.id.btnViewProfile);
    	callLogsButton=(Button)findViewById(R.id.btnCallLogs);
    	findPeopleButton=(Button)findViewById(R.id.btnFindPeople);
    	profileViewsButton=(Button)findViewById(R.id.btnProfileViews);
    	peopleKnowsYouButton=(Button)findViewById(R.id.btnPeopleKnowsYou);
    	syncButton=(Button)findViewById(R.id.btnSync);
    	requestsButton=(Button)findViewById(R.id.btnRequests);
    	
    	profileLayout=(ViewGroup)findViewById(R.id.layoutProfile);
    	userImage=(ImageView)findViewById(R.id.imgUser);
    	userNameText=(TextView)findViewById(R.id.txtUserName);
    	jobTitleText=(TextView)findViewById(R.id.txtJobTitle);
    	userNumberText=(TextView)findViewById(R.id.txtUserNumber);
    	
    	notificationsContainer=(ViewGroup)findViewById(R.id.notificationsContainer);
    	
    	viewProfileButton.setOnClickListener(profileClickListener);
    	callLogsButton.setOnClickListener(callLogsClickListener);
    	findPeopleButton.setOnClickListener(findPeopleClickListener);
    	profileViewsButton.setOnClickListener(profileViewsClickListener);
    	peopleKnowsYouButton.setOnClickListener(peopleKnowsYouClickListener);
    	syncButton.setOnClickListener(syncClickListener);
    	requestsButton.setOnClickListener(requestsClickListener);
    	
    	profileLayout.setOnClickListener(profileClickListener);
    	pointsLayout.setOnClickListener(pointsClickListener);
    	menuLayout.setOnClickListener(menuClickListener);
    }
    
    /**
     * LOCKED_CLOSED also closes an open drawer and blocks opening it by swipe.
     */
    public void setDrawerEnabled(boolean enabled){
    	if(enabled)
    		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    	else
    		drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
    
    private void setupDrawer(){
    	drawerLayout.setDrawerListener(new MainDrawerListener(this));
    }
    
    private void initAdColony(){
    	AdColony.configure(this, "version:3.0,store:google", getString(R.string.adcolony_app_id), getString(R.string.adcolony_zone_id));
        AdColony.addAdAvailabilityListener(this);
        AdColony.addV4VCListener(this);
        // Portrait is forced when AdColony.isTablet() returns false. The stored user's id is
        // passed on only when a profile is saved.
        if(!AdColony.isTablet())
        	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        UserProfile user = RsaUtils.getStoredSettings(this);
    	if(user!=null)
    		AdColony.setCustomID(String.valueOf(user.id));
    }
    
	@Override
	public void onAdColonyAdStarted(AdColonyAd event) {
		
	}
	@Override
	public void onAdColonyAdAttemptFinished(AdColonyAd event) {
		
	}
	@Override
	public void onAdColonyV4VCReward(AdColonyV4VCReward reward) {
		if(reward.success())
	    	notifier.show(R.drawable.success_icon, getString(R.string.thankYou), getString(R.string.sponsorVideoRewardNotification));		
	}
    
    /**
     * Ads are built only when Play Services report SUCCESS. Otherwise adView and interstitialAd
     * stay null, which is why every later use checks for null.
     */
    private void setupAdMob(){
    	int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    	if(result==ConnectionResult.SUCCESS){
    		adView = new AdView(this);
    		adView.setAdUnitId(getString(R.string.admob_unit_id));
    		adView.setAdSize(AdSize.SMART_BANNER);
    		
    		interstitialAd = new InterstitialAd(this);
    		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
    		interstitialAd.setAdListener(adListener);
    		
    		// These are LinearLayout params, so the centre gravity takes effect only while
    		// mainLayout lays out its children as a LinearLayout.
    		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    		lp.gravity = Gravity.CENTER;
    		adView.setLayoutParams(lp);
    		mainLayout.addView(adView);
    		AdRequest request = new AdRequest.Builder().build();
    		adView.loadAd(request);
    	}
    }
    
	/**
	 * Replaces any previous interstitial with a new one and starts loading it. Does nothing
	 * without Play Services.
	 */
	public void showInterstitialAd(){
    	int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
    	if(result==ConnectionResult.SUCCESS){
    		interstitialAd = new InterstitialAd(this);
    		interstitialAd.setAdUnitId(getString(R.string.admob_interstitial_unit_id));
    		interstitialAd.setAdListener(adListener);
    		AdRequest request = new AdRequest.Builder().build();
    		interstitialAd.loadAd(request);
    	}
	}
    
    /**
     * With no stored user, or before the views are bound, the header shows only the view-profile
     * button. With a user it shows the name, the number, an optional job title and picture, and
     * points if the user has any.
     */
    public void updateProfile(){
    	UserProfile user = RsaUtils.getStoredSettings(this);
    	if(user==null || viewProfileButton==null || profileLayout==null || pointsLayout==null|| userNameText==null || userNumberText==null|| jobTitleText==null || pointsText==null){
    		if(pointsLayout!=null && profileLayout!=null && viewProfileButton!=null){
    			pointsLayout.setVisibility(View.GONE);
    			profileLayout.setVisibility(View.GONE);
    			viewProfileButton.setVisibility(View.VISIBLE);
    		}
    		return;
    	}
    	viewProfileButton.setVisibility(View.GONE);
    	profileLayout.setVisibility(View.VISIBLE);
    	pointsLayout.setVisibility(View.VISIBLE);
    	jobTitleText.setVisibility(View.VISIBLE);
    	userNameText.setText(user.name);
    	// Built as "+", then the country code, then the national number, e.g. 1 and 2025550123
    	// give "+12025550123".
    	userNumberText.setText("+"+String.valueOf(user.dialCode)+String.valueOf(user.number));
    	if(user.job!=null && !user.job.equals(""))
    		jobTitleText.setText(user.job);
    	else
    		jobTitleText.setVisibility(View.GONE);
    	if(user.image!=null && !user.image.equals(""))
    		Utils.imageLoader.displayImage(user.image, userImage);
    	if(user.hasPoints)
    		pointsText.setText(String.valueOf(user.points));
    	else
    		pointsLayout.setVisibility(View.GONE);
    }
    /**
     * Offers each copied email or phone number once. The text is saved as seen before the dialog
     * opens, so it is not offered again even after "no". An email is checked before a phone
     * number.
     */
    private void checkClipboardContact(){
    	CharSequence text = Utils.getClipboardText(this);
    	Preferences preferences = new Preferences(this);
    	String lastSearchedText = preferences.getLastClipboardString();
		if(text!=null && text.length()>0 && !text.toString().equals(lastSearchedText)){
			if(Patterns.EMAIL_ADDRESS.matcher(text).matches()){
    			preferences.setLastClipboardString(text.toString());
    			final String email = text.toString();
        		new AlertDialog.Builder(this)
        		.setTitle(getString(R.string.searchEmail))
        		.setMessage(String.format(getString(R.string.wouldLikeToSearchEmail), email))
        		.setPositiveButton(getString(R.string.yes), new FindingDialogClickListener(this, email))
        		.setNegativeButton(getString(R.string.no), new DismissDialogClickListener(this))
        		.show();
			}

	    	else if(Patterns.PHONE.matcher(text).matches()){
	    		preferences.setLastClipboardString(text.toString());
	    		PhoneNumberUtil util = Utils.getPhoneNumberUtil();
	    		PhoneNumber number=null;
	    		String numberStr = text.toString();
    			DeviceInfo info=new DeviceInfo(this);
    			try { 
	    			// Text starting with "+" or "00" is parsed with no default region. Other text
	    			// is read against the SIM country, upper-cased as region codes are, e.g.
	    			// "2025550123" with SIM "us". A parse failure leaves number null and no dialog
	    			// appears.
	    			if(numberStr.startsWith("+")||numberStr.startsWith("00"))
	    				number = util.parse(numberStr.startsWith("00")?"+"+numberStr.substring(2):numberStr, "");
	    			else if(info!=null)
	    				number = util.parse(numberStr, info.simCountry.toUpperCase());
	    		} catch (NumberParseException e) {
	    			e.printStackTrace();
	    		}
    			// The number must also be valid for its region, not just parse.
    			if (number!=null && util.isValidNumber(number)) {
    				final String regionCode = util.getRegionCodeForCountryCode(number.getCountryCode());
    			    // E.164 form, e.g. "+12025550123". It is shaped for display when the language
    			    // is Arabic.
    			    final String clipboardNumber = util.format(number, PhoneNumberFormat.E164);
    			    String message = String.format(getString(R.string.wouldLikeToSearchNumber), language.equals("ar")?ArabicTextShaper.shape(clipboardNumber):clipboardNumber);
    	    		new AlertDialog.Builder(this)
    	    		.setTitle(getString(R.string.searchNumber))
    	    		.setMessage(message)
    	    		.setPositiveButton(getString(R.string.yes), new NumberSearchClickListener(MainActivity.this, regionCode, number))
    	    		.setNegativeButton(getString(R.string.no), new NoOpDialogClickListener(this))
    	    		.show();
    			}
	    	}
		}
    }
	
	@Override
	public void onAdColonyAdAvailabilityChange(boolean available, String zoneId) {
		// isVideoAvailable is always updated. UI work happens only once videoStatusCallback is set,
		// and it is posted to the UI thread because the callback may arrive on another thread.
		isVideoAvailable=available;
		if (videoStatusCallback != null) 
			this.runOnUiThread(new VideoStatusRunnable(this, available, zoneId));
	}
}
