/*
 * Reads and writes the device contacts database through the ContentResolver. The has-methods probe
 * whether a raw contact already owns a photo, phone or email row, the add and set methods insert
 * one Data row each, and the lookup methods turn an id, a phone list or an email list into a
 * LocalContact built from the first matching row. Phone and email lookups build their WHERE text
 * with buildLikeClause or buildEqualsClause, which quote each value through escape. Each cursor is
 * closed before its method returns, while the write methods print and swallow any failure, so
 * callers cannot tell whether a write happened.
 */
package net.sylevo.whocalls.helpers;

import android.content.ContentProviderOperation;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.PhoneLookup;

import java.util.ArrayList;

import net.sylevo.whocalls.model.LocalContact;

public class ContactHelper {

	/**
	 * True when at least one Data row with the photo MIME type belongs to this raw contact id.
	 */
	public static boolean hasContactPhoto(Context context,long contactId) {
		Uri ex_uri = ContentUris.withAppendedId(
				ContactsContract.Contacts.CONTENT_URI, contactId);

		Uri contactPhotoUri = Uri.withAppendedPath(ex_uri,
				ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);

		// The id goes into the RAW_CONTACT_ID filter, so it must be a raw contact id, not the
		// aggregate id getContactById expects; id and MIME type are concatenated into the SQL text
		// rather than bound as arguments.
		Cursor crsr = context.getContentResolver()
				.query(ContactsContract.Data.CONTENT_URI,
						null,
						ContactsContract.Data.RAW_CONTACT_ID
								+ "="
								+ contactId
								+ " AND "
								+ ContactsContract.Data.MIMETYPE
								+ "='"
								+ ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE
								+ "'", null, null);
		// Only the count matters, so several photo rows, such as after two setContactPhoto calls,
		// still give true.
		if (crsr.getCount() > 0) {
			crsr.close();
			return true;
		}
		crsr.close();
		return false;

	}

	/**
	 * Uri.encode keeps characters such as + or / from splitting the path segment; PhoneLookup then
	 * matches the number by the provider's phone-number rules rather than exact text, and the
	 * selection keeps only rows of the given raw contact.
	 */
	public static boolean hasPhoneContact(Context context,long contactId, String phone) {
		Uri phoneFilterUri = Uri.withAppendedPath(
				PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phone));
		Cursor crsr = context.getContentResolver().query(phoneFilterUri,
				null, "raw_contact_id = ?",
				new String[] { String.valueOf(contactId) }, null);

