/*
 * Contract for screens that reload their content on request, as CallLogsFragment does by reloading
 * its call logs.
 */
package net.sylevo.whocalls.finder;

public interface Refreshable {
	public void refresh();
}
