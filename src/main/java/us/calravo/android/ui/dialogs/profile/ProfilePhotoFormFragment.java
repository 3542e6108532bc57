/*
 * Profile photo page that shows the current or newly picked photo and starts the injected
 * ProfileImageUploadFlow when the photo or its label is tapped. The flow reports progress through
 * a listener set in onAttach. State changes go to updateState, which rewrites the label, spinner
 * and image. A local image URI is shown at once and kept until the UPDATED state clears it. The
 * state and the local URI live in fields, so onCreateView can restore the display when the view is
 * recreated.
 */
package us.calravo.android.ui.dialogs.profile;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

import java.io.File;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.databinding.FragmentProfilePhotoFormBinding;
import us.calravo.android.models.Image;
import us.calravo.android.models.Profile;
import us.calravo.android.services.ProfileImageUploadFlow;
import us.calravo.android.services.ProfileImageUploadFlowListener;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.ui.yappcore.YappCoreActivity;
import us.calravo.android.util.ExifUtils;

public class ProfilePhotoFormFragment extends Fragment {

    @Inject
    ProfileImageUploadFlow profileImageUploadFlow;

    /**
     * Starts at INITIAL, which onCreateView resolves to EMPTY or IDLE depending on whether the
     * profile has an image.
     */
    private ProfileImageUploadFlow.StateEnum state = ProfileImageUploadFlow.StateEnum.INITIAL;
    private TextView label;

    @Inject
    ImageLoader mImageLoader;
    private NetworkImageView networkProfilePhoto;
    private ImageView imageView;
    private Profile profile;
    private View activityProgress;
    private Uri localImageUri;

    public static ProfilePhotoFormFragment newInstance(Profile profile) {
        ProfilePhotoFormFragment fragment = new ProfilePhotoFormFragment();
        fragment.setProfile(profile);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentProfilePhotoFormBinding binding = FragmentProfilePhotoFormBinding.inflate(inflater,
                container, false);
        binding.setFragment(this);
        View root = binding.getRoot();
        this.label = root.findViewById(R.id.profile_edit_photo_label);
        this.networkProfilePhoto = root.findViewById(R.id.profile_edit_photo_network_image_view);
        this.imageView = root.findViewById(R.id.profile_edit_photo_image_view);
        this.activityProgress = root.findViewById(R.id.profile_edit_photo_activity_progress);

        // Restore state if we're recycling a view

        if (this.state == ProfileImageUploadFlow.StateEnum.EMPTY && profile.getImage() != null) {
            // An EMPTY page whose profile has since gained an image moves to IDLE.
            this.updateState(ProfileImageUploadFlow.StateEnum.IDLE);
        } else if (this.state == ProfileImageUploadFlow.StateEnum.IDLE) {
            this.updateState(ProfileImageUploadFlow.StateEnum.IDLE);
        } else if (this.state == ProfileImageUploadFlow.StateEnum.INITIAL) {
            // On first creation, no profile image gives EMPTY and an existing one gives IDLE. Any
            // in-progress state, such as UPLOADING, is redrawn as it is.
            this.updateState(profile.getImage() == null ?
                    ProfileImageUploadFlow.StateEnum.EMPTY :
                    ProfileImageUploadFlow.StateEnum.IDLE);
        } else {
            this.updateState(this.state);
        }

        // Runs after updateState so that a picked local photo overrides the network photo that
        // IDLE shows; during UPLOADING, for instance, the picked image stays visible.
        if (this.localImageUri != null) {
            this.showPhoto(this.localImageUri);
        } else if (profile.getImage() != null) {
            this.showPhoto(profile.getImage());
        }

        this.networkProfilePhoto.setOnClickListener(v -> beginUploadFlow());
        this.imageView.setOnClickListener(v -> beginUploadFlow());
        this.label.setOnClickListener(v -> beginUploadFlow());

        return root;
    }

    private void beginUploadFlow() {
        // A flow failure is logged and reported in a generic dialog; returning null lets the
        // resulting future complete normally.
        profileImageUploadFlow.begin().exceptionally(e -> {
            Timber.e(e, "ProfileImageUploadFlow failed");
            new SimpleDialog("Something went wrong").show();
            return null;
        });
    }

