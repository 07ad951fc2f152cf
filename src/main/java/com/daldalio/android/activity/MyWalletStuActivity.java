/*
 * Shows the signed-in user's wallet balances and routes to transaction history, account binding,
 * pay-password setup and withdrawal. The base activity's hooks fill this screen in turn.
 * initVariable reads the saved token, initViews binds the views, initListener wires taps and
 * pull-to-refresh, setViewData picks the teacher or student panel from the cached user type, and
 * loadData fetches the profile. A successful fetch replaces the cached user in MyApp, and setMoney
 * splits each amount into an integer part and a decimal part. Withdrawal reads its binding and
 * password flags from that cached user.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.LoginResult;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.activity.TicketTransactionDetailActivity;
import com.daldalio.android.z_tea.activity.TransactionDetailActivity;
import com.daldalio.android.z_tea.activity.VerifyPhoneActivity;
import com.daldalio.android.z_tea.utils.GetConfig;
import com.daldalio.android.z_tea.utils.TimeUtils;

public class MyWalletStuActivity extends BaseActivity  implements
View.OnClickListener {

	
	
	/**
	 * Integer parts of the teacher's balance, total income and withdrawn amount; the matching
	 * decimal parts go to the tea_*_point views.
	 */
	private TextView txt_remain_money;
	private TextView txt_all_money;
	private TextView txt_tixian_money;
	/**
	 * Integer part of the student balance; its decimal part goes to stu_point.
	 */
	private TextView txt_stu_money;
	private RelativeLayout rela_tea;
	private RelativeLayout rela_stu;
	private TextView check_pay;
	private TextView txt_bound;
	private TextView check_ticket;
	private TextView set_pass;
	
	private TextView txt_withdraw;
	
	private TextView  tea_remain_point;
	private TextView  tea_all_point;
	private TextView  tea_tixian_point;
	private ImageView back;
	private TextView stu_point;
	private String token;
	private SwipeRefreshLayout mRefreshableView; 
	/**
	 * pay_type and amount are set only in withDraw, copied from the cached user just before the
	 * withdraw screen is launched.
	 */
	private String pay_type;
	private Double amount;
	/**
	 * Holds the rules dialog so that its confirm button can dismiss it.
	 */
	private AlertDialog myDialog;
	@Override
	protected int getLayoutId() {
		return R.layout.activity_stu_mywallet;
	}

	@Override
	protected void initVariable() {
		token = PreferenceUtils.getPrefString(this, "token", "");
	}

	@Override
	protected void initViews(Bundle savedInstanceState) {
		mRefreshableView=(SwipeRefreshLayout) findViewById(R.id.refresh_root);
		back=(ImageView) findViewById(R.id.back);
		rela_tea=(RelativeLayout) findViewById(R.id.rela_tea);
		rela_stu=(RelativeLayout) findViewById(R.id.rela_stu);
		txt_remain_money=(TextView) findViewById(R.id.txt_remain_money);
		txt_all_money=(TextView) findViewById(R.id.txt_all_money);
		txt_tixian_money=(TextView) findViewById(R.id.txt_tixian_money);
		txt_stu_money=(TextView) findViewById(R.id.txt_stu_money);
		check_pay=(TextView) findViewById(R.id.check_pay);
		txt_bound=(TextView) findViewById(R.id.txt_bound);
		check_ticket=(TextView) findViewById(R.id.check_ticket);
		set_pass=(TextView) findViewById(R.id.set_pass);
		txt_withdraw=(TextView) findViewById(R.id.txt_withdraw);
		tea_remain_point=(TextView) findViewById(R.id.tea_remain_point);
		tea_all_point=(TextView) findViewById(R.id.tea_all_point);
		tea_tixian_point=(TextView) findViewById(R.id.tea_tixian_point);
		stu_point=(TextView) findViewById(R.id.stu_point);
		// All four colour slots use the same green, so the spinner does not cycle colours.
		mRefreshableView.setColorSchemeResources ( android.R.color.holo_green_light , 
                android.R.color.holo_green_light , 
                android.R.color.holo_green_light , 
                android.R.color.holo_green_light ); 
	}

	@Override
	protected void initListener() {
		mRefreshableView .setOnRefreshListener( new SwipeRefreshLayout  .OnRefreshListener () {
            @Override 
             public void onRefresh()  {
                // The reload starts one second after the pull, and the spinner is stopped right
                // after loadData is called rather than in the request callback.
                new Handler().postDelayed(new Runnable() { 
                     @Override
                     public void run()  { 
                        loadData();
                        mRefreshableView .setRefreshing( false );
                }
                 }, 1000 );
      }
     });
		back.setOnClickListener(this);
		check_pay.setOnClickListener(this);
		txt_bound.setOnClickListener(this);
		set_pass.setOnClickListener(this);
		txt_withdraw.setOnClickListener(this);
		check_ticket.setOnClickListener(this);
	}

	@Override
	protected void setViewData() {
		// The checks use endsWith, so a type ending in "1" shows the teacher panel and one ending
		// in "2" the student panel; a null user or any other type leaves both panels as the layout
		// sets them.
		if(MyApp.getInstance().getUserInfo()!=null&&MyApp.getInstance().getUserInfo().getType()!=null
				&&MyApp.getInstance().getUserInfo().getType().endsWith("1")){
			rela_tea.setVisibility(View.VISIBLE);
			rela_stu.setVisibility(View.GONE);
		}else if(MyApp.getInstance().getUserInfo()!=null&&MyApp
				.getInstance().getUserInfo().getType()!=null&&MyApp.getInstance().getUserInfo().getType().endsWith("2")){
			rela_tea.setVisibility(View.GONE);
			rela_stu.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void loadData() {
		XHttpsClient.getInstance(MyWalletStuActivity.this).doPost(HttpAction.profileUrl(token),new MyRequestCallBack(MyWalletStuActivity.this, RequestType.GETPROFILE,false){

			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				LoginResult loginResult = (LoginResult) obj;
				
				// A reply counts only when it carries user data with a token; that data replaces
				// the cached user before the amounts are shown.
				if(loginResult.getData()!=null&&loginResult.getData().getToken()!=null){
					MyApp.getInstance().setUserInfo(loginResult.getData());
					
					setData(loginResult.getData());

				}
			}
			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
		
	}
	private void setData(UserInfo userInfo){
		if(userInfo!=null){
			// Type "1" fills the three teacher amounts and "2" fills only the student balance; any
			// other type shows nothing.
			if(userInfo.getType().equals("1")){//老师
				// Concatenating with "" gives the amount's default string form; for example, 12.5
				// becomes "12.5" before setMoney splits it.
				setMoney(""+userInfo.getWalletAmount(), txt_remain_money,tea_remain_point);
				setMoney(""+userInfo.getWalletIncome(), txt_all_money,tea_all_point);
				setMoney(""+userInfo.getWalletWithdraw(), txt_tixian_money,tea_tixian_point);
			}else if(userInfo.getType().equals("2")){//学生
				setMoney(""+userInfo.getWalletAmount(), txt_stu_money,stu_point);
			}
		}
	}
	/**
	 * When TimeUtils.isHavePoint accepts the value, it is split at the first ".": "12.5" shows
	 * "12" and ".50" after padding, "12." shows ".00", and "12.345" keeps ".345" because longer
	 * fractions are not cut. Otherwise the whole value is shown with ".00".
	 */
	private void setMoney(String value,TextView txt_zheng,TextView txt_point){
		// Any exception is swallowed, leaving both views with their previous text.
		try{
			if(TimeUtils.isHavePoint(value)){
				int dex=value.indexOf(".");
				String zhengshu =value.substring(0, dex);
				String point =value.substring(dex+1,value.length());
				txt_zheng.setText(zhengshu);
				if(point.length()<=1){
					txt_point.setText("."+point+"0");
				}else{
					txt_point.setText("."+point);
				}
			}else{
				txt_zheng.setText(value);
				txt_point.setText(".00");
			}
		}catch(Exception e){
			
		}
		
	}
	@Override
	public void onClick(View view) {
		switch(view.getId()){
		case R.id.back:
			comeBack(MyWalletStuActivity.this);
			break;
		case R.id.check_ticket://奖券记录
			Intent it1=new Intent(MyWalletStuActivity.this,TicketTransactionDetailActivity.class);
			startActivity(it1);
			break;
		case R.id.check_pay://老师和学生查看交易记录
			Intent it=new Intent(MyWalletStuActivity.this,TransactionDetailActivity.class);
			startActivity(it);
			break;
		case R.id.txt_bound://绑定支付宝老师和学生
			Intent inten=new Intent(MyWalletStuActivity.this,VerifyPhoneActivity.class);
			// Type 1 opens phone verification for binding the account and type 2 for setting the
			// pay password, the same values withDraw uses.
			inten.putExtra("type", 1);
			startActivity(inten);
			break;
		case R.id.set_pass:
			Intent intent=new Intent(MyWalletStuActivity.this,VerifyPhoneActivity.class);
			intent.putExtra("type", 2);
			startActivity(intent);
			break;
			
		case R.id.txt_withdraw://提现
			// The first-time flag defaults to true. On a first tap, the rules dialog opens if
			// MyApp holds a rules URL; otherwise GetConfig.getConfig is called and nothing else
			// happens on that tap. showWindow clears the flag, so later taps go straight to
			// withDraw.
			boolean isFirstWith = PreferenceUtils.getPrefBoolean(this, "isFirstWith", true);
			if(isFirstWith){
					if(MyApp.getInstance().getWithdrawRules()!=null&&!MyApp.getInstance().getWithdrawRules().equals("")){
						showWindow(MyApp.getInstance().getWithdrawRules());
					}
					else{
						GetConfig.getConfig(this);	
					}
			}else{
				withDraw();
			}
			break;
		}
		
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Switches on resultCode, not requestCode, so a result of 45 from any started screen
		// reloads the profile.
		switch (resultCode) {
		case 45:
			loadData();
			break;
		}
	}
	private void withDraw(){
		//如果没有绑定
		if(MyApp.getInstance().getUserInfo().isAlipayBind()==	false){
			Intent inten=new Intent(MyWalletStuActivity.this,VerifyPhoneActivity.class);
			inten.putExtra("type", 1);
			startActivity(inten);
			Toast.makeText(this, "请先绑定账户", Toast.LENGTH_SHORT).show();
		}else if(MyApp.getInstance().getUserInfo().isPayPassSet()==false){
			Intent inten=new Intent(MyWalletStuActivity.this,VerifyPhoneActivity.class);
			inten.putExtra("type", 2);
			startActivity(inten);
			Toast.makeText(this, "请设置支付密码", Toast.LENGTH_SHORT).show();
		}else{
		Intent it1=new Intent(MyWalletStuActivity.this,WithdrawStuActivity.class);
		pay_type=MyApp.getInstance().getUserInfo().getPayType();
		amount=MyApp.getInstance().getUserInfo().getWalletAmount();
		// The amount is concatenated into a string, for example "12.5", before it is put in the
		// intent.
		it1.putExtra("amount", ""+amount);
		it1.putExtra("type", pay_type);
		it1.putExtra("alipayaccount", MyApp.getInstance().getUserInfo().getAlipayAccount());
		startActivityForResult(it1,102);
		}
	}
	private void showWindow(String url){
		 // The flag is cleared before the dialog is shown, so the rules page appears at most once
		 // even if the dialog is closed without confirming.
		 PreferenceUtils.setPrefBoolean(this, "isFirstWith", false);
		 View mview=LayoutInflater.from(MyWalletStuActivity.this).inflate(R.layout.dialog_withdraw, null);
		 WebView webview=(WebView) mview.findViewById(R.id.webview);
		  final RelativeLayout rela_progressbar=(RelativeLayout) mview.findViewById(R.id.rela_progressbar);
		 TextView txt_confirm=(TextView) mview.findViewById(R.id.txt_confirm);
		 txt_confirm.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Confirm runs the same checks as a direct withdraw tap, then closes the
					// dialog.
					withDraw();
					if(myDialog.isShowing()){
						myDialog.dismiss();
					}
				}
			});
		 webview.loadUrl(url);
		 webview.setWebViewClient(new WebViewClient(){
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					// 规则页内的链接不跳转
					return true;
				}
				@Override
				public void onPageFinished(WebView view, String url) {
					
					super.onPageFinished(view, url);
					// The progress overlay stays over the web view until the rules page finishes
					// loading.
					rela_progressbar.setVisibility(View.GONE);
				}
			});
		 // Stored in myDialog before show, so the confirm listener, which reads the field when
		 // tapped, finds it.
		 myDialog = new AlertDialog.Builder(MyWalletStuActivity.this).create();
		myDialog.setView(mview);
		 myDialog.show();
	 }
}
