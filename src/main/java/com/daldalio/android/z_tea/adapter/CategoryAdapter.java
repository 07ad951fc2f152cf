/*
 * Shows category chips under title rows, marks the chips the caller preselected, and lets the user
 * toggle chips, reporting each toggle through OnItemClickListener. Items of type -1 are titles
 * using item_category; all others are chips. Preselected types are matched by id while rows are
 * bound. The views found in initViews are held in shared fields that setUI writes right after.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.bean.TypeInfo;
import com.daldalio.android.z_tea.utils.RecycleViewHolder;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class CategoryAdapter extends BaseRecycleAdapter{
    /**
     * Set by initViews and read at once by setUI in the same bind; they point only at the row
     * currently being bound.
     */
    TextView txt_title;
    TextView txt_category;
    private List<TypeInfo> lists;
    Context mContext;
    private List<TypeInfo> selectTypes;
    private int haveSelectNum;

    public CategoryAdapter(List datas,Context mContext,List<TypeInfo> selectTypes) {
        super(datas);
        // The same list backs the base class's item count, so both see the same items.
        this.lists=datas;
        this.selectTypes=selectTypes;
        this.mContext=mContext;
        // Each preselected id goes into unmatchedSelect. A null list leaves haveSelectNum at 0, so
        // no matching happens during binding.
        if(selectTypes!=null){
            haveSelectNum=selectTypes.size();
            for(TypeInfo type:selectTypes){
                unmatchedSelect.add(type.getId());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return lists.get(position).getType();
    }

    @Override
    protected void initViews(RecycleViewHolder holder) {
        txt_title = (TextView) holder.getView(R.id.txt_title);
        txt_category = (TextView) holder.getView(R.id.txt_category);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == -1 ? R.layout.item_category : R.layout.item_catefory_textview;
    }
    /**
     * forNum counts preselected ids already matched; once it reaches haveSelectNum, binding skips
     * the id search. Removing an id from unmatchedSelect counts it only once even if its row is
     * bound again. For example, with 3 preselected ids, matching stops after the rows for those 3
     * ids have been bound.
     */
    private int forNum=0;
    private final Set<String> unmatchedSelect=new HashSet<>();
    @Override
    protected void setUI(final int position) {
        if (lists.get(position).getType()==-1) {
            txt_title.setText(lists.get(position).getName());
        }else {
            // Stores the adapter position in the item, and below in the matching preselected
            // entry, so callers can map a selection back to its row.
            lists.get(position).setPosition(position);
            txt_category.setText(lists.get(position).getName());
            final TypeInfo info=lists.get(position);
            if(forNum<haveSelectNum){
                if(selectTypes!=null&&selectTypes.size()>=1){
                    for(int i=0;i<selectTypes.size();i++){
                        if(info.getId().equals(selectTypes.get(i).getId())){
                            if(unmatchedSelect.remove(info.getId())){
                                forNum++;
                            }
                            selectTypes.get(i).setPosition(position);
                            info.setSelect(true);
                        }
                    }
                }
            }
            if(info.isSelect()){
                txt_category.setTextColor(mContext.getResources().getColor(R.color.yell2));
                txt_category.setBackgroundResource(R.drawable.shape_white_yellow_line);
            }else {
                txt_category.setBackgroundResource(R.drawable.shape_course_type);
                txt_category.setTextColor(mContext.getResources().getColor(R.color.gray4));
            }
            txt_category.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the item's select flag and passes the new state to the listener;
                    // with no listener set, nothing changes. The chip's colours are not redrawn
                    // here, only at its next bind.
                    if(mOnItemClickListener!=null){
                        boolean selectType=false;
                        TypeInfo typeInfo = lists.get(position);
                        if(!typeInfo.isSelect()){
                            typeInfo.setSelect(true);
                            selectType=true;
                        }else {
                            typeInfo.setSelect(false);
                            selectType=false;
                        }
                        mOnItemClickListener.onItemClick(position,typeInfo,selectType);
                    }

                }
            });
        }

    }


    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    private OnItemClickListener mOnItemClickListener;//声明自定义的接口

    //定义一个回调接口
    public interface OnItemClickListener{
        void onItemClick(int position,TypeInfo info,boolean select);
    }
}
