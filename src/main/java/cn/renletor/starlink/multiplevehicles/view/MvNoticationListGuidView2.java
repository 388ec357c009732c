package cn.renletor.starlink.multiplevehicles.view;

import android.content.Context;

import cn.renletor.starlink.R;

/** Step 2 of the notice list's first-visit guide: step 1's view with the second hint. */
public class MvNoticationListGuidView2 extends MvNoticationListGuidView1 {

    public MvNoticationListGuidView2(Context context) {
        super(context, R.string.notice_guide_step2);
    }
}
