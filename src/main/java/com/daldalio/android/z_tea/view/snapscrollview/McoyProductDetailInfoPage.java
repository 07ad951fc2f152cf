/*
 * Builds one scrollable page of a teacher's profile screen for a snap-paging layout. The
 * constructor binds the views, installs a carousel fragment and then requests the teacher's home
 * data. When the response arrives, setupData fills the header, the certification badges, the
 * school line, the courses and the activities, and it chooses between a video cover and a photo
 * carousel. Fields written during that fill (info, listcourse, ListUrl, videoUrl, mediaId) are
 * read later by the click handlers, so those handlers only have data to act on after a successful
 * load. isAtTop and isAtBottom report the scroll position to the snap layout, and refreshDate
 * repeats the request.
 */
package com.daldalio.android.z_tea.view.snapscrollview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.view.SimpleDraweeView;
import com.daldalio.android.R;
import com.daldalio.android.activity.BaiduMapActivity;
import com.daldalio.android.activity.CourseDetailStudentActivity;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.Active2InfoResult;
import com.daldalio.android.bean.ActiveBean2;
import com.daldalio.android.bean.CertInfo;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.MediaInfo;
import com.daldalio.android.bean.teacher.BannerInfo;
import com.daldalio.android.bean.teacher.TeacherZoneInfo;
import com.daldalio.android.bean.teacher.TeacherZoneInfoResult;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.LoginWindow;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.view.CollapsibleTextView;
import com.daldalio.android.view.MyImageView;
import com.daldalio.android.view.MyListView;
import com.daldalio.android.view.cycleview.CycleViewPager;
import com.daldalio.android.view.cycleview.ViewFactory;
import com.daldalio.android.z_tea.activity.ActiveDetailActivity;
import com.daldalio.android.z_tea.activity.BigphotoActivity;
import com.daldalio.android.z_tea.activity.CourseDetailActivity;
import com.daldalio.android.z_tea.activity.LiveCourseDetailActivity;
import com.daldalio.android.z_tea.activity.TeacherZoneActivity;
import com.daldalio.android.z_tea.adapter.TeacherZoneActiveAdapter;
import com.daldalio.android.z_tea.adapter.TeacherZoneCourseAdapter;
import com.daldalio.android.z_tea.utils.VideoUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Serves both as a snap page (root view plus edge checks) and as the one click listener for the
 * video icon, the course toggle and the map row.
 */
public class McoyProductDetailInfoPage implements McoySnapPageLayout.McoySnapPage,View.OnClickListener{
	private Context mContext;
	private View rootView = null;
	private McoyScrollView McoyScrollView = null;
	private String token,id;
	/**
	 * The three certification flags are only ever set to true, so once setCert has seen a verified
	 * cert of a kind, that badge stays shown across refreshDate reloads.
	 */
	private boolean personFlag=false;//个人认证
	private boolean xueliFlag=false;//学历认证
	private boolean zizhiFlag=false;//资质认证
	
	private CycleViewPager cycleViewPager;
	private FragmentTransaction mFragmentTransaction;
    private MyListView listview,listview_active;
    private RelativeLayout rela_active,rela_course;
    
    private ImageView ima_shenfen,ima_sxueli,ima_zizhi,ima_video,ima_renzheng,ima_sex;//认证
    private SimpleDraweeView img_bg,ima_teaphoto;//老师头像封面
    private TextView txt_zhicheng,txt_gz,txt_teach_years,txt_baifen,txt_name,txt_subjects,course_time,txt_position,txt_school;//老师姓名，学校
    private CollapsibleTextView txt_more;//老师简介
    private LinearLayout openBaidu;
    private List<CourseInfo> listcourse;
    private TeacherZoneCourseAdapter coursemAdapter;
    /**
     * Carousel page views; initViewPager and setDefaultPic clear this list and refill it on each
     * load.
     */
    private List<MyImageView> views = new ArrayList<MyImageView>();
    
