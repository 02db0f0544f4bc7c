/*
 * Dialog that lets the user pick a country from a filterable list. onCreate inflates the layout
 * and sets the title. It then attaches the text watcher to the filter field and the click listener
 * to the list, and fills the list from CountryList through a CountryAdapter. CountryClickListener
 * reports a tapped row to the listener given to the constructor, then dismisses the dialog.
 */
package net.sylevo.whocalls.views;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextWatcher;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.adapters.CountryAdapter;
import net.sylevo.whocalls.country.CountryList;

public class CountryPickerDialog extends Dialog {

    EditText filterEditText;
    ListView listView;
    CountryAdapter adapter;

    CountrySelectListener listener;
    private android.content.Context context;


    /**
     * Both helpers are created when the dialog is constructed but are only attached to views in
     * bindViews.
     */
    TextWatcher textWatcher = new CountryFilterWatcher(this);

    AdapterView.OnItemClickListener itemClickListener = new CountryClickListener(this);

    public CountryPickerDialog(android.content.Context context, int theme, CountrySelectListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_select_country);

        setTitle(context.getString(R.string.selectCountry));

        bindViews();
        loadCountries();
    }

    /**
     * Bind the text field and list view
     */
    private void bindViews() {
        this.filterEditText = (EditText) findViewById(R.id.txtFilterCountry);
        this.listView = (ListView) findViewById(R.id.lvCountries);

        filterEditText.addTextChangedListener(textWatcher);
        listView.setOnItemClickListener(itemClickListener);
    }

    /**
     * load the countries in list view
     */
    public void loadCountries() {
        adapter = new CountryAdapter(context, R.layout.country_list_item, CountryList.getCountries());
        listView.setAdapter(adapter);
    }

}
