/*
 * Narrows CountryAdapter's visible list to the countries whose name contains the typed text,
 * ignoring case. performFiltering reads all_countries on a worker thread. publishResults then
 * replaces the adapter's countries list and notifies observers on the UI thread.
 */
package net.sylevo.whocalls.adapters;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.country.Country;

class CountryFilter extends Filter {
    final CountryAdapter adapter;

    CountryFilter(CountryAdapter countryAdapter) {
        this.adapter = countryAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        FilterResults oReturn = new FilterResults();
        // Null or empty text restores the full list; otherwise "ind", for example, keeps both
        // "India" and "Indonesia".
        if (constraint != null && constraint.length() > 0) {

            List<Country> tempList = new ArrayList<>();
            for (int i = 0; i < this.adapter.all_countries.size(); i++) {
                // Both sides are lowercased with the default locale before the substring test.
                if (this.adapter.all_countries.get(i).name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    tempList.add(this.adapter.all_countries.get(i));
                }
            }

            oReturn.values = tempList;
            oReturn.count = tempList.size();
        } else {
            oReturn.values = this.adapter.all_countries;
            oReturn.count = this.adapter.all_countries.size();
        }

        return oReturn;
    }

    @Override
    protected void publishResults(CharSequence constraint,
                                  FilterResults results) {
        this.adapter.countries = (ArrayList) results.values;
        // Notifying makes the widget re-read getCount and the views against the new list.
        this.adapter.notifyDataSetChanged();
    }
}
