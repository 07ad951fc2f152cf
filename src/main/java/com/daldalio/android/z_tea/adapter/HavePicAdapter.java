/*
 * Shows uploaded pictures, each with a delete control, and asks the server to remove a picture
 * when its control is tapped. listUrls and listId are parallel lists: the URL at an index is
 * displayed, and the id at the same index is sent for removal. On success the adapter leaves its
 * own lists untouched. It sends a message with what=1 and the position to the caller's Handler,
 * which must update the data and refresh the adapter.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;

import java.util.List;

public class HavePicAdapter extends BaseAdapter {
    List<String> listUrls;
    List<String> listId;
    LayoutInflater inflater;
    Context mContext;
    /**
     * Read from preferences once, when the adapter is built, so a token stored later is not seen
     * by this instance.
     */
    private final String token;
    Handler mHanlder;
    public HavePicAdapter(List<String> listUrls, List<String> listId, Context mContext, Handler mHanlder){
        token = PreferenceUtils.getPrefString(mContext, "token", "");
        this.listUrls = listUrls;
        this.listId = listId;
        this.mContext = mContext;
        this.mHanlder = mHanlder;
        inflater = LayoutInflater.from(mContext);
    }
    @Override
    public int getCount() {
        // The count comes from listUrls only. listId must have at least as many entries, or the id
        // lookup on a delete tap fails.
        return listUrls.size();
    }

    @Override
    public Object getItem(int pos) {
        return listUrls.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        return pos;
    }

    @Override
    public View getView(final int pos, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null){
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.tea_uploadactivity_item,null);
            holder.ima_pic = (ImageView)view.findViewById(R.id.ima_pic);
            holder.linear_delete = (LinearLayout)view.findViewById(R.id.linear_delete);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }

        // The listener is replaced on every bind because a recycled row may now stand for a
        // different position.
        holder.linear_delete.setOnClickListener(new MyOclick(pos));
        //加载图片
        Glide.with(mContext).load(listUrls.get(pos)).fitCenter().override(200,200).into(holder.ima_pic);
        return view;
    }
    public class ViewHolder{
        ImageView ima_pic;
        LinearLayout linear_delete;
    }
    private void delemedia(String token,String mediaId,int pos) {
        XHttpsClient xHttpsClient = XHttpsClient.getInstance(mContext);
        // Removal is reported to the handler only on success; a failure goes no further than the
        // base callback.
        xHttpsClient.doPost(HttpAction.timelineremoveMedia(token,mediaId) ,new MyRequestCallBack(mContext, RequestType.REMOVEMEDIA, true) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                // Message.obtain takes a message from the pool; obj carries the boxed position so
                // the handler knows which entry to drop.
                Message msg = Message.obtain();
                msg.what = 1;
                msg.obj = pos;
                mHanlder.sendMessage(msg);

            }
            @Override
            public void OnDataFail(String string) {
                super.OnDataFail(string);
            }
        });
    }
    private class MyOclick implements View.OnClickListener{
        private int pos;
        public MyOclick(int mPosition){
            pos = mPosition;
        }
        @Override
        public void onClick(View view) {
            switch (view.getId()){


                case R.id.linear_delete:
                    delemedia(token,listId.get(pos),pos);
                    break;
                default:
                    break;
            }
        }
    }


}
