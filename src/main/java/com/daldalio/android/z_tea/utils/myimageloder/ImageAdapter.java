/*
 * Grid adapter that shows each image path through the shared Imageloder and toggles that path's
 * selection on tap. The selection lives in the static mSeletedImg list, so it outlives this
 * adapter and the screen. The adapter only reads and edits that list, then redraws the whole grid
 * with notifyDataSetChanged after each change. maxNum is checked only when adding, so a list that
 * already holds more entries is left as it is.
 */
package com.daldalio.android.z_tea.utils.myimageloder;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.daldalio.android.R;
import com.daldalio.android.z_tea.utils.myimageloder.utils.Imageloder;

import java.util.LinkedList;
import java.util.List;

/**
 * 选图页的图片网格: 点击图片选中或取消, 已选图片的完整路径存在 mSeletedImg
 */
public class ImageAdapter extends BaseAdapter {

    /** 已选图片 (含拍照所得), 选图页与上传页共用 */
    public static List<String> mSeletedImg = new LinkedList<String>();

    private final Context context;
    private final List<String> paths;
    private final int maxNum;

    /**
     * @param paths  图片的完整路径
     * @param maxNum mSeletedImg 最多的张数
     */
    public ImageAdapter(Context context, List<String> paths, int maxNum) {
        this.context = context;
        this.paths = paths;
        this.maxNum = maxNum;
    }

    @Override
    public int getCount() {
        return paths == null ? 0 : paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_choice_grid_item, parent, false);
        }
        final ImageView image = (ImageView) convertView.findViewById(R.id.photo_choice_image);
        ImageView check = (ImageView) convertView.findViewById(R.id.photo_choice_check);
        final String path = paths.get(position);
        // The thread count 3 and LIFO order take effect only if this is the first getInstance call
        // in the process.
        Imageloder.getInstance(3, Imageloder.Type.LIFO).loadIamge(path, image);
        boolean selected = mSeletedImg.contains(path);
        // Selected tiles get a translucent dark overlay. The filter is also cleared for unselected
        // tiles because convertView may still carry a previous row's state.
        image.setColorFilter(selected ? Color.parseColor("#77000000") : Color.TRANSPARENT);
        check.setVisibility(selected ? View.VISIBLE : View.GONE);
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSeletedImg.contains(path)) {
                    mSeletedImg.remove(path);
                } else if (mSeletedImg.size() >= maxNum) {
                    Toast.makeText(context, "最多选择" + maxNum + "张图片", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    mSeletedImg.add(path);
                }
                notifyDataSetChanged();
            }
        });
        return convertView;
    }
}
