/*
 * Hosts a two-page ViewPager of a student's course reviews: page 0 is CourseFmStuDNoComment and
 * page 1 is CourseFmStuDHaveComment. Two tappable headers, linear_no_comment for page 0 and
 * linear_now for page 1, are kept in step with the pager. The pages are built only after the tab
 * bar has a measured height, which both pages receive as tabsHei. Taps and swipes both reset the
 * headers to gray through setTabs, then highlight the selected one. Creating the view also clears
 * the "homework" and "videoid" preferences.
 */
package com.daldalio.android.fragment.course;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daldalio.android.R;
import com.daldalio.android.adapter.ViewPagerAdapter;
import com.daldalio.android.util.PreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class CourseFmStuD extends Fragment implements View.OnClickListener{

	 private LinearLayout linear_tabs;
	 ViewPager pager;
	 private static final String ARG_POSITION = "position";
	 TextView txt_now,txt_no_comment;
	 ImageView ima_now,ima_no_comment;
	 LinearLayout linear_no_comment,linear_now;
	 /**
	  * Stores the position in the arguments; this class never reads it back.
	  */
	 public static CourseFmStuD  newInstance(int position) {
	        CourseFmStuD  f = new CourseFmStuD();
	        Bundle b = new Bundle();
	        b.putInt(ARG_POSITION, position);
	        f.setArguments(b);
	        return f;
	 }
	   @Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.coursefmd_fm, container, false);
	        linear_tabs=(LinearLayout)view.findViewById(R.id.tabs);
	        pager=(ViewPager)view.findViewById(R.id.pager);
	        txt_now=(TextView)view.findViewById(R.id.txt_now);
	        txt_no_comment=(TextView)view.findViewById(R.id.txt_no_comment);
	        ima_now=(ImageView)view.findViewById(R.id.ima_now);
	        ima_no_comment=(ImageView)view.findViewById(R.id.ima_no_comment);
	        linear_no_comment=(LinearLayout)view.findViewById(R.id.linear_no_comment);
	        linear_now=(LinearLayout)view.findViewById(R.id.linear_now);
	        gettabsHei();
	        PreferenceUtils.setPrefString(getActivity(), "homework", "");
	    	PreferenceUtils.setPrefString(getActivity(), "videoid", "");
	        linear_no_comment.setOnClickListener(this);
	        linear_now.setOnClickListener(this);
	        return view;
	    }
	    /**
	     * Added to the measured tab-bar height before it is handed to the pages; it stays 0 unless
	     * set from outside. For example, 0 plus a measured 120 gives tabsHei 120.
	     */
	    public int titleHie=0;
	    // 等标签栏测量出高度后再添加子页面
	    private void gettabsHei(){
	    	ViewTreeObserver vto = linear_tabs.getViewTreeObserver();
	    	vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
	    			
	    			@Override
	    			public boolean onPreDraw() {
	    				int height = linear_tabs.getMeasuredHeight();
	    				int width = linear_tabs.getMeasuredWidth();
	    				// onPreDraw runs before each frame. A zero height means layout has not
	    				// finished, so it waits for a later pass. Once it gets a non-zero height,
	    				// the listener removes itself so the pages are built only once, and
	    				// returning true lets drawing go on.
	    				if (height != 0) {
	    					Log.e("lzf_radio", width + "   " + height);
	    					addFragment(height);
	    					linear_tabs.getViewTreeObserver().removeOnPreDrawListener(this);
	    				}
	    				return true;
	    			}
	    		});
	    }
	   private void addFragment(int hei){
		   // The pages are nested under getChildFragmentManager, so they belong to this fragment
		   // rather than to the activity.
		   List<Fragment> fragmentsList = new ArrayList<Fragment>();
		   CourseFmStuDNoComment  fragment1 = new CourseFmStuDNoComment();
	       CourseFmStuDHaveComment fragment2  = new CourseFmStuDHaveComment();
	       fragment1.tabsHei=titleHie+hei;
	       fragment2.tabsHei=titleHie+hei;
	       fragmentsList.add(fragment1);
	       fragmentsList.add(fragment2);
	       ViewPagerAdapter adapter = new ViewPagerAdapter(
					getChildFragmentManager(), fragmentsList);
	       pager.setAdapter(adapter);
	       // The page-change listener is attached after this call, so selecting page 0 here does
	       // not run the highlight code.
	       pager.setCurrentItem(0);
	       pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
						setTabs();
					if (position == 0) {
	        				txt_no_comment.setTextColor(getResources().getColor(R.color.sendhuang));
	        				ima_no_comment.setBackgroundColor(getResources().getColor(R.color.sendhuang));
	    				}
					if (position == 1) {
	        				txt_now.setTextColor(getResources().getColor(R.color.sendhuang));
	        				ima_now.setBackgroundColor(getResources().getColor(R.color.sendhuang));
	    				}
					
				}
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}
				@Override
				public void onPageScrollStateChanged(int state) {
				}
				
			});
	   }

	   /**
	    * Clears both headers back to gray text and an empty indicator; callers then color the
	    * selected one.
	    */
	   private void setTabs(){
		   txt_now.setTextColor(getResources().getColor(R.color.gray));
		   txt_no_comment.setTextColor(getResources().getColor(R.color.gray));
		   ima_no_comment.setBackgroundColor(getResources().getColor(R.color.none_color));
		   ima_now.setBackgroundColor(getResources().getColor(R.color.none_color));
	   }
	@Override
	public void onClick(View v) {
		// After the header is colored, setCurrentItem fires onPageSelected when the page actually
		// changes, and that applies the same highlight a second time.
		switch(v.getId()){
		case R.id.linear_no_comment:
			setTabs();
			txt_no_comment.setTextColor(getResources().getColor(R.color.sendhuang));
			ima_no_comment.setBackgroundColor(getResources().getColor(R.color.sendhuang));
			pager.setCurrentItem(0);
			break;
		case R.id.linear_now:
			setTabs();
			txt_now.setTextColor(getResources().getColor(R.color.sendhuang));
			ima_now.setBackgroundColor(getResources().getColor(R.color.sendhuang));
			pager.setCurrentItem(1);		
			break;
		}
	}
	 
}
