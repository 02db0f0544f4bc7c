/*
 * Array adapter for profile-view events. Each row shows the viewer's name, how long ago the view
 * happened, and the viewer's photo. Rows are inflated from the layout id given to the constructor,
 * and a row the list hands back is reused. The same List object is held in events and given to
 * ArrayAdapter, so a change made through either one is seen by getView.
 */
package net.sylevo.whocalls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.Event;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Binds profile views to the given row layout. Each row's tag is the viewer's user id, which
 * ProfileViewClickListener parses.
 */
public class ProfileListAdapter extends ArrayAdapter<Event> {

    public List<Event> events;
    /**
     * One PrettyTime per adapter, reused for every row.
     */
    public PrettyTime prettyTime;
    int resourceId;

    public ProfileListAdapter(Context context, int resourceId, List<Event> items) {

        super(context, resourceId, items);

        this.events = items;
        this.resourceId = resourceId;
        this.prettyTime = new PrettyTime();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Event event = events.get(position);

        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, so the layout_ params on the row's root element are not
            // applied.
            convertView = inflater.inflate(resourceId, null);
        }

        // A null event leaves a reused row showing its previous tag, text and image.
        if (event != null) {

            convertView.setTag(event.userId);

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            ImageView imgProfile = (ImageView) convertView.findViewById(R.id.imgUser);

            txtName.setText(event.name);
            // event.date is epoch milliseconds, shown as relative time.
            txtDate.setText(prettyTime.format(new Date(event.date)));

            // An empty or null URL shows the no_image drawable.
            if ((event.image == null) || event.image.equals("")) {

                // Set each time so a reused row does not keep the previous viewer's photo.
                imgProfile.setImageResource(R.drawable.no_image);

            } else {

                // This adapter never calls Utils.initImageLoader, so the loader must already be
                // set up before rows are bound.
                Utils.imageLoader.displayImage(event.image, imgProfile);
            }
        }

        return convertView;
    }
}
