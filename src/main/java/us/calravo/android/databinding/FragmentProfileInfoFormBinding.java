/*
 * Gives fragments a typed handle on the profile info form layout. The static inflate and bind
 * methods produce a binding for that layout and return it as this abstract type, with the six
 * inflated text fields exposed as final fields. The bound profile sits in the protected field:
 * getProfile reads it and the subclass's setProfile writes it. Callers therefore see only this
 * type, while the concrete subclass keeps the fields and the profile in step.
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

import us.calravo.android.models.Profile;

/**
 * Base binding for the info form layout; it holds the six info fields and the profile variable,
 * while the generated subclass does the two-way binding itself.
 */
public abstract class FragmentProfileInfoFormBinding extends ViewDataBinding {

    @Bindable
    protected Profile mProfile;
    @NonNull
    public final TextInputEditText profileEditInfoBioField;
    @NonNull
    public final TextInputEditText profileEditInfoCompanyField;
    @NonNull
    public final TextInputEditText profileEditInfoFirstNameField;
    @NonNull
    public final TextInputEditText profileEditInfoLastNameField;
    @NonNull
    public final TextInputEditText profileEditInfoLocationField;
    @NonNull
    public final TextInputEditText profileEditInfoTitleField;
    @Nullable
    public Profile getProfile() {
        return mProfile;
    }
    /**
     * The subclass stores the profile and schedules a rebind, so the fields show its values.
     */
    public abstract void setProfile(@Nullable Profile profile);
    /**
     * Stores each of the six views once in its final field. The subclass supplies them from the
     * mapBindings array, and a local field count of 0 means the binding watches no observable
     * objects.
     */
    protected FragmentProfileInfoFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputEditText profileEditInfoBioField
        , TextInputEditText profileEditInfoCompanyField
        , TextInputEditText profileEditInfoFirstNameField
        , TextInputEditText profileEditInfoLastNameField
        , TextInputEditText profileEditInfoLocationField
        , TextInputEditText profileEditInfoTitleField
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileEditInfoBioField = profileEditInfoBioField;
        this.profileEditInfoCompanyField = profileEditInfoCompanyField;
        this.profileEditInfoFirstNameField = profileEditInfoFirstNameField;
        this.profileEditInfoLastNameField = profileEditInfoLastNameField;
        this.profileEditInfoLocationField = profileEditInfoLocationField;
        this.profileEditInfoTitleField = profileEditInfoTitleField;
    }
    /**
     * Takes DataBindingUtil's default component, which is null unless one has been set; when
     * attachToRoot is true, the inflated view is also added to root.
     */
    @NonNull
    public static FragmentProfileInfoFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    /**
     * inflateInternal inflates fragment_profile_info_form and creates the matching binding
     * together; root may be null when nothing is attached yet.
     */
    @NonNull
    @Deprecated
    public static FragmentProfileInfoFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentProfileInfoFormBinding>inflateInternal(inflater, us.calravo.android.R.layout.fragment_profile_info_form, root, attachToRoot, component);
    }
    /**
     * Inflates without a parent and without attaching, by going through the two-argument overload
     * with the default component.
     */
    @NonNull
    public static FragmentProfileInfoFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The null root and false flag leave the new view detached, so the caller places it.
     */
    @NonNull
    @Deprecated
    public static FragmentProfileInfoFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentProfileInfoFormBinding>inflateInternal(inflater, us.calravo.android.R.layout.fragment_profile_info_form, null, false, component);
    }
    /**
     * Binds a view that was already inflated from this layout, so no new view is created.
     */
    public static FragmentProfileInfoFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    /**
     * The cast is valid only for a view from fragment_profile_info_form, since that layout's
     * binding extends this type.
     */
    @Deprecated
    public static FragmentProfileInfoFormBinding bind(@NonNull View view, @Nullable Object component) {
        return (FragmentProfileInfoFormBinding)bind(component, view, us.calravo.android.R.layout.fragment_profile_info_form);
    }
}
