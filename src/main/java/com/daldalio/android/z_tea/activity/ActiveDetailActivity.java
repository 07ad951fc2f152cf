/*
 * Shows one event's detail page, identified by the "activityId" intent extra, and renders the
 * server's detail URL in a WebView. When loadData runs with no url yet, it calls
 * getActivityDetail. That request's success handler copies the server fields into this activity's
 * fields, then calls loadData again (which now loads the page with the token appended) and
 * setViewData (which shows or hides the buttons). Join, post, favourite and customer-service
 * clicks open LoginWindow when the saved token is empty. Two JavaScript bridges let the page open
 * native screens and start a share, which reaches the UI thread through the handler.
 */
package com.daldalio.android.z_tea.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.socialize.UMShareAPI;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.Active2InfoResult;
import com.daldalio.android.bean.ActiveBean2;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.UmengShareDialog;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateActive;
import com.daldalio.android.z_tea.eventbus.MyEventBusForUpdateActiveList;
import com.daldalio.android.z_tea.utils.GetConfig;
import com.daldalio.android.z_tea.utils.RongChatUtil;
import com.daldalio.android.z_tea.utils.TimeUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ActiveDetailActivity extends BaseActivity {

	private WebView webView;
	private ImageView back;
	private TextView share;
	private TextView txt_custom;
	private TextView txt_join;
	private TextView txt_add_dynamic;
	private TextView save;
	private ProgressBar progressBar;
	private TextView header_tv;

	/**
	 * Assigned only in initVariable, so a login completed after that point is not seen by this
	 * screen's token checks.
	 */
	private String token;
	/**
	 * title, pic_url and share_url start as empty strings so the share dialog can be built before
	 * the detail request returns.
	 */
	private String title = "";
	private String url;
	private String pic_url = "";// 图标的url
	private String share_url = "";// 被分享的url
	/**
	 * Mirrors the server's favourite flag; it chooses between cancelFavor and updateFavor on click
	 * and changes only when one of those requests succeeds.
	 */
	private boolean isFavor;
	/**
	 * Stays null when the intent lacks the extra, and then loadData requests nothing.
	 */
	private String activityId = null;
	/**
	 * The string fields below are filled only by getActivityDetail's success handler and read by
	 * setViewData and the share button.
	 */
	private String type;
	private String isExistTime;
	private String totalApply;
	private String applyCount;
	private String tag;
	private String endDate;
	private String addr;
	private String date;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_active_detail;
	}

	@Override
	protected void initVariable() {
		Intent intent = getIntent();
		if (intent != null) {
			activityId = intent.getStringExtra("activityId");
		}
		// Empty string is the default, so a missing preference counts as not logged in.
		token = PreferenceUtils.getPrefString(ActiveDetailActivity.this,
				"token", "");// 当前账号的标识
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		header_tv = (TextView) findViewById(R.id.header_tv);
		webView = (WebView) findViewById(R.id.webView);
		back = (ImageView) findViewById(R.id.back);
		share = (TextView) findViewById(R.id.share);
		txt_custom = (TextView) findViewById(R.id.txt_custom);
		txt_join = (TextView) findViewById(R.id.txt_join);

		share.setVisibility(View.VISIBLE);
		save = (TextView) findViewById(R.id.fav_add);
		progressBar = (ProgressBar) findViewById(R.id.progress);
		progressBar.setVisibility(View.VISIBLE);

		txt_add_dynamic = (TextView) findViewById(R.id.txt_add_dynamic);

		// JavaScript must be on for the page to call the "demo" and "JSInterface" bridges added in
		// initListener.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setAllowFileAccess(false);
		webView.getSettings().setBuiltInZoomControls(false);
		webView.getSettings().setSupportZoom(false);// 禁用缩放
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}

	@Override
	protected void initListener() {

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Steps back through the WebView's own history first and leaves the screen only
				// when there is nothing to go back to.
				if (webView != null && webView.canGoBack()) {
					webView.goBack();
				} else {
					comeBack(ActiveDetailActivity.this);
				}
			}
		});

		txt_custom.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (token == null || token.equals("")) {
					new LoginWindow(ActiveDetailActivity.this);
				} else {
					// Chats with the app-wide service code when one is set; otherwise GetConfig is
					// asked for the config instead.
					if (MyApp.getInstance().getActivityServiceCode() != null
							&& !MyApp.getInstance().getActivityServiceCode()
							.equals("")) {
						RongChatUtil.chat(
								ActiveDetailActivity.this,
								MyApp.getInstance().getActivityServiceCode(),
								"学管家", token);
					} else {
						GetConfig.getConfig(ActiveDetailActivity.this, "活动");
					}
				}
			}
		});

		save.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (token == null || token.equals("")) {
					new LoginWindow(ActiveDetailActivity.this);
				} else {
					if (activityId != null && !activityId.equals("")) {
						if (token != null && !token.equals("")) {
							if (isFavor) {
								cancelFavor();
							} else {
								updateFavor();
							}
						}
					}
				}

			}
		});
		share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String shareTitle = "";
				String content = "";
				if (title != null && !title.equals("")) {
					shareTitle = "给你推荐一个超赞的活动！" + title;
				} else {
					shareTitle = "给你推荐一个超赞的活动！";
				}

				// With date "5月1日" and addr "茶馆", content reads "活动时间：5月1日&活动地址：茶馆，一起来参加吧～"; with
				// only addr set, content stays empty.
				if (date != null && !date.equals("") && addr != null
						&& !addr.equals("")) {
					content = "活动时间：" + date + "&活动地址：" + addr + "，一起来参加吧～";
				} else if (date != null && !date.equals("")) {
					content = "活动时间：" + date + "，一起来参加吧～";
				}
				new UmengShareDialog(ActiveDetailActivity.this, shareTitle,
						content, share_url, pic_url, "active");
			}
		});

		txt_join.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (token == null || token.equals("")) {
					new LoginWindow(ActiveDetailActivity.this);
				} else {
					// The next screen reads the id under the key "activeId", not "activityId".
					Intent intent = new Intent().setClass(
							ActiveDetailActivity.this,
							ActiveEnrollActivity.class);
					intent.putExtra("activeId", activityId);
					startActivity(intent);
				}
			}
		});

		txt_add_dynamic.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (token == null || token.equals("")) {
					new LoginWindow(ActiveDetailActivity.this);
				} else {
					// 发布活动相关的个人动态
					Intent intent = new Intent().setClass(
							ActiveDetailActivity.this,
							UpLoadActiveActivtity.class);
					intent.putExtra("activeId", activityId);
					intent.putExtra("fromWhere", "activeDetail");// 来自活动详情页面
					intent.putExtra("activeName", title);
					startActivity(intent);
				}
			}
		});

		webView.setWebViewClient(new WebViewClient() {

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				if (progressBar != null
						&& progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				if (progressBar != null
						&& progressBar.getVisibility() != View.VISIBLE) {
					progressBar.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Schemes other than http and https, such as "tel:" or "weixin:", go to other apps
				// through a browsable VIEW intent with component and selector cleared. Returning
				// true stops the WebView from loading them, and a missing handler app is only
				// logged.
				if (!url.startsWith("http:") && !url.startsWith("https:")) {
					Intent intent = new Intent("android.intent.action.VIEW",
							Uri.parse(url));
					intent.addCategory(Intent.CATEGORY_BROWSABLE);
					intent.setComponent(null);
					intent.setSelector(null);
					try {
						startActivity(intent);
					} catch (ActivityNotFoundException e) {
						Log.e("ActiveDetailActivity", "no app for " + url, e);
					}
					return true;
				}
				return false;
			}

		});

		// Pages call this bridge as "demo" only to ask for login.
		webView.addJavascriptInterface(new Object() {
			@SuppressWarnings("unused")
			@JavascriptInterface
			public void needLogin() {
				new LoginWindow(ActiveDetailActivity.this);
			}
		}, "demo");

		// Pages use the "JSInterface" bridge to open native dynamic, detail and comment screens
		// and to share a dynamic.
		webView.addJavascriptInterface(new Object() {

			// 进入用户动态页
			@JavascriptInterface
			public void intoDynamic(String usrId) {
				Intent it = new Intent(ActiveDetailActivity.this,
						DynamaicActivity.class);
				it.putExtra("userId", usrId);
				startActivity(it);
			}

			// 跳转至动态详情页面
			@JavascriptInterface
			public void intoDynamicDetail(String timelineId) {
				Intent itDynamic = new Intent(ActiveDetailActivity.this,
						DynamicDetailActivity.class);
				itDynamic.putExtra("from", "activeDetail");
				itDynamic.putExtra("timelineId", timelineId);
				startActivity(itDynamic);
			}

			// 需要登录
			@JavascriptInterface
			public void needLogin() {
				new LoginWindow(ActiveDetailActivity.this);
			}

			@JavascriptInterface
			public void intoComment(String timelineId) {
				Intent intentPingLun = new Intent(ActiveDetailActivity.this,
						PingLunDynamicActivity.class);
				intentPingLun.putExtra("timelineId", timelineId);
				intentPingLun.putExtra("from", "activeDetail");
				startActivity(intentPingLun);
			}

			@JavascriptInterface
			public void share(String name, String content, String shareUrl, String firstUrl) {
				Log.e("zjun", "name:" + name + " content:" + content + " shareUrl:" + shareUrl + " firstUrl:" + firstUrl);
				dynamicTitle = "分享" + name + "的动态";
				dynamicConent = content;
				dynamicFirstUrl = firstUrl;
				dynamicShareUrl = shareUrl;
				if (content == null || content.equals("")) {
					if (firstUrl != null && !firstUrl.equals("")) {
						dynamicConent = "分享图片动态";
					} else {
						dynamicConent = "分享视频动态";
					}
				}
				if (dynamicFirstUrl != null && dynamicFirstUrl.equals("null")) {
					dynamicFirstUrl = null;
				}
				hanlder.sendEmptyMessage(1);

			}
		}, "JSInterface");
	}

	/**
	 * Created as a field while the activity is built on the main thread, so handleMessage and
	 * shareDynamic run on the UI thread.
	 */
	Handler hanlder = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				shareDynamic();
			}
		}
	};

	private void shareDynamic() {
		new UmengShareDialog(ActiveDetailActivity.this, dynamicTitle,
				dynamicConent, dynamicShareUrl, dynamicFirstUrl, "dynamic");
	}

	/**
	 * Written by the share bridge on the JavaScript thread and read by shareDynamic after the
	 * message arrives.
	 */
	private String dynamicTitle;
	private String dynamicConent;
	private String dynamicShareUrl;
	private String dynamicFirstUrl;

	/**
	 * On success the icon switches to already_gz and MyEventBusForUpdateActiveList("update") is
	 * posted. A failure leaves isFavor and the icon unchanged.
	 */
	private void updateFavor() {
		XHttpsClient.getInstance(ActiveDetailActivity.this).doPost(
				HttpAction.addActiveFavourite(token, activityId),
				new MyRequestCallBack(ActiveDetailActivity.this, RequestType.ADD_ACTIVE_FA, false) {
					@Override
					public void OnDataSuccess(Object data) {
						super.OnDataSuccess(data);
						isFavor = true;
						Toast.makeText(ActiveDetailActivity.this, "收藏成功",
								Toast.LENGTH_SHORT).show();
						save.setBackgroundResource(R.drawable.already_gz);
						EventBus.getDefault().post(
								new MyEventBusForUpdateActiveList("update"));
					}

					@Override
					public void OnDataFail(String message) {
						super.OnDataFail(message);
					}
				});
	}

	/**
	 * Mirrors updateFavor: on success it clears isFavor, shows gzicon and posts the same
	 * list-update event.
	 */
	private void cancelFavor() {
		XHttpsClient.getInstance(ActiveDetailActivity.this).doPost(
				HttpAction.cancelActiveFavourite(token, activityId),
				new MyRequestCallBack(ActiveDetailActivity.this, RequestType.CANCLE_ACTIVE_FA, false) {
					@Override
					public void OnDataSuccess(Object data) {
						super.OnDataSuccess(data);
						isFavor = false;
						Toast.makeText(ActiveDetailActivity.this, "取消收藏",
								Toast.LENGTH_SHORT).show();
						save.setBackgroundResource(R.drawable.gzicon);
						EventBus.getDefault().post(
								new MyEventBusForUpdateActiveList("update"));
					}

					@Override
					public void OnDataFail(String message) {
						super.OnDataFail(message);
					}
				});
	}

	/**
	 * Rebuilds every detail field from the response and then calls loadData before setViewData;
	 * loadData now finds a non-empty url and loads the page instead of requesting again.
	 */
	private void getActivityDetail(String activityId) {
		XHttpsClient.getInstance(ActiveDetailActivity.this).doPost(
				HttpAction.getMarket_detailt(activityId, token),
				new MyRequestCallBack(ActiveDetailActivity.this, RequestType.ACTIVE_DETAIL, true) {
					@Override
					public void OnDataSuccess(Object data) {
						super.OnDataSuccess(data);
						Active2InfoResult result = (Active2InfoResult) data;
						ActiveBean2 activeBean2 = result.getData();
						// 活动标题
						title = activeBean2.getName();
						// 活动详情url
						url = activeBean2.getDetailUrl();
						// 分享图标
						pic_url = activeBean2.getPicUrl();
						// 分享链接
						share_url = activeBean2.getShareUrl();
						// 是否收藏
						isFavor = activeBean2.isFavourite();
						// 活动类型,为"2"时可报名
						type = activeBean2.getType();
						// 为"1"时可报名
						isExistTime = activeBean2.getIsExistTime();
						// 可报名总名额
						totalApply = activeBean2.getTotalApply();
						// 已经报名的人数
						applyCount = activeBean2.getApplyCount();
                        // 活动地址
                        addr = activeBean2.getActivityAddr();
                        // 活动时间
                        date = activeBean2.getActivityDate();
						// 有值时可以发布动态
						tag = activeBean2.getTag();
						// 报名截止时间
						endDate = activeBean2.getApplyEndtm();
						loadData();
						setViewData();
					}

					@Override
					public void OnDataFail(String message) {
						super.OnDataFail(message);
					}
				});
	}

	/**
	 * The join button is shown only when type is "2", isExistTime is "1" and totalApply is
	 * non-empty. With totalApply "30", applyCount "29" leaves 1 place and shows it, applyCount
	 * "30" leaves 0 and hides it, and an empty applyCount shows it. If those conditions fail, the
	 * visibility is left as it is.
	 */
	@Override
	protected void setViewData() {
		// 报名
		if (type != null && type.equals("2") && isExistTime != null
				&& isExistTime.equals("1") && totalApply != null
				&& !totalApply.equals("")) {
			if (applyCount != null && !applyCount.equals("")) {
				if (Integer.parseInt(totalApply)
						- Integer.parseInt(applyCount) > 0) {//名额有剩余
					txt_join.setVisibility(View.VISIBLE);
				} else {
					txt_join.setVisibility(View.GONE);
				}
			} else {//当前名额没有人，可以报名
				txt_join.setVisibility(View.VISIBLE);
			}
		}
		// 发布个人动态
		if (tag != null && !tag.equals("") && endDate != null
				&& !endDate.equals("")) {
			long time = TimeUtils.getCurrentTime(endDate);
			if (System.currentTimeMillis() < time) {
				txt_add_dynamic.setVisibility(View.VISIBLE);
			}
		}
		// 是否收藏
		if (isFavor) {
			save.setBackgroundResource(R.drawable.already_gz);
		} else {
			save.setBackgroundResource(R.drawable.gzicon);
		}
		share.setBackgroundResource(R.drawable.zero_share_icon);
		// Re-applies the WebView settings, this time with built-in zoom controls turned on.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);// 不加载缓存数据
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setDefaultZoom(WebSettings.ZoomDensity.FAR);
	}

	@Override
	protected void loadData() {
		// The token is appended as a query parameter, and the "&" assumes the detail URL already
		// has a query string.
		if (url != null && !url.equals("")) {
			url += "&token=" + token;
			webView.loadUrl(url);
		} else {
			if (activityId != null && !activityId.equals("")) {
				getActivityDetail(activityId);
			}
		}
	}

	/*
	 * 按下返回键时WebView返回上一浏览页面。
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Hardware back follows the same rule as the back icon: WebView history first.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
			webView.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// UMShareAPI is forwarded activity results so the share flows started by UmengShareDialog
		// can finish.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Child views are removed before destroy so the WebView releases its content once the
		// activity is gone.
		webView.removeAllViews();
		webView.destroy();
	}

	//eventbus
	@Subscribe
	public void onEventMainThread(MyEventBusForUpdateActive event) {
		// An "update" event refetches the detail with the current activityId, which refreshes the
		// fields, page and buttons; any exception is swallowed.
		try {
			if (event.getUpdate() != null && event.getUpdate().equals("update")) {
				getActivityDetail(activityId);
			}
		} catch (Exception e) {
		}
	}
}
