/*
 * Shows the avatars of at most the first five FavourInfo entries in a RecyclerView, with the
 * bundled default image when an entry, its user or the user's avatar is missing or empty.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.bean.FavourInfo;

import java.util.List;

public class DynamicDetailRecyclerAdapter extends RecyclerView.Adapter<DynamicDetailRecyclerAdapter.MyViewHolder> {
    private Context context;
    private List<FavourInfo> list;

    public DynamicDetailRecyclerAdapter(Context context, List<FavourInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without a parent; each holder keeps its photo view for rebinding.
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.dynamic_photo, null));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Only the first five positions get an avatar set; getItemCount limits the list to them.
        if (position < 5) {
            if(list.get(position)!=null&& list.get(position).getUser()!=null&& list.get(position).getUser().getAvatar()!=null&& !list.get(position).getUser().getAvatar().equals("")){
                holder.photo.setImageURI(Uri.parse(list.get(position).getUser().getAvatar()));
            }else{
                holder.photo.setImageURI(Uri.parse("res://com.daldalio.android/" + R.drawable.morenpic));
            }
        }

    }

    @Override
    public int getItemCount() {
        // Caps the row count, so 8 entries show 5 avatars and 3 entries show 3.
        return Math.min(list.size(), 5);
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView photo;

        public MyViewHolder(View itemView) {
            super(itemView);
            photo = (SimpleDraweeView) itemView.findViewById(R.id.photo);
        }
    }
}
