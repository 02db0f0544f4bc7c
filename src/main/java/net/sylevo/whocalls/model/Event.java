/*
 * Reads event objects from JSON into Event items, treating each field as optional.
 */
package net.sylevo.whocalls.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Event {
    public long userId;
    public String name;
    public long date;
    public String image;

    /**
     * Absent or JSON-null fields keep their defaults, 0 or null. A present value that cannot
     * convert makes the whole event null, and null input also gives null.
     */
    public static Event parse(JSONObject json){
        Event event = null;
        if(json != null) {
            event = new Event();
            try {
                if (json.has("userId") && !json.isNull("userId")) {
                    event.userId = json.getLong("userId");
                }
                if (json.has("name") && !json.isNull("name")) {
                    event.name = json.getString("name");
                }
                if (json.has("date") && !json.isNull("date")) {
                    event.date = json.getLong("date");
                }
                if (json.has("image") && !json.isNull("image")) {
                    event.image = json.getString("image");
                }
            } catch (JSONException e) {
                event = null;
            }
        }
        return event;
    }

    public static List<Event> parseList(JSONArray json)  {
        // Returns null, not an empty list, for a null or empty array, so callers must check for
        // null.
        List<Event> list = null;
        if(json != null && json.length() > 0){
            list = new ArrayList<>();
            for(int i = 0; i < json.length(); i++){
                try {
                    // A non-object element throws here and is skipped, and events that parse to
                    // null are left out too.
                    JSONObject o = json.getJSONObject(i);
                    if(o != null) {
                        Event event = Event.parse(o);
                        if(event != null){
                            list.add(event);
                        }
                    }
                } catch (JSONException e) {
                }
            }
        }
        return list;
    }
}
