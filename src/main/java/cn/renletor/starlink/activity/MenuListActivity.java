package cn.renletor.starlink.activity;

/**
 * Screen that holds the DrawMenuView menu wheel: the view looks up its index bars and background
 * layouts here and reports the tapped menu index to menuListSelect.
 */
public abstract class MenuListActivity extends BaseFormActivity {

    public abstract void menuListSelect(int index);
}
