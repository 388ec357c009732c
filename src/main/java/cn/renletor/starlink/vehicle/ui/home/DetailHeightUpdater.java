/*
 * Runnable that copies the vehicle header's current height into the layout params of the detail
 * area inside the fragment's data binding, so the detail area is sized to match the header.
 */
package cn.renletor.starlink.vehicle.ui.home;

import android.view.ViewGroup;

import cn.renletor.starlink.databinding.FragmentVehicleHomeBinding;

/*
 * 车辆详情区域的高度与头部视图的高度保持一致。
 * */
class DetailHeightUpdater implements Runnable {

    final VehicleHomeFragment fragment;

    DetailHeightUpdater(VehicleHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        int height = fragment.mDataBinding.relVehicleHeader.getHeight();
        ViewGroup.LayoutParams layoutParams = fragment.mDataBinding.layoutVehicleDetail.relDetail.getLayoutParams();
        layoutParams.height = height;
        // Reassigning the params makes the view lay out again; if this runs before the header is
        // laid out, getHeight() returns 0 and the detail area gets zero height.
        fragment.mDataBinding.layoutVehicleDetail.relDetail.setLayoutParams(layoutParams);
    }

}
