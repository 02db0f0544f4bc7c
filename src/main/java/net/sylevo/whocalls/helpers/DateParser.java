package net.sylevo.whocalls.helpers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.Iterator;
import java.util.Set;

public class DateParser {

	private static final Set<String> dateFormats = new LinkedHashSet<String>();

	static {
 
		dateFormats.add("dd/MM/yyyy HH:mm:ss Z");
		dateFormats.add("dd/MM/yyyy");
	}

	/**
	 * parse(String) need not consume the whole input, so dd/MM/yyyy could also accept the long form
	 * and drop the time; the patterns are tried in the order they were added, the long form first.
	 * Returns null when no pattern matches.
	 */
	public static Date parseDate(String inputDate) {
		Date result = null;
		Set<SimpleDateFormat> parseFormats = new LinkedHashSet<SimpleDateFormat>();

		for (String format : dateFormats) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setLenient(false);
			parseFormats.add(sdf);
		}

		for (Iterator<SimpleDateFormat> iterator = parseFormats
				.iterator(); iterator.hasNext();) {
			SimpleDateFormat format = iterator.next();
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
