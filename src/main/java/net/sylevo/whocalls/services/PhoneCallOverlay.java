/*
 * Reacts to phone-state changes by driving one overlay window with a search part and a caller
 * part. When the phone rings from a valid number not in the contacts, a cached match is shown and
 * logged at once, or the number is handed to a new PhoneLookupTask with this overlay. Idle plays
 * the exit animation. show and hide keep infoContainer and hiding consistent, and hidePart removes
 * the window once neither part is visible.
 */
package net.sylevo.whocalls.services;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sylevo.whocalls.Details;
import net.sylevo.whocalls.R;
import net.sylevo.whocalls.calllog.CallLogDao;
import net.sylevo.whocalls.country.Country;
import net.sylevo.whocalls.country.CountryList;
import net.sylevo.whocalls.finders.match;
import net.sylevo.whocalls.helpers.DeviceInfo;
import net.sylevo.whocalls.helpers.NotificationHelper;
import net.sylevo.whocalls.helpers.Utils;

/**
 * Caller ID for phoneService. A call ringing from a number that is not in the device contacts shows
 * a window over the call screen: "searching" with the caller's country while PhoneLookupTask looks
 * the number up, then the caller it finds, or the caller found earlier, with the photo. The window
 * goes when the call ends.
 */
public class PhoneCallOverlay extends PhoneStateListener {

    final Context owner;
    final Context context;
    final WindowManager windowManager;
    /**
     * The window's root, from when it is added until RemoveViewOnEndListener removes it
     */
    View infoContainer;
    /**
     * Set by hide when the exit animation starts and cleared by show. It stops hide from starting
     * a second exit animation and lets show bring back a window that is going.
     */
    private boolean hiding;

    /**
     * Matches found before, by normalized number
     */
    private HashMap<String, List<match>> cache = new HashMap<String, List<match>>();
    /**
     * The number as the phone reported it, not normalized. It supplies the notification id and the
     * call-log number.
     */
    private String incomingNumber;
    private match caller;

    PhoneCallOverlay(Context owner, Context context) {
        this.owner = owner;
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    @Override
    public void onCallStateChanged(int state, String number) {
        if (state == TelephonyManager.CALL_STATE_RINGING) {
            // the user knows the callers saved in the device contacts
            if (number == null || number.equals("") || Utils.hasContact(context, number))
                return;
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            Phonenumber.PhoneNumber phoneNumber = Utils.parsePhoneNumber(new DeviceInfo(context).simCountry, number);
            // A null parse result, or a number libphonenumber deems invalid, ends handling for
            // this call without any window.
            if (phoneNumber == null || !phoneUtil.isValidNumber(phoneNumber))
                return;
            // Set only after validation, so a call that is ignored above leaves the previous
            // call's number in place.
            incomingNumber = number;
            String regionCode = phoneUtil.getRegionCodeForNumber(phoneNumber);
            Country country = CountryList.getByCode(regionCode);
            // The E.164 form is a plus sign, the country code and the national number with no
            // spaces. As the cache key, it makes differently written forms of one number share an
            // entry.
            String normalizedNumber = phoneUtil.format(phoneNumber, PhoneNumberUtil.PhoneNumberFormat.E164);

            // Entries are only ever added in this class, so a number found once is served from
            // here for every later call while this listener lives.
            List<match> matches = cache.get(normalizedNumber);
            if (matches != null) {
                caller = matches.get(0);
                showCallerInfo(caller);
                logCall(caller.name, caller.photo, caller.link, caller.source);
            } else {
                // On a miss this method shows nothing itself. The task gets this overlay as its
                // first argument and can call the package-private methods below.
                new PhoneLookupTask(this, context, 0, phoneNumber.getCountryCode(), phoneNumber.getNationalNumber(),
                        null, regionCode, country, normalizedNumber, number).execute();
            }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
            // Idle ends every call, answered or missed. OFFHOOK is ignored, so the window stays up
            // while an answered call goes on.
            hide();
        }
    }

    /**
     * Adds the window, unless it is shown already; a window that is going comes back
     */
    private void show() {
        if (infoContainer == null) {
            infoContainer = LayoutInflater.from(context).inflate(R.layout.call_overlay, null);
            infoContainer.findViewById(R.id.btnReload).setOnClickListener(new ReloadClickListener(this));
            infoContainer.findViewById(R.id.btnClose).setOnClickListener(new CancelClickListener(this));

            // TYPE_APPLICATION_OVERLAY is required from Android O, where TYPE_PHONE can no longer
            // be used for app windows. NOT_FOCUSABLE leaves key input to the call screen behind,
            // while the buttons still take touches.
            WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                    WindowManager.LayoutParams.MATCH_PARENT,
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    PixelFormat.TRANSLUCENT);
            params.gravity = Gravity.TOP;
            windowManager.addView(infoContainer, params);
        } else if (!hiding)
            return;
        // the enter animation takes the place of an exit animation, whose end no longer removes the window
        hiding = false;
        // Runs for a new window and for one brought back while going; a window that is shown and
        // not going returned above without replaying it.
        infoContainer.findViewById(R.id.layoutOverlay).startAnimation(AnimationUtils.loadAnimation(context, R.anim.popup_show));
    }

