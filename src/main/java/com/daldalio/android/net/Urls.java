/*
 * Builds the absolute endpoint addresses that the app's network requests are sent to. Most methods
 * append a fixed path to one base address, which is read from the daldalio.url system property
 * when the class initializes and falls back to a built-in default when that property is unset. The
 * crash-log upload target comes from its own property, daldalio.logUrl. A few external sign-in and
 * chat-service endpoints are hard-coded absolute addresses that ignore both properties. The class
 * holds only static final strings, so its methods can be called in any order.
 */
package com.daldalio.android.net;

/**
 * Both base fields are static final and resolved once, at class initialization, so setting either
 * system property after this class is first touched has no effect; set it before any network code
 * runs.
 */
public class Urls {
    /*请求网址*/
	public static final String URL = System.getProperty("daldalio.url", "https://new.service.example/api");
	/*异常日志上传地址*/
	public static final String LOG_URL = System.getProperty("daldalio.logUrl", "http://203.0.113.10:6080/file/uploadlog");
	/**
	 * Fixed absolute address, like loginWX, loginWXRefresh_token and queryRoomUsers: none of these
	 * read daldalio.url, so pointing the app at another backend leaves them unchanged.
	 */
	public static final String RY = "https://api.cn.ronghub.com/user/studentIndex.json";
	
	public static String getApi(){
		// Each path begins with a slash and is appended as is, so the base must carry no trailing
		// slash: a base of B/ turns this into B//app/getApi.
		return URL+"/app/getApi";
	}

	public static String getRongyunToken(){
		// URL comes from System.getProperty, so it is not a compile-time constant and each call
		// builds a new String; compare results with equals, not ==.
		return URL+"/rongyun/getUserToken";
	}
	//登录
	public static String loginUrl(){
		// Only the path is returned; credentials and any other parameters must be added by the
		// caller to the request it builds.
		return URL+"/user/login";
	}
	public static String updateJpush(){
		return URL+"/user/updateJpush";
	}
	//获取忘记密码验证码
	public static String sendPassUpdateCode(){
		return URL+"/user/sendPassUpdateCode";
	}
	//修改密码
	public static String updatePass(){
		return URL+"/user/updatePass";
	}

	//发送验证码
	public static String sendRegisterCodeUrl(){
		return URL+"/user/sendRegisterCode";
	}
	//注册
	public static String registerUrl(){
		return URL+"/user/register";
	}
	//设置密码
	public static String setPasswordUrl(){
		return URL+"/user/setPassword";
	}
	//个人信息
	public static String profileUrl(){
		return URL+"/user/getProfile";
	}
	//老师首页
	public static String teacherIndex(){
		// Teacher and student variants sit under separate path groups, so picking the wrong method
		// for the user's role reaches the other role's endpoint, as with teacherIndex versus
		// studentIndex.
		return URL+"/teacher/index";
	}
	//获取证书
	public static String getCerts(){
		return URL+"/teacher/getCerts";
	}
	//更新证书
	public static String updateCert(){
		return URL+"/teacher/updateCert";
	}
	//获取全部科目
	public static String getAllSubject(){
		return URL+"/subject/getAll";
	}
	//创建课程
	public static String course_Add(){
		return URL+"/teacher/course/add";
	}
	//修改课程
	public static String course_Update(){
		return URL+"/teacher/course/update";
	}
	//课程列表
	public static String course_List(){
		return URL+"/teacher/course/list";
	}
	//老师个人信息
	public static String teacherProfileUrl(){
		return URL+"/teacher/getProfile";
	}
	//老师修改个人信息
	public static String updateProfileUrl(){
		return URL+"/teacher/updateProfile";
	}
	//学生修改个人信息
	public static String student_updateProfileUrl(){
		return URL+"/student/updateProfile";
	}


	public static String updateStuSubjectUrl(){
		return URL+"/student/interestSubjects";
	}
	public static String updateAvatar(){
		// Teacher avatar upload; the student counterpart, student_updateAvatar, differs only in
		// the path group.
		return URL+"/teacher/updateAvatar";
	}
	public static String student_updateAvatar(){
		return URL+"/student/updateAvatar";
	}
	//学生首页、
	public static String studentIndex(){
		return URL+"/student/index";
	}
	//创建订单
	public static String orderCreate(){
		// Course orders can also be created through getCreatLiveOrder and getCreatVideoOrder, each
		// a distinct path in the order group.
		return URL+"/order/create";
	}
	//订单支付宝提起
	public static String useAlipay(){
		return URL+"/order/useAlipay";
	}
	//订单微信
	public static String useWxpay(){
		return URL+"/order/useWxpay";
	}
	//支付宝返回
	public static String alipayReturn(){
		return URL+"/order/alipayReturn";
	}
	//微信返回
	public static String wxpayReturn(){
		return URL+"/order/wxpayReturn";
	}
	//老师搜索
	public static String teacherSearch(){
		return URL+"/teacher/search";
	}

