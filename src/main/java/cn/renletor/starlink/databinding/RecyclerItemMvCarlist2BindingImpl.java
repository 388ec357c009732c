/*
 * Writes a MvCarDetailBean into the row: carName and carRegNo go to two private TextViews, and
 * carPreferred is handed to MvCarListAdapter.setImageResource for the image. The five id-mapped
 * views are only passed to the base class, while the root and the two text views fill slots 0 to 2
 * without ids. A new bean or invalidateAll sets a dirty bit and requests a rebind, and
 * executeBindings applies all three values together when either bit is set.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class RecyclerItemMvCarlist2BindingImpl extends RecyclerItemMvCarlist2Binding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        // Id-mapped views take slots 3 to 7, after the root at 0 and the two text views at 1 and
        // 2, which mapBindings finds by their binding tags.
        sViewsWithIds.put(R.id.slide_mv_item, 3);
        sViewsWithIds.put(R.id.relative_mv_item_content, 4);
        sViewsWithIds.put(R.id.img_mv_item_default, 5);
        sViewsWithIds.put(R.id.text_mv_carlist_todelete, 6);
        sViewsWithIds.put(R.id.text_mv_carlist_delete, 7);
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.TextView mboundView1;
    @NonNull
    private final android.widget.TextView mboundView2;

    public RecyclerItemMvCarlist2BindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 slots in all: 0 to 2 for the root and text views, 3 to 7 for the ids above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RecyclerItemMvCarlist2BindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The slot order here must match the base constructor's parameter order; swapping 7 and 6
        // would put the two delete TextViews into each other's fields.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[5]
            , (android.widget.RelativeLayout) bindings[4]
            , (cn.renletor.starlink.baidulink.SlideLayout) bindings[3]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[6]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Slot 1 receives carName and slot 2 carRegNo in executeBindings.
        this.mboundView1 = (android.widget.TextView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.TextView) bindings[2];
        this.mboundView2.setTag(null);
        setRootTag(root);
        // Called last, so the first binding pass finds every field already set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 requests a full rebind; together with the setter's 0x1 it forms the 0x3 mask
                // tested in executeBindings.
                mDirtyFlags = 0x2L;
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
        // Id 3 is the one setCardetail notifies; any other id returns false and leaves the bean
        // unchanged.
        if (3 == variableId) {
            setCardetail((cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCardetail(@Nullable cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean Cardetail) {
        this.mCardetail = Cardetail;
        synchronized(this) {
            // OR keeps any pending full-rebind bit.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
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
        // Example: setCardetail on a bound row leaves flags 0x1, and 0x1 & 0x3 is 1, so all three
        // values are rewritten, not only the one that changed.
        if ((dirtyFlags & 0x3L) != 0) {
            cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean cardetail = mCardetail;
            // With a null bean the row keeps its previous texts and image.
            if (cardetail != null) {
                this.mboundView1.setText(cardetail.carName.get());
                this.mboundView2.setText(cardetail.carRegNo.get());
                // carPreferred is passed unchanged; how it becomes an image is decided inside
                // MvCarListAdapter.setImageResource.
                cn.renletor.starlink.multiplevehicles.adapter.MvCarListAdapter.setImageResource(this.imgMvItemDefault, cardetail.carPreferred.get());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): cardetail
        flag 1 (0x2L): null
    flag mapping end*/
}
