/*
 * Turns an Android layout resource ID and its inflated root view into the matching data-binding
 * object for this app's layouts. getDataBinder translates the resource ID into a compact internal
 * code through layoutCodes, reads the root view's tag, and picks one of two switch methods by code
 * range. Each switch method checks the tag against the exact string expected for that layout, then
 * either constructs the binding class or throws. getLayoutId runs the reverse path, from tag
 * string to resource ID, through LayoutTagLookup, and convertBrIdToString reads BrIdLookup. All
 * tables are static, filled once in static initializers and only read afterwards.
 */
package com.calbedor.usedcar;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.databinding.ActivitySubscriberBindingImpl;
import com.calbedor.usedcar.databinding.AuctionCarViewBindingImpl;
import com.calbedor.usedcar.databinding.AuctionCarsListItemBindingImpl;
import com.calbedor.usedcar.databinding.AuctionCarsTimeItemBindingImpl;
import com.calbedor.usedcar.databinding.CarListViewBindingImpl;
import com.calbedor.usedcar.databinding.CarRecyclerViewBindingImpl;
import com.calbedor.usedcar.databinding.CardTitleBindingImpl;
import com.calbedor.usedcar.databinding.CardetailDialogCplBindingImpl;
import com.calbedor.usedcar.databinding.FilterSelItemBindingImpl;
import com.calbedor.usedcar.databinding.FilterSelViewBindingImpl;
import com.calbedor.usedcar.databinding.FilterbarBindingImpl;
import com.calbedor.usedcar.databinding.FragmentBuycarTitleBindingImpl;
import com.calbedor.usedcar.databinding.FragmentCarlistBottomRightFloatingBindingImpl;
import com.calbedor.usedcar.databinding.FragmentCarlistRightDrawerBindingImpl;
import com.calbedor.usedcar.databinding.FragmentCollectCarBindingImpl;
import com.calbedor.usedcar.databinding.FragmentCollectListBindingImpl;
import com.calbedor.usedcar.databinding.FragmentMaintabBindingImpl;
import com.calbedor.usedcar.databinding.FragmentSchemeFilterBindingImpl;
import com.calbedor.usedcar.databinding.FragmentSearchSearchcarViewBindingImpl;
import com.calbedor.usedcar.databinding.FragmentSearchTitleBindingImpl;
import com.calbedor.usedcar.databinding.ItemAdBindingImpl;
import com.calbedor.usedcar.databinding.ItemAdCloseBindingImpl;
import com.calbedor.usedcar.databinding.ItemAroundTitleBindingImpl;
import com.calbedor.usedcar.databinding.ItemAskToBuyBindingImpl;
import com.calbedor.usedcar.databinding.ItemCarBindingImpl;
import com.calbedor.usedcar.databinding.ItemCarGridBindingImpl;
import com.calbedor.usedcar.databinding.ItemCarPreemptiveBindingImpl;
import com.calbedor.usedcar.databinding.ItemCarPreemptiveMoreBindingImpl;
import com.calbedor.usedcar.databinding.ItemCollectListNodataBindingImpl;
import com.calbedor.usedcar.databinding.ItemFilterSelBindingImpl;
import com.calbedor.usedcar.databinding.ItemImageBindingImpl;
import com.calbedor.usedcar.databinding.ItemLivecarViewBindingImpl;
import com.calbedor.usedcar.databinding.ItemLocalSimilarTitleBindingImpl;
import com.calbedor.usedcar.databinding.ItemMoreBindingImpl;
import com.calbedor.usedcar.databinding.ItemNonetBindingImpl;
import com.calbedor.usedcar.databinding.ItemRightDrawerCarBindingImpl;
import com.calbedor.usedcar.databinding.ItemRightDrawerCarNodataBindingImpl;
import com.calbedor.usedcar.databinding.ItemSubscribeFilterBindingImpl;
import com.calbedor.usedcar.databinding.ItemVideocarBindingImpl;
import com.calbedor.usedcar.databinding.ItemVideocarViewBindingImpl;
import com.calbedor.usedcar.databinding.KeyworkListItemAdBrandBindingImpl;
import com.calbedor.usedcar.databinding.KeyworkListItemBindingImpl;
import com.calbedor.usedcar.databinding.LiveCarItemBindingImpl;
import com.calbedor.usedcar.databinding.MaintabLayoutBindingImpl;
import com.calbedor.usedcar.databinding.MyBindingImpl;
import com.calbedor.usedcar.databinding.MysalecarsBindingImpl;
import com.calbedor.usedcar.databinding.NotDataBackgroundLayoutBindingImpl;
import com.calbedor.usedcar.databinding.SearchStoreListItemBindingImpl;
import com.calbedor.usedcar.databinding.SettingBindingImpl;
import com.calbedor.usedcar.databinding.StrategyBindingImpl;
import com.calbedor.usedcar.databinding.StrategyHeaderBindingImpl;
import com.calbedor.usedcar.databinding.StrategyItem2BindingImpl;
import com.calbedor.usedcar.databinding.StrategyItem3BindingImpl;
import com.calbedor.usedcar.databinding.StrategyItemBindingImpl;
import com.calbedor.usedcar.databinding.SubscribeItemNodataBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds the per-layout tables and factory switches. It keeps no instance state, so one instance or
 * many behave the same.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  
  /**
   * Internal codes run densely from 1 to 57 and start at 1, not 0, because SparseIntArray.get
   * returns 0 for a missing key. getDataBinder therefore treats 0 as "not a layout of this
   * mapper". The number also chooses the factory method: codes 1 to 50 go to
   * createBindingFromFirstGroup and 51 to 57 go to createBindingFromSecondGroup.
   */
  private static final int LAYOUT_ACTIVITY_SUBSCRIBER = 1;

  private static final int LAYOUT_AUCTION_CAR_VIEW = 2;

  private static final int LAYOUT_AUCTION_CARS_LIST_ITEM = 3;

  private static final int LAYOUT_AUCTION_CARS_TIME_ITEM = 4;

  private static final int LAYOUT_CAR_LIST_VIEW = 5;

  private static final int LAYOUT_CAR_RECYCLER_VIEW = 6;

  private static final int LAYOUT_CARD_TITLE = 7;

  private static final int LAYOUT_CARDETAIL_DIALOG_CPL = 8;

  private static final int LAYOUT_FILTER_SEL_ITEM = 9;

  private static final int LAYOUT_FILTER_SEL_VIEW = 10;

  private static final int LAYOUT_FILTERBAR = 11;

  private static final int LAYOUT_FRAGMENT_BUYCAR_TITLE = 12;

  /**
   * Codes only need to be unique and positive, and the order has no other effect. A layout's code
   * still has to match the case label that builds its binding, or getDataBinder would send it to
   * the wrong switch and get null back.
   */
  private static final int LAYOUT_FRAGMENT_CARLIST_BOTTOM_RIGHT_FLOATING = 13;

  private static final int LAYOUT_FRAGMENT_CARLIST_RIGHT_DRAWER = 14;

  private static final int LAYOUT_FRAGMENT_COLLECT_CAR = 15;

  private static final int LAYOUT_FRAGMENT_COLLECT_LIST = 16;

  private static final int LAYOUT_FRAGMENT_MAINTAB = 17;

  private static final int LAYOUT_FRAGMENT_SCHEME_FILTER = 18;

  private static final int LAYOUT_FRAGMENT_SEARCH_SEARCHCAR_VIEW = 19;

  private static final int LAYOUT_FRAGMENT_SEARCH_TITLE = 20;

  private static final int LAYOUT_ITEM_AD = 21;

  private static final int LAYOUT_ITEM_AD_CLOSE = 22;

  private static final int LAYOUT_ITEM_AROUND_TITLE = 23;

  private static final int LAYOUT_ITEM_ASK_TO_BUY = 24;

  private static final int LAYOUT_ITEM_CAR = 25;

  private static final int LAYOUT_ITEM_CAR_GRID = 26;

  private static final int LAYOUT_ITEM_CAR_PREEMPTIVE = 27;

  private static final int LAYOUT_ITEM_CAR_PREEMPTIVE_MORE = 28;

  private static final int LAYOUT_ITEM_COLLECT_LIST_NODATA = 29;

  private static final int LAYOUT_ITEM_FILTER_SEL = 30;

  private static final int LAYOUT_ITEM_IMAGE = 31;

  private static final int LAYOUT_ITEM_LIVECAR_VIEW = 32;

  private static final int LAYOUT_ITEM_LOCAL_SIMILAR_TITLE = 33;

  private static final int LAYOUT_ITEM_MORE = 34;

  private static final int LAYOUT_ITEM_NONET = 35;

  private static final int LAYOUT_ITEM_RIGHT_DRAWER_CAR = 36;

  private static final int LAYOUT_ITEM_RIGHT_DRAWER_CAR_NODATA = 37;

  private static final int LAYOUT_ITEM_SUBSCRIBE_FILTER = 38;

  private static final int LAYOUT_ITEM_VIDEOCAR = 39;

  private static final int LAYOUT_ITEM_VIDEOCAR_VIEW = 40;

  /**
   * Codes are used only inside this class; outside callers always pass R.layout resource IDs and
   * never these numbers.
   */
  private static final int LAYOUT_KEYWORK_LIST_ITEM = 41;

  private static final int LAYOUT_KEYWORK_LIST_ITEM_AD_BRAND = 42;

  private static final int LAYOUT_LIVE_CAR_ITEM = 43;

  private static final int LAYOUT_MAINTAB_LAYOUT = 44;

  private static final int LAYOUT_MY = 45;

  private static final int LAYOUT_MYSALECARS = 46;

  private static final int LAYOUT_NOT_DATA_BACKGROUND_LAYOUT = 47;

  private static final int LAYOUT_SEARCH_STORE_LIST_ITEM = 48;

  private static final int LAYOUT_SETTING = 49;

  /**
   * Code 50 is the last value that (code - 1) / 50 maps to 0, so this is the highest code
   * createBindingFromFirstGroup handles.
   */
  private static final int LAYOUT_STRATEGY = 50;

  /**
   * Code 51 gives (51 - 1) / 50 = 1, so this and every later code through 57 belong to
   * createBindingFromSecondGroup.
   */
  private static final int LAYOUT_STRATEGY_HEADER = 51;

  private static final int LAYOUT_STRATEGY_ITEM = 52;

  private static final int LAYOUT_STRATEGY_ITEM2 = 53;

  private static final int LAYOUT_STRATEGY_ITEM3 = 54;

  private static final int LAYOUT_SUBSCRIBE_ITEM_NODATA = 55;

  /**
   * The codes 56 and 57 are listed after the strategy and subscribe constants, but their value
   * alone places them in the second group.
   */
  private static final int LAYOUT_CARDETAIL_DIALOG_BARGAIN = 56;

  /**
   * A new layout needs a code, a layoutCodes entry, a case in the switch its code range selects,
   * and a matching LayoutTagLookup entry. These four places stay consistent only by hand.
   */
  private static final int LAYOUT_HOME_LOAN_VIEW = 57;

  /**
   * Key is an R.layout resource ID and value is the internal code above. The constructor argument
   * is only an initial capacity; SparseIntArray grows as entries are added, and 57 are put here.
   */
  private static final SparseIntArray layoutCodes = new SparseIntArray(55);

  static {
    // Each put maps a resource ID, whose value the resource build assigns, to a small code. The
    // range arithmetic in getDataBinder can then work on 1 to 57 instead of arbitrary resource
    // integers.
    layoutCodes.put(R.layout.activity_subscriber, LAYOUT_ACTIVITY_SUBSCRIBER);
    layoutCodes.put(R.layout.auction_car_view, LAYOUT_AUCTION_CAR_VIEW);
    layoutCodes.put(R.layout.auction_cars_list_item, LAYOUT_AUCTION_CARS_LIST_ITEM);
    layoutCodes.put(R.layout.auction_cars_time_item, LAYOUT_AUCTION_CARS_TIME_ITEM);
    layoutCodes.put(R.layout.car_list_view, LAYOUT_CAR_LIST_VIEW);
    layoutCodes.put(R.layout.car_recycler_view, LAYOUT_CAR_RECYCLER_VIEW);
    layoutCodes.put(R.layout.card_title, LAYOUT_CARD_TITLE);
    layoutCodes.put(R.layout.cardetail_dialog_cpl, LAYOUT_CARDETAIL_DIALOG_CPL);
    layoutCodes.put(R.layout.filter_sel_item, LAYOUT_FILTER_SEL_ITEM);
    layoutCodes.put(R.layout.filter_sel_view, LAYOUT_FILTER_SEL_VIEW);
    // Resource IDs of distinct layout names are distinct, so no put here overwrites an earlier
    // one. If one did, the later code would win and the earlier layout would be built with the
    // wrong binding class.
    layoutCodes.put(R.layout.filterbar, LAYOUT_FILTERBAR);
    layoutCodes.put(R.layout.fragment_buycar_title, LAYOUT_FRAGMENT_BUYCAR_TITLE);
    layoutCodes.put(R.layout.fragment_carlist_bottom_right_floating, LAYOUT_FRAGMENT_CARLIST_BOTTOM_RIGHT_FLOATING);
    layoutCodes.put(R.layout.fragment_carlist_right_drawer, LAYOUT_FRAGMENT_CARLIST_RIGHT_DRAWER);
    layoutCodes.put(R.layout.fragment_collect_car, LAYOUT_FRAGMENT_COLLECT_CAR);
    layoutCodes.put(R.layout.fragment_collect_list, LAYOUT_FRAGMENT_COLLECT_LIST);
    layoutCodes.put(R.layout.fragment_maintab, LAYOUT_FRAGMENT_MAINTAB);
    layoutCodes.put(R.layout.fragment_scheme_filter, LAYOUT_FRAGMENT_SCHEME_FILTER);
    layoutCodes.put(R.layout.fragment_search_searchcar_view, LAYOUT_FRAGMENT_SEARCH_SEARCHCAR_VIEW);
    layoutCodes.put(R.layout.fragment_search_title, LAYOUT_FRAGMENT_SEARCH_TITLE);
    layoutCodes.put(R.layout.item_ad, LAYOUT_ITEM_AD);
    layoutCodes.put(R.layout.item_ad_close, LAYOUT_ITEM_AD_CLOSE);
    layoutCodes.put(R.layout.item_around_title, LAYOUT_ITEM_AROUND_TITLE);
    layoutCodes.put(R.layout.item_ask_to_buy, LAYOUT_ITEM_ASK_TO_BUY);
    layoutCodes.put(R.layout.item_car, LAYOUT_ITEM_CAR);
    layoutCodes.put(R.layout.item_car_grid, LAYOUT_ITEM_CAR_GRID);
    layoutCodes.put(R.layout.item_car_preemptive, LAYOUT_ITEM_CAR_PREEMPTIVE);
    layoutCodes.put(R.layout.item_car_preemptive_more, LAYOUT_ITEM_CAR_PREEMPTIVE_MORE);
    layoutCodes.put(R.layout.item_collect_list_nodata, LAYOUT_ITEM_COLLECT_LIST_NODATA);
    layoutCodes.put(R.layout.item_filter_sel, LAYOUT_ITEM_FILTER_SEL);
    layoutCodes.put(R.layout.item_image, LAYOUT_ITEM_IMAGE);
    layoutCodes.put(R.layout.item_livecar_view, LAYOUT_ITEM_LIVECAR_VIEW);
    layoutCodes.put(R.layout.item_local_similar_title, LAYOUT_ITEM_LOCAL_SIMILAR_TITLE);
    layoutCodes.put(R.layout.item_more, LAYOUT_ITEM_MORE);
    layoutCodes.put(R.layout.item_nonet, LAYOUT_ITEM_NONET);
    layoutCodes.put(R.layout.item_right_drawer_car, LAYOUT_ITEM_RIGHT_DRAWER_CAR);
    layoutCodes.put(R.layout.item_right_drawer_car_nodata, LAYOUT_ITEM_RIGHT_DRAWER_CAR_NODATA);
    layoutCodes.put(R.layout.item_subscribe_filter, LAYOUT_ITEM_SUBSCRIBE_FILTER);
    layoutCodes.put(R.layout.item_videocar, LAYOUT_ITEM_VIDEOCAR);
    layoutCodes.put(R.layout.item_videocar_view, LAYOUT_ITEM_VIDEOCAR_VIEW);
    layoutCodes.put(R.layout.keywork_list_item, LAYOUT_KEYWORK_LIST_ITEM);
    layoutCodes.put(R.layout.keywork_list_item_ad_brand, LAYOUT_KEYWORK_LIST_ITEM_AD_BRAND);
    layoutCodes.put(R.layout.live_car_item, LAYOUT_LIVE_CAR_ITEM);
    layoutCodes.put(R.layout.maintab_layout, LAYOUT_MAINTAB_LAYOUT);
    // Keys are compared as int resource IDs only; the layout's name plays no part in this table.
    layoutCodes.put(R.layout.my, LAYOUT_MY);
    layoutCodes.put(R.layout.mysalecars, LAYOUT_MYSALECARS);
    layoutCodes.put(R.layout.not_data_background_layout, LAYOUT_NOT_DATA_BACKGROUND_LAYOUT);
    layoutCodes.put(R.layout.search_store_list_item, LAYOUT_SEARCH_STORE_LIST_ITEM);
    layoutCodes.put(R.layout.setting, LAYOUT_SETTING);
    layoutCodes.put(R.layout.strategy, LAYOUT_STRATEGY);
    layoutCodes.put(R.layout.strategy_header, LAYOUT_STRATEGY_HEADER);
    layoutCodes.put(R.layout.strategy_item, LAYOUT_STRATEGY_ITEM);
    layoutCodes.put(R.layout.strategy_item2, LAYOUT_STRATEGY_ITEM2);
    layoutCodes.put(R.layout.strategy_item3, LAYOUT_STRATEGY_ITEM3);
    layoutCodes.put(R.layout.subscribe_item_nodata, LAYOUT_SUBSCRIBE_ITEM_NODATA);
    // These last two entries carry codes 56 and 57, so lookups for them end up in
    // createBindingFromSecondGroup.
    layoutCodes.put(R.layout.cardetail_dialog_bargain, LAYOUT_CARDETAIL_DIALOG_BARGAIN);
    layoutCodes.put(R.layout.home_loan_view, LAYOUT_HOME_LOAN_VIEW);
  }

  /**
   * Builds the binding for internal codes 1 to 50. The tag must equal, character for character,
   * the string recorded for that layout, and only then is the binding constructed on the given
   * view and component. Any other tag ends in IllegalArgumentException. A code without a case here
   * falls through to null.
   */
  private final ViewDataBinding createBindingFromFirstGroup(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      case  LAYOUT_ACTIVITY_SUBSCRIBER: {
        // The string literal is the receiver of equals, so a tag that is not a String simply fails
        // the comparison instead of throwing ClassCastException. The caller has already rejected a
        // null tag.
        if ("layout/activity_subscriber_0".equals(tag)) {
          return new ActivitySubscriberBindingImpl(component, view);
        }
        // The message appends the tag that was found. A view inflated from a different layout, or
        // one whose tag was overwritten with setTag, shows up here with that foreign value.
        throw new IllegalArgumentException("The tag for activity_subscriber is invalid. Received: " + tag);
      }
      case  LAYOUT_AUCTION_CAR_VIEW: {
        if ("layout/auction_car_view_0".equals(tag)) {
          return new AuctionCarViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for auction_car_view is invalid. Received: " + tag);
      }
      case  LAYOUT_AUCTION_CARS_LIST_ITEM: {
        if ("layout/auction_cars_list_item_0".equals(tag)) {
          return new AuctionCarsListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for auction_cars_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_AUCTION_CARS_TIME_ITEM: {
        if ("layout/auction_cars_time_item_0".equals(tag)) {
          return new AuctionCarsTimeItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for auction_cars_time_item is invalid. Received: " + tag);
      }
      // Each case follows the same shape: compare the tag, construct the binding, else throw. A
      // new case for this group has to keep its code between 1 and 50 to be reached.
      case  LAYOUT_CAR_LIST_VIEW: {
        if ("layout/car_list_view_0".equals(tag)) {
          return new CarListViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for car_list_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CAR_RECYCLER_VIEW: {
        if ("layout/car_recycler_view_0".equals(tag)) {
          return new CarRecyclerViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for car_recycler_view is invalid. Received: " + tag);
      }
      case  LAYOUT_CARD_TITLE: {
        if ("layout/card_title_0".equals(tag)) {
          return new CardTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for card_title is invalid. Received: " + tag);
      }
      case  LAYOUT_CARDETAIL_DIALOG_CPL: {
        if ("layout/cardetail_dialog_cpl_0".equals(tag)) {
          return new CardetailDialogCplBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cardetail_dialog_cpl is invalid. Received: " + tag);
      }
      case  LAYOUT_FILTER_SEL_ITEM: {
        if ("layout/filter_sel_item_0".equals(tag)) {
          return new FilterSelItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_sel_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FILTER_SEL_VIEW: {
        if ("layout/filter_sel_view_0".equals(tag)) {
          return new FilterSelViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for filter_sel_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FILTERBAR: {
        if ("layout/filterbar_0".equals(tag)) {
          return new FilterbarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for filterbar is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENT_BUYCAR_TITLE: {
        if ("layout/fragment_buycar_title_0".equals(tag)) {
          return new FragmentBuycarTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_buycar_title is invalid. Received: " + tag);
      }
      // The binding class name and the tag string both come from the same layout file name, so
      // renaming the layout means updating the case, the import, the constant and the
      // LayoutTagLookup key together.
      case  LAYOUT_FRAGMENT_CARLIST_BOTTOM_RIGHT_FLOATING: {
        if ("layout/fragment_carlist_bottom_right_floating_0".equals(tag)) {
          return new FragmentCarlistBottomRightFloatingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_carlist_bottom_right_floating is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENT_CARLIST_RIGHT_DRAWER: {
        if ("layout/fragment_carlist_right_drawer_0".equals(tag)) {
          return new FragmentCarlistRightDrawerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_carlist_right_drawer is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENT_COLLECT_CAR: {
        if ("layout/fragment_collect_car_0".equals(tag)) {
          return new FragmentCollectCarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collect_car is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENT_COLLECT_LIST: {
        if ("layout/fragment_collect_list_0".equals(tag)) {
          return new FragmentCollectListBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_collect_list is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENT_MAINTAB: {
        if ("layout/fragment_maintab_0".equals(tag)) {
          return new FragmentMaintabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_maintab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENT_SCHEME_FILTER: {
        if ("layout/fragment_scheme_filter_0".equals(tag)) {
          return new FragmentSchemeFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_scheme_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENT_SEARCH_SEARCHCAR_VIEW: {
        if ("layout/fragment_search_searchcar_view_0".equals(tag)) {
          return new FragmentSearchSearchcarViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_searchcar_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENT_SEARCH_TITLE: {
        if ("layout/fragment_search_title_0".equals(tag)) {
          return new FragmentSearchTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_AD: {
        if ("layout/item_ad_0".equals(tag)) {
          return new ItemAdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ad is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_AD_CLOSE: {
        if ("layout/item_ad_close_0".equals(tag)) {
          return new ItemAdCloseBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ad_close is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_AROUND_TITLE: {
        if ("layout/item_around_title_0".equals(tag)) {
          return new ItemAroundTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_around_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_ASK_TO_BUY: {
        if ("layout/item_ask_to_buy_0".equals(tag)) {
          return new ItemAskToBuyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_ask_to_buy is invalid. Received: " + tag);
      }
      // Layouts with similar names, such as item_car and item_car_grid, are told apart only by the
      // full tag string and code. A prefix match would not be enough to pick the right class.
      case  LAYOUT_ITEM_CAR: {
        if ("layout/item_car_0".equals(tag)) {
          return new ItemCarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_car is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_CAR_GRID: {
        if ("layout/item_car_grid_0".equals(tag)) {
          return new ItemCarGridBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_car_grid is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_CAR_PREEMPTIVE: {
        if ("layout/item_car_preemptive_0".equals(tag)) {
          return new ItemCarPreemptiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_car_preemptive is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_CAR_PREEMPTIVE_MORE: {
        if ("layout/item_car_preemptive_more_0".equals(tag)) {
          return new ItemCarPreemptiveMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_car_preemptive_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_COLLECT_LIST_NODATA: {
        if ("layout/item_collect_list_nodata_0".equals(tag)) {
          return new ItemCollectListNodataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_collect_list_nodata is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_FILTER_SEL: {
        if ("layout/item_filter_sel_0".equals(tag)) {
          return new ItemFilterSelBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_filter_sel is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_IMAGE: {
        if ("layout/item_image_0".equals(tag)) {
          return new ItemImageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_image is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_LIVECAR_VIEW: {
        if ("layout/item_livecar_view_0".equals(tag)) {
          return new ItemLivecarViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_livecar_view is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_LOCAL_SIMILAR_TITLE: {
        if ("layout/item_local_similar_title_0".equals(tag)) {
          return new ItemLocalSimilarTitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_local_similar_title is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_MORE: {
        if ("layout/item_more_0".equals(tag)) {
          return new ItemMoreBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_more is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_NONET: {
        if ("layout/item_nonet_0".equals(tag)) {
          return new ItemNonetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_nonet is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_RIGHT_DRAWER_CAR: {
        if ("layout/item_right_drawer_car_0".equals(tag)) {
          return new ItemRightDrawerCarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_right_drawer_car is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_RIGHT_DRAWER_CAR_NODATA: {
        if ("layout/item_right_drawer_car_nodata_0".equals(tag)) {
          return new ItemRightDrawerCarNodataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_right_drawer_car_nodata is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_SUBSCRIBE_FILTER: {
        if ("layout/item_subscribe_filter_0".equals(tag)) {
          return new ItemSubscribeFilterBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_subscribe_filter is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_VIDEOCAR: {
        if ("layout/item_videocar_0".equals(tag)) {
          return new ItemVideocarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_videocar is invalid. Received: " + tag);
      }
      case  LAYOUT_ITEM_VIDEOCAR_VIEW: {
        if ("layout/item_videocar_view_0".equals(tag)) {
          return new ItemVideocarViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for item_videocar_view is invalid. Received: " + tag);
      }
      case  LAYOUT_KEYWORK_LIST_ITEM: {
        if ("layout/keywork_list_item_0".equals(tag)) {
          return new KeyworkListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for keywork_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_KEYWORK_LIST_ITEM_AD_BRAND: {
        if ("layout/keywork_list_item_ad_brand_0".equals(tag)) {
          return new KeyworkListItemAdBrandBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for keywork_list_item_ad_brand is invalid. Received: " + tag);
      }
      case  LAYOUT_LIVE_CAR_ITEM: {
        if ("layout/live_car_item_0".equals(tag)) {
          return new LiveCarItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for live_car_item is invalid. Received: " + tag);
      }
      case  LAYOUT_MAINTAB_LAYOUT: {
        if ("layout/maintab_layout_0".equals(tag)) {
          return new MaintabLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for maintab_layout is invalid. Received: " + tag);
      }
      // Short layout names like my follow the same rule: the tag must be exactly layout/my_0, and
      // nothing else is accepted for code 45.
      case  LAYOUT_MY: {
        if ("layout/my_0".equals(tag)) {
          return new MyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for my is invalid. Received: " + tag);
      }
      case  LAYOUT_MYSALECARS: {
        if ("layout/mysalecars_0".equals(tag)) {
          return new MysalecarsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for mysalecars is invalid. Received: " + tag);
      }
      case  LAYOUT_NOT_DATA_BACKGROUND_LAYOUT: {
        if ("layout/not_data_background_layout_0".equals(tag)) {
          return new NotDataBackgroundLayoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for not_data_background_layout is invalid. Received: " + tag);
      }
      case  LAYOUT_SEARCH_STORE_LIST_ITEM: {
        if ("layout/search_store_list_item_0".equals(tag)) {
          return new SearchStoreListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for search_store_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SETTING: {
        if ("layout/setting_0".equals(tag)) {
          return new SettingBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for setting is invalid. Received: " + tag);
      }
      // Code 50, the last case of this group; the next code is handled by the second switch.
      case  LAYOUT_STRATEGY: {
        if ("layout/strategy_0".equals(tag)) {
          return new StrategyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for strategy is invalid. Received: " + tag);
      }
    }
    // Reached when internalId matches none of the cases above. getDataBinder passes this null
    // straight back to its caller.
    return null;
  }

  /**
   * Builds bindings for internal codes 51 to 57 in the same way as the first group: exact tag
   * comparison, then construction, else IllegalArgumentException. Codes outside this set return
   * null.
   */
  private final ViewDataBinding createBindingFromSecondGroup(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Code 51, the first code where (code - 1) / 50 equals 1.
      case  LAYOUT_STRATEGY_HEADER: {
        if ("layout/strategy_header_0".equals(tag)) {
          return new StrategyHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for strategy_header is invalid. Received: " + tag);
      }
      case  LAYOUT_STRATEGY_ITEM: {
        if ("layout/strategy_item_0".equals(tag)) {
          return new StrategyItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for strategy_item is invalid. Received: " + tag);
      }
      case  LAYOUT_STRATEGY_ITEM2: {
        if ("layout/strategy_item2_0".equals(tag)) {
          return new StrategyItem2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for strategy_item2 is invalid. Received: " + tag);
      }
      case  LAYOUT_STRATEGY_ITEM3: {
        if ("layout/strategy_item3_0".equals(tag)) {
          return new StrategyItem3BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for strategy_item3 is invalid. Received: " + tag);
      }
      case  LAYOUT_SUBSCRIBE_ITEM_NODATA: {
        if ("layout/subscribe_item_nodata_0".equals(tag)) {
          return new SubscribeItemNodataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for subscribe_item_nodata is invalid. Received: " + tag);
      }
      // This layout and home_loan_view are constructed by fully qualified class name because
      // neither class is in the import list. The class is resolved the same way either way.
      case  LAYOUT_CARDETAIL_DIALOG_BARGAIN: {
        if ("layout/cardetail_dialog_bargain_0".equals(tag)) {
          return new com.calbedor.usedcar.databinding.CardetailDialogBargainBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for cardetail_dialog_bargain is invalid. Received: " + tag);
      }
      case  LAYOUT_HOME_LOAN_VIEW: {
        if ("layout/home_loan_view_0".equals(tag)) {
          return new com.calbedor.usedcar.databinding.HomeLoanViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for home_loan_view is invalid. Received: " + tag);
      }
    }
    // Reached only for a code with no case in this switch, and the null flows back through
    // getDataBinder.
    return null;
  }

  /**
   * Main entry for a single root view. An unknown layout ID returns null. A known ID whose view
   * has no tag throws RuntimeException. A tag that does not match the expected string throws
   * IllegalArgumentException from the group method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 when layoutId was never put, for example a resource ID from a
    // different package's layout, and that 0 fails the positive check below.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The root view's tag is read only after the layout is known to belong here, so views from
      // other layouts are not required to carry a tag.
      final Object tag = view.getTag();
      if(tag == null) {
        // A missing tag is reported as a RuntimeException before any group is chosen. The group
        // methods therefore never see a null tag from this path.
        throw new RuntimeException("view must have a tag");
      }
      // Layouts are split into groups of 50 per factory method
      switch((localizedLayoutId - 1) / 50) {
        // Worked example: code 1 gives (1 - 1) / 50 = 0 and code 50 gives 49 / 50 = 0, so both
        // land here in the first group.
        case 0: {
          return createBindingFromFirstGroup(component, view, localizedLayoutId, tag);
        }
        // Worked example: code 51 gives 50 / 50 = 1 and code 57 gives 56 / 50 = 1, so both land
        // here. A code of 101 or more would match neither case.
        case 1: {
          return createBindingFromSecondGroup(component, view, localizedLayoutId, tag);
        }
      }
    }
    // Returned for an unknown layout ID and for a positive code that fits neither group case.
    return null;
  }

  /**
   * Variant for a layout inflated into several root views. It inspects only the first view's tag.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or zero-length array returns null before any lookup, so views[0] below is never read
    // out of bounds.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same resource-ID-to-code translation as the single-view overload; 0 again means the layout
    // is not listed here.
    int localizedLayoutId = layoutCodes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked. A missing tag on that view raises the same RuntimeException as
      // in the single-view path.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, so this overload returns null for all inputs.
    return null;
  }

  /**
   * Reverse lookup from a tag string to its R.layout resource ID. It returns 0 both for a null tag
   * and for a tag not in LayoutTagLookup, so callers cannot tell those two cases apart.
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap.get would accept null, but checking first skips forcing LayoutTagLookup's class
    // initialization for a null tag.
    if (tag == null) {
      return 0;
    }
    // The first access to LayoutTagLookup triggers its static initializer, which fills the map
    // once under the JVM's class-initialization locking.
    Integer tmpVal = LayoutTagLookup.TAG_TO_LAYOUT_ID.get(tag);
    // The ternary keeps a missing key from being unboxed, which would otherwise throw
    // NullPointerException on the null Integer.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a binding-variable ID to its name through BrIdLookup. SparseArray.get returns null for
   * any ID without an entry, and that null is returned unchanged.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // Only ID 0 has an entry, so 0 yields "_all" and every other ID yields null.
    String tmpVal = BrIdLookup.BR_ID_NAMES.get(localId);
    return tmpVal;
  }

  /**
   * Supplies additional mapper instances alongside this one. Each call builds a new list holding
   * new mapper objects.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The initial capacity of 2 matches the two add calls below, so the list does not resize.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper from the data-binding library's base adapters package, listed first.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper class of the same name from the ahcity package, listed second.
    result.add(new com.calbedor.ahcity.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose table is built on first access to BR_ID_NAMES rather than when the outer
   * class loads. The JVM runs its static block once.
   */
  private static class BrIdLookup {
    /**
     * Keyed by binding-variable ID; 2 is only an initial capacity.
     */
    static final SparseArray<String> BR_ID_NAMES = new SparseArray<String>(2);

    static {
      // The single entry maps ID 0 to "_all", the value convertBrIdToString hands back for 0.
      BR_ID_NAMES.put(0, "_all");
    }
  }

  /**
   * Holder for the tag-to-resource-ID map used by getLayoutId. It is initialized lazily on first
   * access, the same way as BrIdLookup.
   */
  private static class LayoutTagLookup {
    /**
     * Keys must be exactly the tag strings the switch cases compare against. If a key and its case
     * string differ, getLayoutId and getDataBinder disagree about that layout. The constructor's
     * 55 is only an initial capacity; HashMap resizes as the 57 entries go in.
     */
    static final HashMap<String, Integer> TAG_TO_LAYOUT_ID = new HashMap<String, Integer>(55);

    static {
      // Each entry is the inverse of a layoutCodes entry, routed through the tag string: for
      // example, the tag "layout/activity_subscriber_0" maps here to R.layout.activity_subscriber,
      // and layoutCodes maps that resource to code 1.
      TAG_TO_LAYOUT_ID.put("layout/activity_subscriber_0", R.layout.activity_subscriber);
      TAG_TO_LAYOUT_ID.put("layout/auction_car_view_0", R.layout.auction_car_view);
      TAG_TO_LAYOUT_ID.put("layout/auction_cars_list_item_0", R.layout.auction_cars_list_item);
      TAG_TO_LAYOUT_ID.put("layout/auction_cars_time_item_0", R.layout.auction_cars_time_item);
      TAG_TO_LAYOUT_ID.put("layout/car_list_view_0", R.layout.car_list_view);
      TAG_TO_LAYOUT_ID.put("layout/car_recycler_view_0", R.layout.car_recycler_view);
      TAG_TO_LAYOUT_ID.put("layout/card_title_0", R.layout.card_title);
      TAG_TO_LAYOUT_ID.put("layout/cardetail_dialog_cpl_0", R.layout.cardetail_dialog_cpl);
      TAG_TO_LAYOUT_ID.put("layout/filter_sel_item_0", R.layout.filter_sel_item);
      TAG_TO_LAYOUT_ID.put("layout/filter_sel_view_0", R.layout.filter_sel_view);
      TAG_TO_LAYOUT_ID.put("layout/filterbar_0", R.layout.filterbar);
      TAG_TO_LAYOUT_ID.put("layout/fragment_buycar_title_0", R.layout.fragment_buycar_title);
      TAG_TO_LAYOUT_ID.put("layout/fragment_carlist_bottom_right_floating_0", R.layout.fragment_carlist_bottom_right_floating);
      TAG_TO_LAYOUT_ID.put("layout/fragment_carlist_right_drawer_0", R.layout.fragment_carlist_right_drawer);
      TAG_TO_LAYOUT_ID.put("layout/fragment_collect_car_0", R.layout.fragment_collect_car);
      TAG_TO_LAYOUT_ID.put("layout/fragment_collect_list_0", R.layout.fragment_collect_list);
      TAG_TO_LAYOUT_ID.put("layout/fragment_maintab_0", R.layout.fragment_maintab);
      TAG_TO_LAYOUT_ID.put("layout/fragment_scheme_filter_0", R.layout.fragment_scheme_filter);
      TAG_TO_LAYOUT_ID.put("layout/fragment_search_searchcar_view_0", R.layout.fragment_search_searchcar_view);
      TAG_TO_LAYOUT_ID.put("layout/fragment_search_title_0", R.layout.fragment_search_title);
      TAG_TO_LAYOUT_ID.put("layout/item_ad_0", R.layout.item_ad);
      TAG_TO_LAYOUT_ID.put("layout/item_ad_close_0", R.layout.item_ad_close);
      TAG_TO_LAYOUT_ID.put("layout/item_around_title_0", R.layout.item_around_title);
      TAG_TO_LAYOUT_ID.put("layout/item_ask_to_buy_0", R.layout.item_ask_to_buy);
      // Keys are whole strings compared by HashMap equality, so "layout/item_car_0" and
      // "layout/item_car_grid_0" are unrelated entries despite the shared prefix.
      TAG_TO_LAYOUT_ID.put("layout/item_car_0", R.layout.item_car);
      TAG_TO_LAYOUT_ID.put("layout/item_car_grid_0", R.layout.item_car_grid);
      TAG_TO_LAYOUT_ID.put("layout/item_car_preemptive_0", R.layout.item_car_preemptive);
      TAG_TO_LAYOUT_ID.put("layout/item_car_preemptive_more_0", R.layout.item_car_preemptive_more);
      TAG_TO_LAYOUT_ID.put("layout/item_collect_list_nodata_0", R.layout.item_collect_list_nodata);
      TAG_TO_LAYOUT_ID.put("layout/item_filter_sel_0", R.layout.item_filter_sel);
      TAG_TO_LAYOUT_ID.put("layout/item_image_0", R.layout.item_image);
      TAG_TO_LAYOUT_ID.put("layout/item_livecar_view_0", R.layout.item_livecar_view);
      TAG_TO_LAYOUT_ID.put("layout/item_local_similar_title_0", R.layout.item_local_similar_title);
      TAG_TO_LAYOUT_ID.put("layout/item_more_0", R.layout.item_more);
      TAG_TO_LAYOUT_ID.put("layout/item_nonet_0", R.layout.item_nonet);
      TAG_TO_LAYOUT_ID.put("layout/item_right_drawer_car_0", R.layout.item_right_drawer_car);
      TAG_TO_LAYOUT_ID.put("layout/item_right_drawer_car_nodata_0", R.layout.item_right_drawer_car_nodata);
      TAG_TO_LAYOUT_ID.put("layout/item_subscribe_filter_0", R.layout.item_subscribe_filter);
      TAG_TO_LAYOUT_ID.put("layout/item_videocar_0", R.layout.item_videocar);
      TAG_TO_LAYOUT_ID.put("layout/item_videocar_view_0", R.layout.item_videocar_view);
      TAG_TO_LAYOUT_ID.put("layout/keywork_list_item_0", R.layout.keywork_list_item);
      TAG_TO_LAYOUT_ID.put("layout/keywork_list_item_ad_brand_0", R.layout.keywork_list_item_ad_brand);
      TAG_TO_LAYOUT_ID.put("layout/live_car_item_0", R.layout.live_car_item);
      TAG_TO_LAYOUT_ID.put("layout/maintab_layout_0", R.layout.maintab_layout);
      TAG_TO_LAYOUT_ID.put("layout/my_0", R.layout.my);
      TAG_TO_LAYOUT_ID.put("layout/mysalecars_0", R.layout.mysalecars);
      TAG_TO_LAYOUT_ID.put("layout/not_data_background_layout_0", R.layout.not_data_background_layout);
      TAG_TO_LAYOUT_ID.put("layout/search_store_list_item_0", R.layout.search_store_list_item);
      TAG_TO_LAYOUT_ID.put("layout/setting_0", R.layout.setting);
      // The strategy family spans both factory groups: code 50 is built in the first switch and
      // codes 51 to 54 in the second. This map is indifferent to that split.
      TAG_TO_LAYOUT_ID.put("layout/strategy_0", R.layout.strategy);
      TAG_TO_LAYOUT_ID.put("layout/strategy_header_0", R.layout.strategy_header);
      TAG_TO_LAYOUT_ID.put("layout/strategy_item_0", R.layout.strategy_item);
      TAG_TO_LAYOUT_ID.put("layout/strategy_item2_0", R.layout.strategy_item2);
      TAG_TO_LAYOUT_ID.put("layout/strategy_item3_0", R.layout.strategy_item3);
      TAG_TO_LAYOUT_ID.put("layout/subscribe_item_nodata_0", R.layout.subscribe_item_nodata);
      // These last two keys resolve to the layouts with codes 56 and 57. Removing either here
      // would make getLayoutId return 0 for its tag while getDataBinder could still build its
      // binding.
      TAG_TO_LAYOUT_ID.put("layout/cardetail_dialog_bargain_0", R.layout.cardetail_dialog_bargain);
      // Last entry; after this block the map is not modified again.
      TAG_TO_LAYOUT_ID.put("layout/home_loan_view_0", R.layout.home_loan_view);
    }
  }
}
