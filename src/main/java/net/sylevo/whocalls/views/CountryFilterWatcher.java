package net.sylevo.whocalls.views;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Filters the picker's country list by the text typed in its filter box.
 */
class CountryFilterWatcher implements TextWatcher {

    final CountryPickerDialog dialog;

    CountryFilterWatcher(CountryPickerDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        dialog.adapter.getFilter().filter(s);
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