	//老师首页
	public static String teacherHome(){
		return URL+"/teacher/home";
	}
	//修改老师背景图片
	public static String updateBackground(){
		return URL+"/teacher/updateBackground";
	}
	//修改学生背景图片
	public static String updateBg(){
		// Unlike updateBackground, which sits in the teacher group, this background path lives in
		// the timeline group.
		return URL+"/timeline/updateBg";
	}
	//订单列表
	public static String orderList(){
		return URL+"/order/list";
	}
	//取消关注老师
	public static String unfavourite(){
		return URL+"/teacher/unfavourite";
	}
	//关注老师
	public static String favourite(){
		return URL+"/teacher/favourite";
	}
	//取消收藏课程
	public static String cunfavourite(){
		return URL+"/course/unfavourite";
	}
	//关注课程
	public static String cfavourite(){
		return URL+"/course/favourite";
	}
	//学生获取个人信息
	public static String student_getProfile(){
		return URL+"/student/getProfile";
	}
	//老师课程表
	public static String teacher_scheduledClass(){
		// Returns the same path as getTimeTable, so both methods reach one endpoint.
		return URL+"/teacher/getTimeTable";
	}

	//老师课程日历
	public static String teacher_Calendar(){
		return URL+"/teacher/getCalTable";
	}
	//学生课程日历
	public static String student_Calendar(){
		return URL+"/student/getCalTable";
	}
	//学生课程表
	public static String student_scheduledClass(){
		return URL+"/student/getTimeTable";
	}
	//进行中
	public static String order_ing(){
		// Order detail path; the order to look up is not part of the address and must travel as a
		// request parameter.
		return URL+"/order/detail";
	}
	//退款订单列表
	public static String order_refund(){
		return URL+"/order/refundlist";
	}
	//退款详情
	public static String refundDetail(){
		return URL+"/order/refundDetail";
	}
	//喜欢的老师
	public static String favTeachers(){
		return URL+"/student/favTeachers";
	}

	//朋友圈
	public static String friendList(){
		return URL+"/timeline/friendList";
	}
	//喜欢的课程列表
	public static String favCourses(){
		return URL+"/student/favCourses";
	}
	//有空闲时间
	public static String getFreeTime(){
		return URL+"/teacher/getFreeTime";
	}
	//获取老师课程表
	public static String getTimeTable(){
		// Identical path to teacher_scheduledClass; changing one without the other would split
		// callers between two endpoints.
		return URL+"/teacher/getTimeTable";
	}
	//修改空教时间
	public static String updateFreeTime(){
		return URL+"/teacher/updateFreeTime";
	}
	//学生确认上课完成
	public static String confirmClassFinish(){
		return URL+"/student/confirmClassFinish";
	}
	//设置支付密码获取验证码
	public static String sendSetPayPassCode(){
		return URL+"/user/sendSetPayPassCode";
	}
	//获取绑定支付宝验证码
	public static String getAlipayBindCode(){
		return URL+"/wallet/getAlipayBindCode";
	}
	//提现
	public static String initWithdraw(){
		// Withdrawal, Alipay binding and code validation share the wallet group, while
		// pay-password setup and checking sit in the user group (setPayPass, VerifyPayPassCode).
		return URL+"/wallet/initWithdraw";
	}
	//设置支付密码
	public static String setPayPass(){
		return URL+"/user/setPayPass";
	}
	//参加人员
	public static String listAttendee(){
		return URL+"/student/listAttendee";
	}
	//参加人员修改
	public static String updateAttendee(){
		return URL+"/student/updateAttendee";
	}
	//添加参加人
	public static String addAttendee(){
		return URL+"/student/addAttendee";
	}
	//删除参加人
	public static String removeAttendee(){
		return URL+"/student/removeAttendee";
	}
	//完成的课程
	public static String getFinishedCourse(){
		return URL+"/student/getFinishedCourse";
	}
	//上传课后评论
	public static String comment(){
		return URL+"/course/comment";
	}
	//朋友圈列表
	public static String photolist(){
		return URL+"/timeline/list";
	}
	//创建朋友圈
	public static String createphoto(){
		return URL+"/timeline/create";
	}
	//添加朋友圈资源
	public static String addphoto(){
		// Media attachment has its own path, matched by timelineremoveMedia for removal.
		return URL+"/timeline/addMedia";
	}
	//账户明细
	public static String transactions(){
		// queryWalletMonthList returns this same path, so both resolve to one endpoint.
		return URL+"/wallet/transactions";
	}
	//学生基本信息
	public static String student_view(){
		return URL+"/student/view";
	}
	//获取老师基本信息
	public static String teacher_view(){
		return URL+"/teacher/view";
	}
	//获取老师课后评论
	public static String getComments(){
		return URL+"/teacher/getComments";
	}
	//获取课程评论列表
	public static String getCourseComments(){
		return URL+"/course/commentList";
	}
	//绑定支付宝
	public static String bindAlipay(){
		return URL+"/wallet/bindAlipay";
	}
	//钱包统计
	public static String WalletStat(){
		return URL+"/wallet/stat";
	}
	//验证绑定时验证码是否正确
	public static String VerifyBoundCode(){
		return URL+"/wallet/validateCode";
	}
	//验证支付密码是否正确
	public static String VerifyPayPassCode(){
		return URL+"/user/validatePayPass";
	}
	public static String getConfig(){
		// getzeropicurl returns this same path; any change here should be mirrored there to keep
		// them on one endpoint.
		return URL+"/app/getConfig";
	}
	//课程停售
	public static String endSale(){
		return URL+"/teacher/course/endSale";
	}
	//课程删除
	public static String remove(){
		return URL+"/teacher/course/remove";
	}


