/*
 * Result of a profile image run. canceled() sets the flag, and a saved image yields a plain
 * instance.
 */
package us.calravo.android.services;

public class ProfileImageUploadFlowResult {
    public Boolean canceled = false;

    public static ProfileImageUploadFlowResult canceled() {
        ProfileImageUploadFlowResult result = new ProfileImageUploadFlowResult();
        result.canceled = true;
        return result;
    }
}
