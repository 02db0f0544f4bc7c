/*
 * Reads the optional Facebook and SponsorVideo reward amounts from JSON. The JSON comes either as
 * an object passed in or as the extras string stored in Preferences. A missing or null section
 * leaves its field null, so callers must check each reward separately. A malformed value in either
 * section makes the whole result null.
 */
package net.sylevo.whocalls.model;

import android.content.Context;

import net.sylevo.whocalls.helpers.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class AdRewards {
    public FacebookReward facebook;
    public SponsorVideoReward sponsorVideo;

    /**
     * Returns null for null input. Otherwise it returns an object whose two reward fields may each
     * be null.
     */
    public static AdRewards parse(JSONObject json){
        AdRewards rewards = null;
        if(json != null) {
            rewards = new AdRewards();
            try {
                if (json.has("Facebook") && !json.isNull("Facebook")) {
                    JSONObject jsonFb = json.getJSONObject("Facebook");
                    if (jsonFb != null) {
                        if (jsonFb.has("Reward") && !jsonFb.isNull("Reward")) {
                            rewards.facebook = new FacebookReward();
                            // getInt also accepts a numeric string such as "5". A non-numeric
                            // value throws, and the catch then drops both rewards.
                            rewards.facebook.reward = jsonFb.getInt("Reward");
                        }
                    }
                }
                if (json.has("SponsorVideo") && !json.isNull("SponsorVideo")) {
                    JSONObject jsonSV = json.getJSONObject("SponsorVideo");
                    if (jsonSV != null) {
                        if (jsonSV.has("Reward") && !jsonSV.isNull("Reward")) {
                            rewards.sponsorVideo = new SponsorVideoReward();
                            rewards.sponsorVideo.reward = jsonSV.getInt("Reward");
                        }
                    }
                }
            } catch (JSONException e) {
                // Discards any reward already parsed, so a half-filled object is never returned.
                rewards = null;
            }
        }
        return rewards;
    }

    /**
     * Returns null when nothing is stored, when the stored text is empty, or when it is not valid
     * JSON.
     */
    public static AdRewards load(Context context){
        AdRewards rewards = null;
        Preferences preferences = new Preferences(context);
        String json = preferences.getExtrasJson();
        if(json != null && !json.equals("")){
            try {
                JSONObject o = new JSONObject(json);
                if(o != null){
                    rewards = AdRewards.parse(o);
                }
            } catch (JSONException e) {
            }
        }
        return rewards;
    }

}
