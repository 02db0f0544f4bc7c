/*
 * Holds one contact request and parses a JSON array of them into a list, keeping input order.
 */
package net.sylevo.whocalls.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ContactRequest {
    public long id;
    public long userId;
    public String userName;
    public String userImage;
    public long date;
    public int type;

    /**
     * Never returns null. All six keys are required. An element missing one of them is dropped,
     * and the rest still parse.
     */
    public static List<ContactRequest> parseList(JSONArray json){
        List<ContactRequest> items = new ArrayList<>();
        // A null or empty array yields the new empty list.
        if(json != null && json.length() > 0){
            for(int i  = 0; i < json.length(); i++){
                try {
                    // getJSONObject throws for an element that is not an object, so the catch
                    // drops that element too. It does the same for an element whose numeric fields
                    // cannot be read as numbers.
                    JSONObject o = json.getJSONObject(i);
                    if(o != null) {
                        ContactRequest item = new ContactRequest();
                        item.id = o.getLong("id");
                        item.userId = o.getLong("userId");
                        item.userName = o.getString("userName");
                        item.userImage = o.getString("userImage");
                        item.date = o.getLong("date");
                        item.type = o.getInt("type");

                        if(o.has("userImage") && !o.isNull("userImage")){
                            item.userImage = o.getString("userImage");
                        }
                        // Only fully read elements are added. For [full, missing "type", full] the
                        // list gets the first and third, so its size is 2.
                        items.add(item);
                    }
                } catch (Exception ex) {

                }
            }
        }
        return items;
    }
}
