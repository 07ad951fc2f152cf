/*
 * Shows a ticket order read from the launching Intent, loads the wallet balance, and pays the
 * order by Alipay, WeChat or wallet, tracked in selectType as "1", "2" or "3". The submit button
 * calls toPay. For Alipay it fetches an order string from the server, runs PayTask on a new thread
 * and receives the result in mHandler. For WeChat it fetches a prepay_id, then signs and sends a
 * PayReq. For wallet it opens a pay-password dialog whose confirm button calls walletPay.
 * setViewData needs initVariable and initViews to have filled the fields and views first.
 */
package com.daldalio.android.z_tea.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.daldalio.android.R;
import com.daldalio.android.alipay.PayResult;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.AlipayInfoResult;
import com.daldalio.android.bean.WXAliayInfoResult;
import com.daldalio.android.bean.WalletInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.util.WXPayutils;
import com.daldalio.android.view.MyListView;
import com.daldalio.android.wx.MD5;
import com.daldalio.android.wxapi.WXPayEntryActivity;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.TicketConfirmSelectAdapter;
import com.daldalio.android.z_tea.utils.TimeUtils;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 确认票结算页
 */
public class TicketOrderConfirmActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Sent with every payment request and passed on to TicketDetailActivity and
	 * WXPayEntryActivity.
	 */
	private String tradeNo; //商户订单号
	private String activityName;
	private String activityStarttime;
	private String activityAddr;
	private String refundable;
	private String totalPrice;
	private String totalNum;
	private String ticketMethod;
	/**
	 * Price and quantity lines from the Intent's string-array extra, rendered by
	 * TicketConfirmSelectAdapter; null leaves the list without an adapter.
	 */
	private List<String> priceAndNum;
	private String orderId;
	
	private TextView txt_title;
	private TextView txt_time;
	private TextView txt_address;
	private TextView txt_issourport_back; //退款
	private TextView txt_number;
	private TextView txt_totalfree;
	private MyListView listview_numbers;
	private TextView txt_take_type; // 领取方式
	private RelativeLayout rela_zfb;
	private RelativeLayout rela_wx;
	private RelativeLayout rela_wallet;
	private RadioButton bt_zfb;
	private RadioButton bt_wx;
	private RadioButton bt_wallet;
	private TextView txt_wallettotal; //钱包总金额
	private TextView txt_total_free; //应付总额
	private TextView txt_commit; //提交

	/**
	 * Payment channel code: "1" Alipay, "2" WeChat, "3" wallet. It starts at "1" to match the
	 * Alipay radio button that setViewData checks.
	 */
	private String selectType = "1";
	/**
	 * Wallet balance in yuan. It stays 0.0 until loadData succeeds, so until then the wallet can
	 * be chosen only for a total of 0.
	 */
	private Double walletMoney = 0.0;

	/**
	 * Built by genPayReq and read by sendPayReq, so genPayReq must fill it before the request is
	 * sent.
	 */
	private PayReq req;
	
	private String token;
	
	/**
	 * Pay-password dialog, kept so the failure dialog's retry button can show it again.
	 */
	private AlertDialog myDialog;

	@Override
	protected int getLayoutId() {

		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);

		return R.layout.activity_ticket_order_confirm;
	}

	@Override
	protected void initVariable() {
		// Any extra may be missing and so null; setViewData checks each one before use.
		tradeNo = getIntent().getStringExtra("tradeNo");
		orderId = getIntent().getStringExtra("orderId");
		activityAddr = getIntent().getStringExtra("activityAddr");
		activityStarttime = getIntent().getStringExtra("activityStarttime");
		activityName = getIntent().getStringExtra("activityName");
		refundable = getIntent().getStringExtra("refundable");
		totalPrice = getIntent().getStringExtra("totalPrice");
		totalNum = getIntent().getStringExtra("totalNum");
		ticketMethod = getIntent().getStringExtra("ticketMethod");
		priceAndNum = getIntent().getStringArrayListExtra("priceAndNum");
		// Empty string when no token is stored; it is sent unchanged with every request.
		token = PreferenceUtils.getPrefString(this, "token", "");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_issourport_back = (TextView) findViewById(R.id.txt_issourport_back);
		txt_number = (TextView) findViewById(R.id.txt_number);
		txt_totalfree = (TextView) findViewById(R.id.txt_totalfree);
		listview_numbers = (MyListView) findViewById(R.id.listview);
		txt_take_type = (TextView) findViewById(R.id.txt_take_type);
		rela_zfb = (RelativeLayout) findViewById(R.id.rela_zfb);
		rela_wx = (RelativeLayout) findViewById(R.id.rela_wx);
		rela_wallet = (RelativeLayout) findViewById(R.id.rela_wallet);
		bt_zfb = (RadioButton) findViewById(R.id.radiobut1);
		bt_wx = (RadioButton) findViewById(R.id.radiobut2);
		bt_wallet = (RadioButton) findViewById(R.id.radiobut3);
		txt_wallettotal = (TextView) findViewById(R.id.txt_wallettotal);
		txt_total_free = (TextView) findViewById(R.id.txt_total_free);
		txt_commit = (TextView) findViewById(R.id.txt_commit);

	}

	@Override
	protected void initListener() {
		findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comeBack(TicketOrderConfirmActivity.this);
			}
		});
		
		rela_zfb.setOnClickListener(this);
		rela_wx.setOnClickListener(this);
		rela_wallet.setOnClickListener(this);
		bt_zfb.setOnClickListener(this);
		bt_wx.setOnClickListener(this);
		bt_wallet.setOnClickListener(this);
		txt_commit.setOnClickListener(this);
	}

	@Override
	protected void setViewData() {
		// Shows 0.0元 until loadData replaces it with the fetched balance.
		txt_wallettotal.setText(walletMoney + "元");
		
		bt_zfb.setChecked(true);
		
		if(activityName !=null){
			txt_title.setText(activityName);
		}
		
		if(activityStarttime !=null){
			// Expects a date and a time separated by the first space. With no space, indexOf
			// returns -1 and substring(0, -1) throws StringIndexOutOfBoundsException. For example,
			// "D T" gives date "D" and hhmm "T", shown as "D  <weekday>  T".
			int index = activityStarttime.indexOf(" ");
			String date = activityStarttime.substring(0, index);
			String hhmm = activityStarttime.substring(index + 1, activityStarttime.length());
			String week = TimeUtils.getWeekByData(date);
			txt_time.setText(date + "  " + week + "  " + hhmm);
		}
		
		if(activityAddr !=null){
			txt_address.setText(activityAddr);
		}
		
		if(activityAddr !=null){
			txt_address.setText(activityAddr);
		}
		
		if(totalPrice !=null){
			txt_totalfree.setText(totalPrice);
		}
		
		if(totalPrice !=null){
			txt_total_free.setText("应付："+totalPrice + "元");
		}
		
		if(totalNum !=null){
			txt_number.setText(totalNum);
		}
		
		if(ticketMethod !=null){
			txt_take_type.setText(ticketMethod);
		}
		
		if(priceAndNum !=null){
			listview_numbers.setAdapter(new TicketConfirmSelectAdapter(this, priceAndNum));
		}
		
		// Only the exact string "1" counts as refundable; null or any other value shows the
		// no-refund text.
		if(refundable !=null && refundable.equals("1")){
			txt_issourport_back.setText("支持退款");
		}else{
			txt_issourport_back.setText("不支持退款");
		}
		
	}

	@Override
	protected void loadData() {
		
		// Fetches the user's wallet info. A failure, or a response without data or user, leaves
		// walletMoney at 0.0.
		XHttpsClient.getInstance(this).doPost(HttpAction.transactions(token, "1",  null), new MyRequestCallBack(this, RequestType.TRANSACTIONS) {
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				WalletInfoResult mResult = (WalletInfoResult) obj;
				if (mResult.getData() != null && mResult.getData().getUser() != null) {
					walletMoney = mResult.getData().getUser().getWalletAmount();
					txt_wallettotal.setText(String.valueOf(walletMoney) + "元");
				}
			};

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			};
		});
		
		
	}
	
	
	// 选择支付类型
	private void clearRadioButtons(){
		// Unchecks all three buttons so that each branch of onClick can then check exactly one.
		bt_zfb.setChecked(false);
		bt_wx.setChecked(false);
		bt_wallet.setChecked(false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_commit:
			toPay();
			break;
		// Tapping either the radio button or its row selects the same channel, because both ids
		// share one case.
		case R.id.radiobut1:
		case R.id.rela_zfb:
			clearRadioButtons();
			bt_zfb.setChecked(true);
			selectType = "1";
			break;
		case R.id.radiobut2:
		case R.id.rela_wx:
			clearRadioButtons();
			bt_wx.setChecked(true);
			selectType = "2";
			break;
		case R.id.radiobut3:
		case R.id.rela_wallet:      
				// A null or empty total does nothing. Otherwise totalPrice must parse as a number,
				// or parseDouble throws NumberFormatException.
				if (totalPrice != null && !totalPrice.equals("") ) {
					double price = Double.parseDouble(totalPrice);
					// The wallet is selectable only when the balance covers the total. A total of
					// 50 with a balance of 30.0 gives the 余额不足 toast; with a balance of 60.0 it
					// sets selectType to "3".
					if(price <= walletMoney){
						clearRadioButtons();
						bt_wallet.setChecked(true);
						selectType = "3";
					}else{
						// A tapped RadioButton checks itself, so this undoes that when the balance
						// is short, leaving the previous choice's button checked.
						bt_wallet.setChecked(false);
						ToastUtil.showToast(this, "余额不足");
					}
					
				}
			break;
		default:
			break;
		}
	}
	
	private void toPay() {

		try {
			if (selectType.equals("1")) {
				getPayString("1", tradeNo, token);

			} else if (selectType.equals("2")) {

				// WeChat is requested from the server only when the WeChat app is installed and
				// supported; otherwise only a toast is shown.
				boolean isHaveWX = WXPayutils.isWXAppInstalledAndSupported(this);

				if (isHaveWX) {
					getPayString("2", tradeNo, token);
				} else {
					Toast.makeText(this, "很抱歉，您还没有安装微信！", Toast.LENGTH_SHORT).show();
				}

			} else {
				// Wallet payment needs a pay password set on the cached user info. Without one, or
				// with no user info, VerifyPhoneActivity opens with type 2 instead of the password
				// dialog.
				if (MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().isPayPassSet()) {
					showWindow();
				} else {
					Intent intent = new Intent(this, VerifyPhoneActivity.class);
					intent.putExtra("type", 2);
					startActivity(intent);
				}
			}

		} catch (Exception e) {
			Log.e("zjun", e.getMessage());
		}
	}

	/**
	 * Message codes for mHandler; SDK_PAY_FLAG carries the Alipay result string.
	 */
	private static final int SDK_PAY_FLAG = 1;

	private static final int SDK_CHECK_FLAG = 2;

	private void getPayString(String type, String outTradeNo, String token) {

		// "1" requests an Alipay order string; any other type takes the WeChat branch and requests
		// a prepay_id.
		if (type.equals("1")) {
			int requestType = RequestType.ALIPAY;
			XHttpsClient.getInstance(this).doPost(HttpAction.TicketAlipay(outTradeNo, token), new MyRequestCallBack(this, requestType, true) {
				public void OnDataSuccess(Object obj) {

					super.OnDataSuccess(obj);
					AlipayInfoResult mResult = (AlipayInfoResult) obj;
					Log.e("lzf", "AlipayInfoResult!!" + mResult.getData().getAlipayStr());
					// The server-built order string is handed straight to the Alipay SDK.
					aliyPay(mResult.getData().getAlipayStr());
				};

				@Override
				public void OnDataFail(String string) {

					super.OnDataFail(string);
				};
			});
		} else {
			int requestType = RequestType.WX_ALIPAY;

			XHttpsClient.getInstance(this).doPost(HttpAction.ticketWXPay(token, outTradeNo), new MyRequestCallBack(this, requestType, true) {
				public void OnDataSuccess(Object obj) {
					super.OnDataSuccess(obj);

					WXAliayInfoResult mResult = (WXAliayInfoResult) obj;
					String prepay_id = mResult.getData().getPrepay_id();
					Log.i("info", "prepay_id:" + prepay_id);
					// genPayReq signs the request locally and then sends it to the WeChat app.
					genPayReq(prepay_id);

				};

				@Override
				public void OnDataFail(String string) {
					super.OnDataFail(string);
				};
			});
		}

	}

	/**
	 * 阿里支付
	 * 
	 * @param payInfo
	 */
	private void aliyPay(final String payInfo) {
		// PayTask.pay blocks until the Alipay flow returns, so it runs on a new thread and passes
		// its result back through mHandler instead of touching views.
		Runnable payRunnable = new Runnable() {

			@Override
			public void run() {
				// 构造PayTask 对象
				PayTask alipay = new PayTask(TicketOrderConfirmActivity.this);
				// 调用支付接口，获取支付结果
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		};

		// 必须异步调用
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Created as a field on the main thread, so handleMessage runs there and can show toasts and
	 * start activities.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SDK_PAY_FLAG: {
				// PayResult parses the raw result string; only resultStatus decides the branch
				// below.
				PayResult payResult = new PayResult((String) msg.obj);

				// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
				payResult.getResult();// 同步返回需要验证的信息

				String resultStatus = payResult.getResultStatus();
				// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
				if (TextUtils.equals(resultStatus, "9000")) {
					Toast.makeText(TicketOrderConfirmActivity.this, getString(R.string.pay_sucess), Toast.LENGTH_SHORT).show();
					// Same hand-off as a successful wallet payment: TicketDetailActivity with type
					// 1, tradeNo and from "zfSucess".
					MyApp.getInstance().addActivity(TicketOrderConfirmActivity.this);
					Intent intent = new Intent(TicketOrderConfirmActivity.this, TicketDetailActivity.class);
					intent.putExtra("type", 1);
					intent.putExtra("tradeNo", tradeNo);
					intent.putExtra("from", "zfSucess");
					startActivity(intent);

				} else {
					// 判断resultStatus 为非“9000”则代表可能支付失败
					// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
					if (TextUtils.equals(resultStatus, "8000")) {
						Toast.makeText(TicketOrderConfirmActivity.this, getString(R.string.pay_result_confirming), Toast.LENGTH_SHORT).show();

					} else {
						// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
						Toast.makeText(TicketOrderConfirmActivity.this, getString(R.string.pay_fauil), Toast.LENGTH_SHORT).show();
					}
				}
				break;
			}
			case SDK_CHECK_FLAG: {
				// Shows the check-result text followed by msg.obj.
				Toast.makeText(TicketOrderConfirmActivity.this, getString(R.string.check_result) + " " + msg.obj, Toast.LENGTH_SHORT).show();

				break;
			}
			default:
				break;
			}
		};
	};

	/**
	 * 微信支付
	 */

	private void genPayReq(String prepay_id) {

		req = new PayReq();
		req.appId = "YOUR_WX_APP_ID";// APPID
		req.partnerId = "YOUR_WX_PARTNER_ID";
		req.prepayId = prepay_id;
		// The package value is the prepay_id prefixed with "prepay_id="; for example, id "wx1"
		// gives "prepay_id=wx1".
		req.packageValue = "prepay_id=" + prepay_id;
		req.nonceStr = WXPayutils.genNonceStr();
		req.timeStamp = String.valueOf(WXPayutils.genTimeStamp());
		// The signed string follows list order, and the pairs are added in ascending name order,
		// so reordering or renaming an entry changes req.sign.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));
		req.sign = genAppSign(signParams);

		Log.e("orion", "----" + signParams.toString());

		// Copies this request's order and signing values into static fields of WXPayEntryActivity
		// before sendPayReq, so they are already set when the request goes out.
		WXPayEntryActivity.type = "2";
		WXPayEntryActivity.tradeNo = tradeNo;
		WXPayEntryActivity.timestamp = req.timeStamp;
		WXPayEntryActivity.prepayid = prepay_id;
		WXPayEntryActivity.noncestr = req.nonceStr;
		WXPayEntryActivity.sign = req.sign;

		sendPayReq();
	}

	/**
	 * Joins each pair as name=value&, appends "key=" and the key string, and returns the MD5
	 * digest of the bytes. For pairs a=1 and b=2 the input is "a=1&b=2&key=" followed by the key
	 * string.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes());
		Log.e("orion-appSign", "------" + appSign);
		return appSign;
	}

	private void sendPayReq() {
		// The API is created without an app id, and registerApp is called before sendReq because
		// WeChat accepts requests only from a registered app.
		IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
		MyApp.getInstance().addActivity(this);
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);
	}

	private void showWindow() {
		// 弹出支付密码框
		try {
			// The eye toggle and clear button start hidden and appear once text is typed. Any
			// exception while building the dialog is swallowed, so the user then sees no dialog.
			final View mview = LayoutInflater.from(this).inflate(R.layout.window_tx_input_pass, null);
			TextView txt_confirm = (TextView) mview.findViewById(R.id.txt_confirm);
			TextView txt_forget_pass = (TextView) mview.findViewById(R.id.txt_forget_pass);
			final CheckBox check = (CheckBox) mview.findViewById(R.id.check);
			final TextView clear = (TextView) mview.findViewById(R.id.clear);
			check.setVisibility(View.GONE);
			clear.setVisibility(View.GONE);
			final EditText edi_pas = (EditText) mview.findViewById(R.id.edi_pas);

			txt_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String edipas = edi_pas.getText().toString();
					// Empty input keeps the dialog open and shows a toast. Otherwise the dialog is
					// dismissed but not discarded, so the failure dialog's retry can reopen it.
					if (edipas == null || edipas.equals("")) {
						Toast.makeText(TicketOrderConfirmActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
						return;
					}

					// 钱包支付
					if (myDialog != null && myDialog.isShowing()) {
						myDialog.dismiss();
					}

					// Without a tradeNo nothing is sent, and the dialog simply closes.
					if (tradeNo != null) {
						walletPay(token, tradeNo, edipas);
					}

				}
			});

			txt_forget_pass.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only closes the dialog; no other flow is started here.
					if (myDialog != null && myDialog.isShowing()) {
						myDialog.dismiss();
					}

				}
			});

			edi_pas.addTextChangedListener(new TextWatcher() { // 监听运行次输入文本中的变化事件
				private CharSequence temp; // 改变之前的输入文本

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					temp = s;
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {

					// Shows the toggle and clear button while temp holds at least one character,
					// and hides them otherwise.
					if (temp.length() >= 1) {
						check.setVisibility(View.VISIBLE);
						clear.setVisibility(View.VISIBLE);
					} else {
						check.setVisibility(View.GONE);
						clear.setVisibility(View.GONE);
					}
				}
			});

			check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					// Checked reveals the password and shows the closed-eye icon; unchecked masks
					// it again with the open-eye icon.
					if (isChecked) {
						edi_pas.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
						check.setBackgroundResource(R.drawable.close_eyes_icon);
					} else {
						edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
						check.setBackgroundResource(R.drawable.open_eyes_icon);
					}
				}
			});

			clear.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Returns the field to its starting state: empty, masked, toggle unchecked and
					// both controls hidden.
					edi_pas.setText("");
					check.setChecked(false);
					check.setVisibility(View.GONE);
					clear.setVisibility(View.GONE);
					check.setBackgroundResource(R.drawable.open_eyes_icon);
					edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			});

			myDialog = new AlertDialog.Builder(this).create();
			myDialog.setView(mview);
			myDialog.show();

		} catch (Exception e) {

		}

	}

	private void walletPay(String token, String outTradeNo, String payPass) {
		// On success this opens the success dialog; on failure it passes the server's message to
		// the failure dialog.
		XHttpsClient.getInstance(this).doPost(HttpAction.ticketWalletPay(token, outTradeNo, payPass), new MyRequestCallBack(this, RequestType.ALIPAY_RETURN, true) {
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				showWindowConfirm("success", "");
			};

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
				showWindowConfirm("falied", string);
			};
		});
	}

	/**
	 * Result dialog from showWindowConfirm; a new one is created on every call.
	 */
	private AlertDialog myDialog1;

	/**
	 * Any str other than "success" is treated as failure, so the "falied" tag from walletPay takes
	 * the failure branch.
	 */
	private void showWindowConfirm(final String str, String result) {
		try {
			final View mview = LayoutInflater.from(this).inflate(R.layout.popwidow_tx_seccuss, null);
			LinearLayout linear_confirm = (LinearLayout) mview.findViewById(R.id.linear_confirm);
			TextView txt_confirm = (TextView) mview.findViewById(R.id.txt_confirm);
			ImageView ima_result = (ImageView) mview.findViewById(R.id.ima_result);
			TextView txt_error_quest = (TextView) mview.findViewById(R.id.txt_error_quest);
			TextView txt_cansle = (TextView) mview.findViewById(R.id.txt_cansle);
			RelativeLayout rela_fgx = (RelativeLayout) mview.findViewById(R.id.rela_fgx);
			TextView txt_secuss = (TextView) mview.findViewById(R.id.txt_secuss);
			// The listener reads myDialog1 only when clicked, by which time it refers to the
			// dialog created at the end of this method.
			txt_cansle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (myDialog1.isShowing()) {
						myDialog1.dismiss();
					}

				}
			});

			if (str.equals("success")) {
				Toast.makeText(TicketOrderConfirmActivity.this, "支付成功", Toast.LENGTH_LONG).show();
				txt_secuss.setText("支付成功");
				txt_confirm.setText("确定");
				linear_confirm.setVisibility(View.GONE);
				ima_result.setBackgroundResource(R.drawable.ok_icon);
				txt_error_quest.setVisibility(View.GONE);
				// Same hand-off to TicketDetailActivity as the Alipay success path in mHandler.
				MyApp.getInstance().addActivity(TicketOrderConfirmActivity.this);
				Intent intent = new Intent(TicketOrderConfirmActivity.this, TicketDetailActivity.class);
				intent.putExtra("type", 1);
				intent.putExtra("tradeNo", tradeNo);
				intent.putExtra("from", "zfSucess");
				startActivity(intent);

				// myDialog1 still refers to any earlier result dialog here, because the new one is
				// created further down; this closes that earlier one.
				if (myDialog1 != null && myDialog1.isShowing()) {
					myDialog1.dismiss();
				}

			} else {
				txt_secuss.setText("支付失败");
				txt_confirm.setText("重新输入");
				txt_cansle.setVisibility(View.VISIBLE);
				rela_fgx.setVisibility(View.VISIBLE);
				ima_result.setBackgroundResource(R.drawable.no_icon);
				txt_error_quest.setVisibility(View.VISIBLE);
				// Shows the server's message when one is given; otherwise the layout's default
				// text stays.
				if (result != null && !result.equals("")) {
					txt_error_quest.setText(result);
				}

			}

			txt_confirm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					// On failure, the retry button reopens the dismissed password dialog and
					// closes this one; on success it does nothing.
					if (!str.equals("success")) {
						if (myDialog != null && !myDialog.isShowing()) {
							myDialog.show();
						}

						if (myDialog1.isShowing()) {
							myDialog1.dismiss();
						}

					}
				}
			});

			myDialog1 = new AlertDialog.Builder(this).create();
			myDialog1.setView(mview);
			myDialog1.show();

		} catch (Exception e) {

		}
	}

}
