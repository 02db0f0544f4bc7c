/*
 * Parses a JSON record holding a contact's original numbers, e-mails and id. It finds the matching
 * local contact through ContactHelper and keeps only the actions that would add something the
 * contact lacks. The lookup tries phone numbers, then e-mails, then the original id, and stops at
 * the first hit. Actions are read only once a contact is found. An action is dropped when the
 * contact already has that phone or e-mail, or already has any photo.
 */
package net.sylevo.whocalls.model;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.helpers.ContactHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactRecord {
    public long id;
    public long originalContactId;
    public String[] originalNumbers;
    public String[] originalEmails;
    public LocalContact contact;
    public boolean flag;;
    public ContactAction[] actions;

    /**
     * Returns null if Id or OriginalContactId is missing or not numeric, or if Actions is present
     * but not an array. Otherwise it returns a record whose contact and actions may each be null.
     */
    public static ContactRecord parse(Context context, JSONObject o) {
        ContactRecord obj = null;
        try {
            obj = new ContactRecord();
            obj.id = o.getLong("Id");
            obj.originalContactId = o.getLong("OriginalContactId");
            if(o.has("OriginalNumbers") && !o.isNull("OriginalNumbers")){
                JSONArray array = o.getJSONArray("OriginalNumbers");
                if(array != null && array.length() > 0){
                    List<String> values = new ArrayList<>();
                    for(int i = 0 ; i < array.length(); i++){
                        // toString keeps every element as text, so a JSON number 123 is stored as
                        // "123".
                        values.add(array.get(i).toString());
                    }
                    // An empty array leaves originalNumbers null rather than a zero-length array,
                    // and the e-mail block does the same.
                    obj.originalNumbers = values.toArray(new String[0]);
                }
            }
            if(o.has("OriginalEmails") && !o.isNull("OriginalEmails")){
                JSONArray array = o.getJSONArray("OriginalEmails");
                if(array != null && array.length() > 0){
                    List<String> values = new ArrayList<>();
                    for(int i = 0 ; i < array.length(); i++){
                        values.add(array.get(i).toString());
                    }
                    obj.originalEmails = values.toArray(new String[0]);
                }
            }

            // If contact not found get by phone
            if(obj.contact == null && obj.originalNumbers != null && obj.originalNumbers.length > 0) {
                // Every original number is passed at once, and ContactHelper decides which one
                // matches.
                obj.contact = ContactHelper.getContactByPhone(context, obj.originalNumbers);
            }

            // otherwise look it up by e-mail
            if(obj.contact == null && obj.originalEmails != null && obj.originalEmails.length > 0) {
                obj.contact = ContactHelper.getContactByEmail(context, obj.originalEmails);
            }

            // otherwise look it up by the original contact id
            if(obj.contact == null && obj.originalContactId > 0) {
                // The id lookup runs only for positive ids, so 0 or a negative value counts as no
                // id.
                obj.contact = ContactHelper.getContactById(context, obj.originalContactId);
            }

            if(obj.contact != null) {
                // Actions is read only when it is present. A JSON null value makes getJSONArray
                // throw, and then the whole record becomes null.
                if (o.has("Actions")) {
                    // The skip checks query by the found contact's raw contact id, not by this
                    // record's Id.
                    List<ContactAction> actions = getActions(context, obj.contact.rawContactId, o.getJSONArray("Actions"));
                    // getActions returns null for an empty array, which leaves actions null.
                    if (actions != null) {
                        obj.actions = actions.toArray(new ContactAction[0]);
                    }
                }
            }

        } catch (JSONException e) {
            obj = null;
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Returns null for a null or empty array, and otherwise a list that may be empty after
     * skipping. Elements that are not objects are ignored. An object missing Type, Field or Value
     * is logged and skipped on its own.
     */
    private static List<ContactAction> getActions(Context context, long contactId, JSONArray array){
        List<ContactAction> actions = null;
        if(array != null && array.length() > 0){
            actions = new ArrayList<>();
            for(int i = 0; i < array.length(); i++){
                JSONObject json = array.optJSONObject(i);
                if(json != null){
                    try {
                        ContactAction action = new ContactAction();
                        action.type = json.getInt("Type");
                        action.field = json.getInt("Field");
                        action.value = json.getString("Value");
                        // For example, a Field 4 action whose value is an e-mail the contact
                        // already has is left out.
                        if(!shouldSkip(context, contactId, action)) {
                            actions.add(action);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return actions;
    }

    /**
     * Decides by field code. Codes 1 to 3 check the value against the contact's phones, 4 checks
     * it against its e-mails, and 6 checks only whether any photo exists. Any other code, or an
     * empty value, is never skipped.
     */
    private static boolean shouldSkip(Context context, long contactId, ContactAction action) {
        boolean skip = false;
        if(action != null){
            switch (action.field){
                // phone fields
                case 1:
                case 2:
                case 3:
                    if(action.value != null && action.value.length() > 0){
                        if(ContactHelper.hasPhoneContact(context, contactId, action.value)){
                            skip = true;
                        }
                    }
                    break;
                // e-mail field
                case 4:
                    if(action.value != null && action.value.length() > 0){
                        if(ContactHelper.hasEmailContact(context, contactId, action.value)){
                            skip = true;
                        }
                    }
                    break;
                // photo field
                case 6:
                    if(action.value != null && action.value.length() > 0){
                        // The photo value itself is not compared: any existing photo causes the
                        // skip.
                        if(ContactHelper.hasContactPhoto(context, contactId)){
                            skip = true;
                        }
                    }
                    break;
            }
        }

        return skip;
    }
}
