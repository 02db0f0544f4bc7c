/*
 * Pairs an integer id with an integer value, with no parsing logic.
 */
package net.sylevo.whocalls.model;

public class GroupItem {
    public int id;
    public int value;
}
