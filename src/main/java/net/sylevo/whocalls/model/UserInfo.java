/*
 * Builds a UserInfo from JSON in which all four keys are required. A missing or mistyped key
 * throws JSONException to the caller instead of returning null.
 */
package net.sylevo.whocalls.model;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    public long userId;
    public String name;
    public String imageUrl;
    public String job;

    public static UserInfo parse(JSONObject json) throws JSONException {
        UserInfo obj = new UserInfo();
        obj.userId = json.getLong("userId");
        obj.name = json.getString("name");
        obj.job = json.getString("job");
        obj.imageUrl = json.getString("imageUrl");
        return obj;
    }
}