    /**
     * Hides the soft keyboard when this page becomes visible, using both the fragment's window
     * token and the focused view's token. A missing view or no focused view throws, and the
     * exception is only logged.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(isFragmentVisible);
        if (isFragmentVisible) {
            // Dismiss the keyboard
            try {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(this.getView().getWindowToken(), 0);
                imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
            } catch (Exception e) {
                Timber.e(e, "Error in setUserVisibleHint");
            }
        }
    }

    /**
     * Injects before super.onAttach so the upload flow exists when its listener is set just after.
     * The remote URI and image id callbacks are ignored. The host must be a YappCoreActivity.
     */
    @Override
    public void onAttach(Context context) {
        ((YappCoreActivity)context).getActivityComponent().inject(this);
        super.onAttach(context);

        profileImageUploadFlow.setListener(new ProfileImageUploadFlowListener() {
            @Override
            public void onStateChange(ProfileImageUploadFlow.StateEnum state) {
                updateState(state);
            }

            @Override
            public void onLocalImageUriAvailable(Uri uri) {
                localImageUri = uri;
                showPhoto(uri);
            }

            @Override
            public void onRemoteImageUriAvailable(Uri uri) {
            }

            @Override
            public void onImageIdAvailable(String imageId) {
            }
        });
    }

    /**
     * Maps each flow state to label text and spinner visibility, then records the state for view
     * recreation. UPDATED also drops the local URI, so a later recreation shows the profile's
     * stored image instead.
     */
    private void updateState(ProfileImageUploadFlow.StateEnum state) {
        switch (state) {
            case EMPTY:
                label.setText("Tap to add a photo");
                showCloudUploadIcon();
                break;
            case IDLE:
                label.setText("Tap to change photo");
                showPhoto(profile.getImage());
                break;
            case UPLOADING:
                label.setText("Uploading...");
                activityProgress.setVisibility(View.VISIBLE);
                break;
            case UPLOAD_FAILED:
                label.setText("Upload failed.");
                activityProgress.setVisibility(View.GONE);
                break;
            case SAVING_IMAGE:
                label.setText("Updating...");
                activityProgress.setVisibility(View.VISIBLE);
                break;
            case SAVE_FAILED:
                label.setText("Failed to save image.");
                activityProgress.setVisibility(View.GONE);
                break;
            case FAILED_FOR_UNKNOWN_REASON:
                label.setText("Something went wrong.");
                activityProgress.setVisibility(View.GONE);
                break;
            case UPDATED:
                label.setText("Updated.");
                activityProgress.setVisibility(View.GONE);
                this.localImageUri = null;
                break;
        }

        this.state = state;
    }

    /**
     * Switches to the network view and loads the image's thumbnail URL through the injected Volley
     * ImageLoader, fitted inside the view.
     */
    private void showPhoto(Image image){
        this.imageView.setVisibility(View.GONE);
        this.networkProfilePhoto.setVisibility(View.VISIBLE);
        this.networkProfilePhoto.setImageUrl(image.getThumbUrl(), this.mImageLoader);
        this.networkProfilePhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    /**
     * Shows a local image cropped to fill, rotated by whatever ExifUtils reports for the file at
     * the URI's path.
     */
    private void showPhoto(Uri photoUri) {
        this.networkProfilePhoto.setVisibility(View.GONE);
        this.imageView.setVisibility(View.VISIBLE);
        this.imageView.setImageURI(photoUri);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        int rotation = ExifUtils.getExifRotation(new File(photoUri.getPath()));
        this.imageView.setRotation(rotation);
    }

    private void showCloudUploadIcon() {
        this.imageView.setVisibility(View.VISIBLE);
        this.networkProfilePhoto.setVisibility(View.GONE);
        this.imageView.setImageResource(R.drawable.cloud_photo);
        this.imageView.setScaleType(ImageView.ScaleType.CENTER);
        // Resets the rotation, because the same ImageView may have been rotated for a local photo.
        this.imageView.setRotation(0);
    }

    /**
     * Returns an already completed future, so a caller waiting on this page proceeds at once.
     */
    public CompletableFuture<Void> waitUntilComplete() {
        return CompletableFuture.completedFuture(null);
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
