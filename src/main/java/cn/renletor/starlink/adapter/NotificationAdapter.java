/*
 * Binds notification beans to swipeable list rows, styling read and unread notices differently and
 * switching between a normal mode and a multi-select delete mode. In normal mode a row can be
 * swiped open to reveal a two-step delete, tapped to mark an unread notice read, or long-pressed
 * to ask the host to show multi-select. In multi-select mode swiping and row taps are switched off
 * and each row shows a checkbox. The host supplies the INotificationOperate callback, the
 * per-position checkList and the starting selected count, and every user action is reported back
 * through that callback. The inner state listener keeps a shared reference to the row whose menu
 * was last opened, and closes that menu when a different row starts to slide.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.multiplevehicles.util.MvUtils;
import cn.renletor.starlink.multiplevehicles.view.MvSlideLayout;
import cn.renletor.starlink.util.InformationNotificationBean;

import java.util.ArrayList;
import java.util.List;

/****
 * 车信通知  适配器
 */
public class NotificationAdapter extends BaseAdapter {

    /**
     * Compared against the bean's getIsRead() value; only NOTICE_UNREAD gets the unread styling
     * and the tap-to-read handler, and any other value is treated as read.
     */
    public static String NOTICE_READ = "1";//已读
    public static String NOTICE_UNREAD = "0";//未读

    private List<InformationNotificationBean> notificationlist;
    private Context context;
    /**
     * Running count of checked rows, incremented or decremented on each checkbox tap and reported
     * through updateView; the host must reset it with setSelectInfoNum whenever it replaces
     * checkList, or the count drifts from the checked entries.
     */
    private int selectInfoNum = 0;
    private INotificationOperate iNotificationOperate;
    /**
     * Row disabled by the last long press, kept so recoverySlideState can re-enable it after
     * multi-select ends.
     */
    private MvSlideLayout nowSlideLayout;
    /**
     * Set true once a row reports a positive slide offset, and cleared again when any row opens or
     * closes.
     */
    private boolean isSlideLayoutMove = false; // 二级菜单滑动时记录其状态
    private boolean isMultipleDelete = false;   //是否为多选删除模式，如果是多选删除就让滑动不可用
    /**
     * One entry per notification position; getView reads it for every row, so it must be set and
     * sized to at least getCount() before the list is drawn.
     */
    private ArrayList<Boolean> checkList;//记录选中的 checkBox
    /**
     * The row whose menu most recently opened, or null after it closes; used to close it when
     * another row starts sliding.
     */
    private MvSlideLayout slideLayout = null;//供滑动监听之用
    /**
     * Screen width in pixels; values of zero or less leave the row layout's width untouched.
     */
    private int phoneWidth;

    public NotificationAdapter(Context context, List<InformationNotificationBean> notificationlist, int phoneWidth) {
        this.context = context;
        this.notificationlist = notificationlist;
        this.phoneWidth = phoneWidth;
    }

    public void setNotificationlist(List<InformationNotificationBean> list) {
        notificationlist = list;
    }

    public void setSelectInfoNum(int num) {
        this.selectInfoNum = num;
    }

    public ArrayList<Boolean> getCheckList() {
        return checkList;
    }

    public void setCheckList(ArrayList<Boolean> checkList) {
        // Clears the previous list only when a different list instance replaces it, so passing the
        // same list again keeps its entries.
        if (this.checkList != null && this.checkList != checkList) this.checkList.clear();
        this.checkList = checkList;
    }

    @Override
    public int getCount() {
        return notificationlist.size();
    }

