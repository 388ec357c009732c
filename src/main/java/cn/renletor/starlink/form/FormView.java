/*
 * ListView subclass that adds no behaviour; both constructors pass straight to ListView, and the
 * AttributeSet one allows XML inflation.
 */
package cn.renletor.starlink.form;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * フォーム表示のListView
 */
public class FormView extends ListView {

    //コンストラクター
    public FormView(Context context, AttributeSet a) {
        super(context, a);
    }

    //コンストラクター
    public FormView(Context context) {
        super(context);
    }
}
