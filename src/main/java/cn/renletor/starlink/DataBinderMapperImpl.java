/*
 * Resolves the app's 56 data-binding layouts for the Android data binding library, which consults
 * a DataBinderMapper to find binding classes. getDataBinder turns a layout resource id into a
 * small internal number through INTERNAL_LAYOUT_ID_LOOKUP, switches on that number, and checks the
 * root view's tag string before it constructs the matching binding class. getLayoutId goes the
 * other way, from a tag string to a resource id, and convertBrIdToString turns a bindable-property
 * number into its name; both read static tables held in nested classes. collectDependencies
 * returns two further mappers. Every table is private, filled once in a static initializer and
 * only read afterwards.
 */
package cn.renletor.starlink;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import cn.renletor.starlink.databinding.ActivityAcReservationBindingImpl;
import cn.renletor.starlink.databinding.ActivityAcReservationSettingBindingImpl;
import cn.renletor.starlink.databinding.ActivityAcSettingBindingImpl;
import cn.renletor.starlink.databinding.ActivityAccountManagementBindingImpl;
import cn.renletor.starlink.databinding.ActivityAuthenticationBindingImpl;
import cn.renletor.starlink.databinding.ActivityBaseBindingImpl;
import cn.renletor.starlink.databinding.ActivityBirthdaySettingBindingImpl;
import cn.renletor.starlink.databinding.ActivityBoundVehiclesBindingImpl;
import cn.renletor.starlink.databinding.ActivityCancellationBindingImpl;
import cn.renletor.starlink.databinding.ActivityCarconditionNonmemberBindingImpl;
import cn.renletor.starlink.databinding.ActivityCheckIdentityBindingImpl;
import cn.renletor.starlink.databinding.ActivityConnectPrivacyBindingImpl;
import cn.renletor.starlink.databinding.ActivityEnergyConsumptionResumeBindingImpl;
import cn.renletor.starlink.databinding.ActivityInforNoticeNewBindingImpl;
import cn.renletor.starlink.databinding.ActivityInspecttimeSetBindingImpl;
import cn.renletor.starlink.databinding.ActivityInsurancetimeSetBindingImpl;
import cn.renletor.starlink.databinding.ActivityLicenseplateSetBindingImpl;
import cn.renletor.starlink.databinding.ActivityLoginsplashPrivacyBindingImpl;
import cn.renletor.starlink.databinding.ActivityMvCardetailBindingImpl;
import cn.renletor.starlink.databinding.ActivityMvCarlistBindingImpl;
import cn.renletor.starlink.databinding.ActivityMvMsgtypeBindingImpl;
import cn.renletor.starlink.databinding.ActivityOperationResultBindingImpl;
import cn.renletor.starlink.databinding.ActivityOtaupdateBindingImpl;
import cn.renletor.starlink.databinding.ActivityPostalcodeSettingBindingImpl;
import cn.renletor.starlink.databinding.ActivityRealnameAuthenticationBindingImpl;
import cn.renletor.starlink.databinding.ActivityReminderBindingImpl;
import cn.renletor.starlink.databinding.ActivitySocCarmileageBindingImpl;
import cn.renletor.starlink.databinding.ActivityUsageGuideBindingImpl;
import cn.renletor.starlink.databinding.ActivityVehicleControlBindingImpl;
import cn.renletor.starlink.databinding.ActivityVehicleSeekBindingImpl;
import cn.renletor.starlink.databinding.ActivityWaitingBindingImpl;
import cn.renletor.starlink.databinding.FragmentAirConditionerBindingImpl;
import cn.renletor.starlink.databinding.FragmentBaseBindingImpl;
import cn.renletor.starlink.databinding.FragmentDefrostBindingImpl;
import cn.renletor.starlink.databinding.FragmentGenerateBindingImpl;
import cn.renletor.starlink.databinding.FragmentGenerateGuideBindingImpl;
import cn.renletor.starlink.databinding.FragmentSeatHeatBindingImpl;
import cn.renletor.starlink.databinding.FragmentSeatVentilationBindingImpl;
import cn.renletor.starlink.databinding.FragmentSocControlcarBindingImpl;
import cn.renletor.starlink.databinding.FragmentSocControlcarNocarBindingImpl;
import cn.renletor.starlink.databinding.FragmentSocControlcarNotopenBindingImpl;
import cn.renletor.starlink.databinding.FragmentSteerWheelHeatBindingImpl;
import cn.renletor.starlink.databinding.FragmentUserProfileBindingImpl;
import cn.renletor.starlink.databinding.FragmentVehicleHomeBindingImpl;
import cn.renletor.starlink.databinding.ItemBoundVehiclesBindingImpl;
import cn.renletor.starlink.databinding.ItemControlcar1BindingImpl;
import cn.renletor.starlink.databinding.ItemControlcar2BindingImpl;
import cn.renletor.starlink.databinding.ItemListNoticemsgBindingImpl;
import cn.renletor.starlink.databinding.ItemVehicleControlBindingImpl;
import cn.renletor.starlink.databinding.ItemWholeControlBindingImpl;
import cn.renletor.starlink.databinding.LayoutVehicleDetailBindingImpl;
import cn.renletor.starlink.databinding.LayoutVehicleEntranceBindingImpl;
import cn.renletor.starlink.databinding.LayoutVehicleTitleBarBindingImpl;
import cn.renletor.starlink.databinding.RecyclerItemMvCarlist1BindingImpl;
import cn.renletor.starlink.databinding.RecyclerItemMvCarlist2BindingImpl;
import cn.renletor.starlink.databinding.RecyclerItemMvMsgtypeBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The class holds no instance state, so every instance gives the same answers. Adding a layout
 * means touching four places that must agree: a new constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a switch case in getDataBinder, and an entry in InnerLayoutIdLookup.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Internal layout numbers run without gaps from 1 to 56, one per layout. They start at 1 because
   * SparseIntArray.get returns 0 for a missing key, and getDataBinder reads 0 as "not one of these
   * layouts". A layout given the number 0 could never be reached.
   */
  private static final int LAYOUT_ACTIVITYACRESERVATION = 1;

  private static final int LAYOUT_ACTIVITYACRESERVATIONSETTING = 2;

  private static final int LAYOUT_ACTIVITYACSETTING = 3;

  private static final int LAYOUT_ACTIVITYACCOUNTMANAGEMENT = 4;

  private static final int LAYOUT_ACTIVITYAUTHENTICATION = 5;

  private static final int LAYOUT_ACTIVITYBASE = 6;

  private static final int LAYOUT_ACTIVITYBIRTHDAYSETTING = 7;

  private static final int LAYOUT_ACTIVITYBOUNDVEHICLES = 8;

  private static final int LAYOUT_ACTIVITYCANCELLATION = 9;

  private static final int LAYOUT_ACTIVITYCARCONDITIONNONMEMBER = 10;

  private static final int LAYOUT_ACTIVITYCHECKIDENTITY = 11;

  private static final int LAYOUT_ACTIVITYCONNECTPRIVACY = 12;

  private static final int LAYOUT_ACTIVITYENERGYCONSUMPTIONRESUME = 13;

  private static final int LAYOUT_ACTIVITYINFORNOTICENEW = 14;

  private static final int LAYOUT_ACTIVITYINSPECTTIMESET = 15;

  private static final int LAYOUT_ACTIVITYINSURANCETIMESET = 16;

  private static final int LAYOUT_ACTIVITYLICENSEPLATESET = 17;

  private static final int LAYOUT_ACTIVITYLOGINSPLASHPRIVACY = 18;

  private static final int LAYOUT_ACTIVITYMVCARDETAIL = 19;

  private static final int LAYOUT_ACTIVITYMVCARLIST = 20;

  private static final int LAYOUT_ACTIVITYMVMSGTYPE = 21;

  private static final int LAYOUT_ACTIVITYOPERATIONRESULT = 22;

  private static final int LAYOUT_ACTIVITYOTAUPDATE = 23;

  private static final int LAYOUT_ACTIVITYPOSTALCODESETTING = 24;

  private static final int LAYOUT_ACTIVITYREALNAMEAUTHENTICATION = 25;

  private static final int LAYOUT_ACTIVITYREMINDER = 26;

  private static final int LAYOUT_ACTIVITYSOCCARMILEAGE = 27;

  private static final int LAYOUT_ACTIVITYUSAGEGUIDE = 28;

  private static final int LAYOUT_ACTIVITYVEHICLECONTROL = 29;

  private static final int LAYOUT_ACTIVITYVEHICLESEEK = 30;

  private static final int LAYOUT_ACTIVITYWAITING = 31;

  private static final int LAYOUT_FRAGMENTAIRCONDITIONER = 32;

  private static final int LAYOUT_FRAGMENTBASE = 33;

  private static final int LAYOUT_FRAGMENTDEFROST = 34;

  private static final int LAYOUT_FRAGMENTGENERATE = 35;

  private static final int LAYOUT_FRAGMENTGENERATEGUIDE = 36;

  private static final int LAYOUT_FRAGMENTSEATHEAT = 37;

  private static final int LAYOUT_FRAGMENTSEATVENTILATION = 38;

  private static final int LAYOUT_FRAGMENTSOCCONTROLCAR = 39;

  private static final int LAYOUT_FRAGMENTSOCCONTROLCARNOCAR = 40;

  private static final int LAYOUT_FRAGMENTSOCCONTROLCARNOTOPEN = 41;

  private static final int LAYOUT_FRAGMENTSTEERWHEELHEAT = 42;

  private static final int LAYOUT_FRAGMENTUSERPROFILE = 43;

  private static final int LAYOUT_FRAGMENTVEHICLEHOME = 44;

  private static final int LAYOUT_ITEMBOUNDVEHICLES = 45;

  private static final int LAYOUT_ITEMCONTROLCAR1 = 46;

  private static final int LAYOUT_ITEMCONTROLCAR2 = 47;

  private static final int LAYOUT_ITEMLISTNOTICEMSG = 48;

  private static final int LAYOUT_ITEMVEHICLECONTROL = 49;

  private static final int LAYOUT_ITEMWHOLECONTROL = 50;

  private static final int LAYOUT_LAYOUTVEHICLEDETAIL = 51;

  private static final int LAYOUT_LAYOUTVEHICLEENTRANCE = 52;

  private static final int LAYOUT_LAYOUTVEHICLETITLEBAR = 53;

  private static final int LAYOUT_RECYCLERITEMMVCARLIST1 = 54;

  private static final int LAYOUT_RECYCLERITEMMVCARLIST2 = 55;

  /**
   * The highest number, 56, equals the initial capacity of INTERNAL_LAYOUT_ID_LOOKUP and of
   * InnerLayoutIdLookup.sKeys. A further layout would take 57.
   */
  private static final int LAYOUT_RECYCLERITEMMVMSGTYPE = 56;

  /**
   * Maps each R.layout resource id to its internal number. Resource ids are large and scattered,
   * so this table turns them into the small values the switch in getDataBinder branches on. It is
   * private and only written in the static block below.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(56);

  static {
    // Each put pairs one resource id with one constant. If two puts shared a resource id, the
    // later one would overwrite the earlier. A layout left out here reads back as 0, so
    // getDataBinder would return null for it.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ac_reservation, LAYOUT_ACTIVITYACRESERVATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ac_reservation_setting, LAYOUT_ACTIVITYACRESERVATIONSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_ac_setting, LAYOUT_ACTIVITYACSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_account_management, LAYOUT_ACTIVITYACCOUNTMANAGEMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_authentication, LAYOUT_ACTIVITYAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_birthday_setting, LAYOUT_ACTIVITYBIRTHDAYSETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_bound_vehicles, LAYOUT_ACTIVITYBOUNDVEHICLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_cancellation, LAYOUT_ACTIVITYCANCELLATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_carcondition_nonmember, LAYOUT_ACTIVITYCARCONDITIONNONMEMBER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_check_identity, LAYOUT_ACTIVITYCHECKIDENTITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_connect_privacy, LAYOUT_ACTIVITYCONNECTPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_energy_consumption_resume, LAYOUT_ACTIVITYENERGYCONSUMPTIONRESUME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_infor_notice_new, LAYOUT_ACTIVITYINFORNOTICENEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_inspecttime_set, LAYOUT_ACTIVITYINSPECTTIMESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_insurancetime_set, LAYOUT_ACTIVITYINSURANCETIMESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_licenseplate_set, LAYOUT_ACTIVITYLICENSEPLATESET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_loginsplash_privacy, LAYOUT_ACTIVITYLOGINSPLASHPRIVACY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mv_cardetail, LAYOUT_ACTIVITYMVCARDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mv_carlist, LAYOUT_ACTIVITYMVCARLIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mv_msgtype, LAYOUT_ACTIVITYMVMSGTYPE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_operation_result, LAYOUT_ACTIVITYOPERATIONRESULT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_otaupdate, LAYOUT_ACTIVITYOTAUPDATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_postalcode_setting, LAYOUT_ACTIVITYPOSTALCODESETTING);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_realname_authentication, LAYOUT_ACTIVITYREALNAMEAUTHENTICATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_reminder, LAYOUT_ACTIVITYREMINDER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_soc_carmileage, LAYOUT_ACTIVITYSOCCARMILEAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_usage_guide, LAYOUT_ACTIVITYUSAGEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vehicle_control, LAYOUT_ACTIVITYVEHICLECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_vehicle_seek, LAYOUT_ACTIVITYVEHICLESEEK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_waiting, LAYOUT_ACTIVITYWAITING);
    // Fragment layouts start at 32, right after the last activity layout at 31, so the numbering
    // stays gap-free across the groups.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_air_conditioner, LAYOUT_FRAGMENTAIRCONDITIONER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_base, LAYOUT_FRAGMENTBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_defrost, LAYOUT_FRAGMENTDEFROST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_generate, LAYOUT_FRAGMENTGENERATE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_generate_guide, LAYOUT_FRAGMENTGENERATEGUIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_seat_heat, LAYOUT_FRAGMENTSEATHEAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_seat_ventilation, LAYOUT_FRAGMENTSEATVENTILATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_soc_controlcar, LAYOUT_FRAGMENTSOCCONTROLCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_soc_controlcar_nocar, LAYOUT_FRAGMENTSOCCONTROLCARNOCAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_soc_controlcar_notopen, LAYOUT_FRAGMENTSOCCONTROLCARNOTOPEN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_steer_wheel_heat, LAYOUT_FRAGMENTSTEERWHEELHEAT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_user_profile, LAYOUT_FRAGMENTUSERPROFILE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_vehicle_home, LAYOUT_FRAGMENTVEHICLEHOME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_bound_vehicles, LAYOUT_ITEMBOUNDVEHICLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_controlcar_1, LAYOUT_ITEMCONTROLCAR1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_controlcar_2, LAYOUT_ITEMCONTROLCAR2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_list_noticemsg, LAYOUT_ITEMLISTNOTICEMSG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_vehicle_control, LAYOUT_ITEMVEHICLECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_whole_control, LAYOUT_ITEMWHOLECONTROL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vehicle_detail, LAYOUT_LAYOUTVEHICLEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vehicle_entrance, LAYOUT_LAYOUTVEHICLEENTRANCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_vehicle_title_bar, LAYOUT_LAYOUTVEHICLETITLEBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_mv_carlist1, LAYOUT_RECYCLERITEMMVCARLIST1);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_mv_carlist2, LAYOUT_RECYCLERITEMMVCARLIST2);
    // Once the block has run, looking up R.layout.recycler_item_mv_msgtype gives 56, while any
    // resource id that was never put here gives 0.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.recycler_item_mv_msgtype, LAYOUT_RECYCLERITEMMVMSGTYPE);
  }

  /**
   * Builds the binding object for a layout with a single root view. It translates layoutId to an
   * internal number and requires the root view to carry a tag. That tag must equal the exact
   * string for the layout, and only then is the matching BindingImpl built from the given
   * component and view. An id this table does not know yields null. A known id with a missing or
   * mismatched tag throws instead.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A resource id that was never put into the table reads back as SparseIntArray's default of 0.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only positive numbers belong to this mapper. A 0 skips straight to the final return null, so
    // views of other layouts never reach the tag check.
    if(localizedLayoutId > 0) {
      // The tag is read only after the id is known to belong here. This method therefore places no
      // tag requirement on roots of other layouts.
      final Object tag = view.getTag();
      // A known layout whose root has no tag fails with a RuntimeException rather than returning
      // null. Callers cannot mistake an untagged root for an unknown layout.
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each value stored in INTERNAL_LAYOUT_ID_LOOKUP, 1 through 56, has a case below, and each
      // case either returns or throws. The switch has no default for that reason. Trace:
      // R.layout.fragment_defrost looks up to 34, selects LAYOUT_FRAGMENTDEFROST, and with tag
      // "layout/fragment_defrost_0" returns a new FragmentDefrostBindingImpl.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYACRESERVATION: {
          // The literal sits on the left of equals, so a tag that is not a String compares false
          // rather than throwing. So does a String with other text or another suffix. Only the
          // exact text "layout/activity_ac_reservation_0" is accepted.
          if ("layout/activity_ac_reservation_0".equals(tag)) {
            return new ActivityAcReservationBindingImpl(component, view);
          }
          // The message concatenates the received tag, so its toString shows what the view
          // carried. For example, a root tagged "layout/activity_ac_setting_0" passed with this
          // layout's id ends the message with "Received: layout/activity_ac_setting_0".
          throw new IllegalArgumentException("The tag for activity_ac_reservation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACRESERVATIONSETTING: {
          if ("layout/activity_ac_reservation_setting_0".equals(tag)) {
            return new ActivityAcReservationSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ac_reservation_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACSETTING: {
          if ("layout/activity_ac_setting_0".equals(tag)) {
            return new ActivityAcSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_ac_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYACCOUNTMANAGEMENT: {
          if ("layout/activity_account_management_0".equals(tag)) {
            return new ActivityAccountManagementBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_account_management is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYAUTHENTICATION: {
          if ("layout/activity_authentication_0".equals(tag)) {
            return new ActivityAuthenticationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_authentication is invalid. Received: " + tag);
        }
        // activity_base and fragment_base (numbers 6 and 33) are separate layouts with separate
        // tags and binding classes. A root tagged for one is rejected by the other's case.
        case  LAYOUT_ACTIVITYBASE: {
          if ("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBIRTHDAYSETTING: {
          if ("layout/activity_birthday_setting_0".equals(tag)) {
            return new ActivityBirthdaySettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_birthday_setting is invalid. Received: " + tag);
        }
        // activity_bound_vehicles and item_bound_vehicles (numbers 8 and 45) share a stem but not
        // a tag. Each case accepts only its own full string.
        case  LAYOUT_ACTIVITYBOUNDVEHICLES: {
          if ("layout/activity_bound_vehicles_0".equals(tag)) {
            return new ActivityBoundVehiclesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_bound_vehicles is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCANCELLATION: {
          if ("layout/activity_cancellation_0".equals(tag)) {
            return new ActivityCancellationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cancellation is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCARCONDITIONNONMEMBER: {
          if ("layout/activity_carcondition_nonmember_0".equals(tag)) {
            return new ActivityCarconditionNonmemberBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_carcondition_nonmember is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCHECKIDENTITY: {
          if ("layout/activity_check_identity_0".equals(tag)) {
            return new ActivityCheckIdentityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_check_identity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCONNECTPRIVACY: {
          if ("layout/activity_connect_privacy_0".equals(tag)) {
            return new ActivityConnectPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_connect_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYENERGYCONSUMPTIONRESUME: {
          if ("layout/activity_energy_consumption_resume_0".equals(tag)) {
            return new ActivityEnergyConsumptionResumeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_energy_consumption_resume is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINFORNOTICENEW: {
          if ("layout/activity_infor_notice_new_0".equals(tag)) {
            return new ActivityInforNoticeNewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_infor_notice_new is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINSPECTTIMESET: {
          if ("layout/activity_inspecttime_set_0".equals(tag)) {
            return new ActivityInspecttimeSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_inspecttime_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYINSURANCETIMESET: {
          if ("layout/activity_insurancetime_set_0".equals(tag)) {
            return new ActivityInsurancetimeSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_insurancetime_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLICENSEPLATESET: {
          if ("layout/activity_licenseplate_set_0".equals(tag)) {
            return new ActivityLicenseplateSetBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_licenseplate_set is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYLOGINSPLASHPRIVACY: {
          if ("layout/activity_loginsplash_privacy_0".equals(tag)) {
            return new ActivityLoginsplashPrivacyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_loginsplash_privacy is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMVCARDETAIL: {
          if ("layout/activity_mv_cardetail_0".equals(tag)) {
            return new ActivityMvCardetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mv_cardetail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMVCARLIST: {
          if ("layout/activity_mv_carlist_0".equals(tag)) {
            return new ActivityMvCarlistBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mv_carlist is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYMVMSGTYPE: {
          if ("layout/activity_mv_msgtype_0".equals(tag)) {
            return new ActivityMvMsgtypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mv_msgtype is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOPERATIONRESULT: {
          if ("layout/activity_operation_result_0".equals(tag)) {
            return new ActivityOperationResultBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_operation_result is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYOTAUPDATE: {
          if ("layout/activity_otaupdate_0".equals(tag)) {
            return new ActivityOtaupdateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_otaupdate is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPOSTALCODESETTING: {
          if ("layout/activity_postalcode_setting_0".equals(tag)) {
            return new ActivityPostalcodeSettingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_postalcode_setting is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREALNAMEAUTHENTICATION: {
          if ("layout/activity_realname_authentication_0".equals(tag)) {
            return new ActivityRealnameAuthenticationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_realname_authentication is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYREMINDER: {
          if ("layout/activity_reminder_0".equals(tag)) {
            return new ActivityReminderBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_reminder is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSOCCARMILEAGE: {
          if ("layout/activity_soc_carmileage_0".equals(tag)) {
            return new ActivitySocCarmileageBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_soc_carmileage is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYUSAGEGUIDE: {
          if ("layout/activity_usage_guide_0".equals(tag)) {
            return new ActivityUsageGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_usage_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVEHICLECONTROL: {
          if ("layout/activity_vehicle_control_0".equals(tag)) {
            return new ActivityVehicleControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vehicle_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYVEHICLESEEK: {
          if ("layout/activity_vehicle_seek_0".equals(tag)) {
            return new ActivityVehicleSeekBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_vehicle_seek is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYWAITING: {
          if ("layout/activity_waiting_0".equals(tag)) {
            return new ActivityWaitingBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_waiting is invalid. Received: " + tag);
        }
        // The fragment cases follow the activity pattern: one fixed tag each, and the caller's
        // component and root view are passed to the constructor unchanged.
        case  LAYOUT_FRAGMENTAIRCONDITIONER: {
          if ("layout/fragment_air_conditioner_0".equals(tag)) {
            return new FragmentAirConditionerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_air_conditioner is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTBASE: {
          if ("layout/fragment_base_0".equals(tag)) {
            return new FragmentBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_base is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEFROST: {
          if ("layout/fragment_defrost_0".equals(tag)) {
            return new FragmentDefrostBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_defrost is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGENERATE: {
          if ("layout/fragment_generate_0".equals(tag)) {
            return new FragmentGenerateBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_generate is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTGENERATEGUIDE: {
          if ("layout/fragment_generate_guide_0".equals(tag)) {
            return new FragmentGenerateGuideBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_generate_guide is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEATHEAT: {
          if ("layout/fragment_seat_heat_0".equals(tag)) {
            return new FragmentSeatHeatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_seat_heat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEATVENTILATION: {
          if ("layout/fragment_seat_ventilation_0".equals(tag)) {
            return new FragmentSeatVentilationBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_seat_ventilation is invalid. Received: " + tag);
        }
        // The three fragment_soc_controlcar layouts differ only by suffix. Because matching is by
        // exact string, "layout/fragment_soc_controlcar_0" passes only here and throws in the
        // _nocar and _notopen cases.
        case  LAYOUT_FRAGMENTSOCCONTROLCAR: {
          if ("layout/fragment_soc_controlcar_0".equals(tag)) {
            return new FragmentSocControlcarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_soc_controlcar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSOCCONTROLCARNOCAR: {
          if ("layout/fragment_soc_controlcar_nocar_0".equals(tag)) {
            return new FragmentSocControlcarNocarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_soc_controlcar_nocar is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSOCCONTROLCARNOTOPEN: {
          if ("layout/fragment_soc_controlcar_notopen_0".equals(tag)) {
            return new FragmentSocControlcarNotopenBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_soc_controlcar_notopen is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSTEERWHEELHEAT: {
          if ("layout/fragment_steer_wheel_heat_0".equals(tag)) {
            return new FragmentSteerWheelHeatBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_steer_wheel_heat is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTUSERPROFILE: {
          if ("layout/fragment_user_profile_0".equals(tag)) {
            return new FragmentUserProfileBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_user_profile is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTVEHICLEHOME: {
          if ("layout/fragment_vehicle_home_0".equals(tag)) {
            return new FragmentVehicleHomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_vehicle_home is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMBOUNDVEHICLES: {
          if ("layout/item_bound_vehicles_0".equals(tag)) {
            return new ItemBoundVehiclesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_bound_vehicles is invalid. Received: " + tag);
        }
        // The layout name item_controlcar_1 already ends in "_1", so its tag is
        // "layout/item_controlcar_1_0". A tag of "layout/item_controlcar_1" without the trailing
        // "_0" throws here.
        case  LAYOUT_ITEMCONTROLCAR1: {
          if ("layout/item_controlcar_1_0".equals(tag)) {
            return new ItemControlcar1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_controlcar_1 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMCONTROLCAR2: {
          if ("layout/item_controlcar_2_0".equals(tag)) {
            return new ItemControlcar2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_controlcar_2 is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMLISTNOTICEMSG: {
          if ("layout/item_list_noticemsg_0".equals(tag)) {
            return new ItemListNoticemsgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_list_noticemsg is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMVEHICLECONTROL: {
          if ("layout/item_vehicle_control_0".equals(tag)) {
            return new ItemVehicleControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_vehicle_control is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMWHOLECONTROL: {
          if ("layout/item_whole_control_0".equals(tag)) {
            return new ItemWholeControlBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_whole_control is invalid. Received: " + tag);
        }
        // This layout's name itself begins with "layout_", so the expected tag repeats the word:
        // "layout/layout_vehicle_detail_0".
        case  LAYOUT_LAYOUTVEHICLEDETAIL: {
          if ("layout/layout_vehicle_detail_0".equals(tag)) {
            return new LayoutVehicleDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vehicle_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVEHICLEENTRANCE: {
          if ("layout/layout_vehicle_entrance_0".equals(tag)) {
            return new LayoutVehicleEntranceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vehicle_entrance is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTVEHICLETITLEBAR: {
          if ("layout/layout_vehicle_title_bar_0".equals(tag)) {
            return new LayoutVehicleTitleBarBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_vehicle_title_bar is invalid. Received: " + tag);
        }
        // Here the digit is joined to the name with no underscore, so the expected tag is
        // "layout/recycler_item_mv_carlist1_0". InnerLayoutIdLookup uses the same spelling for the
        // reverse lookup.
        case  LAYOUT_RECYCLERITEMMVCARLIST1: {
          if ("layout/recycler_item_mv_carlist1_0".equals(tag)) {
            return new RecyclerItemMvCarlist1BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_item_mv_carlist1 is invalid. Received: " + tag);
        }
        case  LAYOUT_RECYCLERITEMMVCARLIST2: {
          if ("layout/recycler_item_mv_carlist2_0".equals(tag)) {
            return new RecyclerItemMvCarlist2BindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_item_mv_carlist2 is invalid. Received: " + tag);
        }
        // Last of the 56 cases. Any new case must use the same tag text as its InnerLayoutIdLookup
        // entry, or getDataBinder and getLayoutId would disagree about that layout.
        case  LAYOUT_RECYCLERITEMMVMSGTYPE: {
          if ("layout/recycler_item_mv_msgtype_0".equals(tag)) {
            return new RecyclerItemMvMsgtypeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for recycler_item_mv_msgtype is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is not in INTERNAL_LAYOUT_ID_LOOKUP, since every case in the
    // switch returns or throws.
    return null;
  }

  /**
   * Variant of getDataBinder that takes an array of root views. No layout here has a case in it.
   * For a known id it only checks that the first view carries a tag, and then it returns null just
   * as it does for unknown ids.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before views[0] is read; reading index 0 of an empty
    // array would throw.
    if(views == null || views.length == 0) {
      return null;
    }
    // Same translation as the single-view method; 0 means the id is not one of these layouts.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked; the other entries in the array are not examined.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path through this method that does not throw ends here, so it never constructs a
    // binding.
    return null;
  }

  /**
   * Reverse lookup from a root-view tag to its layout resource id. For example,
   * "layout/fragment_vehicle_home_0" gives R.layout.fragment_vehicle_home, read from
   * InnerLayoutIdLookup.
   */
  @Override
  public int getLayoutId(String tag) {
    // A null tag returns the same 0 an unknown tag gives, without touching InnerLayoutIdLookup. A
    // null tag therefore never triggers loading of that nested class.
    if (tag == null) {
      return 0;
    }
    // The first access to sKeys runs InnerLayoutIdLookup's static initializer, which fills all 56
    // entries once; later calls read the filled map.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The map stores boxed Integers, and a missing key gives null. That null becomes 0 here,
    // because unboxing it would throw a NullPointerException. For example,
    // "layout/fragment_vehicle_home_1" is not a key and returns 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Turns a bindable-property number into its name; for example, 20 gives "onClickListener" and 0
   * gives "_all". The table lives in InnerBrLookup and is built on first use.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // SparseArray.get returns null for a missing key, so any number outside 0 to 32, such as 33 or
    // -1, yields null. Unlike getLayoutId, this method substitutes no fallback value.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns the mappers this one depends on. Each call builds a new list and constructs each
   * mapper anew.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 2 matches the two mappers added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // The base-adapters mapper from the data binding library is placed first in the list.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // The mapper from the com.quariria.dk package covers that package's own layouts. Dropping it
    // would leave those layouts unresolved and make getDataBinder return null for them.
    result.add(new com.quariria.dk.DataBinderMapperImpl());
    // The caller gets its own mutable ArrayList; changing it does not affect the lists returned by
    // later calls.
    return result;
  }

  /**
   * Keeps the property-name table in a nested class, so the table is built only when
   * convertBrIdToString first reads sKeys. Java initializes a class on the first use of a static
   * field that is not a compile-time constant.
   */
  private static class InnerBrLookup {
    /**
     * Capacity 33 matches the keys 0 through 32 put below. The keys have no gaps, and each maps to
     * exactly one name.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(33);

    static {
      // Key 0 is "_all". The remaining names follow case-sensitive character order, which is why
      // "carDetailPage" comes before "cardetail".
      sKeys.put(0, "_all");
      sKeys.put(1, "applyBean");
      sKeys.put(2, "carDetailPage");
      sKeys.put(3, "cardetail");
      sKeys.put(4, "connectAction");
      sKeys.put(5, "connectDesc");
      sKeys.put(6, "connectStatus");
      sKeys.put(7, "enableStatus");
      sKeys.put(8, "friendBean");
      sKeys.put(9, "image");
      sKeys.put(10, "isRead");
      sKeys.put(11, "keyStatus");
      sKeys.put(12, "location");
      sKeys.put(13, "menuContent");
      sKeys.put(14, "noticeContent");
      sKeys.put(15, "noticeDate");
      sKeys.put(16, "noticeId");
      // "noticeType" here and "noticetype" at 19 differ only in letter case. Lookup is by number,
      // so the two never collide, and each number returns its own spelling.
      sKeys.put(17, "noticeType");
      sKeys.put(18, "noticemsg");
      sKeys.put(19, "noticetype");
      sKeys.put(20, "onClickListener");
      sKeys.put(21, "showClear");
      sKeys.put(22, "showEmpty");
      sKeys.put(23, "showOta");
      sKeys.put(24, "typeCode");
      sKeys.put(25, "typeImg");
      sKeys.put(26, "typeTitle");
      sKeys.put(27, "userPhone");
      sKeys.put(28, "vehicle");
      sKeys.put(29, "vehicleBean");
      sKeys.put(30, "vehicleItem");
      sKeys.put(31, "vehicleStatusBean");
      // The largest key; convertBrIdToString(32) returns "viewModel", and every higher number
      // returns null.
      sKeys.put(32, "viewModel");
    }
  }

  /**
   * Holds the tag-to-resource-id table for getLayoutId. Like InnerBrLookup, it is built on first
   * access to its static field.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The argument 56 is an initial capacity for the 56 entries below, not an upper bound on the
     * map's size.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(56);

    static {
      // Each key is the same tag string the matching switch case in getDataBinder accepts. Each
      // value is the resource id that INTERNAL_LAYOUT_ID_LOOKUP maps to a number. The two
      // directions agree only while all three places use the same spelling.
      sKeys.put("layout/activity_ac_reservation_0", R.layout.activity_ac_reservation);
      sKeys.put("layout/activity_ac_reservation_setting_0", R.layout.activity_ac_reservation_setting);
      sKeys.put("layout/activity_ac_setting_0", R.layout.activity_ac_setting);
      sKeys.put("layout/activity_account_management_0", R.layout.activity_account_management);
      sKeys.put("layout/activity_authentication_0", R.layout.activity_authentication);
      sKeys.put("layout/activity_base_0", R.layout.activity_base);
      sKeys.put("layout/activity_birthday_setting_0", R.layout.activity_birthday_setting);
      sKeys.put("layout/activity_bound_vehicles_0", R.layout.activity_bound_vehicles);
      sKeys.put("layout/activity_cancellation_0", R.layout.activity_cancellation);
      sKeys.put("layout/activity_carcondition_nonmember_0", R.layout.activity_carcondition_nonmember);
      sKeys.put("layout/activity_check_identity_0", R.layout.activity_check_identity);
      sKeys.put("layout/activity_connect_privacy_0", R.layout.activity_connect_privacy);
      sKeys.put("layout/activity_energy_consumption_resume_0", R.layout.activity_energy_consumption_resume);
      sKeys.put("layout/activity_infor_notice_new_0", R.layout.activity_infor_notice_new);
      sKeys.put("layout/activity_inspecttime_set_0", R.layout.activity_inspecttime_set);
      sKeys.put("layout/activity_insurancetime_set_0", R.layout.activity_insurancetime_set);
      sKeys.put("layout/activity_licenseplate_set_0", R.layout.activity_licenseplate_set);
      sKeys.put("layout/activity_loginsplash_privacy_0", R.layout.activity_loginsplash_privacy);
      sKeys.put("layout/activity_mv_cardetail_0", R.layout.activity_mv_cardetail);
      sKeys.put("layout/activity_mv_carlist_0", R.layout.activity_mv_carlist);
      sKeys.put("layout/activity_mv_msgtype_0", R.layout.activity_mv_msgtype);
      sKeys.put("layout/activity_operation_result_0", R.layout.activity_operation_result);
      sKeys.put("layout/activity_otaupdate_0", R.layout.activity_otaupdate);
      sKeys.put("layout/activity_postalcode_setting_0", R.layout.activity_postalcode_setting);
      sKeys.put("layout/activity_realname_authentication_0", R.layout.activity_realname_authentication);
      sKeys.put("layout/activity_reminder_0", R.layout.activity_reminder);
      sKeys.put("layout/activity_soc_carmileage_0", R.layout.activity_soc_carmileage);
      sKeys.put("layout/activity_usage_guide_0", R.layout.activity_usage_guide);
      sKeys.put("layout/activity_vehicle_control_0", R.layout.activity_vehicle_control);
      sKeys.put("layout/activity_vehicle_seek_0", R.layout.activity_vehicle_seek);
      sKeys.put("layout/activity_waiting_0", R.layout.activity_waiting);
      sKeys.put("layout/fragment_air_conditioner_0", R.layout.fragment_air_conditioner);
      sKeys.put("layout/fragment_base_0", R.layout.fragment_base);
      sKeys.put("layout/fragment_defrost_0", R.layout.fragment_defrost);
      sKeys.put("layout/fragment_generate_0", R.layout.fragment_generate);
      sKeys.put("layout/fragment_generate_guide_0", R.layout.fragment_generate_guide);
      sKeys.put("layout/fragment_seat_heat_0", R.layout.fragment_seat_heat);
      sKeys.put("layout/fragment_seat_ventilation_0", R.layout.fragment_seat_ventilation);
      sKeys.put("layout/fragment_soc_controlcar_0", R.layout.fragment_soc_controlcar);
      sKeys.put("layout/fragment_soc_controlcar_nocar_0", R.layout.fragment_soc_controlcar_nocar);
      sKeys.put("layout/fragment_soc_controlcar_notopen_0", R.layout.fragment_soc_controlcar_notopen);
      sKeys.put("layout/fragment_steer_wheel_heat_0", R.layout.fragment_steer_wheel_heat);
      sKeys.put("layout/fragment_user_profile_0", R.layout.fragment_user_profile);
      sKeys.put("layout/fragment_vehicle_home_0", R.layout.fragment_vehicle_home);
      sKeys.put("layout/item_bound_vehicles_0", R.layout.item_bound_vehicles);
      // Example: "layout/item_controlcar_1_0" maps to R.layout.item_controlcar_1, and
      // getDataBinder with that id and that tag returns an ItemControlcar1BindingImpl.
      sKeys.put("layout/item_controlcar_1_0", R.layout.item_controlcar_1);
      sKeys.put("layout/item_controlcar_2_0", R.layout.item_controlcar_2);
      sKeys.put("layout/item_list_noticemsg_0", R.layout.item_list_noticemsg);
      sKeys.put("layout/item_vehicle_control_0", R.layout.item_vehicle_control);
      sKeys.put("layout/item_whole_control_0", R.layout.item_whole_control);
      sKeys.put("layout/layout_vehicle_detail_0", R.layout.layout_vehicle_detail);
      sKeys.put("layout/layout_vehicle_entrance_0", R.layout.layout_vehicle_entrance);
      sKeys.put("layout/layout_vehicle_title_bar_0", R.layout.layout_vehicle_title_bar);
      sKeys.put("layout/recycler_item_mv_carlist1_0", R.layout.recycler_item_mv_carlist1);
      sKeys.put("layout/recycler_item_mv_carlist2_0", R.layout.recycler_item_mv_carlist2);
      // Last entry; the map then holds 56 keys, one for each entry of INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/recycler_item_mv_msgtype_0", R.layout.recycler_item_mv_msgtype);
    }
  }
}
