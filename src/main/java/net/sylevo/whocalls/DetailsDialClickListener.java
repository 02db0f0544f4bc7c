package net.sylevo.whocalls;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.sylevo.whocalls.finders.match;

class DetailsDialClickListener implements View.OnClickListener
{
    final Details details;

    DetailsDialClickListener(Details details)
    {
        this.details = details;
    }

    @Override
    public void onClick(View v)
    {
        if (details.matches != null && details.matches.size() > 0)
        {
            match firstMatch = details.matches.get(0);
            // ACTION_DIAL only fills in the dialer; for the number 12345 the URI becomes
            // tel:12345, and null or empty matches skip this step.
            Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + firstMatch.number));
            details.startActivity(callIntent);
        }
    }
}
