/*
 * Maps Android layout resources to view binding objects for the androidx data binding library, and
 * maps binding ids and root-view tags back to names and layout ids. The static blocks fill three
 * tables when the class loads: INTERNAL_LAYOUT_ID_LOOKUP turns an R.layout id into a small local
 * number from 1 to 34, InnerLayoutIdLookup turns a root tag string into an R.layout id, and
 * InnerBrLookup turns a binding id into a property name. getDataBinder uses the first table to
 * pick a switch case, then checks the root view's tag against that layout's exact tag before
 * building the matching BindingImpl. The tables and the switch must agree layout for layout.
 */
package com.quariria.dk;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.quariria.dk.databinding.ActivityAddFriendLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityAgreementLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityApplyFriendInfoLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityContactLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityEnableLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityFriendApplysLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityFriendInfoLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityFriendsLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityHelpLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityHomeLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityKeyInfoLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityKeyShareLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityKeyUpdateLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityLocationLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityMoreActionLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityOtaBindingImpl;
import com.quariria.dk.databinding.ActivityOtaConditionCheckBindingImpl;
import com.quariria.dk.databinding.ActivityOtaInstallBindingImpl;
import com.quariria.dk.databinding.ActivityOtaNewVersionBindingImpl;
import com.quariria.dk.databinding.ActivityOtaNewVersionDetailBindingImpl;
import com.quariria.dk.databinding.ActivitySelectVehicleBindingImpl;
import com.quariria.dk.databinding.ActivityShareListLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityVehicleSetLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityVehicleStatusLayoutBindingImpl;
import com.quariria.dk.databinding.ActivityVehiclesLayoutBindingImpl;
import com.quariria.dk.databinding.DialogCmdPermissionBindingImpl;
import com.quariria.dk.databinding.DialogRemarkBindingImpl;
import com.quariria.dk.databinding.FragmentShareListBindingImpl;
import com.quariria.dk.databinding.LayoutDisconnectWarnBindingImpl;
import com.quariria.dk.databinding.LayoutInvalidBindingImpl;
import com.quariria.dk.databinding.LayoutNoVehicleBindingImpl;
import com.quariria.dk.databinding.LayoutOwnerBindingImpl;
import com.quariria.dk.databinding.LayoutTitleBarBindingImpl;
import com.quariria.dk.databinding.LayoutVehicleStatusBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One mapper covers every bindable layout listed below; collectDependencies adds the library's own
 * mapper so callers can look up ids outside this set too.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local numbers start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 has to
   * stay free to mean "not a layout this mapper knows". Each number from 1 to 34 is used once and
   * matches one case in the switch of getDataBinder.
   */
  private static final int LAYOUT_ACTIVITYADDFRIENDLAYOUT = 1;

  private static final int LAYOUT_ACTIVITYAGREEMENTLAYOUT = 2;

  private static final int LAYOUT_ACTIVITYAPPLYFRIENDINFOLAYOUT = 3;

  private static final int LAYOUT_ACTIVITYCONTACTLAYOUT = 4;

  private static final int LAYOUT_ACTIVITYENABLELAYOUT = 5;

  private static final int LAYOUT_ACTIVITYFRIENDAPPLYSLAYOUT = 6;

  private static final int LAYOUT_ACTIVITYFRIENDINFOLAYOUT = 7;

  private static final int LAYOUT_ACTIVITYFRIENDSLAYOUT = 8;

  private static final int LAYOUT_ACTIVITYHELPLAYOUT = 9;

  private static final int LAYOUT_ACTIVITYHOMELAYOUT = 10;

  private static final int LAYOUT_ACTIVITYKEYINFOLAYOUT = 11;

  private static final int LAYOUT_ACTIVITYKEYSHARELAYOUT = 12;

  private static final int LAYOUT_ACTIVITYKEYUPDATELAYOUT = 13;

  private static final int LAYOUT_ACTIVITYLOCATIONLAYOUT = 14;

  private static final int LAYOUT_ACTIVITYMOREACTIONLAYOUT = 15;

  private static final int LAYOUT_ACTIVITYOTA = 16;

  private static final int LAYOUT_ACTIVITYOTACONDITIONCHECK = 17;

  private static final int LAYOUT_ACTIVITYOTAINSTALL = 18;

  private static final int LAYOUT_ACTIVITYOTANEWVERSION = 19;

  private static final int LAYOUT_ACTIVITYOTANEWVERSIONDETAIL = 20;

  private static final int LAYOUT_ACTIVITYSELECTVEHICLE = 21;

  private static final int LAYOUT_ACTIVITYSHARELISTLAYOUT = 22;

  private static final int LAYOUT_ACTIVITYVEHICLESETLAYOUT = 23;

  private static final int LAYOUT_ACTIVITYVEHICLESTATUSLAYOUT = 24;

  private static final int LAYOUT_ACTIVITYVEHICLESLAYOUT = 25;

  private static final int LAYOUT_DIALOGCMDPERMISSION = 26;

  private static final int LAYOUT_DIALOGREMARK = 27;

  private static final int LAYOUT_FRAGMENTSHARELIST = 28;

  private static final int LAYOUT_LAYOUTDISCONNECTWARN = 29;

  private static final int LAYOUT_LAYOUTINVALID = 30;

  private static final int LAYOUT_LAYOUTNOVEHICLE = 31;

  private static final int LAYOUT_LAYOUTOWNER = 32;

  private static final int LAYOUT_LAYOUTTITLEBAR = 33;

  private static final int LAYOUT_LAYOUTVEHICLESTATUS = 34;

  /**
   * Keys are R.layout resource ids and values are the local numbers above; the initial capacity of
   * 34 matches the 34 puts in the static block, so filling it needs no growth.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(34);

  static {
    // Each put links one R.layout id to its local number. A layout added here without a matching
    // switch case makes getDataBinder fall out of the switch and return null, and one added to the
    // switch without a put here is never reached.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_add_friend_layout, LAYOUT_ACTIVITYADDFRIENDLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_agreement_layout, LAYOUT_ACTIVITYAGREEMENTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_apply_friend_info_layout, LAYOUT_ACTIVITYAPPLYFRIENDINFOLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_contact_layout, LAYOUT_ACTIVITYCONTACTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_enable_layout, LAYOUT_ACTIVITYENABLELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_friend_applys_layout, LAYOUT_ACTIVITYFRIENDAPPLYSLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_friend_info_layout, LAYOUT_ACTIVITYFRIENDINFOLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_friends_layout, LAYOUT_ACTIVITYFRIENDSLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_help_layout, LAYOUT_ACTIVITYHELPLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_home_layout, LAYOUT_ACTIVITYHOMELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_key_info_layout, LAYOUT_ACTIVITYKEYINFOLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_key_share_layout, LAYOUT_ACTIVITYKEYSHARELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_key_update_layout, LAYOUT_ACTIVITYKEYUPDATELAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_location_layout, LAYOUT_ACTIVITYLOCATIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_more_action_layout, LAYOUT_ACTIVITYMOREACTIONLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ota, LAYOUT_ACTIVITYOTA);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ota_condition_check, LAYOUT_ACTIVITYOTACONDITIONCHECK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ota_install, LAYOUT_ACTIVITYOTAINSTALL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ota_new_version, LAYOUT_ACTIVITYOTANEWVERSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ota_new_version_detail, LAYOUT_ACTIVITYOTANEWVERSIONDETAIL);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_select_vehicle, LAYOUT_ACTIVITYSELECTVEHICLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_share_list_layout, LAYOUT_ACTIVITYSHARELISTLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vehicle_set_layout, LAYOUT_ACTIVITYVEHICLESETLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vehicle_status_layout, LAYOUT_ACTIVITYVEHICLESTATUSLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vehicles_layout, LAYOUT_ACTIVITYVEHICLESLAYOUT);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_cmd_permission, LAYOUT_DIALOGCMDPERMISSION);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dialog_remark, LAYOUT_DIALOGREMARK);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_share_list, LAYOUT_FRAGMENTSHARELIST);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_disconnect_warn, LAYOUT_LAYOUTDISCONNECTWARN);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_invalid, LAYOUT_LAYOUTINVALID);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_no_vehicle, LAYOUT_LAYOUTNOVEHICLE);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_owner, LAYOUT_LAYOUTOWNER);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_title_bar, LAYOUT_LAYOUTTITLEBAR);
        INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vehicle_status, LAYOUT_LAYOUTVEHICLESTATUS);
      }

  /**
   * Builds the binding for a layout that has a single root view, which must carry its layout tag.
   * It returns null only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP or its local number has
   * no case; for a known layout it either returns a new binding or throws.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // An unknown layoutId yields 0 here, for example any id not put in the static block, which
    // skips the whole block and ends at the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // The tag is checked only after the layout is known, so an unknown layout is never asked for a
    // tag, while a known layout with no tag fails loudly instead of returning null.
    if(localizedLayoutId > 0) {
      // A null view throws a NullPointerException at this call, before any tag check.
      Object tag = view.getTag();
      // A missing tag is an error for every known layout, reported with a RuntimeException before
      // the switch runs.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case follows one pattern: the tag must equal the exact string "layout/<layout
      // name>_0" for that layout, or an IllegalArgumentException names the layout and the tag that
      // was received.
      switch(localizedLayoutId) {
        // Example: for R.layout.activity_add_friend_layout the lookup gives 1, this case runs, and
        // the tag "layout/activity_add_friend_layout_0" produces an
        // ActivityAddFriendLayoutBindingImpl.
        case  LAYOUT_ACTIVITYADDFRIENDLAYOUT: {
          // The comparison calls equals on the literal, so a tag of any other type, such as an
          // Integer, simply fails to match and does not throw at this point.
          if ("layout/activity_add_friend_layout_0".equals(tag)) {
            return new ActivityAddFriendLayoutBindingImpl(bindingComponent, view);
          }
          // A tag from another layout also lands here, for example "layout/activity_home_layout_0"
          // on a view inflated for activity_add_friend_layout, and the message shows that received
          // value.
          throw new IllegalArgumentException("The tag for activity_add_friend_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAGREEMENTLAYOUT: {
          if ("layout/activity_agreement_layout_0".equals(tag)) {
            return new ActivityAgreementLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_agreement_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAPPLYFRIENDINFOLAYOUT: {
          if ("layout/activity_apply_friend_info_layout_0".equals(tag)) {
            return new ActivityApplyFriendInfoLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_apply_friend_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONTACTLAYOUT: {
          if ("layout/activity_contact_layout_0".equals(tag)) {
            return new ActivityContactLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_contact_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENABLELAYOUT: {
          if ("layout/activity_enable_layout_0".equals(tag)) {
            return new ActivityEnableLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_enable_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRIENDAPPLYSLAYOUT: {
          if ("layout/activity_friend_applys_layout_0".equals(tag)) {
            return new ActivityFriendApplysLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_friend_applys_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRIENDINFOLAYOUT: {
          if ("layout/activity_friend_info_layout_0".equals(tag)) {
            return new ActivityFriendInfoLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_friend_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYFRIENDSLAYOUT: {
          if ("layout/activity_friends_layout_0".equals(tag)) {
            return new ActivityFriendsLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_friends_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYHELPLAYOUT: {
          if ("layout/activity_help_layout_0".equals(tag)) {
            return new ActivityHelpLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_help_layout is invalid. Received: " + tag);
        }
        // Local number 10; the constructor gets the same bindingComponent passed in, so any
        // component-supplied adapters reach the home layout's binding.
        case  LAYOUT_ACTIVITYHOMELAYOUT: {
          if ("layout/activity_home_layout_0".equals(tag)) {
            return new ActivityHomeLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_home_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKEYINFOLAYOUT: {
          if ("layout/activity_key_info_layout_0".equals(tag)) {
            return new ActivityKeyInfoLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_key_info_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKEYSHARELAYOUT: {
          if ("layout/activity_key_share_layout_0".equals(tag)) {
            return new ActivityKeyShareLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_key_share_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYKEYUPDATELAYOUT: {
          if ("layout/activity_key_update_layout_0".equals(tag)) {
            return new ActivityKeyUpdateLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_key_update_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOCATIONLAYOUT: {
          if ("layout/activity_location_layout_0".equals(tag)) {
            return new ActivityLocationLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_location_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMOREACTIONLAYOUT: {
          if ("layout/activity_more_action_layout_0".equals(tag)) {
            return new ActivityMoreActionLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_more_action_layout is invalid. Received: " + tag);
        }
        // This layout name has no "_layout" suffix, so its tag is the shorter
        // "layout/activity_ota_0"; each string must match the name exactly, with no suffix
        // implied.
        case  LAYOUT_ACTIVITYOTA: {
          if ("layout/activity_ota_0".equals(tag)) {
            return new ActivityOtaBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ota is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTACONDITIONCHECK: {
          if ("layout/activity_ota_condition_check_0".equals(tag)) {
            return new ActivityOtaConditionCheckBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ota_condition_check is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTAINSTALL: {
          if ("layout/activity_ota_install_0".equals(tag)) {
            return new ActivityOtaInstallBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ota_install is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTANEWVERSION: {
          if ("layout/activity_ota_new_version_0".equals(tag)) {
            return new ActivityOtaNewVersionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ota_new_version is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTANEWVERSIONDETAIL: {
          if ("layout/activity_ota_new_version_detail_0".equals(tag)) {
            return new ActivityOtaNewVersionDetailBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_ota_new_version_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSELECTVEHICLE: {
          if ("layout/activity_select_vehicle_0".equals(tag)) {
            return new ActivitySelectVehicleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_select_vehicle is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSHARELISTLAYOUT: {
          if ("layout/activity_share_list_layout_0".equals(tag)) {
            return new ActivityShareListLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_share_list_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVEHICLESETLAYOUT: {
          if ("layout/activity_vehicle_set_layout_0".equals(tag)) {
            return new ActivityVehicleSetLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_vehicle_set_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVEHICLESTATUSLAYOUT: {
          if ("layout/activity_vehicle_status_layout_0".equals(tag)) {
            return new ActivityVehicleStatusLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_vehicle_status_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVEHICLESLAYOUT: {
          if ("layout/activity_vehicles_layout_0".equals(tag)) {
            return new ActivityVehiclesLayoutBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_vehicles_layout is invalid. Received: " + tag);
        }
        // Dialog and fragment layouts go through the same tag check as activity layouts; the
        // prefix in the tag is always "layout/", whatever the layout is used for.
        case  LAYOUT_DIALOGCMDPERMISSION: {
          if ("layout/dialog_cmd_permission_0".equals(tag)) {
            return new DialogCmdPermissionBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_cmd_permission is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGREMARK: {
          if ("layout/dialog_remark_0".equals(tag)) {
            return new DialogRemarkBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for dialog_remark is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSHARELIST: {
          if ("layout/fragment_share_list_0".equals(tag)) {
            return new FragmentShareListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_share_list is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTDISCONNECTWARN: {
          if ("layout/layout_disconnect_warn_0".equals(tag)) {
            return new LayoutDisconnectWarnBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_disconnect_warn is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTINVALID: {
          if ("layout/layout_invalid_0".equals(tag)) {
            return new LayoutInvalidBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_invalid is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNOVEHICLE: {
          if ("layout/layout_no_vehicle_0".equals(tag)) {
            return new LayoutNoVehicleBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_no_vehicle is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTOWNER: {
          if ("layout/layout_owner_0".equals(tag)) {
            return new LayoutOwnerBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_owner is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTTITLEBAR: {
          if ("layout/layout_title_bar_0".equals(tag)) {
            return new LayoutTitleBarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_title_bar is invalid. Received: " + tag);
        }
        // Last case, local number 34; a new layout needs a constant, a put in
        // INTERNAL_LAYOUT_ID_LOOKUP, a case here and a tag entry in InnerLayoutIdLookup, all with
        // the same name.
        case  LAYOUT_LAYOUTVEHICLESTATUS: {
          if ("layout/layout_vehicle_status_0".equals(tag)) {
            return new LayoutVehicleStatusBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_vehicle_status is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id is unknown or its local number has no case; each case that
    // matches either returns or throws.
    return null;
  }

  /**
   * Array form for layouts whose binding covers several root views; only the first view's tag is
   * checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // A null or empty array returns null at once, before any lookup, so views[0] below is always
    // present.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same lookup as the single-view form: 0 for an unknown id skips the tag check.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is read; a null first element throws a NullPointerException here.
      Object tag = views[0].getTag();
      if(tag == null) {
        // As in the single-view form, a known layout whose first view has no tag throws instead of
        // returning null.
        throw new RuntimeException("view must have a tag");
      }
    }
    // No switch follows the tag check, so for any input the result is either null or one of the
    // exceptions above.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag to its R.layout id, reading InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag maps to 0 without touching the map.
    if (tag == null) {
      return 0;
    }
    // Example: "layout/dialog_remark_0" gives R.layout.dialog_remark, while
    // "layout/dialog_remark_1" or "dialog_remark" is not a key and gives null.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // A missing entry becomes 0, the same value used for a null tag, so callers see 0 for "no
    // layout". A found Integer is unboxed to int.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a binding id into its property name through InnerBrLookup.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for an id with no entry. For example 17 gives "viewModel", 0
    // gives "_all" and 20 gives null, since the table stops at 19.
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Returns this mapper's dependencies, so a caller collecting mappers also consults the library's
   * base adapters mapper.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // A fresh list is built on each call, with capacity for its single entry; callers may change
    // it without affecting later calls.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the base adapters mapper is created on every call, not cached in a field.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Nested holder class, so the name table is filled when this class is first used, on the first
   * call to convertBrIdToString.
   */
  private static class InnerBrLookup {
    /**
     * Keys are binding ids from 0 to 19 and values are their property names; twenty entries are
     * put below.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(21);

    static {
      // Id 0 maps to "_all", kept apart from the property ids 1 to 19 that follow.
      sKeys.put(0, "_all");
      sKeys.put(1, "menuContent");
      sKeys.put(2, "applyBean");
      sKeys.put(3, "connectDesc");
      sKeys.put(4, "connectAction");
      sKeys.put(5, "image");
      sKeys.put(6, "connectStatus");
      sKeys.put(7, "keyStatus");
      sKeys.put(8, "showOta");
      sKeys.put(9, "userPhone");
      sKeys.put(10, "showEmpty");
      sKeys.put(11, "vehicleItem");
      sKeys.put(12, "friendBean");
      sKeys.put(13, "showClear");
      sKeys.put(14, "vehicle");
      sKeys.put(15, "vehicleStatusBean");
      sKeys.put(16, "vehicleBean");
      sKeys.put(17, "viewModel");
      sKeys.put(18, "location");
      // Highest id in the table; any larger id passed to convertBrIdToString returns null.
      sKeys.put(19, "enableStatus");
    }
  }

  /**
   * Nested holder class, so the tag map is filled on the first call to getLayoutId that gets past
   * the null check.
   */
  private static class InnerLayoutIdLookup {
    /**
     * Keys are exact root tag strings and values are R.layout ids; the 34 entries mirror
     * INTERNAL_LAYOUT_ID_LOOKUP in reverse, going from tag to resource id rather than from
     * resource id to local number.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(34);

    static {
      // Each key must be the same string the switch in getDataBinder compares for that layout; if
      // the two differ, getLayoutId and getDataBinder disagree about which tag belongs to a
      // layout.
      sKeys.put("layout/activity_add_friend_layout_0", R.layout.activity_add_friend_layout);
      sKeys.put("layout/activity_agreement_layout_0", R.layout.activity_agreement_layout);
      sKeys.put("layout/activity_apply_friend_info_layout_0", R.layout.activity_apply_friend_info_layout);
      sKeys.put("layout/activity_contact_layout_0", R.layout.activity_contact_layout);
      sKeys.put("layout/activity_enable_layout_0", R.layout.activity_enable_layout);
      sKeys.put("layout/activity_friend_applys_layout_0", R.layout.activity_friend_applys_layout);
      sKeys.put("layout/activity_friend_info_layout_0", R.layout.activity_friend_info_layout);
      sKeys.put("layout/activity_friends_layout_0", R.layout.activity_friends_layout);
      sKeys.put("layout/activity_help_layout_0", R.layout.activity_help_layout);
      sKeys.put("layout/activity_home_layout_0", R.layout.activity_home_layout);
      sKeys.put("layout/activity_key_info_layout_0", R.layout.activity_key_info_layout);
      sKeys.put("layout/activity_key_share_layout_0", R.layout.activity_key_share_layout);
      sKeys.put("layout/activity_key_update_layout_0", R.layout.activity_key_update_layout);
      sKeys.put("layout/activity_location_layout_0", R.layout.activity_location_layout);
      sKeys.put("layout/activity_more_action_layout_0", R.layout.activity_more_action_layout);
      sKeys.put("layout/activity_ota_0", R.layout.activity_ota);
      sKeys.put("layout/activity_ota_condition_check_0", R.layout.activity_ota_condition_check);
      sKeys.put("layout/activity_ota_install_0", R.layout.activity_ota_install);
      sKeys.put("layout/activity_ota_new_version_0", R.layout.activity_ota_new_version);
      sKeys.put("layout/activity_ota_new_version_detail_0", R.layout.activity_ota_new_version_detail);
      sKeys.put("layout/activity_select_vehicle_0", R.layout.activity_select_vehicle);
      sKeys.put("layout/activity_share_list_layout_0", R.layout.activity_share_list_layout);
      sKeys.put("layout/activity_vehicle_set_layout_0", R.layout.activity_vehicle_set_layout);
      sKeys.put("layout/activity_vehicle_status_layout_0", R.layout.activity_vehicle_status_layout);
      sKeys.put("layout/activity_vehicles_layout_0", R.layout.activity_vehicles_layout);
      sKeys.put("layout/dialog_cmd_permission_0", R.layout.dialog_cmd_permission);
      sKeys.put("layout/dialog_remark_0", R.layout.dialog_remark);
      sKeys.put("layout/fragment_share_list_0", R.layout.fragment_share_list);
      sKeys.put("layout/layout_disconnect_warn_0", R.layout.layout_disconnect_warn);
      sKeys.put("layout/layout_invalid_0", R.layout.layout_invalid);
      sKeys.put("layout/layout_no_vehicle_0", R.layout.layout_no_vehicle);
      sKeys.put("layout/layout_owner_0", R.layout.layout_owner);
      sKeys.put("layout/layout_title_bar_0", R.layout.layout_title_bar);
      // Final entry, matching the last switch case; the key names the same layout as
      // R.layout.layout_vehicle_status.
      sKeys.put("layout/layout_vehicle_status_0", R.layout.layout_vehicle_status);
    }
  }
}
