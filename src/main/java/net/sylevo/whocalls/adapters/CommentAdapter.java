/*
 * Renders comment rows with the author's name, the text, a relative date and a profile image, and
 * falls back to a bundled placeholder when the comment has no image URL. Row views are recycled.
 * Each bound row is tagged with its commenter's user id.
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
import net.sylevo.whocalls.model.Comment;

import org.ocpsoft.prettytime.PrettyTime;

public class CommentAdapter extends ArrayAdapter<Comment> {

    /**
     * Indexed directly by getView; it holds the list that was passed to the constructor.
     */
    public List<Comment> comments;
    public PrettyTime prettyTime;

    public CommentAdapter(Context context, int resourceId, List<Comment> items) {

        super(context, resourceId, items);

        this.comments = items;
        this.prettyTime = new PrettyTime();
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        Comment comment = comments.get(position);

        // Inflated without a parent, so the layout root's own layout parameters are not applied
        // here.
        if(convertView == null){

            LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.comment_item, null);
        }

        if (comment != null) {

            // Each bind sets the tag to the commenter's user id, replacing the id a recycled view
            // carried.
            convertView.setTag(comment.userId);

            TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
            TextView txtComment = (TextView) convertView.findViewById(R.id.txtComment);
            TextView txtDate = (TextView) convertView.findViewById(R.id.txtDate);
            ImageView imgProfile = (ImageView) convertView.findViewById(R.id.imgUser);

            txtName.setText(comment.name);
            txtComment.setText(comment.text);
            // comment.date is read as epoch milliseconds and shown relative to now.
            txtDate.setText(prettyTime.format(new Date(comment.date)));

            // Null and empty both mean the placeholder, and setting it explicitly also replaces an
            // image that a recycled row still shows.
            if ((comment.image == null) || comment.image.equals("")) {

                imgProfile.setImageResource(R.drawable.no_image);

            } else {

                Utils.imageLoader.displayImage(comment.image, imgProfile);
            }
        }

        return convertView;
    }
}
