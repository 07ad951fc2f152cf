/*
 * Loads one course's details and lists its lessons, highlighting the lesson whose chat room id
 * matches the room passed in. Tapping a different lesson moves the highlight and then routes that
 * lesson. A teacher on a lesson with status 1, 2 or 3 fetches a push address and, once permissions
 * are granted, starts streaming through LiveKit. Other cases hand a play or live address to the
 * host LookLiveActivity or LookLiveOneActivity. Fields set in delClick (status, title, roomId,
 * lessonId, startTime) are read later by the network callbacks and intoLive. loadData needs
 * courseid and token, which initVariable sets.
 */
package com.daldalio.android.z_tea.fragment.live;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixderel.live_many.LookLiveActivity;
import com.ixderel.live_one.LookLiveOneActivity;
import com.ixderel.live_room.LiveKit;
import com.daldalio.android.R;
import com.daldalio.android.app.MyApp;
import com.daldalio.android.bean.CourseDetailResult;
import com.daldalio.android.bean.CourseInfo;
import com.daldalio.android.bean.LessonInfo;
import com.daldalio.android.bean.PushUrlResult;
import com.daldalio.android.bean.ResponseResultDataString;
import com.daldalio.android.bean.TimeLineInfo;
import com.daldalio.android.bean.UserInfo;
import com.daldalio.android.bean.teacher.TeacherInfo;
import com.daldalio.android.net.HttpAction;
import com.daldalio.android.net.MyRequestCallBack;
import com.daldalio.android.net.RequestType;
import com.daldalio.android.net.XHttpsClient;
import com.daldalio.android.util.PreferenceUtils;
import com.daldalio.android.z_tea.BaseFragment;
import com.daldalio.android.z_tea.adapter.CoursePlanAdapter;

import java.util.ArrayList;
import java.util.List;

public class CourseFragment extends BaseFragment{
    private String courseid;
    private String roomId;
    private ListView listview;
    private CoursePlanAdapter courseAdapter;
    private String token;
    private String publishUrl;//推流地址
    /**
     * Request code passed to requestPermissions in intoLive and matched in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_CODE_TEACHER = 8101;
    /**
     * Defaults to 0 when no lesson's chat room matches the initial room id. In that case no row is
     * marked selected, but a tap on row 0 still equals selectIndex and is ignored.
     */
    private int selectIndex;//被选中的item
    private ArrayList<LessonInfo> liveClassTimes;
    private CourseInfo courseInfo;
    /**
     * Status of the lesson tapped last. The code streams for 1 to 3 (teacher), uses the play
     * address for 4, and may overwrite it with 1 or 2 from getBegLive.
     */
    private int status;
    private RelativeLayout into_detail;
    private String title;
    private String lessonId;
    private int coursetype;
    private TextView txt_title;
    private boolean isGetPushing;
    private String videoUrl;
    private List<LessonInfo> lessonInfos;
    private String startTime;

