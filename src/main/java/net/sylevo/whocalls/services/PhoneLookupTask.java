/*
 * Runs a contact lookup for a call's number and reports its progress through the owning
 * PhoneCallOverlay. Before the search starts, the overlay shows a searching state for the country.
 * When matches arrive, the search view is hidden, the matches are cached under the normalized
 * number, a notification is built from them and the call is logged. No matches, a timeout, an I/O
 * error, a failure or an unauthorized reply each replace the searching text with a message. The
 * last four also post a helper that runs five seconds later.
 */
package net.sylevo.whocalls.services;

import android.content.Context;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

import net.sylevo.whocalls.R;
import net.sylevo.whocalls.country.Country;
import net.sylevo.whocalls.finders.match;
import net.sylevo.whocalls.lookup.ContactLookupTask;

class PhoneLookupTask extends ContactLookupTask {

	final PhoneCallOverlay owner;
	final Country country;
    final String contactNumber;
    final String normalizedNumber;

    /**
     * Create a new contact lookup task
     * @param phoneCallOverlay The owner
     * @param context The context
     * @param country The country which the number belongs to
     * @param normalizedNumber The number the matches are cached under
     * @param contactNumber The number shown in the notification title
     */
	PhoneLookupTask(PhoneCallOverlay phoneCallOverlay,
                    Context context,
                    int searchType,
                    int dialCode,
                    long number,
                    String email,
                    String countryCode,
                    Country country,
                    String normalizedNumber,
                    String contactNumber) {

        // The base task searches with the dial code and national number, while normalizedNumber
        // is kept as the cache key.
        super(context, searchType, dialCode, number, email, countryCode);

        owner = phoneCallOverlay;
		this.country = country;
        this.contactNumber = contactNumber;
        this.normalizedNumber = normalizedNumber;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		owner.showSearching(country);
	}


    @Override
    public void onResult(List<match> results) {
        super.onResult(results);

        // A null result list takes the no-matches branch, the same as an empty one.
        if (results != null && results.size() > 0) {

            owner.hideSearch();

            try {
                // Blocks the calling thread for 800 ms between hiding the search view and caching.
                // An interrupt is only printed, and the caching, notification and logging still
                // run.
                Thread.sleep(800);
            }
            catch (InterruptedException e) {
                e.printStackTrace();
            }

            owner.cacheMatches(results, country, this.normalizedNumber);

            // Only the first match supplies the notification title and the logged call details.
            // The text gives the count of all matches: for 3 matches it reads "3 " followed by the
            // match note string.
            match m = results.get(0);

            //show notification
            owner.showNotification(contactNumber + " - " + m.name,
                    String.valueOf(results.size())
                            + " " + owner.owner.getString(R.string.valNotificationMatchNote),
                    new ArrayList<match>(results));

            //log the call
            owner.logCall(m.name, m.photo, m.link, m.source);
        }
        else {
            owner.updateSearching(owner.owner.getString(R.string.valNoMatchesFound));
        }
    }

    @Override
    public void onTimeout() {
        super.onTimeout();
        owner.updateSearching(owner.owner.getString(R.string.sorryConnectionTimedOut));
        // A no-argument Handler posts to the calling thread's Looper, so the helper, which
        // receives this task, runs there after 5 * 1000 = 5000 ms.
        new Handler().postDelayed(new HideSearchAfterTimeout(this), 5 * 1000);
    }

    @Override
    public void onIoError() {
        super.onIoError();
        owner.updateSearching(owner.owner.getString(R.string.sorryErrorConnectingToServer));
        new Handler().postDelayed(new HideSearchAfterError(this), 5 * 1000);
    }

    @Override
    public void onFailure() {
        super.onFailure();
        owner.updateSearching(owner.owner.getString(R.string.sorrySomethingWentWrongWhileSearching));
        new Handler().postDelayed(new HideSearchAfterFailure(this), 5 * 1000);
    }

    @Override
    public void onUnauthorized() {
        super.onUnauthorized();
        owner.updateSearching(owner.owner.getString(R.string.couldNotVerifyRestartApp));
        new Handler().postDelayed(new HideSearchAfterVerifyFailure(this), 5 * 1000);
    }
}
