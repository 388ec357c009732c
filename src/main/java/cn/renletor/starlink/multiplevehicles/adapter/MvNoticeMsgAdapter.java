/*
 * Fills a ListView with notice messages, each row a SlideLayout that can swipe open a delete
 * button, plus a checkbox shown only in multiple-delete mode. getView binds a NoticeMsgBean and
 * colors it by read state. For OTA lists it turns part of the content into a clickable span that
 * reports vehicle details through IOnTextClickListener. Row taps, deletes, checkbox changes and
 * long presses go out through INotificationOperate, which getView's listeners call without a null
 * check, so it must be set first. The shared flags isClickWebLink and isTextLongClick let the
 * span, the text view and its long press tell one gesture from another. On first use a two-step
 * guide is shown over the first row, and a preference records that it was seen.
 */
package cn.renletor.starlink.multiplevehicles.adapter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.Util.NoticeComponent;
import cn.renletor.starlink.activity_soc.Util.NoticeComponent2;
import cn.renletor.starlink.baidulink.SlideLayout;
import cn.renletor.starlink.databinding.ItemListNoticemsgBinding;
import cn.renletor.starlink.multiplevehicles.bean.NoticeMsgBean;
import cn.renletor.starlink.multiplevehicles.bean.OtaVehiclesBean;
import cn.renletor.starlink.vehicle.guideview.Guide;
import cn.renletor.starlink.vehicle.guideview.GuideBuilder;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.ArrayList;
import java.util.List;

import static cn.renletor.starlink.multiplevehicles.util.MvUtils.nullSafe;

public class MvNoticeMsgAdapter extends BaseAdapter {
    private Context context;
    private List<NoticeMsgBean> noticeMsglist;
    /**
     * Count of checked rows, raised or lowered by each checkbox click and passed to updateView; it
     * is never recomputed from checkList, so it stays in step only if it is reset through
     * setSelectInfoNum whenever checkList is replaced.
     */
    private int selectInfoNum = 0;
    /**
     * Read-state values: "0" (or "false") marks a notice unread, and any other value is treated as
     * read.
     */
    public static String NOTICE_UNREAD = "0";
    public static String NOTICE_READ = "1";
    /**
     * Only when true can a notice's content get the OTA clickable span.
     */
    private boolean isOta = false;
    private IOnTextClickListener iOnTextClickListener;
    /**
     * One flag per row, indexed by position; getView reads it for every row, so it must be set
     * with at least getCount() entries before the list is drawn.
     */
    private ArrayList<Boolean> checkList;
    /**
     * Set by the span's onClick so that the text view's own click handler, which runs for the same
     * tap, skips marking the notice read and clears the flag instead.
     */
    private boolean isClickWebLink = false;              //是否点击超链接

    /**
     * Set by the content text's long press; the span click that follows the release is then
     * dropped once and the flag cleared.
     */
    private boolean isTextLongClick = false;      //点击超链接时是否触发长按事件

    /**
     * Opens the "orderNo" preferences; the guide counts as not yet shown while the "notice_guide"
     * key is absent.
     */
    public MvNoticeMsgAdapter(Context context, List<NoticeMsgBean> noticeMsglist) {
        this.context = context;
        this.noticeMsglist = noticeMsglist;
        preferences = context.getSharedPreferences("orderNo", Context.MODE_PRIVATE);
        isFirstShowNotiveMsg = !preferences.contains("notice_guide");
    }
    private GuideDismissListener guideDismissListener;

    /**
     * Same as the two-argument constructor, plus a listener told when the second guide step is
     * dismissed.
     */
    public MvNoticeMsgAdapter(Context context, List<NoticeMsgBean> noticeMsglist, GuideDismissListener guideDismissListener) {
        this.context = context;
        this.noticeMsglist = noticeMsglist;
        this.preferences = context.getSharedPreferences("orderNo", Context.MODE_PRIVATE);
        isFirstShowNotiveMsg = !preferences.contains("notice_guide");
        this.guideDismissListener = guideDismissListener;
    }

    public void setOta(boolean ota) {
        isOta = ota;
    }

    public void setNotificationlist(List<NoticeMsgBean> notificationlist) {
        // Re-reads the guide preference before redrawing with the new list.
        isFirstShowNotiveMsg = !preferences.contains("notice_guide");
        this.noticeMsglist = notificationlist;
        notifyDataSetChanged();
    }

