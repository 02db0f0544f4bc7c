/*
 * AuthResult that AuthTask builds only for a non-empty token, copying tokenValue into the
 * inherited token field.
 */
package net.sylevo.whocalls.lookup;

class TokenAuthResult extends AuthResult {
	final AuthTask authTask;
	final String tokenValue;
	
	TokenAuthResult(AuthTask authTask, String tokenValue) {
		this.authTask = authTask;
		this.tokenValue = tokenValue;
		
		token = tokenValue;
	}
}
