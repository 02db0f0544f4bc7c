/*
 * Header map holding the given token under the key "auth".
 */
package net.sylevo.whocalls.helpers;

import java.util.HashMap;

final class AuthHeaders extends HashMap<String, String> {
	
	final String token;
	
	AuthHeaders(final String token) {
		super();
		this.token = token;
		put("auth", this.token);
	}
	

}
