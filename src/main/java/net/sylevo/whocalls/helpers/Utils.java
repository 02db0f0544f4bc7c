/*
 * Static helpers shared across the app: a one-time configured image loader that downloads with an
 * auth header, asset and file bitmap loading, stream reading, phone number parsing, contact
 * lookups, clipboard access, version queries, email checking and joining. The image loader and the
 * PhoneNumberUtil are kept in static fields and created on first use. initImageLoader must run
 * before imageLoader is read, since the field stays null until then. Most helpers log or swallow
 * failures and return null, an empty string, 0 or false instead of throwing.
 */
package net.sylevo.whocalls.helpers;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.impl.ext.LruDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {

	private static PhoneNumberUtil phoneNumberUtil;
	public static List<Fragment> fragments = new ArrayList<Fragment>();

	/**
	 * Loads Images And Caches them
	 */
	public static ImageLoader imageLoader;

	public static void initImageLoader(Context context) {
		// Later calls do nothing and keep the first configuration.
		if (imageLoader == null) {
			String token = RsaUtils.getUserId(context);
			File cacheDir = StorageUtils.getOwnCacheDirectory(context, "WhoCalls/Cache");
			// The header map built from the user id goes into every display request through
			// extraForDownloader, where the custom downloader can read it.
			HashMap<String, String> extraHeaders = new AuthHeaders(token);
			// IN_SAMPLE_INT downsamples by whole factors and RGB_565 uses 2 bytes per pixel
			// instead of 4; images are cached both in memory and on disk.
			DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).extraForDownloader(extraHeaders).build();
			LruDiskCache discCache;
			try {
				// Disk cache capped at 10 MB (10 * 1024 * 1024 bytes), with file names from URL
				// hash codes; if it cannot be created, the IOException is rethrown unchecked.
				discCache = new LruDiskCache(cacheDir, new HashCodeFileNameGenerator(), 10 * 1024 * 1024);
			} catch (IOException e) {
				throw new RuntimeException(e);
			}

			// Five download threads, a 2 MB memory cache, and LIFO order so the most recently
			// requested images load first.
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context).threadPoolSize(5)
					.defaultDisplayImageOptions(displayOptions).memoryCache(new LruMemoryCache(2 * 1024 * 1024))
					.diskCache(discCache)

					.tasksProcessingOrder(QueueProcessingType.LIFO)
					.imageDownloader(new HttpHeaderDownloader(context)).build();
			imageLoader = ImageLoader.getInstance();
			imageLoader.init(config);
		}
	}

	public static void setAssetImage(Context context, ImageView imageView, String filename) {
		Drawable d = loadAssetDrawable(context, filename);
		if (d != null && imageView != null) {
			imageView.setImageDrawable(d);
		}
	}

	public static Drawable loadAssetDrawable(Context context, String filename) {
		Drawable d = null;
		try {
			// Any failure, including a missing asset, is swallowed and yields null; setAssetImage
			// then leaves the view unchanged.
			InputStream is = context.getAssets().open(filename);
			d = Drawable.createFromStream(is, null);
			is.close();
		} catch (Exception ex) {
		}
		return d;
	}

	public static byte[] readStream(InputStream is) throws IOException {
		if (is instanceof ByteArrayInputStream) {
			// For a ByteArrayInputStream, available() equals the remaining byte count, so one read
			// copies everything.
			byte[] bytes = new byte[is.available()];
			is.read(bytes, 0, bytes.length);
			return bytes;
		} else {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buf = new byte[1024];
			while (true) {
				// Other streams are read in 1 KB chunks until read returns -1; the stream is left
				// open for the caller to close.
				int r = is.read(buf, 0, 1024);
				if (r == -1) {
					break;
				} else {

					baos.write(buf, 0, r);
				}
			}
			return baos.toByteArray();
		}
	}

	public static PhoneNumber parsePhoneNumber(String defaultCountryCode, String phone) {
		PhoneNumber number = null;
		PhoneNumberUtil util = PhoneNumberUtil.getInstance();
		try {
			// The region code is upper-cased, e.g. "us" becomes "US", and must not be null;
			// unparsable numbers are logged and null is returned.
			number = util.parse(phone, defaultCountryCode.toUpperCase());
		} catch (NumberParseException e) {
			e.printStackTrace();
		}
		return number;
	}

	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager connMgr = (ConnectivityManager) c.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();

		// Any active network counts as available, whatever its connection state.
		return networkInfo != null;
	}

	public static boolean hasContact(Context context, String phoneNum) {
		if (phoneNum != null) {

			String[] PROJECTION = new String[] { PhoneLookup._ID, PhoneLookup.NUMBER, PhoneLookup.DISPLAY_NAME, };
			// The number is URI-encoded onto the lookup filter URI; the contact exists if at least
			// one row comes back.
			Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNum));
			Cursor phonesCursor = context.getContentResolver().query(uri, PROJECTION, null, null, null);
			try {
				if (phonesCursor != null) {
					if (phonesCursor.getCount() > 0) {
						return true;
					}
				}

			} finally {
				// Runs even on the early return true, so the cursor is always closed.
				if (phonesCursor != null) {
					phonesCursor.close();
				}
			}
		}
		return false;
	}

	public static Uri getContactPhotoUri(Context context, long contactId) {
		Uri uri = null;
		try {
			// Selects this contact's data rows with the photo MIME type; only whether any row
			// exists is checked.
			Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, null,
					ContactsContract.Data.CONTACT_ID + "=" + contactId + " AND " + ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'", null,
					null);
			if (cursor != null) {
				if (!cursor.moveToFirst()) {
					cursor.close();
					return null; // no photo
				}
			} else {
				return null; // error in cursor process
			}
			cursor.close();
			// With a photo present, the result is the contact URI plus the photo directory, e.g.
			// contacts/42/photo for id 42.
			Uri base = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactId);
			uri = Uri.withAppendedPath(base, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return uri;

	}

	public static Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass only fills outWidth and outHeight and allocates no pixels.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		int scale = 1;
		int actualHeight = options.outHeight;
		int actualWidth = options.outWidth;
		options.inPreferredConfig = Bitmap.Config.RGB_565;

		// Example: a 2000x1500 image with a 500x400 target gets scale 4 from the height; 1500 / 4
		// = 375 is not above 400, so 4 stays, while a 3000 width gives 750 > 400 and scale
		// round(3000 / 400) = 8.
		if (actualHeight > reqHeight) {
			scale = Math.round((float) actualHeight / (float) reqHeight);
		}
		if ((actualWidth / scale) > reqWidth) {
			scale = Math.round((float) actualWidth / (float) reqWidth);
		}
		options.inSampleSize = scale;
		options.inJustDecodeBounds = false;
		FileInputStream inputStream = null;
		try {
			inputStream = new FileInputStream(filePath);
		} catch (FileNotFoundException e) {

		}
		Bitmap bitmap = BitmapFactory.decodeStream(inputStream, null, options);
		try {
			if (inputStream != null)
				inputStream.close();
		} catch (IOException e) {

		}
		return bitmap;
	}

	public static PhoneNumberUtil getPhoneNumberUtil() {
		// Created on the first call and reused afterwards.
		if (phoneNumberUtil == null) {
			phoneNumberUtil = PhoneNumberUtil.getInstance();
		}
		return phoneNumberUtil;
	}

	public static float pxToDp(float px, Context context) {

		// densityDpi / 160 is the scale factor: at 320 dpi it is 2, so 90 px becomes 45 dp.
		float density = context.getResources().getDisplayMetrics().densityDpi / 160f;
		return px / density;
	}

	public static String getAppVersionName(Context context) {
		// Returns an empty string when the package lookup fails.
		String versionName = "";
		try {
			PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			if (pinfo != null) {
				versionName = pinfo.versionName;
			}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static boolean isValidEmail(String email) {
		String emailPattern = "^([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])+";
		Pattern pattern = Pattern.compile(emailPattern);
		Matcher matcher = pattern.matcher(email);
		return matcher.matches();
	}

	/**
	 * Gets the text copied to the clipboard.
	 * 
	 * @param context
	 * @return The text copied to the clipboard.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static CharSequence getClipboardText(Context context) {
		CharSequence text = null;
		int sdk = Build.VERSION.SDK_INT;
		// Below Honeycomb the older text clipboard is read directly; later versions read only the
		// first clip item, and null means no text.
		if (sdk < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			text = clipboard.getText();
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = clipboard.getPrimaryClip();
			if (clip != null && clip.getItemCount() > 0) {
				ClipData.Item item = clip.getItemAt(0);

				text = item.getText();
			}
		}
		return text;
	}

	/**
	 * Copy text to the clipboard.
	 * 
	 * @param text
	 *            What text will copy to clipboard.
	 */
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	public static void copyToClipboard(Context context, String text) {
		int sdk = Build.VERSION.SDK_INT;
		if (sdk < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(text);
		} else {
			android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
			// Stored as a plain-text clip labelled "value".
			android.content.ClipData clip = android.content.ClipData.newPlainText("value", text);
			clipboard.setPrimaryClip(clip);
		}
	}

	public static int getVersionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static String join(Collection<?> s, String delimiter) {
		StringBuilder builder = new StringBuilder();
		// Appends the delimiter only between elements: [a, b, c] with "," gives "a,b,c", and an
		// empty collection gives "".
		Iterator<?> iter = s.iterator();
		while (iter.hasNext()) {
			builder.append(iter.next());
			if (!iter.hasNext()) {
				break;
			}
			builder.append(delimiter);
		}
		return builder.toString();
	}

}
