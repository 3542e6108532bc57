/*
 * Keeps the current user's default profile in memory, mirrors it as a record in a JSON:API record
 * cache, and links it to images held in an image store. An instance built through the injected
 * constructor starts a refresh at once, and initialize() then restores the profile from the cached
 * record. refresh() fetches the profile by the id from CurrentUserInfo on the background executor
 * and merges the reply on the UI-thread executor through load(). Editing is tracked by a session
 * token. beginEditingSession refreshes and copies the profile, and endEditingSession either
 * discards the copy or uploads it, reloads the server reply and drops an image that was replaced.
 */
package us.calravo.android.data;

import java.io.IOException;
import java.util.concurrent.Executor;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Inject;
import javax.inject.Singleton;

import timber.log.Timber;

import us.calravo.android.api.ProfileApiGateway;
import us.calravo.android.dagger.ForBackground;
import us.calravo.android.dagger.ForUIThread;
import us.calravo.android.models.Image;
import us.calravo.android.models.Profile;
import us.calravo.android.models.ProfileEditingSession;

@Singleton
public class ProfileStore {

    /**
     * Null until initialize finds a cached record or load() receives a profile, and null again
     * after reset().
     */
    private Profile defaultProfile;

    /**
     * Replaced on every refresh() call, so getLastRefreshFuture only ever reports the newest
     * refresh.
     */
    private CompletableFuture<ProfileStore> lastRefreshFuture;

    private JSONAPISerializer jsonApiSerializer;
    private final ProfileApiGateway apiGateway;
    private final CurrentUserInfo currentUserInfo;
    private final ImageStore imageStore;
    private final JSONAPIRecordCache jsonapiRecordCache;
    /**
     * Replaced through next() whenever an editing session begins, is discarded or saves
     * successfully; isCurrent compares against it by identity.
     */
    private ProfileEditingSession currentSession;
    private final Executor uiThreadExecutor;
    private final Executor backgroundExecutor;
    /**
     * Working copy made by beginEditingSession, so edits never touch defaultProfile until the
     * server accepts them; cleared when the session ends and put back if a save fails.
     */
    private Profile defaultProfileForEditing;

    @Inject
    public ProfileStore(final JSONAPISerializer jsonApiSerializer,
                        final ProfileApiGateway apiGateway,
                        final CurrentUserInfo currentUserInfo,
                        final ImageStore imageStore,
                        final JSONAPIRecordCache jsonapiRecordCache,
                        @ForUIThread final Executor uiThreadExecutor,
                        @ForBackground final Executor backgroundExecutor) {
        // Passes true, so every injected instance begins a network refresh during construction.
        this(jsonApiSerializer, apiGateway, currentUserInfo, imageStore, jsonapiRecordCache, uiThreadExecutor, backgroundExecutor, Boolean.valueOf(true));
    }

    public ProfileStore(final JSONAPISerializer jsonApiSerializer,
                        final ProfileApiGateway apiGateway,
                        final CurrentUserInfo currentUserInfo,
                        final ImageStore imageStore,
                        final JSONAPIRecordCache jsonapiRecordCache,
                        final Executor uiThreadExecutor,
                        final Executor backgroundExecutor,
                        final Boolean refreshOnCreate) {
        this.jsonApiSerializer = jsonApiSerializer;
        this.apiGateway = apiGateway;
        this.currentUserInfo = currentUserInfo;
        this.imageStore = imageStore;
        this.jsonapiRecordCache = jsonapiRecordCache;
        this.currentSession = new ProfileEditingSession();
        this.uiThreadExecutor = uiThreadExecutor;
        this.backgroundExecutor = backgroundExecutor;

        if (refreshOnCreate) {
            this.refresh();
        }
    }

    public ProfileStore(final JSONAPISerializer jsonApiSerializer,
                        final ProfileApiGateway apiGateway,
                        final CurrentUserInfo currentUserInfo,
                        final ImageStore imageStore,
                        final JSONAPIRecordCache jsonapiRecordCache,
                        final Executor uiThreadExecutor,
                        final Executor backgroundExecutor,
                        final Profile defaultProfile) {
        // Passes false so no fetch starts; the given profile is assigned only after the delegated
        // constructor returns, so it simply becomes the starting profile.
        this(jsonApiSerializer, apiGateway, currentUserInfo, imageStore, jsonapiRecordCache, uiThreadExecutor, backgroundExecutor, Boolean.valueOf(false));
        this.defaultProfile = defaultProfile;
    }

