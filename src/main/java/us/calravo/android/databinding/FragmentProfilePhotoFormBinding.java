/*
 * Declares the binding type for the profile photo form layout: four public view references and a
 * bindable fragment variable. The static inflate and bind methods pass the layout id to
 * ViewDataBinding, which creates the concrete subclass. The no-component overloads fill in
 * DataBindingUtil's default component and delegate to the deprecated overloads that take one.
 */
package us.calravo.android.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.android.volley.toolbox.NetworkImageView;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import us.calravo.android.ui.dialogs.profile.ProfilePhotoFormFragment;

public abstract class FragmentProfilePhotoFormBinding extends ViewDataBinding {

    /**
     * Holds whatever setFragment last stored; it is null until a fragment is set.
     */
    @Bindable
    protected ProfilePhotoFormFragment mFragment;
    @NonNull
    public final MaterialProgressBar profileEditPhotoActivityProgress;
    @NonNull
    public final ImageView profileEditPhotoImageView;
    @NonNull
    public final TextView profileEditPhotoLabel;
    @NonNull
    public final NetworkImageView profileEditPhotoNetworkImageView;
    @Nullable
    public ProfilePhotoFormFragment getFragment() {
        return mFragment;
    }
    public abstract void setFragment(@Nullable ProfilePhotoFormFragment fragment);
    /**
     * The views arrive already located by the subclass, and these final fields are assigned once
     * here and never change.
     */
    protected FragmentProfilePhotoFormBinding(Object _bindingComponent, View _root, int _localFieldCount
        , MaterialProgressBar profileEditPhotoActivityProgress
        , ImageView profileEditPhotoImageView
        , TextView profileEditPhotoLabel
        , NetworkImageView profileEditPhotoNetworkImageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.profileEditPhotoActivityProgress = profileEditPhotoActivityProgress;
        this.profileEditPhotoImageView = profileEditPhotoImageView;
        this.profileEditPhotoLabel = profileEditPhotoLabel;
        this.profileEditPhotoNetworkImageView = profileEditPhotoNetworkImageView;
    }
    /**
     * With attachToRoot true the inflated view is added to root; root may be null only when not
     * attaching.
     */
    @NonNull
    public static FragmentProfilePhotoFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfilePhotoFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<FragmentProfilePhotoFormBinding>inflateInternal(inflater, us.calravo.android.R.layout.fragment_profile_photo_form, root, attachToRoot, component);
    }
    @NonNull
    public static FragmentProfilePhotoFormBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static FragmentProfilePhotoFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<FragmentProfilePhotoFormBinding>inflateInternal(inflater, us.calravo.android.R.layout.fragment_profile_photo_form, null, false, component);
    }
    /**
     * Wraps an already inflated view of this layout instead of inflating a new one.
     */
    public static FragmentProfilePhotoFormBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static FragmentProfilePhotoFormBinding bind(@NonNull View view, @Nullable Object component) {
        // The cast fails if the binding returned for the view is not one of this type.
        return (FragmentProfilePhotoFormBinding)bind(component, view, us.calravo.android.R.layout.fragment_profile_photo_form);
    }
}
