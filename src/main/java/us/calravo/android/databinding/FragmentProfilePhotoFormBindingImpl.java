/*
 * Concrete binding for the profile photo form: it finds the root FrameLayout and four views by
 * resource id and passes them to the abstract base. It stores the fragment variable but writes
 * nothing to any view, and a binding pass only clears the dirty flags. setFragment changes no
 * flag, so after the first pass hasPendingBindings stays false until invalidateAll runs again.
 */
package us.calravo.android.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import us.calravo.android.R;
import us.calravo.android.ui.dialogs.profile.ProfilePhotoFormFragment;

public class FragmentProfilePhotoFormBindingImpl extends FragmentProfilePhotoFormBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The four views are found by resource id into slots 1 to 4; slot 0 is the root.
        sViewsWithIds.put(R.id.profile_edit_photo_network_image_view, 1);
        sViewsWithIds.put(R.id.profile_edit_photo_image_view, 2);
        sViewsWithIds.put(R.id.profile_edit_photo_label, 3);
        sViewsWithIds.put(R.id.profile_edit_photo_activity_progress, 4);
    }
    // views
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public FragmentProfilePhotoFormBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns 5 slots, 0 to 4, matching the ids registered above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private FragmentProfilePhotoFormBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (me.zhanghai.android.materialprogressbar.MaterialProgressBar) bindings[4]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (com.android.volley.toolbox.NetworkImageView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Links the root view to this binding, and invalidateAll schedules the first pass.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2 so hasPendingBindings reports true until executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the fragment; any other id returns false without changing state.
        if (1 == variableId) {
            setFragment((ProfilePhotoFormFragment) variable);
        }
        else {
            variableSet = false;
            }
        return variableSet;
    }

    /**
     * Only stores the reference: it sets no dirty bit and requests no rebind.
     */
    public void setFragment(@Nullable ProfilePhotoFormFragment Fragment) {
        this.mFragment = Fragment;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears all flags under the lock; no view is changed in this pass.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
