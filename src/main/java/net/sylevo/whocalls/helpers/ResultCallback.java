/*
 * Callback receiving a success flag and an error string from an operation.
 */
package net.sylevo.whocalls.helpers;

public interface ResultCallback {
	public void onResult(boolean success, String error);
}
