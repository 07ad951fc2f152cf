/*
 * Lists the user's saved attendees and lets them be picked, edited, added or deleted. The list is
 * fetched with the stored token on every onResume, so changes made on AddAttendeeActivity show
 * when this screen comes back. With the "isAdd" extra it works as a picker: tapping a row sets
 * result 404 with the name and mobile aimed at BuyCourseStudentActivity and goes back; otherwise a
 * tap stores the row in MyApp and opens AddAttendeeActivity in edit mode. A long press asks for
 * confirmation, then deletes on the server and drops the row from the adapter.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.AttendeeAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.AttendeeInfo;
import com.daldalio.android.bean.AttendeeInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToActivityUtil;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.ArrayList;
import java.util.List;

public class AttendeeActivity extends HeaderActivity implements View.OnClickListener {

	private String token;
	private TextView tvop;
	/**
	 * Replaced by setupData with each fetched list; the row tap and long-press handlers read
	 * entries from it by position.
	 */
	private List<AttendeeInfo> infos=new ArrayList<AttendeeInfo>();
	private AttendeeAdapter mAdapter;
	/**
	 * Non-null only when the launching intent carries an "isAdd" extra; any non-null value turns
	 * row taps into picking.
	 */
	private String isAdd=null;
	private String studentname;
	private ListView listview;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View layout=getLayoutInflater().inflate(R.layout.activity_attendee, null);
		parentView.addView(layout);
		listview=(ListView) layout.findViewById(R.id.listview);
		TextView add_student=(TextView) layout.findViewById(R.id.add_student);
		tvop = (TextView) layout.findViewById(R.id.tvop);
		tvop.setVisibility(View.GONE);
		add_student.setOnClickListener(new View.OnClickListener() {

			@Override

			public void onClick(View v) {
				Intent intent = new Intent(AttendeeActivity.this,
						AddAttendeeActivity.class);
				// In picker mode the buy-course activity list is cleared and this screen
				// registered, before AddAttendeeActivity registers itself, so the later
				// exitBuyCourseActivity call works on a list built for this flow.
				if (isAdd != null && isAdd.equals("isAdd")) {
					MyApp.getInstance().buyCourseActivityList.clear();
					MyApp.getInstance().addBuyCourseActivity(
							AttendeeActivity.this);
				}
				// The extra is always set here, so AddAttendeeActivity opens in add mode with the
				// add title whichever mode this list is in.
				intent.putExtra("isAdd", "isAdd");
				startActivityForResult(intent ,-1);
			}
		});

		setTitleTv(getString(R.string.upcourse_people));
		commonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				comeBack(AttendeeActivity.this);
			}
		});

		token = PreferenceUtils.getPrefString(AttendeeActivity.this, "token", "");
		if (null != getIntent().getExtras() && null != getIntent().getExtras().getString("isAdd")) {
			isAdd = getIntent().getExtras().getString("isAdd");
		}
		studentname = getIntent().getStringExtra("name");

	}
	@Override
	protected void onResume() {
		super.onResume();
		getListAttendee(token);
	}
	
	private void ShowDialog(final String id ,final int position) {
		Dialog_Comment.showDialog(this, "提示", "确定删除此人?", new Dialog_Comment.Click() {
			
			@Override
			public void getIsConfirm(boolean isConfirm) {
				if (isConfirm) {
					removeAttendee(id,position);
				}
			}
		});
	}
	
	/**
	 * Builds a fresh adapter on each fetch instead of updating the old one; the click listeners
	 * use the same list the adapter shows.
	 */
	private void setupData(final List<AttendeeInfo> infos) {
		this.infos = infos;
		mAdapter=new AttendeeAdapter(AttendeeActivity.this, this.infos,studentname);
		listview.setAdapter(mAdapter);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(isAdd != null){
					Intent it = new Intent(AttendeeActivity.this, BuyCourseStudentActivity.class);
					it.putExtra("name", infos.get(position).getAttendee());
					it.putExtra("mobile", infos.get(position).getMobile());
					setResult(404, it);
					comeBack(AttendeeActivity.this);
				}else{
					MyApp.getInstance().setAttendeeInfo(infos.get(position));
					ToActivityUtil.toNextActivity(AttendeeActivity.this, AddAttendeeActivity.class, "update", "update");
				}

			}
		});
		listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				ShowDialog(AttendeeActivity.this.infos.get(position).getId(), position);
				return true;
			}
		});
	}

	/**
	 * pos is the long-pressed row index; the row is removed from the adapter only after the server
	 * reports success, so a failed request leaves the list as it was.
	 */
	private void removeAttendee(String id,final int pos) {
		XHttpsClient.getInstance(this).doPost(HttpAction.removeAttendee(id, token), new MyRequestCallBack(this, RequestType.REMOVE_ATTENDEE,false) {

			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				Toast.makeText(AttendeeActivity.this, getString(R.string.delete_succse), Toast.LENGTH_SHORT).show();
				mAdapter.removePos(pos);
			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}

		});
	}

	private void getListAttendee(String token) {
		XHttpsClient.getInstance(this).doPost(HttpAction.getListAttendee(token), new MyRequestCallBack(this, RequestType.LIST_ATTENDEE,false) {

			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				AttendeeInfoResult mResult=(AttendeeInfoResult) obj;
				// A null or empty list shows the tvop placeholder and empties the list view.
				if (mResult.getData() != null && mResult.getData().size()>0) {
					tvop.setVisibility(View.GONE);
					setupData(mResult.getData());
				} else {
					tvop.setVisibility(View.VISIBLE);
					setupData(new ArrayList<AttendeeInfo>());
				}
			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}

		});
	}

	@Override
	public void onClick(View v) {

	}

    /**
     * Relays a 404 result for request code -1 to this screen's own caller with the same name and
     * mobile extras, the same reply a row tap gives in picker mode.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        switch(requestCode){
            case -1:
                if(resultCode == 404){
                    String name =data.getStringExtra("name");
                    String mobile =data.getStringExtra("mobile");
                    Intent it = new Intent(AttendeeActivity.this, BuyCourseStudentActivity.class);
                    it.putExtra("name", name);
                    it.putExtra("mobile", mobile);
                    setResult(404,it);
                    comeBack(AttendeeActivity.this);
                }
                break;
            default:
                break;
        }
    }
}