    /**
     * Puts the course id and starting chat room id into the arguments, which initVariable reads
     * back.
     */
    public static CourseFragment newInstance(String courseid,String mchatId) {
        CourseFragment fragment = new CourseFragment();
        Bundle args = new Bundle();
        args.putString("courseid",courseid);
        args.putString("roomId",mchatId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_course;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
         listview = (ListView) view.findViewById(R.id.listview);
        into_detail = (RelativeLayout) view.findViewById(R.id.into_detail);
         txt_title = (TextView) view.findViewById(R.id.txt_title);
    }

    @Override
    protected void initListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            /**
             * 点击条目 切换视频 视频列表
             * 正常不刷新别的
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Acts only after course data has loaded and only when a different row is tapped;
                // tapping the selected row again, or any row while a push address request is
                // open, does nothing.
                if(courseInfo!=null&&!isGetPushing&&selectIndex!=position&&liveClassTimes!=null&&liveClassTimes.size()>0&&courseAdapter!=null){
                    // Clears the old row's flag before selectIndex moves, so only one row is drawn
                    // as selected after the refresh.
                    liveClassTimes.get(selectIndex).setSelect(false);
                    selectIndex=position;
                    liveClassTimes.get(position).setSelect(true);
                    courseAdapter.notifyDataSetChanged();
                    // delClick indexes courseInfo.getLiveClassTimes(), the same list that
                    // setViewData assigned to liveClassTimes, so the position names the same
                    // lesson.
                    delClick(position);
                }
            }
        });
    }

    /**
     * Copies the tapped lesson's fields into the fragment before branching. The async callbacks
     * rely on this, since they read those fields rather than their own arguments.
     */
    private void delClick(int postion) {
        LessonInfo lessonInfo = courseInfo.getLiveClassTimes().get(postion);
        status = lessonInfo.getStatus();
        title = lessonInfo.getName();
        roomId = lessonInfo.getChatroomId();
        lessonId = lessonInfo.getId()+"";
        coursetype = courseInfo.getType();
        startTime = lessonInfo.getStartTime();
        // Taps made while a push address request is open never get here (see onItemClick), so
        // intoLive uses the fields of the lesson the request was made for.
        if(!isGetPushing){
            // Any non-zero isVideo value skips the teacher and student checks and always plays the
            // lesson's play address.
            if(lessonInfo.getIsVideo()==0){
                UserInfo userInfo = MyApp.getInstance().getUserInfo();
                // The viewer counts as the teacher when the teacher id string equals the user id
                // turned into a string. For example, teacher id "42" and user id 42 give "42"
                // equals "42".
                if(userInfo!=null&&courseInfo.getTeacher().getId()!=null&&courseInfo.getTeacher().getId().equals(userInfo.getId()+"")) {
                    //老师
                    if (lessonInfo.getStatus() == 1 || lessonInfo.getStatus() == 2 || lessonInfo.getStatus() == 3)
                        getPushUrl(courseid, lessonInfo.getId()+"", token);
                    //回放
                    else {
                        // A teacher on a lesson with any status other than 1 to 3 watches instead
                        // of streaming. Status 4 uses the play address, and any other value, such
                        // as 0, uses the live address.
                        if (status == 4) {
                            videoUrl = lessonInfo.getPlayAddr();
                        } else {
                            videoUrl = lessonInfo.getLiveAddr();
                        }
                        curentVideo(videoUrl,status,roomId,startTime);
                    }
                }
                else{ //学生
                    //如果不是回放
                    if(status != 4){
                        videoUrl = lessonInfo.getLiveAddr();//正在直播地址
                        // Status 1 for a student is not played at once. getBegLive asks the server
                        // first, and its reply decides whether status 1 or 2 goes to the player.
                        if(status == 1){
                            getBegLive(courseid,lessonId);
                        }else {
                            curentVideo(videoUrl,status,roomId,startTime);
                        }
                    }else {
                        videoUrl = lessonInfo.getPlayAddr();//结束直播视频
                        curentVideo(videoUrl,status,roomId,startTime);
                    }
                }
            }
            else {
                roomId = lessonInfo.getChatroomId();
                videoUrl = lessonInfo.getPlayAddr();
                curentVideo(videoUrl,status,roomId,startTime);
            }
        }
    }

    /**
     * Posts the token, course id and lesson id. The reply's data string picks the status, and the
     * player then starts with the address saved by delClick.
     */
    private void getBegLive(String courseid,String timelineid){
        XHttpsClient.getInstance(getActivity()).doPost(HttpAction.getBegLive(token,courseid,timelineid),new MyRequestCallBack(getActivity(),RequestType.BEG_LIVE) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                ResponseResultDataString dataString = (ResponseResultDataString) obj;
                String data = dataString.getData();
                // Any reply whose data contains "true" gives status 1; a null or other reply gives
                // 2. The video url, room and start time come from the fields, so a reply for a
                // lesson that is no longer the one tapped last is dropped.
                if(!timelineid.equals(lessonId)){
                    return;
                }
                if(data!=null&&data.contains("true")){
                    status = 1;
                }
                else {
                    status = 2;
                }
                curentVideo(videoUrl,status,roomId,startTime);
            }

            @Override
            public void OnDataFail(String msg) {
                super.OnDataFail(msg);
            }
        });
    }

    /**
     * 播放当前选择视频
     */
    private void curentVideo(String url,int status,String roomId,String startTime) {
        Activity activity = getActivity();
        if(activity instanceof LookLiveActivity){
            LookLiveActivity liveActivity = (LookLiveActivity) getActivity();
            liveActivity.currentVideo(url,status,roomId,title,startTime);
        }else if(activity instanceof LookLiveOneActivity){
            LookLiveOneActivity liveOneActivity = (LookLiveOneActivity) getActivity();
            liveOneActivity.currentVideo(url,status,roomId,title,startTime);
        }
    }
    //暂停播放
    private void stopVideo() {
        if (getActivity() instanceof LookLiveOneActivity) {
            ((LookLiveOneActivity) getActivity()).closeVideo();
            return;
        }
        LookLiveActivity liveActivity = (LookLiveActivity) getActivity();
        liveActivity.closeVideo();
    }

    /**
     * If any of the three permissions is missing, it requests all three and stops here.
     * onRequestPermissionsResult calls back in once all are granted. Otherwise it closes the
     * current player and hands the push address and lesson fields to LiveKit.
     */
    private void intoLive() {
        if (ContextCompat.checkSelfPermission(getActivity(),
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED||
                ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
             {
                 requestPermissions(
                         new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,Manifest.permission.CAMERA,
                                 Manifest.permission.READ_EXTERNAL_STORAGE},
                         REQUEST_CAMERA_CODE_TEACHER);
             }
        else{
            // publishUrl is only set by a successful getPushUrl, and roomId can be null if the
            // lesson has no chat room, so streaming starts only when both exist.
            if(publishUrl!=null&&roomId!=null){
                     stopVideo();
                     LiveKit.SetChatUserInfo(getActivity(),publishUrl,0,roomId,status,courseInfo,title,lessonId);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case  REQUEST_CAMERA_CODE_TEACHER:
                // All three results must be granted, in the order they were requested. For
                // example, [granted, denied, granted] or a result array shorter than 3 both show
                // the failure toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED&&
                        grantResults.length > 1 && grantResults[1] == PackageManager.PERMISSION_GRANTED&&
                        grantResults.length > 2 && grantResults[2] == PackageManager.PERMISSION_GRANTED) {

                    intoLive();
                } else {

                    Toast.makeText(getActivity(), "获取权限失败", Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取推流地址
     */
    private void getPushUrl(String courseid,String timeLineid,String token) {
        // Set before the request and cleared on success and failure, so a lesson tap made while
        // the request is open is ignored.
        isGetPushing=true;
        XHttpsClient.getInstance(getActivity()).doPost(HttpAction.getPushUrl(courseid,timeLineid,token), new MyRequestCallBack(getActivity(),RequestType.PUSH_URL,false) {
            @Override
            public void OnDataSuccess(Object obj) {
                super.OnDataSuccess(obj);
                PushUrlResult pushUrlResult = (PushUrlResult) obj;
                // A null result or missing data leaves publishUrl unchanged and does not start
                // streaming. The busy flag is still cleared below.
                if(pushUrlResult!=null&&pushUrlResult.getData()!=null){
                    publishUrl = pushUrlResult.getData().getPushAddr();
                    intoLive();
                }
                isGetPushing=false;
            }


            @Override
            public void OnDataFail(String msg) {
                super.OnDataFail(msg);
                isGetPushing=false;
            }
        });
    }

    @Override
    protected void initVariable() {
        // The fallback is the token field itself, which is still null at this point. With no saved
        // token, loadData skips the request.
        token = PreferenceUtils.getPrefString(getActivity(),"token",token);
        if (getArguments() != null) {
            courseid = getArguments().getString("courseid");
            roomId = getArguments().getString("roomId");
        }
    }

    @Override
    protected void setViewData() {
        // Does nothing until loadData's callback has set courseInfo.
        if(courseInfo!=null){
            if(courseInfo.getTitle()!=null&&!courseInfo.getTitle().equals(""))
                txt_title.setText(courseInfo.getTitle());
            if(courseInfo.getLiveClassTimes()!=null&&courseInfo.getLiveClassTimes().size()>0){
                for(int i=0;i<courseInfo.getLiveClassTimes().size();i++){
                    String romId = courseInfo.getLiveClassTimes().get(i).getChatroomId();
                    // Marks the first lesson whose chat room id equals the initial roomId. If none
                    // matches, no row is selected.
                    if(romId!=null&&romId!=null&&romId.equals(roomId)){
                        selectIndex=i;
                        courseInfo.getLiveClassTimes().get(i).setSelect(true);
                        break;
                    }
                }
                // liveClassTimes and the adapter share this list, so setSelect changes made in
                // onItemClick show after notifyDataSetChanged.
                liveClassTimes = courseInfo.getLiveClassTimes();
                 courseAdapter = new CoursePlanAdapter(courseInfo.getLiveClassTimes(),"LookCourseDeatail");
                listview.setAdapter(courseAdapter);
            }
            setTeacherMes();
        }
    }

    /**
     * Passes the course's teacher and timeline to the host activity, using the same two-activity
     * dispatch as curentVideo.
     */
    private void setTeacherMes() {
        TeacherInfo teacherInfo = courseInfo.getTeacher();
        TimeLineInfo timeline = courseInfo.getTimeline();
        Activity activity = getActivity();
        if(activity instanceof LookLiveActivity){
            LookLiveActivity lvActivity = (LookLiveActivity) activity;
            lvActivity.setTeaMsg(teacherInfo,timeline);
        }
        else if(activity instanceof LookLiveOneActivity){
            LookLiveOneActivity looklvActivity = (LookLiveOneActivity) activity;
            looklvActivity.setTeaMsg(teacherInfo,timeline);
        }
    }


    @Override
    protected void loadData() {
        // With an empty or null course id or token, nothing is requested. courseInfo then stays
        // null, the list stays empty and taps are ignored.
        if(courseid!=null&&!courseid.equals("")&&token!=null&&!token.equals("")){
            XHttpsClient.getInstance(getActivity()).doPost(HttpAction.courseDetail(courseid,token), new MyRequestCallBack(getActivity(),RequestType.COURSE_DETAIL,false) {
                @Override
                public void OnDataSuccess(Object obj) {
                    super.OnDataSuccess(obj);
                    CourseDetailResult mResult = (CourseDetailResult) obj;
                    courseInfo = mResult.getData();
                    // Stores the loaded course on the app singleton before the views are filled
                    // in.
                    MyApp.getInstance().setBuyCourseInfo(courseInfo);
                    setViewData();
                }
                @Override
                public void OnDataFail(String msg) {
                    super.OnDataFail(msg);
                }
            });
        }
    }
}
