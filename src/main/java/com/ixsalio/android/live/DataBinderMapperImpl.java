/*
 * Maps Android layout resource ids and root-view tag strings to the binding classes built for each
 * layout. A resource id first goes through INTERNAL_LAYOUT_ID_LOOKUP to a local constant from 1 to
 * 22. The single-view getDataBinder switches on that constant, checks the root view's tag against
 * one expected string, and constructs the matching binding. getLayoutId runs the reverse path,
 * from a tag string to a resource id, through InnerLayoutIdLookup. convertBrIdToString turns a
 * small variable id into its name, and collectDependencies reports one further mapper from the
 * library's base adapters package.
 */
package com.ixsalio.android.live;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.DialogDateTimePickerBinding;
import app.databinding.FragmentAboutUsBinding;
import app.databinding.FragmentAddGoodWhenBookingBinding;
import app.databinding.FragmentMineBinding;
import app.databinding.FragmentMyBookingBinding;
import app.databinding.FragmentMyLiveBinding;
import app.databinding.FragmentMyMsgBinding;
import app.databinding.FrameOnlyBinding;
import app.databinding.InputFieldBinding;
import app.databinding.FragmentChooseVendorBinding;
import app.databinding.FragmentMainBinding;
import app.databinding.FragmentLiveBookingBinding;
import app.databinding.MultiFrameBinding;
import app.databinding.RefreshListBinding;
import app.databinding.SearchBinding;
import app.databinding.SimpleBinding;
import app.databinding.FragmentLiveReplayDetailBinding;
import app.databinding.SwipeRecyclerBinding;
import app.databinding.TabBinding;
import app.databinding.FragmentLiveBinding;
import app.databinding.WebBinding;
import app.databinding.GoodsItemBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 can mean
   * "not registered here" in getDataBinder.
   */
  private static final int LAYOUT_APPACTIVITYMAIN = 1;

  private static final int LAYOUT_APPDIALOGDATETIMEPICKER = 2;

  private static final int LAYOUT_APPFRAGMENTABOUTUS = 3;

  private static final int LAYOUT_APPFRAGMENTADDGOODWHENBOOKING = 4;

  private static final int LAYOUT_APPFRAGMENTCHOOSEVENDOR = 5;

  private static final int LAYOUT_APPFRAGMENTGOODSSEARCH = 6;

  private static final int LAYOUT_APPFRAGMENTHOME = 7;

  private static final int LAYOUT_APPFRAGMENTHOMELIVELIST = 8;

  private static final int LAYOUT_APPFRAGMENTLIVE = 9;

  private static final int LAYOUT_APPFRAGMENTLIVEBOOKING = 10;

  private static final int LAYOUT_APPFRAGMENTLIVEREPLAY = 11;

  private static final int LAYOUT_APPFRAGMENTLIVEREPLAYDETAIL = 12;

  private static final int LAYOUT_APPFRAGMENTLOGIN = 13;

  private static final int LAYOUT_APPFRAGMENTMAIN = 14;

  private static final int LAYOUT_APPFRAGMENTMINE = 15;

  private static final int LAYOUT_APPFRAGMENTMYBOOKING = 16;

  private static final int LAYOUT_APPFRAGMENTMYLIVE = 17;

  private static final int LAYOUT_APPFRAGMENTMYMSG = 18;

  private static final int LAYOUT_APPFRAGMENTSETTING = 19;

  private static final int LAYOUT_APPFRAGMENTSIMPLEWEB = 20;

  private static final int LAYOUT_APPITEMGOODINLIVEBOOKING = 21;

  private static final int LAYOUT_APPLAYOUTREFRESHLIST = 22;

  /**
   * Keyed by R.layout resource id, with a LAYOUT_* constant as the value, and sized for the 22
   * layouts put below; being static, it is filled once when the class loads and shared by every
   * instance.
   */
  public static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    // Resource names and tag names do not have to match: R.layout.about_us goes to
    // LAYOUT_APPFRAGMENTABOUTUS, whose case expects "layout/app_fragment_about_us_0". Each pairing
    // here has to agree with InnerLayoutIdLookup, or lookups in the two directions stop agreeing.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_main, LAYOUT_APPACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_date_time_picker, LAYOUT_APPDIALOGDATETIMEPICKER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.about_us, LAYOUT_APPFRAGMENTABOUTUS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_goods_when_booking, LAYOUT_APPFRAGMENTADDGOODWHENBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.refresh_list_base, LAYOUT_APPFRAGMENTCHOOSEVENDOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.search_base, LAYOUT_APPFRAGMENTGOODSSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_home, LAYOUT_APPFRAGMENTHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.list_base, LAYOUT_APPFRAGMENTHOMELIVELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_live, LAYOUT_APPFRAGMENTLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_booking, LAYOUT_APPFRAGMENTLIVEBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.frame_container, LAYOUT_APPFRAGMENTLIVEREPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.live_replay_detail, LAYOUT_APPFRAGMENTLIVEREPLAYDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_APPFRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_main, LAYOUT_APPFRAGMENTMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_mine, LAYOUT_APPFRAGMENTMINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_booking, LAYOUT_APPFRAGMENTMYBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_live, LAYOUT_APPFRAGMENTMYLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_msg, LAYOUT_APPFRAGMENTMYMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_settings, LAYOUT_APPFRAGMENTSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.web_base, LAYOUT_APPFRAGMENTSIMPLEWEB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.goods_base, LAYOUT_APPITEMGOODINLIVEBOOKING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.base_swipe_recycler, LAYOUT_APPLAYOUTREFRESHLIST);
  }

  /**
   * Returns a new binding for a registered layout whose root tag matches, and null for a layout id
   * not registered here; for a registered layout with a wrong or missing tag, it throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // An unregistered id yields 0, which fails the > 0 test and falls through to return null
    // without reading the tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Every registered layout needs a tag, so a null tag throws a RuntimeException before any
      // case is tried.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with exactly one string and throws IllegalArgumentException,
      // naming the received tag, for any other value rather than building a binding of the wrong
      // type. For example, R.layout.fragment_mine maps to 15, and the tag
      // "layout/app_fragment_mine_0" matches, so FragmentMineBinding is returned.
      switch(localizedLayoutId) {
        // The binding class need not follow the layout name: activity_main builds SimpleBinding
        // here.
        case  LAYOUT_APPACTIVITYMAIN: {
          if ("layout/app_activity_main_0".equals(tag)) {
            return new SimpleBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_APPDIALOGDATETIMEPICKER: {
          if ("layout/app_dialog_date_time_picker_0".equals(tag)) {
            return new DialogDateTimePickerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_dialog_date_time_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTABOUTUS: {
          if ("layout/app_fragment_about_us_0".equals(tag)) {
            return new FragmentAboutUsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_about_us is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTADDGOODWHENBOOKING: {
          if ("layout/app_fragment_add_good_when_booking_0".equals(tag)) {
            return new FragmentAddGoodWhenBookingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_add_good_when_booking is invalid. Received: " + tag);
        }
        // The resource refresh_list_base is bound with FragmentChooseVendorBinding, not a class
        // named after the resource.
        case  LAYOUT_APPFRAGMENTCHOOSEVENDOR: {
          if ("layout/app_fragment_choose_vendor_0".equals(tag)) {
            return new FragmentChooseVendorBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_choose_vendor is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTGOODSSEARCH: {
          if ("layout/app_fragment_goods_search_0".equals(tag)) {
            return new SearchBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_goods_search is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTHOME: {
          if ("layout/app_fragment_home_0".equals(tag)) {
            return new TabBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_home is invalid. Received: " + tag);
        }
        // list_base resolves through LAYOUT_APPFRAGMENTHOMELIVELIST to RefreshListBinding, while
        // base_swipe_recycler resolves further down to SwipeRecyclerBinding.
        case  LAYOUT_APPFRAGMENTHOMELIVELIST: {
          if ("layout/app_fragment_home_live_list_0".equals(tag)) {
            return new RefreshListBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_home_live_list is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTLIVE: {
          if ("layout/app_fragment_live_0".equals(tag)) {
            return new FragmentLiveBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_live is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTLIVEBOOKING: {
          if ("layout/app_fragment_live_booking_0".equals(tag)) {
            return new FragmentLiveBookingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_live_booking is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTLIVEREPLAY: {
          if ("layout/app_fragment_live_replay_0".equals(tag)) {
            return new FrameOnlyBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_live_replay is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTLIVEREPLAYDETAIL: {
          if ("layout/app_fragment_live_replay_detail_0".equals(tag)) {
            return new FragmentLiveReplayDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_live_replay_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTLOGIN: {
          if ("layout/app_fragment_login_0".equals(tag)) {
            return new InputFieldBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTMAIN: {
          if ("layout/app_fragment_main_0".equals(tag)) {
            return new FragmentMainBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_main is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTMINE: {
          if ("layout/app_fragment_mine_0".equals(tag)) {
            return new FragmentMineBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_mine is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTMYBOOKING: {
          if ("layout/app_fragment_my_booking_0".equals(tag)) {
            return new FragmentMyBookingBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_my_booking is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTMYLIVE: {
          if ("layout/app_fragment_my_live_0".equals(tag)) {
            return new FragmentMyLiveBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_my_live is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTMYMSG: {
          if ("layout/app_fragment_my_msg_0".equals(tag)) {
            return new FragmentMyMsgBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_my_msg is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTSETTING: {
          if ("layout/app_fragment_setting_0".equals(tag)) {
            return new MultiFrameBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_APPFRAGMENTSIMPLEWEB: {
          if ("layout/app_fragment_simple_web_0".equals(tag)) {
            return new WebBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_fragment_simple_web is invalid. Received: " + tag);
        }
        case  LAYOUT_APPITEMGOODINLIVEBOOKING: {
          if ("layout/app_item_good_in_live_booking_0".equals(tag)) {
            return new GoodsItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_item_good_in_live_booking is invalid. Received: " + tag);
        }
        case  LAYOUT_APPLAYOUTREFRESHLIST: {
          if ("layout/app_layout_refresh_list_0".equals(tag)) {
            return new SwipeRecyclerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for app_layout_refresh_list is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for unregistered ids: every value stored in INTERNAL_LAYOUT_ID_LOOKUP lies in 1
    // to 22, and each of those has a case that returns or throws.
    return null;
  }

  /**
   * The multi-view overload checks the first view's tag for a registered layout but returns null
   * in every case, so this mapper builds no binding from a view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] view,
      int layoutId) {
    // A null or empty array returns null before view[0] is read, so no index error is raised.
    if(view == null || view.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; a null tag still throws, although the method would
      // return null anyway.
      final Object tag = view[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag string to an R.layout id. For example, "layout/app_fragment_home_0"
   * gives R.layout.fragment_home, which INTERNAL_LAYOUT_ID_LOOKUP then maps to 7.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Testing for null before unboxing avoids a NullPointerException; unknown tags give 0, the
    // same "not registered" value used by getDataBinder.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Returns the name put in InnerBrLookup for ids 0 to 4, and null for any other id, since
   * SparseArray.get returns null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the one library mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // This is the single dependency reported; its own layouts are resolved by that mapper, not by
    // the tables in this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Maps variable ids to names: 0 is "_all", and ids 1 to 4 hold the remaining names in
   * alphabetical order.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(5);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "activityVM");
      sKeys.put(2, "checked");
      sKeys.put(3, "entity");
      sKeys.put(4, "vm");
    }
  }

  public static class InnerLayoutIdLookup {
    /**
     * Each key is exactly the tag string accepted by one case in getDataBinder, and its value is
     * the resource id that INTERNAL_LAYOUT_ID_LOOKUP sends to that same case. Adding a layout
     * therefore means updating the constants, both tables and the switch together.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      sKeys.put("layout/app_activity_main_0", R.layout.activity_main);
      sKeys.put("layout/app_dialog_date_time_picker_0", R.layout.dialog_date_time_picker);
      sKeys.put("layout/app_fragment_about_us_0", R.layout.about_us);
      sKeys.put("layout/app_fragment_add_good_when_booking_0", R.layout.fragment_add_goods_when_booking);
      sKeys.put("layout/app_fragment_choose_vendor_0", R.layout.refresh_list_base);
      sKeys.put("layout/app_fragment_goods_search_0", R.layout.search_base);
      sKeys.put("layout/app_fragment_home_0", R.layout.fragment_home);
      sKeys.put("layout/app_fragment_home_live_list_0", R.layout.list_base);
      sKeys.put("layout/app_fragment_live_0", R.layout.fragment_live);
      sKeys.put("layout/app_fragment_live_booking_0", R.layout.live_booking);
      sKeys.put("layout/app_fragment_live_replay_0", R.layout.frame_container);
      sKeys.put("layout/app_fragment_live_replay_detail_0", R.layout.live_replay_detail);
      sKeys.put("layout/app_fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/app_fragment_main_0", R.layout.fragment_main);
      sKeys.put("layout/app_fragment_mine_0", R.layout.fragment_mine);
      sKeys.put("layout/app_fragment_my_booking_0", R.layout.my_booking);
      sKeys.put("layout/app_fragment_my_live_0", R.layout.my_live);
      sKeys.put("layout/app_fragment_my_msg_0", R.layout.my_msg);
      sKeys.put("layout/app_fragment_setting_0", R.layout.fragment_settings);
      sKeys.put("layout/app_fragment_simple_web_0", R.layout.web_base);
      sKeys.put("layout/app_item_good_in_live_booking_0", R.layout.goods_base);
      sKeys.put("layout/app_layout_refresh_list_0", R.layout.base_swipe_recycler);
    }
  }
}