    @Override
    public Object getItem(int i) {
        return notificationlist.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int positon, View view, ViewGroup viewGroup) {
        NotificationAdapter.NotificationViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.information_notication_item_layout, null);
            viewHolder = new NotificationAdapter.NotificationViewHolder();
            viewHolder.noticeTitle = view.findViewById(R.id.text_title);
            viewHolder.noticeContent = view.findViewById(R.id.text_desc);
            viewHolder.noticeTime = view.findViewById(R.id.text_time);
            viewHolder.selectCheck = view.findViewById(R.id.checkbox_operate_date);
            viewHolder.noticeDelete = view.findViewById(R.id.text_notice_delete);
            viewHolder.noticeConfirm = view.findViewById(R.id.text_notice_confirmdelete);
            viewHolder.slideLayout = view.findViewById(R.id.slide_notice);
            view.setTag(viewHolder);
        } else {
            viewHolder = (NotificationAdapter.NotificationViewHolder) view.getTag();
        }
        final InformationNotificationBean bean = notificationlist.get(positon);

        // The slide row is made 10 px wider than the screen, e.g. 1080 becomes 1090; the cast
        // assumes the row's parent in the layout is a LinearLayout.
        if (phoneWidth > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) viewHolder.slideLayout.getLayoutParams();
            layoutParams.width = phoneWidth + 10;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            viewHolder.slideLayout.setLayoutParams(layoutParams);
        }

        viewHolder.noticeTitle.setText(MvUtils.nullSafe(bean.getNOTICE_TYPE()));
        viewHolder.noticeContent.setText(MvUtils.nullSafe(bean.getNOTICE_CONTENT()));
        if (bean.isDisplayDate()) {
            viewHolder.noticeTime.setVisibility(View.VISIBLE);
            viewHolder.noticeTime.setText(MvUtils.nullSafe(bean.getNOTICE_DATE()));
        } else {
            viewHolder.noticeTime.setVisibility(View.GONE);
        }
        // Recycled rows keep the previous row's drawable and colours, so both branches set all
        // three properties.
        if (NOTICE_UNREAD.equals(MvUtils.nullSafe(bean.getIsRead()))) {
            viewHolder.noticeTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.red_unread, 0, 0, 0);
            viewHolder.noticeTitle.setTextColor(context.getResources().getColor(R.color.black_1a1a1a, null));
            viewHolder.noticeContent.setTextColor(context.getResources().getColor(R.color.grey_3d3d3d, null));
        } else {
            viewHolder.noticeTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.grey_read, 0, 0, 0);
            viewHolder.noticeTitle.setTextColor(context.getResources().getColor(R.color.color_8C8C8C, null));
            viewHolder.noticeContent.setTextColor(context.getResources().getColor(R.color.color_8C8C8C, null));
        }

        // Checkbox state comes from checkList rather than the view, because a recycled view would
        // otherwise show another row's check.
        viewHolder.selectCheck.setChecked(checkList.get(positon).booleanValue());
        final NotificationAdapter.NotificationViewHolder viewHolder1 = viewHolder;
        viewHolder.selectCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isChecked already reflects the tap, so checked means the row was just selected;
                // position is the one captured when this row was last bound.
                if (viewHolder1.selectCheck.isChecked()) {
                    checkList.set(positon, true);
                    selectInfoNum++;
                    iNotificationOperate.updateView(selectInfoNum);
                } else {
                    checkList.set(positon, false);
                    selectInfoNum--;
                    iNotificationOperate.updateView(selectInfoNum);
                }
                NotificationAdapter.this.notifyDataSetChanged();

            }
        });

        /**
         * 点击 slide 变已读
         */

        if (isMultipleDelete) {//多选模式下 点击 任何其他事件均无效
            // Listeners are cleared explicitly because a recycled view may still carry the ones
            // installed in normal mode.
            viewHolder.slideLayout.setOnClickListener(null);
            viewHolder.slideLayout.setOnLongClickListener(null);
            viewHolder.slideLayout.setOnStateChangeListener(null);
            viewHolder.slideLayout.setEnable(false);
        } else {//非多选模式下

            viewHolder.slideLayout.setEnable(true);
            viewHolder.slideLayout.setOnStateChangeListener(new MyOnStateChangeListener());


//            处理正常操作 长按监听
            viewHolder.slideLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Disables and closes this row before the host shows the multi-select UI, and
                    // remembers it so recoverySlideState can undo the disable.
                    iNotificationOperate.showMulDeleteWindow();
                    viewHolder.slideLayout.setEnable(false);
                    viewHolder.slideLayout.closeMenu();
                    nowSlideLayout = viewHolder.slideLayout;
                    return true;
                }
            });

            viewHolder.slideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NOTICE_UNREAD.equals(MvUtils.nullSafe(bean.getIsRead()))) {
                        // A tap is ignored while the layout reports it is intercepting, so a swipe
                        // that ends over the row does not also mark it read; read notices do
                        // nothing on tap.
                        if (!viewHolder.slideLayout.isIntercept()) {
                            viewHolder.slideLayout.closeMenu();
                            iNotificationOperate.changeReadStatus(MvUtils.nullSafe(bean.getNOTICE_ID()), positon);
                        }
                    }
                }
            });
        }

        viewHolder.noticeDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // First step of the two-step delete: swaps the delete label for the confirm label
                // and opens the menu further; onClose restores both labels.
                viewHolder.noticeDelete.setVisibility(View.GONE);
                viewHolder.noticeConfirm.setVisibility(View.VISIBLE);
                viewHolder.slideLayout.continueOpen();

            }
        });

        viewHolder.noticeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the menu before reporting the id, so the row is not left open if the host
                // refreshes the list.
                viewHolder.slideLayout.closeMenu();
                iNotificationOperate.delete(MvUtils.nullSafe(bean.getNOTICE_ID()));
            }
        });

        // Checkbox visibility follows the mode on every bind, so calling setIsMultipleDelete and
        // then notifyDataSetChanged updates all visible rows.
        if (isMultipleDelete) {//多选添加模式
            viewHolder.selectCheck.setVisibility(View.VISIBLE);
        } else {//多选隐藏模式
            viewHolder.selectCheck.setVisibility(View.GONE);
        }


        return view;
    }

    /**
     * 处理子条目恢复滑动
     */
    public void recoverySlideState() {
        // Does nothing if no row has been long-pressed yet.
        if (nowSlideLayout != null) {
            nowSlideLayout.setEnable(true);
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag so recycled rows skip
     * findViewById.
     */
    static class NotificationViewHolder {
        TextView noticeTitle;
        TextView noticeContent;
        TextView noticeTime;
        TextView noticeDelete;
        TextView noticeConfirm;
        MvSlideLayout slideLayout;
        CheckBox selectCheck;
    }

    /**
     * 多选模式   设置多选模式
     *
     * @param isMulDelete
     */
    public void setIsMultipleDelete(boolean isMulDelete) {
        isMultipleDelete = isMulDelete;
    }

    /**
     * 车信通知操作接口
     */
    public interface INotificationOperate {
        /**
         * 改变信息已读状态
         *
         * @param id
         */
        void changeReadStatus(String id, int position);

        /**
         * 多选删除
         */
        void showMulDeleteWindow();

        /**
         * 删除通知
         *
         * @param id
         */
        void delete(String id);

        /**
         * 更新选择的通知栏数量
         *
         * @param num
         */
        void updateView(int num);
    }

    public void setIDeleteNotification(INotificationOperate iDelete) {
        this.iNotificationOperate = iDelete;
    }

    /**
     * True while a row has moved since the last open or close, letting the host tell a swipe from
     * a plain touch.
     */
    public boolean isSlideLayoutMove() {
        return isSlideLayoutMove;
    }

    /**
     * Closes only the remembered open row; rows opened without an onOpen callback are not tracked.
     */
    public void closeSlideMenu() {
        if (slideLayout != null) {
            slideLayout.closeMenu();
        }
    }

    /**
     * SlideULayout 滑动监听
     */
    class MyOnStateChangeListener implements MvSlideLayout.OnStateChangeListener {

        @Override
        public void onOpen(MvSlideLayout slideLayout) {
            // Records the newly opened row so a later slide on another row can close it.
            NotificationAdapter.this.slideLayout = slideLayout;
            isSlideLayoutMove = false;
        }

        @Override
        public void onMove(MvSlideLayout slideLayout, float offset) {
            // Only positive offsets count as movement; zero or negative values leave the flag as
            // it is.
            if (offset > 0.0f) {
                isSlideLayoutMove = true;
            }
            // Nothing to close when no row is open or the moving row is the open one itself.
            if (NotificationAdapter.this.slideLayout == null || NotificationAdapter.this.slideLayout == slideLayout) {
                return;
            }
            NotificationAdapter.this.slideLayout.closeMenu();
        }

        @Override
        public void onClose(MvSlideLayout slideLayout) {

            // Walks the remembered row's RelativeLayout children and restores the delete label and
            // hides the confirm label, undoing the first step of the two-step delete.
            if (NotificationAdapter.this.slideLayout != null) {
                // 遍历控件找到隐藏滑动文本
                for (int i = 0; i < NotificationAdapter.this.slideLayout.getChildCount(); i++) {
                    View childView = NotificationAdapter.this.slideLayout.getChildAt(i);
                    if (childView instanceof RelativeLayout) {
                        for (int j = 0; j < ((RelativeLayout) childView).getChildCount(); j++) {
                            View relativeLayoutChildView = ((RelativeLayout) childView).getChildAt(j);
                            // 隐藏滑动删除文本恢复初始状态
                            if (relativeLayoutChildView.getId() == R.id.text_notice_delete) {
                                relativeLayoutChildView.setVisibility(View.VISIBLE);
                            }
                            if (relativeLayoutChildView.getId() == R.id.text_notice_confirmdelete) {
                                relativeLayoutChildView.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }

            // 清空关闭后的记录布局
            if (NotificationAdapter.this.slideLayout == slideLayout) {
                // Forgets the row only when it is the one that closed, so closing some other row
                // keeps the open row tracked.
                NotificationAdapter.this.slideLayout = null;
            }
            // Any close ends the current movement, whichever row it came from.
            isSlideLayoutMove = false;
        }
    }
}
