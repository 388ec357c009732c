/*
 * Backs a looping image banner for a ViewPager. setbannerslist builds every page view up front,
 * with the last image copied before the first and the first copied after the last, so images A, B,
 * C become five pages C, A, B, C, A. instantiateItem and destroyItem only attach and detach those
 * prebuilt views. setNopicture has to be called before setbannerslist, because the flag is read
 * only while the pages are built.
 */
package cn.renletor.starlink.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.renletor.starlink.R;
import cn.renletor.starlink.util.ImageDetail;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;

import java.util.ArrayList;
import java.util.List;

public class SkbNoCarPagerAdapter extends PagerAdapter {

    /**
     * viewpager的适配器
     */

    private Context context;
    /**
     * Holds the prebuilt page views, indexed by pager position. Its size is what getCount reports.
     */
    private List<View> list = new ArrayList<View>();
    private boolean isNopicture;

    private List<ImageDetail> bannerlist;


    public SkbNoCarPagerAdapter(Context context) {
        this.context = context;
    }

    public void setNopicture(boolean is) {
        isNopicture = is;
    }

    //    動態添加view到List集合中
    public void setbannerslist(List<ImageDetail> bannerlist) {
        // A null banner list is treated as empty. The old pages are cleared either way, so an
        // empty list leaves zero pages, not two edge copies.
        if (bannerlist == null) {
            bannerlist = new ArrayList<>();
        }
        this.bannerlist = bannerlist;
        this.list.clear();

        if (bannerlist.size() <= 0) {
            return;
        }

        // Runs size + 2 times. Index 0 takes the last banner, index size + 1 takes the first, and
        // each index i in between takes banner i - 1.
        for (int i = 0; i <= bannerlist.size() + 1; i++) {
            if (i == 0) {
                this.list.add(getView(bannerlist.get(bannerlist.size() - 1)));
            } else if (i == this.bannerlist.size() + 1) {
                this.list.add(getView(bannerlist.get(0)));
            } else {
                this.list.add(getView(bannerlist.get(i - 1)));
            }
        }
    }

    //    實例化item
    public View getView(ImageDetail imageDetail) {
        // The page is inflated without a parent so the pager can add it later.
        View view = LayoutInflater.from(this.context).inflate(R.layout.item_viewpager,
                null);
        ImageView imageView = (ImageView) view.findViewById(R.id.viewpager_image);

        String picUrl = imageDetail.getPIC_URL();
        // 默认图片
        if (isNopicture) {
            // The placeholder, or no image, is set first. A bitmap decoded from the banner text
            // replaces it only when decoding returns non-null.
            imageView.setImageResource(R.drawable.lx_nopicture);
        } else {
            imageView.setImageResource(0);
        }

        Bitmap bitmap = BitmapTransfersBetweenBase64.base64ToBitmap(picUrl);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }

        return view;
    }

    // 返回ViewPager实际的大小，在无限个循环中我改成多增加2个
    @Override
    public int getCount() {
        return this.list.size();
    }

    // 判断传入的View和用当前值的View是否是同一个View
    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the same prebuilt view that instantiateItem added at this position.
        container.removeView(this.list.get(position));
    }

    // 在这里面进行控件切换
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view itself is the key object, which isViewFromObject compares by identity.
        container.addView(this.list.get(position));
        return this.list.get(position);
    }
}
