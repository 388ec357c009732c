/*
 * Fills a notice-type row from a NoticeTypeBean: two ImageViews are set through
 * MvNoticeTypeAdapter's static helpers from getTypeImg and getIsRead, and three TextViews get the
 * title, content and date. All six views, root included, are found by mapBindings without ids and
 * held privately. setNoticetype or invalidateAll marks the binding dirty and requests a rebind;
 * executeBindings takes and clears the bits, then rewrites all five views from the current bean
 * when either bit is set.
 */
package cn.renletor.starlink.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.renletor.starlink.R;

public class RecyclerItemMvMsgtypeBindingImpl extends RecyclerItemMvMsgtypeBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // No id map: every bound view is located by its binding tag.
        sViewsWithIds = null;
    }
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.ImageView mboundView1;
    @NonNull
    private final android.widget.ImageView mboundView2;
    @NonNull
    private final android.widget.TextView mboundView3;
    @NonNull
    private final android.widget.TextView mboundView4;
    @NonNull
    private final android.widget.TextView mboundView5;

    public RecyclerItemMvMsgtypeBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 6 slots: the root at 0, then the two images and three texts at 1 to 5.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private RecyclerItemMvMsgtypeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Only the local field count 0 is passed up, as the base class keeps no view fields.
        super(bindingComponent, root, 0
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.ImageView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView2 = (android.widget.ImageView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        setRootTag(root);
        // Runs after all six fields are set, so the first pass can write to them.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 means a full rebind and 0x1 a new bean; either one passes the 0x3 test in
                // executeBindings.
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
        // Only id 19, the id setNoticetype notifies, is handled; any other id returns false. The
        // cast throws ClassCastException if variable is not a NoticeTypeBean.
        if (19 == variableId) {
            setNoticetype((cn.renletor.starlink.multiplevehicles.bean.NoticeTypeBean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setNoticetype(@Nullable cn.renletor.starlink.multiplevehicles.bean.NoticeTypeBean Noticetype) {
        this.mNoticetype = Noticetype;
        synchronized(this) {
            // OR keeps a pending 0x2 bit, so a setter call never drops a pending full rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(19);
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
        // Example: flags 0x1 after setNoticetype give 0x1 & 0x3 = 1, so all five views are
        // rewritten.
        if ((dirtyFlags & 0x3L) != 0) {
            cn.renletor.starlink.multiplevehicles.bean.NoticeTypeBean noticetype = mNoticetype;
            // A null bean skips every write, leaving the views as they were.
            if (noticetype != null) {
                cn.renletor.starlink.multiplevehicles.adapter.MvNoticeTypeAdapter.setImageResource(this.mboundView1, noticetype.getTypeImg());
                // A null from getIsRead is replaced by an empty string, so setRedPoint never
                // receives null from this call.
                cn.renletor.starlink.multiplevehicles.adapter.MvNoticeTypeAdapter.setRedPoint(this.mboundView2, noticetype.getIsRead() == null ? "" : noticetype.getIsRead());
                this.mboundView3.setText(noticetype.getTypeTitle());
                this.mboundView4.setText(noticetype.getNoticeContent());
                this.mboundView5.setText(noticetype.getNoticeDate());
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): noticetype
        flag 1 (0x2L): null
    flag mapping end*/
}
