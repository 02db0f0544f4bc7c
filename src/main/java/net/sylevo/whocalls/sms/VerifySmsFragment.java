/*
 * Screen that shows the premium SMS price and help text and sends the verification SMS, in one of
 * two modes chosen by its arguments. Profile mode carries the name, job title, email and optional
 * JPEG from the profile form, and createProfile posts them as a multipart form to the Users
 * endpoint with a fresh UUID code. Code mode carries an existing code and user id.
 * sendVerificationSms builds the message from the stored ServiceInfo, registers receivers for the
 * sent and delivered broadcasts and sends it through SmsManager.
 */
package net.sylevo.whocalls.sms;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.UUID;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.ServiceInfo;

import org.apache.http.entity.mime.FormBodyPart;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.json.JSONObject;

public class VerifySmsFragment extends Fragment {

    AsyncTask<Void, Void, JSONObject> verifyTask;
    PausableHandler handler;
    TextView costText;
    TextView helpText;
    Button verifyButton;
    Button cancelButton;
    String name;
    String jobTitle;
    String email;
    /**
     * May be null when no photo was chosen or it was removed; createProfile then sends no image
     * part.
     */
    byte[] image;
    /**
     * Empty until createProfile replaces it with a UUID or code mode reads it from the arguments;
     * it is the last token of the SMS.
     */
    String code;
    /**
     * Only code mode sets it from the arguments; it comes just before the code in the SMS.
     */
    long userId;

    private BroadcastReceiver sentReceiver;
    private BroadcastReceiver deliveredReceiver;

    boolean isCodeMode;
    /**
     * These action strings must match those used for the PendingIntents in sendSms and the
     * IntentFilters in sendVerificationSms, which write the same literals rather than these
     * fields.
     */
    final String sentAction = "SMS_SENT";
    final String deliveredAction = "SMS_DELIVERED";

    View.OnClickListener verifyClickListener;
    View.OnClickListener cancelClickListener;
    public VerifySmsFragment() {
        code = "";
        isCodeMode = false;
        verifyClickListener = new SendSmsClickListener(this);
        cancelClickListener = new VerifyHomeClickListener(this);
    }

    public static Fragment newInstanceWithProfile(String name, String jobTitle, String email, byte image[]) {
        Fragment fragment = new VerifySmsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("name", name);
        bundle.putString("jobTitle", jobTitle);
        bundle.putString("email", email);
        bundle.putByteArray("image", image);
        fragment.setArguments(bundle);
        return fragment;
    }

    public static Fragment newInstanceWithCode(String code, long userId) {
        Fragment fragment = new VerifySmsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("code", code);
        bundle.putLong("userId", userId);
        fragment.setArguments(bundle);
        return fragment;
    }

