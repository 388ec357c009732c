/*
 * Builds the pages of a looping image banner for a ViewPager from a list of ImageDetail items.
 * setbannerslist inflates every page up front through getView, adding a copy of the last banner at
 * the front and a copy of the first banner at the end. The pager callbacks then only attach,
 * detach and count those prebuilt views. Because pages are built at that moment, setNopicture must
 * be called before setbannerslist for it to affect them.
 */
package cn.renletor.starlink.form;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import cn.renletor.starlink.R;
import cn.renletor.starlink.activity.ActivityFactory;
import cn.renletor.starlink.util.ImageDetail;
import cn.renletor.starlink.util.httpClientUtils;
import cn.renletor.starlink.util.skb.BitmapTransfersBetweenBase64;

import java.util.ArrayList;
import java.util.List;

public class TutorialPagerAdapter extends PagerAdapter {

	private Context context;
	private List<View> list = new ArrayList<View>();
	private List<ImageDetail> bannerlist;
	/**
	 * When true, each page starts with the lx_nopicture drawable until its real image is set; only
	 * getView reads it.
	 */
	private boolean isNopicture;

	public TutorialPagerAdapter(Context context) {
		super();
		this.context = context;
	}

	public void setNopicture(boolean isNopicture) {
		this.isNopicture = isNopicture;
	}

	public void setbannerslist(List<ImageDetail> bannerlist) {
		if (bannerlist == null) {
			bannerlist = new ArrayList<>();
		}
		this.bannerlist = bannerlist;
		list.clear();
		// A null or empty input leaves list empty, so getCount returns 0 and the pager shows no
		// pages.
		if (bannerlist.size() <= 0) {
			return;
		}
		// The last banner is prepended and the first one appended for circular scrolling
		for (int i = 0; i <= bannerlist.size() + 1; i++) {
			// For n banners the loop runs n+2 times; with banners A, B, C the pages become C, A,
			// B, C, A. Each slot gets its own inflated view, because one View can have only one
			// parent in the container.
			if (i == 0) {
				list.add(getView(bannerlist.get(bannerlist.size() - 1)));
			} else if (i == bannerlist.size() + 1) {
				list.add(getView(bannerlist.get(0)));
			} else {
				list.add(getView(bannerlist.get(i - 1)));
			}

		}

	}

	public View getView(ImageDetail data) {

		View view = LayoutInflater.from(context).inflate(R.layout.item_viewpager, null);
		ImageView imageView = view.findViewById(R.id.viewpager_image);
		if (isNopicture)
			imageView.setImageResource(R.drawable.lx_nopicture);
		else
			imageView.setImageResource(0);
		if (data.getPIC_URL() != null
				&& (data.getPIC_URL().contains("http://") || data.getPIC_URL().contains("https://")))
			httpClientUtils.getInstance().httpClientDownImage(context, data.getPIC_URL(), imageView);
		else {
			// Otherwise the picture is sent inline as Base64
			if (data.getPIC_URL() != null && !data.getPIC_URL().equals(""))
				imageView.setImageBitmap(BitmapTransfersBetweenBase64.base64ToBitmap(data.getPIC_URL()));
		}
		imageView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				if (data.getWEB_URL() != null && !data.getWEB_URL().equals("")) {
					if (data.getWEB_URL().contains("http://") || data.getWEB_URL().contains("https://")) {
						Bundle bundle = ActivityFactory.getInstance()
								.prepareNextFormParams(new FormItem("carlife_active_information"));
						bundle.putString("url", data.getWEB_URL());
						ActivityFactory.getInstance().gotoNextForm((Activity) context, bundle);
					}
				}
			}
		});
		return view;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// No page is created here, only attached. The returned view itself is the page key that
		// isViewFromObject compares by identity.
		container.addView(list.get(position));
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
