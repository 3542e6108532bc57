/*
 * Holds the url, name and mime type of one pending download as public fields, until clear() sets
 * all three back to null.
 */
package us.calravo.android.services;

import javax.inject.Inject;

public class PendingDownloadService{
    @Inject
    PendingDownloadService() {}

    public String url;
    public String name;
    public String mime;

    public void clear() {
        url = null;
        name = null;
        mime = null;
    }
}
