/*
 * Runs the checkout screen where the user picks Alipay, WeChat or wallet balance to pay the order
 * held in MyApp, then starts that payment. The radio rows and buttons set selectType, and the pay
 * button branches on it: Alipay and WeChat first ask the server for payment data through
 * getPayString, while the wallet path collects a pay password in a dialog and posts it through
 * walletPay. Alipay's blocking SDK call runs on a worker thread and hands its result back to
 * mHandler on the main thread. A successful Alipay or wallet payment posts an update event and
 * opens StudentOrderActivity.
 */
package com.daldalio.android.activity;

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
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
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
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.WXAliayInfoResult;
import com.daldalio.android.bean.WalletInfoResult;
import com.daldalio.android.eventbus.MyEventUpdateCourseFramStuA;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.Urls;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.WXPayutils;
import com.daldalio.android.wx.MD5;
import com.daldalio.android.wxapi.WXPayEntryActivity;
import com.daldalio.android.z_tea.activity.VerifyPhoneActivity;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

public class PayActivity extends HeaderActivity implements OnClickListener{

    /**
     * Message.what codes that mHandler switches on; pay() sends SDK_PAY_FLAG.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;

	/**
	 * Built as a field initializer, so the WeChat API object exists before onCreate runs;
	 * sendPayReq registers the app on it just before each request.
	 */
	final IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
	PayReq req;
	private static final String TAG = "MicroMsg.SDKSample.PayActivity";
	/**
	 * Collects the strings that genAppSign signs, one block per signing, and grows for as long as
	 * the activity lives.
	 */
	StringBuffer sb;
	Map<String,String> resultunifiedorder;
	private String token;
	private RadioButton bt1,bt2,bt3;
	private RelativeLayout rela_zfb,rela_wx,rela_wallet;
	/**
	 * Payment choice: "1" is Alipay, "2" is WeChat and "3" is wallet. It starts at "1" to match
	 * bt1 being checked in onCreate.
	 */
	private String selectType = "1";
	private TextView txt_wallettotal;
	/**
	 * myDialog holds the password prompt and myDialog1 the result popup, so the failure popup can
	 * show the prompt again.
	 */
	private AlertDialog myDialog,myDialog1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Swipe-back is turned off on this page, so leaving it goes through commonBack and
		// comeBack.
		SwipeBackHelper.getCurrentPage(this).setSwipeBackEnable(false);
		View view = getLayoutInflater().inflate(R.layout.activity_choose_pay, null);
		parentView.addView(view);
		setTitleTv(getString(R.string.pay_type));
		// Read once here; an empty token is still sent to the server as is.
		token= PreferenceUtils.getPrefString(this, "token", "");
		req = new PayReq();
		sb = new StringBuffer();
		init(view);
		TextView topay= (TextView) view.findViewById(R.id.topay);
		topay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// Only "1" and "2" go through getPayString; any other value falls through to
					// the wallet branch.
					if(selectType.equals("1")){
						getPayString("1",MyApp.getInstance().getOrderInfo().getOutTradeNo(),token);
					}else  if(selectType.equals("2")){
						// WeChat is checked before any request is made, so no prepay order is
						// created when the app cannot take the payment.
						boolean isHaveWX = WXPayutils.isWXAppInstalledAndSupported(PayActivity.this);
						if(isHaveWX) {
							getPayString("2", MyApp.getInstance().getOrderInfo().getOutTradeNo(), token);
						}else{
							Toast.makeText(PayActivity.this,"很抱歉，您还没有安装微信！",Toast.LENGTH_SHORT).show();
						}
					}else{
						// Wallet payment needs a pay password already set; otherwise the user is
						// sent to VerifyPhoneActivity with type 2.
						if(MyApp.getInstance().getUserInfo() != null && MyApp.getInstance().getUserInfo().isPayPassSet()){
							showWindow();
						}else{
							Intent intent =new Intent(PayActivity.this,VerifyPhoneActivity.class);
							intent.putExtra("type",2);
							startActivity(intent);
						}
					}
				}catch (Exception e){
					// Catches failures such as a null order from MyApp.getOrderInfo() and reports
					// them as a failed payment instead of crashing.
					Log.e("zjun", "pay failed", e);
					Toast.makeText(PayActivity.this, getString(R.string.pay_fauil), Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Checked after init has bound the buttons, so the screen shows the default selectType
		// "1".
		bt1.setChecked(true);
		commonBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				comeBack(PayActivity.this);

			}
		});
	}

	/**
	 * Binds the three rows and the three radio buttons to this activity's onClick, so tapping a
	 * row and tapping its button do the same thing.
	 */
	private void init(View view){
		rela_zfb = (RelativeLayout) view.findViewById(R.id.rela_zfb);
		rela_wx = (RelativeLayout) view.findViewById(R.id.rela_wx);
		rela_wallet= (RelativeLayout) view.findViewById(R.id.rela_wallet);
		bt1= (RadioButton) view.findViewById(R.id.radiobut1);
		bt2= (RadioButton) view.findViewById(R.id.radiobut2);
		bt3= (RadioButton) view.findViewById(R.id.radiobut3);
		txt_wallettotal= (TextView) view.findViewById(R.id.txt_wallettotal);
		rela_zfb.setOnClickListener(this);
		rela_wx.setOnClickListener(this);
		rela_wallet.setOnClickListener(this);
		bt1.setOnClickListener(this);
		bt2.setOnClickListener(this);
		bt3.setOnClickListener(this);
		// The balance is fetched only when cached user info already has a wallet amount; otherwise
		// txt_wallettotal keeps its layout text.
		if(MyApp.getInstance().getUserInfo()!=null && MyApp.getInstance().getUserInfo().getWalletAmount()!= null){
			MyRequestCallBack myRequestCallBack=new MyRequestCallBack(this,RequestType.TRANSACTIONS){
				@Override
				public void OnDataSuccess(Object obj) {
					super.OnDataSuccess(obj);
					WalletInfoResult mResult=(WalletInfoResult)obj;
					// Shows the server's balance with the yuan sign, for example 20.5 becomes
					// "20.5元".
					txt_wallettotal.setText(mResult.getData().getUser().getWalletAmount()+"元");
				}

				@Override
				public void OnDataFail(String message) {
					super.OnDataFail(message);
				}
			};
			XHttpsClient.getInstance(this).doPost(HttpAction.transactions(token,"1",null),myRequestCallBack);
		}

	}

	/**
	 * Builds and shows the wallet pay-password prompt; any exception while building it is
	 * swallowed and no dialog appears.
	 */
	private void showWindow() {
		try {
			View mview = LayoutInflater.from(this).inflate(R.layout.window_tx_input_pass, null);
			TextView txt_confirm = (TextView) mview.findViewById(R.id.txt_confirm);
			TextView txt_forget_pass = (TextView) mview.findViewById(R.id.txt_forget_pass);

			final CheckBox check = (CheckBox) mview.findViewById(R.id.check);
			final TextView clear = (TextView) mview.findViewById(R.id.clear);
			// The show-password toggle and clear button stay hidden until the field has text, as
			// the TextWatcher below enforces.
			check.setVisibility(View.GONE);
			clear.setVisibility(View.GONE);
			final EditText edi_pas = (EditText) mview.findViewById(R.id.edi_pas);



			txt_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {

					String edipas = edi_pas.getText().toString();
					if (edipas != null && !edipas.equals("")) {
						// The prompt is dismissed but kept in myDialog, so a failed payment can
						// show it again from showWindowConfirm.
						if (myDialog != null && myDialog.isShowing()) {
							myDialog.dismiss();
						}
						// Without an order number the dialog just closes and no request is sent.
						if(MyApp.getInstance().getOrderInfo()!=null && MyApp.getInstance().getOrderInfo().getOutTradeNo()!= null) {
							walletPay(token, MyApp.getInstance().getOrderInfo().getOutTradeNo(), edipas);
						}
					} else {
						Toast.makeText(PayActivity.this, "请输入支付密码", Toast.LENGTH_SHORT).show();
					}
				}
			});
			// Forgot-password only closes the prompt; nothing else is started here.
			txt_forget_pass.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					if (myDialog != null && myDialog.isShowing()) {
						myDialog.dismiss();
					}
				}
			});
			edi_pas.addTextChangedListener(new TextWatcher() {

				private CharSequence temp;
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {

				}

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,
											  int after) {
					// temp keeps the CharSequence passed before the change, and afterTextChanged
					// reads its length.
					temp = s;
				}

				@Override
				public void afterTextChanged(Editable s) {

					// One character or more shows both controls; clearing the text hides them
					// again.
					if (temp.length() >= 1) {
						check.setVisibility(View.VISIBLE);
						clear.setVisibility(View.VISIBLE);
					} else {
						check.setVisibility(View.GONE);
						clear.setVisibility(View.GONE);
					}
				}
			});
			// Checked shows the password in plain text with the closed-eye icon; unchecked masks
			// it again.
			check.setOnCheckedChangeListener(new OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView,
											 boolean isChecked) {
					if (isChecked) {
						edi_pas.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
						check.setBackgroundResource(R.drawable.close_eyes_icon);
					} else {
						edi_pas.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
						check.setBackgroundResource(R.drawable.open_eyes_icon);
					}

				}
			});
			// Resets the field to its starting state: empty, masked, toggle unchecked and both
			// controls hidden.
			clear.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					edi_pas.setText("");
					check.setChecked(false);
					check.setVisibility(View.GONE);
					clear.setVisibility(View.GONE);
					check.setBackgroundResource(R.drawable.open_eyes_icon);
					edi_pas.setTransformationMethod(PasswordTransformationMethod.getInstance());
				}
			});

			// The dialog is created only after all listeners are attached, and each call makes a
			// new prompt that replaces the old one in myDialog.
			myDialog = new AlertDialog.Builder(this).create();
			myDialog.setView(mview);
			myDialog.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Posts the order number and pay password; any server success shows the success popup, and a
	 * failure shows it with the server message.
	 */
	private void walletPay(String token, String outTradeNo, String payPass) {
		int requestType=RequestType.ALIPAY_RETURN;
		MyRequestCallBack myRequestCallBack=new MyRequestCallBack(this,requestType,true){
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				showWindowConfirm("success","");
			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);
				showWindowConfirm("falied",message);
			}
		};
		XHttpsClient.getInstance(this).doPost(HttpAction.walletPay(token,outTradeNo,payPass),myRequestCallBack);

	}

	/**
	 * Shows the wallet result popup. status must be "success" to count as paid; the failure path
	 * also sends "falied", so any other value is treated as a failure.
	 */
	private void showWindowConfirm(final String status, String result) {
		try {
			View mview = LayoutInflater.from(this).inflate(R.layout.popwidow_tx_seccuss, null);
			LinearLayout linear_confirm = (LinearLayout) mview.findViewById(R.id.linear_confirm);
			TextView txt_confirm = (TextView) mview.findViewById(R.id.txt_confirm);
			ImageView ima_result = (ImageView) mview.findViewById(R.id.ima_result);
			TextView txt_error_quest = (TextView) mview.findViewById(R.id.txt_error_quest);

			TextView txt_cansle = (TextView) mview.findViewById(R.id.txt_cansle);
			RelativeLayout rela_fgx = (RelativeLayout) mview.findViewById(R.id.rela_fgx);


			TextView txt_secuss = (TextView) mview.findViewById(R.id.txt_secuss);
			txt_cansle.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// myDialog1 is read at click time, after it is assigned below, so it is set by
					// the time this runs.
					if(myDialog1.isShowing()){
						myDialog1.dismiss();
					}

				}
			});
			// On success the popup is shown and the order list is opened right away, with the same
			// event and extra as the Alipay success path.
			if(status.equals("success")){
				txt_secuss.setText("支付成功");
				txt_confirm.setText("确定");
				linear_confirm.setVisibility(View.GONE);
				ima_result.setBackgroundResource(R.drawable.ok_icon);
				txt_error_quest.setVisibility(View.GONE);
				EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
				MyApp.getInstance().addActivity(this);
				Intent intent = new Intent(this, StudentOrderActivity.class);
				intent.putExtra("from", "zfSucess");
				startActivity(intent);
			}else{
				// The failure text shows the server message only when it is non-empty, and "重新输入"
				// reopens the password prompt.
				txt_secuss.setText("支付失败");
				txt_confirm.setText("重新输入");
				txt_cansle.setVisibility(View.VISIBLE);
				rela_fgx.setVisibility(View.VISIBLE);
				ima_result.setBackgroundResource(R.drawable.no_icon);
				txt_error_quest.setVisibility(View.VISIBLE);
				if(result!= null && !result.equals("")){
					txt_error_quest.setText(result);
				}

			}
			txt_confirm.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// On success this button does nothing, because linear_confirm holding it is
					// hidden.
					if(!status.equals("success")){
						if(myDialog!= null && !myDialog.isShowing()){
							myDialog.show();
						}
						if(myDialog1.isShowing()){
							myDialog1.dismiss();
						}
					}
				}
			});
			// Each call makes a new popup and overwrites myDialog1.
			myDialog1 = new AlertDialog.Builder(this).create();
			myDialog1.setView(mview);
			myDialog1.show();
		} catch (Exception e) {
		}
	}

	/**
	 * Asks the server to prepare payment data for the order: "1" uses the Alipay endpoint and any
	 * other type uses WeChat. Success then starts Alipay via pay() or WeChat via genPayReq.
	 */
	private void getPayString(final String type,String outTradeNo,String token) {
		if(type.equals("1")){
			Urls.useAlipay();
			int requestType=RequestType.ALIPAY;
			MyRequestCallBack myRequestCallBack=new MyRequestCallBack(this,requestType,true){
				@Override
				public void OnDataSuccess(Object obj) {
					super.OnDataSuccess(obj);
					// The callback checks type again; in this branch type is "1", so it parses an
					// AlipayInfoResult.
					if(type.equals("1")){
						AlipayInfoResult mResult=(AlipayInfoResult)obj;
						Log.e("lzf", "AlipayInfoResult!!"+mResult.getData().getAlipayStr());
						pay(mResult.getData().getAlipayStr());
					}else{
						WXAliayInfoResult mResult=(WXAliayInfoResult)obj;
						String prepay_id=mResult.getData().getPrepay_id();
						Log.i("info","prepay_id:"+prepay_id);
						genPayReq(prepay_id);
					}
				}

				@Override
				public void OnDataFail(String message) {
					super.OnDataFail(message);
				}
			};
			XHttpsClient.getInstance(this).doPost(HttpAction.useAlipay(outTradeNo, token),myRequestCallBack);
		}else{
			// Any type other than "1" comes here, so the callback parses a WXAliayInfoResult and
			// builds a WeChat request from its prepay_id.
			Urls.useWxpay();
			int requestType=RequestType.WX_ALIPAY;
			MyRequestCallBack myRequestCallBack=new MyRequestCallBack(this,requestType,true){
				@Override
				public void OnDataSuccess(Object obj) {
					super.OnDataSuccess(obj);
					if(type.equals("1")){
						AlipayInfoResult mResult=(AlipayInfoResult)obj;
						Log.e("lzf", "AlipayInfoResult!!"+mResult.getData().getAlipayStr());
						pay(mResult.getData().getAlipayStr());
					}else{
						WXAliayInfoResult mResult=(WXAliayInfoResult)obj;
						String prepay_id=mResult.getData().getPrepay_id();
						Log.i("info","prepay_id:"+prepay_id);
						genPayReq(prepay_id);
					}
				}

				@Override
				public void OnDataFail(String message) {
					super.OnDataFail(message);
				}
			};
			XHttpsClient.getInstance(this).doPost(HttpAction.useWxpay(outTradeNo, token),myRequestCallBack);
		}


	}

	/**
	 * Reports the Alipay SDK's result string and status to the server; both callbacks only defer
	 * to the base class, so the answer does not change the screen.
	 */
	private void alipayReturn(String body,String status) {
		int requestType=RequestType.ALIPAY_RETURN;
		MyRequestCallBack myRequestCallBack=new MyRequestCallBack(this,requestType){
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
			}

			@Override
			public void OnDataFail(String message) {
				super.OnDataFail(message);
			}
		};
		XHttpsClient.getInstance(this).doPost(HttpAction.alipayReturn(body,status,token),myRequestCallBack);
	}
	/**
	 * call alipay sdk pay. 调用支付宝支付
	 *
	 */
	private void pay(final String payInfo) {
		Log.e("payInfo url", payInfo);
		// PayTask.pay blocks until the Alipay flow ends, so it runs on a new thread and the result
		// string goes back through mHandler.
		Runnable payRunnable = new Runnable() {
			@Override
			public void run() {
				PayTask alipay = new PayTask(PayActivity.this);//会卡住
				String result = alipay.pay(payInfo, true);
				Message msg = new Message();
				msg.what = SDK_PAY_FLAG;
				msg.obj = result;
				// Handing the result to mHandler moves it to the main thread, where the Toast and
				// startActivity calls are allowed.
				mHandler.sendMessage(msg);
			}
		};
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Fills the shared req with ids, the prepay id, a fresh nonce and timestamp, signs them and
	 * sends the request to WeChat.
	 */
	private void genPayReq(String prepay_id) {

		req.appId = "YOUR_WX_APP_ID";
		req.partnerId = "YOUR_WX_PARTNER_ID";
		req.prepayId = prepay_id;
		// The package field is the prepay id with a prefix, for example "abc" becomes
		// "prepay_id=abc".
		req.packageValue = "prepay_id=" + prepay_id;

		req.nonceStr = WXPayutils.genNonceStr();
		req.timeStamp = String.valueOf(WXPayutils.genTimeStamp());

		// Parameters are added in ascending key order, and genAppSign keeps this order in the
		// signed string.
		List<NameValuePair> signParams = new LinkedList<NameValuePair>();
		signParams.add(new BasicNameValuePair("appid", req.appId));
		signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
		signParams.add(new BasicNameValuePair("package", req.packageValue));
		signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
		signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
		signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

		// Signing must come after every req field is set, because the signature covers all six
		// values.
		req.sign = genAppSign(signParams);
		Log.e("orion", "----"+signParams.toString());
		// These values are stored in WXPayEntryActivity's static fields before the request is
		// sent.
		WXPayEntryActivity.type="1";
		WXPayEntryActivity.timestamp=req.timeStamp;
		WXPayEntryActivity.prepayid=prepay_id;
		WXPayEntryActivity.noncestr=req.nonceStr;
		WXPayEntryActivity.sign=req.sign;
		sendPayReq();
	}

	/**
	 * Registers the app id before sendReq each time, then hands req, with its signature, to
	 * WeChat.
	 */
	private void sendPayReq() {
		MyApp.getInstance().addActivity(this);
		msgApi.registerApp("YOUR_WX_APP_ID");
		msgApi.sendReq(req);

	}

	/**
	 * Joins the pairs as name=value& in list order, adds the key and returns its MD5 digest from
	 * the project's MD5 helper.
	 */
	private String genAppSign(List<NameValuePair> params) {
		StringBuilder sb = new StringBuilder();

		// Example: appid=A, noncestr=N gives "appid=A&noncestr=N&" before the key is added.
		for (int i = 0; i < params.size(); i++) {
			sb.append(params.get(i).getName());
			sb.append('=');
			sb.append(params.get(i).getValue());
			sb.append('&');
		}
		// The key is appended last as key=..., after a trailing '&' from the loop.
		sb.append("key=");
		sb.append("YOUR_WX_API_KEY");// 这里是api密钥

		// Writes to the sb field, not the local sb declared above.
		this.sb.append("sign str\n" + sb.toString() + "\n\n");
		String appSign = MD5.getMessageDigest(sb.toString().getBytes());
		Log.e("orion-appSign", "------" + appSign);
		return appSign;

	}

	//设置按钮状态
	private void clearRadioButtons(){
		// Clears all three buttons so only the one checked next stays selected.
		bt1.setChecked(false);
		bt2.setChecked(false);
		bt3.setChecked(false);
	}

	/**
	 * Handles row and radio taps. Alipay and WeChat always switch the choice, but wallet does so
	 * only when the order total fits in the balance.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.rela_zfb:
				clearRadioButtons();
				bt1.setChecked(true);
				selectType="1";
				break;
			case R.id.radiobut1:
				clearRadioButtons();
				bt1.setChecked(true);
				selectType="1";
				break;
			case R.id.rela_wx:
				clearRadioButtons();
				bt2.setChecked(true);
				selectType="2";
				break;
			case R.id.radiobut2:
				clearRadioButtons();
				bt2.setChecked(true);
				selectType="2";
				break;
			case R.id.rela_wallet:
				// A null order or total counts as 0, so any known balance passes. A non-numeric
				// total makes parseDouble throw NumberFormatException out of this handler.
				OrderInfo orderInfo1=MyApp.getInstance().getOrderInfo();
				UserInfo userInfo1=MyApp.getInstance().getUserInfo();
				Double price1=0d;
				if(orderInfo1!=null && orderInfo1.getTotalFee()!=null){
					price1=Double.parseDouble(orderInfo1.getTotalFee());
				}
				// Example: total "30" against a balance of 20 fails, shows the low-balance Toast
				// and leaves the choice as it was.
				if(userInfo1!=null && userInfo1.getWalletAmount()!=null && price1<=userInfo1.getWalletAmount()){
					clearRadioButtons();
					bt3.setChecked(true);
					selectType="3";
				}else{
					Toast.makeText(this, "很遗憾，您钱包的余额不足",
							Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.radiobut3:
				OrderInfo orderInfo=MyApp.getInstance().getOrderInfo();
				UserInfo userInfo=MyApp.getInstance().getUserInfo();
				Double price=0d;
				if(orderInfo!=null && orderInfo.getTotalFee()!=null){
					price=Double.parseDouble(orderInfo.getTotalFee());
				}
				if(userInfo!=null && userInfo.getWalletAmount()!=null && price<=userInfo.getWalletAmount()){
					clearRadioButtons();
					bt3.setChecked(true);
					selectType="3";
				}else{
					Toast.makeText(this, "很遗憾，您钱包的余额不足",
							Toast.LENGTH_LONG).show();
					// Tapping the radio button has already checked it, so it is unchecked here to
					// keep the old choice showing.
					bt3.setChecked(false);
				}
				break;
		}
	}

	/**
	 * Created while the activity is built on the main thread, so it handles messages on that
	 * thread's looper.
	 */
	private Handler mHandler = new Handler() {
		@SuppressWarnings("unused")
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case SDK_PAY_FLAG: {
					@SuppressWarnings("unchecked")
					PayResult payResult = new PayResult((String) msg.obj);
					// 支付宝返回此次支付结果及加签，建议对支付宝签名信息拿签约时支付宝提供的公钥做验签
					String resultInfo = payResult.getResult();// 同步返回需要验证的信息
					String resultStatus = payResult.getResultStatus();
					// The result is always reported to the server first, whatever the status.
					alipayReturn(resultInfo,resultStatus);
					// 判断resultStatus 为“9000”则代表支付成功，具体状态码代表含义可参考接口文档
					if (TextUtils.equals(resultStatus, "9000")) {
						Toast.makeText(PayActivity.this, getString(R.string.pay_sucess),
								Toast.LENGTH_SHORT).show();
						EventBus.getDefault().post(new MyEventUpdateCourseFramStuA("update"));
						MyApp.getInstance().addActivity(PayActivity.this);
						Intent intent=new Intent(PayActivity.this,StudentOrderActivity.class);
						intent.putExtra("from","zfSucess");
						startActivity(intent);
					} else {
						// 判断resultStatus 为非“9000”则代表可能支付失败
						// “8000”代表支付结果因为支付渠道原因或者系统原因还在等待支付结果确认，最终交易是否成功以服务端异步通知为准（小概率状态）
						if (TextUtils.equals(resultStatus, "8000")) {
							Toast.makeText(PayActivity.this, getString(R.string.pay_result_confirming),
									Toast.LENGTH_SHORT).show();

						} else {
							// 其他值就可以判断为支付失败，包括用户主动取消支付，或者系统返回的错误
							Toast.makeText(PayActivity.this, getString(R.string.pay_fauil),
									Toast.LENGTH_SHORT).show();

						}
					}
					break;
				}
				// Shows msg.obj after the check_result text.
				case SDK_CHECK_FLAG: {
					Toast.makeText(PayActivity.this, getString(R.string.check_result) + " " + msg.obj,
							Toast.LENGTH_SHORT).show();
					break;
				}
				default:
					break;
			}
		};
	};

}
