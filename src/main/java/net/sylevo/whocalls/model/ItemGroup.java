/*
 * An integer id together with its list of GroupItem entries.
 */
package net.sylevo.whocalls.model;

import java.util.List;

public class ItemGroup {
    public int id;
    public List<GroupItem> items;
}