	//邮寄列表
	public static String addresslist(){
		// The four address paths (list, update, remove, setDef) share the teacher address group.
		return URL+"/teacher/address/list";
	}
	//邮寄新增
	public static String addressupdate(){
		return URL+"/teacher/address/update";
	}
	//邮寄删除
	public static String addressremove(){
		return URL+"/teacher/address/remove";
	}

	//设置默认地址
	public static String setDefAddress(){
		return URL+"/teacher/address/setDef";
	}

	//课程出售
	public static String openSale(){
		return URL+"/teacher/course/openSale";
	}

	//取消进行中
	public static String cancelOrder(){
		return URL+"/order/cancelOrder";
	}

	//取消课时
	public static String cancelClassTime(){
		return URL+"/order/cancelClassTime";
	}

	//取消课程
	public static String cancelCourse(){
		return URL+"/order/cancelCourse";
	}

	//取消课时老师
	public static String confirmCancelClassTime(){
		return URL+"/order/confirmCancelClassTime";
	}



	//拒绝
	public static String refuseOrderRefund(){
		return URL+"/order/refuse";
	}
	//可选时间
	public static String getAvaliableTime(){
		return URL+"/teacher/getAvaliableTime";
	}
	//提取版本升级
	public static String latestVersion(){
		return URL+"/app/latestVersion";
	}

	//批改列表
	public static String classreviewlist(){
		return URL+"/classreview/list";
	}
	//老师批改
	public static String classreviewaddwork(){
		return URL+"/classreview/addWork";
	}
	//学生批改
	public static String classreviewaddreview(){
		return URL+"/classreview/addReview";
	}
	//获取张开图
	public static String getzeropicurl(){
		// Resolves to the same configuration endpoint as getConfig.
		return URL+"/app/getConfig";
	}
	//新的订单和退款
	public static String newOrderCount(){
		return URL+"/order/newOrderCount";
	}
	public static String getOderAndRefund(){
		return URL+"/order/newOrderAndRefund";
	}

	//获取七牛上传token
	public static String qiNiuUploadToken(){
		// Two upload-token paths exist: this one and qiNiuUploadTokenNew, which differ only in the
		// final segment.
		return URL+"/qiniu/getUserToken";
	}


	public static String qiNiuUploadTokenNew(){
		return URL+"/qiniu/getUserTokenNew";
	}

	//创建朋友圈视频
	public static String timelineCreateVideo(){
		// TimelineCreatVideo returns the identical path, so either method reaches the same
		// endpoint.
		return URL+"/timeline/createVedio";
	}
	//删除朋友圈
	public static String timelineremove(){
		return URL+"/timeline/remove";
	}
	//删除朋友圈资源
	public static String timelineremoveMedia(){
		return URL+"/timeline/removeMedia";
	}

	//老师的我关注的列表
	public static String tfavouriteList(){
		return URL+"/teacher/favouriteList";
	}

