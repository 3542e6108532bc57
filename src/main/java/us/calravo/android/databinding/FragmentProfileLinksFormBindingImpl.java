/*
 * Binds a Profile to seven text inputs in both directions. setProfile and invalidateAll record
 * what changed as bits in mDirtyFlags and ask for a rebind. executeBindings later takes and clears
 * those bits under the object lock, copies each profile getter into its input, and on a full pass
 * attaches a text watcher to each input. Each watcher calls an InverseBindingListener that copies
 * the edited text into the matching profile setter of whatever mProfile holds at that moment. Bit
 * 0x1 means the profile changed and bit 0x2 means a full rebind, which also attaches the watchers.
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

public class FragmentProfileLinksFormBindingImpl extends FragmentProfileLinksFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only the scroll view is found by its resource id, into slot 8; mapBindings fills the other
     * slots from the layout's binding tags.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        sViewsWithIds.put(R.id.profile_edit_links_scroll_view, 8);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    /**
     * mapBindings walks root and returns a 9-element array, slots 0 to 8, where slot 0 is the root
     * FrameLayout.
     */
    public FragmentProfileLinksFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }
    private FragmentProfileLinksFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 means this binding tracks no observable fields, which is why
        // onFieldChange has no cases; each array slot is cast to the view type the superclass
        // constructor expects at that position.
        super(bindingComponent, root, 0
            , (com.google.android.material.textfield.TextInputEditText) bindings[5]
            , (com.google.android.material.textfield.TextInputEditText) bindings[4]
            , (com.google.android.material.textfield.TextInputEditText) bindings[2]
            , (com.google.android.material.textfield.TextInputEditText) bindings[6]
            , (android.widget.ScrollView) bindings[8]
            , (com.google.android.material.textfield.TextInputEditText) bindings[7]
            , (com.google.android.material.textfield.TextInputEditText) bindings[3]
            , (com.google.android.material.textfield.TextInputEditText) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the tag each bound view carried so mapBindings could find it; the scroll view was
        // found by id, so its tag is left alone.
        this.mboundView0.setTag(null);
        this.profileEditLinksFacebookUsername.setTag(null);
        this.profileEditLinksInstagramUsername.setTag(null);
        this.profileEditLinksLinkedinUsername.setTag(null);
        this.profileEditLinksPinterestUsername.setTag(null);
        this.profileEditLinksSpotifyUrl.setTag(null);
        this.profileEditLinksTwitterUsername.setTag(null);
        this.profileEditLinksWebsiteUrl.setTag(null);
        // Links the root view to this binding so the binding can later be looked up from that
        // view.
        setRootTag(root);
        // The field initializer set every dirty bit, and this call overwrites them with 0x2 alone,
        // so the first pass both sets the texts and attaches the watchers.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, which drops a pending 0x1; nothing is lost, because
                // executeBindings tests text pushes with mask 0x3 and 0x2 matches it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit, 0x1 or 0x2, counts as pending until executeBindings takes the flags.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 2 is the profile; any other id leaves state untouched and returns false, and
        // a non-Profile object here throws ClassCastException.
        if (2 == variableId) {
            setProfile((Profile) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * Accepts null; the next pass then writes null to all seven inputs, and the listeners stop
     * writing edits back until a profile is set again.
     */
    public void setProfile(@Nullable Profile Profile) {
        this.mProfile = Profile;
        synchronized(this) {
            // ORs in 0x1 so a 0x2 set by invalidateAll but not yet executed stays pending.
            mDirtyFlags |= 0x1L;
        }
        // Notifies callbacks registered on this binding for property id 2, then schedules
        // executeBindings.
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no tracked fields there is nothing to match, so this always returns false and never
        // triggers a rebind.
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags under the lock means a setProfile arriving while views are
        // updated sets its bit again for the next pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String profileGetFacebookUsername = null;
        java.lang.String profileGetInstagramUsername = null;
        java.lang.String profileGetWebsiteUrl = null;
        java.lang.String profileGetTwitterUsername = null;
        java.lang.String profileGetPinterestUsername = null;
        java.lang.String profileGetLinkedinUsername = null;
        java.lang.String profileGetSpotifyUrl = null;
        // Reads mProfile once, so all seven getters use the same object even if setProfile
        // replaces it during the pass.
        Profile profile = mProfile;

        // Either bit triggers the reads; with a null profile every local stays null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (profile != null) {
                    // read profile.facebookUsername
                    profileGetFacebookUsername = profile.getFacebookUsername();
                    // read profile.instagramUsername
                    profileGetInstagramUsername = profile.getInstagramUsername();
                    // read profile.websiteUrl
                    profileGetWebsiteUrl = profile.getWebsiteUrl();
                    // read profile.twitterUsername
                    profileGetTwitterUsername = profile.getTwitterUsername();
                    // read profile.pinterestUsername
                    profileGetPinterestUsername = profile.getPinterestUsername();
                    // read profile.linkedinUsername
                    profileGetLinkedinUsername = profile.getLinkedinUsername();
                    // read profile.spotifyUrl
                    profileGetSpotifyUrl = profile.getSpotifyUrl();
                }
        }
        // Example: setProfile after the first pass leaves flags 0x1, and 0x1 & 0x3 is nonzero, so
        // all seven texts are pushed; 0x1 & 0x2 is zero, so the watchers are not attached again.
        if ((dirtyFlags & 0x3L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditLinksFacebookUsername, profileGetFacebookUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditLinksInstagramUsername, profileGetInstagramUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditLinksLinkedinUsername, profileGetLinkedinUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditLinksPinterestUsername, profileGetPinterestUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditLinksSpotifyUrl, profileGetSpotifyUrl);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditLinksTwitterUsername, profileGetTwitterUsername);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.profileEditLinksWebsiteUrl, profileGetWebsiteUrl);
        }
        // Only a 0x2 pass, from the constructor or invalidateAll, attaches the watchers; they are
        // attached after the texts above are set, so that pass's own text push does not reach the
        // listeners.
        if ((dirtyFlags & 0x2L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditLinksFacebookUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditLinksFacebookUsernameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditLinksInstagramUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditLinksInstagramUsernameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditLinksLinkedinUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditLinksLinkedinUsernameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditLinksPinterestUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditLinksPinterestUsernameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditLinksSpotifyUrl, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditLinksSpotifyUrlandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditLinksTwitterUsername, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditLinksTwitterUsernameandroidTextAttrChanged);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.profileEditLinksWebsiteUrl, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, profileEditLinksWebsiteUrlandroidTextAttrChanged);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /**
     * Runs when the Facebook input's text changes: reads its current text as a String and stores
     * it through setFacebookUsername on the profile held at that moment.
     */
    private InverseBindingListener profileEditLinksFacebookUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.facebookUsername
            //         is profile.setFacebookUsername((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditLinksFacebookUsername);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            // When no profile is set, the edit stays in the view and is not stored anywhere.
            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setFacebookUsername(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the Instagram input into setInstagramUsername, skipped while mProfile is
     * null.
     */
    private InverseBindingListener profileEditLinksInstagramUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.instagramUsername
            //         is profile.setInstagramUsername((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditLinksInstagramUsername);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setInstagramUsername(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the LinkedIn input into setLinkedinUsername, skipped while mProfile is
     * null.
     */
    private InverseBindingListener profileEditLinksLinkedinUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.linkedinUsername
            //         is profile.setLinkedinUsername((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditLinksLinkedinUsername);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setLinkedinUsername(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the Pinterest input into setPinterestUsername, skipped while mProfile is
     * null.
     */
    private InverseBindingListener profileEditLinksPinterestUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.pinterestUsername
            //         is profile.setPinterestUsername((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditLinksPinterestUsername);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setPinterestUsername(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the Spotify input into setSpotifyUrl, skipped while mProfile is null.
     */
    private InverseBindingListener profileEditLinksSpotifyUrlandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.spotifyUrl
            //         is profile.setSpotifyUrl((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditLinksSpotifyUrl);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setSpotifyUrl(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the Twitter input into setTwitterUsername, skipped while mProfile is
     * null.
     */
    private InverseBindingListener profileEditLinksTwitterUsernameandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.twitterUsername
            //         is profile.setTwitterUsername((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditLinksTwitterUsername);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setTwitterUsername(((java.lang.String) (callbackArg_0)));
            }
        }
    };
    /**
     * Same write-back for the website input into setWebsiteUrl, skipped while mProfile is null.
     */
    private InverseBindingListener profileEditLinksWebsiteUrlandroidTextAttrChanged = new InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of profile.websiteUrl
            //         is profile.setWebsiteUrl((java.lang.String) callbackArg_0)
            java.lang.String callbackArg_0 = androidx.databinding.adapters.TextViewBindingAdapter.getTextString(profileEditLinksWebsiteUrl);
            // profile != null
            boolean profileJavaLangObjectNull = false;
            // profile
            Profile profile = mProfile;



            profileJavaLangObjectNull = (profile) != (null);
            if (profileJavaLangObjectNull) {




                profile.setWebsiteUrl(((java.lang.String) (callbackArg_0)));
            }
        }
    };
}
