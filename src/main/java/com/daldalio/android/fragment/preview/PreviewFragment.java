/*
 * Shows one page of a paged image preview, taking its page index, image URL and page count from
 * the argument bundle that the three-argument constructor fills and onCreate reads back.
 * onViewCreated picks either a Glide-loaded remote image or a bundled drawable, and on the final
 * page shows a button that calls moveMain on the hosting LoadingActivity.
 */
package com.daldalio.android.fragment.preview;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daldalio.android.R;
import com.daldalio.android.activity.LoadingActivity;

public class PreviewFragment extends Fragment {

    private int mParam1;

    /**
     * Fallback images, indexed by page position when no image URL is set.
     */
    private int[] ids = { R.drawable.preview_1, R.drawable.preview_2, R.drawable.preview_3};


    /**
     * Total page count; the page whose index equals size - 1 is the last one.
     */
    private int size;
    private String imageUrl;


    /**
     * Used when the system recreates the fragment; the fields are then filled in onCreate from the
     * saved arguments.
     */
    public PreviewFragment() {
    }


    @SuppressLint("ValidFragment")
    public PreviewFragment(int param1, String imageUrl, int size) {
        mParam1 = param1;
        this.imageUrl = imageUrl;
        this.size = size;
        // Kept as arguments too: a fragment the system recreates gets the no-argument
        // constructor, and onCreate reads them back.
        Bundle args = new Bundle();
        args.putInt("param1", param1);
        args.putString("imageUrl", imageUrl);
        args.putInt("size", size);
        setArguments(args);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getInt("param1");
            imageUrl = getArguments().getString("imageUrl");
            size = getArguments().getInt("size");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preview, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TextView button = (TextView) view.findViewById(R.id.go);
        ImageView imageView = (ImageView)view.findViewById(R.id.image);
        // only the last page shows the button
        if(mParam1 == size -1){
            button.setVisibility(View.VISIBLE);
        } else {
            button.setVisibility(View.GONE);
        }
        if (imageUrl != null && !imageUrl.equals("")) {
            Log.e("lzf_guide_image", mParam1+"");
            // Placeholder and error both show the same loading drawable, so a failed download
            // keeps that image on screen.
            Glide.with(this).load(imageUrl).placeholder(R.drawable.load).error(R.drawable.load).into(imageView);
        } else {
            // Example: with no URL, page index 1 shows the second bundled drawable.
            imageView.setImageResource(ids[mParam1]);
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the host to be a LoadingActivity.
                LoadingActivity loadingActivity = (LoadingActivity) getActivity();
                loadingActivity.moveMain();

            }
        });

    }

}
