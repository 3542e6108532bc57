/*
 * Holds the views of the profile links form and the one Profile variable the layout binds to.
 * Callers get an instance from one of the static inflate or bind factories, which go through
 * ViewDataBinding with the fragment_profile_links_form layout id. The default binding component is
 * used unless one is passed in. After that they call setProfile, and the generated subclass writes
 * the value into mProfile, where getProfile reads it back.
 */
package us.calravo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputEditText;

import us.calravo.android.models.Profile;

/**
 * Base binding for the links form layout; it holds the seven link fields, the scroll view and the
 * profile variable, while the generated subclass does the two-way binding itself.
 */
public abstract class FragmentProfileLinksFormBinding extends ViewDataBinding {

    @Bindable
    protected Profile mProfile;
    /**
     * Each view field is final and set once in the constructor; the NonNull annotations are a
     * promise to callers, not a check made here.
     */
    @NonNull
    public final TextInputEditText profileEditLinksFacebookUsername;
    @NonNull
    public final TextInputEditText profileEditLinksInstagramUsername;
    @NonNull
    public final TextInputEditText profileEditLinksLinkedinUsername;
    @NonNull
    public final TextInputEditText profileEditLinksPinterestUsername;
    /**
     * The only field of the eight that is not a text input.
     */
    @NonNull
    public final ScrollView profileEditLinksScrollView;
    @NonNull
    public final TextInputEditText profileEditLinksSpotifyUrl;
    @NonNull
    public final TextInputEditText profileEditLinksTwitterUsername;
    @NonNull
    public final TextInputEditText profileEditLinksWebsiteUrl;
    /**
     * Returns null until setProfile has stored a value.
     */
    @Nullable
    public Profile getProfile() {
        return mProfile;
    }
    /**
     * The subclass stores the profile and schedules a rebind, so the fields show its values.
     */
    public abstract void setProfile(@Nullable Profile profile);
    /**
     * The views arrive in name order, so a caller passing them by position must keep that order or
     * two fields would be swapped.
     */
    protected FragmentProfileLinksFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextInputEditText profileEditLinksFacebookUsername
        , TextInputEditText profileEditLinksInstagramUsername
        , TextInputEditText profileEditLinksLinkedinUsername
        , TextInputEditText profileEditLinksPinterestUsername
        , ScrollView profileEditLinksScrollView
        , TextInputEditText profileEditLinksSpotifyUrl
        , TextInputEditText profileEditLinksTwitterUsername
        , TextInputEditText profileEditLinksWebsiteUrl
    ) {
        // The base class keeps the binding component and the root view.
        super(_bindingComponent, _root, _localFieldCount);
        this.profileEditLinksFacebookUsername = profileEditLinksFacebookUsername;
        this.profileEditLinksInstagramUsername = profileEditLinksInstagramUsername;
        this.profileEditLinksLinkedinUsername = profileEditLinksLinkedinUsername;
        this.profileEditLinksPinterestUsername = profileEditLinksPinterestUsername;
        this.profileEditLinksScrollView = profileEditLinksScrollView;
        this.profileEditLinksSpotifyUrl = profileEditLinksSpotifyUrl;
        this.profileEditLinksTwitterUsername = profileEditLinksTwitterUsername;
        this.profileEditLinksWebsiteUrl = profileEditLinksWebsiteUrl;
    }
    /**
     * Uses the default component; with attachToRoot true the inflated layout is added to root.
     */
    @NonNull
    public static FragmentProfileLinksFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileLinksFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // inflateInternal inflates this one layout and returns the binding the data binding
        // runtime creates for it, typed by the explicit type argument.
        return ViewDataBinding.<FragmentProfileLinksFormBinding>inflateInternal(inflater, us.calravo.android.R.layout.fragment_profile_links_form, root, attachToRoot, component);
    }
    /**
     * No parent is given, so the result is never attached to one.
     */
    @NonNull
    public static FragmentProfileLinksFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfileLinksFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // A null root with attachToRoot false leaves the new view detached for the caller to add.
        return ViewDataBinding.<FragmentProfileLinksFormBinding>inflateInternal(inflater, us.calravo.android.R.layout.fragment_profile_links_form, null, false, component);
    }
    /**
     * For a view that is already inflated, using the default component.
     */
    public static FragmentProfileLinksFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentProfileLinksFormBinding bind(@NonNull View view, @Nullable Object component) {
        // The base bind method looks up the binding for the given layout id, and the cast narrows
        // it to this type.
        return (FragmentProfileLinksFormBinding)bind(component, view, us.calravo.android.R.layout.fragment_profile_links_form);
    }
}
