/*
 * Shows a category screen with six top-level radio buttons and a grid of subcategories for the
 * selected one, and tapping a grid cell opens NearByNewActivity for that subject. The category
 * list comes from MyApp's cached data when it is non-empty, otherwise from a getAllSubject request
 * sent with the stored token, and both paths end in setupData. The list is kept in infoss so that
 * later button clicks can rebuild the grid from it. The initial selection comes from the int extra
 * "type".
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;

import com.daldalio.android.R;
import com.daldalio.android.adapter.TypeAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.bean.TypeInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class BigCategoryActivity extends HeaderActivity implements View.OnClickListener {

	/**
	 * Top-level categories last loaded; onClick reads it, so until the cache or the request fills
	 * it, clicks reach setGridView with an empty list and change nothing.
	 */
	private List<TypeInfo> infoss = new ArrayList<TypeInfo>();
	private RadioButton radioButton1, radioButton2, radioButton3,
			radioButton4, radioButton5, radioButton6;
	private GridView gridview;
	// index of the initially selected top-level category; 4 falls back to 0
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState);
		View view = getLayoutInflater().inflate(R.layout.activity_category, null);
		parentView.addView(view);
		radioButton1 = (RadioButton) view.findViewById(R.id.button1);
		radioButton2 = (RadioButton) view.findViewById(R.id.button2);
		radioButton3 = (RadioButton) view.findViewById(R.id.button3);
		radioButton4 = (RadioButton) view.findViewById(R.id.button4);
		radioButton5 = (RadioButton) view.findViewById(R.id.button5);
		radioButton6 = (RadioButton) view.findViewById(R.id.button6);
		radioButton1.setOnClickListener(this);
		radioButton4.setOnClickListener(this);
		radioButton2.setOnClickListener(this);
		radioButton3.setOnClickListener(this);
		radioButton5.setOnClickListener(this);
		radioButton6.setOnClickListener(this);
		gridview = (GridView) view.findViewById(R.id.gridview);
		type = getIntent().getIntExtra("type", 0);
		if (type == 4) { 
			type = 0;
		}
		setTitleTv(getString(R.string.fenlei_leibiao));
		commonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				comeBack(BigCategoryActivity.this);
			}
		});
		// A non-empty cache skips the network entirely; a null or empty cache falls through to the
		// request, and the token defaults to an empty string when none is stored.
		if (MyApp.getInstance().getData() != null && MyApp.getInstance().getData().size() != 0) {
			infoss = MyApp.getInstance().getData();
			setupData(MyApp.getInstance().getData());
		}else{
			String token = PreferenceUtils.getPrefString(this, "token", "");
			getCotegory(token);
		}
	}

	private void getCotegory(String token) {
		XHttpsClient.getInstance(this).doPost(HttpAction.getAllSubject(token),
				new MyRequestCallBack(this, RequestType.ALL) {

					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);
						// The response is cast to TypeInfoResult and its list is stored in infoss
						// before the buttons and grid are built from it.
						TypeInfoResult mResult = (TypeInfoResult) obj;
						infoss = mResult.getData();
						setupData(mResult.getData());
					}

					@Override
					public void OnDataFail(String string) {
						super.OnDataFail(string);

					}

				});
	}

	/**
	 * With a non-empty list the six buttons get the names of categories 0 to 5; with a null or
	 * empty list only the check state is applied, because setGridView returns early.
	 */
	private void setupData(List<TypeInfo> infos) { 
		if (infos!=null&&infos.size()>0) { 
			radioButton1.setText(infos.get(0).getName());
			radioButton2.setText(infos.get(1).getName());
			radioButton3.setText(infos.get(2).getName());
			radioButton4.setText(infos.get(3).getName());
			radioButton5.setText(infos.get(4).getName());
			radioButton6.setText(infos.get(5).getName());
		}
 
		setradioButton(type); 
		setGridView(infos, type);
	}

	private void clearRadioButtons() {
		radioButton1.setChecked(false);
		radioButton2.setChecked(false);
		radioButton3.setChecked(false);
		radioButton4.setChecked(false);
		radioButton5.setChecked(false);
		radioButton6.setChecked(false);

	}

	/**
	 * Maps type 0 to 3 onto buttons 1 to 4; any other value, such as 5, leaves every button
	 * unchecked.
	 */
	private void setradioButton(int type) {
		switch (type) {
		case 0:
			radioButton1.setChecked(true);
			break;
		case 1:
			radioButton2.setChecked(true);
			break;
		case 2:
			radioButton3.setChecked(true);
			break;
		case 3:
			radioButton4.setChecked(true);
			break;

		default:
			break;
		}
	}

	/**
	 * Each button unchecks all six, checks itself and shows the children of the category at its
	 * own index: button1 to 0, button2 to 1, button3 to 2, button4 to 3, button5 to 4, button6 to
	 * 5.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			clearRadioButtons();
			radioButton1.setChecked(true);
			setGridView(infoss, 0); 
			break;

		case R.id.button4: 
			clearRadioButtons();
			radioButton4.setChecked(true); 
			setGridView(infoss, 3); 
			break;

		case R.id.button2:
			clearRadioButtons();
			radioButton2.setChecked(true); 
			setGridView(infoss, 1); 
			break;

		case R.id.button3: 
			clearRadioButtons();
			radioButton3.setChecked(true); 
			setGridView(infoss, 2); 
			break;

		case R.id.button5: 
			clearRadioButtons();
			radioButton5.setChecked(true);  
			setGridView(infoss, 4);
			break;
		case R.id.button6: 
			clearRadioButtons();
			radioButton6.setChecked(true);  
			setGridView(infoss, 5);
			break;

		default:
			break;
		}
	}

	/**
	 * Installs a new TypeAdapter over the children of category i. When that category has no
	 * children, the adapter and listener are left as they were, so the previous category's cells
	 * stay visible.
	 */
	private void setGridView(List<TypeInfo> infos, int i) {  
		if (infos == null || infos.size() == 0) {
			return;
		}
		final List<TypeInfo> chilInfos =infos.get(i).getChild();
		if (chilInfos!=null&&chilInfos.size() > 0) {
			TypeAdapter mAdapter = new TypeAdapter(this, chilInfos);
			gridview.setAdapter(mAdapter);
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					Intent it = new Intent(BigCategoryActivity.this,
							NearByNewActivity.class);
					// The type extra is put as the String "3", not an int.
					it.putExtra("type", "3");
					// position indexes chilInfos as captured when this adapter was installed, so
					// it matches the cells on screen.
					it.putExtra("subjectid", chilInfos.get(position).getId());
					it.putExtra("subjectname", chilInfos.get(position)
							.getName());
					startActivity(it);
				}
			});
		}
	}
}
