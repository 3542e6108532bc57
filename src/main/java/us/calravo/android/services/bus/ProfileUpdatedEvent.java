/*
 * Event carrying the Profile passed to its constructor. The reference is stored and returned as
 * is, with no copy or null check.
 */
package us.calravo.android.services.bus;

import us.calravo.android.models.Profile;

public class ProfileUpdatedEvent {
    private final Profile profile;

    public ProfileUpdatedEvent(Profile profile) {
        this.profile = profile;
    }

    public Profile getProfile() {
        return profile;
    }

}