    final void createProfile() {
        code = UUID.randomUUID().toString();
        ProgressDialog progressdialog = ProgressDialog.show(getActivity(), "", getString(R.string.creatingProfile));
        String authToken = RsaUtils.getUserId(getActivity());
        MultipartEntity entity = new MultipartEntity();
        try {
            Charset charset = Charset.forName("UTF-8");
            entity.addPart("name", new StringBody(name, charset));
            entity.addPart("job", new StringBody(jobTitle, charset));
            entity.addPart("email", new StringBody(email, charset));
            // The code is a UUID string, ASCII only, and is added without naming a charset.
            entity.addPart("code", new StringBody(code));
            if(image != null)
            {
                // The image part is added only when bytes exist, as a JPEG named profile.
                FormBodyPart imagePart = new FormBodyPart("", new ByteArrayBody(image, "image/jpeg", "profile"));
                entity.addPart(imagePart);
            }
        } catch(UnsupportedEncodingException unsupportedencodingexception) {
            unsupportedencodingexception.printStackTrace();
        }
        // Kept in verifyTask so onDestroyView can cancel it; the progress dialog is handed to
        // CreateUserCallback along with this fragment.
        verifyTask = HttpHelper.postEntityAsync(getActivity(), (new StringBuilder()).append(HttpHelper.cipherTextB).append("Users").toString(),
                authToken, entity, handler, new CreateUserCallback(this, progressdialog));
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        handler = new PausableHandler(getActivity().getMainLooper());
    }

    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle) {
        super.onCreateView(layoutinflater, viewgroup, bundle);
        return layoutinflater.inflate(R.layout.fragment_verify_sms, null);
    }

    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // bindViews must come before loadPricing, which writes costText and helpText;
        // readArguments sets the mode and the fields used when sending.
        bindViews();
        readArguments();
        loadPricing();
    }

    public void onPause() {
        super.onPause();
        handler.pause();
    }

    public void onResume() {
        super.onResume();
        handler.resume();
    }

    public void onDestroyView() {
        super.onDestroyView();
        try {
            // Only a task in the RUNNING state is cancelled here.
            if(verifyTask != null && !verifyTask.isCancelled() && verifyTask.getStatus() == AsyncTask.Status.RUNNING)
                verifyTask.cancel(true);
            if(sentReceiver != null)
                getActivity().unregisterReceiver(sentReceiver);
            if(deliveredReceiver != null)
                getActivity().unregisterReceiver(deliveredReceiver);
            // cleared, so that a send after the view comes back doesn't unregister them again
            sentReceiver = null;
            deliveredReceiver = null;
        } catch(Exception exception) { }
    }

    private void bindViews() {
        costText = (TextView)getView().findViewById(R.id.txtSMSCost);
        helpText = (TextView)getView().findViewById(R.id.txtHelp);
        verifyButton = (Button)getView().findViewById(R.id.btnVerify);
        cancelButton = (Button)getView().findViewById(R.id.btnCancel);
        verifyButton.setOnClickListener(verifyClickListener);
        cancelButton.setOnClickListener(cancelClickListener);
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        // Code mode needs both keys; newInstanceWithProfile sets neither, so its fragments take
        // the profile branch.
        if(bundle.containsKey("userId") && bundle.containsKey("code"))
        {
            isCodeMode = true;
            userId = bundle.getLong("userId");
            code = bundle.getString("code");
        } else
        {
            isCodeMode = false;
            name = bundle.getString("name");
            jobTitle = bundle.getString("jobTitle");
            email = bundle.getString("email");
            image = bundle.getByteArray("image");
        }
    }

    private void loadPricing() {
        Preferences preferences = new Preferences(getActivity());
        ServiceInfo serviceinfo = preferences.getPremiumSms();
        // With no stored ServiceInfo, both labels keep their layout text.
        if(serviceinfo != null) {
            if(serviceinfo.value > 0.0D) {
                // The label's current text acts as the format pattern, taking the value and then
                // the currency; for example, a pattern of %.2f %s with 1.5 and USD gives 1.50 USD.
                // A value of zero or less hides the label instead.
                costText.setText(String.format(costText.getText().toString(), Double.valueOf(serviceinfo.value),
                  serviceinfo.currency));
            } else {
                costText.setVisibility(View.GONE);
            }
            helpText.setText(serviceinfo.help);
        }
    }

    private void sendSms(String number, String smsBody) {
        // Both PendingIntents use request code 0 but differ by action, so they are distinct
        // broadcasts matching the two receivers.
        PendingIntent sentIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent("SMS_SENT"), 0);
        PendingIntent deliveredIntent = PendingIntent.getBroadcast(getActivity(), 0, new Intent("SMS_DELIVERED"), 0);
        SmsManager smsmanager = SmsManager.getDefault();
        smsmanager.sendTextMessage(number, null, smsBody, sentIntent, deliveredIntent);
    }

    public void sendVerificationSms() {
        Preferences preferences = new Preferences(getActivity());
        ServiceInfo serviceinfo = preferences.getPremiumSms();
        // Without a stored ServiceInfo nothing happens: no dialog, no receivers and no SMS.
        if(serviceinfo != null) {
            // Keyword and subKeyword are each followed by a space and skipped when null. For
            // example, keyword K, no subKeyword, language en, version 2.1, userId 42 and code abc
            // give K verify en 2.1 42 abc.
            String smsBody = (new StringBuilder()).append(serviceinfo.keyword == null ? "" : (new StringBuilder()).append(serviceinfo.keyword).append(" ").toString()).append(serviceinfo.subKeyword == null ? "" : (new StringBuilder()).append(serviceinfo.subKeyword).append(" ").toString()).append("verify ").append(Locale.getDefault().getLanguage()).append(" ").append(Utils.getAppVersionName(getActivity())).append(" ").append(userId).append(" ").append(code).toString();
            ProgressDialog progressdialog = ProgressDialog.show(getActivity(), "", getString(R.string.sendingSMS));
            // Receivers are registered before sending so the status broadcasts can reach them.
            // Both share the progress dialog. An earlier send's pair is removed first, so only one
            // pair is registered; onDestroyView unregisters them.
            if(sentReceiver != null)
                getActivity().unregisterReceiver(sentReceiver);
            if(deliveredReceiver != null)
                getActivity().unregisterReceiver(deliveredReceiver);
            sentReceiver = new SmsSentReceiver(this, progressdialog);
            getActivity().registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));
            deliveredReceiver = new SmsDeliveryReceiver(this, progressdialog, serviceinfo);
            getActivity().registerReceiver(deliveredReceiver, new IntentFilter("SMS_DELIVERED"));
            // The message goes to the number from the same ServiceInfo that supplied the keywords.
            sendSms(serviceinfo.number, smsBody);
        }
    }
}
