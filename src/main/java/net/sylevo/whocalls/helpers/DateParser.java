package net.sylevo.whocalls.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class DateParser {

	private static final Set<String> dateFormats = new HashSet<String>();

	static {
 
		dateFormats.add("dd/MM/yyyy HH:mm:ss Z");
		dateFormats.add("dd/MM/yyyy");
	}

	/**
	 * parse(String) need not consume the whole input, so dd/MM/yyyy can also accept the long form
	 * and drop the time. HashSet order is unspecified, so which pattern is tried first is not
	 * fixed. Returns null when no pattern matches.
	 */
	public static Date parseDate(String inputDate) {
		Date result = null;
		Set<SimpleDateFormat> parseFormats = new HashSet<SimpleDateFormat>();

		for (String format : dateFormats) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setLenient(false);
			parseFormats.add(sdf);
		}

		for (Iterator<SimpleDateFormat> iterator = parseFormats
				.iterator(); iterator.hasNext();) {
			SimpleDateFormat format = (SimpleDateFormat) iterator.next();
			try {
				result = format.parse(inputDate);
				break;
			} catch (ParseException pe) {
				iterator.remove();
			}
		}
		return result;
	}

}
