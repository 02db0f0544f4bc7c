package net.sylevo.whocalls.helpers;

/**
 * A result of type T goes to onSuccess; an exception goes to onError instead.
 */
public interface ResultListener<T> {
	void onSuccess(T result);
	/**
	 * Notify with error in case of exceptions.
	 * @param ex The Exception to be handled.
	 */
	void onError(Exception ex);
}
