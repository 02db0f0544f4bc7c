package net.sylevo.whocalls;

import android.content.Intent;
import android.provider.Contacts;
import android.view.View;

import net.sylevo.whocalls.finders.match;

class DetailsAddContactClickListener implements View.OnClickListener
{
    final Details details;

    DetailsAddContactClickListener(Details details)
    {
        this.details = details;
    }

    @Override
    public void onClick(View v)
    {
        // With a null or empty match list the click does nothing; otherwise only the first entry
        // is used, even when there are several matches.
        if (details.matches != null && details.matches.size() > 0)
        {
            match firstMatch = details.matches.get(0);
            Intent addContactIntent = new Intent(Intent.ACTION_INSERT, Contacts.People.CONTENT_URI);
            addContactIntent.putExtra("name", firstMatch.name);
            addContactIntent.putExtra("phone", firstMatch.number);
            addContactIntent.putExtra("email", firstMatch.email);
            details.startActivity(addContactIntent);
        }
    }
}