	//课程的收藏
	public static String tShoucangiteList(){
		// Same path as cfavouriteList; both resolve to one endpoint.
		return URL+"/course/favouriteList";
	}
	//老师购买我的课程列表
	public static String tbuycourseList(){
		return URL+"/teacher/myStudents";
	}
	//课程收藏列表
	public static String cfavouriteList(){
		return URL+"/course/favouriteList";
	}
	//订单删除
	public static String orderRemove(){
		return URL+"/order/remove";
	}
	//课程详情
	public static String courseDetail(){
		return URL+"/course/detail";
	}
	//根据用户id获取信息
	public static String getProfileByUser(){
		return URL+"/user/getProfileByUser";
	}
	//城市搜索
	public static String getcityList(){
		return URL+"/city/list";
	}
	//使用钱包
	public static String walletPay(){
		// Wallet payment is routed under the order group, beside useAlipay and useWxpay, not under
		// the wallet group.
		return URL+"/order/useWallet";
	}
	//朋友圈详情
	public static String timelineDetail(){
		return URL+"/timeline/detail";
	}
	//朋友圈点赞

	public static String timelineAddFavor(){
		return URL+"/timeline/addFavor";
	}
	//朋友圈取消点赞
	public static String timelineDelFavor(){
		return URL+"/timeline/unFavor";
	}
	//添加朋友圈评论

	public static String addTimelineComment(){
		return URL+"/timeline/addComment";
	}

	//朋友圈举报
	public static String reportTimeline(){
		return URL+"/timeline/addInform";
	}

	//朋友圈删除评论
	public static String deleteComment(){
		return URL+"/timeline/delComment";
	}

	//关注列表
	public static String getAttentionList(){
		return URL+"/timeline/attentionList";
	}
	//发现列表
	public static String getDiscoverList(){
		return URL+"/timeline/discover";
	}
	//上传异常日志
	public static String upLoadErrorLog(){
		// Returns LOG_URL as is, with no path appended; it is resolved from daldalio.logUrl
		// independently of the main base, so redirecting daldalio.url does not move log uploads.
		return LOG_URL;
	}
	//微信登录
	public static String loginWX(){
		// Absolute third-party token address; it never uses the daldalio.url base.
		return "https://api.weixin.qq.com/sns/oauth2/access_token";
	}
	//微信登录 refresh_token
	public static String loginWXRefresh_token(){
		return "https://api.weixin.qq.com/sns/oauth2/refresh_token";
	}
	//获取融云_用户列表
	public static String queryRoomUsers(){
		// Hard-coded chat-service query address, also independent of daldalio.url; RY points at
		// the same external host.
		return "https://api.cn.ronghub.com/chatroom/user/query.json";
	}



	//获取资讯列表
	public static String getActiveList(){
		return URL+"/market/list";
	}
	//取消关注资讯
	public static String cancelActiveFavourite(){
		return URL+"/market/unfavourite";
	}
	//关注资讯
	public static String addActiveFavourite(){
		return URL+"/market/favourite";
	}

	//获取朋友圈中粉丝列表
	public static String getFansList(){
		return URL+"/timeline/fansList";
	}
	//获取朋友圈中提醒数字
	public static String getRemindNumber(){
		return URL+"/timeline/alertMessage";
	}
	//获取朋友圈中评论列表
	public static String getCommentToMine(){
		return URL+"/timeline/myComment";
	}
	//获取朋友圈我的发布列表
	public static String getCommentFromMine(){
		return URL+"/timeline/myPublishList";
	}
	//点赞列表
	public static String getRemindFavorList(){
		return URL+"/timeline/receiveFavorList";
	}

	//资讯搜索
	public static String getActiveSearch(){
		return URL+"/market/search";
	}

	//资讯喜欢
	public static String getFavorActiveList(){
		return URL+"/market/favouriteList";
	}

	//朋友圈创建视频
	public static String TimelineCreatVideo(){
		// Returns exactly what timelineCreateVideo returns; callers of either reach one endpoint.
		return URL+"/timeline/createVedio";
	}

	//手机端登录
	public static String loginByMobile(){
		return URL+"/user/loginByMobile";
	}

	//钱包账户明细月份列表
	public static String walletMonthList(){
		return URL+"/wallet/monthList";
	}
	//账户明细 查询
	public static String queryWalletMonthList(){
		// Same path as transactions; any month filter must travel as a request parameter, since
		// the address carries none.
		return URL+"/wallet/transactions";
	}

	//按学生查询账户明细
	public static String transactionsByStudent(){
		return URL+"/wallet/transactionsByStudent";
	}


	//老师查询买我课的学生名单
	public static String wallet_studentList(){
		return URL+"/wallet/studentList";
	}

