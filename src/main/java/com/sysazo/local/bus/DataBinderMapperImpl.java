/*
 * Turns an inflated layout's root view into its generated binding object. A layout resource id is
 * first translated through a static table into a small private number. That number picks a switch
 * branch, and the branch checks the root view's tag against the one string it expects before it
 * builds the binding class. The table is filled once in the static initializer and only read
 * afterwards, so the constants, the table entries and the switch cases must stay in step. Layouts
 * not in the table get null from this class, and collectDependencies supplies one further mapper
 * from the data binding library's base adapters.
 */
package com.sysazo.local.bus;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.sysazo.local.bus.au.gl.R;
import com.sysazo.local.bus.binding.ActivityMapBindingImpl;
import com.sysazo.local.bus.binding.AgreementForTermsBindingImpl;
import com.sysazo.local.bus.binding.BottomTabBindingImpl;
import com.sysazo.local.bus.binding.BusStopRailRoadItemBindingImpl;
import com.sysazo.local.bus.binding.CheckInDialogBindingImpl;
import com.sysazo.local.bus.binding.CheckInHistoryBindingImpl;
import com.sysazo.local.bus.binding.CheckInInfoBinding;
import com.sysazo.local.bus.binding.CheckInLoginDialogBindingImpl;
import com.sysazo.local.bus.binding.CheckInProgressBindingImpl;
import com.sysazo.local.bus.binding.CheckInSpotMapBindingImpl;
import com.sysazo.local.bus.binding.CheckInTutorialDialogBindingImpl;
import com.sysazo.local.bus.binding.CheckInUserInfoSettingBindingImpl;
import com.sysazo.local.bus.binding.CompanyHistoryBusStopBindingImpl;
import com.sysazo.local.bus.binding.CompanyHistoryBusStopListContentBindingImpl;
import com.sysazo.local.bus.binding.CompanyHistoryListBindingImpl;
import com.sysazo.local.bus.binding.CompanyInfoItemBindingImpl;
import com.sysazo.local.bus.binding.FragmentAreaListBindingImpl;
import com.sysazo.local.bus.binding.FragmentCheckInMenuBindingImpl;
import com.sysazo.local.bus.binding.FragmentMyTimetableRegisterDialogBindingImpl;
import com.sysazo.local.bus.binding.FragmentPlatformMapBindingImpl;
import com.sysazo.local.bus.binding.HistoryCompanyTopBindingImpl;
import com.sysazo.local.bus.binding.LinkSelectBindingImpl;
import com.sysazo.local.bus.binding.LoadingStateRetryBinding;
import com.sysazo.local.bus.binding.MapLayerDialogBindingImpl;
import com.sysazo.local.bus.binding.MyTimetableBottomBinding;
import com.sysazo.local.bus.binding.MyTimetableRegisterLinkBindingImpl;
import com.sysazo.local.bus.binding.NewsPushAppealBinding;
import com.sysazo.local.bus.binding.OfficialUpSellBinding;
import com.sysazo.local.bus.binding.OtherBusStopBindingImpl;
import com.sysazo.local.bus.binding.WeatherOpinionBinding;
import com.sysazo.local.bus.binding.RadioItemBinding;
import com.sysazo.local.bus.binding.RailMapIndicateBindingImpl;
import com.sysazo.local.bus.binding.RailRoadItemBindingImpl;
import com.sysazo.local.bus.binding.RailRoadListBindingImpl;
import com.sysazo.local.bus.binding.RouteResultAppLinkBaseBindingImpl;
import com.sysazo.local.bus.binding.RouteSearchResultSummaryLinkBinding;
import com.sysazo.local.bus.binding.RowBusStopItemBindingImpl;
import com.sysazo.local.bus.binding.RowCheckInHistoryBindingImpl;
import com.sysazo.local.bus.binding.RowRailRoadFooterBindingImpl;
import com.sysazo.local.bus.binding.SettingNotificationBindingImpl;
import com.sysazo.local.bus.binding.BusStopDetailBinding;
import com.sysazo.local.bus.binding.SingleLineRowBindingImpl;
import com.sysazo.local.bus.binding.SmartpassAgreementBindingImpl;
import com.sysazo.local.bus.binding.SmartpassBrowserAuthBindingImpl;
import com.sysazo.local.bus.binding.TermListBindingImpl;
import com.sysazo.local.bus.binding.TermSettingBindingImpl;
import com.sysazo.local.bus.binding.TimetableInformationBindingImpl;
import com.sysazo.local.bus.binding.WeatherAlertBindingImpl;
import com.sysazo.local.bus.binding.WeatherAlertBindingImpl2;
import com.sysazo.local.bus.binding.WeatherBindingImpl;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Private layout numbers run from 1 to 50 with no gaps. Zero is kept free because the lookup
   * table answers 0 for an id it does not hold, and getDataBinder treats anything not above 0 as
   * unknown. Adding a layout takes three matching edits: a fresh number here, a put in the static
   * block and a case in the switch. Missing any one of them makes the layout fall through to null
   * or never reach its branch.
   */
  private static final int LAYOUT_ACTIVITYAGREEMENTFORTERMS = 1;

  private static final int LAYOUT_ACTIVITYOFFICIALUPSELL = 2;

  private static final int LAYOUT_ACTIVITYSMARTPASSAGREEMENT = 3;

  private static final int LAYOUT_ACTIVITYSMARTPASSBROWSERAUTH = 4;

  private static final int LAYOUT_BUSSTOPRAILROADITEM = 5;

  private static final int LAYOUT_CHECKINDIALOG = 6;

  private static final int LAYOUT_CHECKINLOGINDIALOG = 7;

  private static final int LAYOUT_CHECKINTUTORIALDIALOG = 8;

  private static final int LAYOUT_DIALOGFRAGMENTINDICATERAILMAP = 9;

  private static final int LAYOUT_DIALOGNEWSPUSHAPPEALFRAGMENT = 10;

  private static final int LAYOUT_FRAGMENTAREALIST = 11;

  private static final int LAYOUT_FRAGMENTBUSSTOPSELECT = 12;

  private static final int LAYOUT_FRAGMENTCHECKINMENU = 13;

  private static final int LAYOUT_FRAGMENTCHECKINSPOTMAP = 14;

  private static final int LAYOUT_FRAGMENTCHECKINUSERINFOSETTING = 15;

  private static final int LAYOUT_FRAGMENTCHECKINHISTORY = 16;

  private static final int LAYOUT_FRAGMENTCOMPANYHISTORYBUSSTOP = 17;

  private static final int LAYOUT_FRAGMENTCOMPANYHISTORYBUSSTOPLISTCONTENT = 18;

  private static final int LAYOUT_FRAGMENTCOMPANYHISTORYLIST = 19;

  private static final int LAYOUT_FRAGMENTFADETOOLBAR = 20;

  private static final int LAYOUT_FRAGMENTHISTORYCOMPANYTOP = 21;

  private static final int LAYOUT_FRAGMENTLINKSELECT = 22;

  private static final int LAYOUT_FRAGMENTMYTIMETABLEBOTTOM = 23;

  private static final int LAYOUT_FRAGMENTMYTIMETABLEREGISTERDIALOG = 24;

  private static final int LAYOUT_FRAGMENTMYTIMETABLETOP = 25;

  private static final int LAYOUT_FRAGMENTPLATFORMMAP = 26;

  private static final int LAYOUT_FRAGMENTRAILROADLIST = 27;

  private static final int LAYOUT_FRAGMENTSETTINGNOTIFICATION = 28;

  private static final int LAYOUT_FRAGMENTTERMLIST = 29;

  private static final int LAYOUT_FRAGMENTTERMSETTING = 30;

  private static final int LAYOUT_FRAGMENTWEATHER = 31;

  private static final int LAYOUT_FRAGMENTWEATHERALERT = 32;

  private static final int LAYOUT_ITEMWEATHERALERT = 33;

  private static final int LAYOUT_MYTIMETABLEREGISTERADAPTERLINK = 34;

  private static final int LAYOUT_ROUTERESULTAPPLINKLAYOUT = 35;

  private static final int LAYOUT_ROUTESEARCHRESULTLINKITEM = 36;

  private static final int LAYOUT_ROWBUSSTOPITEM = 37;

  private static final int LAYOUT_ROWCHECKINHISTORYTERMITEM = 38;

  private static final int LAYOUT_ROWCHECKINHISTORY = 39;

  private static final int LAYOUT_ROWCOMPANYINFOITEM = 40;

  private static final int LAYOUT_ROWLOADSTATE = 41;

  private static final int LAYOUT_ROWPLATFORMOPINION = 42;

  private static final int LAYOUT_ROWRAILROADFOOTER = 43;

  private static final int LAYOUT_ROWRAILROADITEM = 44;

  private static final int LAYOUT_ROWSINGLECHOICE = 45;

  private static final int LAYOUT_ROWSINGLELINE = 46;

  private static final int LAYOUT_SELECTMAPLAYERDIALOG = 47;

  private static final int LAYOUT_SHEETBODYRAILROAD = 48;

  private static final int LAYOUT_WIDGETCHECKINPROGRESSBAR = 49;

  private static final int LAYOUT_WIDGETTIMETABLEINFORMATIONLAYOUT = 50;

  /**
   * Keyed by layout resource id and valued by the private numbers above. It is sized for the 50
   * entries the static block adds, so it need not grow while being filled. SparseIntArray keeps
   * int keys and values unboxed, which keeps each lookup in getDataBinder cheap.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(50);

  static {
    // Runs once when the class is loaded, before any getDataBinder call can read the table. Each
    // resource id is put exactly once. A second put with the same key would replace the first
    // value and send that layout to a different case.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agreement_for_terms, LAYOUT_ACTIVITYAGREEMENTFORTERMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_official_up_sell, LAYOUT_ACTIVITYOFFICIALUPSELL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_smartpass_agreement, LAYOUT_ACTIVITYSMARTPASSAGREEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_smartpass_browser_auth, LAYOUT_ACTIVITYSMARTPASSBROWSERAUTH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bus_stop_rail_road_item, LAYOUT_BUSSTOPRAILROADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_in_dialog, LAYOUT_CHECKINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_in_login_dialog, LAYOUT_CHECKINLOGINDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.check_in_tutorial_dialog, LAYOUT_CHECKINTUTORIALDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_fragment_indicate_railmap, LAYOUT_DIALOGFRAGMENTINDICATERAILMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_news_push_appeal_fragment, LAYOUT_DIALOGNEWSPUSHAPPEALFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_area_list, LAYOUT_FRAGMENTAREALIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_bus_stop_select, LAYOUT_FRAGMENTBUSSTOPSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_in_menu, LAYOUT_FRAGMENTCHECKINMENU);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_in_spot_map, LAYOUT_FRAGMENTCHECKINSPOTMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_check_in_user_info_setting, LAYOUT_FRAGMENTCHECKINUSERINFOSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_checkin_history, LAYOUT_FRAGMENTCHECKINHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_history_bus_stop, LAYOUT_FRAGMENTCOMPANYHISTORYBUSSTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_history_bus_stop_list_content, LAYOUT_FRAGMENTCOMPANYHISTORYBUSSTOPLISTCONTENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_company_history_list, LAYOUT_FRAGMENTCOMPANYHISTORYLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_fade_toolbar, LAYOUT_FRAGMENTFADETOOLBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_history_company_top, LAYOUT_FRAGMENTHISTORYCOMPANYTOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_link_select, LAYOUT_FRAGMENTLINKSELECT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_timetable_bottom_layout, LAYOUT_FRAGMENTMYTIMETABLEBOTTOM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_timetable_register_dialog, LAYOUT_FRAGMENTMYTIMETABLEREGISTERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_my_timetable_top, LAYOUT_FRAGMENTMYTIMETABLETOP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_platform_map, LAYOUT_FRAGMENTPLATFORMMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_rail_road_list, LAYOUT_FRAGMENTRAILROADLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_setting_notification, LAYOUT_FRAGMENTSETTINGNOTIFICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_term_list, LAYOUT_FRAGMENTTERMLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_term_setting, LAYOUT_FRAGMENTTERMSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather, LAYOUT_FRAGMENTWEATHER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_weather_alert, LAYOUT_FRAGMENTWEATHERALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_weather_alert, LAYOUT_ITEMWEATHERALERT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.my_timetable_register_adapter_link, LAYOUT_MYTIMETABLEREGISTERADAPTERLINK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.route_result_app_link_layout, LAYOUT_ROUTERESULTAPPLINKLAYOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.route_search_result_link_item, LAYOUT_ROUTESEARCHRESULTLINKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_bus_stop_item, LAYOUT_ROWBUSSTOPITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_check_in_history_term_item, LAYOUT_ROWCHECKINHISTORYTERMITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_checkin_history, LAYOUT_ROWCHECKINHISTORY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_company_info_item, LAYOUT_ROWCOMPANYINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_load_state, LAYOUT_ROWLOADSTATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_platform_opinion, LAYOUT_ROWPLATFORMOPINION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_rail_road_footer, LAYOUT_ROWRAILROADFOOTER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_rail_road_item, LAYOUT_ROWRAILROADITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_single_choice, LAYOUT_ROWSINGLECHOICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.row_single_line, LAYOUT_ROWSINGLELINE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.select_map_layer_dialog, LAYOUT_SELECTMAPLAYERDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sheet_body_rail_road, LAYOUT_SHEETBODYRAILROAD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_check_in_progress_bar, LAYOUT_WIDGETCHECKINPROGRESSBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.widget_timetable_information_layout, LAYOUT_WIDGETTIMETABLEINFORMATIONLAYOUT);
  }

  /**
   * Returns a new list on every call, holding a single mapper for the data binding library's base
   * adapters. The list is sized 1 for that one entry, and because it is a fresh ArrayList a caller
   * may change it without affecting later calls.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for one root view. Layout ids missing from the table return null without
   * the tag ever being read. Known layouts either get a new binding or throw, so a caller sees
   * null only for layouts this mapper does not hold. No binding is cached here: each successful
   * call constructs a new object, and two calls on the same view give two bindings.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get returns 0 when the key is absent, which is why no layout number is 0. For
    // example, R.layout.check_in_dialog gives 6, while an id never put in the static block gives
    // 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A 0 from a missed lookup skips both the tag check and the switch and lands on the final
    // return of null.
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts. Without a tag the view cannot be matched to a
      // layout string, so this fails with RuntimeException rather than returning null, and the
      // caller learns the view was not inflated as a tagged binding layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with exactly one string, made of "layout/", the layout name and
      // "_0". Because equals is called on the string literal, a tag of any other type simply fails
      // the test instead of throwing ClassCastException. A mismatch throws
      // IllegalArgumentException that names the layout and the tag received. For example,
      // check_in_dialog maps to 6 and so to case LAYOUT_CHECKINDIALOG; a tag of
      // "layout/check_in_dialog_0" yields a new CheckInDialogBindingImpl, and any other tag
      // throws.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYAGREEMENTFORTERMS: {
          if("layout/activity_agreement_for_terms_0".equals(tag)) {
            return new AgreementForTermsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_agreement_for_terms is invalid. Received: " + tag);
        }
        // Several cases build a class without the Impl suffix, such as OfficialUpSellBinding here.
        // The switch uses whichever class it names, so renaming a binding class means editing its
        // case as well as its import.
        case  LAYOUT_ACTIVITYOFFICIALUPSELL: {
          if("layout/activity_official_up_sell_0".equals(tag)) {
            return new OfficialUpSellBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_official_up_sell is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSMARTPASSAGREEMENT: {
          if("layout/activity_smartpass_agreement_0".equals(tag)) {
            return new SmartpassAgreementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_smartpass_agreement is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSMARTPASSBROWSERAUTH: {
          if("layout/activity_smartpass_browser_auth_0".equals(tag)) {
            return new SmartpassBrowserAuthBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_smartpass_browser_auth is invalid. Received: " + tag);
        }
        case  LAYOUT_BUSSTOPRAILROADITEM: {
          if("layout/bus_stop_rail_road_item_0".equals(tag)) {
            return new BusStopRailRoadItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for bus_stop_rail_road_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKINDIALOG: {
          if("layout/check_in_dialog_0".equals(tag)) {
            return new CheckInDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for check_in_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKINLOGINDIALOG: {
          if("layout/check_in_login_dialog_0".equals(tag)) {
            return new CheckInLoginDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for check_in_login_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_CHECKINTUTORIALDIALOG: {
          if("layout/check_in_tutorial_dialog_0".equals(tag)) {
            return new CheckInTutorialDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for check_in_tutorial_dialog is invalid. Received: " + tag);
        }
        // The binding class names do not always echo the layout names. Here
        // dialog_fragment_indicate_railmap builds RailMapIndicateBindingImpl, so look a layout up
        // by its case and tag string, not by class name.
        case  LAYOUT_DIALOGFRAGMENTINDICATERAILMAP: {
          if("layout/dialog_fragment_indicate_railmap_0".equals(tag)) {
            return new RailMapIndicateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_fragment_indicate_railmap is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGNEWSPUSHAPPEALFRAGMENT: {
          if("layout/dialog_news_push_appeal_fragment_0".equals(tag)) {
            return new NewsPushAppealBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_news_push_appeal_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTAREALIST: {
          if("layout/fragment_area_list_0".equals(tag)) {
            return new FragmentAreaListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_area_list is invalid. Received: " + tag);
        }
        // fragment_bus_stop_select is bound by OtherBusStopBindingImpl; the layout and class names
        // share no common prefix.
        case  LAYOUT_FRAGMENTBUSSTOPSELECT: {
          if("layout/fragment_bus_stop_select_0".equals(tag)) {
            return new OtherBusStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_bus_stop_select is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKINMENU: {
          if("layout/fragment_check_in_menu_0".equals(tag)) {
            return new FragmentCheckInMenuBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_in_menu is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKINSPOTMAP: {
          if("layout/fragment_check_in_spot_map_0".equals(tag)) {
            return new CheckInSpotMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_in_spot_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKINUSERINFOSETTING: {
          if("layout/fragment_check_in_user_info_setting_0".equals(tag)) {
            return new CheckInUserInfoSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_check_in_user_info_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCHECKINHISTORY: {
          if("layout/fragment_checkin_history_0".equals(tag)) {
            return new CheckInHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_checkin_history is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPANYHISTORYBUSSTOP: {
          if("layout/fragment_company_history_bus_stop_0".equals(tag)) {
            return new CompanyHistoryBusStopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_company_history_bus_stop is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPANYHISTORYBUSSTOPLISTCONTENT: {
          if("layout/fragment_company_history_bus_stop_list_content_0".equals(tag)) {
            return new CompanyHistoryBusStopListContentBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_company_history_bus_stop_list_content is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCOMPANYHISTORYLIST: {
          if("layout/fragment_company_history_list_0".equals(tag)) {
            return new CompanyHistoryListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_company_history_list is invalid. Received: " + tag);
        }
        // fragment_fade_toolbar builds ActivityMapBindingImpl even though the layout name starts
        // with fragment. Anyone searching for the binding by layout name has to start from this
        // case.
        case  LAYOUT_FRAGMENTFADETOOLBAR: {
          if("layout/fragment_fade_toolbar_0".equals(tag)) {
            return new ActivityMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_fade_toolbar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTHISTORYCOMPANYTOP: {
          if("layout/fragment_history_company_top_0".equals(tag)) {
            return new HistoryCompanyTopBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_history_company_top is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLINKSELECT: {
          if("layout/fragment_link_select_0".equals(tag)) {
            return new LinkSelectBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_link_select is invalid. Received: " + tag);
        }
        // The constant drops the layout's trailing _layout, but the resource and the tag keep it.
        // The table entry uses R.layout.fragment_my_timetable_bottom_layout, and the tag must read
        // layout/fragment_my_timetable_bottom_layout_0.
        case  LAYOUT_FRAGMENTMYTIMETABLEBOTTOM: {
          if("layout/fragment_my_timetable_bottom_layout_0".equals(tag)) {
            return new MyTimetableBottomBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_timetable_bottom_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMYTIMETABLEREGISTERDIALOG: {
          if("layout/fragment_my_timetable_register_dialog_0".equals(tag)) {
            return new FragmentMyTimetableRegisterDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_timetable_register_dialog is invalid. Received: " + tag);
        }
        // fragment_my_timetable_top is bound by BottomTabBindingImpl, whose name suggests a bottom
        // element while the layout is the top one. Changes to that binding class affect this
        // layout.
        case  LAYOUT_FRAGMENTMYTIMETABLETOP: {
          if("layout/fragment_my_timetable_top_0".equals(tag)) {
            return new BottomTabBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_my_timetable_top is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPLATFORMMAP: {
          if("layout/fragment_platform_map_0".equals(tag)) {
            return new FragmentPlatformMapBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_platform_map is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTRAILROADLIST: {
          if("layout/fragment_rail_road_list_0".equals(tag)) {
            return new RailRoadListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_rail_road_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGNOTIFICATION: {
          if("layout/fragment_setting_notification_0".equals(tag)) {
            return new SettingNotificationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_setting_notification is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMLIST: {
          if("layout/fragment_term_list_0".equals(tag)) {
            return new TermListBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_term_list is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTTERMSETTING: {
          if("layout/fragment_term_setting_0".equals(tag)) {
            return new TermSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_term_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTWEATHER: {
          if("layout/fragment_weather_0".equals(tag)) {
            return new WeatherBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather is invalid. Received: " + tag);
        }
        // Two separate layouts use the weather alert bindings: fragment_weather_alert gets
        // WeatherAlertBindingImpl here, and item_weather_alert gets WeatherAlertBindingImpl2 in
        // the next case. Swapping them would build a binding over the wrong view tree.
        case  LAYOUT_FRAGMENTWEATHERALERT: {
          if("layout/fragment_weather_alert_0".equals(tag)) {
            return new WeatherAlertBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_weather_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWEATHERALERT: {
          if("layout/item_weather_alert_0".equals(tag)) {
            return new WeatherAlertBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for item_weather_alert is invalid. Received: " + tag);
        }
        case  LAYOUT_MYTIMETABLEREGISTERADAPTERLINK: {
          if("layout/my_timetable_register_adapter_link_0".equals(tag)) {
            return new MyTimetableRegisterLinkBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for my_timetable_register_adapter_link is invalid. Received: " + tag);
        }
        // route_result_app_link_layout and route_search_result_link_item are separate layouts with
        // separate classes, RouteResultAppLinkBaseBindingImpl and
        // RouteSearchResultSummaryLinkBinding. Only the tag string distinguishes which one a root
        // view belongs to.
        case  LAYOUT_ROUTERESULTAPPLINKLAYOUT: {
          if("layout/route_result_app_link_layout_0".equals(tag)) {
            return new RouteResultAppLinkBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for route_result_app_link_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ROUTESEARCHRESULTLINKITEM: {
          if("layout/route_search_result_link_item_0".equals(tag)) {
            return new RouteSearchResultSummaryLinkBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for route_search_result_link_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWBUSSTOPITEM: {
          if("layout/row_bus_stop_item_0".equals(tag)) {
            return new RowBusStopItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_bus_stop_item is invalid. Received: " + tag);
        }
        // Two similarly named history rows map crosswise by name. row_check_in_history_term_item
        // builds RowCheckInHistoryBindingImpl here, while row_checkin_history builds
        // CheckInInfoBinding in the next case.
        case  LAYOUT_ROWCHECKINHISTORYTERMITEM: {
          if("layout/row_check_in_history_term_item_0".equals(tag)) {
            return new RowCheckInHistoryBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_check_in_history_term_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCHECKINHISTORY: {
          if("layout/row_checkin_history_0".equals(tag)) {
            return new CheckInInfoBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_checkin_history is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWCOMPANYINFOITEM: {
          if("layout/row_company_info_item_0".equals(tag)) {
            return new CompanyInfoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_company_info_item is invalid. Received: " + tag);
        }
        // row_load_state is bound by LoadingStateRetryBinding, which has no Impl suffix.
        case  LAYOUT_ROWLOADSTATE: {
          if("layout/row_load_state_0".equals(tag)) {
            return new LoadingStateRetryBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_load_state is invalid. Received: " + tag);
        }
        // row_platform_opinion builds WeatherOpinionBinding, so the platform-named layout and the
        // weather-named class belong together.
        case  LAYOUT_ROWPLATFORMOPINION: {
          if("layout/row_platform_opinion_0".equals(tag)) {
            return new WeatherOpinionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_platform_opinion is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWRAILROADFOOTER: {
          if("layout/row_rail_road_footer_0".equals(tag)) {
            return new RowRailRoadFooterBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_rail_road_footer is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWRAILROADITEM: {
          if("layout/row_rail_road_item_0".equals(tag)) {
            return new RailRoadItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_rail_road_item is invalid. Received: " + tag);
        }
        // row_single_choice is bound by RadioItemBinding. This layout and row_single_line in the
        // next case are separate entries with separate numbers.
        case  LAYOUT_ROWSINGLECHOICE: {
          if("layout/row_single_choice_0".equals(tag)) {
            return new RadioItemBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for row_single_choice is invalid. Received: " + tag);
        }
        case  LAYOUT_ROWSINGLELINE: {
          if("layout/row_single_line_0".equals(tag)) {
            return new SingleLineRowBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for row_single_line is invalid. Received: " + tag);
        }
        case  LAYOUT_SELECTMAPLAYERDIALOG: {
          if("layout/select_map_layer_dialog_0".equals(tag)) {
            return new MapLayerDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for select_map_layer_dialog is invalid. Received: " + tag);
        }
        // sheet_body_rail_road builds BusStopDetailBinding, so this rail road sheet layout is
        // bound by a class named for bus stop details.
        case  LAYOUT_SHEETBODYRAILROAD: {
          if("layout/sheet_body_rail_road_0".equals(tag)) {
            return new BusStopDetailBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for sheet_body_rail_road is invalid. Received: " + tag);
        }
        case  LAYOUT_WIDGETCHECKINPROGRESSBAR: {
          if("layout/widget_check_in_progress_bar_0".equals(tag)) {
            return new CheckInProgressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_check_in_progress_bar is invalid. Received: " + tag);
        }
        // Highest number, 50, matching the last constant and the table's initial capacity. A new
        // layout would take 51, and the table capacity would need updating to keep filling without
        // growth.
        case  LAYOUT_WIDGETTIMETABLEINFORMATIONLAYOUT: {
          if("layout/widget_timetable_information_layout_0".equals(tag)) {
            return new TimetableInformationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for widget_timetable_information_layout is invalid. Received: " + tag);
        }
      }
    }
    // Only reached when the lookup gave 0. Every known layout returns or throws inside its case,
    // since each number from 1 to 50 has one.
    return null;
  }

  /**
   * Form for a layout whose root is given as several views. It returns null for a null or empty
   * array, checks only the first view's tag for known layouts, and has no per-layout branch. Every
   * path that does not throw therefore ends in null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // This guard comes before views[0] is read, so a null or empty array gives null instead of an
    // exception.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only the first view's tag is examined. A known layout whose first view has no tag still
    // throws RuntimeException, as in the single-view form, while the other views in the array are
    // never inspected.
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }
}
