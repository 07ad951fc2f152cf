/*
 * Wraps one inflated ImageView in a centered RelativeLayout and forwards image setters to it, with
 * the image stretched to the view's bounds by FIT_XY. Both constructors run init, so imageView
 * exists before any setter is called.
 */
package com.daldalio.android.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.daldalio.android.R;

@Deprecated
public class MyImageIconView extends RelativeLayout {

	public static final String TAG = MyImageIconView.class.getSimpleName();
	private ImageView imageView;
	private Context context;

	public MyImageIconView(final Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public MyImageIconView(final Context context) {
		super(context);
		init(context);
	}

	public void init(final Context context) {
		this.context = context;
		// Inflated without a parent, so the layout's own root params are not applied; the
		// wrap-content params passed to addView size it instead.
		View convertView = LayoutInflater.from(context).inflate(R.layout.my_imageiconview, null);
		imageView = (ImageView) convertView.findViewById(R.id.imageview_show);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		setGravity(Gravity.CENTER);
		addView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
	}

	/**
	 * A null or empty URL shows the launcher icon as the image view's background.
	 */
	public void setImage(String headImageUrl) {
		if (headImageUrl == null || headImageUrl.equals("")) {
			imageView.setBackgroundResource(R.drawable.ic_launcher);
		}
	}

	public void setImage(String headImageUrl, int width, int height) {
		if (headImageUrl == null || headImageUrl.equals("")) {
			imageView.setBackgroundResource(R.drawable.ic_launcher);
		}
	}

	public void setImageResource(int resid) {
		imageView.setImageResource(resid);
	}

	public void setImageBitmap(Bitmap bm) {
		imageView.setImageBitmap(bm);
	}

}
