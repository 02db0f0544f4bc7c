package net.sylevo.whocalls;

import android.view.View;

class DetailsCloseClickListener implements View.OnClickListener
{
    final Details details;

    DetailsCloseClickListener(Details details)
    {
        this.details = details;
    }

    @Override
    public void onClick(View v)
    {
        // Closes the details screen and returns to the previous screen.
        details.finish();
    }
}