    @Inject
    public void initialize() {
        // Without a default profile id, or without a cached record for it, defaultProfile is left
        // as it was.
        final String defaultProfileId = this.currentUserInfo.getDefaultProfileId();
        if (defaultProfileId == null) {
            return;
        }

        final String jsonApiRecord = this.jsonapiRecordCache.getRecord(null, "profile", defaultProfileId);
        if (jsonApiRecord == null) {
            return;
        }

        try {
            this.defaultProfile = (Profile) this.jsonApiSerializer.deserializeFromOrbitRecord(jsonApiRecord);
        } catch (final IOException exception) {
            // A record that cannot be deserialized is only logged, so the store stays empty until
            // a refresh loads the profile.
            Timber.w(exception, "Error deserializing profile json to Profile");
        }
    }

    public CompletableFuture<ProfileStore> getLastRefreshFuture() {
        // Before any refresh() has run, callers get a future already failed with
        // ProfileStoreNotYetRefreshedException rather than null.
        if (this.lastRefreshFuture == null) {
            return CompletableFuture.failedFuture(new ProfileStoreNotYetRefreshedException());
        }

        return this.lastRefreshFuture;
    }

    public Profile getDefaultProfile() {
        return this.defaultProfile;
    }

    public CompletableFuture<ProfileStore> refresh() {
        final CompletableFuture<ProfileStore> completableFuture = new CompletableFuture<>();
        // Stored before the early return, so a refresh with no profile id is still visible through
        // getLastRefreshFuture.
        this.lastRefreshFuture = completableFuture;

        final String defaultProfileId = this.currentUserInfo.getDefaultProfileId();

        if (defaultProfileId == null) {
            // No id to fetch: the future completes at once with this, and defaultProfile is
            // unchanged.
            completableFuture.complete(this);
            return completableFuture;
        }

        // fetch on the background executor, deserialize on the UI thread
        CompletableFuture.completedFuture(defaultProfileId).thenComposeAsync(id -> this.apiGateway.getProfileById(id), this.backgroundExecutor).thenApplyAsync((serializedProfile) -> {
            try {
                this.load(serializedProfile);
            } catch (final IOException exception) {
                // load(String) deserializes before changing any state, so a bad reply fails the
                // refresh and leaves defaultProfile as it was.
                return completableFuture.completeExceptionally(exception);
            }
            return completableFuture.complete(this);
        }, this.uiThreadExecutor).handleAsync((completed, exception) -> {
            if (exception != null) {
                return completableFuture.completeExceptionally(exception);
            }
            return completed;
        }, this.uiThreadExecutor);

        return completableFuture;
    }

    public CompletableFuture<ProfileStore> beginEditingSession() {
        // The token is advanced before the refresh, so isCurrent already reports false for the
        // previous session while the fetch runs.
        this.currentSession = this.currentSession.next();

        return this.refresh().thenCompose((profile) -> {
            // Runs only after a successful refresh; a failed refresh skips this stage, so no
            // editing copy is made.
            if (this.defaultProfile == null) {
                return CompletableFuture.failedFuture(new NullDefaultProfileException());
            }

            this.defaultProfileForEditing = this.defaultProfile.copy();

            return CompletableFuture.completedFuture(profile);
        });
    }

    public ProfileEditingSession getCurrentSession() {
        return currentSession;
    }

    public boolean isCurrent(final ProfileEditingSession session) {
        return this.currentSession == session;
    }

    public Profile getDefaultProfileForEditing() {
        return this.defaultProfileForEditing;
    }

    public CompletableFuture<ProfileStore> endEditingSession(boolean save) {
        final CompletableFuture<ProfileStore> toReturn;

        if (!save) {
            this.currentSession = this.currentSession.next();
            this.defaultProfileForEditing = null;
            return CompletableFuture.completedFuture(this);
        }

        // The copy made by beginEditingSession; the editing copy field is cleared below, so this
        // local is what the failure handler restores.
        final Profile profile = this.defaultProfileForEditing;

        // done on the calling thread; load puts the image into the store even if the profile save fails
        if (profile.getImage() != null) {
            this.imageStore.load(profile.getImage());
        }

        // Captured before the upload, so after the reply is loaded it can be compared with the
        // saved profile's image id.
        final Image imageToDealloc = this.defaultProfile.getImage();
        this.defaultProfileForEditing = null;

        // The upload runs on the background executor; the thenCompose stage runs on whichever
        // thread completes the gateway's future.
        toReturn = CompletableFuture.completedFuture(profile).thenComposeAsync(x -> this.apiGateway.updateProfile(profile.getId(), this.jsonApiSerializer.serializeFromModelToJSONAPI(profile)), this.backgroundExecutor).thenCompose((json) -> {
            try {
                // Besides merging the reply into defaultProfile and the record cache, load() can
                // itself remove the old image when the image ids differ.
                final Profile updatedProfile = this.load(json);

                final Image imageToRemove;

                // NOTE: done only after the profile is saved, so if the profile save fails the original profile image is kept.
                if (imageToDealloc != null && (updatedProfile.getImageId() == null || !imageToDealloc.getId().equals(updatedProfile.getImageId()))) {
                    // Example: old image "a" and saved image id "b" means "a" is removed; a saved
                    // profile with no image id also removes "a"; the same id keeps it.
                    imageToRemove = imageToDealloc;
                } else {
                    imageToRemove = null;
                }

                if (imageToRemove != null) {
                    this.imageStore.removeModel(imageToRemove.getId());
                }

                // Only a successful save advances the session, so after a failure the same session
                // stays current with its copy restored.
                this.currentSession = this.currentSession.next();

                return CompletableFuture.completedFuture(this);
            } catch (final IOException exception) {
                exception.printStackTrace();
                // A reply that cannot be deserialized fails the returned future, and that failure
                // triggers the restore below.
                return CompletableFuture.failedFuture(exception);
            }
        });

        // Runs for any failure in the chain, putting the working copy back so the edit can be
        // retried; the future returned by exceptionally() is not used.
        toReturn.exceptionally((exception) -> {
            this.defaultProfileForEditing = profile;
            return null;
        });

        return toReturn;
    }