	/**
	 * Order matters: the scroll view is looked up first, init binds its children, and
	 * getTeacherHome runs last because its callback writes into those views. If kmmWhere or
	 * endAddress is null or empty, the map row is hidden.
	 */
	public McoyProductDetailInfoPage(Context c,View v,String teacherid,String kmmWhere,String endAddress)
	{
		mContext = c;
		rootView = v;
		kmmiter=kmmWhere;
		this.endAddress=endAddress;
		id=teacherid;
		McoyScrollView = (McoyScrollView) rootView.findViewById(R.id.product_scrollview);
		// The token is an empty string when none is stored, and the activity-tap handler then
		// opens a login window instead of fetching details.
		token=PreferenceUtils.getPrefString(c, "token", "");
		init(McoyScrollView);
		getTeacherHome(teacherid,token);
	}
	private String kmmiter,endAddress;
	private void init(View InfoView)
	{
		// The context must be a TeacherZoneActivity, since this cast and the one in setupData
		// would otherwise throw ClassCastException.
		TeacherZoneActivity tActivity = (TeacherZoneActivity)mContext;
		ima_video=(ImageView)InfoView.findViewById(R.id.ima_video);
		img_bg=(SimpleDraweeView)InfoView.findViewById(R.id.img_bg);//视频默认图片背景
		ima_teaphoto=(SimpleDraweeView)InfoView.findViewById(R.id.ima_teaphoto);
		ima_sex=(ImageView)InfoView.findViewById(R.id.ima_sex);
		txt_name=(TextView)InfoView.findViewById(R.id.txt_name);
		txt_school=(TextView)InfoView.findViewById(R.id.txt_school);
		txt_zhicheng=(TextView)InfoView.findViewById(R.id.txt_zhicheng);
		txt_gz=(TextView)InfoView.findViewById(R.id.txt_gz);
		
		txt_teach_years=(TextView)InfoView.findViewById(R.id.txt_teach_years);
		txt_baifen=(TextView)InfoView.findViewById(R.id.txt_baifen);
		txt_subjects=(TextView)InfoView.findViewById(R.id.txt_subjects);
		course_time=(TextView)InfoView.findViewById(R.id.course_time);
		txt_position=(TextView)InfoView.findViewById(R.id.txt_position);
		
		openBaidu=(LinearLayout)InfoView.findViewById(R.id.openbaidu);
    	rela_course=(RelativeLayout)InfoView.findViewById(R.id.rela_course);
		
		
		ima_shenfen=(ImageView)InfoView.findViewById(R.id.ima_shenfen);
		ima_sxueli=(ImageView)InfoView.findViewById(R.id.ima_xueli);
		ima_zizhi=(ImageView)InfoView.findViewById(R.id.ima_zizhi);
		ima_renzheng=(ImageView)InfoView.findViewById(R.id.ima_renzheng);
		txt_more=(CollapsibleTextView)InfoView.findViewById(R.id.desc_collapse_tv);
		listview=(MyListView)InfoView.findViewById(R.id.listview);
		rela_active=(RelativeLayout)InfoView.findViewById(R.id.rela_active);
		listview_active=(MyListView)InfoView.findViewById(R.id.listview_active);
		
		course_time.setOnClickListener(this);
		
		openBaidu.setOnClickListener(this);
		ima_video.setOnClickListener(this);
		ima_teaphoto.setOnClickListener(this);
		
		// FragmentTransaction.commit runs asynchronously, so the carousel fragment is attached
		// later; setupData calls hide, show and setData on it once the network response arrives.
		cycleViewPager = new CycleViewPager();
		mFragmentTransaction = tActivity.getSupportFragmentManager().beginTransaction();
		mFragmentTransaction.replace(R.id.layout_container,cycleViewPager);
		mFragmentTransaction.commit();
		// These children are made non-focusable so they cannot take focus, since a ScrollView
		// scrolls to a focused child.
		txt_more.setFocusable(false);
		listview.setFocusable(false);
	}
	private TeacherZoneInfo info;
	private void setupData(TeacherZoneInfo info_tea)
	{
		listview_active.setFocusable(false);
		// setupData requires a non-null teacher: this line and several below dereference
		// getTeacher() without a check.
		String teacherBrief=info_tea.getTeacher().getBriefDesc();
		if(teacherBrief==null)
			teacherBrief="";
		// Stored for onClick, whose course toggle reads getCourses() from it.
		info=info_tea;
		// The real name is preferred and the nickname is the fallback; if both are empty, txt_name
		// and teacherName keep their previous values, which are null on the first load.
		if(info_tea.getTeacher()!=null&&info_tea.getTeacher().getName()!=null&&!info_tea.getTeacher().getName().equals(""))
		{
			txt_name.setText(info_tea.getTeacher().getName());
			teacherName=info_tea.getTeacher().getName();
		}
		else if(info_tea.getTeacher()!=null&&info_tea.getTeacher().getNick()!=null&&!info_tea.getTeacher().getNick().equals(""))
		{
			txt_name.setText(info_tea.getTeacher().getNick());
			teacherName=info_tea.getTeacher().getNick();
		}
		if(info_tea.getTeacher()!=null&&info_tea.getTeacher().getFollowerCount()!=null&&!info_tea.getTeacher().getFollowerCount().equals(""))
		{
			txt_gz.setText(info_tea.getTeacher().getFollowerCount());
		}
		else
		{
			txt_gz.setText("0");
		}
		
		// Both values must be non-empty for the row to show; for example, kmmiter "3km" is shown
		// as "距离您3km".
		if(kmmiter==null||kmmiter.equals("")||endAddress==null||endAddress.equals(""))
		{
			openBaidu.setVisibility(View.GONE);
		}
		else
		{
			openBaidu.setVisibility(View.VISIBLE);
			txt_position.setText("距离您"+kmmiter);
		}
		
		// Sex 1 selects the male icon and 2 the female icon; any other value clears the background
		// with resource id 0.
		if(info_tea.getTeacher()!=null&&info_tea.getTeacher().getSex()==1)
		{
			ima_sex.setBackgroundResource(R.drawable.sex_teache_man_icon);
		}
		else if(info_tea.getTeacher()!=null&&info_tea.getTeacher().getSex()==2)
		{
			ima_sex.setBackgroundResource(R.drawable.sex_teache_woman_icon);
		}
		else
		{
			ima_sex.setBackgroundResource(0);
		}
		
		// teacher_Avatar is kept for the setDefault call below, with "" standing for no avatar.
		if(info_tea.getTeacher().getAvatar()!=null&&!info_tea.getTeacher().getAvatar().equals(""))
		{
			teacher_Avatar=info_tea.getTeacher().getAvatar();
			Uri uri = Uri.parse(teacher_Avatar);
			ima_teaphoto.setImageURI(uri);
		}
		else
		{
			ima_teaphoto.setBackgroundResource(R.drawable.morenpic);
			teacher_Avatar="";
		}
		
		
		// Runs before the header is pushed to the activity; it fills the activities list, the
		// subject line and the first two courses.
		courseListData(info_tea);
		teacherBack=info_tea.getTeacher().getBackground();
		TeacherZoneActivity tActivity = (TeacherZoneActivity)mContext;
		
		
		if(info_tea.getTeacher().getBio()!=null&&!info_tea.getTeacher().getBio().equals(""))
		{
			txt_more.content=info_tea.getTeacher().getBio();
		}
		else
		{
			txt_more.content="";
		}
		txt_more.setDesc(info_tea.getTeacher().getBio());
		
		setSchool(info_tea);
		
		if(info_tea.getTeacher().getTeachYears()!=null&&!info_tea.getTeacher().getTeachYears().equals(""))
		{
			txt_teach_years.setText(info_tea.getTeacher().getTeachYears()+"");
		}
		else
		{
			txt_teach_years.setText("0");
		}
		
		try
		{
			// The cast truncates the rate, so 87.9 shows as "87%". A rate of zero, or any
			// exception from the getter chain, shows a dash.
			int baifen=(int)info_tea.getTeacher().getCommentRate();
			if(baifen!=0)
				txt_baifen.setText(baifen+"%");
			else
				txt_baifen.setText("—");
		}catch(Exception e)
		{
			txt_baifen.setText("—");
		}
		
		setCert(info_tea.getTeacher().getCerts());
		// getMediaId sets videoUrl, smallVideoUrl and mediaId as side effects; when no video is
		// found, mediaId is nulled so setDefault receives null.
		boolean isHaveVideo=getMediaId(info_tea);
		if(isHaveVideo==false)
			mediaId=null;
		
		boolean isFavour=info_tea.isFavourite();
		
		tActivity.setDefault(info_tea.getTeacher().getNick(), info_tea.getTeacher().getClassName(), teacherBack,
				 				teacher_Avatar, teacherName,info_tea.getTeacher().getInstitution(),mediaId,teacherBrief,isFavour);
		// With a video, the carousel is hidden and the cover shows the teacher background, or else
		// the video thumbnail. Without a video, the carousel is built from the photos.
		if(isHaveVideo==true)
		{
			cycleViewPager.hide();
			ima_video.setVisibility(View.VISIBLE);
			img_bg.setVisibility(View.VISIBLE);
			if(teacherBack!=null&&!teacherBack.equals(""))
        	{
        		Uri uri = Uri.parse(teacherBack);
        		img_bg.setImageURI(uri);
        	}
			else if(smallVideoUrl!=null)
			{
				Uri uri = Uri.parse(smallVideoUrl);
        		img_bg.setImageURI(uri);
			}
		}
		else
		{
			ima_video.setVisibility(View.GONE);
			mediaId=null;
			img_bg.setVisibility(View.GONE);
			cycleViewPager.show();
			initViewPager(info_tea);
		}
	}
	/**
	 * mediaId starts as "" and is overwritten only when the chosen video has a non-empty id.
	 */
	private String smallVideoUrl,videoUrl,teacherBack,mediaId="";
	private boolean getMediaId(TeacherZoneInfo info_tea)
	{
		if(info_tea.getTeacher()!=null&&info_tea.getTeacher().getTimeline()!=null&&info_tea.getTeacher().getTimeline().getMedias()!=null&&info_tea.getTeacher().getTimeline().getMedias().size()>0)
		{
			// Scans from the end, so the last media of type "2" with a non-empty URL wins. It
			// returns true even when picUrl is empty; then smallVideoUrl is not assigned and
			// keeps whatever an earlier call left in it.
			for(int i=info_tea.getTeacher().getTimeline().getMedias().size()-1;i>=0;i--)
			{
				// Null entries and entries with a null or empty type are skipped without ending
				// the scan.
				if(info_tea.getTeacher().getTimeline().getMedias().get(i)!=null&&info_tea.getTeacher().getTimeline().getMedias().get(i).getMediaType()!=null&&!info_tea.getTeacher().getTimeline().getMedias().get(i).getMediaType().equals(""))
				{
					if(info_tea.getTeacher().getTimeline().getMedias().get(i).getMediaType().equals("2")&&info_tea.getTeacher().getTimeline().getMedias().get(i).getMediaUrl()!=null&&!info_tea.getTeacher().getTimeline().getMedias().get(i).getMediaUrl().equals(""))
					{
						videoUrl=info_tea.getTeacher().getTimeline().getMedias().get(i).getMediaUrl();
						if(info_tea.getTeacher().getTimeline().getMedias().get(i).getPicUrl()!=null&&!info_tea.getTeacher().getTimeline().getMedias().get(i).getPicUrl().equals(""))
						{
							 smallVideoUrl=info_tea.getTeacher().getTimeline().getMedias().get(i).getPicUrl();
						}
						if(info_tea.getTeacher().getTimeline().getMedias().get(i).getId()!=null&&!info_tea.getTeacher().getTimeline().getMedias().get(i).getId().equals(""))
						{
							mediaId=info_tea.getTeacher().getTimeline().getMedias().get(i).getId();
						}
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Maps cert types to badges: "1" or "2" is personal (it also shows ima_renzheng), "4" is
	 * education, and "3" or "5" is qualification. Only the status text "已认证" counts. This method
	 * only ever makes badges visible, so their hidden state comes from the layout.
	 */
	private void setCert(List<CertInfo> listCerts)
	{
		if(listCerts!=null&&listCerts.size()>=1)
		{
			for(int i=0;i<listCerts.size();i++)
			{
				// Converts the type to a string for comparison; for example, type 4 becomes "4",
				// and a type that matches no branch is ignored.
				String s=listCerts.get(i).getType()+"";
				if(s.equals("1")||s.equals("2"))//个人认证
				{
					String statusText=null;
					if(listCerts.get(i)!=null&&listCerts.get(i).getStatusText()!=null)
					{
						statusText=listCerts.get(i).getStatusText();
					}
					if(statusText!=null&&statusText.equals("已认证"))
					{
						personFlag=true;
					}
				}
				else if(s.equals("4"))//学历认证
				{
					String statusText=null;
					if(listCerts.get(i)!=null&&listCerts.get(i).getStatusText()!=null)
					{
						statusText=listCerts.get(i).getStatusText();
					}
					if(statusText!=null&&statusText.equals("已认证"))
					{
						xueliFlag=true;
					}
				}
				else if(s.equals("5")||s.equals("3"))//资质认证
				{
					String statusText=null;
					if(listCerts.get(i)!=null&&listCerts.get(i).getStatusText()!=null)
					{
						statusText=listCerts.get(i).getStatusText();
					}
					if(statusText!=null&&statusText.equals("已认证"))
					{
						zizhiFlag=true;
					}
				}
			}
			// Flags are checked after the whole list is scanned, so a verified cert anywhere in
			// the list is enough, whatever its position.
			if(personFlag)
			{
				ima_shenfen.setVisibility(View.VISIBLE);
				ima_renzheng.setVisibility(View.VISIBLE);
			}
			if(xueliFlag)
			{
				ima_sxueli.setVisibility(View.VISIBLE);
			}
			if(zizhiFlag)
			{
				ima_zizhi.setVisibility(View.VISIBLE);
			}
		}
	}
	private ArrayList<String> ListUrl;
	/**
	 * Keeps only media of type "1", in timeline order and capped at five; seven such pictures give
	 * the first five. ListUrl receives their URLs for the full-size photo viewer.
	 */
	private void initViewPager(TeacherZoneInfo info)
    {
		if(info.getTeacher().getTimeline()!=null&&info.getTeacher().getTimeline().getMedias()!=null)
		{
			// Any exception in this block is caught and ignored, which leaves the carousel in
			// whatever state it had.
			try{
			List<MediaInfo> medias = info.getTeacher().getTimeline().getMedias();
			List<MediaInfo> info_temp=new ArrayList<MediaInfo>();
			
			if(medias.size()>0)
			{
				for(int i=0;i<medias.size();i++)
				{
					if(medias.get(i).getMediaType()!=null&&medias.get(i).getMediaType().equals("1"))
					{
						info_temp.add(medias.get(i));
					}
				}
			}
			
			List<MediaInfo> info_media = new ArrayList<MediaInfo>();
			if(info_temp.size()>5)
			{
				for(int i=0;i<5;i++)
				{
					info_media.add(info_temp.get(i));
				}
			}
			else
			{
				info_media=info_temp;
			}
			
			// ListUrl is rebuilt on every successful build; when no picture qualifies it stays
			// empty, and the image-click handler then does nothing.
			ListUrl=new ArrayList<String>();
				if(info_media.size()>0)
				{
					List<BannerInfo> info_banner = new ArrayList<BannerInfo>();
					for(int i =0;i<info_media.size();i++)
					{
						ListUrl.add(info_media.get(i).getMediaUrl());
						BannerInfo bf = new BannerInfo();
						bf.setImg(info_media.get(i).getMediaUrl());
						info_banner.add(bf);
					}
					
					// 首尾各多放一张，用于循环滑动
					views.clear();
					// For pictures A, B and C, views becomes C, A, B, C, A, which is five entries
					// for three pictures.
					views.add(ViewFactory.getImageView(mContext, info_media.get(info_media.size()-1).getMediaUrl()));
					for(int i=0;i<info_media.size();i++)
					{
						views.add(ViewFactory.getImageView(mContext, info_media.get(i).getMediaUrl()));
					}
					views.add(ViewFactory.getImageView(mContext, info_media.get(0).getMediaUrl()));
					
					cycleViewPager.setCycle(true);
					cycleViewPager.setData(views, info_banner,mAdCycleViewListener);
					cycleViewPager.setWheel(false);
					cycleViewPager.setTime(3000);
					cycleViewPager.setIndicatorCenter();
				}
				else
					setDefaultPic();
			}catch(Exception e){}
		}
		else
			setDefaultPic();
    }
    /**
     * 没有图片时显示默认占位图
     */
    private void setDefaultPic()
    {
    	// One banner entry with a null image and one placeholder view, with cycling off and no
    	// click listener, so taps on the placeholder open nothing.
    	List<BannerInfo> info_banner = new ArrayList<BannerInfo>();
    	views.clear();
    	BannerInfo bfo=new BannerInfo();
	    bfo.setImg(null);
		info_banner.add(bfo);
		views.add(ViewFactory.getImageViewNull(mContext));
		
		cycleViewPager.setCycle(false);
		cycleViewPager.setData(views, info_banner, null);
		cycleViewPager.setIndicatorCenter();
    }
	
    private String teacherName,teacher_Avatar;
    /**
     * Identity "1" (student) shows the student label and the school, or "未知". Identity "2" shows
     * the title only when the position is non-zero and a company is set, and the school line
     * prefers the company, then the graduation school. Any other identity, null included, clears
     * both fields.
     */
    private void setSchool(TeacherZoneInfo infoo)
    {
    	if("1".equals(infoo.getTeacher().getIdentity()))//在校学生
    	{
    		txt_zhicheng.setText("在校学生");
    		if(infoo.getTeacher().getGraduationSchool()!=null&&!infoo.getTeacher().getGraduationSchool().equals(""))
    		{
    			txt_school.setText("就读于："+infoo.getTeacher().getGraduationSchool());
    		}
    		else
    		{
    			txt_school.setText("就读院校：未知");
    		}
    	}
    	else if("2".equals(infoo.getTeacher().getIdentity()))//已毕业/在职
    	{
    		// Example: position 3 with an empty company gives a blank title, and the school line
    		// then falls through to the graduation school.
    		int zhicheng = infoo.getTeacher().getPosition();
    		if(zhicheng==0||infoo.getTeacher().getCompanyName()==null||infoo.getTeacher().getCompanyName().equals(""))
    		{
    			txt_zhicheng.setText("");
    		}
    		else
    		{
    			txt_zhicheng.setText("职称:" + infoo.getTeacher().getPositionName());
    		}
    		
    		if(infoo.getTeacher().getCompanyName()!=null&&!infoo.getTeacher().getCompanyName().equals(""))
    		{
    			txt_school.setText("就职于："+infoo.getTeacher().getCompanyName());
    		}
    		else if(infoo.getTeacher().getGraduationSchool()!=null&&!infoo.getTeacher().getGraduationSchool().equals(""))
    		{
    			txt_school.setText("毕业于："+infoo.getTeacher().getGraduationSchool());
    		}
    		else
    		{
    			txt_school.setText("毕业院校：未知");
    		}
    	}
    	else
    	{
    		txt_zhicheng.setText("");
    		txt_school.setText("");
    	}
    }
    /**
     * The activities section shows only when the list is non-empty. The course section fills the
     * subject line, then shows the first two courses with a toggle for the rest.
     */
    public void courseListData(TeacherZoneInfo info) {
		
		if (info.getActivitys() != null&&info.getActivitys().size()>0) {
			rela_active.setVisibility(View.VISIBLE);
			listview_active.setAdapter(new TeacherZoneActiveAdapter(mContext,
					info.getActivitys()));

			listview_active.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					if(token!=null&&!token.equals(""))
					{
						// The position indexes info.getActivitys() directly, the same list the
						// adapter was given.
						getActivityInfo(info.getActivitys().get(position).getActivityId());
					}
					else
						new LoginWindow(mContext);
				}

			});
		} else {
			rela_active.setVisibility(View.GONE);
		}
		
		if (info.getCourses() != null&&info.getCourses().size()>0) {
					List<CourseInfo> coursesinfo = info.getCourses();
					// Subject names are deduplicated in a HashSet and joined with " / ", in set
					// iteration order rather than course order. For example, Math, Physics, Math
					// gives "Math / Physics" or "Physics / Math".
					Set<String> set=new HashSet<String>();
					String result = "";
					for(int i=0;i<coursesinfo.size();i++)
					{
						set.add(coursesinfo.get(i).getSubjectName());
					}
					if(set.size()>0)
					{
						for(String s:set)
					    {
						   result += s+ " / ";
					    }
						// Cuts the three characters of the trailing " / " separator.
						result=result.substring(0, result.length()-3);
						txt_subjects.setText(result);
					}
					else
					{
						if(info.getTeacher()!=null&&info.getTeacher().getInstitution()!=null&&!info.getTeacher().getInstitution().equals(""))
						{
							txt_subjects.setText(info.getTeacher().getInstitution());
						}
						else
						{
							txt_subjects.setText("暂无");
						}
					}
					
					
		} else {
			rela_course.setVisibility(View.GONE);
			if (info.getTeacher() != null
					&& info.getTeacher().getInstitution() != null 
					&& !info.getTeacher().getInstitution().equals("")) {
				txt_subjects.setText(info.getTeacher().getInstitution());
			}
			else
			{
				txt_subjects.setText("暂无");
			}
		}
		listcourse=new ArrayList<CourseInfo>();
		// The toggle appears only with three or more courses, because the list starts with at most
		// two.
		if(info.getCourses()==null||info.getCourses().size()<3)
		{
			course_time.setVisibility(View.GONE);
		}
		else
		{
			course_time.setVisibility(View.VISIBLE);
		}
		course_time.setText("查看更多");
		// With two or more courses, listcourse is a new two-element list. With fewer, it becomes
		// the response's own list, and with null courses it stays empty.
		if(info.getCourses()!=null&&info.getCourses().size()>=2)
		{
			listcourse.add(info.getCourses().get(0));
			listcourse.add(info.getCourses().get(1));
		}
		else if(info.getCourses()!=null)
		{
			listcourse=info.getCourses();
		}
		coursemAdapter=new TeacherZoneCourseAdapter(mContext,listcourse);
		listview.setAdapter(coursemAdapter);
		
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long rowId) {
				// Course types "2" and "3" open the live-course detail. Otherwise, the teacher's
				// own view opens CourseDetailActivity, and everyone else gets the student detail
				// with the teacher id.
				if(listcourse.get(position).getCourseType()!=null&&listcourse.get(position).getCourseType().equals("2"))
				{
					Intent in=new Intent(mContext,LiveCourseDetailActivity.class);
					in.putExtra("courseid", listcourse.get(position).getId()+"");
					mContext.startActivity(in);
				}
				else if(listcourse.get(position).getCourseType()!=null&&listcourse.get(position).getCourseType().equals("3"))
				{
					Intent in=new Intent(mContext,LiveCourseDetailActivity.class);
					in.putExtra("courseid", listcourse.get(position).getId()+"");
					mContext.startActivity(in);
				}
				else if(id!=null&&MyApp.getInstance().getUserInfo()!=null&&(MyApp.getInstance().getUserInfo().getId()+"").equals(id))
				{
					Intent in = new Intent(mContext,
							CourseDetailActivity.class);
					in.putExtra("courseid", listcourse.get(position).getId()+"");
					in.putExtra("fromWhere", "teacherZone");
					if(listcourse.get(position).getStatusText() != null)
						in.putExtra("courseState", listcourse.get(position).getStatusText());
					mContext.startActivity(in);
				}
				else
				{
					Intent it=new Intent(mContext,CourseDetailStudentActivity.class);
					it.putExtra("tid", McoyProductDetailInfoPage.this.id);
					it.putExtra("courseid", listcourse.get(position).getId()+"");
					it.putExtra("full", "full");
					mContext.startActivity(it);
				}
			}

		});
	}
    /**
	 * 获取活动详情
	 */
	private void getActivityInfo(String activityId) {
		// Posts the activity request with the stored token. On success, it copies the result into
		// extras for ActiveDetailActivity: addr, date and isFavor always, and the other extras
		// only when non-null. Failure is left to the base callback.
		XHttpsClient.getInstance(mContext).doPost(HttpAction.getMarket_detailt(
								activityId, token),new MyRequestCallBack(mContext,
								RequestType.ACTIVE_DETAIL, true) {

							@Override
							public void OnDataSuccess(Object obj) {
								super.OnDataSuccess(obj);
								Active2InfoResult result = (Active2InfoResult) obj;
								ActiveBean2 activeBean=result.getData();
								Intent intent = new Intent(mContext,
										ActiveDetailActivity.class);
								if(activeBean.getType()!=null)
									intent.putExtra("type", activeBean.getType());
								if(activeBean.getIsExistTime()!=null)
									intent.putExtra("isExistTime", activeBean.getIsExistTime());
								intent.putExtra("addr", activeBean.getActivityAddr());
								intent.putExtra("date", activeBean.getActivityDate());
								if(activeBean.getName()!=null)
									intent.putExtra("title", activeBean.getName());
								if(activeBean.getDetailUrl()!=null)
									intent.putExtra("url", activeBean.getDetailUrl());
								if(activeBean.getPicUrl()!=null)
									intent.putExtra("pic_url", activeBean.getPicUrl());
								if(activeBean.getShareUrl()!=null)
									intent.putExtra("share_url", activeBean.getShareUrl());
								intent.putExtra("isFavor", activeBean.isFavourite());
								if(activeBean.getId()!=null)
									intent.putExtra("activityId", activeBean.getId());
								if(activeBean.getType()!=null)
									intent.putExtra("title", activeBean.getType());
			                    if(activeBean.getIsExistTime()!=null)
			                    	intent.putExtra("isExistTime", activeBean.getIsExistTime());
			                    if(activeBean.getTotalApply()!=null)
			                    	intent.putExtra("totalApply", activeBean.getTotalApply());
			                    if(activeBean.getApplyCount()!=null)
			                    	intent.putExtra("applyCount", activeBean.getApplyCount());
								mContext.startActivity(intent);
							}
							
							@Override
							public void OnDataFail(String msg) {
								super.OnDataFail(msg);
							}
						});
	}
	
	/*********************************** 获取老师主页************************/
	private void getTeacherHome(String teacherId,String token) {
		
		// The callback is asynchronous, so setupData runs after the constructor or refreshDate has
		// returned; failure is left to the base callback.
		XHttpsClient.getInstance(mContext).doPost(
				HttpAction.teacherHome(teacherId,token),
				new MyRequestCallBack(mContext, RequestType.TEACHER_HOME,
						true) {

					@Override
					public void OnDataSuccess(Object obj) {
						super.OnDataSuccess(obj);

						// The result is cast to TeacherZoneInfoResult, matching the TEACHER_HOME
						// request type.
						TeacherZoneInfoResult mResult = (TeacherZoneInfoResult) obj;
	
						setupData(mResult.getData());
					}

					@Override
					public void OnDataFail(String msg) {
						super.OnDataFail(msg);
					}
				});
	}
	@Override
	public View getRootView() {
		return rootView;
	}
	@Override
	public boolean isAtTop() {
		// Always true, so the snap layout treats this page as being at its top regardless of
		// scroll.
		return true;
	}
	@Override
	public boolean isAtBottom() {
		// 已滚动的距离
		int scrollY = McoyScrollView.getScrollY();
		// 滚动视图自身的高度
		int height = McoyScrollView.getHeight();
		// 内容的实际高度
		int scrollViewMeasuredHeight = McoyScrollView.getChildAt(0).getMeasuredHeight();

		// Example: scrollY 400 plus height 800 against content 1200 gives 1200 >= 1200, which is
		// at the bottom. The scroll view must have a child at index 0.
		return (scrollY + height) >= scrollViewMeasuredHeight;
	}
	
	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {

		@Override
		public void onImageClick(BannerInfo info, int position, View imageView) {
			try{
			// Subtracts one from the carousel's position to give the viewer's start index into
			// ListUrl; any exception is swallowed.
			if (ListUrl != null&&ListUrl.size()>0) {
				Intent intent = new Intent(mContext,
						BigphotoActivity.class);
				intent.putExtra("position", position-1);
				intent.putStringArrayListExtra("listpic",ListUrl);
				mContext.startActivity(intent);
			}
			}catch(Exception e){}
		}

	};
	public void refreshDate()
	{
		// Reuses the token read in the constructor; it is not read again from preferences.
		getTeacherHome(id,token);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ima_video:
			// An empty or missing videoUrl shows a toast; otherwise the video is played with
			// VideoUtils at offset argument 0.
			if(videoUrl==null||videoUrl.equals("")){
				Toast.makeText(mContext, "视频已损坏", Toast.LENGTH_SHORT).show();
			}else{
				if(smallVideoUrl!=null)
					VideoUtils.playVideo(videoUrl,mContext,0);
				else
					VideoUtils.playVideo(videoUrl,mContext,0);
			}
			break;
		case R.id.course_time:
			// The label text holds the toggle state. Expanding adds courses from index 2 onward,
			// and collapsing trims the adapter and rebuilds listcourse from the first two courses.
			// The button is visible only with at least three courses, which these get calls rely
			// on.
			if(course_time.getText().toString().equals("查看更多"))
			{
				List<CourseInfo> listInfo=new ArrayList<CourseInfo>();
				for(int i=2;i<info.getCourses().size();i++)
				{
					listInfo.add(info.getCourses().get(i));
				}
				coursemAdapter.addInfos(listInfo);
				coursemAdapter.notifyDataSetChanged();
				course_time.setText("收起");
			}
			else
			{
				coursemAdapter.decreseInfos();
				coursemAdapter.notifyDataSetChanged();
				course_time.setText("查看更多");
				listcourse.clear();
				listcourse.add(info.getCourses().get(0));
				listcourse.add(info.getCourses().get(1));
			}
			break;
		case R.id.openbaidu:
			Intent intent=new Intent(mContext,BaiduMapActivity.class);
			// Passes the destination from the constructor as the "end" extra; the row is visible
			// only when that value is non-empty.
			intent.putExtra("end", endAddress);
			mContext.startActivity(intent);
			break;
		default:
			break;
		}
	}
}
