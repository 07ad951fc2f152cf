/*
 * Drives a multi-type RecyclerView list. Each model reports its layout id through the shared type
 * factory, and that id is used as the view type. The factory then builds the holder for a view
 * inflated from that layout. Binding hands each model, its position, this adapter and a context to
 * the holder.
 */
package com.daldalio.android.z_tea.adapter.multi_first_pager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalio.android.z_tea.adapter.multi_first_pager.holder.FirstPagerBaseViewHolder;
import com.daldalio.android.z_tea.adapter.multi_first_pager.model.FirstPagerLayoutIdInterface;
import com.daldalio.android.z_tea.adapter.multi_first_pager.type.FirstPagerTypeFactory;
import com.daldalio.android.z_tea.adapter.multi_first_pager.type.FirstPagerTypeFactoryList;

import java.util.List;

public class FirstPagerMultiTypeAdapter extends RecyclerView.Adapter<FirstPagerBaseViewHolder> {
    private List<FirstPagerLayoutIdInterface> models;
    /**
     * Assigned only in onCreateViewHolder, so it is null until the first holder is created. A
     * holder is always created before it is bound, so binding sees it set.
     */
    private Context context;
    private FirstPagerTypeFactory typeFactory;

    public FirstPagerMultiTypeAdapter(List<FirstPagerLayoutIdInterface> models){
        // The list is held by reference, so a caller that changes it must notify the adapter.
        this.models = models;
        this.typeFactory = new FirstPagerTypeFactoryList();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the list shows no rows.
        if(null == models || models.size() == 0){
            return 0;
        }
        return models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The returned layout id is what later arrives in onCreateViewHolder as viewType.
        FirstPagerLayoutIdInterface viewTypeInterface = models.get(position);
        return viewTypeInterface.getLayoutId(typeFactory);
    }

    @Override
    public void onBindViewHolder(FirstPagerBaseViewHolder holder, int position) {
        holder.setViewsData(models.get(position),position,this,context);
    }

    @Override
    public FirstPagerBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // viewType is itself a layout id, so it is inflated directly. attachToRoot is false
        // because RecyclerView adds the view to the parent itself.
        View view = LayoutInflater.from(context).inflate(viewType,parent,false);
        return typeFactory.createViewHolder(viewType,view);
    }

}