    /**
     * Does nothing when no profile is loaded; otherwise it drops the cached record, the profile
     * and its image, and leaves the editing session alone.
     */
    public void reset() {
        if (this.defaultProfile == null) {
            return;
        }

        // Read before defaultProfile is set to null, because it is needed afterwards to remove the
        // image.
        final String defaultImageId = this.defaultProfile.getImageId();

        this.jsonapiRecordCache.removeRecord(null, "profile", this.defaultProfile.getId());
        this.defaultProfile = null;

        if (defaultImageId != null) {
            this.imageStore.removeModel(defaultImageId);
        }
    }

    public Profile load(final String profileJson) throws IOException {
        return this.load((Profile) this.jsonApiSerializer.deserializeFromJSONAPI(profileJson));
    }

    /**
     * An embedded image is put into the image store; if only a relationship id is present, the
     * image is looked up in the store by that id and attached.
     */
    public Profile load(final Profile incomingProfile) {
        if (incomingProfile.getImage() != null) {
            this.imageStore.load(incomingProfile.getImage());
        } else if (incomingProfile.getImageIdFromImageRelationship() != null) {
            incomingProfile.setImage(this.imageStore.getImageById(incomingProfile.getImageIdFromImageRelationship()));
        }

        // The cache receives the incoming profile before the merge, so the stored record matches
        // what arrived.
        this.jsonapiRecordCache.setRecord(null, "profile", incomingProfile.getId(), this.jsonApiSerializer.serializeFromModelToOrbitRecord(incomingProfile));

        final Profile toReturn;

        // copy incoming onto existing.
        if (this.defaultProfile != null) {

            // The old image is removed whenever the incoming image id differs, including when the
            // incoming one is null, since equals(null) is false.
            if (this.defaultProfile.getImageId() != null && !this.defaultProfile.getImageId().equals(incomingProfile.getImageId())) {
                this.imageStore.removeModel(this.defaultProfile.getImageId());
            }

            // Same id: fields are merged into the existing object, so holders of defaultProfile
            // see the update and that object is returned. Different id: the incoming profile
            // replaces it.
            if (incomingProfile.getId().equals(this.defaultProfile.getId())) {
                this.defaultProfile.applyPropertiesAndRelationshipsFrom(incomingProfile);
                toReturn = this.defaultProfile;
            } else {
                toReturn = incomingProfile;
                this.defaultProfile = incomingProfile;
            }
        } else {
            toReturn = incomingProfile;
            this.defaultProfile = incomingProfile;
        }

        return toReturn;
    }

    /**
     * Returns the loaded profile at once; otherwise it refreshes, and handle() turns any failure
     * into whatever defaultProfile is then, which may be null, so this future does not fail.
     */
    public CompletableFuture<Profile> tryEnsureLoaded() {
        final Profile defaultProfile = this.getDefaultProfile();

        if (defaultProfile != null) {
            return CompletableFuture.completedFuture(defaultProfile);
        }

        return this.refresh().thenCompose((profileStore) -> {
            return CompletableFuture.completedFuture(this.getDefaultProfile());
        }).handle((ignoredResult, exception) -> {
            return this.getDefaultProfile();
        });
    }

    /**
     * Inner failure markers used only inside this class.
     */
    private class ProfileStoreNotYetRefreshedException extends RuntimeException {
    }

    private class NullDefaultProfileException extends RuntimeException {
    }
}
