package net.sylevo.whocalls;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import net.sylevo.whocalls.finders.match;

class DetailsSmsClickListener implements View.OnClickListener
{
    final Details details;

    DetailsSmsClickListener(Details details)
    {
        this.details = details;
    }

    @Override
    public void onClick(View v)
    {
        if (details.matches != null && details.matches.size() > 0)
        {
            match firstMatch = details.matches.get(0);
            // For the number 12345 the URI is sms:12345; with a null or empty match list the click
            // is ignored.
            Intent smsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("sms:" + firstMatch.number));
            details.startActivity(smsIntent);
        }
    }
}
