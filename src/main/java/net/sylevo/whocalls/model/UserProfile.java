/*
 * Parses a user profile from JSON in which every key is optional. It returns null for null input,
 * or when any present value fails to convert.
 */
package net.sylevo.whocalls.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserProfile {
    public long id;
    public int type;
    public String name;
    /**
     * Stored as a long, so a number sent as the string "0123" becomes 123 and loses its leading
     * zero.
     */
    public long number;
    public String email;
    public String image;
    public int dialCode;
    public String job;
    public int points;
    /**
     * Tells a profile with 0 points apart from one whose points key was absent or null.
     */
    public boolean hasPoints;
    public int requestStatus;

    public static UserProfile parse(JSONObject json){
        UserProfile user = null;
        if(json != null) {
            user = new UserProfile();
            try {

                // Keys here start lower-case, unlike the capitalised keys ServiceInfo reads.
                if (json.has("type") && !json.isNull("type")) {
                    user.type = json.getInt("type");
                }
                if (json.has("id") && !json.isNull("id")) {
                    user.id = json.getLong("id");
                }
                if (json.has("name") && !json.isNull("name")) {
                    user.name = json.getString("name");
                }
                if (json.has("job") && !json.isNull("job")) {
                    user.job = json.getString("job");
                }
                if (json.has("email") && !json.isNull("email")) {
                    user.email = json.getString("email");
                }
                if (json.has("dialCode") && !json.isNull("dialCode")) {
                    user.dialCode = json.getInt("dialCode");
                }
                if (json.has("number") && !json.isNull("number")) {
                    user.number = json.getLong("number");
                }
                if (json.has("image") && !json.isNull("image")) {
                    user.image = json.getString("image");
                }
                if (json.has("requestStatus") && !json.isNull("requestStatus")) {
                    user.requestStatus = json.getInt("requestStatus");
                }
                if (json.has("points") && !json.isNull("points")) {
                    // hasPoints is set before getInt runs, but a failed conversion discards the
                    // whole profile, so the flag is never left true without points.
                    user.hasPoints = true;
                    user.points = json.getInt("points");
                }else {
                    user.hasPoints = false;
                }
            }catch (JSONException e) {
                user = null;
            }
        }

        return user;
    }

}
