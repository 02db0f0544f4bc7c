/*
 * Reads a service description from JSON in which every key is optional. An absent or null key
 * leaves its field at the default: null, 0 or 0.0.
 */
package net.sylevo.whocalls.model;

import org.json.JSONException;
import org.json.JSONObject;

public class ServiceInfo {
    public String number;
    public int type;
    public String prefix;
    public String keyword;
    public double value;
    public String currency;
    public String help;
    public int rewardedPoints;
    public String subKeyword;

    /**
     * Returns null for null input, or when a present key holds a value that cannot convert, such
     * as Type "abc". Keys are matched case-sensitively with a capital first letter, so "type" is
     * ignored.
     */
    public static ServiceInfo parse(JSONObject json){
        ServiceInfo item = null;
        if(json != null) {
            item = new ServiceInfo();
            try {
                if (json.has("Type") && !json.isNull("Type")) {
                    item.type = json.getInt("Type");
                }
                if (json.has("Prefix") && !json.isNull("Prefix")) {
                    item.prefix = json.getString("Prefix");
                }
                if (json.has("Keyword") && !json.isNull("Keyword")) {
                    item.keyword = json.getString("Keyword");
                }
                if (json.has("Value") && !json.isNull("Value")) {
                    // getDouble accepts integers and numeric strings, so 5 and "5" both give 5.0.
                    item.value = json.getDouble("Value");
                }
                if (json.has("Currency") && !json.isNull("Currency")) {
                    item.currency = json.getString("Currency");
                }
                if (json.has("Number") && !json.isNull("Number")) {
                    item.number = json.getString("Number");
                }
                if (json.has("RewardedPoints") && !json.isNull("RewardedPoints")) {
                    // A missing RewardedPoints leaves 0, which cannot be told apart from an
                    // explicit 0.
                    item.rewardedPoints = json.getInt("RewardedPoints");
                }
                if (json.has("Help") && !json.isNull("Help")) {
                    item.help = json.getString("Help");
                }
                if (json.has("SubKeyword") && !json.isNull("SubKeyword")) {
                    item.subKeyword = json.getString("SubKeyword");
                }
            } catch (JSONException e) {
                item = null;
            }
        }
        return item;
    }

}
