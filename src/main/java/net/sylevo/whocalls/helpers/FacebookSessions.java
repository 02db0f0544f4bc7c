/*
 * Caches the signed-in Facebook user and friend list in static fields backed by Preferences.
 * Setters write JSON to Preferences first, then update the cache; getCurrentUser reloads from
 * Preferences only while the cache is null.
 */
package net.sylevo.whocalls.helpers;

import android.content.Context;

import com.facebook.Session;
import com.facebook.model.GraphUser;

import java.util.List;

import org.json.JSONArray;

public class FacebookSessions {
	
	private static GraphUser currentUser;
	private static List<GraphUser> friends;
	

	public static GraphUser getCurrentUser(Context context){
		
		if(currentUser== null)
		{
			Preferences p = new Preferences(context);
			currentUser = p.getFbUser();
		}
		
		return currentUser;
	}

	public static void setCurrentUser(Context context,GraphUser currentUser) {
		Preferences p = new Preferences(context);
		p.setFbUser(currentUser.getInnerJSONObject().toString());
		FacebookSessions.currentUser = currentUser;
	}


	public static void setFriends(Context context,List<GraphUser> list) {
		Preferences p = new Preferences(context);
		
		// A null or empty list is not stored, yet still replaces the in-memory friends, leaving
		// earlier stored friends as they were.
		if(list!=null && list.size() > 0)
		{
			JSONArray arr	=	new JSONArray();
			for (GraphUser graphUser : list) {
				arr.put(graphUser.getInnerJSONObject().toString());
			}
			p.setFbFriends(arr.toString());
		}
		FacebookSessions.friends = list;
	}

	public static Session getOrOpenSession(Context context) {

		
		Session session = Session.getActiveSession();
		// An opened active session is reused; otherwise one is opened with the login-UI flag set
		// to false.
		if(session == null || !session.isOpened())
			session = Session.openActiveSession(context, null, false, null);
		return session;
	}
	
}
