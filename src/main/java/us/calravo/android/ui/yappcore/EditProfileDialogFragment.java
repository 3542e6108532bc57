/*
 * Full-screen dialog that edits the store's default profile across four tabbed form pages, then
 * commits or discards an editing session on the store. Attaching injects the store and serializer
 * from the host activity's component and takes that activity as the listener. Creating the view
 * opens the session; once it completes, any pending profileDataToShow is merged into the editable
 * profile and only then are the pager and tabs built. Save validates the contact and links pages,
 * waits for the photo page, commits the session and notifies the listener, while back or the
 * toolbar's navigation icon discards the session.
 */
package us.calravo.android.ui.yappcore;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import bolts.Task;

import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import java9.util.concurrent.CompletableFuture;

import javax.inject.Inject;

import org.json.JSONObject;

import timber.log.Timber;

import us.calravo.android.R;
import us.calravo.android.data.JSONAPISerializer;
import us.calravo.android.data.ProfileStore;
import us.calravo.android.models.Profile;
import us.calravo.android.ui.dialogs.SimpleDialog;
import us.calravo.android.ui.dialogs.profile.ProfileContactFormFragment;
import us.calravo.android.ui.dialogs.profile.ProfileInfoFormFragment;
import us.calravo.android.ui.dialogs.profile.ProfileLinksFormFragment;
import us.calravo.android.ui.dialogs.profile.ProfilePhotoFormFragment;

public class EditProfileDialogFragment extends AppCompatDialogFragment {
    /**
     * Set from the host activity in onAttach; it hears a confirm after a successful save and a
     * dismiss after a discard.
     */
    private EditProfileDialogListener listener;
    /**
     * Pager positions used by the adapter's getItem and by the save path to jump to a page; each
     * tab is selected by the same position.
     */
    private static final int INFO_ITEM_INDEX = 0;
    private static final int PHOTO_ITEM_INDEX = 1;
    private static final int CONTACT_ITEM_INDEX = 2;
    private static final int LINKS_ITEM_INDEX = 3;

    private TabLayout tabLayout;
    private ViewPager viewPager;
    private ProfileEditingPagerAdapter pagerAdapter;
    /**
     * Non-null from the first accepted save click until that save succeeds or fails, which blocks
     * a second save from starting.
     */
    private CompletableFuture<Void> doneFuture;
    /**
     * JSON:API document a caller may set before the view is created; it is merged into the
     * editable profile once, after the session starts, and then cleared.
     */
    public JSONObject profileDataToShow;

    @Inject
    ProfileStore profileStore;
    @Inject
    JSONAPISerializer jsonApiSerializer;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment EditProfileDialogFragment.
     */
    public static EditProfileDialogFragment newInstance() {
        return new EditProfileDialogFragment();
    }

    @Override
    public void onAttach(Context context) {
        ((YappCoreActivity)context).getActivityComponent().inject(this);
        // Injection runs before super.onAttach so the store and serializer are already set; the
        // context has to be a YappCoreActivity.
        super.onAttach(context);

        // The host activity must also implement EditProfileDialogListener, or this cast throws.
        this.listener = (EditProfileDialogListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_edit_profile_dialog, container, false);

        Toolbar toolbar = view.findViewById(R.id.profile_edit_toolbar);
        toolbar.setNavigationOnClickListener(v -> closeWithoutSaving());

        // If the session cannot start, the dialog closes and shows the offline message, and
        // finishViewSetup never runs, so neither the pager nor the save button is wired.
        profileStore.beginEditingSession().handle((ret, error) -> {
            if (error != null) {
                this.dismiss();
                SimpleDialog dialog = new SimpleDialog(getContext(), getResources().getString(R.string.edit_account_offline));
                dialog.show();
                return null;
            }
            JSONObject profileDataToShow = this.profileDataToShow;
            if (profileDataToShow != null) {
                try {
                    // A deserialization failure is only logged, which leaves the editable profile
                    // as the store returned it; the pending data is cleared either way.
                    Profile profile = (Profile) jsonApiSerializer.deserializeFromJSONAPI(profileDataToShow.toString());
                    profileStore.getDefaultProfileForEditing().applyPropertiesAndRelationshipsFrom(profile);
                } catch (IOException e) {
                    Timber.w(e);
                }
                this.profileDataToShow = null;
            }
            // Pages are built only now because each form takes the profile from
            // getDefaultProfileForEditing, which must reflect the started session and any merged
            // data.
            finishViewSetup(view);
            return ret;
        });

        // resize the UI when the soft input is shown while this dialog is open
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        return view;
    }

