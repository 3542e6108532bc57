package us.calravo.android.models;

/**
 * Instances of this class each represent one round of editing of a Profile.
 *
 * <p>Call {@link #next()} to get a new instance representing the next round of editing.</p>
 *
 */
public class ProfileEditingSession {

    /**
     * Fixed at construction; each round is a new object, so earlier instances never change.
     */
    private final int counter;

    public ProfileEditingSession() {
        counter = 0;
    }

    private ProfileEditingSession(int counter) {
        this.counter = counter;
    }

    /**
     * Get a new instance of ProfileEditingSession based on
     * this one.
     *
     * @return a new instance of ProfileEditingSession, based
     *          on this one.
     */
    public ProfileEditingSession next() {
        // next() leaves this instance as it is; rounds are only distinguished by the counter
        // value.
        return new ProfileEditingSession(counter + 1);
    }
}
