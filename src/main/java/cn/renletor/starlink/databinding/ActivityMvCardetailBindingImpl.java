/*
 * Connects the car detail screen's views to a click listener and an MvCarDetailBean. The static
 * table gives each view with an id a slot in the array that mapBindings fills, and the private
 * constructor passes those slots to the superclass in order. Each setter records what changed as a
 * bit in mDirtyFlags and asks for a rebind. executeBindings later takes and clears the bits under
 * the lock and updates only the views tied to the set bits, while bit 0x4, set by invalidateAll,
 * forces both groups to refresh.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;

public class ActivityMvCardetailBindingImpl extends ActivityMvCardetailBinding {

    /**
     * No layouts are included here, so sIncludes stays null.
     */
    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // The numbers are indices into the bindings array. Slot 0 is the root LinearLayout, so the
        // 24 ids fill slots 1 to 24 and mapBindings is asked for 25 entries.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.btn_cardetail_save, 1);
        sViewsWithIds.put(R.id.img_mv_cardetail_back, 2);
        sViewsWithIds.put(R.id.img_mv_cardetail_inspectionedit, 3);
        sViewsWithIds.put(R.id.img_mv_cardetail_insuranceedit, 4);
        sViewsWithIds.put(R.id.img_mv_cardetail_numedit, 5);
        sViewsWithIds.put(R.id.linear_cardetail_save, 6);
        sViewsWithIds.put(R.id.relative, 7);
        sViewsWithIds.put(R.id.relative_mv_cardetail_notice, 8);
        sViewsWithIds.put(R.id.text_annualinspectiontime, 9);
        sViewsWithIds.put(R.id.text_buydate, 10);
        sViewsWithIds.put(R.id.text_cardetail_set, 11);
        sViewsWithIds.put(R.id.text_insurancetime, 12);
        sViewsWithIds.put(R.id.text_licenseplatenum, 13);
        sViewsWithIds.put(R.id.text_mv_cardetail_authorize, 14);
        sViewsWithIds.put(R.id.text_mv_cardetail_buydate, 15);
        sViewsWithIds.put(R.id.text_mv_cardetail_deletecar, 16);
        sViewsWithIds.put(R.id.text_mv_cardetail_inspecttime, 17);
        sViewsWithIds.put(R.id.text_mv_cardetail_insurancetime, 18);
        sViewsWithIds.put(R.id.text_mv_cardetail_licenseplatenum, 19);
        sViewsWithIds.put(R.id.text_mv_cardetail_type, 20);
        sViewsWithIds.put(R.id.text_mv_cardetail_vin, 21);
        sViewsWithIds.put(R.id.text_type, 22);
        sViewsWithIds.put(R.id.text_userinfo_fingerprint, 23);
        sViewsWithIds.put(R.id.text_vin, 24);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public ActivityMvCardetailBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 25, sIncludes, sViewsWithIds));
    }
    private ActivityMvCardetailBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 0 means no observable object is registered, which is why onFieldChange
        // can only return false. Each cast must match the view type at that slot in the layout, or
        // a ClassCastException is thrown here.
        super(bindingComponent, root, 0
            , (android.widget.Button) bindings[1]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.RelativeLayout) bindings[7]
            , (android.widget.RelativeLayout) bindings[8]
            , (android.widget.TextView) bindings[9]
            , (android.widget.TextView) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[17]
            , (android.widget.TextView) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.TextView) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[24]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x4, so the first
        // executeBindings fills every bound view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning rather than OR-ing drops any pending per-variable bits, which is fine
                // because 0x4 already covers both groups.
                mDirtyFlags = 0x4L;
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

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else if (2 == variableId) {
            setCarDetailPage((MvCarDetailBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // Bit 0x1 marks only the listener group for the next executeBindings.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(20);
        super.requestRebind();
    }

    @Override
    public void setCarDetailPage(@Nullable MvCarDetailBean CarDetailPage) {
        this.mCarDetailPage = CarDetailPage;
        synchronized(this) {
            // Bit 0x2 limits the next pass to the six detail TextViews.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under the lock means a setter that runs during this pass sets
            // fresh bits for a later pass instead of having them wiped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // 0x5 is 0x1 | 0x4. For example, dirty 0x1 after setOnClickListener passes this test,
        // while dirty 0x2 gives 0x2 & 0x5 = 0 and skips it. The same listener goes to all nine
        // clickable views, so it must tell them apart itself, for example by view id.
        if ((dirtyFlags & 0x5L) != 0) {
            this.imgMvCardetailBack.setOnClickListener(mOnClickListener);
            this.imgMvCardetailNumedit.setOnClickListener(mOnClickListener);
            this.imgMvCardetailInspectionedit.setOnClickListener(mOnClickListener);
            this.imgMvCardetailInsuranceedit.setOnClickListener(mOnClickListener);
            this.btnCardetailSave.setOnClickListener(mOnClickListener);
            this.textMvCardetailAuthorize.setOnClickListener(mOnClickListener);
            this.relativeMvCardetailNotice.setOnClickListener(mOnClickListener);
            this.textMvCardetailDeletecar.setOnClickListener(mOnClickListener);
            this.textCardetailSet.setOnClickListener(mOnClickListener);
        }
        // 0x6 is 0x2 | 0x4. With a null page every text is set to null; otherwise each TextView
        // shows the current value of one observable field of the bean. Values are read once per
        // pass, and since nothing is registered, later changes inside those fields only show after
        // another setCarDetailPage or invalidateAll.
        if ((dirtyFlags & 0x6L) != 0) {
            MvCarDetailBean page = mCarDetailPage;
            this.textMvCardetailLicenseplatenum.setText(page == null ? null : page.carRegNo.get());
            this.textMvCardetailType.setText(page == null ? null : page.carName.get());
            this.textMvCardetailVin.setText(page == null ? null : page.carVin.get());
            this.textMvCardetailBuydate.setText(page == null ? null : page.carBuyDate.get());
            this.textMvCardetailInspecttime.setText(page == null ? null : page.carInspectionDate.get());
            this.textMvCardetailInsurancetime.setText(page == null ? null : page.carInsuranceDate.get());
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): carDetailPage
        flag 2 (0x4L): null
    flag mapping end*/
}
