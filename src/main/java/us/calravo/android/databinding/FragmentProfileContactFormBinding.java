/*
 * Gives fragments a typed handle on the contact form layout. The static inflate and bind methods
 * create or attach a binding for that layout and return it as this type, with the inflated views
 * exposed as final fields. The profile lives in the protected field: getProfile reads it and the
 * subclass's setProfile writes it. Fragment code can therefore work against this abstract type
 * while the concrete class does the binding.
 */
package us.calravo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import us.calravo.android.models.Profile;

/**
 * Base binding for the contact form layout; it holds the four contact fields, the email field's
 * layout and the profile variable, while the generated subclass does the two-way binding itself.
 */
public abstract class FragmentProfileContactFormBinding extends ViewDataBinding {

    @Bindable
    protected Profile mProfile;
    @NonNull
    public final TextInputEditText profileEditContactEmailField;
    @NonNull
    public final TextInputLayout profileEditContactEmailLayout;
    @NonNull
    public final TextInputEditText profileEditContactMobileField;
    @NonNull
    public final TextInputEditText profileEditContactPhoneField;
    @NonNull
    public final TextInputEditText profileEditContactWhatsappField;
    @Nullable
    public Profile getProfile() {
        return mProfile;
    }
    /**
     * The subclass stores the profile and schedules a rebind, so the fields show its values.
     */
    public abstract void setProfile(@Nullable Profile profile);
    /**
     * Each view is stored once in a final field. The subclass passes them from the array that
     * mapBindings built, and a local field count of 0 means no observable objects are tracked for
     * this layout.
     */
    protected FragmentProfileContactFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputEditText profileEditContactEmailField
        , TextInputLayout profileEditContactEmailLayout
        , TextInputEditText profileEditContactMobileField
        , TextInputEditText profileEditContactPhoneField
        , TextInputEditText profileEditContactWhatsappField
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileEditContactEmailField = profileEditContactEmailField;
        this.profileEditContactEmailLayout = profileEditContactEmailLayout;
        this.profileEditContactMobileField = profileEditContactMobileField;
        this.profileEditContactPhoneField = profileEditContactPhoneField;
        this.profileEditContactWhatsappField = profileEditContactWhatsappField;
    }
    /**
     * Uses DataBindingUtil's default component, which stays null unless one has been set; with
     * attachToRoot true, the new view is added to root as well as returned.
     */
    @NonNull
    public static FragmentProfileContactFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal inflates fragment_profile_contact_form and builds the matching binding in
     * one step; root may be null when the view will be attached later.
     */
    @NonNull
    @Deprecated
    public static FragmentProfileContactFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentProfileContactFormBinding>inflateInternal(inflater, us.calravo.android.R.layout.fragment_profile_contact_form, root, attachToRoot, component);
    }
    /**
     * Inflates with no parent and no attaching, by going through the two-argument overload with
     * the default component.
     */
    @NonNull
    public static FragmentProfileContactFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * Passing null and false keeps the new view detached, so the caller decides where it goes.
     */
    @NonNull
    @Deprecated
    public static FragmentProfileContactFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentProfileContactFormBinding>inflateInternal(inflater, us.calravo.android.R.layout.fragment_profile_contact_form, null, false, component);
    }
    /**
     * Wraps a view already inflated from this layout instead of inflating a new one.
     */
    public static FragmentProfileContactFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast holds when the view was inflated from fragment_profile_contact_form, because that
     * layout's binding extends this type.
     */
    @Deprecated
    public static FragmentProfileContactFormBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentProfileContactFormBinding)bind(component, view, us.calravo.android.R.layout.fragment_profile_contact_form);
    }
}
