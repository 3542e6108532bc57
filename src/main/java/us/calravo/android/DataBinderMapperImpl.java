/*
 * Turns an inflated layout root into the binding class for one of four profile form layouts, after
 * checking that the root's tag names the expected layout variant. A lookup goes from resource id
 * to a small local code, and the code picks the binding constructor. getLayoutId runs the other
 * way, from tag string to resource id, and convertBrIdToString turns a variable id back into its
 * name. Layouts not listed here yield null or 0, and collectDependencies lists the data-binding
 * base adapters mapper as a further mapper.
 */
package us.calravo.android;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import us.calravo.android.databinding.FragmentProfileContactFormBindingImpl;
import us.calravo.android.databinding.FragmentProfileInfoFormBindingImpl;
import us.calravo.android.databinding.FragmentProfileLinksFormBindingImpl;
import us.calravo.android.databinding.FragmentProfilePhotoFormBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local codes start at 1 because SparseIntArray.get returns 0 for a missing key, and 0 must mean
   * an unknown layout.
   */
  private static final int LAYOUT_FRAGMENTPROFILECONTACTFORM = 1;

  private static final int LAYOUT_FRAGMENTPROFILEINFOFORM = 2;

  private static final int LAYOUT_FRAGMENTPROFILELINKSFORM = 3;

  private static final int LAYOUT_FRAGMENTPROFILEPHOTOFORM = 4;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(4);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_contact_form, LAYOUT_FRAGMENTPROFILECONTACTFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_info_form, LAYOUT_FRAGMENTPROFILEINFOFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_links_form, LAYOUT_FRAGMENTPROFILELINKSFORM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_profile_photo_form, LAYOUT_FRAGMENTPROFILEPHOTOFORM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A code of 0 means the layout id is not one of the four, so the method returns null without
    // touching the view's tag.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      // A known layout whose root has no tag cannot be matched to a variant and is rejected with
      // an exception.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_FRAGMENTPROFILECONTACTFORM: {
          // The tag must equal the layout path with suffix _0 exactly; any other tag on a known
          // layout throws instead of returning null.
          if ("layout/fragment_profile_contact_form_0".equals(tag)) {
            return new FragmentProfileContactFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_contact_form is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEINFOFORM: {
          if ("layout/fragment_profile_info_form_0".equals(tag)) {
            return new FragmentProfileInfoFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_info_form is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILELINKSFORM: {
          if ("layout/fragment_profile_links_form_0".equals(tag)) {
            return new FragmentProfileLinksFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_links_form is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPROFILEPHOTOFORM: {
          if ("layout/fragment_profile_photo_form_0".equals(tag)) {
            return new FragmentProfilePhotoFormBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_profile_photo_form is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Multi-root variant: a null or empty array returns null, and a known layout still requires a
    // tag on the first view.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout has a case here, so even a tagged first view of a known layout ends in null.
      switch(localizedLayoutId) {
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags give 0; for example layout/fragment_profile_info_form_0 gives
    // R.layout.fragment_profile_info_form.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns null for an id outside 0 to 2.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holders are initialized by the JVM on first access, so their maps are filled only when
   * a lookup first needs them.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(3);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "fragment");
      sKeys.put(2, "profile");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

    static {
      sKeys.put("layout/fragment_profile_contact_form_0", R.layout.fragment_profile_contact_form);
      sKeys.put("layout/fragment_profile_info_form_0", R.layout.fragment_profile_info_form);
      sKeys.put("layout/fragment_profile_links_form_0", R.layout.fragment_profile_links_form);
      sKeys.put("layout/fragment_profile_photo_form_0", R.layout.fragment_profile_photo_form);
    }
  }
}
