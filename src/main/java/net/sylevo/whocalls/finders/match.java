/*
 * Holds seven public string fields, any of which may be null; Parcel's readString and writeString
 * carry nulls through. The Parcel constructor and writeToParcel must list the fields in the same
 * order (name, email, number, jobTitle, photo, source, link). Otherwise values land in the wrong
 * fields after a round trip, so a new field must go at the same place in both.
 */
package net.sylevo.whocalls.finders;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import net.sylevo.whocalls.country.Country;
import net.sylevo.whocalls.country.CountryList;

/**
 * One lookup result. It travels in Bundles (ResultsFragment "results") and in the caller-ID
 * notification, so it is Parcelable; MatchCreator reads it back in the order writeToParcel writes.
 */
public class match implements Parcelable {

    /**
     * Android finds this field by the name CREATOR when it rebuilds matches, for example for
     * getParcelableArrayListExtra in Details.
     */
    public static final Parcelable.Creator CREATOR = new MatchCreator();

    public String name;
    public String email;
    public String number;
    public String jobTitle;
    public String photo;
    public String source;
    public String link;

    public match() {
    }

    public match(Parcel parcel) {
        name = parcel.readString();
        email = parcel.readString();
        number = parcel.readString();
        jobTitle = parcel.readString();
        photo = parcel.readString();
        source = parcel.readString();
        link = parcel.readString();
    }

    /**
     * The country of the match's number, or null when the number does not parse.
     */
    public Country getCountry(Context context) {
        return CountryList.getByPhone(number, context);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeString(email);
        parcel.writeString(number);
        parcel.writeString(jobTitle);
        parcel.writeString(photo);
        parcel.writeString(source);
        parcel.writeString(link);
    }
}
