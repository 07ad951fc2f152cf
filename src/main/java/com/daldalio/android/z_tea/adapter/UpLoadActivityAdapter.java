/*
 * Shows a list of image paths as thumbnails, each with a delete control. Tapping a thumbnail opens
 * CheckBigPhotoActivity with the tapped index, the fromWhere string and the full path list.
 * Tapping delete leaves the list unchanged and sends the path in a Message to the Handler given at
 * construction, leaving any removal to the code that handles it.
 */
package com.daldalio.android.z_tea.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.activity.CheckBigPhotoActivity;
import com.daldalio.android.z_tea.utils.myimageloder.utils.Imageloder;

import java.util.ArrayList;
import java.util.List;

/***
 * 上传图片列表 adapter
 */
public class UpLoadActivityAdapter extends BaseAdapter {
    /**
     * Rows come straight from this list, and it is also passed whole to the photo viewer, so it
     * must really be an ArrayList for the cast in MyOclick.
     */
    List<String>listPath;
    Context mContext;
    Handler mHanlder;
    String fromWhere;

    public UpLoadActivityAdapter(List<String> listPath, Context mContext, Handler mHanlder,String formWhere) {
        this.listPath = listPath;
        this.mContext = mContext;
        this.mHanlder = mHanlder;
        this.fromWhere=formWhere;
        inflater=LayoutInflater.from(mContext);
    }
    LayoutInflater inflater;
    @Override
    public int getCount() {
        return listPath.size();
    }

    @Override
    public Object getItem(int i) {
        return listPath.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = inflater.inflate(R.layout.tea_uploadactivity_item,null);
            holder.ima_pic=(ImageView)view.findViewById(R.id.ima_pic);
            holder.linear_delete=(LinearLayout) view.findViewById(R.id.linear_delete);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //加载图片
        Imageloder.getInstance(3, Imageloder.Type.LIFO).loadIamge(listPath.get(i),holder.ima_pic);
        // New listeners on each bind capture the current index, so a recycled view acts on the row
        // it now shows.
        holder.linear_delete.setOnClickListener(new MyOclick(i));
        holder.ima_pic.setOnClickListener(new MyOclick(i));
        return view;
    }

    public class ViewHolder{
        ImageView ima_pic;
        LinearLayout linear_delete;
    }
    private class MyOclick implements View.OnClickListener{
        private int pos;
        public MyOclick(int pos) {
            this.pos=pos;
        }

        @Override
        public void onClick(View view) {
            // One listener class serves both views and chooses its action by the clicked view's
            // id.
            switch (view.getId()){
                case R.id.ima_pic:
                    //查看大图
                    Intent intent=new Intent(mContext, CheckBigPhotoActivity.class);
                    intent.putExtra("num",pos);
                    intent.putExtra("fromWhere",fromWhere);
                    intent.putStringArrayListExtra("listPath", (ArrayList<String>) listPath);
                    mContext.startActivity(intent);
                    break;
                case R.id.linear_delete:
                    //删除条目
                    Message msg=Message.obtain();
                    msg.what= 0;
                    msg.obj=listPath.get(pos);
                    mHanlder.sendMessage(msg);
                    break;
            }
        }
    }
}
