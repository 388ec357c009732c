/*
 * Shows a list of cars in a RecyclerView with two row kinds, chosen by parsing each bean's
 * viewType string: title rows and content rows. Content rows get a slide-out delete menu, a star
 * that sets the default car, and a row click, all passed to listeners that the caller sets. The
 * shared slideLayout field tracks the one open slide menu, so that moving another row closes it.
 * While the "carlist_guide" key is absent from the "orderNo" preferences, binding position 1 shows
 * two guide overlays in turn, and the key is written only after the second one is dismissed.
 */
package cn.renletor.starlink.multiplevehicles.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity_soc.Util.MvCarListComponent;
import cn.renletor.starlink.activity_soc.Util.MvCarListComponent2;
import cn.renletor.starlink.baidulink.SlideLayout;
import cn.renletor.starlink.multiplevehicles.bean.MvCarDetailBean;
import cn.renletor.starlink.multiplevehicles.util.DataBindingViewHolder;
import cn.renletor.starlink.util.Util;
import cn.renletor.starlink.vehicle.guideview.Guide;
import cn.renletor.starlink.vehicle.guideview.GuideBuilder;

import in.srain.cube.views.ptr.util.PtrLocalDisplay;

import java.util.List;
import java.util.Objects;

public class MvCarListAdapter extends RecyclerView.Adapter<DataBindingViewHolder> {
    /**
     * These strings serve two roles: they are compared with bean.viewType, and they are parsed to
     * ints for RecyclerView view types, so they must stay numeric.
     */
    public static String VIEW_TYPE_TITLE = "0";
    public static String VIEW_TYPE_CONTENT = "1";
    private List<MvCarDetailBean> beans;
    /**
     * Holds the row whose slide menu is open, or null; onOpen sets it, onClose clears it, and
     * closeSlideMenu uses it.
     */
    private SlideLayout slideLayout = null;
    private final Context context;
    private ItemClickListener itemClickListener;
    private final SharedPreferences preferences;
    /**
     * Stays true until the second guide is dismissed; the constructor and setBeans recompute it
     * from whether the preference key exists.
     */
    private boolean isFirstShowCarList;


