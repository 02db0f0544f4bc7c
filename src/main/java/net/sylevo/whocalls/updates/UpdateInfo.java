/*
 * Holder for one update offer: title, description, URL and required flag.
 */
package net.sylevo.whocalls.updates;

public class UpdateInfo {
	public String title;
	public String description;
	public String updateUrl;
	public boolean required;
}
