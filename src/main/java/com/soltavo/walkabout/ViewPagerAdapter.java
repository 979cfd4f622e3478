/*
 * Feeds a ViewPager one ImageView per bitmap in the list, in list order; the count follows the
 * list's size, so the list must hold every page before the pager asks for it.
 */
package com.soltavo.walkabout;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * One page per bitmap, in order, for Replayphotos' ViewPager.
 */
public class ViewPagerAdapter extends PagerAdapter {

	Context context;
	ArrayList<Bitmap> photos;
	ArrayList<Integer> imaIds;

	public ViewPagerAdapter(Context context, ArrayList<Bitmap> photos, ArrayList<Integer> imaIds) {
		this.context = context;
		this.photos = photos;
		this.imaIds = imaIds;
	}

	@Override
	public int getCount() {
		return photos.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the ImageView itself as the page key, so a page matches its key
		// only by identity.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setImageBitmap(photos.get(position));
		container.addView(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same ImageView that instantiateItem added, so only the pages the pager keeps
		// stay in the container.
		container.removeView((View) object);
	}
}
