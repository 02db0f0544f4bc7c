/*
 * Parcelable creator for match objects: unparcelling goes through match's Parcel constructor, and
 * the untyped interface methods delegate to the typed createMatch and createMatchArray.
 */
package net.sylevo.whocalls.finders;

import android.os.Parcel;
import android.os.Parcelable;

final class MatchCreator implements Parcelable.Creator {

    @Override
    public Object createFromParcel(final Parcel parcel) {
        return createMatch(parcel);
    }

    @Override
    public Object[] newArray(final int size) {
        return createMatchArray(size);
    }

    public match
    createMatch(final Parcel parcel) {
        return new match(parcel);
    }

    public match[] createMatchArray(final int size) {
        return (new match[size]);
    }

}
