/*
 * Shows the student's interest subjects in a grid built from the profile request. Tapping a
 * subject opens NearByNewActivity for it, and a long press asks to delete it. The header button
 * opens CategoryStudentActivity for a result, and the chosen subject is appended. Every change
 * goes through updateStudent, which sends the full "|"-joined id list, marks subjectsUpdated and
 * reloads the profile, so the grid is rebuilt from the server reply. Leaving the screen posts an
 * update event only if a change succeeded.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.daldalio.android.R;
import com.daldalio.android.adapter.SubAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.bean.student.StudentInfoResult;
import com.daldalio.android.eventbus.MyEventBusForMain;
import com.daldalio.android.eventbus.MyEventForUpdateStuCourse;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.view.Dialog_Comment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class StudentSubActivity extends HeaderActivity implements View.OnClickListener {

	private GridView gridview;
	/**
	 * Holds the last interest-subject array from the server, and onActivityResult uses it to check
	 * for duplicates and to build the joined id list.
	 */
	private TypeInfo infos[];
	/**
	 * Mirrors infos for the adapter; it is cleared and refilled on each profile load, and a
	 * deletion shortens it before the update request.
	 */
	private List<TypeInfo> typelist = new ArrayList<TypeInfo>();
	private SubAdapter subAdapter;
	private int posType = 0;
	private int subjectsUpdated = 0;
	private String token, from;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View v = getLayoutInflater().inflate(R.layout.activity_student_sub, null);
		from = getIntent().getStringExtra("from");
		parentView.addView(v);
		gridview = (GridView) v.findViewById(R.id.gridview);
		gridview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Passes the current count so the dialog can tell whether the last subject is
				// being removed.
				openDilog(arg2, typelist.size());
				return true;
			}
		});
		// The preference defaults to true, so openzhidao runs only while the stored flag is absent
		// or true, and the flag is cleared first.
		if (PreferenceUtils.getPrefBoolean(this, "zhidao", true)) {
			PreferenceUtils.setPrefBoolean(this, "zhidao", false);
			openzhidao();
		}

		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent it = new Intent(StudentSubActivity.this, NearByNewActivity.class);
				it.putExtra("type", "3");
				it.putExtra("subjectid", typelist.get(position).getId());
				it.putExtra("subjectname", typelist.get(position).getName());
				startActivity(it);
				MobclickAgent.onEvent(StudentSubActivity.this, "type", "我想学");
			}
		});
		header_save.setVisibility(View.VISIBLE);
		header_save.setText(getString(R.string.add));

		// Bundle.getInt yields 0 when the "type" key is absent.
		posType = getIntent().getExtras().getInt("type");

		setTitleTv(getString(R.string.i_want_learn));
		// Defaults to an empty string if no token is stored.
		token = PreferenceUtils.getPrefString(StudentSubActivity.this, "token", "");
		getStudentProfile();
		commonBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// subjectsUpdated is 1 only after a successful update, so other screens are told to refresh
				// only when subjects changed.
				if (subjectsUpdated == 1) {
					EventBus.getDefault().post(new MyEventForUpdateStuCourse("update"));
				}
				if (from != null) {
					EventBus.getDefault().post(new MyEventBusForMain("zhidao"));
				}
				comeBack(StudentSubActivity.this);
			}
		});
		header_save.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent it = new Intent(StudentSubActivity.this, CategoryStudentActivity.class);
				it.putExtra("from", "11");
				startActivityForResult(it, 0);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	private void getStudentProfile() {
		XHttpsClient.getInstance(this).doPost(HttpAction.student_getProfile(token),new MyRequestCallBack(StudentSubActivity.this, RequestType.STUDENT_PROFILE, true) {
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				StudentInfoResult mResult = (StudentInfoResult) obj;
				infos = mResult.getData().getInterestSubjects();
				// Clearing before addAll keeps a reload after an update from doubling the list.
				typelist.clear();
				if (infos != null && infos.length > 0) {
					Collections.addAll(typelist, infos);
				}

				// A null or empty array hides the grid; otherwise a new adapter is built over
				// typelist on every load.
				if (infos != null && infos.length > 0) {
					subAdapter = new SubAdapter(StudentSubActivity.this, typelist);
					gridview.setVisibility(View.VISIBLE);
					gridview.setAdapter(subAdapter);
				} else {
					gridview.setVisibility(View.GONE);
				}
			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}

	private void updateStudent(String token, String subjects) {
		XHttpsClient.getInstance(this).doPost(HttpAction.updateStuSubjectUrl(token, subjects),new MyRequestCallBack(StudentSubActivity.this, RequestType.STUDENT_UPDATEROFILE, true) {
			@Override
			public void OnDataSuccess(Object obj) {
				super.OnDataSuccess(obj);
				// Set before the reload so the back handlers know to post the update event.
				subjectsUpdated = 1;
				StudentInfoResult mResult = (StudentInfoResult) obj;
				if (mResult.getData() != null) {
					MyApp.getInstance().setStudentInfo(mResult.getData());
				}
				if (posType == 6 && mResult.getData() != null) {
					infos = mResult.getData().getInterestSubjects();
				}
				// Reloads the profile so that infos, typelist and the grid all follow the server's
				// current list.
				getStudentProfile();
			}

			@Override
			public void OnDataFail(String string) {
				super.OnDataFail(string);
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)

	{

		switch (resultCode)

		{

			case RESULT_OK:

				try {

					Bundle bundle = data.getExtras();

					bundle.getString("str1");

					// "str2" carries the id of the chosen subject.
					String str = bundle.getString("str2");

					boolean isCatian = false;

					// Duplicates are found by id, and a match shows a toast without sending a
					// request.
					if (infos != null && infos.length > 0) {
						for (int i = 0; i < infos.length; i++) {
							if (str.equals(infos[i].getId())) {
								isCatian = true;
							}
						}
						if (!isCatian) {
							// append the selected subject to the existing ones, separated by "|"
							String idStr = "";

							// With existing ids 3 and 7 and a new id of 5, this builds "3|7|" and
							// then "3|7|5".
							for (int i = 0; i < infos.length; i++) {
								idStr = idStr + infos[i].getId() + "|";
							}
							idStr = idStr + str;

							if (posType == 6) {
								updateStudent(token,idStr);
							} else {
								updateStudent(token,idStr);
							}
						} else {
							Toast.makeText(StudentSubActivity.this, getString(R.string.subject_alreay_exsit), Toast.LENGTH_LONG).show();
						}
					} else {

						// With no existing subjects, only the chosen id is sent.
						if (posType == 6) {
							updateStudent(token,str);
						} else {
							updateStudent(token,str);
						}

					}

				} catch (Exception e) {

				}

				break;

			default:

				break;

		}

	}

	private void openDilog(final int position, final int num) {
		Dialog_Comment.showDialog(StudentSubActivity.this, "提示", "确定删除此课程类型吗?", new Dialog_Comment.Click() {

			@Override
			public void getIsConfirm(boolean isConfirm) {
				try {
					if (isConfirm) {
						// Removes the item, then joins the remaining ids and strips the trailing
						// "|". For example, removing position 1 from 3, 7, 9 sends "3|9". With one
						// subject left, an empty string is sent instead.
						if (num > 1) {
							typelist.remove(position);
							if (subAdapter != null) {
								subAdapter.notifyDataSetChanged();
							}
							String subjects = "";
							for (int k = 0; k < typelist.size(); k++) {
								subjects = subjects + typelist.get(k).getId() + "|";
							}
							subjects = subjects.substring(0, subjects.length() - 1);
							updateStudent(token,subjects);
						} else {
							updateStudent(token,"");
						}
					}
				} catch (Exception e) {
				}

			}
		});
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 ignores auto-repeats from a held key. Unlike the header back button,
		// this path posts no MyEventBusForMain event, and it falls back to default handling when
		// nothing changed.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			if (subjectsUpdated == 1) {
				EventBus.getDefault().post(new MyEventForUpdateStuCourse("update"));
				comeBack(this);
				return true;
			} else {
				return super.onKeyDown(keyCode, event);
			}

		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