    /**
     * Plays the exit animation; RemoveViewOnEndListener removes the window when it ends
     */
    private void hide() {
        // With no window, or one already going, this does nothing, so repeated idle states start
        // only one exit animation.
        if (infoContainer != null && !hiding) {
            hiding = true;
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.popup_hide);
            animation.setAnimationListener(new RemoveViewOnEndListener(this));
            infoContainer.findViewById(R.id.layoutOverlay).startAnimation(animation);
        }
    }

    /**
     * Hides one part of the window; the window goes when no part is left
     */
    private void hidePart(int id, int otherId) {
        if (infoContainer != null) {
            infoContainer.findViewById(id).setVisibility(View.GONE);
            // The window goes only when the other part is not VISIBLE. hideSearch with the caller
            // part shown keeps the window with the caller only. hideSearch with the caller part
            // GONE plays the exit animation.
            if (infoContainer.findViewById(otherId).getVisibility() != View.VISIBLE)
                hide();
        }
    }

    void showSearching(Country country) {
        show();
        infoContainer.findViewById(R.id.layoutCaller).setVisibility(View.GONE);
        infoContainer.findViewById(R.id.layoutSearch).setVisibility(View.VISIBLE);
        infoContainer.findViewById(R.id.progressSearch).setVisibility(View.VISIBLE);
        ((TextView) infoContainer.findViewById(R.id.txtSearching)).setText(R.string.searching);
        ((TextView) infoContainer.findViewById(R.id.txtCountry)).setText(country != null ? country.name : "");
    }

    void updateSearching(String message) {
        // Does nothing once the window has been removed, for example when the call ended before
        // the lookup finished.
        if (infoContainer != null) {
            infoContainer.findViewById(R.id.progressSearch).setVisibility(View.GONE);
            ((TextView) infoContainer.findViewById(R.id.txtSearching)).setText(message);
        }
    }

    void hideSearch() {
        hidePart(R.id.layoutSearch, R.id.layoutCaller);
    }

    void hideCallerInfo() {
        hidePart(R.id.layoutCaller, R.id.layoutSearch);
    }

    private void showCallerInfo(match m) {
        show();
        infoContainer.findViewById(R.id.layoutSearch).setVisibility(View.GONE);
        infoContainer.findViewById(R.id.layoutCaller).setVisibility(View.VISIBLE);
        ((TextView) infoContainer.findViewById(R.id.txtCallerName)).setText(m.name);
        if (m.photo != null && !m.photo.equals("") && Utils.imageLoader != null) {
            Utils.imageLoader.loadImage(m.photo, new ImageLoadListener(this,
                    (ProgressBar) infoContainer.findViewById(R.id.progressCaller),
                    (ImageView) infoContainer.findViewById(R.id.imgCaller)));
        }
    }

    void cacheMatches(List<match> matches, Country country, String normalizedNumber) {
        // When called with the same E.164 key that onCallStateChanged builds, the next call from
        // this number is served from the cache.
        cache.put(normalizedNumber, matches);
        // matches must hold at least one element, or get(0) throws.
        caller = matches.get(0);
        showCallerInfo(caller);
    }

    /**
     * The notification opens Details with the matches under "matches"
     */
    void showNotification(String title, String text, ArrayList<match> matches) {
        Intent intent = new Intent(context, Details.class);
        intent.putParcelableArrayListExtra("matches", matches);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The id is incomingNumber's hashCode, so a repeat call from one number replaces its
        // notification. incomingNumber must already be set by a ringing call.
        new NotificationHelper(context).showNotification(incomingNumber.hashCode(), intent, title, text,
                R.drawable.notification_icon, null, true, -1, null, null);
    }

    /**
     * Writes the incoming call with the caller found to the app's call log
     */
    void logCall(String name, String photo, String link, String source) {
        CallLogDao dao = new CallLogDao(context);
        dao.open();
        // The email comes from the field caller, not from an argument, so caller must be set
        // before this runs. The time is the current epoch milliseconds.
        dao.insert(name, incomingNumber, caller.email, photo, System.currentTimeMillis());
        dao.close();
    }
}