    public ItemViewsClickListener itemViewsClickListener;
    /**
     * Only swaps the list reference and calls no notify method, so the caller must notify the
     * adapter itself for the rows to refresh.
     */
    public void setBeans(List<MvCarDetailBean> beans) {
        this.beans = beans;
        isFirstShowCarList = !preferences.contains("carlist_guide");
    }
    public void setItemViewsClickListener(ItemViewsClickListener itemViewsClickListener) {
        this.itemViewsClickListener = itemViewsClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
    //初始化数据
    public MvCarListAdapter(Context context, List<MvCarDetailBean> beans) {
        this.beans = beans;
        this.context = context;
        // Only the presence of "carlist_guide" is checked later, never its stored value.
        this.preferences = context.getSharedPreferences("orderNo", Context.MODE_PRIVATE);
        isFirstShowCarList = !preferences.contains("carlist_guide");
    }

    //创建ViewHolder
    @Override
    public DataBindingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Type 0 inflates the title layout and 1 the content layout; any other number falls back
        // to the title layout rather than failing.
        if (viewType == Integer.parseInt(VIEW_TYPE_TITLE)) {
            View view1 = LayoutInflater.from(context).inflate(R.layout.recycler_item_mv_carlist1, parent, false);
            return new DataBindingViewHolder(view1);
        } else if (viewType == Integer.parseInt(VIEW_TYPE_CONTENT)) {
            View view2 = LayoutInflater.from(context).inflate(R.layout.recycler_item_mv_carlist2, parent, false);
            return new DataBindingViewHolder(view2);
        } else {
            View view1 = LayoutInflater.from(context).inflate(R.layout.recycler_item_mv_carlist1, parent, false);
            return new DataBindingViewHolder(view1);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull final DataBindingViewHolder holder, final int position) {
        // A null binding means the bean is never bound and no listeners are attached for this row.
        final ViewDataBinding binding = DataBindingUtil.bind(holder.itemView);
        final MvCarDetailBean bean = beans.get(position);
        if (VIEW_TYPE_CONTENT.equals(bean.viewType.get())) {
            if (binding != null) {
                final SlideLayout nowSlide = binding.getRoot().findViewById(R.id.slide_mv_item);
                // The star acts only when carPreferred is "0". It passes the position captured at
                // bind time, which can be stale if rows shift without a rebind.
                binding.getRoot().findViewById(R.id.img_mv_item_default).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("0".equals(bean.carPreferred.get()))
                            itemViewsClickListener.setDefaultCar(bean,position);
                    }
                });
                TextView textView = binding.getRoot().findViewById(R.id.text_mv_carlist_delete);
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The menu is closed before the delete callback, so the row is not left
                        // open while the list changes.
                        nowSlide.closeMenu();
                        itemViewsClickListener.deleteCar(bean);
                    }
                });
                // Every content row gets its own listener instance, but all of them share the
                // adapter's slideLayout field.
                nowSlide.setOnStateChangeListener(new MyOnStateChangeListener());
                nowSlide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicks are ignored while isIntercept() is true, so a swipe on the row
                        // does not also count as a row click.
                        if (!nowSlide.isIntercept()) {
                            itemClickListener.itemClick(holder.itemView, position);
                        }
                    }
                });
                // The guide targets only position 1, and only while the flag is true. post()
                // delays it until the view has been laid out, so the target has a real size and
                // place on screen.
                if (position == 1 && isFirstShowCarList) {
                    final RelativeLayout layout = binding.getRoot().findViewById(R.id.relative_mv_item_content);
                    layout.post(new Runnable() {
                        @Override
                        public void run() {
                            GuideBuilder builder = new GuideBuilder();
                            // The corner radius is 5 dp turned into pixels, e.g. density 3.0 gives
                            // 15 px; alpha 150 of 255 dims the area around the target.
                            builder.setTargetView(layout)
                                    .setAlpha(150)
                                    .setHighTargetCorner((int) (5*PtrLocalDisplay.SCREEN_DENSITY))
                                    .setOverlayTarget(false)
                                    .setOutsideTouchable(false);
                            builder.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                                @Override
                                public void onShown() {

                                }

                                @Override
                                public void onDismiss() {
                                    // The second guide, on the star icon, is built only when the
                                    // first is dismissed, so the two never show at once.
                                    GuideBuilder builder4 = new GuideBuilder();
                                    builder4.setTargetView(binding.getRoot().findViewById(R.id.img_mv_item_default))
                                            .setAlpha(150)
                                            .setHighTargetCorner((int) (5*PtrLocalDisplay.SCREEN_DENSITY))
                                            .setOverlayTarget(false)
                                            .setOutsideTouchable(false);
                                    builder4.setOnVisibilityChangedListener(new GuideBuilder.OnVisibilityChangedListener() {
                                        @Override
                                        public void onShown() {
                                        }

                                        @Override
                                        public void onDismiss() {
                                            // Only the last dismissal clears the flag and saves
                                            // the key, so leaving after the first guide shows both
                                            // guides again next time.
                                            isFirstShowCarList = false;
                                            preferences.edit().putBoolean("carlist_guide", true).apply();
                                        }
                                    });
                                    builder4.addComponent(new MvCarListComponent2());
                                    Guide guide1 = builder4.createGuide();
                                    guide1.setShouldCheckLocInWindow(true);
                                    guide1.show((Activity) context);
                                }
                            });
                            builder.addComponent(new MvCarListComponent());
                            Guide guide = builder.createGuide();
                            guide.setShouldCheckLocInWindow(true);
                            guide.show((Activity) context);
                        }

                    });
                }
            }
        } else if (VIEW_TYPE_TITLE.equals(bean.viewType.get())) {
            // Only a title at the top of the list gets this padding: 20 dp at the start and end,
            // 16 dp at the top and 8 dp at the bottom. Other titles get the layout's own padding back.
            if (binding != null) {
                View title = binding.getRoot().findViewById(R.id.text_mv_item_title);
                // The original padding is saved once on the view itself, because recycled title
                // views may come back with the top-of-list padding applied.
                if (title.getTag(R.id.text_mv_item_title) == null) {
                    title.setTag(R.id.text_mv_item_title, new int[]{title.getPaddingStart(), title.getPaddingTop(), title.getPaddingEnd(), title.getPaddingBottom()});
                }
                if (position == 0) {
                    title.setPaddingRelative(Util.dip2px(context,20),Util.dip2px(context,16),Util.dip2px(context,20),Util.dip2px(context,8));
                } else {
                    int[] p = (int[]) title.getTag(R.id.text_mv_item_title);
                    title.setPaddingRelative(p[0], p[1], p[2], p[3]);
                }
            }
        }
        if (binding != null) {
            // Binding variable id 3 gets the bean. executePendingBindings applies it now, so a
            // recycled row does not show the previous bean's data for a frame.
            binding.setVariable(3, bean);
            binding.executePendingBindings();
        }
    }
    /**
     * Keeps at most one slide menu tracked as open across all content rows.
     */
    class MyOnStateChangeListener implements SlideLayout.OnStateChangeListener {
        public MyOnStateChangeListener() {
        }
        @Override
        public void onOpen(SlideLayout slideLayout) {
            MvCarListAdapter.this.slideLayout = slideLayout;
        }
        @Override
        public void onMove(SlideLayout slideLayout) {
            // When a different row starts moving, the previously open row is closed first.
            if (MvCarListAdapter.this.slideLayout != null && MvCarListAdapter.this.slideLayout != slideLayout) {
                MvCarListAdapter.this.slideLayout.closeMenu();
            }
        }
        @Override
        public void onClose(SlideLayout slideLayout) {
            // This resets the tracked row, not necessarily the one being closed: in its
            // LinearLayout children, the delete text is shown again and the todelete text is
            // hidden.
            if (MvCarListAdapter.this.slideLayout != null) {
                for (int i = 0; i < MvCarListAdapter.this.slideLayout.getChildCount(); i++) {
                    View childView = MvCarListAdapter.this.slideLayout.getChildAt(i);
                    if (childView instanceof LinearLayout) {
                        for (int j = 0; j < ((LinearLayout) childView).getChildCount(); j++) {
                            View view = ((LinearLayout) childView).getChildAt(j);
                            if ((view).getId() == R.id.text_mv_carlist_delete) {
                                view.setVisibility(View.VISIBLE);
                            }
                            if ((view).getId() == R.id.text_mv_carlist_todelete) {
                                view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
            // The field is cleared only when the closing row is the tracked one, so closing a
            // stale row keeps the current open menu tracked.
            if (MvCarListAdapter.this.slideLayout == slideLayout) {
                MvCarListAdapter.this.slideLayout = null;
            }
        }
        }



    /**
     * The position passed is the one captured when the row was bound.
     */
    public interface ItemClickListener {
        void itemClick(View view, int position);
    }
    public interface ItemViewsClickListener {
        /**
         * Called only for rows whose carPreferred is "0".
         */
        void setDefaultCar(MvCarDetailBean carDetailBean,int position);
        void deleteCar(MvCarDetailBean carDetailBean);
    }
    /**
     * Lets outside code close the open menu; it does nothing when no menu is open.
     */
    public void closeSlideMenu() {
        if (slideLayout != null) {
            slideLayout.closeMenu();
        }
    }

    /**
     * "0" shows the plain star and "1" the selected star; any other value, including null, leaves
     * the current image unchanged.
     */
    public static void setImageResource(ImageView imageView, String isDefault) {
        if ("0".equals(isDefault)) {
            imageView.setImageResource(R.drawable.star_nor);
        } else if ("1".equals(isDefault)) {
            imageView.setImageResource(R.drawable.star_sel);
        }
    }

    // 获取RecyclerView的项目数量
    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        final MvCarDetailBean bean = beans.get(position);
        // A null viewType throws NullPointerException here, and a non-numeric one throws
        // NumberFormatException.
        return Integer.parseInt(Objects.requireNonNull(bean.viewType.get()));
    }
}
