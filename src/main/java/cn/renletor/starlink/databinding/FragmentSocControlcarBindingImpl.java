/*
 * Concrete binding for fragment_soc_controlcar. The constructor maps the tree into sixteen slots,
 * passes fifteen of them to the parent's fields and keeps slot 0, the root LinearLayout. It then
 * clears the tags of the root and of the four clickable views. setOnClickListener stores the
 * listener, raises dirty bit 0, notifies observers and requests a rebind. executeBindings then
 * applies that one listener to four views whenever bit 0 or bit 1 is set. All dirty-bit reads and
 * writes synchronize on the instance.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class FragmentSocControlcarBindingImpl extends FragmentSocControlcarBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Eleven views are found by id and take slots 5 to 15. Slots 1 to 4 are absent here:
        // imgControlcarMore, imgControlcarMap, textControlcarAddress and textControlcarDk are
        // located through their binding tags instead.
        sViewsWithIds.put(R.id.refresh_controlcar, 5);
        sViewsWithIds.put(R.id.scroll_controlcar, 6);
        sViewsWithIds.put(R.id.text_controlcar_cartype, 7);
        sViewsWithIds.put(R.id.text_controlcar_platenum, 8);
        sViewsWithIds.put(R.id.text_controlcar_time, 9);
        sViewsWithIds.put(R.id.img_controlcar_car, 10);
        sViewsWithIds.put(R.id.linear_controlcar, 11);
        sViewsWithIds.put(R.id.img_controlcar_electric, 12);
        sViewsWithIds.put(R.id.text_controlcar_kilometre, 13);
        sViewsWithIds.put(R.id.relative_controlcar_location, 14);
        sViewsWithIds.put(R.id.recycler_controlcar, 15);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public FragmentSocControlcarBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 16 slots: the root, four tag-located views and eleven id-mapped ones.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private FragmentSocControlcarBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slots are passed in the parent's alphabetical parameter order, not slot order. For
        // example, imgControlcarCar comes first from slot 10, and textControlcarTime comes last
        // from slot 9.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[10]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.ImageView) bindings[2]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.scwang.smartrefresh.layout.SmartRefreshLayout) bindings[5]
            , (android.widget.RelativeLayout) bindings[14]
            , (android.widget.ScrollView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[8]
            , (android.widget.TextView) bindings[9]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Clears the tags of the four tag-located views. These are the same views executeBindings
        // gives the click listener.
        this.imgControlcarMore.setTag(null);
        this.imgControlcarMap.setTag(null);
        this.textControlcarAddress.setTag(null);
        this.textControlcarDk.setTag(null);
        setRootTag(root);
        // The pass this schedules runs with bit 1 set, so the four views receive the current
        // listener even if none has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns 0x2 outright, dropping any pending bit 0; the mask in executeBindings
                // still covers bit 1, so nothing is skipped.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True for any set bit, for example 0x1 after setOnClickListener or 0x2 after
            // invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only id 20 is handled; other ids return false and leave the listener unchanged.
        if (20 == variableId) {
            setOnClickListener((android.view.View.OnClickListener) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setOnClickListener(@Nullable android.view.View.OnClickListener OnClickListener) {
        // Stored before the bit is raised, so a pass triggered by the bit reads the new listener.
        this.mOnClickListener = OnClickListener;
        synchronized(this) {
            // OR keeps bit 1 if it is already pending. Setting the listener before the first pass
            // leaves 0x3, which the mask still matches.
            mDirtyFlags |= 0x1L;
        }
        // Notifies property callbacks under id 20, the same id setVariable accepts.
        notifyPropertyChanged(20);
        // Schedules a later executeBindings pass instead of writing to the views here.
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
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Mask 0x3 matches either bit. After construction the flags hold 0x2; after a listener
        // change they hold 0x1; both lead to rewiring. A pass with flags at 0 leaves the views as
        // they are.
        if ((dirtyFlags & 0x3L) != 0) {
            // The same listener object, possibly null, is set on all four views, so it must tell
            // clicks apart by the view it is given.
            this.imgControlcarMore.setOnClickListener(mOnClickListener);
            this.imgControlcarMap.setOnClickListener(mOnClickListener);
            this.textControlcarAddress.setOnClickListener(mOnClickListener);
            this.textControlcarDk.setOnClickListener(mOnClickListener);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): onClickListener
        flag 1 (0x2L): null
    flag mapping end*/
}
