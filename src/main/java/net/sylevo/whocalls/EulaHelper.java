package net.sylevo.whocalls;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.SharedPreferences;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class EulaHelper
{
    /**
     * Returns true when acceptance is already stored, so the caller may go on. Otherwise it shows
     * the dialog and returns false, and the flow continues only from EulaAcceptListener.
     */
    static boolean shouldShowEula(Activity activity)
    {
        SharedPreferences preferences = activity.getSharedPreferences("eula", Activity.MODE_PRIVATE);

        if (!preferences.getBoolean("eula.accepted", false))
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(R.string.eula_title);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.eula_accept, new EulaAcceptListener(preferences, activity));
            builder.setNegativeButton(R.string.eula_refuse, new EulaRefuseListener(activity));
            builder.setOnCancelListener(new EulaCancelListener(activity));
            builder.setMessage(loadEulaText(activity));
            builder.create().show();
            return false;
        }
        else
        {
            return true;
        }
    }

    static void acceptEula(SharedPreferences preferences)
    {
        // commit writes synchronously, so the flag is saved before the accept listener moves on.
        preferences.edit().putBoolean("eula.accepted", true).commit();
    }

    static void refuseEula(Activity activity)
    {
        activity.finish();
    }

    /**
     * Reads the asset line by line and appends '\n' after each line, so "a\r\nb" becomes "a\nb\n".
     * Any IOException, including a missing asset, yields an empty message.
     */
    private static CharSequence loadEulaText(Activity activity)
    {
        String response;
        BufferedReader in = null;
        try
        {
            InputStream inputStream = activity.getAssets().open("EULA");
            in = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder buffer = new StringBuilder();
            String line;
            while ((line = in.readLine()) != null)
            {
                buffer.append(line).append('\n');
            }
            response = buffer.toString();
        }
        catch (IOException e)
        {
            response = "";
        }
        finally
        {
            // in is still null when opening the asset failed, and closeQuietly skips a null
            // reference.
            closeQuietly(in);
        }
        return response;
    }

    private static void closeQuietly(Closeable closeable)
    {
        try
        {
            if (closeable != null)
            {
                closeable.close();
            }
        }
        catch (IOException e)
        {
            // Ignore
        }
    }
}