    public void setSelectInfoNum(int selectInfoNum) {
        this.selectInfoNum = selectInfoNum;
    }

    public ArrayList<Boolean> getCheckList() {
        return checkList;
    }

    public void setCheckList(ArrayList<Boolean> checkList) {
        // Empties the previous list in place before taking the new one, so any other holder of the
        // old list sees it cleared.
        if (this.checkList != null) {
            this.checkList.clear();
        }
        this.checkList = checkList;
    }

    @Override
    public int getCount() {
        return noticeMsglist.size();
    }

    @Override
    public Object getItem(int i) {
        return noticeMsglist.get(i);
    }

    @Override
    public long getItemId(int i) {

        // The position doubles as the id, so ids do not follow an item when the list changes.
        return i;
    }

    /**
     * When true, rows show checkboxes and their slide layouts lose swipes and listeners; set
     * through setIsMultipleDelete and applied on each row's next getView.
     */
    private boolean isMultipleDelete = false;

    @TargetApi(Build.VERSION_CODES.O)
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ItemListNoticemsgBinding binding;
        View oView = null;
        // A recycled row keeps its binding, fetched back from the view; if none is found, the row
        // is returned unbound.
        if (view == null) {
            int layoutId = R.layout.item_list_noticemsg;
            binding = DataBindingUtil.inflate(LayoutInflater.from(context), layoutId,
                    viewGroup, false);
            oView = binding.getRoot();
        } else {
            oView = view;
            binding = DataBindingUtil.getBinding(view);

        }
        NoticeMsgBean noticeMsgBean = noticeMsglist.get(i);
        if (null != binding) {

            binding.setNoticemsg(noticeMsglist.get(i));
            TextView timeText = binding.getRoot().findViewById(R.id.text_noticemsg_time);
            TextView titleText = binding.getRoot().findViewById(R.id.text_noticemsg_title);
            TextView contentText = binding.getRoot().findViewById(R.id.text_noticemsg_content);
            CheckBox checkBox = binding.getRoot().findViewById(R.id.checkbox_noticemsg);
            SlideLayout sl = binding.getRoot().findViewById(R.id.slide_noticemsg);
            TextView deleteBtn = binding.getRoot().findViewById(R.id.text_noticemsg_delete);
            LinearLayout linearLayout = binding.getRoot().findViewById(R.id.linear_noticemsg);
            String text = noticeMsgBean.getNoticeContent();
            String content_ota = context.getResources().getString(R.string.text_ota_2);
            // The span is added only for OTA lists, non-empty text ("".contains(text) is true only
            // for empty text), a present first vehicle entry, and content that contains the
            // text_ota_2 phrase.
            if (text != null && !"".contains(text) && isOta && null != noticeMsgBean.getVehicles() && !noticeMsgBean.getVehicles().isEmpty() && null != noticeMsgBean.getVehicles().get(0) && text.contains(content_ota)) {
                int start = text.indexOf(content_ota);
                // The span covers seven characters from the first match; with the phrase found at
                // index 3, it spans indices 3 to 10.
                int end = start + 7;
                SpannableString spannableString = new SpannableString(text);
                // The span stores copies of the details at bind time, each passed through
                // nullSafe, along with this row's position i.
                spannableString.setSpan(new OtaNoticeContent(nullSafe(noticeMsgBean.getVehicles().get(0).getReservationId()),
                        nullSafe(noticeMsgBean.getVehicles().get(0).getOtaType()),
                        nullSafe(noticeMsgBean.getCarNumber()), nullSafe(noticeMsgBean.getReadState()),
                        nullSafe(noticeMsgBean.getNoticeId()), i), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                contentText.setText(spannableString);
                // LinkMovementMethod routes taps on the span to its onClick, and the transparent
                // highlight hides the press color.
                contentText.setMovementMethod(LinkMovementMethod.getInstance());
                contentText.setHighlightColor(Color.TRANSPARENT);
                contentText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A tap on the text marks an unread notice read unless the slide layout is
                        // intercepting a swipe or the tap already hit the link; in every other
                        // case the link flag is just cleared.
                        if (noticeMsgBean != null &&
                                (NOTICE_UNREAD.equals(nullSafe(noticeMsgBean.getReadState())) ||
                                        "false".equals(nullSafe(noticeMsgBean.getReadState()))) &&
                                !sl.isIntercept() &&
                                !isClickWebLink) {
                            sl.closeMenu();
                            iNotificationOperate.changeReadStatus(nullSafe(noticeMsgBean.getNoticeId()), i, nullSafe(noticeMsgBean.getIsFromBda()));
                        } else {
                            isClickWebLink = false;
                        }
                    }
                });
                contentText.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Long-pressing the text starts multiple-delete like the row's long press,
                        // and sets isTextLongClick so the span's click on release is ignored; the
                        // row's menu is closed and disabled and remembered for recoverySlideState.
                        isTextLongClick = true;
                        iNotificationOperate.showMulDeleteWindow();
                        sl.setEnable(false);
                        sl.closeMenu();
                        nowSlideLayout = sl;
                        return true;
                    }
                });
            } else {
                // A recycled row may still carry the span row's listeners and movement method, so
                // all of them are removed here.
                contentText.setText(nullSafe(text));
                contentText.setOnClickListener(null);
                contentText.setOnLongClickListener(null);
                contentText.setMovementMethod(null);
                // Setting the listeners makes the text clickable; a plain row's taps go to the row.
                contentText.setClickable(false);
                contentText.setLongClickable(false);
            }
            if (noticeMsgBean.isDisplayDate()) {
                timeText.setVisibility(View.VISIBLE);
                timeText.setText(nullSafe(noticeMsgBean.getNoticeDate()));
            } else {
                timeText.setVisibility(View.GONE);
            }
            // Unread rows get a red dot and dark text; any other value, including an empty one,
            // gets a grey dot and grey text.
            if (NOTICE_UNREAD.equals(nullSafe(noticeMsgBean.getReadState())) || "false".equals(nullSafe(noticeMsgBean.getReadState()))) {
                titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.red_unread, 0, 0, 0);
                titleText.setTextColor(context.getResources().getColor(R.color.black_1a1a1a, null));
                contentText.setTextColor(context.getResources().getColor(R.color.grey_3d3d3d, null));
            } else {
                titleText.setCompoundDrawablesRelativeWithIntrinsicBounds(R.drawable.grey_read, 0, 0, 0);
                titleText.setTextColor(context.getResources().getColor(R.color.color_8C8C8C, null));
                contentText.setTextColor(context.getResources().getColor(R.color.color_8C8C8C, null));
            }
            boolean check = checkList.get(i);
            checkBox.setChecked(check);
            // The handler captures position i; each tap updates checkList and the running count,
            // reports the count, and redraws so every checkbox matches checkList.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("WrongConstant")
                @Override
                public void onClick(View view) {
                    if (checkBox.isChecked()) {
                        checkList.set(i, true);
                        selectInfoNum++;
                        iNotificationOperate.updateView(selectInfoNum);
                    } else {
                        checkList.set(i, false);
                        selectInfoNum--;
                        iNotificationOperate.updateView(selectInfoNum);
                    }
                    notifyDataSetChanged();
                }
            });

            // In multiple-delete mode the slide layout takes no swipes, clicks or long presses,
            // leaving the checkbox as the row's control.
            if (isMultipleDelete) {
                sl.setOnClickListener(null);
                sl.setOnLongClickListener(null);
                sl.setOnStateChangeListener(null);
                sl.setEnable(false);
            } else {
                sl.setEnable(true);
                // A new listener is made per bind, but every instance shares the adapter's
                // slideLayout field.
                sl.setOnStateChangeListener(new MyOnStateChangeListener());

                // Long press enters multiple-delete through the host, closes and disables this
                // row's menu, and remembers it so recoverySlideState can re-enable it.
                sl.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        iNotificationOperate.showMulDeleteWindow();
                        sl.setEnable(false);
                        sl.closeMenu();
                        nowSlideLayout = sl;
                        return true;
                    }
                });
                // Tapping a row marks it read only while it is unread and not mid-swipe; taps on
                // read rows do nothing.
                sl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (noticeMsgBean != null &&
                                (NOTICE_UNREAD.equals(nullSafe(noticeMsgBean.getReadState())) ||
                                        "false".equals(nullSafe(noticeMsgBean.getReadState()))) &&
                                !sl.isIntercept()) {
                            sl.closeMenu();
                            iNotificationOperate.changeReadStatus(nullSafe(noticeMsgBean.getNoticeId()), i, nullSafe(noticeMsgBean.getIsFromBda()));
                        }
                    }
                });
            }
            // The delete button closes the menu and hands the id and source flag to the host; the
            // adapter itself does not remove the row.
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sl.closeMenu();
                    if (noticeMsgBean != null) {
                        iNotificationOperate.delete(nullSafe(noticeMsgBean.getNoticeId()), nullSafe(noticeMsgBean.getIsFromBda()));
                    }
                }
            });
            if (isMultipleDelete) {
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.GONE);
            }
            // Only row 0 triggers the guide, and isGuidePosted keeps repeated getView calls for
            // that row from posting it again during this adapter's life.
            if (i == 0 && isFirstShowNotiveMsg && !isGuidePosted) {
                isGuidePosted = true;
                // The guide is shown 300 ms later rather than inside getView.
                linearLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GuideBuilder builder = new GuideBuilder();
                        builder.setTargetView(linearLayout)
                                .setAlpha(150)
                                .setHighTargetPaddingLeft(16)
                                .setHighTargetPaddingRight(16)
                                .setHighTargetCorner((int) (PtrLocalDisplay.SCREEN_DENSITY * 5))
                                .setOverlayTarget(false)
                                .setOutsideTouchable(false);
                        builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                            @Override
                            public void onShown() {
                            }

                            @Override
                            public void onDismiss() {
                                // Dismissing the first step opens a second step on the same row,
                                // using NoticeComponent2.
                                GuideBuilder builder = new GuideBuilder();
                                builder.setTargetView(linearLayout)
                                        .setAlpha(150)
                                        .setHighTargetPaddingLeft(16)
                                        .setHighTargetPaddingRight(16)
                                        .setHighTargetCorner((int) (PtrLocalDisplay.SCREEN_DENSITY * 5))
                                        .setOverlayTarget(false)
                                        .setOutsideTouchable(false);
                                builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                                    @Override
                                    public void onShown() {
                                    }

                                    @Override
                                    public void onDismiss() {
                                        // Only the second step's dismissal writes the preference,
                                        // so a guide left after the first step is offered again by
                                        // the next adapter.
                                        preferences.edit().putBoolean("notice_guide", true).apply();
                                        isFirstShowNotiveMsg = false;
                                        if (guideDismissListener != null) {
                                            guideDismissListener.onGuideDismiss();
                                        }
                                    }
                                });
                                builder.addComponent(new NoticeComponent2());
                                Guide guide = builder.createGuide();
                                guide.setShouldCheckLocInWindow(true);
                                // The context must be an Activity here, since it is cast for
                                // showing the guide.
                                guide.show((Activity) context);
                            }
                        });
                        builder.addComponent(new NoticeComponent());
                        Guide guide = builder.createGuide();
                        guide.setShouldCheckLocInWindow(true);
                        guide.show((Activity) context);
                    }
                }, 300);
            }
        }
        return oView;
    }

    /**
     * True until the "notice_guide" preference exists, and cleared when the guide finishes.
     */
    private boolean isFirstShowNotiveMsg;

    private boolean isGuidePosted = false;

    private final SharedPreferences preferences;
    /**
     * The slide layout last disabled by a long press; recoverySlideState re-enables only this one.
     */
    private SlideLayout nowSlideLayout;

    public void recoverySlideState() {
        if (nowSlideLayout != null) {
            nowSlideLayout.setEnable(true);
        }
    }

    /**
     * Nothing is redrawn here; rows switch mode on their next getView.
     */
    public void setIsMultipleDelete(boolean isMultipleDelete) {
        this.isMultipleDelete = isMultipleDelete;
    }

    public void setIDeleteNotification(INotificationOperate iNotificationOperate) {
        this.iNotificationOperate = iNotificationOperate;
    }

    private INotificationOperate iNotificationOperate;

    /**
     * The menu last recorded as open, shared by every MyOnStateChangeListener; null once that menu
     * closes.
     */
    private SlideLayout slideLayout = null;

    /**
     * 状态监听器，回调
     */
    class MyOnStateChangeListener implements SlideLayout.OnStateChangeListener {

        /**
         * Records the row whose menu just opened.
         */
        @Override
        public void onOpen(SlideLayout sl) {
            slideLayout = sl;
        }

        @Override
        public void onMove(SlideLayout sl) {
            // When a different row starts moving, the previously opened menu is closed, so swiping
            // one row shuts the other.
            if (slideLayout != null && slideLayout != sl
                    ) {
                slideLayout.closeMenu();

            }
        }

        @Override
        public void onClose(SlideLayout sl) {
            // On any close, the recorded open row's delete views are reset, one level into its
            // RelativeLayout children: text_notice_delete shown, text_notice_confirmdelete hidden.
            if (slideLayout != null) {

                for (int ii = 0; ii < slideLayout.getChildCount(); ii++) {
                    View vv = slideLayout.getChildAt(ii);
                    if (vv instanceof RelativeLayout) {
                        for (int jj = 0; jj < ((RelativeLayout) vv).getChildCount(); jj++) {
                            View vvv = ((RelativeLayout) vv).getChildAt(jj);
                            if (vvv.getId() == R.id.text_notice_delete) {
                                vvv.setVisibility(View.VISIBLE);
                            }
                            if (vvv.getId() == R.id.text_notice_confirmdelete) {
                                vvv.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // 如果关闭了,则把当前状态变为null
            if (slideLayout == sl) {
                slideLayout = null;
            }
        }
    }


    /**
     * Closes the menu currently recorded as open, if there is one.
     */
    public void closeSlideMenu() {
        if (slideLayout != null) {
            slideLayout.closeMenu();
        }
    }

    public void setIOnTextClickListener(IOnTextClickListener iOnTextClickListener) {
        this.iOnTextClickListener = iOnTextClickListener;
    }

    public interface INotificationOperate {
        void delete(String noticeId, String isFromBda);

        void updateView(int num);

        void changeReadStatus(String noticeId, int position, String isFromBda);

        void showMulDeleteWindow();

    }

    public interface IOnTextClickListener {
        /**
         * isUnread is true when the read state captured at bind time is "0" or "false".
         */
        void getCarNum(String reservationId, String otaType, String carNum, String noticeId, int position, boolean isUnread);
    }


    /**
     * Clickable span over the OTA phrase; its fields hold the notice details as they were when the
     * row was bound.
     */
    private class OtaNoticeContent extends ClickableSpan {
        String reservationId;
        String otaType;
        String readStatus;
        String noticeId;
        String carNum;
        int position;


        public OtaNoticeContent(String reservationId, String otaType, String carNum, String readStatus, String noticeId, int position) {
            this.reservationId = reservationId;
            this.otaType = otaType;
            this.readStatus = readStatus;
            this.noticeId = noticeId;
            this.position = position;
            this.carNum = carNum;
        }


        @Override
        public void onClick(@NonNull View view) {
            // A span click arriving right after a text long press is dropped once and the flag
            // reset.
            if (isTextLongClick) {
                isTextLongClick = false;
            } else {
                isClickWebLink = true;//点了超链接-只跳转
                // Even without a listener the tap has set isClickWebLink, so the text's click
                // handler still skips marking the notice read.
                if (iOnTextClickListener != null) {
                    if (NOTICE_UNREAD.equals(nullSafe(readStatus)) || "false".equals(nullSafe(readStatus))) {
                        iOnTextClickListener.getCarNum(reservationId, otaType, carNum, noticeId, position, true);
                    } else {
                        iOnTextClickListener.getCarNum(reservationId, otaType, carNum, noticeId, position, false);
                    }
                }
            }


        }

        @Override
        public void updateDrawState(@NonNull TextPaint ds) {
            // super applies the default link styling first, then the color is fixed and the
            // underline removed.
            super.updateDrawState(ds);

            ds.setColor(Color.parseColor("#136FD8"));
            ds.setUnderlineText(false);    // 去掉下划线

        }

    }

    /**
     * Called once the second guide step is dismissed, after the preference has been written.
     */
    public interface GuideDismissListener {
        void onGuideDismiss();
    }
}
