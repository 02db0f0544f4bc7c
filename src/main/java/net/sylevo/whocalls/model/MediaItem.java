package net.sylevo.whocalls.model;

import android.net.Uri;

/**
 * ContactRecord passes id on as the local contact id.
 */
public class MediaItem {
    public Uri uri;
    public String name;
    public long id;
}
