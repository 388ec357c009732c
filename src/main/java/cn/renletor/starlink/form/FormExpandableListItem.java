/*
 * Serializable data for one row of the expandable form list, used for both groups and children,
 * with children tied to their group by pacid. Its selectable, editable, changed and set-value
 * flags decide how FormExpandableListAdapter enables and colours each row, and only the value,
 * extra, extraid, action and two flags can change after construction.
 */
package cn.renletor.starlink.form;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 可展开和隐藏的视图控件中每一项的数据结构
 */
public class FormExpandableListItem implements Serializable {
    /**
     * A fixed serialVersionUID keeps stored instances readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 506791220935850742L;
    // 数据标识
    private String pacid = "";

    // 类别
    private int type = 0;

    // 标识符
    private String id = "";
    // 图标资源ID
    private int icon = 0;
    // 主文字
    private String value = "";

    private String extraid = "";
    // 附加文字
    private String extra = "";
    // 要跳转到的页面名称
    private String action = "";
    // 是否可以选择
    private boolean selectable = false;
    // 值是否可以编辑
    private boolean editable = true;
    /**
     * Set at construction or through setChanged; the adapter turns changed rows red and
     * isGroupChanged scans children for it.
     */
    private boolean changedFlg = false;
    /**
     * Not a constructor parameter, so it starts false until setSetValueFlg is called.
     */
    private boolean setvalueFlg = false;

    public static final int ITEM_LABEL = 1;
    public static final int ITEM_LABEL_MEDIUM = 15;
    //是否显示
    public int visible = 0;
    /**
     * Initial capacity 14 (7*2); the map is serialized with the item, so every stored value must
     * be serializable for serialization to succeed.
     */
    public HashMap<String, Object> map = new HashMap<String, Object>(7*2);

    /**
     * 构造函数
     * @param type 类别
     * @param pacid 数据分组标识
     * @param id 标识
     * @param value 显示内容
     * @param extra 内容下面的细节说明
     * @param action 点击处理
     * @param selectable 子节点是否可选择
     */
    public FormExpandableListItem(int type, String pacid, String id, String value,
                                  String extraid, String extra, String action,
                                  boolean selectable, boolean editable, boolean changedFlg) {
        // icon keeps 0 and setvalueFlg false, since neither is a parameter; extraid comes between
        // value and extra in the argument order.
        this.type = type;
        this.pacid = pacid;
        this.id = id;
        this.value = value;
        this.extraid = extraid;
        this.extra = extra;
        this.action = action;
        this.selectable = selectable;
        this.editable = editable;
        this.changedFlg = changedFlg;
    }

    public String getPacId()
    {
        return pacid;
    }
    public String getId()
    {
        return id;
    }
    public int getType()
    {
        return type;
    }
    public int getIcon()
    {
        // No setter exists, so this always returns 0.
        return icon;
    }
    public void setValue(String value)
    {
        this.value = value;
    }

    public String getValue()
    {
        return value;
    }
    public void setExtraId(String extraid)
    {
        this.extraid = extraid;
    }
    public String getExtraId()
    {
        return extraid;
    }
    public void setExtra(String extra)
    {
        this.extra = extra;
    }
    public String getExtra()
    {
        return extra;
    }
    public void setAction(String action)
    {
        this.action = action;
    }
    public String getAction()
    {
        return action;
    }
    public boolean isSelectable()
    {
        return selectable;
    }
    public boolean isEditable()
    {
        return editable;
    }
    public void setChanged(boolean isChanged)
    {
        // Drives red text in both row types and the result of the adapter's isGroupChanged and
        // isChanged scans.
        changedFlg = isChanged;
    }
    public boolean isChanged()
    {
        return changedFlg;
    }

    public void setSetValueFlg(boolean isChanged) {
        // Sets the set-value flag; the adapter reddens such child rows and reports their group
        // through isGroupSetValueItem.
        setvalueFlg = isChanged;
    }

    public boolean isSetValue() { return setvalueFlg;}
}
