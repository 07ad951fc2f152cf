/*
 * Shows, from its constructor, a bottom-anchored share dialog whose grid lists five targets.
 * Choosing one hands the title, content, link, image URL and flag to UmengShareUtils. The grid
 * position plus one is passed as the target code, so the order of listDatas decides what each icon
 * sends. The two WeChat entries first check that WeChat is installed and supports the API, and
 * show a toast otherwise. The other entries may swap the content for a blank, and the dialog
 * closes after each share that is started.
 */
package com.daldalio.android.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.daldalio.android.R;
import com.daldalio.android.bean.ShareBean;
import com.daldalio.android.z_tea.utils.UmengShareUtils;

import java.util.ArrayList;
import java.util.List;

public class UmengShareDialog {

	/**
	 * Filled once by initDatas before initPop builds the adapter that reads it; index 0 maps to
	 * code 1, through index 4 mapping to 5.
	 */
	private List<ShareBean> listDatas = new ArrayList<ShareBean>();
	Context mContext;
	private Dialog mDialog;
	MyHolder holder = null;

	public UmengShareDialog(Context mContext, final String title, final String content,
							final String targetUrl, final String imageurl, String flag) {
		this.mContext = mContext;
		initDatas();
		initPop(title, content, targetUrl, imageurl, flag);

	}

	private void initDatas() {
		listDatas.add(new ShareBean(R.drawable.umeng_socialize_wechat, "微信"));
		listDatas.add(new ShareBean(R.drawable.umeng_socialize_wxcircle, "朋友圈"));
		listDatas.add(new ShareBean(R.drawable.umeng_socialize_sina, "新浪"));
		listDatas.add(new ShareBean(R.drawable.umeng_socialize_qq, "QQ"));
		listDatas.add(new ShareBean(R.drawable.umeng_socialize_qzone, "QZone"));
	}

	/**
	 * 初始化弹出姐面
	 */
	private void initPop(final String title, final String content,
						 final String targetUrl, final String imageurl, final String flag) {
		mDialog = new Dialog(mContext, R.style.my_dialog);
		LinearLayout root = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.dialog_sahre, null);

		GridView gridview = (GridView) root.findViewById(R.id.gridview);
		gridview.setAdapter(new MyAdapter());

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String tempContent = "";

				if (position == 0 || position == 1) {
					if (isWXAppInstalledAndSupported()) {
						new UmengShareUtils(mContext, position + 1, title, content, targetUrl, imageurl, flag);
						dismissPop_shareWindow();

					} else {
						Toast.makeText(mContext, "您没有安装微信", Toast.LENGTH_LONG).show();
					}
				} else {
					// Content of exactly "分享图片动态" or "分享视频动态" is replaced by a single space for
					// non-WeChat targets; null content passes through unchanged.
					if (content != null && (content.equals("分享图片动态") || content.equals("分享视频动态"))) {
						tempContent = " ";
					} else {
						tempContent = content;
					}

					new UmengShareUtils(mContext, position + 1, title, tempContent, targetUrl, imageurl, flag);
					dismissPop_shareWindow();
				}
			}
		});

		mDialog.setContentView(root);
		Window dialogWindow = mDialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.popupAnimation);
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		lp.x = 0;
		lp.y = 0;
		lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
		// Measuring with UNSPECIFIED in both directions gives the root's natural height, which
		// becomes the window height while the width spans the screen.
		root.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		lp.height = root.getMeasuredHeight();
		lp.alpha = 9.0f;
		dialogWindow.setAttributes(lp);

		// Touching outside the dialog cancels it without sharing.
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
	}

	public class MyAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return listDatas.size();
		}

		@Override
		public Object getItem(int position) {
			return listDatas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// When convertView is recycled, the holder comes from the view's tag, so findViewById
			// runs only once per inflated item.
			holder = null;
			if (convertView == null) {
				holder = new MyHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.share_item, null);
				holder.image = (ImageView) convertView.findViewById(R.id.myimg);
				holder.txt_type = (TextView) convertView.findViewById(R.id.title);
				convertView.setTag(holder);
			} else {
				holder = (MyHolder) convertView.getTag();
			}
			if (holder != null) {
				holder.image.setImageResource(listDatas.get(position).getLaocal());
				holder.txt_type.setText(listDatas.get(position).getType());
			}
			return convertView;
		}

	}

	public class MyHolder {

		ImageView image;
		TextView txt_type;
	}

	private void dismissPop_shareWindow() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	/**
	 * A new API object is created and the app registered on each check; the result is true only
	 * when WeChat is both installed and supports the API.
	 */
	private boolean isWXAppInstalledAndSupported() {
		IWXAPI msgApi = WXAPIFactory.createWXAPI(mContext, null);
		msgApi.registerApp("YOUR_WECHAT_APP_ID");
		boolean sIsWXAppInstalledAndSupported = msgApi.isWXAppInstalled() && msgApi.isWXAppSupportAPI();

		return sIsWXAppInstalledAndSupported;
	}
}
