/*
 * Shows chosen categories as RecyclerView rows, each with its TypeInfo name and a delete control
 * whose tap is reported to an optional OnDeleteItemClickListener. initViews stores the holder's
 * two TextViews in adapter fields that setUI then fills, so setUI for a position must follow
 * initViews for the same holder.
 */
package com.daldalio.android.z_tea.adapter;

import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.z_tea.utils.RecycleViewHolder;

import java.util.List;

public class SelectCategoryAdapter extends BaseRecycleAdapter {
    private List<TypeInfo> datas;
    /**
     * These are adapter-wide fields, not per-holder, so they always point at the views from the
     * latest initViews call.
     */
    TextView txt_subject_name,txt_delete;
    private OnDeleteItemClickListener mOnDeleteItemClickListener;
    public SelectCategoryAdapter(List<TypeInfo> datas) {
        super(datas);
        this.datas = datas;
    }


    @Override
    protected void initViews(RecycleViewHolder holder) {
         txt_subject_name=(TextView)holder.getView(R.id.txt_subject_name);
        txt_delete=(TextView)holder.getView(R.id.txt_delete);
    }

    @Override
    protected int getLayoutId(int ViewType) {
        return R.layout.item_select_category;
    }

    @Override
    protected void setUI(int position) {
        txt_subject_name.setText( datas.get(position).getName());
        txt_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered a tap on delete does nothing.
                if (mOnDeleteItemClickListener!=null){
                    //数据有效时回调删除，否则刷新列表
                    if(datas!=null&&datas.size()>position) {
                        TypeInfo info = datas.get(position);
                        mOnDeleteItemClickListener.onDeleteItemClick(info);
                    }else{
                        notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; passing null turns delete taps off.
     */
    public void setDeleteOnItemClickListener(OnDeleteItemClickListener mOnDeleteItemClickListener) {
        this.mOnDeleteItemClickListener = mOnDeleteItemClickListener;
    }

    public interface OnDeleteItemClickListener {
        void onDeleteItemClick(TypeInfo info);
    }
}
