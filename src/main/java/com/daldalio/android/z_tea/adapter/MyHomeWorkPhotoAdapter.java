/*
 * Shows a teacher's homework photos and can end the list with an add-photo tile. Each photo cell
 * has a delete button and a set-as-cover button; taps go through MyOnclick, which calls delemedia
 * or updateBg with the photo's id and the token read at construction. Neither request changes the
 * adapter's own list. On success both post MyEventBusForWorkHomePhoto and MyEventBusForZoneBanners
 * update events for subscribers, so any redraw is driven from outside the adapter.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.eventbus.MyEventBusForWorkHomePhoto;
import com.daldalio.android.z_tea.eventbus.MyEventBusForZoneBanners;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MyHomeWorkPhotoAdapter extends BaseAdapter {
    LayoutInflater mInflater;
    /**
     * Adapter-owned copy of the caller's media, plus one trailing empty MediaInfo when isAdd is
     * true, so getCount includes the add tile.
     */
    List<MediaInfo> listMedias = new ArrayList<MediaInfo>();
    Context mContext;
    boolean isAdd; //是否在末尾显示添加图片的入口
    private final String token;

    public MyHomeWorkPhotoAdapter(Context context, List<MediaInfo> listMedias, boolean isAdd) {
        mContext = context;
        // 复制一份列表，不直接引用传入的列表
        for (int i = 0; i < listMedias.size(); i++) {
            this.listMedias.add(listMedias.get(i));
        }
        this.isAdd = isAdd;
        if (isAdd) {
            // The placeholder carries no url or id; getView recognises it only by being last while
            // isAdd is set. Example: 3 photos with isAdd give 4 rows, and row 3 is the add tile.
            this.listMedias.add(new MediaInfo());
        }
        token = PreferenceUtils.getPrefString(mContext, "token", "");
        mInflater= LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return listMedias.size();
    }

    @Override
    public Object getItem(int position) {
        return listMedias.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.tea_myhomework_item, null);
            holder.ima_pic = (ImageView) convertView
                    .findViewById(R.id.ima_item_image);
            holder.txt_delete = (TextView) convertView
                    .findViewById(R.id.txt_delete);
            holder.txt_set_bg = (TextView) convertView
                    .findViewById(R.id.txt_set_bg);
            holder.rela_add_pic = (RelativeLayout) convertView
                    .findViewById(R.id.rela_add_pic);
            holder.rela_pic = (RelativeLayout) convertView
                    .findViewById(R.id.rela_pic);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Both layouts are toggled explicitly in each branch, because rows are recycled between
        // photo positions and the add-tile position.
        if (isAdd && (position == listMedias.size() - 1)) {  //加号的最后一张图片
            holder.rela_add_pic.setVisibility(View.VISIBLE);
            holder.rela_pic.setVisibility(View.GONE);
        } else {
            holder.rela_add_pic.setVisibility(View.GONE);
            holder.rela_pic.setVisibility(View.VISIBLE);

            // Background "1" marks the current cover, whose label then reads as already set on a
            // dark translucent fill; any other value offers to set the cover on a light
            // translucent fill. Alpha 130 of 255 is about 51% opacity.
            if (listMedias.get(position).getBackground() != null &&
                    listMedias.get(position).getBackground().equals("1")) {  //1：已设置封面
                holder.txt_set_bg.setText("已设为封面");
                holder.txt_set_bg.setBackgroundColor(Color.argb(130, 40, 40, 40));
            } else {
                holder.txt_set_bg.setText("设为封面");
                holder.txt_set_bg.setBackgroundColor(Color.argb(130, 255, 255, 255));
            }
            // Glide loads the image resized to 150×150 pixels and shows the default drawable until
            // it arrives.
            Glide.with(mContext).load(listMedias.get(position).getMediaUrl())
                    .placeholder(R.drawable.photolistdefault)
                    .override(150,150)
                    .into(holder.ima_pic);
        }
        // Listeners are rebuilt on each bind so they hold the current position; they are attached
        // on the add-tile row as well.
        holder.txt_delete.setOnClickListener(new MyOnclick(position));
        holder.txt_set_bg.setOnClickListener(new MyOnclick(position));
        return convertView;
    }

    /**
     * One listener class serves both buttons, choosing the action by the clicked view's id; the
     * position fixed at bind time selects the media whose id is sent.
     */
    private class MyOnclick implements View.OnClickListener {
        int pos;

        public MyOnclick(int pos) {
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.txt_delete:
                    delemedia(token, listMedias.get(pos).getId());
                    break;
                case R.id.txt_set_bg:
                    updateBg(token, listMedias.get(pos).getId());
                    break;
            }
        }
    }

    public class ViewHolder {
        TextView txt_delete;
        TextView txt_set_bg;
        ImageView ima_pic;
        RelativeLayout rela_add_pic, rela_pic;
    }

    /**
     * Posts a removal for the given media id; on success both update events are posted, on failure
     * only the base callback runs.
     */
    private void delemedia(String token, String id) {
        XHttpsClient.getInstance(mContext).doPost(
                HttpAction.timelineremoveMedia(token, id),
                new MyRequestCallBack(mContext, RequestType.REMOVEMEDIA, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        EventBus.getDefault().post(new MyEventBusForWorkHomePhoto("update"));
                        EventBus.getDefault().post(new MyEventBusForZoneBanners("update"));
                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });
    }

    // 设置封面接口
    private void updateBg(String token, String mediaId) {
        // On success a short toast confirms the change, followed by the same two update events
        // that deletion posts.
        XHttpsClient.getInstance(mContext).doPost(
                HttpAction.updateBg(token, mediaId),
                new MyRequestCallBack(mContext, RequestType.UPDATE_BACKGROUND, false) {
                    @Override
                    public void OnDataSuccess(Object obj) {
                        super.OnDataSuccess(obj);
                        Toast.makeText(mContext, "已设置封面", Toast.LENGTH_SHORT).show();
                        EventBus.getDefault().post(new MyEventBusForWorkHomePhoto("update"));
                        EventBus.getDefault().post(new MyEventBusForZoneBanners("update"));
                    }

                    @Override
                    public void OnDataFail(String string) {
                        super.OnDataFail(string);
                    }
                });
    }
}
