/*
 * Maps layout resource ids to data binding classes for ten layouts. getDataBinder first turns a
 * resource id into a small local constant through INTERNAL_LAYOUT_ID_LOOKUP. It then checks the
 * root view's tag against the layout's expected tag before building the matching binding.
 * getLayoutId does the reverse lookup, from tag to resource id, and unknown layouts give null or
 * 0. collectDependencies adds one more mapper, from the base adapters library.
 */
package kr.co.belrivel.belrivel;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kr.co.belrivel.belrivel.databinding.ActivityIntroBindingImpl;
import kr.co.belrivel.belrivel.databinding.ActivityMainBindingImpl;
import kr.co.belrivel.belrivel.databinding.ActivityPushPopupBindingImpl;
import kr.co.belrivel.belrivel.databinding.ActivitySettingBindingImpl;
import kr.co.belrivel.belrivel.databinding.ActivityShoppingalarmBindingImpl;
import kr.co.belrivel.belrivel.databinding.FragmentAlarmDetailBindingImpl;
import kr.co.belrivel.belrivel.databinding.ItemAlarmBindingImpl;
import kr.co.belrivel.belrivel.databinding.LayoutBottomBindingImpl;
import kr.co.belrivel.belrivel.databinding.LayoutLoadingBindingImpl;
import kr.co.belrivel.belrivel.databinding.LayoutMoreMenuBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local constants start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * the layout is not handled here.
   */
  private static final int LAYOUT_ACTIVITYINTRO = 1;

  private static final int LAYOUT_ACTIVITYMAIN = 2;

  private static final int LAYOUT_ACTIVITYPUSHPOPUP = 3;

  private static final int LAYOUT_ACTIVITYSETTING = 4;

  private static final int LAYOUT_ACTIVITYSHOPPINGALARM = 5;

  private static final int LAYOUT_FRAGMENTALARMDETAIL = 6;

  private static final int LAYOUT_ITEMALARM = 7;

  private static final int LAYOUT_LAYOUTBOTTOM = 8;

  private static final int LAYOUT_LAYOUTLOADING = 9;

  private static final int LAYOUT_LAYOUTMOREMENU = 10;

  /**
   * Its capacity of 10 matches the ten layouts registered below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(10);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_intro, LAYOUT_ACTIVITYINTRO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_push_popup, LAYOUT_ACTIVITYPUSHPOPUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_setting, LAYOUT_ACTIVITYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_shoppingalarm, LAYOUT_ACTIVITYSHOPPINGALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_alarm_detail, LAYOUT_FRAGMENTALARMDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_alarm, LAYOUT_ITEMALARM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_bottom, LAYOUT_LAYOUTBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_loading, LAYOUT_LAYOUTLOADING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_more_menu, LAYOUT_LAYOUTMOREMENU);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // For example, R.layout.item_alarm maps to 7, which builds an ItemAlarmBindingImpl. An id that
    // is not in the lookup gives 0 and falls through to return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // A binding is built only for a root view that carries its layout tag. A missing tag throws
      // a RuntimeException, and a tag for a different layout variant throws
      // IllegalArgumentException with the received value.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYINTRO: {
          if("layout/activity_intro_0".equals(tag)) {
            return new ActivityIntroBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_intro is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMAIN: {
          if("layout/activity_main_0".equals(tag)) {
            return new ActivityMainBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPUSHPOPUP: {
          if("layout/activity_push_popup_0".equals(tag)) {
            return new ActivityPushPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_push_popup is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSETTING: {
          if("layout/activity_setting_0".equals(tag)) {
            return new ActivitySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHOPPINGALARM: {
          if("layout/activity_shoppingalarm_0".equals(tag)) {
            return new ActivityShoppingalarmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_shoppingalarm is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTALARMDETAIL: {
          if("layout/fragment_alarm_detail_0".equals(tag)) {
            return new FragmentAlarmDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_alarm_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMALARM: {
          if("layout/item_alarm_0".equals(tag)) {
            return new ItemAlarmBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_alarm is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTBOTTOM: {
          if("layout/layout_bottom_0".equals(tag)) {
            return new LayoutBottomBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_bottom is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTLOADING: {
          if("layout/layout_loading_0".equals(tag)) {
            // The layout_loading binding takes an array of root views, so the single view is
            // wrapped in a one-element array.
            return new LayoutLoadingBindingImpl(component, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for layout_loading is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTMOREMENU: {
          if("layout/layout_more_menu_0".equals(tag)) {
            return new LayoutMoreMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_more_menu is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // In this multi-root form only layout_loading is handled, and its tag is read from the first
    // view. Other registered layouts fall through to null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_LAYOUTLOADING: {
          if("layout/layout_loading_0".equals(tag)) {
            return new LayoutLoadingBindingImpl(component, views);
          }
          throw new IllegalArgumentException("The tag for layout_loading is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      // A null tag gives 0, the same result as a tag that is not registered.
      return 0;
    }
    Integer layoutId = InnerLayoutIdLookup.sKeys.get(tag);
    return layoutId == null ? 0 : layoutId;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // Returns the name for a binding variable id, or null if the id is not registered; the only
    // registered id is 0, "_all".
    return InnerBrLookup.sKeys.get(localId);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // The only dependency is the mapper from the data binding base adapters library.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(2);

    static {
      sKeys.put(0, "_all");
    }
  }

  private static class InnerLayoutIdLookup {
    /**
     * Keys are the tags written on layout roots, ending in "_0". Each maps back to the resource id
     * that INTERNAL_LAYOUT_ID_LOOKUP uses.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(10);

    static {
      sKeys.put("layout/activity_intro_0", R.layout.activity_intro);
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_push_popup_0", R.layout.activity_push_popup);
      sKeys.put("layout/activity_setting_0", R.layout.activity_setting);
      sKeys.put("layout/activity_shoppingalarm_0", R.layout.activity_shoppingalarm);
      sKeys.put("layout/fragment_alarm_detail_0", R.layout.fragment_alarm_detail);
      sKeys.put("layout/item_alarm_0", R.layout.item_alarm);
      sKeys.put("layout/layout_bottom_0", R.layout.layout_bottom);
      sKeys.put("layout/layout_loading_0", R.layout.layout_loading);
      sKeys.put("layout/layout_more_menu_0", R.layout.layout_more_menu);
    }
  }
}
