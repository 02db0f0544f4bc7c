/*
 * Handles a tap in the country list: the row's tag is read as a country code and looked up, and
 * the dialog's listener gets the country when both exist.
 */
package net.sylevo.whocalls.views;

import android.view.View;
import android.widget.AdapterView;

import net.sylevo.whocalls.country.Country;
import net.sylevo.whocalls.country.CountryList;

/**
 * Country item click listener
 */
class CountryClickListener implements AdapterView.OnItemClickListener {

    final CountryPickerDialog dialog;

    CountryClickListener(CountryPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        if (view != null) {
            String tag = (String) view.getTag();
            if (tag != null && tag.length() > 0) {
                Country country = CountryList.getByCode(tag);
                if (country != null && dialog.listener != null) {
                    dialog.listener.onCountrySelected(country);
                }
            }
            // The dialog closes after any tap with a non-null view, even if the tag is empty or
            // matches no country.
            dialog.dismiss();
        }
    }
}
