/*
 * Plain holder for a device contact's photo URI, display name and raw contact id.
 */
package net.sylevo.whocalls.model;

import android.net.Uri;

/**
 * ContactRecord passes rawContactId on as the local raw contact id.
 */
public class LocalContact {
    public Uri photoUri;
    public String displayName;
    public long rawContactId;
}
