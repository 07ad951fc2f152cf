/*
 * Lets a student choose interest subjects from a category grid and save them, with additions
 * capped at nine. Loading fetches the profile first to seed the selected list, then fetches all
 * subjects and flattens them into a grid where each category header spans the full width. Taps in
 * the grid and delete taps in the horizontal selected strip both edit the shared selecTypes list,
 * and the code then notifies the matching adapters and refreshes the count label. Confirm posts
 * the selected ids joined by "|"; on success it broadcasts an update event and closes the screen.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.app.MyActivityManager;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.bean.TypeInfoResult;
import com.daldalio.android.bean.student.StudentInfoResult;
import com.daldalio.android.eventbus.MyEventForUpdateStuCourse;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.util.ToastUtil;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.adapter.CategoryAdapter;
import com.daldalio.android.z_tea.adapter.SelectCategoryAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryActivity extends BaseActivity {

    private String token;
    private TextView txt_select_num;
    /**
     * Index in categoryTypes of each category header, filled by initViewData; the span lookup uses
     * it to make those items three columns wide.
     */
    List<Integer> listPositios;
    private TextView header_tv;
    private TextView text_hint;
    private RecyclerView recyclerview_select;
    private RecyclerView recyclerview_category;
    private SelectCategoryAdapter selectCategoryAdapter;
    /**
     * Flattened grid data: each category header followed by its children. A TypeInfo's
     * getPosition() is used as an index into this list when a selection is deleted from the strip.
     */
    List<TypeInfo> categoryTypes;
    private CategoryAdapter categoryAdapter;
    private List<TypeInfo> info_list = new ArrayList<>();
    /**
     * Shared selected list, passed to both adapter constructors; the code changes it in place and
     * then notifies the adapters. New picks are inserted at index 0, so the newest appears first
     * in the strip.
     */
    List<TypeInfo> selecTypes = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_category_subject;
    }

    @Override
    protected void initVariable() {
        token = PreferenceUtils.getPrefString(this, "token", "");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        txt_select_num = (TextView) findViewById(R.id.txt_select_num);
        header_tv = (TextView) findViewById(R.id.header_tv);
        text_hint = (TextView) findViewById(R.id.text_hint);
        recyclerview_select = (RecyclerView) findViewById(R.id.recyclerview_select);
        recyclerview_category = (RecyclerView) findViewById(R.id.recyclerview_category);

    }

    /**
     * With zero selected, the hint replaces the strip; any other count shows the strip and hides
     * the hint.
     */
    private void setSelectNum(int num) {
        txt_select_num.setText("已选中   " + num);
        if (num == 0) {
            text_hint.setVisibility(View.VISIBLE);
            recyclerview_select.setVisibility(View.GONE);
        } else {
            text_hint.setVisibility(View.GONE);
            recyclerview_select.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void initListener() {
        findViewById(R.id.txt_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check also matters for the join below, because substring(0, -1) on an
                // empty string would throw.
                if (selecTypes != null && selecTypes.size() > 0) {
                    // ids joined with "|"
                    String subjectsId = "";
                    for (int i = 0; i < selecTypes.size(); i++) {
                        subjectsId += selecTypes.get(i).getId() + "|";
                    }
                    // Drops the trailing separator, e.g. ids 3 and 7 build "3|7|" and become
                    // "3|7".
                    subjectsId = subjectsId.substring(0, subjectsId.length() - 1);
                    updateSubjects(token, subjectsId);

                } else {
                    ToastUtil.showToast(CategoryActivity.this, "请选择专业");
                }
            }
        });
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyActivityManager.getAppManager().finishActivity(CategoryActivity.this);
            }
        });
        // Both adapters are created only after network data arrives, so these checks skip them on
        // the first call. initListener is called again once each adapter exists, which also
        // re-sets the confirm and back listeners.
        if (categoryAdapter != null) {
            categoryAdapter.setOnItemClickListener(new CategoryAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int pos, TypeInfo typeInfo, boolean isAdd) {
                    selectCategoryNotify(pos, typeInfo, isAdd);
                }
            });
        }
        if (selectCategoryAdapter != null) {
            selectCategoryAdapter.setDeleteOnItemClickListener(new SelectCategoryAdapter.OnDeleteItemClickListener() {
                @Override
                public void onDeleteItemClick(TypeInfo typeInfo) {
                    // Notifies removal at the matching index before deleting it from selecTypes,
                    // so the strip animates the right item.
                    for (int i = 0; i < selecTypes.size(); i++) {
                        if (selecTypes.get(i).getId().equals(typeInfo.getId())) {
                            selectCategoryAdapter.notifyItemRemoved(i);
                            selectCategoryAdapter.notifyItemRangeChanged(i, 10);
                            selecTypes.remove(i);
                            break;
                        }
                    }
                    // Clears the selection flag on the grid item found through getPosition(), then
                    // redraws that cell so it shows as unselected.
                    categoryTypes.get(typeInfo.getPosition()).setSelect(false);
                    if (categoryAdapter != null) {
                        categoryAdapter.notifyItemChanged(typeInfo.getPosition());
                    }
                    setSelectNum(selecTypes.size());
                }
            });
        }
    }

    /**
     * 设置选中数据
     */
    private void setSelectAdapter() {
        selectCategoryAdapter = new SelectCategoryAdapter(selecTypes);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerview_select.setLayoutManager(layoutManager);
        recyclerview_select.setAdapter(selectCategoryAdapter);
        setSelectNum(selecTypes.size());
    }

    /**
     * 选择某一项
     */
    private void selectCategoryNotify(int pos, TypeInfo typeInfo, boolean isAdd) {
        // Only additions are capped; a deselect still goes through when nine are already chosen.
        if (isAdd && selecTypes != null && selecTypes.size() >= 9) {
            ToastUtil.showToast(CategoryActivity.this, "最多可选9个专业");
        } else {
            // The strip adapter is missing when the profile had no saved subjects. The first pick
            // therefore creates it and re-runs initListener so its delete listener is attached.
            if (selectCategoryAdapter == null) {
                selecTypes.add(0, typeInfo);
                setSelectAdapter();
                initListener();
            } else {
                if (!isAdd) {
                    for (int i = 0; i < selecTypes.size(); i++) {
                        if (selecTypes.get(i).getId().equals(typeInfo.getId())) {
                            selectCategoryAdapter.notifyItemRemoved(i);
                            selecTypes.remove(i);
                            break;
                        }
                    }
                } else {
                    selecTypes.add(0, typeInfo);
                    // A list that was empty before this insert gets a full refresh rather than an
                    // insert animation.
                    if (selecTypes.size() == 1) {
                        selectCategoryAdapter.notifyDataSetChanged();
                    } else {
                        selectCategoryAdapter.notifyItemInserted(0);
                        selectCategoryAdapter.notifyItemRangeChanged(0, 10);
                        recyclerview_select.scrollToPosition(0);
                    }
                }
            }
            // categoryAdapter is non-null here, since this method is only reached from its item
            // click listener or a first pick that follows it.
            categoryAdapter.notifyItemChanged(pos);
            setSelectNum(selecTypes.size());
        }

    }

    @Override
    protected void setViewData() {
        header_tv.setText("选择您感兴趣的专业");
        setSelectNum(0);
    }

    @Override
    protected void loadData() {
        // Only the profile is requested here. All subjects are fetched from the profile's success
        // callback, so selecTypes is filled before CategoryAdapter is built, and a failed profile
        // request leaves the grid empty.
        getStudentProfile(token);
    }

    private void initViewData(List<TypeInfo> datas) {
        if (datas != null) {
            listPositios = new ArrayList<>();
            categoryTypes = new ArrayList<>();
            // Example: category A with children a1 and a2, then B with b1, gives categoryTypes [A,
            // a1, a2, B, b1] and listPositios [0, 3]. Both branches below add the current size.
            for (int i = 0; i < datas.size(); i++) {
                List<TypeInfo> tempTypes = datas.get(i).getChild();
                TypeInfo categoryType = new TypeInfo(datas.get(i).getId(), datas.get(i).getName());
                // Type -1 marks the synthetic header item built from the category's own id and
                // name.
                categoryType.setType(-1);
                if (categoryTypes.size() == 0) {
                    listPositios.add(0);
                } else {
                    int size = categoryTypes.size();
                    listPositios.add(size);
                }
                // Inserts the header at the front of the child list taken from the response, so
                // that list is modified in place before being appended.
                tempTypes.add(0, categoryType);
                categoryTypes.addAll(tempTypes);
            }
            GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Header positions fill all three columns of the grid; every other item takes
                    // one.
                    return listPositios.contains(position) ? 3 : 1;

                }
            });
            categoryAdapter = new CategoryAdapter(categoryTypes, this, selecTypes);
            recyclerview_category.setLayoutManager(gridLayoutManager);
            recyclerview_category.setAdapter(categoryAdapter);
            initListener();
        }
    }

    /**
     * 获取所有科目信息
     */
    private void getAllSubjects(String token) {
        // This callback gets the application context, unlike the other two requests, which pass
        // the activity.
        XHttpsClient.getInstance(this).doPost(HttpAction.getAllSubject(token), new MyRequestCallBack(getApplicationContext(), RequestType.ALL, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                TypeInfoResult mResult = (TypeInfoResult) obj;
                info_list = mResult.getData();
                initViewData(info_list);
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);

            }
        });
    }

    private void getStudentProfile(final String token) {
        XHttpsClient.getInstance(this).doPost(HttpAction.student_getProfile(token), new MyRequestCallBack(this, RequestType.STUDENT_PROFILE, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                StudentInfoResult mResult = (StudentInfoResult) obj;
                TypeInfo[] infos = mResult.getData().getInterestSubjects();
                if (infos != null && infos.length > 0) {
                    // Saved interests are appended in the order the server returns them, before
                    // any new picks are inserted at the front.
                    Collections.addAll(selecTypes, infos);
                }
                if (infos != null && infos.length > 0) {
                    // The strip adapter is created only when saved interests exist; otherwise the
                    // first grid pick creates it.
                    setSelectAdapter();
                }
                getAllSubjects(token);
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }

    private void updateSubjects(String token, String subjects) {
        XHttpsClient.getInstance(this).doPost(HttpAction.updateStuSubjectUrl(token, subjects), new MyRequestCallBack(this, RequestType.STUDENT_UPDATEROFILE, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ToastUtil.showToast(CategoryActivity.this, "保存成功");
                // Broadcasts the change on the default EventBus so subscribers to this event type
                // can react before this screen closes.
                EventBus.getDefault().post(new MyEventForUpdateStuCourse("update"));
                MyActivityManager.getAppManager().finishActivity(CategoryActivity.this);
            }

            @Override
            public void OnDataFail(String message) {
                super.OnDataFail(message);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Also removes this activity through the app's activity manager when it is destroyed by
        // other means, such as the system back action.
        MyActivityManager.getAppManager().finishActivity(this);
    }
}
