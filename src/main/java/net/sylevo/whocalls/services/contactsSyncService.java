package net.sylevo.whocalls.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.IBinder;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import net.sylevo.whocalls.helpers.ApiException;
import net.sylevo.whocalls.helpers.ContactHelper;
import net.sylevo.whocalls.helpers.HttpHelper;
import net.sylevo.whocalls.helpers.Preferences;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.ContactAction;
import net.sylevo.whocalls.model.ContactRecord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends the device's contacts to the server and applies the records it answers to the local
 * contacts. Started by the splash and the keep-alive alarm, it runs one sync on its own thread and
 * stops, so the next alarm starts it again. finder/SyncFragment runs the same sync on demand.
 */
public class contactsSyncService extends Service implements Runnable {

	/**
	 * Set in onStartCommand and cleared in onDestroy.
	 */
	public static boolean running = false;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		running = true;
		new Thread(this).start();
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public void run() {
		try {
			sync(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		stopSelf();
	}

	/**
	 * POSTs every contact that has a number or an e-mail to "Contacts", applies the actions of the
	 * returned records and stores the sync time. Returns Data.StatusCode: 100 synced, 600 locked
	 * (no sync subscription), 500 not verified.
	 */
	public static int sync(Context context) throws ApiException, IOException, JSONException {
		String token = RsaUtils.getUserId(context);
		Map<Long, JSONObject> contacts = new LinkedHashMap<Long, JSONObject>();
		readContacts(context, contacts, Phone.CONTENT_URI, "Numbers");
		readContacts(context, contacts, Email.CONTENT_URI, "Emails");

		JSONObject body = new JSONObject();
		body.put("Contacts", new JSONArray(contacts.values()));
		JSONObject data = HttpHelper.postJson(context, HttpHelper.cipherTextB + "Contacts", token, body).getJSONObject("Data");
		int statusCode = data.getInt("StatusCode");
		if (statusCode == 100) {
			JSONArray records = data.optJSONArray("Records");
			for (int i = 0; records != null && i < records.length(); i++) {
				// parse finds the local contact and leaves out the actions it already holds.
				ContactRecord record = ContactRecord.parse(context, records.getJSONObject(i));
				if (record != null && record.actions != null) {
					for (ContactAction action : record.actions) {
						apply(context, token, record.contact.rawContactId, action);
					}
				}
			}
			new Preferences(context).setLastContactsSync(new SimpleDateFormat("dd/MM/yyyy HH:mm:ss Z").format(new Date()));
		}
		return statusCode;
	}

	// Adds each data row's value (data1) to its contact under key: {Id, Name, Numbers, Emails}.
	private static void readContacts(Context context, Map<Long, JSONObject> contacts, Uri uri, String key) throws JSONException {
		Cursor cursor = context.getContentResolver().query(uri,
				new String[] { Phone.CONTACT_ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, null);
		while (cursor.moveToNext()) {
			JSONObject contact = contacts.get(cursor.getLong(0));
			if (contact == null) {
				contact = new JSONObject().put("Id", cursor.getLong(0))
						.put("Name", cursor.isNull(1) ? "" : cursor.getString(1))
						.put("Numbers", new JSONArray()).put("Emails", new JSONArray());
				contacts.put(cursor.getLong(0), contact);
			}
			contact.getJSONArray(key).put(cursor.getString(2));
		}
		cursor.close();
	}

	// Field codes as ContactRecord reads them: 1 to 3 phone, 4 e-mail, 6 photo (an image URL).
	private static void apply(Context context, String token, long rawContactId, ContactAction action) {
		switch (action.field) {
			case 1:
			case 2:
			case 3:
				ContactHelper.addPhone(context, rawContactId, action.value);
				break;
			case 4:
				ContactHelper.addEmail(context, rawContactId, action.value);
				break;
			case 6:
				// Images are fetched with the auth header, as the image loader does.
				try {
					URLConnection connection = new URL(action.value).openConnection();
					connection.setRequestProperty("auth", token);
					ContactHelper.setContactPhoto(context, rawContactId, Utils.readStream(connection.getInputStream()));
				} catch (IOException e) {
					e.printStackTrace();
				}
				break;
		}
	}
}
