package net.sylevo.whocalls.finder;

import android.app.AlertDialog;
import android.view.ContextThemeWrapper;
import android.view.View;

import net.sylevo.whocalls.R;

class ChooseImageClickListener implements View.OnClickListener {
    final EditProfileFragment f;

    ChooseImageClickListener(EditProfileFragment editProfileFragment) {
        this.f = editProfileFragment;
    }

    @Override
    public void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                new ContextThemeWrapper(f.getActivity(), android.R.style.Theme_Holo_Light_Dialog));
        builder.setTitle(f.getString(R.string.chooseProfileImage));
        // A null and an empty photoUrl both count as no photo. With a photo, discardListener gets
        // four items (remove at 2, cancel at 3). Without one, imageSourceListener gets three
        // (cancel at 2), so each listener must match its own positions.
        if (f.profile.image != null && !f.profile.image.equals("")) {
            builder.setItems(new CharSequence[]{f.getString(R.string.chooseExisting),
                            f.getString(R.string.takePhoto), f.getString(R.string.removeImage),
                            f.getString(R.string.cancel)},
                    f.discardListener);
        } else {
            builder.setItems(
                    new CharSequence[]{
                            f.getString(R.string.chooseExisting),
                            f.getString(R.string.takePhoto),
                            f.getString(R.string.cancel)},
                    f.imageSourceListener);
        }

        AlertDialog dialog = builder.create();

        dialog.show();
    }
}
