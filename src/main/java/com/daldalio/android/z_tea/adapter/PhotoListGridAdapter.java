/*
 * Shows MediaInfo images in square-ish grid cells sized to a third of the window width after a
 * 24dp margin, and reports taps by position to an optional MediaClick listener; images load
 * through Glide at 150 by 150 with a placeholder.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.util.GennerUtils;

import java.util.List;

public class PhotoListGridAdapter extends BaseAdapter {

	/** 图片的集合 */
	List<MediaInfo> medias;
	/** 上下文环境对象 */
	Context mContext;
	/** 布局填充工具类 */
	LayoutInflater mInflater;

	public PhotoListGridAdapter(List<MediaInfo> medias, Context mContext) {
		this.medias = medias;
		this.mContext = mContext;
		mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return medias.size();
	}

	@Override
	public Object getItem(int position) {
		return medias.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		FamilyTypeHolder viewHolder;
		if (convertView == null) {
			viewHolder = new FamilyTypeHolder();
			convertView = mInflater.inflate(R.layout.tea_photo_item, null);
			viewHolder.ima_item = (ImageView) convertView
					.findViewById(R.id.ima_item);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (FamilyTypeHolder) convertView.getTag();
		}

		// Cell height is (window width minus this margin) / 3, e.g. a width of 1080 and a 72px
		// margin give 336px per cell.
		int marginWidth = GennerUtils.dip2px(mContext, 24);

		// The cast requires the image's parent in tea_photo_item to be a RelativeLayout; otherwise
		// it throws ClassCastException.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) viewHolder.ima_item.getLayoutParams();
		lp.height = ((MyApp.getInstance().getWindowWid() - marginWidth)/3);

		viewHolder.ima_item.setLayoutParams(lp);

		// A thumbnail at 0.3 of the size loads first, and the placeholder shows until the image
		// arrives.
		if (medias.get(position).getMediaUrl() != null && !medias.get(position).getMediaUrl().equals("")){
			Glide.with(mContext)
					.load(medias.get(position).getMediaUrl())
					.thumbnail(0.3f)
					.override(150, 150)
					.placeholder(R.drawable.photolistdefault)
					.into(viewHolder.ima_item);

		} else {
			// Replaces any earlier request on this recycled cell and shows the placeholder.
			Glide.with(mContext)
					.load((String) null)
					.placeholder(R.drawable.photolistdefault)
					.into(viewHolder.ima_item);
		}

		// A new listener on each bind captures the current position, so recycled cells report the
		// right index.
		viewHolder.ima_item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checked at tap time, so the listener may be set or replaced after the grid is
				// shown, and taps are ignored while none is set.
				if(mediaClick!=null){
					mediaClick.getMediaNum(position);
				}
			}
		});

		return convertView;
	}

	private class FamilyTypeHolder {
		/** 图片 */
		public ImageView ima_item;
	}

	/**
	 * Optional and null by default; set it through setMediaClick.
	 */
	MediaClick mediaClick;
	public void setMediaClick(MediaClick mediaClick){
		this.mediaClick=mediaClick;
	}
	public interface  MediaClick{
		public void getMediaNum(int pos);
	}
}
