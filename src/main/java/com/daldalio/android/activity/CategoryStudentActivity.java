/*
 * Shows a two-pane category picker: a list of top-level categories and a four-column grid of the
 * selected category's children. The data comes from MyApp's cached list when it is non-empty,
 * otherwise from a getAllSubject request. The "from" extra decides what a grid tap does. "add" and
 * "11" return the child's name and id as the result and close the screen, "22" opens
 * NearByNewActivity for that subject, and any other value does nothing. The "type" extra picks the
 * category highlighted at start.
 */
package com.daldalio.android.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.adapter.CategoryListAdapter;
import com.daldalio.android.adapter.CategoryRecyclerAdapter;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.bean.TypeInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.cycleview.RecyclerItemClickListener;
import com.daldalio.android.z_tea.activity.OpenDwonCourseActivity;

import java.util.ArrayList;
import java.util.List;

public class CategoryStudentActivity extends HeaderActivity {

    private ListView list;
    private RecyclerView recyclerView;
    private CategoryListAdapter adapter_list;
    private CategoryRecyclerAdapter adapter_recycler;
    private String from = null;
    private List<TypeInfo> info_list = new ArrayList<TypeInfo>();
    private List<TypeInfo> info_recycler = new ArrayList<TypeInfo>();
    private RecyclerView.LayoutManager manager;
    /**
     * Index into info_list of the category shown at start, read from the int extra "type", which
     * defaults to 0.
     */
    private int defposition;
    /**
     * When non-null, a synthetic first category is added whose children are MyApp's type info.
     */
    private String hasCourse = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = getLayoutInflater().inflate(R.layout.activity_category_student, null);
        parentView.addView(view);
        list = (ListView) view.findViewById(R.id.list);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        init();
    }

    private void init() {
        setTitleTv(getString(R.string.fenlei_leibiao));
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(CategoryStudentActivity.this);
            }
        });
        if (getIntent().getExtras() != null) {
            from = getIntent().getExtras().getString("from");
            hasCourse = getIntent().getStringExtra("hasCourse");
            defposition = getIntent().getIntExtra("type", 0);
        }
        if (MyApp.getInstance().getData() != null && MyApp.getInstance().getData().size() != 0) {
            info_list = MyApp.getInstance().getData();
            // A leading entry that already carries the selected label is removed before the
            // optional one is added, so only one such entry ends up at the front.
            if (info_list.get(0).getName() != null) {
                if (info_list.get(0).getName().equals("已选择")) {
                    info_list.remove(0);
                }
            }

            // Adding it shifts the real categories down by one, and defposition counts it too:
            // with hasCourse set, type 0 shows the selected entry and type 1 shows the first real
            // category.
            if (hasCourse != null) {
                TypeInfo info = new TypeInfo("", "已选择", "");
                info.setChild(MyApp.getInstance().getTypeInfo());
                info_list.add(0, info);
            }
            initViewData();
        } else {
            // This path builds the list from the response alone, without the selected entry.
            String token = PreferenceUtils.getPrefString(this, "token", "");
            getData(token);
        }
    }

    /**
     * Builds both adapters, with the grid showing the children of defposition. If info_list is
     * empty, info_recycler keeps its prior value, which is initially an empty list.
     */
    private void initViewData() {
        adapter_list = new CategoryListAdapter(this, info_list);
        manager = new GridLayoutManager(this, 4);
        list.setAdapter(adapter_list);
        if (info_list != null && info_list.size() > 0) {
            info_recycler = info_list.get(defposition).getChild();
        }
        adapter_recycler = new CategoryRecyclerAdapter(this, info_recycler);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter_recycler);
        adapter_recycler.notifyDataSetChanged();
        adapter_list.setDefSelect(defposition);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // A category with a null child list shows a notice and leaves the highlight and
                // the grid unchanged; a non-null but empty list clears the grid.
                if (info_list.get(position).getChild() != null) {
                    // info_recycler is reassigned so that the grid click handler below resolves
                    // positions against the list now shown.
                    info_recycler = info_list.get(position).getChild();
                    adapter_recycler = new CategoryRecyclerAdapter(
                            CategoryStudentActivity.this, info_recycler);
                    recyclerView.setLayoutManager(manager);
                    recyclerView.setAdapter(adapter_recycler);
                    adapter_list.setDefSelect(position);
                    adapter_recycler.notifyDataSetChanged();
                } else {
                    Toast.makeText(CategoryStudentActivity.this, "尚未开设课程,敬请期待", Toast.LENGTH_SHORT).show();
                }
            }
        });

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(
                this, new RecyclerItemClickListener.OnItemClickListener() {

            @Override
            public void onItemClick(View view, int position) {
                if ("add".equals(from)) {// 来自开课
                    Intent it = new Intent(CategoryStudentActivity.this,
                            OpenDwonCourseActivity.class);
                    it.putExtra("str1", info_recycler.get(position).getName());
                    it.putExtra("str2", info_recycler.get(position).getId());
                    // The caller reads the name from "str1" and the id
                    // from "str2", and the named class is not started.
                    setResult(RESULT_OK, it);
                    comeBack(CategoryStudentActivity.this);
                } else if ("22".equals(from)) {
                    Intent it = new Intent(CategoryStudentActivity.this,
                            NearByNewActivity.class);
                    it.putExtra("type", "3");
                    it.putExtra("subjectid",
                            info_recycler.get(position).getId());
                    it.putExtra("subjectname", info_recycler
                            .get(position).getName());
                    startActivity(it);
                } else if ("11".equals(from)) {// 来自我的学科
                    Intent it = new Intent(CategoryStudentActivity.this,
                            StudentSubActivity.class);
                    it.putExtra("str1", info_recycler.get(position).getName());
                    it.putExtra("str2", info_recycler.get(position).getId());
                    setResult(RESULT_OK, it);
                    comeBack(CategoryStudentActivity.this);
                }
            }
        }));
    }

    private void getData(String token) {
        XHttpsClient.getInstance(this).doPost(HttpAction.getAllSubject(token),
                new MyRequestCallBack(getApplicationContext(), RequestType.ALL, true) {

                    // On success the fetched list replaces info_list and the views are built from
                    // it; on failure only the base callback runs and both panes stay empty.
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        TypeInfoResult mResult = (TypeInfoResult) obj;
                        info_list = mResult.getData();
                        initViewData();
                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }

                });
    }

}
