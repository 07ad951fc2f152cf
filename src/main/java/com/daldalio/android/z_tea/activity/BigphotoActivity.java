/*
 * Shows a list of image URLs full screen in a swipeable pager, starting at the position passed in
 * the intent and labelling the header as current over total. Swipe-back of the whole screen is
 * enabled only on the first image while the last photo scroll value received through the event bus
 * is zero. That check runs only when a page is selected.
 */
package com.daldalio.android.z_tea.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.jude.swipbackhelper.SwipeBackHelper;
import com.daldalio.android.R;
import com.daldalio.android.view.photoview.HackyViewPager;
import com.daldalio.android.view.photoview.ImageViewPagerAdapter;
import com.daldalio.android.z_tea.BaseActivity;
import com.daldalio.android.z_tea.eventbus.MyEventBusForPhotoScroX;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class BigphotoActivity extends BaseActivity {
    private ImageView back;
    private HackyViewPager pager;
    List<String> listurl = new ArrayList<String>();
    private TextView header_tv;
    private ImageViewPagerAdapter adapter;
    /**
     * Zero-based index from the intent extra "position", default 0, kept in step with the pager on
     * each page change.
     */
    private int postion = 0;
    /**
     * Last horizontal scroll value delivered by MyEventBusForPhotoScroX; zero, together with page
     * 0, allows swipe-back.
     */
    private float photoScroX;
    private String creattime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //判断当前版本在4.4及以上
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN //全屏沉浸
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);// 透明导航栏
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tea_activity_bigphoto;
    }

    @Override
    protected void initVariable() {
        postion = this.getIntent().getIntExtra("position", 0);
        listurl = this.getIntent().getStringArrayListExtra("listpic");
        creattime = this.getIntent().getStringExtra("creattime");
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        back = (ImageView) this.findViewById(R.id.back);
        pager = (HackyViewPager) this.findViewById(R.id.pager);
        header_tv=(TextView)this.findViewById(R.id.header_tv);
    }

    @Override
    protected void initListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                comeBack(BigphotoActivity.this);
            }
        });
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                postion=position;
                // Shown one-based: position 2 in a 5-image list reads 3/5.
                header_tv.setText(postion + 1 + "/" + listurl.size());
                if (position == 0 && photoScroX == 0){
                    SwipeBackHelper.getCurrentPage(BigphotoActivity.this).setSwipeBackEnable(true);
                } else {
                    SwipeBackHelper.getCurrentPage(BigphotoActivity.this).setSwipeBackEnable(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    protected void setViewData() {
        // The header is set here from the intent's position so the starting image is labelled
        // before any page change, and setCurrentItem then moves the pager to that same index.
        header_tv.setText(postion+1 + "/"+listurl.size());
        adapter = new ImageViewPagerAdapter(getSupportFragmentManager(), listurl);
        pager.setAdapter(adapter);
        pager.setCurrentItem(postion);
    }

    @Override
    protected void loadData() {

    }

    @Subscribe
    public void onEventMainThread(MyEventBusForPhotoScroX event) {
        // Only records the value; swipe-back is updated on the next onPageSelected, not here.
        photoScroX = event.getScrolx();
    }

}
