/*
 * Opens a Holo Light dialog that lets the user pick where a profile image comes from, based on the
 * image currently set in the owning EditProfileFragment's profile. Both the item list and the
 * listener that handles the chosen index come from that fragment, so the item order here and the
 * index handling in those listeners must agree.
 */
package net.sylevo.whocalls.finder;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import net.sylevo.whocalls.R;

class ChooseImageClickListener implements View.OnClickListener {
    final EditProfileFragment fragment;

    ChooseImageClickListener(EditProfileFragment editProfileFragment) {
        this.fragment = editProfileFragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(fragment.getActivity(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(fragment.getString(R.string.chooseProfileImage));
        // A non-null, non-empty image adds a remove option as the third item. Index 2 then means
        // remove in the four-item list handled by discardListener, but cancel in the three-item
        // list handled by imageSourceListener.
        if (fragment.profile.image != null && !fragment.profile.image.equals("")) {
            builder.setItems(new CharSequence[]{fragment.getString(R.string.chooseExisting),
                            fragment.getString(R.string.takePhoto), fragment.getString(R.string.removeImage),
                            fragment.getString(R.string.cancel)},
                    fragment.discardListener);
        } else {
            builder.setItems(
                    new CharSequence[]{
                            fragment.getString(R.string.chooseExisting),
                            fragment.getString(R.string.takePhoto),
                            fragment.getString(R.string.cancel)},
                    fragment.imageSourceListener);
        }

        AlertDialog dialog = builder.create();

        dialog.show();
    }
}
