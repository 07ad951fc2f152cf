package com.daldalio.android.z_tea.adapter.multi_art_type;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.daldalio.android.z_tea.adapter.multi_art_type.holder.BaseViewHolder;
import com.daldalio.android.z_tea.adapter.multi_art_type.model.LayoutIdInterface;
import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactory;
import com.daldalio.android.z_tea.adapter.multi_art_type.type.TypeFactoryForList;

import java.util.List;

/**
 * Multi-type list of the art park search and the complex search tabs. The callers keep the list
 * they passed in and change it in place before notifyDataSetChanged.
 */
public class MultiTypeArtSearchAdapter extends RecyclerView.Adapter<BaseViewHolder> {
    private List<LayoutIdInterface> models;
    private TypeFactory typeFactory;
    private Context context;

    public MultiTypeArtSearchAdapter(List<LayoutIdInterface> models) {
        this.models = models;
        this.typeFactory = new TypeFactoryForList();
    }

    @Override
    public int getItemCount() {
        return models == null ? 0 : models.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the row's layout resource id.
        return models.get(position).getLayoutId(typeFactory);
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        context = parent.getContext();
        // Inflated against the parent so the row keeps its root layout_ sizes.
        View view = LayoutInflater.from(context).inflate(viewType, parent, false);
        return typeFactory.createViewHolder(viewType, view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.setViewsData(models.get(position), position, this, context);
    }
}