		if (crsr.getCount() > 0) {
			crsr.close();
			return true;
		}
		crsr.close();
		return false;
	}

	/**
	 * The address is passed as an encoded path segment of the email lookup URI, and the
	 * raw_contact_id selection narrows the hits to that one raw contact.
	 */
	public static boolean hasEmailContact(Context context,long contactId, String email) {
		Uri emailLookupUri = Uri.withAppendedPath(
				Email.CONTENT_LOOKUP_URI, Uri.encode(email));
		Cursor crsr = context.getContentResolver().query(emailLookupUri,
				null, "raw_contact_id = ?",
				new String[] { String.valueOf(contactId) }, null);

		if (crsr.getCount() > 0) {
			crsr.close();
			return true;
		}
		crsr.close();
		return false;
	}

	/**
	 * Inserts a new home-type email row without checking for an equal address, so calling it twice
	 * stores two rows; hasEmailContact can be checked first.
	 */
	public static void addEmail(Context context,long contactId, String email) {

		try {

			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

			operations
					.add(ContentProviderOperation
							.newInsert(
									ContactsContract.Data.CONTENT_URI)
							.withValue(
									ContactsContract.Data.RAW_CONTACT_ID,
									contactId)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Email.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Email.DATA,
									email)
							.withValue(
									ContactsContract.CommonDataKinds.Email.TYPE,
									ContactsContract.CommonDataKinds.Email.TYPE_HOME)
							.build());

			context.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, operations);

		} catch (Exception e) {

			// Every exception from building or applying the batch ends here, so the method returns
			// normally whether or not the row was written.
			e.printStackTrace();

		}
	}

	/**
	 * Same single-insert batch as addEmail, with the Phone MIME type, the number stored as given
	 * and type home; duplicates are not checked, and failures are printed and swallowed.
	 */
	public static void addPhone(Context context,long contactId, String phone) {

		try {

			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

			operations
					.add(ContentProviderOperation
							.newInsert(
									ContactsContract.Data.CONTENT_URI)
							.withValue(
									ContactsContract.Data.RAW_CONTACT_ID,
									contactId)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.NUMBER,
									phone)
							.withValue(
									ContactsContract.CommonDataKinds.Phone.TYPE,
									ContactsContract.CommonDataKinds.Phone.TYPE_HOME)
							.build());

			context.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, operations);

		} catch (Exception e) {

			e.printStackTrace();
		}

	}

	public static void setContactPhoto(Context context,long contactId, byte[] photo) {

		try {

			ArrayList<ContentProviderOperation> operations = new ArrayList<ContentProviderOperation>();

			// The row is inserted, never updated, so each call adds another photo row for the raw
			// contact; IS_SUPER_PRIMARY 1 marks this photo as the default across the aggregate
			// contact.
			operations
					.add(ContentProviderOperation
							.newInsert(ContactsContract.Data.CONTENT_URI)
							.withValue(
									ContactsContract.Data.RAW_CONTACT_ID,
									contactId)
							.withValue(
									ContactsContract.Data.MIMETYPE,
									ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE)
							.withValue(
									ContactsContract.CommonDataKinds.Photo.IS_SUPER_PRIMARY,
									1)
							.withValue(
									ContactsContract.CommonDataKinds.Photo.PHOTO,
									photo).build());

			context.getContentResolver()
					.applyBatch(ContactsContract.AUTHORITY, operations);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Here contactId is the aggregate contact id, matched against Phone.CONTACT_ID, so a contact
	 * without any phone row yields null. Only the first row is read, and its RAW_CONTACT_ID
	 * becomes rawContactId, the id the has, add and set methods take.
	 */
	public static LocalContact getContactById(Context context,long contactId) {

		LocalContact c = null;
		Uri personUri = Uri.withAppendedPath(
				ContactsContract.Contacts.CONTENT_URI,
				String.valueOf(contactId));
		Cursor phone = context.getContentResolver()
				.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
						null,
						ContactsContract.CommonDataKinds.Phone.CONTACT_ID
								+ " = ?", new String[] { String.valueOf(contactId) }, null);
		phone.moveToFirst();
		if (!phone.isAfterLast()) {
			c = new LocalContact();

			String name = phone
					.getString(phone
							.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
			long rawContactId = phone
					.getLong(phone
							.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));

			c.rawContactId = rawContactId;
			
			c.displayName = name;
			
			// Only a path to the contact's photo directory, built whether or not a photo exists;
			// hasContactPhoto answers that.
			c.photoUri = Uri.withAppendedPath(
					personUri,
					ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
			phone.close();
			
		} else {
			phone.close();
		}

		return c;
	}

	/**
	 * A null or empty array returns null without a query, which also keeps buildLikeClause from
	 * throwing. For {"5551234", "0049"} the selection is data1 LIKE '%5551234%' OR data1 LIKE
	 * '%0049%', data1 being the column Phone.NUMBER names, so a stored number only has to contain
	 * one value; with no sort order the first row the provider returns wins.
	 */
	public static LocalContact getContactByPhone(Context context,String[] phones) {

		LocalContact c = null;
		if (phones != null && phones.length > 0) {
			Cursor phone = context.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null, buildLikeClause("data1", phones), null, null);

			phone.moveToFirst();
			if (!phone.isAfterLast()) {
				String contactId = phone
						.getString(phone
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
				String name = phone
						.getString(phone
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
				long rawContactId = phone.getLong(phone
						.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Phone.RAW_CONTACT_ID));
				Uri personUri = Uri.withAppendedPath(
						ContactsContract.Contacts.CONTENT_URI,
						contactId);
				c = new LocalContact();
				c.rawContactId = rawContactId;
				c.displayName = name;
				c.photoUri = Uri.withAppendedPath(
						personUri,
						ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
				phone.close();

			} else {
				phone.close();
			}
		}
		return c;
	}

	/**
	 * Same flow as getContactByPhone, but buildEqualsClause needs the stored address in data1 to
	 * equal one input exactly; null or empty input returns null without a query.
	 */
	public static LocalContact getContactByEmail(Context context,String[] emails) {

		LocalContact c = null;
		if (emails != null && emails.length > 0) {
			Cursor email = context.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
							null, buildEqualsClause("data1", emails), null, null);

			email.moveToFirst();
			if (!email.isAfterLast()) {
				String contactId = email
						.getString(email
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.CONTACT_ID));
				String name = email
						.getString(email
								.getColumnIndexOrThrow(ContactsContract.Contacts.DISPLAY_NAME));
				long rawContactId = email
						.getLong(email
								.getColumnIndexOrThrow(ContactsContract.CommonDataKinds.Email.RAW_CONTACT_ID));
				Uri personUri = Uri.withAppendedPath(
						ContactsContract.Contacts.CONTENT_URI,
						contactId);

				c = new LocalContact();
				c.rawContactId = rawContactId;
				c.displayName = name;
				c.photoUri = Uri.withAppendedPath(
						personUri,
						ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
				email.close();

			} else {
				email.close();
			}
		}
		return c;
	}

	// Builds "column LIKE '%value%' OR ..." for every given value
	static String buildLikeClause(String column, String[] placeholders) {
		// An empty array throws rather than returning text; each value is escaped and then wrapped
		// in % on both sides, e.g. O'Neil becomes data1 LIKE '%O''Neil%'.
		int n = placeholders.length;

		if (n < 1) {
			throw new RuntimeException("No placeholders");
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(column + " LIKE '%" + escape(placeholders[0]) + "%'");
			for (int i = 1; i < n; i++) {
				sb.append(" OR " + column + " LIKE '%" + escape(placeholders[i]) + "%'");
			}
			return sb.toString();
		}
	}

	// Builds "column = 'value' OR ..." for every given value
	static String buildEqualsClause(String column, String[] placeholders) {
		// Same shape without wildcards: {"ann", "bo"} gives data1 = 'ann' OR data1 = 'bo'.
		int n = placeholders.length;

		if (n < 1) {
			throw new RuntimeException("No placeholders");
		} else {
			StringBuilder sb = new StringBuilder();
			sb.append(column + " = '" + escape(placeholders[0]) + "'");
			for (int i = 1; i < n; i++) {
				sb.append(" OR " + column + " = '" + escape(placeholders[i]) + "'");
			}
			return sb.toString();
		}
	}

	// Doubles single quotes so a value cannot leave its SQL string literal
	private static String escape(String value) {
		// String.valueOf turns a null entry into the text null, so it is searched for literally
		// instead of throwing.
		return String.valueOf(value).replace("'", "''");
	}

}
