/*
 * Array adapter for pending contact-details requests. Each row shows the requester's name, how
 * long ago the request came and the requester's photo, with Accept and Reject buttons. Rows always
 * come from R.layout.request_list_item; the constructor's resourceId only reaches ArrayAdapter. A
 * button click passes the request, the row and both buttons to the ItemViewListener, which is left
 * to change the row. Every bind sets new button listeners, so on a reused row a click always
 * refers to the request now shown.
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
import net.sylevo.whocalls.helpers.ItemViewListener;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.ContactRequest;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Binds contact-details requests to R.layout.request_list_item. Accept goes to
 * listener.onItemClick and Reject to listener.bindItem, each with the row and both buttons.
 */
public class RequestListAdapter extends ArrayAdapter<ContactRequest> {

    public List<ContactRequest> requests;
    public ItemViewListener listener;
    public PrettyTime prettyTime;

    public RequestListAdapter(Context context, int resourceId, List<ContactRequest> items, ItemViewListener listener) {

        super(context, resourceId, items);

        this.requests = items;
        this.listener = listener;
        this.prettyTime = new PrettyTime();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Final so that the click listeners created below can capture it.
        final ContactRequest request = requests.get(position);

        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated with no parent, like the profile rows, so the root layout_ params in the
            // XML are ignored.
            convertView = inflater.inflate(R.layout.request_list_item, null);
        }

        if (request != null) {

            // The row tag is the requester's user id, which RequestItemClickListener opens.
            convertView.setTag(request.userId);

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            ImageView imgProfile = (ImageView) convertView.findViewById(R.id.imgUser);
            final View acceptView = convertView.findViewById(R.id.btnAccept);
            final View rejectView = convertView.findViewById(R.id.btnReject);
            // The whole row, kept final for capture, so the listener can change it along with the
            // buttons.
            final View row = convertView;

            txtName.setText(request.userName);
            // request.date is read as epoch milliseconds and shown as relative text, such as "3
            // hours ago".
            txtDate.setText(prettyTime.format(new Date(request.date)));

            if ((request.userImage == null) || request.userImage.equals("")) {

                // Set each time so a reused row does not keep the previous requester's photo.
                imgProfile.setImageResource(R.drawable.no_image);

            } else {

                Utils.imageLoader.displayImage(request.userImage, imgProfile);
            }

            // Replaces any listener left on this button by the row's previous request.
            acceptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(request, row, acceptView, rejectView);
                }
            });
            rejectView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.bindItem(request, row, acceptView, rejectView);
                }
            });
        }

        return convertView;
    }
}
