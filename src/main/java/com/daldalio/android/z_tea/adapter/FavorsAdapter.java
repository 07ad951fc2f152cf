/*
 * Binds FavourInfo entries to rows that show the user behind each entry: display name, avatar and
 * teacher badge, with txt_fgx visible on the first row only. getView reuses the FamilyHolder
 * cached in each row's tag and reads everything from the entry's UserInfo. A missing user is
 * treated like one with empty fields.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.bean.FavourInfo;
import com.daldalio.android.bean.UserInfo;

import java.util.List;

public class FavorsAdapter extends BaseAdapter {
    Context mContext;
    List<FavourInfo> listFavours;
    /**
     * Holds the holder of the row being bound. It is reset and reassigned on each getView call, so
     * it carries nothing between calls.
     */
    FamilyHolder holder;
    public FavorsAdapter(Context mContext, List<FavourInfo> listFavours){
        this.mContext = mContext;
        this.listFavours = listFavours;
    }
    @Override
    public int getCount() {
        return listFavours.size();
    }

    @Override
    public Object getItem(int position) {
        return listFavours.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int pos, View view, ViewGroup parent) {
        holder = null;
        if(view == null){
            holder = new FamilyHolder();
            view = LayoutInflater.from(mContext).inflate(R.layout.favors_item,null);
            holder.ima_photo = (SimpleDraweeView)view.findViewById(R.id.ima_photo);
            holder.txt_name = (TextView)view.findViewById(R.id.txt_name);
            holder.txt_fgx = (TextView)view.findViewById(R.id.txt_fgx);
            holder.txt_identity = (TextView)view.findViewById(R.id.txt_identity);
            view.setTag(holder);
        }else{
            holder = (FamilyHolder)view.getTag();
        }
        if(holder!=null){
            // getUser may return null, and every check below guards against it; such an entry gets
            // a blank name, the default picture and no badge.
            UserInfo userInfo = listFavours.get(pos).getUser();
            if(userInfo !=null && userInfo.getName()!=null && !userInfo.getName().equals("")){
                holder.txt_name.setText(userInfo.getName());
            }else if(userInfo!=null && userInfo.getNick()!=null && !userInfo.getNick().equals("")){
                holder.txt_name.setText(userInfo.getNick());
            }else if(userInfo!=null && userInfo.getMobile()!=null && !userInfo.getMobile().equals("")){
                // With no name or nick, the mobile number is masked. For "13812345678",
                // substring(0,3) gives "138" and substring(7,11) gives "5678", shown as
                // "138***5678". The number needs at least 11 characters.
                holder.txt_name.setText(userInfo.getMobile().substring(0,3) + "***" + userInfo.getMobile().substring(7,11));
            }else{
                holder.txt_name.setText("");
            }

            if(userInfo!=null && userInfo.getAvatar()!=null && !userInfo.getAvatar().equals("")){
                holder.ima_photo.setImageURI(Uri.parse(userInfo.getAvatar()));
            }else{
                // Clears any image left from a recycled row before the morenpic drawable is set as
                // the background.
                holder.ima_photo.setImageURI((Uri) null);
                holder.ima_photo.setBackgroundResource(R.drawable.morenpic);
            }
            if(userInfo!=null && "1".equals(userInfo.getType())){
                holder.txt_identity.setVisibility(View.VISIBLE);
            }else{
                holder.txt_identity.setVisibility(View.GONE);
            }
            // txt_fgx is visible only at position 0 and hidden explicitly elsewhere, so recycled
            // rows are reset.
            if(pos == 0){
                holder.txt_fgx.setVisibility(View.VISIBLE);
            }else{
                holder.txt_fgx.setVisibility(View.GONE);
            }
        }
        return view;
    }
    public class FamilyHolder{
        TextView txt_name;
        SimpleDraweeView ima_photo;
        TextView txt_fgx;
        TextView txt_identity;
    }
}
