/*
 * A ViewPager banner built from a list of AdvertModel. Its inner adapter builds each page in code
 * as a framed image with a title strip at the bottom. Page taps go to the registered listener
 * along with the page position. Replacing the list notifies the adapter, which then rebuilds every
 * page.
 */
package com.briratec.hyrz.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.briratec.hyrz.R;
import com.briratec.hyrz.model.AdvertModel;
import com.briratec.hyrz.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The advert banner: one page per advert, its image under its title; a tap gives the advert's
 * index.
 */
public class AdvertView extends ViewPager {

	private List<AdvertModel> adverts = new ArrayList<AdvertModel>();
	private AdvertItemClickListener clickListener;

	public AdvertView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setAdapter(new AdvertAdapter());
	}

	public void setAdvertList(List<AdvertModel> adverts) {
		// The list is held by reference rather than copied. It must not be null, since getCount
		// reads its size.
		this.adverts = adverts;
		getAdapter().notifyDataSetChanged();
	}

	public void setOnAdvertItemClickListener(AdvertItemClickListener listener) {
		clickListener = listener;
	}

	private class AdvertAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return adverts.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged,
			// so new titles and images appear even at positions that did not change.
			return POSITION_NONE;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			FrameLayout page = new FrameLayout(getContext());
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			image.setBackgroundResource(R.color.bisque);
			page.addView(image);
			// The image view is added first, so the title added after it is drawn over the image
			// at the bottom of the page.
			TextView title = new TextView(getContext());
			title.setText(adverts.get(position).getTitle());
			title.setTextColor(getResources().getColor(R.color.white));
			title.setBackgroundResource(R.color.game_text_content);
			title.setPadding(16, 8, 16, 8);
			page.addView(title, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
			CommonUtils.displayImage(adverts.get(position).getImage(), image);
			page.setOnClickListener(new OnClickListener() {
				public void onClick(View v) {
					if (clickListener != null) {
						// position is the index captured when this page was built. It stays
						// correct because every change to the list rebuilds the pages.
						clickListener.onAdvertClick(v, position);
					}
				}
			});
			container.addView(page);
			return page;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