    private void finishViewSetup(View view) {
        Button saveButton = view.findViewById(R.id.profile_edit_save_button);
        saveButton.setOnClickListener(this::onSaveButtonClicked);

        viewPager = view.findViewById(R.id.view_pager);
        tabLayout = view.findViewById(R.id.tab_layout);
        // The child fragment manager ties the form pages to this dialog's lifecycle.
        pagerAdapter = new ProfileEditingPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // All four pages keep their views, so saving from any tab can validate each form.
        viewPager.setOffscreenPageLimit(3);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

            @Override
            public void onPageSelected(int position) {
                // Keeps the tabs in step when the user swipes; the tab listener below handles the
                // opposite direction.
                tabLayout.getTabAt(position).select();
            }

            @Override
            public void onPageScrollStateChanged(int state) {}
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Validation runs before the doneFuture check, so every click still jumps to a broken page.
     * Contact is checked before links, so with both invalid the contact page is shown first and
     * nothing is saved.
     */
    private void onSaveButtonClicked(View view) {
        if (!pagerAdapter.getProfileContactFormFragment().allFieldsValid()) {
            viewPager.setCurrentItem(CONTACT_ITEM_INDEX);
            pagerAdapter.getProfileContactFormFragment().focusInvalidField();
            return;
        }
        if (!pagerAdapter.getProfileLinksFormFragment().allFieldsValid()) {
            viewPager.setCurrentItem(LINKS_ITEM_INDEX);
            pagerAdapter.getProfileLinksFormFragment().focusInvalidField();
            return;
        }

        if (doneFuture != null) {
            // we already clicked this button at least once
            return;
        }

        // The save chain starts from the photo form's future, so the store commit waits for that
        // form to finish.
        doneFuture = pagerAdapter.getProfilePhotoFormFragment().waitUntilComplete();
        // Only shows the photo tab if the upload takes longer than 400 ms. The timeout applies
        // to a copy, so doneFuture and the save chain keep waiting for the upload.
        doneFuture.copy().orTimeout(400, TimeUnit.MILLISECONDS).handle((ret, error) -> {
            if (error != null && error.getCause() instanceof TimeoutException) {
                // the photo form is still busy, so show it to the user
                viewPager.setCurrentItem(PHOTO_ITEM_INDEX);
            }
            return ret;
        });

        // The commit (true keeps the edits) runs on the background executor; the next stage moves
        // to the UI thread to dismiss the dialog and notify the listener.
        doneFuture.thenComposeAsync((v) -> {
            return profileStore.endEditingSession(true);
        }, Task.BACKGROUND_EXECUTOR)
        .thenApplyAsync(ret -> {
            dismiss();
            listener.onEditorProfileDialogConfirmed(this);
            // Cleared after a save succeeds as well, so the guard does not outlive the save.
            doneFuture = null;
            return ret; // pass the result of the store saving along
        }, Task.UI_THREAD_EXECUTOR)
        .exceptionallyAsync((error) -> {
            doneFuture = null;
            SimpleDialog dialog = new SimpleDialog(getContext(), getResources().getString(R.string.edit_profile_failed_save));
            dialog.show();
            return null; // no meaningful type to return here, we'll just make sure everything is null
        }, Task.UI_THREAD_EXECUTOR);
    }

    private void closeWithoutSaving() {
        // The dialog closes at once; the listener hears about it only after the store ends the
        // session, on the UI thread, and whether discarding succeeded or failed.
        dismiss();
        profileStore.endEditingSession(false)
                .handleAsync((ret, error) -> {
                    listener.onEditorProfileDialogDismissed(this);
                    return ret;
                }, Task.UI_THREAD_EXECUTOR);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // for a fullscreen dialog...

        Dialog dialog = new Dialog( getActivity(), getTheme() ){
            @Override
            public void onBackPressed(){
                closeWithoutSaving();
            }
        };
        RelativeLayout root = new RelativeLayout(getActivity());
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        //creating content view
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView( root );
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        return dialog;
    }

    /**
     * Each form is created at most once per adapter and then kept, so the save path validates and
     * waits on the same instances the pager shows.
     */
    class ProfileEditingPagerAdapter extends FragmentPagerAdapter {
        private ProfileInfoFormFragment profileInfoFormFragment;
        private ProfilePhotoFormFragment profilePhotoFormFragment;
        private ProfileContactFormFragment profileContactFormFragment;
        private ProfileLinksFormFragment profileLinksFormFragment;

        public ProfileEditingPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Matches the four index constants above.
            return 4;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case EditProfileDialogFragment.INFO_ITEM_INDEX:
                    return getProfileInfoFormFragment();
                case EditProfileDialogFragment.PHOTO_ITEM_INDEX:
                    return getProfilePhotoFormFragment();
                case EditProfileDialogFragment.CONTACT_ITEM_INDEX:
                    return getProfileContactFormFragment();
                case EditProfileDialogFragment.LINKS_ITEM_INDEX:
                    return getProfileLinksFormFragment();
            }
            // Reached only for positions outside 0 to 3, which getCount keeps the pager from
            // requesting.
            return null;
        }

