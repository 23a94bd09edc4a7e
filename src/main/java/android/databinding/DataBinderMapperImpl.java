/*
 * Maps layout resource ids and view tags to the binding classes for three layouts. getDataBinder
 * turns a resource id into a small internal constant through a sparse array, checks that the root
 * view's tag is exactly the expected string, and builds the matching binding. Unknown layouts give
 * null. getLayoutId does the reverse lookup from tag to resource id, and convertBrIdToString maps
 * binding-variable ids to their names by array index.
 */
package android.databinding;

import android.util.SparseIntArray;
import android.view.View;

import com.soltalor.bld.R;
import com.soltalor.bld.databinding.ActivityPhotoGetBinding;
import com.soltalor.bld.databinding.ActivityStartAuthenticationBinding;
import com.soltalor.bld.databinding.FragmentBankListDialogBinding;

import java.util.HashMap;

@SuppressWarnings("unchecked")
class DataBinderMapperImpl extends DataBinderMapper {
  public DataBinderMapperImpl() {
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // SparseIntArray.get returns 0 for a missing key, so any layout not registered below skips the
    // switch and ends at return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A registered layout must carry a tag on its root view, so a missing tag throws instead of
      // returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYPHOTOGET: {
          // The tag must match exactly; any other value, such as a different layout's tag, throws
          // rather than returning null.
          if ("layout/activity_photo_get_0".equals(tag)) {
            return new ActivityPhotoGetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_photo_get is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSTARTAUTHENTICATION: {
          if ("layout/activity_start_authentication_0".equals(tag)) {
            return new ActivityStartAuthenticationBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_start_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBANKLISTDIALOG: {
          if ("layout/fragment_bank_list_dialog_0".equals(tag)) {
            return new FragmentBankListDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bank_list_dialog is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // The multi-view form returns null for every layout id, so only single-root layouts get a
    // binding from this mapper.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag is treated the same as an unknown tag, and both give 0.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int id) {
    // The array has two entries, so only ids 0 and 1 are valid. For example, 1 gives "viewModel",
    // while 2 or -1 gives null.
    if (id < 0 || id >= InnerBrLookup.sKeys.length) {
        return null;
    }
    return InnerBrLookup.sKeys[id];
  }

  private static class InnerBrLookup {
    static final String[] sKeys = new String[] {
      "_all"
      ,"viewModel"};
  }

  private static class InnerLayoutIdLookup {
    /**
     * The keys are the same tag strings that getDataBinder checks, so a tag accepted by
     * getLayoutId also passes that check.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<>(3);

    static {
      sKeys.put("layout/activity_photo_get_0", com.soltalor.bld.R.layout.activity_photo_get);
      sKeys.put("layout/activity_start_authentication_0", com.soltalor.bld.R.layout.activity_start_authentication);
      sKeys.put("layout/fragment_bank_list_dialog_0", com.soltalor.bld.R.layout.fragment_bank_list_dialog);
    }
  }
  /**
   * The internal constants start at 1 so that the 0 returned by the sparse array for a missing key
   * can mean "not registered".
   */
  private static final int LAYOUT_ACTIVITYPHOTOGET = 1;
  private static final int LAYOUT_ACTIVITYSTARTAUTHENTICATION = 2;
  private static final int LAYOUT_FRAGMENTBANKLISTDIALOG = 3;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(3);
  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soltalor.bld.R.layout.activity_photo_get, LAYOUT_ACTIVITYPHOTOGET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soltalor.bld.R.layout.activity_start_authentication, LAYOUT_ACTIVITYSTARTAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.soltalor.bld.R.layout.fragment_bank_list_dialog, LAYOUT_FRAGMENTBANKLISTDIALOG);
  }
}
