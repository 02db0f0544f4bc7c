package net.sylevo.whocalls;

import java.util.List;

import net.sylevo.whocalls.country.Country;

class SplashDataLoadTask extends SplashLoadTask
{
    final SplashScreen screen;

    SplashDataLoadTask(SplashScreen screen) {
        super(screen);
        this.screen = screen;
    }

    @Override
    protected void onPostExecute(Object result)
    {
        // The raw AsyncTask result is the country list that loadCountries returns.
        onCountriesLoaded((List) result);
    }

    protected void onPreExecute()
    {
        super.onPreExecute();
        screen.statusText.setText(screen.getString(R.string.loadingData));
    }

    /**
     * super.onPostExecute is AsyncTask's own method, because SplashLoadTask does not override it.
     */
    protected void onCountriesLoaded(List<Country> result)
    {
        super.onPostExecute(result);
        screen.openMainActivity();
    }
}
