/*
 * Supplies a filterable country list with a dropdown view, drawing each row with a flag from
 * assets and the name followed by the calling code. It keeps two lists: all_countries is the full
 * set from the constructor, and countries is the visible subset that CountryFilter swaps in. Every
 * count, item and view lookup reads countries, so filtering changes what a position refers to.
 */
package net.sylevo.whocalls.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.country.Country;
import net.sylevo.whocalls.helpers.Utils;

public class CountryAdapter extends ArrayAdapter {

	List<Country> countries;
	/**
	 * Not reassigned after construction, and it is the list the filter searches.
	 */
	List<Country> all_countries;
	/**
	 * Created lazily by getFilter and then reused.
	 */
	CountryFilter filter;
	
	@Override
	public Object getItem(int position) {
		// Routes through getCountry so that positions refer to the filtered list.
		return this.getCountry(position);
	}

	public CountryAdapter(Context context, int resourceId, List objects) {
		super(context, resourceId, objects);

		// Both fields start as the same list object, so before any filtering, position n is the
		// nth item passed in.
		all_countries = objects;
		this.countries = all_countries;
	}

	public int getCount() {
		return countries.size();
	}

	public Country getCountry(int position) {
		return countries.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift whenever the filter changes the visible list.
	 */
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Draws the rows of the open dropdown list, while getView draws the collapsed selection; both
	 * use the same layout.
	 */
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		Country country = this.countries.get(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.country_list_item, null);
		}

		if (country != null) {
			convertView.setTag(country.code);
			ImageView flagView = (ImageView) convertView.findViewById(R.id.imgFlag);
			TextView countryView = (TextView) convertView.findViewById(R.id.txtCountry);
			// U+202D is the Unicode left-to-right override, so the text after it, such as "
			// (+20)", is laid out left to right even after a right-to-left name.
			countryView.setText(country.name + " \u202d (+" + country.callingCode + ")");
			
			Utils.setAssetImage(getContext(), flagView, country.flagUrl);
		}

		return convertView;
	}
	
	@Override
	public Filter getFilter() {
		if (this.filter == null) {
			this.filter = new CountryFilter(this);
		}
		return filter;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		Country country = countries.get(position);

		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.country_list_item, null);
		}

		if (country != null) {
			
			convertView.setTag(country.code);
			
			ImageView arrowView = (ImageView) convertView.findViewById(R.id.imgCountryArrow);
			ImageView flagView = (ImageView) convertView.findViewById(R.id.imgFlag);
			TextView countryView = (TextView) convertView.findViewById(R.id.txtCountry);
			
			// The collapsed view puts four override marks where the dropdown puts one.
			countryView.setText(country.name + " \u202d\u202d\u202d\u202d (+" + country.callingCode + ")");
			Utils.setAssetImage(getContext(), flagView, country.flagUrl);
		}

		return convertView;
	}

}
