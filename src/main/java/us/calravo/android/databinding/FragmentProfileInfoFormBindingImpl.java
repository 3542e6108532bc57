/*
 * Runs the two-way binding between a Profile and the six text fields of the info form. setProfile
 * and invalidateAll record what changed as bits in mDirtyFlags and request a rebind. The framework
 * then calls executeBindings, which reads the six profile strings into the fields and, on a full
 * pass, attaches a listener to each field. Each listener works the other way, copying a field's
 * text into the profile bound at that moment through the matching setter. mDirtyFlags is the state
 * shared by these paths, and every access to it locks on this.
 */
package us.calravo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;

import us.calravo.android.R;
import us.calravo.android.models.Profile;

public class FragmentProfileInfoFormBindingImpl extends FragmentProfileInfoFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Every view with an id here is also bound (slots 1 to 6), so no id-only slots exist.
        sViewsWithIds = null;
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentProfileInfoFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 7 covers the root in slot 0 and every slot used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are first name 1, last name 2, title 3, company 4, location 5 and bio 6, while the
     * super constructor takes its fields in another order. So bio reads bindings[6] and title
     * reads bindings[3], and each index must match the slot of the view being passed.
     */
    private FragmentProfileInfoFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Removes the binding tags from the root and the six fields, since the binding now keeps
        // direct references to them.
        this.mboundView0.setTag(null);
        this.profileEditInfoBioField.setTag(null);
        this.profileEditInfoCompanyField.setTag(null);
        this.profileEditInfoFirstNameField.setTag(null);
        this.profileEditInfoLastNameField.setTag(null);
        this.profileEditInfoLocationField.setTag(null);
        this.profileEditInfoTitleField.setTag(null);
        // Records this binding on the root view, so a later lookup for the same view returns this
        // instance.
        setRootTag(root);
        // Requests the first full pass, which fills the six fields and attaches their listeners.
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x2 instead of ORing. A pending 0x1 is lost, but that is harmless
     * because the 0x3 mask in executeBindings still reads the profile when only 0x2 is set.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Reports pending work whenever any dirty bit is set; this layout includes no child bindings.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 2 is accepted, and it is routed to setProfile. Other ids return false with nothing
     * changed, and a value under id 2 that is not a Profile fails the cast.
     */
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (2 == variableId) {
            setProfile((Profile) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * Marks bit 0x1 only, so the next pass rewrites the text without reattaching listeners.
     * notifyPropertyChanged(2) notifies observers of this binding before the rebind is scheduled.
     */
    public void setProfile(@Nullable Profile Profile) {
        this.mProfile = Profile;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    /**
     * With a local field count of 0 nothing is observed, so this always returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking a snapshot and zeroing the flags under the lock means a change made during this
        // pass sets new bits and triggers another pass, rather than being cleared unseen.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileGetFirstName = null;
        java.lang.String profileGetLastName = null;
        java.lang.String profileGetTitle = null;
        java.lang.String profileGetCompany = null;
        java.lang.String profileGetLocation = null;
        java.lang.String profileGetBio = null;
        // A single read of mProfile keeps all six getters on one object, even if setProfile runs
        // during the pass.
        Profile profile = mProfile;

        // Both bits pass this mask. For example, flags 0x3 (setProfile and then invalidateAll
        // before a pass would give 0x2, while 0x1 alone gives 0x1) & 0x3 is nonzero, so the
        // strings are read.
        if ((dirtyFlags & 0x3L) != 0) {



                // When the profile is null, all six strings remain null and are passed to the
                // fields that way.
                if (profile != null) {
                    // read profile.firstName
                    profileGetFirstName = profile.getFirstName();
                    // read profile.lastName
                    profileGetLastName = profile.getLastName();
                    // read profile.title
                    profileGetTitle = profile.getTitle();
                    // read profile.company
                    profileGetCompany = profile.getCompany();
                    // read profile.location
                    profileGetLocation = profile.getLocation();
                    // read profile.bio
                    profileGetBio = profile.getBio();
                }
        }
        // TextViewBindingAdapter.setText skips a field whose text already matches. A value the
        // listener just wrote back into the profile therefore does not rewrite the field or fire
        // the listener again.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditInfoBioField, profileGetBio);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditInfoCompanyField, profileGetCompany);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditInfoFirstNameField, profileGetFirstName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditInfoLastNameField, profileGetLastName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditInfoLocationField, profileGetLocation);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditInfoTitleField, profileGetTitle);
        }
        // Listeners are reused objects, so they are set only on a full pass. For example, flags of
        // 0x1 give 0x1 & 0x2 = 0, and this block is skipped after setProfile alone.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditInfoBioField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditInfoBioFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditInfoCompanyField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditInfoCompanyFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditInfoFirstNameField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditInfoFirstNameFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditInfoLastNameField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditInfoLastNameFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditInfoLocationField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditInfoLocationFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditInfoTitleField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditInfoTitleFieldandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Fires when the bio field's text changes and copies that text, as a String, into the
     * currently bound profile.
     */
    private InverseBindingListener profileEditInfoBioFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.bio
            //         is profile.setBio((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditInfoBioField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            // The check reads mProfile at edit time, so edits go to whichever profile is current.
            profileJavaLangObjectNull = (profile) != (null);
            // While no profile is bound, the typed text stays only in the field.
            if (profileJavaLangObjectNull) {




                profile.setBio(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as the bio listener, but the company field's text goes to setCompany.
     */
    private InverseBindingListener profileEditInfoCompanyFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.company
            //         is profile.setCompany((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditInfoCompanyField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setCompany(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as the bio listener, but the first name field's text goes to setFirstName.
     */
    private InverseBindingListener profileEditInfoFirstNameFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.firstName
            //         is profile.setFirstName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditInfoFirstNameField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setFirstName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as the bio listener, but the last name field's text goes to setLastName.
     */
    private InverseBindingListener profileEditInfoLastNameFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.lastName
            //         is profile.setLastName((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditInfoLastNameField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setLastName(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as the bio listener, but the location field's text goes to setLocation.
     */
    private InverseBindingListener profileEditInfoLocationFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.location
            //         is profile.setLocation((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditInfoLocationField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setLocation(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same pattern as the bio listener, but the title field's text goes to setTitle.
     */
    private InverseBindingListener profileEditInfoTitleFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.title
            //         is profile.setTitle((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditInfoTitleField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            // As in the other listeners, a null profile leaves the edit unsaved.
            if (profileJavaLangObjectNull) {




                profile.setTitle(((java.lang.String) (callbackArg_0)));
            }
        }
    };
}
