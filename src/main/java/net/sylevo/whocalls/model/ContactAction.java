/*
 * One parsed action: a type code, a field code and a string value.
 */
package net.sylevo.whocalls.model;

public class ContactAction {
    public int type;
    public int field;
    public String value;
}
