/*
 * Turns a JSON array of comment objects into Comment items, dropping only the entries that fail to
 * parse.
 */
package net.sylevo.whocalls.model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Comment {
    public long userId;
    public String name;
    public String text;
    public long date;
    public String image;

    public static List<Comment> parseList(JSONArray json){
        // Never returns null: a null or empty array gives an empty list.
        List<Comment> items = new ArrayList<>();
        if(json != null && json.length() > 0){
            for(int i  = 0; i < json.length(); i++){
                try {
                    JSONObject o = json.getJSONObject(i);
                    if(o != null) {
                        Comment item = new Comment();
                        // userId, date, name and text are required. If any is missing or cannot be
                        // converted, the catch drops just this entry and the loop goes on.
                        item.userId = o.getLong("userId");
                        item.date = o.getLong("date");
                        item.name = o.getString("name");
                        item.text = o.getString("text");
                        // image is optional and stays null when it is absent or JSON null.
                        if(o.has("image") && !o.isNull("image")){
                            item.image = o.getString("image");
                        }
                        items.add(item);
                    }
                } catch (Exception ex) {

                }
            }
        }
        return items;
    }
}
