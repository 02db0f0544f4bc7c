/*
 * Looks up the owner of a phone number or email by calling a contacts endpoint in the background
 * and turning the JSON reply into a list of at most one match. A non-null result is posted through
 * a PausableHandler as LookupResultRunnable, and errors post callbacks that call the task's
 * on-hooks, whose bodies are empty in this class. Several paths return null without posting
 * anything, so a caller can receive no callback at all.
 */
package net.sylevo.whocalls.lookup;

import android.content.Context;
import android.os.AsyncTask;

import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.finders.match;
import net.sylevo.whocalls.helpers.ApiException;
import net.sylevo.whocalls.helpers.DeviceInfo;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.PausableHandler;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.Utils;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactLookupTask extends AsyncTask<Void, Void, List<match>> {

    private Context context;
    private DeviceInfo deviceInfo;
    private PhoneNumberUtil phoneUtil;

    /**
     * Sent as its national part after it has been parsed against countryCode.
     */
    private long phoneNumber;
    private String email;
    private int dialCode;
    private String countryCode;
    private int searchType;
    private PausableHandler handler;

    /**
     * Posts its callbacks to a new handler on the context's main looper.
     */
    public ContactLookupTask(Context context,
                             int searchType, int dialCode,
                             long number,
                             String email,
                             String countryCode) {

        this.context = context;
        this.searchType = searchType;
        this.dialCode = dialCode;
        this.phoneNumber = number;
        this.email = email;
        this.countryCode = countryCode;

        this.phoneUtil = PhoneNumberUtil.getInstance();

        this.deviceInfo = new DeviceInfo(context);
        this.handler = new PausableHandler(context.getMainLooper());
    }

    /**
     * Same as the other constructor, but callbacks go through the handler the caller passes in.
     */
    public ContactLookupTask(Context context,
                             int searchType, int dialCode,
                             long number,
                             String email,
                             String countryCode,
                             PausableHandler preferencesHandler) {

        this.context = context;
        this.searchType = searchType;
        this.dialCode = dialCode;
        this.phoneNumber = number;
        this.email = email;
        this.countryCode = countryCode;

        this.phoneUtil = PhoneNumberUtil.getInstance();

        this.deviceInfo = new DeviceInfo(context);
        this.handler = preferencesHandler;
    }

    @Override
    protected List<match> doInBackground(Void... params) {
        return doLookup(params);
    }

    protected List<match> doLookup(Void... params) {

        // A number of 999 or less counts only with a non-null email; for example, 123 with a null
        // email skips the lookup and returns null with no callback.
        if (phoneNumber > 999 || email != null) {

            String authToken = new Preferences(context).getToken();

            // Without a token, no request is sent. It posts MissingTokenRunnable and returns null.
            if (authToken == null) {

                this.handler.postOrQueue(new MissingTokenRunnable(this));
                return null;
            }

            // Parsing happens only for a positive number with a country code; otherwise
            // numberProto stays null and only the email can qualify the request.
            Phonenumber.PhoneNumber numberProto = null;
            if (phoneNumber > 0 && countryCode != null)
                numberProto = Utils.parsePhoneNumber(countryCode, String.valueOf(phoneNumber));

            // The request needs a valid parsed number or a non-empty email; anything else falls
            // through to return null without a callback.
            if ((numberProto != null && this.phoneUtil.isValidNumber(numberProto))
                    || (email != null && !email.equals(""))) {
                // With only an email, 0 is sent as the number.
                long number = (numberProto == null) ?
                        0 : numberProto.getNationalNumber();

                org.json.JSONObject json = null;

                try {
                    // The email is URL-encoded as UTF-8, and the other parameters are appended as
                    // they are.
                    json = HttpHelper.getJson(this.context,
                            HttpHelper.cipherTextB + "Contacts?number=" + number +
                                    "&email=" + (this.email != null ? URLEncoder.encode(this.email, "UTF-8") : null) +
                                    "&countryCode=" + this.countryCode +
                                    "&deviceCountryCode=" + deviceInfo.simCountry +
                                    "&dialCode=" + this.dialCode +
                                    "&searchType=" + this.searchType, authToken);

                } catch (ApiException e) {

                    // An ApiException is reported as unauthorized.
                    this.handler.postOrQueue(new UnauthorizedCallback(this));
                    return null;
                } catch (SocketTimeoutException e) {
                    // Both timeout exceptions extend IOException, so their catches must come
                    // before the IOException catch, or Java rejects them as unreachable.
                    this.handler.postOrQueue(new TimeoutCallback(this));
                    return null;
                } catch (ConnectTimeoutException e) {
                    this.handler.postOrQueue(new ConnectTimeoutCallback(this));
                    return null;
                } catch (IOException e) {
                    this.handler.postOrQueue(new IoErrorCallback(this));
                    return null;
                } catch (JSONException e) {
                    this.handler.postOrQueue(new JsonErrorCallback(this));
                    return null;
                }

                if (json == null) {

                    // After this callback the method ends with return null, so deliverResult posts
                    // nothing more.
                    this.handler.postOrQueue(new NullResponseCallback(this));

                } else {
                    List<match> result = new ArrayList<>();

                    try {
                        // Without a Data key, control falls out of this block and the method
                        // returns null without a callback.
                        if (json.has("Data")) {
                            JSONObject data = json.getJSONObject("Data");
                            // A Data object containing Error yields an empty list, which
                            // deliverResult still posts as a result.
                            if (data != null && !data.has("Error")) {

                                match contact = new match();

                                // Each field is copied only when it is present and not JSON null;
                                // otherwise the match keeps its default value.
                                if (data.has("Name") && !data.isNull("Name")) {
                                    contact.name = data.getString("Name");
                                }
                                if (data.has("Job") && !data.isNull("Job")) {
                                    contact.jobTitle = data.getString("Job");
                                }
                                if (data.has("Number") && !data.isNull("Number")) {
                                    contact.number = data.getString("Number");
                                }
                                if (data.has("Email") && !data.isNull("Email")) {
                                    contact.email = data.getString("Email");
                                }
                                if (data.has("ImageUrl") && !data.isNull("ImageUrl")) {
                                    contact.photo = data.getString("ImageUrl");
                                }
                                // Every match built here gets this fixed source label.
                                contact.source = "WhoCalls";
                                result.add(contact);
                            }

                            return result;
                        }
                    } catch (JSONException e) {
                        // Reached when a field cannot be read as the expected type; the method
                        // then returns null after this callback.
                        this.handler.postOrQueue(new ParseErrorCallback(this));
                    }
                }

            }

        }

        return null;
    }

    @Override
    protected void onPostExecute(List<match> result) {
        // AsyncTask runs this on the UI thread after doInBackground, and it passes straight to
        // deliverResult.
        deliverResult(result);
    }

    /**
     * Any non-null result, even an empty one, posts LookupResultRunnable. A null result posts
     * nothing here, because doLookup has already posted any failure callback.
     */
    protected void deliverResult(List<match> result) {

        // AsyncTask's own onPostExecute has an empty body, so this call does not affect the
        // result.
        super.onPostExecute(result);

        if (result != null) {
            this.handler.postOrQueue(new LookupResultRunnable(this, result));
        }
    }

    /**
     * Empty in this class, like the hooks below it.
     */
    public void onResult(List<match> result) {
    }

    public void onUnauthorized() {
    }

    /**
     * Reached from both TimeoutCallback and ConnectTimeoutCallback.
     */
    public void onTimeout() {

    }

    public void onIoError() {

    }

    /**
     * Shared by the JSON error, null response and parse error callbacks.
     */
    public void onFailure() {

    }
}