        /**
         * The form receives whatever getDefaultProfileForEditing returns at its first call, which
         * comes after the session has started because the adapter is created only in
         * finishViewSetup.
         */
        ProfileInfoFormFragment getProfileInfoFormFragment() {
            if (profileInfoFormFragment == null) {
                profileInfoFormFragment =
                        ProfileInfoFormFragment.newInstance(EditProfileDialogFragment.this.profileStore.getDefaultProfileForEditing());
            }
            return profileInfoFormFragment;
        }

        ProfilePhotoFormFragment getProfilePhotoFormFragment() {
            if (profilePhotoFormFragment == null) {
                profilePhotoFormFragment =
                        ProfilePhotoFormFragment.newInstance(EditProfileDialogFragment.this.profileStore.getDefaultProfileForEditing());
            }
            return profilePhotoFormFragment;
        }

        ProfileContactFormFragment getProfileContactFormFragment() {
            if (profileContactFormFragment == null) {
                profileContactFormFragment =
                        ProfileContactFormFragment.newInstance(EditProfileDialogFragment.this.profileStore.getDefaultProfileForEditing());
            }
            return profileContactFormFragment;
        }

        ProfileLinksFormFragment getProfileLinksFormFragment() {
            if (profileLinksFormFragment == null) {
                profileLinksFormFragment =
                        ProfileLinksFormFragment.newInstance(EditProfileDialogFragment.this.profileStore.getDefaultProfileForEditing());
            }
            return profileLinksFormFragment;
        }
    }

    public interface EditProfileDialogListener {
        void onEditorProfileDialogConfirmed(EditProfileDialogFragment dialog);
        void onEditorProfileDialogDismissed(EditProfileDialogFragment dialog);
    }

    @Override
    public void onDestroyView() {
        // pan the UI again when the soft input is shown
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Undoes the resize mode set in onCreateView before the view is torn down.
        super.onDestroyView();
    }
}
