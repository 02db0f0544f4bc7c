/*
 * Binds call-log entries to list rows showing name, number, optional email, photo and a relative
 * date, and wires each row to a dialog of actions. A row click stores that entry's number and
 * email in selectedNumber and selectedEmail. The two dialog listeners later read those fields, so
 * the adapter is the state the click listener shares with whichever action listener handles the
 * chosen item.
 */
package net.sylevo.whocalls.adapters;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Date;
import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.calllog.CallLog;
import net.sylevo.whocalls.helpers.Utils;

import org.ocpsoft.prettytime.PrettyTime;

public class CallLogAdapter extends ArrayAdapter<CallLog> {

    Context context;
    List<CallLog> items;
    /**
     * Written by CallLogItemClickListener on each row click and read by the action listeners, so
     * they hold the last clicked entry, not the entry at any given position.
     */
    String selectedNumber, selectedEmail;

    PrettyTime prettyTime;

    /**
     * Built once per adapter and reused by every dialog, and chosen when the clicked entry has no
     * email.
     */
    DialogInterface.OnClickListener numberActionListener = new CallLogNumberActionListener(this);

    /**
     * Chosen instead when the entry has an email, because that dialog has a fourth item.
     */
    DialogInterface.OnClickListener emailActionListener	= new CallLogEmailActionListener(this);

    public CallLogAdapter(Context context, int resourceId, List<CallLog> items) {
        super(context, resourceId, items);

        this.items = items;
        this.context = context;
        this.prettyTime = new PrettyTime();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        CallLog entity = items.get(position);

        // A recycled row arrives non-null and still shows its old contents, so every field below
        // is overwritten rather than assumed blank.
        if(convertView == null){
            LayoutInflater inflater =
                    (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Inflated without a parent, so the layout root's own layout parameters are not
            // applied here.
            convertView = inflater.inflate(R.layout.calllog_list_item, null);
        }

        if (entity != null) {

            ViewGroup layoutItem = (ViewGroup) convertView.findViewById(R.id.layoutCall);

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            TextView txtNumber = (TextView) convertView.findViewById(R.id.txtNumber);
            TextView txtEmail = (TextView) convertView.findViewById(R.id.txtEmail);
            TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            ImageView imgProfile = (ImageView) convertView.findViewById(R.id.imgUser);

            txtName.setText(entity.name);
            txtNumber.setText(entity.number);

            // Visibility is set in both branches because a reused row may have hidden or shown the
            // email for a previous entry.
            if ((entity.email == null) || entity.email.equals("")) {

                txtEmail.setVisibility(View.GONE);

            } else {

                txtEmail.setText(entity.email);
                txtEmail.setVisibility(View.VISIBLE);
            }

            if ((entity.imageUrl == null) || entity.imageUrl.equals("")) {

                imgProfile.setImageResource(R.drawable.no_image);

            } else {

                Utils.imageLoader.displayImage(entity.imageUrl, imgProfile);
            }

            // A fresh listener on each bind ties the row to this entry; a listener left from
            // before would act on the entry the view showed earlier.
            layoutItem.setOnClickListener(new CallLogItemClickListener(this, entity));

            // entity.date is read as epoch milliseconds and shown by PrettyTime as a time relative
            // to now.
            txtDate.setText(prettyTime.format(new Date(entity.date)));
        }

        return convertView;
    }

}
