/*
 * Profile info form page that only inflates its data-binding layout and hands it the profile, with
 * no validation or listeners of its own. The profile must be set through newInstance or setProfile
 * before onCreateView runs, since the binding receives whatever the field holds at that point.
 */
package us.calravo.android.ui.dialogs.profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import us.calravo.android.databinding.FragmentProfileInfoFormBinding;
import us.calravo.android.models.Profile;

public class ProfileInfoFormFragment extends Fragment {

    private Profile profile;

    public static ProfileInfoFormFragment newInstance(Profile profile) {
        ProfileInfoFormFragment fragment = new ProfileInfoFormFragment();
        fragment.setProfile(profile);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        FragmentProfileInfoFormBinding binding = FragmentProfileInfoFormBinding.inflate(inflater,
                container, false);
        binding.setProfile(profile);

        return binding.getRoot();
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }
}
