package net.sylevo.whocalls;

import android.content.Intent;
import android.view.View;

import net.sylevo.whocalls.finders.match;

class DetailsSearchClickListener implements View.OnClickListener
{
    final Details details;

    DetailsSearchClickListener(Details details)
    {
        this.details = details;
    }

    @Override
    public void onClick(View v)
    {
        if (details.matches != null && details.matches.size() > 0)
        {
            match firstMatch = details.matches.get(0);
            Intent callingDetailsIntent = new Intent(details.getApplicationContext(), MainActivity.class);
            callingDetailsIntent.putExtra("forwardAction", "Search");
            callingDetailsIntent.putExtra("Number", firstMatch.number);
            // FLAG_ACTIVITY_SINGLE_TOP lets an existing MainActivity at the top of the stack
            // receive this intent rather than a new copy being created; with no matches nothing is
            // sent.
            callingDetailsIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            details.startActivity(callingDetailsIntent);
        }
    }
}
