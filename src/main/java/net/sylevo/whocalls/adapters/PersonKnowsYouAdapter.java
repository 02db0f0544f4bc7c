/*
 * Binds user entries to rows showing name, job title and photo, with a placeholder when there is
 * no image URL. Row views are recycled, and each bound row is tagged with the user's id.
 */
package net.sylevo.whocalls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.helpers.RsaUtils;
import net.sylevo.whocalls.helpers.Utils;
import net.sylevo.whocalls.model.UserInfo;

public class PersonKnowsYouAdapter extends ArrayAdapter<UserInfo>{

	Context context;
	public List<UserInfo> items;

    String authToken;

	public PersonKnowsYouAdapter(Context context, int resourceId, List<UserInfo> items) {
		super(context, resourceId, items);

		this.items = items;
		this.context = context;

        this.authToken = RsaUtils.getUserId(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

        UserInfo entity = items.get(position);
		
		// A recycled row keeps its old contents, so every field is overwritten below.
		if(convertView == null){
			
			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			convertView = inflater.inflate(R.layout.person_knows_you_item, null);
		}

		if (entity != null) {

            // Overwritten on each bind, so a reused row never keeps a previous user's id.
            convertView.setTag(entity.userId);
			
			TextView txtName = (TextView) convertView.findViewById(R.id.txtName);
			TextView txtJobTitle = (TextView) convertView.findViewById(R.id.txtJobTitle);
			ImageView imgProfile = (ImageView) convertView.findViewById(R.id.imgUser);

            // Null and empty both mean the placeholder, which also replaces an image left on a
            // recycled row.
            if (entity.imageUrl == null || entity.imageUrl.equals("")) {

                imgProfile.setImageResource(R.drawable.no_image);
            } else {

                Utils.imageLoader.displayImage(entity.imageUrl, imgProfile);
            }

            txtName.setText(entity.name);
			txtJobTitle.setText(entity.job);
		}

		return convertView;
	}

}
