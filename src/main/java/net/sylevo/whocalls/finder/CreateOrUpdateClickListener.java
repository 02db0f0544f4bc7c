/*
 * Reads the fragment's name, phoneNumber and email fields at click time, so it sends whatever the
 * profile holds at that moment.
 */
package net.sylevo.whocalls.finder;

import android.content.Intent;
import android.provider.Contacts;
import android.view.View;

/**
 * Puts the shown name, number and email into the device contacts: the contacts app offers to add
 * them to an existing contact or to create a new one.
 */
class CreateOrUpdateClickListener implements View.OnClickListener {
    final UserProfileFragment fragment;

    CreateOrUpdateClickListener(UserProfileFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Same extras as the details screen's add-contact button, under the legacy Contacts.People keys.
        Intent intent = new Intent(Intent.ACTION_INSERT_OR_EDIT);
        intent.setType(Contacts.People.CONTENT_ITEM_TYPE);
        intent.putExtra("name", fragment.name);
        intent.putExtra("phone", fragment.phoneNumber);
        intent.putExtra("email", fragment.email);
        // Started with startActivity, not startActivityForResult, so the fragment learns nothing
        // of what the user saved.
        fragment.startActivity(intent);
    }
}
