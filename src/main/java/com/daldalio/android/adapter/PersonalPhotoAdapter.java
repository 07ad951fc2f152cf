/*
 * Shows a grid of photos from a list of image URLs, loading each one into its cell with Glide.
 */
package com.daldalio.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;

import java.util.ArrayList;
import java.util.List;

public class PersonalPhotoAdapter extends BaseAdapter {
	List<String> listurl = new ArrayList<String>();
	Context context = null;

	LayoutInflater flater;

	public PersonalPhotoAdapter(List<String> listurl, Context context) {
		super();
		this.listurl = listurl;
		this.context = context;
		flater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// The list is held by reference, so changes made to it appear after notifyDataSetChanged.
		return listurl.size();
	}

	@Override
	public Object getItem(int positon) {
		return listurl.get(positon);
	}

	@Override
	public long getItemId(int positon) {
		return positon;
	}

	@Override
	public View getView(int positon, View convertView, ViewGroup parent) {
		// A new cell is inflated on every call and convertView is not used, so each position gets
		// its own fresh view and a fresh Glide load.
		View v = flater.inflate(R.layout.personal_grid_item, null);
		ImageView ima = (ImageView) v.findViewById(R.id.ima);
		Glide.with(context).load(listurl.get(positon)).into(ima);
		return v;
	}

}
