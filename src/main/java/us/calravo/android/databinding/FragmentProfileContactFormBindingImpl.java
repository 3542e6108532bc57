/*
 * Carries out the contact form's two-way binding between a Profile and four text fields. Data
 * comes in through setProfile or invalidateAll, which set dirty bits and request a rebind. The
 * framework then runs executeBindings, which copies the four contact strings into the fields and,
 * on a full pass, attaches one listener per field. Data goes back out through those listeners,
 * which read a field's text and write it into whichever profile is bound at that moment. All of
 * these paths share the bits in mDirtyFlags, and each reads or writes them while locking on this.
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

public class FragmentProfileContactFormBindingImpl extends FragmentProfileContactFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to binding slots for views that mapBindings must find by id rather than by a
     * binding tag.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The email layout has an id but no binding expression, so it maps to slot 5, after the
        // four bound fields in slots 1 to 4 and the root in slot 0.
        sViewsWithIds.put(R.id.profile_edit_contact_email_layout, 5);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentProfileContactFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // Size 6 covers the root in slot 0 and every slot used below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    /**
     * Slots are email 1, phone 2, mobile 3, WhatsApp 4 and email layout 5, so each cast takes the
     * slot that mapBindings filled for that view. Swapping indices would put the wrong view in a
     * field or fail the cast.
     */
    private FragmentProfileContactFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            , (com.google.android.material.textfield.TextInputLayout) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the binding tags on the root and the four bound fields now that the binding holds
        // direct references; the email layout was found by id, so its tag is left as it is.
        this.mboundView0.setTag(null);
        this.profileEditContactEmailField.setTag(null);
        this.profileEditContactMobileField.setTag(null);
        this.profileEditContactPhoneField.setTag(null);
        this.profileEditContactWhatsappField.setTag(null);
        // Tags the root with this binding, so a later lookup on the same view returns this
        // instance instead of building another.
        setRootTag(root);
        // Schedules the first full pass, which fills the fields and attaches the listeners.
        invalidateAll();
    }

    /**
     * Assigns rather than ORs, so any pending bits are replaced by 0x2. That bit makes the next
     * pass refresh the text and reattach the listeners; 0x1 is not needed because the 0x3 mask
     * already includes 0x2.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Any set bit means executeBindings still has work to do; there are no included bindings to
     * check.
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
     * Id 2 is the only variable this layout accepts. Any other id returns false and changes
     * nothing, and a non-Profile value under id 2 fails the cast.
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
     * Bit 0x1 marks only the profile as changed, so the next pass refreshes the text but keeps the
     * listeners already attached. notifyPropertyChanged(2) tells observers of this binding about
     * the change before the rebind is requested.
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
     * No observable fields are registered (the local field count is 0), so there is never a field
     * change to handle.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock means a setProfile arriving during this
        // pass sets fresh bits and causes another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileGetEmail = null;
        java.lang.String profileGetPhone = null;
        java.lang.String profileGetMobile = null;
        java.lang.String profileGetWhatsApp = null;
        // Reading mProfile once keeps all four getters on the same object, even if setProfile
        // replaces it while this pass runs.
        Profile profile = mProfile;

        // Mask 0x3 covers both bits. After construction the flags are 0x2, and 0x2 & 0x3 = 0x2, so
        // the values are read; after setProfile alone the flags are 0x1, which passes too.
        if ((dirtyFlags & 0x3L) != 0) {



                // With a null profile all four strings stay null and are handed to the fields that
                // way.
                if (profile != null) {
                    // read profile.email
                    profileGetEmail = profile.getEmail();
                    // read profile.phone
                    profileGetPhone = profile.getPhone();
                    // read profile.mobile
                    profileGetMobile = profile.getMobile();
                    // read profile.whatsApp
                    profileGetWhatsApp = profile.getWhatsApp();
                }
        }
        // TextViewBindingAdapter.setText leaves a field alone when its text already matches.
        // Writing back a value the user just typed therefore does not reset the cursor or start
        // another round through the listener.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditContactEmailField, profileGetEmail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditContactMobileField, profileGetMobile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditContactPhoneField, profileGetPhone);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditContactWhatsappField, profileGetWhatsApp);
        }
        // The listener objects never change, so they are attached only on a full pass. Flags of
        // 0x1 from setProfile give 0x1 & 0x2 = 0, which skips this block.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditContactEmailField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditContactEmailFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditContactMobileField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditContactMobileFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditContactPhoneField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditContactPhoneFieldandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditContactWhatsappField, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditContactWhatsappFieldandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Runs when the email field's text changes and copies that text, as a String, into the profile
     * bound at that moment.
     */
    private InverseBindingListener profileEditContactEmailFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.email
            //         is profile.setEmail((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditContactEmailField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            // An edit made while no profile is set is not stored anywhere.
            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setEmail(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Works like the email listener, but sends the mobile field's text to setMobile.
     */
    private InverseBindingListener profileEditContactMobileFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.mobile
            //         is profile.setMobile((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditContactMobileField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setMobile(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Works like the email listener, but sends the phone field's text to setPhone.
     */
    private InverseBindingListener profileEditContactPhoneFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.phone
            //         is profile.setPhone((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditContactPhoneField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setPhone(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Works like the email listener, but sends the WhatsApp field's text to setWhatsApp; it too
     * does nothing while mProfile is null.
     */
    private InverseBindingListener profileEditContactWhatsappFieldandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.whatsApp
            //         is profile.setWhatsApp((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditContactWhatsappField);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setWhatsApp(((java.lang.String) (callbackArg_0)));
            }
        }
    };
}
