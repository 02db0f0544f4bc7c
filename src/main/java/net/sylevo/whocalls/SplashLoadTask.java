package net.sylevo.whocalls;

import android.os.AsyncTask;

import java.util.List;

import net.sylevo.whocalls.country.Country;
import net.sylevo.whocalls.country.CountryList;

public class SplashLoadTask extends AsyncTask
{
    final SplashScreen screen;

    public SplashLoadTask(SplashScreen screen)
    {
        this.screen = screen;
    }

    @Override
    protected Object doInBackground(Object[] params)
    {
        // The params are ignored, and loadCountries is called with none.
        return loadCountries();
    }

    protected List<Country> loadCountries(Void... params)
    {
        return CountryList.getCountries();
    }
}
