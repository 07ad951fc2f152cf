/*
 * Lets the user pick remaining class times of the order held in MyApp and submit them for a
 * refund. onCreate lists the order's remaining classes with one row per start time and hands the
 * adapter a Handler; each message that Handler receives with what 100 replaces the selected values
 * kept in selector. Tapping refund joins those values with "|" through getselect and posts them,
 * with the order's trade number and the stored token, in cancelClassTime. On success the screen
 * returns RESULT_OK and closes.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.RemainAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.OrderInfo;
import com.daldalio.android.bean.RemainInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 退款
 */
public class RefundActivity extends HeaderActivity {

	/**
	 * Selected values to refund; each what-100 message replaces the whole list rather than adding
	 * to it.
	 */
	private ArrayList<String> selector = new ArrayList<String>();
	private RemainAdapter adpter;
	/**
	 * Order being refunded, taken from MyApp in onCreate; the refund click reads its trade number.
	 */
	private OrderInfo info = null;
	private String token;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View mainView = LayoutInflater.from(this).inflate(
				R.layout.activity_remain, null);
		parentView.addView(mainView);
		ListView listview = (ListView) mainView.findViewById(R.id.listview);
		TextView refund = (TextView) mainView.findViewById(R.id.refund);
		refund.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// getselect returns null when nothing is selected, so an empty selection sends no
				// request.
				if (getselect() != null) {
					cancelClassTime(info.getOutTradeNo(), getselect());
				}
			}
		});
		setTitleTv(getString(R.string.sq_back_money));
		commonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comeBack(RefundActivity.this);
			}
		});
		token = PreferenceUtils.getPrefString(this, "token", "");
		// Handler passed to RemainAdapter; created here without a looper argument, it uses the
		// thread running onCreate, so selector is written on that thread.
		Handler mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 100:
					selector = (ArrayList<String>) msg.obj;
					break;
				}

			}
		};
		info = MyApp.getInstance().getOrderInfo();
		// With a null or empty remain list no adapter or item click listener is set, and the list
		// stays empty.
		if (info.getClassRemain() != null && info.getClassRemain().size() > 0) {
			List<RemainInfo> list = new ArrayList<RemainInfo>();
			List<String> list_string = new ArrayList<String>();
			// Keeps the first entry for each distinct start time, in original order; start times
			// A, A, B give two rows, A then B, and the second A is dropped.
			for (int i = 0; i < info.getClassRemain().size(); i++) {
				if (!list_string.contains(info.getClassRemain().get(i)
						.getStartTime())) {
					list_string.add(info.getClassRemain().get(i)
							.getStartTime());
					list.add(info.getClassRemain().get(i));
				}
			}
			adpter = new RemainAdapter(this, list, mHandler);
			listview.setAdapter(adpter);
			listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// Row taps are forwarded to the adapter by position.
					adpter.chiceState(position);
				}
			});

		}

	}

	/**
	 * Appends each selected value plus "|" and then cuts the last character: ["a","b"] gives
	 * "a|b|", then "a|b". Returns null when selector is empty.
	 */
	private String getselect() {
		String str = "";
		for (int i = 0; i < selector.size(); i++) {
			str += selector.get(i) + "|";
		}
		if (str.equals("")) {
			return null;
		}
		return str.substring(0, str.length() - 1);

	}

	private void cancelClassTime(String outTradeNo, String classTimes) {
		XHttpsClient.getInstance(this).doPost(
				HttpAction.cancelClassTime(token, outTradeNo, classTimes),
				new MyRequestCallBack(this, RequestType.CANCELCLASSTIMR) {
					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						Toast.makeText(RefundActivity.this,
								getString(R.string.commit_backmoney_success),
								Toast.LENGTH_SHORT).show();
						// The result intent carries no extras; the caller only sees RESULT_OK
						// before comeBack closes this screen.
						Intent it=new Intent(RefundActivity.this,OrderDetailNewActivity.class);
						setResult(RESULT_OK, it);
						comeBack(RefundActivity.this);

					}

					@Override
					public void OnDataFail(String string) {
						// Failure adds nothing beyond the base callback's handling, and the screen
						// stays open.
						super.OnDataFail(string);

					}
				});
	}

}
