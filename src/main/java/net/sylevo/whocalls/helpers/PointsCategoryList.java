/*
 * Parses a JSON array of point categories into ItemGroup objects, each holding GroupItem entries
 * built from its periods array, and looks groups up by type. An element's type becomes the group
 * id, and each period's type and points become an item's id and value. Keys that are missing or
 * JSON null leave those fields unset.
 */
package net.sylevo.whocalls.helpers;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.model.GroupItem;
import net.sylevo.whocalls.model.ItemGroup;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointsCategoryList {
    /**
     * Stays null when the constructor gets a null array; otherwise a list, which may be empty.
     */
    public List<ItemGroup> categories;

    public PointsCategoryList(JSONArray array) {
        if (array != null) {
            categories = new ArrayList<ItemGroup>();
            for (int i = 0; i < array.length(); i++) {
                // A JSONException skips only the current element: a bad period drops its whole
                // group, including periods already read, and the loop moves on to the next
                // element. For example, [{type:1,periods:[{type:2,points:5}]}] yields one group
                // with id 1 holding one item with id 2 and value 5.
                try {
                    JSONObject jObj = array.getJSONObject(i);
                    if (jObj != null) {
                        ItemGroup group = new ItemGroup();

                        if (jObj.has("type") && !jObj.isNull("type")) {
                            group.id = jObj.getInt("type");
                        }

                        if (jObj.has("periods") && !jObj.isNull("periods")) {
                            JSONArray periods = jObj.getJSONArray("periods");
                            if (periods != null) {
                                group.items = new ArrayList<GroupItem>();
                                for (int j = 0; j < periods.length(); j++) {
                                    GroupItem gi = new GroupItem();
                                    JSONObject item = periods.getJSONObject(j);

                                    if (item.has("type") && !item.isNull("type")) {
                                        gi.id = item.getInt("type");
                                    }
                                    if (item.has("points") && !item.isNull("points")) {
                                        gi.value = item.getInt("points");
                                    }

                                    group.items.add(gi);
                                }
                            }
                        }

                        categories.add(group);
                    }
                } catch (JSONException ex) {
                }
            }
        }
    }

    /**
     * Linear scan that returns the first group whose id equals type, or null when none matches or
     * categories is null.
     */
    public ItemGroup findByType(int type) {
        ItemGroup group = null;
        if (categories != null) {
            for (int i = 0; i < categories.size(); i++) {
                group = categories.get(i);
                if (group != null && group.id == type) {
                    return group;
                }
            }
        }
        return null;
    }
}
