/*
 * Callback receiving the country picked in the country picker dialog.
 */
package net.sylevo.whocalls.views;

import net.sylevo.whocalls.country.Country;

/**
 * Country selection listener
 */
public interface CountrySelectListener {
    void onCountrySelected(Country country);
}