	//学生订单列表
	public static String wallet_studentOrderList(){
		return URL+"/wallet/studentOrderList";
	}
	//资讯详情
	public static String getMarket_detailt(){
		return URL+"/market/detail";
	}
	//获取可选时间
	public static String getTicket(){
		// The activity ticket flow has its own payment paths (Alipay, wallet, WeChat) under the
		// activity group, separate from the course payment paths in the order group.
		return URL+"/activity/timeTicket";
	}
	//创建门票预定
	public static String creatTicketOrder(){
		return URL+"/activity/createActivity";
	}
	//已购买门票信息(经济人订单)
	public static String getTicketList(){
		return URL+"/activity/order";
	}
	//已购买门票信息
	public static String getTicketDetail(){
		return URL+"/activity/orderdetail";
	}
	//门票退款
	public static String refundTicket(){
		return URL+"/activity/orderRefund";
	}
	//门票支付宝
	public static String getTicketAlipay(){
		return URL+"/activity/activityUseAlipay";
	}
	//门票钱包
	public static String getTicketWallet(){
		return URL+"/activity/activityUseWallet";
	}
	//门票微信
	public static String getTicketWxPay(){
		return URL+"/activity/activityUseWxpay";
	}
	//新版经济人订单
	public static String getWalletTicket(){
		return URL+"/activityWallet/list";
	}
	//启动页图片
	public static String guidePicture(){
		return URL+"/app/startView";
	}
	//根据日期获取老师授课记录和老师可授课时间段
	public static String getCalendarByDay(){
		// Day and month calendar lookups share the calendar group but are separate from the
		// per-role getCalTable paths used by teacher_Calendar and student_Calendar.
		return URL+"/calendar/byAllDay";
	}
	//根据月份获取老师授课日和老师可授课日
	public static String getMonthCalendar(){
		return URL+"/calendar/between";
	}

	//活动
	public static String timeLineActivityList(){
		return URL+"/market/timeLineActivityList";
	}

	//获取视频直播地址
	public static String getPLdroidMedia(){
		// Returns the live group's create path; creatRoom uses the separate createRoom path in the
		// same group.
		return URL+"/live/create";
	}

	//开始直播
	public static String startPublish(){
		return URL+"/live/startPublish";
	}
	//根据直播房间号获取直播参数
	public static String getRoom(){
		return URL+"/live/getRoom";
	}

	public static String getRoomToken(){
		return URL+"/live/roomToken";
	}

	public static String creatRoom(){
		return URL+"/live/createRoom";
	}
	//老师复合搜索
	public static String complexSearch(){
		return URL+"/teacher/complexSearch";
	}
	//老师、预约、课时复合搜索

	public static String typeSearch(){
		return URL+"/teacher/typeSearch";
	}
	//添加现场课
	public static String addLive(){
		return URL+"/teacher/course/addLive";
	}
	//获取首页广告
	public static String getBanner(){
		// Home-screen banner path; the location to fetch is not in the address and must be sent as
		// a parameter.
		return URL+"/banner/bannersOfLocation";
	}
	//首页推荐课程
	public static String getRecommendCourse(){
		return URL+"/course/recommendCourses";
	}
	//首页推荐老师
	public static String getRecommendTeacher(){
		return URL+"/teacher/recommendTeachers";
	}
	//全部课程（现场）
	public static String getAllLiveCourse(){
		return URL+"/course/allLiveCourses";
	}
	//全部课程（视频）
	public static String getAllVideoCourse(){
		return URL+"/course/allVideoCourses";
	}
	//更新时间
	public static String getUpdateLiveLesson(){
		return URL+"/teacher/course/updateLiveClassTime";
	}
	//创建现场课下单
	public static String getCreatLiveOrder(){
		return URL+"/order/createLiveOrder";
	}
	//创建视频课下单
	public static String getCreatVideoOrder(){
		return URL+"/order/createVideoOrder";
	}
	//发送融云聊天消息
	public static String sendRyRoomMsg(){
		return URL+"/user/sendChatroomMessage";
	}

	//获取推流地址
	public static String getPushUrl(){
		// Push and playback addresses for a course come from begPush and begLive, both in the
		// course group, apart from the live group used by startPublish and getRoom.
		return URL+"/course/begPush";
	}

	//我的课程列表
	public static String getStudentCourseList(){
		return URL+"/course/myCourses";
	}

	//获取直播
	public static String getBegLive(){
		return URL+"/course/begLive";
	}

	//学生登录
	public static String getLoginByStudent(){
		// Another user-group login variant; like loginUrl and loginByMobile, it returns only the
		// path and carries no role or credentials.
		return URL+"/user/loginByStudent";
	}
}
