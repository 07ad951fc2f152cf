/*
 * Holds a flat set of String values. Each value is kept in its own private field and is reached
 * only through a plain get/set pair, with no logic beyond storing and returning the reference.
 * Nothing is computed, checked or shared between fields, so the order in which setters run does
 * not matter and each value is independent of the others. No constructor is declared, so the
 * implicit public no-argument constructor leaves every field null until its setter runs. The
 * no-argument constructor and the get/set naming follow JavaBean conventions, so a tool that fills
 * objects by property name can populate an instance.
 */
package com.daldalio.android.bean.apis;

/**
 * No equals, hashCode or toString is overridden, so two instances holding identical strings are
 * unequal under equals and print in the default Object form; code that compares two instances must
 * compare the getters itself. No field is final and no method is synchronized, so an instance
 * written on one thread and read on another needs outside coordination, such as handing it over
 * through a volatile field or a synchronized block.
 */
public class ApiUrlsInfo {
    /**
     * Every field here is a mutable String that defaults to null. The trailing notes are the only
     * description of each value, and nothing in the class checks that a stored value fits them.
     */
    private String loginByStudent;//老师代替学生登录
    private String begLive;//申请加入直播间
    private String sendChatroomMessage;//聊天室发言
    private String createLiveOrder;//创建直播课程订单
    private String createVideoOrder;//创建点播课程订单
    private String updateLiveClassTime;//修改直播时间表
    private String addLive;//直播开始的表，一旦开始即创建
    /**
     * Stored only as text. No accessor parses, trims or joins this value with any other field, so
     * its format is whatever the caller passes to the setter.
     */
    private String pldroidMedia;//创建 pldroid 播流地址
    private String startPublish;//教师打开链接启动
    private String roomToken;//获取房间 token
    private String creatRoom;//创建房间
    /**
     * An underscore in a field name carries straight into its accessors, as in getCalendar_byDay.
     * Bean introspection lowercases only the first character of Calendar_byDay, so the reported
     * property name equals the field name exactly.
     */
    private String calendar_byDay;//根据日期获取该天课程表
    private String calendar_between;//根据时间区域获取课程表
    private String timeLineActivityList;//获取活动总列表
    private String startView;//骑牛云观看ej
    /**
     * After the underscore the capital L is kept as written in every name built from this field,
     * so any lookup by name has to use activityWallet_List with that exact casing.
     */
    private String activityWallet_List;//用活动钱包付款
    private String activityOrder_refund;//活动申请退款
    private String activityUseWxpay;//用微信支付活动钱包api
    private String activityUseWallet;//用活动余额支付活动钱包api
    private String activityUseAlipay;//用支付宝支付活动钱包api
    private String activityOrder_detail;//get_detailt
    private String activityOrder_list;//get_activity_list
    private String activityOrder_createActivity;//get_create_activity
    private String activity_timeTicket;//get_exchange_ticket

    /**
     * This field's accessor pair comes after the pair for wallet_student_transactions rather than
     * in field order. Member order has no effect on behaviour, so new pairs can go anywhere in the
     * class.
     */
    private String wallet_studentList;//钱包中的学生订单列表

    /**
     * This field is separate from login below. Setting one leaves the other null or unchanged, so
     * each has to be supplied on its own.
     */
    private String loginByMobile;//验证码登录
    private String validatePayPass;//验证支付密码是否设置正确
    private String wallet_monthList;//获取钱包年月列表
    private String wallet_stat;//钱包的湘币统计
    private String wallet_validateCode;//验证短信验证码是否匹配
    private String wallet_student_transactions;//获取该订单的交易详单
    private String wallet_studentOrderList;//钱包中的学生订单详细信息列表
    private String latestVersion;//安卓的最新版本号
    private String address_list;//获取收货地址列表
    private String address_remove;//删除地址列表的单项
    private String address_setDef;//设为默认收货地址
    private String address_update;//add_address
    private String alipayNotify;//支付宝异步回调
    private String alipayReturn;//支付宝同步回调
    private String city_list;//获取城市列表
    private String course_add;//申请开课
    private String course_comment;//发表课程评论
    private String course_detail;//获取课程详情
    private String course_endSale;//停止售卖
    private String course_favourite;//添加收藏课程
    private String course_favouriteList;//获取收藏课程列表
    private String course_list;//获取课程列
    private String course_openSale;//开始售卖
    private String course_orderList;//获取直播订单列表
    /**
     * This field has no trailing note. Like its neighbours, it holds whatever its setter last
     * received, and only its own getter reads it.
     */
    private String course_remove;
    private String course_search;//搜索课程
    private String course_unfavourite;//取消收藏课程
    private String course_update;
    /**
     * The field name already starts with get, so its accessors become getGetApi and setGetApi.
     * Introspection strips get from getGetApi, leaving GetApi, and lowercases the first letter, so
     * the property is reported as getApi, the same as the field.
     */
    private String getApi;//通过接口版本获取系统配置
    /**
     * The doubled prefix applies to each get-named field from here through getUserToken. Every
     * accessor name is get or set plus the field name with its first letter capitalised, as in
     * getGetFreeTime.
     */
    private String getAvaliableTime;//获取可以排表的时间
    private String getCerts;
    private String getComments;//根据老师获取评论
    private String getConfig;
    private String getFreeTime;//获取空闲时间表
    private String getProfile;//get_teacher_profile
    private String getProfileByUser;//get_student_profile
    private String getTimeTable;//get_schedule_table
    /**
     * This field is independent of qiniu_getUserToken and qiniu_getUserTokenNew further down. The
     * three names differ, so setting one leaves the other two untouched.
     */
    private String getUserToken;//QNgetUserToken
    private String gps;//更新gps
    private String login;//登陆
    private String market_apply;//报名
    /**
     * A mapper that matches by name only fills this field from the exact key market_detailt,
     * because both the field and its accessors carry that spelling unchanged.
     */
    private String market_detailt;//获取市集详情
    private String market_favourite;//添加市集收藏
    private String market_favouriteList;//市集的收藏夹
    private String market_list;//get_market_list
    private String market_search;//搜索市集
    private String market_unfavourite;//取消收藏市集
    private String myStudents;//get_student_list(get_order_list)
    private String order_cancelClassTime;//取消课程
    private String order_cancelCourse;
    private String order_cancelOrder;//删除订单
    private String order_confirmCancelClassTime;//确认取消课程
    private String order_create;//创建课程订单
    private String order_detail;//get_order_detail(get_student_class_detail)
    private String order_list;//获取订单列表
    private String order_newOrderAndRefund;//获取新订单和退款数量
    private String order_newOrderCount;//获取新订单数量
    private String order_refundDetail;//get_refund_detail
    private String order_refundlist;//订单退款记录
    /**
     * This field has no trailing note. Nothing in the class links it to the other order_ fields,
     * and each of those keeps its own value.
     */
    private String order_refuse;
    private String order_remove;
    /**
     * This field is separate from qiniu_getUserTokenNew on the next line. Supplying only the New
     * value leaves this one null, and its getter then returns null.
     */
    private String qiniu_getUserToken;
    private String qiniu_getUserTokenNew;//获取用户回车token
    private String qiniu_qiniuNotify;//七牛视频流上传完成后七牛提供的回调地址
    private String qrCode;//二维码
    private String register;//注册
    private String review_addReview;//添加评论纠错
    private String review_addWork;//提交作业
    private String review_list;
    private String scheduledClass;//获取排课表列表
    private String search;
    private String sendPassUpdateCode;//发送修改密码短信验证
    private String sendRegisterCode;//发送注册短信验证码
    private String sendSetPayPassCode;//发送设置支付密码验证码
    private String setPassword;//设置密码
    private String setPayPass;//设置支付密码
    /**
     * The trailing note describes two uses, but the class stores a single String here. Any split
     * between the two happens outside this class.
     */
    private String student_addAttendee;//添加听课家长||添加试课听课人
    private String student_confirmClassFinish;//确认上完该课程
    private String student_favCourses;//获取收藏课程列表
    private String student_favTeachers;//获取关注的老师列表
    private String student_getCalTable;//获取排课表列表
    private String student_getFinishedCourse;//获取上完的课程列表
    private String student_getProfile;//获取个人详情
    private String student_index;//获取个人主页信息
    private String student_interestSubjects;//获取兴趣科目列表
    private String student_listAttendee;//获取听课家长||试课听课人列表
    private String student_removeAttendee;//移出听课家长||试课听课人
    private String student_scheduledClass;//获取已排课课程列表
    private String student_updateAttendee;//更新听课家长||试课听课人信息
    /**
     * This field is separate from updateAvatar further down. Each has its own accessor pair, so a
     * value set for one never shows through the other's getter.
     */
    private String student_updateAvatar;//更新学生头像
    private String student_updateProfile;//更新学生资料
    private String student_view;//get_profile_by_user_id
    private String subject_list;//获取科目列表
    private String teacher_favourite;//关注老师
    private String teacher_favouriteList;//获取关注老师列表
    private String teacher_getCalTable;//获取老师的课程表
    private String teacher_getCalTableDetail;//获取老师课程表详情
    private String teacher_getProfile;//get_teacher_profile
    private String teacher_home;//get_teacher_home_data
    private String teacher_index;//get_teacher_home
    private String teacher_unfavourite;//取消关注老师
    private String timeline_addComment;//添加评论
    private String timeline_addFavor;//添加赞
    private String timeline_addInform;//添加举报
    private String timeline_addMedia;//添加媒体
    private String timeline_alertMessage;//获取最新消息组合
    private String timeline_attentionList;//获取关注人列表
    /**
     * The field name ends in Lit, and its accessors keep that form as getTimeline_commentLit. A
     * key meant for this field must use the same spelling.
     */
    private String timeline_commentLit;//获取评论列表
    private String timeline_create;//创建纯文本朋友圈
    /**
     * The spelling createVedio runs through the field, its accessors and the derived property
     * name, so lookups by name have to use it as written.
     */
    private String timeline_createVedio;//创建视频朋友圈
    private String timeline_delComment;//删除评论
    private String timeline_detail;//获取朋友圈详情
    private String timeline_discover;//发现页面获取五坨的方法
    private String timeline_fansList;//获取粉丝列表
    private String timeline_favorList;//获取赞列表
    private String timeline_friendList;//获取朋友列表
    private String timeline_list;//获取朋友圈列表
    private String timeline_myComment;//获取个人评论列表
    private String timeline_myPublishList;//获取自己发布的朋友圈
    private String timeline_receiveFavorList;//获取收到赞的列表
    private String timeline_remove;//删除朋友圈
    private String timeline_removeMedia;//删除媒体
    private String timeline_unFavor;//取消赞
    private String timeline_updateBg;//更改朋友圈背景
    private String timeline_updateStudio;//更改工作室信息
    private String updateAvatar;//更新老师头像
    private String updateBackground;//更新老师工作室背景
    private String updateCert;//更新老师资质认证
    /**
     * This field has no trailing note. Like getFreeTime above, it is an independent String, so
     * setting one leaves the other unchanged.
     */
    private String updateFreeTime;
    private String updateJpush;//更新生态推
    private String updatePass;//更新密码
    private String updateProfile;//更新老师资料
    private String useAlipay;//支付宝支付api
    private String useWallet;//余额支付api
    private String useWxpay;//微信支付api
    /**
     * Single-word field names such as view map to the accessors getView and setView. The property
     * name is the plain word, with no prefix or underscore.
     */
    private String view;//view_student_timeline
    private String wallet_bindAlipay;//绑定支付宝
    private String wallet_getAlipayBindCode;//获取支付宝绑定的码
    private String wallet_initWithdraw;//用微信的获取提现二维码接口
    private String wallet_transactions;//get_transactions
    private String wxpayNotify;//微信异步通知回调
    private String wxpayReturn;//微信同步回调

    /**
     * Returns the stored reference as it is, or null if setLoginByStudent has not run. Every
     * getter below follows the same rule, so a caller must handle null before using a value.
     */
    public String getLoginByStudent() {
        return loginByStudent;
    }

    /**
     * Stores the argument without any check. Null, an empty string and surrounding spaces are all
     * kept as given, and each later call replaces the earlier value. Every setter below behaves
     * the same way, and passing null is the only way to clear a field.
     */
    public void setLoginByStudent(String loginByStudent) {
        this.loginByStudent = loginByStudent;
    }

    public String getBegLive() {
        return begLive;
    }

    public void setBegLive(String begLive) {
        this.begLive = begLive;
    }

    public String getSendChatroomMessage() {
        return sendChatroomMessage;
    }

    public void setSendChatroomMessage(String sendChatroomMessage) {
        this.sendChatroomMessage = sendChatroomMessage;
    }

    public String getCreateLiveOrder() {
        return createLiveOrder;
    }

    public void setCreateLiveOrder(String createLiveOrder) {
        this.createLiveOrder = createLiveOrder;
    }

    public String getCreateVideoOrder() {
        return createVideoOrder;
    }

    public void setCreateVideoOrder(String createVideoOrder) {
        this.createVideoOrder = createVideoOrder;
    }

    public String getUpdateLiveClassTime() {
        return updateLiveClassTime;
    }

    public void setUpdateLiveClassTime(String updateLiveClassTime) {
        this.updateLiveClassTime = updateLiveClassTime;
    }

    public String getAddLive() {
        return addLive;
    }

    public void setAddLive(String addLive) {
        this.addLive = addLive;
    }

    public String getPldroidMedia() {
        return pldroidMedia;
    }

    public void setPldroidMedia(String pldroidMedia) {
        this.pldroidMedia = pldroidMedia;
    }

    public String getStartPublish() {
        return startPublish;
    }

    public void setStartPublish(String startPublish) {
        this.startPublish = startPublish;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    /**
     * The accessor keeps the field's spelling, creatRoom, so getCreatRoom maps back to the
     * property creatRoom by the usual rule.
     */
    public String getCreatRoom() {
        return creatRoom;
    }

    public void setCreatRoom(String creatRoom) {
        this.creatRoom = creatRoom;
    }

    /**
     * Worked through: getCalendar_byDay minus get gives Calendar_byDay, and lowercasing the
     * leading C gives calendar_byDay, which is the field's name.
     */
    public String getCalendar_byDay() {
        return calendar_byDay;
    }

    public void setCalendar_byDay(String calendar_byDay) {
        this.calendar_byDay = calendar_byDay;
    }

    public String getCalendar_between() {
        return calendar_between;
    }

    public void setCalendar_between(String calendar_between) {
        this.calendar_between = calendar_between;
    }

    public String getTimeLineActivityList() {
        return timeLineActivityList;
    }

    public void setTimeLineActivityList(String timeLineActivityList) {
        this.timeLineActivityList = timeLineActivityList;
    }

    public String getStartView() {
        return startView;
    }

    public void setStartView(String startView) {
        this.startView = startView;
    }

    /**
     * The leading A of ActivityWallet_List is lowercased and the capital L after the underscore
     * stays, so the property is activityWallet_List.
     */
    public String getActivityWallet_List() {
        return activityWallet_List;
    }

    public void setActivityWallet_List(String activityWallet_List) {
        this.activityWallet_List = activityWallet_List;
    }

    public String getActivityOrder_refund() {
        return activityOrder_refund;
    }

    public void setActivityOrder_refund(String activityOrder_refund) {
        this.activityOrder_refund = activityOrder_refund;
    }

    public String getActivityUseWxpay() {
        return activityUseWxpay;
    }

    public void setActivityUseWxpay(String activityUseWxpay) {
        this.activityUseWxpay = activityUseWxpay;
    }

    public String getActivityUseWallet() {
        return activityUseWallet;
    }

    public void setActivityUseWallet(String activityUseWallet) {
        this.activityUseWallet = activityUseWallet;
    }

    public String getActivityUseAlipay() {
        return activityUseAlipay;
    }

    public void setActivityUseAlipay(String activityUseAlipay) {
        this.activityUseAlipay = activityUseAlipay;
    }

    public String getActivityOrder_detail() {
        return activityOrder_detail;
    }

    public void setActivityOrder_detail(String activityOrder_detail) {
        this.activityOrder_detail = activityOrder_detail;
    }

    public String getActivityOrder_list() {
        return activityOrder_list;
    }

    public void setActivityOrder_list(String activityOrder_list) {
        this.activityOrder_list = activityOrder_list;
    }

    public String getActivityOrder_createActivity() {
        return activityOrder_createActivity;
    }

    public void setActivityOrder_createActivity(String activityOrder_createActivity) {
        this.activityOrder_createActivity = activityOrder_createActivity;
    }

    /**
     * Only the first letter changes when the property name is derived, so the A of
     * Activity_timeTicket becomes a and the rest, including the underscore, is kept.
     */
    public String getActivity_timeTicket() {
        return activity_timeTicket;
    }

    public void setActivity_timeTicket(String activity_timeTicket) {
        this.activity_timeTicket = activity_timeTicket;
    }

    /**
     * This pair sits ahead of the wallet_studentList pair even though the fields are declared the
     * other way round. Neither getter reads the other field.
     */
    public String getWallet_student_transactions() {
        return wallet_student_transactions;
    }

    public void setWallet_student_transactions(String wallet_student_transactions) {
        this.wallet_student_transactions = wallet_student_transactions;
    }

    public String getWallet_studentList() {
        return wallet_studentList;
    }

    public void setWallet_studentList(String wallet_studentList) {
        this.wallet_studentList = wallet_studentList;
    }

    public String getWallet_studentOrderList() {
        return wallet_studentOrderList;
    }

    public void setWallet_studentOrderList(String wallet_studentOrderList) {
        this.wallet_studentOrderList = wallet_studentOrderList;
    }

    /**
     * This getter returns only loginByMobile. It has no fallback to login or loginByStudent when
     * this field is null.
     */
    public String getLoginByMobile() {
        return loginByMobile;
    }

    public void setLoginByMobile(String loginByMobile) {
        this.loginByMobile = loginByMobile;
    }

    public String getWallet_monthList() {
        return wallet_monthList;
    }

    public void setWallet_monthList(String wallet_monthList) {
        this.wallet_monthList = wallet_monthList;
    }

    public String getWallet_stat() {
        return wallet_stat;
    }

    public void setWallet_stat(String wallet_stat) {
        this.wallet_stat = wallet_stat;
    }

    public String getWallet_validateCode() {
        return wallet_validateCode;
    }

    public void setWallet_validateCode(String wallet_validateCode) {
        this.wallet_validateCode = wallet_validateCode;
    }

    /**
     * A value set here has no effect on setPayPass or sendSetPayPassCode. Each of those keeps the
     * value from its own setter.
     */
    public String getValidatePayPass() {
        return validatePayPass;
    }

    public void setValidatePayPass(String validatePayPass) {
        this.validatePayPass = validatePayPass;
    }

    /**
     * The value is returned as a String exactly as stored. Nothing here parses or compares it as a
     * number.
     */
    public String getLatestVersion() {
        return latestVersion;
    }

    public void setLatestVersion(String latestVersion) {
        this.latestVersion = latestVersion;
    }

    public String getAddress_list() {
        return address_list;
    }

    public void setAddress_list(String address_list) {
        this.address_list = address_list;
    }

    public String getAddress_remove() {
        return address_remove;
    }

    public void setAddress_remove(String address_remove) {
        this.address_remove = address_remove;
    }

    public String getAddress_setDef() {
        return address_setDef;
    }

    public void setAddress_setDef(String address_setDef) {
        this.address_setDef = address_setDef;
    }

    public String getAddress_update() {
        return address_update;
    }

    public void setAddress_update(String address_update) {
        this.address_update = address_update;
    }

    public String getAlipayNotify() {
        return alipayNotify;
    }

    public void setAlipayNotify(String alipayNotify) {
        this.alipayNotify = alipayNotify;
    }

    public String getAlipayReturn() {
        return alipayReturn;
    }

    public void setAlipayReturn(String alipayReturn) {
        this.alipayReturn = alipayReturn;
    }

    /**
     * Introspection turns City_list into city_list by lowercasing the C, which matches the field,
     * so name-based readers and writers agree.
     */
    public String getCity_list() {
        return city_list;
    }

    public void setCity_list(String city_list) {
        this.city_list = city_list;
    }

    public String getCourse_add() {
        return course_add;
    }

    public void setCourse_add(String course_add) {
        this.course_add = course_add;
    }

    public String getCourse_comment() {
        return course_comment;
    }

    public void setCourse_comment(String course_comment) {
        this.course_comment = course_comment;
    }

    public String getCourse_detail() {
        return course_detail;
    }

    public void setCourse_detail(String course_detail) {
        this.course_detail = course_detail;
    }

    public String getCourse_endSale() {
        return course_endSale;
    }

    public void setCourse_endSale(String course_endSale) {
        this.course_endSale = course_endSale;
    }

    public String getCourse_favourite() {
        return course_favourite;
    }

    public void setCourse_favourite(String course_favourite) {
        this.course_favourite = course_favourite;
    }

    public String getCourse_favouriteList() {
        return course_favouriteList;
    }

    public void setCourse_favouriteList(String course_favouriteList) {
        this.course_favouriteList = course_favouriteList;
    }

    public String getCourse_list() {
        return course_list;
    }

    public void setCourse_list(String course_list) {
        this.course_list = course_list;
    }

    public String getCourse_openSale() {
        return course_openSale;
    }

    public void setCourse_openSale(String course_openSale) {
        this.course_openSale = course_openSale;
    }

    public String getCourse_orderList() {
        return course_orderList;
    }

    public void setCourse_orderList(String course_orderList) {
        this.course_orderList = course_orderList;
    }

    /**
     * This pair simply reads and writes course_remove. It has no link to course_update or any
     * other course_ field.
     */
    public String getCourse_remove() {
        return course_remove;
    }

    public void setCourse_remove(String course_remove) {
        this.course_remove = course_remove;
    }

    public String getCourse_search() {
        return course_search;
    }

    public void setCourse_search(String course_search) {
        this.course_search = course_search;
    }

    public String getCourse_unfavourite() {
        return course_unfavourite;
    }

    public void setCourse_unfavourite(String course_unfavourite) {
        this.course_unfavourite = course_unfavourite;
    }

    public String getCourse_update() {
        return course_update;
    }

    public void setCourse_update(String course_update) {
        this.course_update = course_update;
    }

    /**
     * Worked through: getGetApi minus get gives GetApi, and lowercasing G gives getApi. A caller
     * looking up by property name uses getApi, not getGetApi.
     */
    public String getGetApi() {
        return getApi;
    }

    public void setGetApi(String getApi) {
        this.getApi = getApi;
    }

    /**
     * The field's own spelling, getAvaliableTime, carries into getGetAvaliableTime, and the
     * derived property name is getAvaliableTime.
     */
    public String getGetAvaliableTime() {
        return getAvaliableTime;
    }

    public void setGetAvaliableTime(String getAvaliableTime) {
        this.getAvaliableTime = getAvaliableTime;
    }

    public String getGetCerts() {
        return getCerts;
    }

    public void setGetCerts(String getCerts) {
        this.getCerts = getCerts;
    }

    public String getGetComments() {
        return getComments;
    }

    public void setGetComments(String getComments) {
        this.getComments = getComments;
    }

    public String getGetConfig() {
        return getConfig;
    }

    public void setGetConfig(String getConfig) {
        this.getConfig = getConfig;
    }

    public String getGetFreeTime() {
        return getFreeTime;
    }

    public void setGetFreeTime(String getFreeTime) {
        this.getFreeTime = getFreeTime;
    }

    public String getGetProfile() {
        return getProfile;
    }

    public void setGetProfile(String getProfile) {
        this.getProfile = getProfile;
    }

    public String getGetProfileByUser() {
        return getProfileByUser;
    }

    public void setGetProfileByUser(String getProfileByUser) {
        this.getProfileByUser = getProfileByUser;
    }

    public String getGetTimeTable() {
        return getTimeTable;
    }

    public void setGetTimeTable(String getTimeTable) {
        this.getTimeTable = getTimeTable;
    }

    /**
     * This getter reads only getUserToken. It has no fallback to the qiniu_ token fields when this
     * field is null.
     */
    public String getGetUserToken() {
        return getUserToken;
    }

    public void setGetUserToken(String getUserToken) {
        this.getUserToken = getUserToken;
    }

    /**
     * Introspection lowercases only the G of Gps, giving gps. If the getter were getGPS, its first
     * two capital letters would make introspection keep GPS as the name, which would no longer
     * match the field.
     */
    public String getGps() {
        return gps;
    }

    public void setGps(String gps) {
        this.gps = gps;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getMarket_apply() {
        return market_apply;
    }

    public void setMarket_apply(String market_apply) {
        this.market_apply = market_apply;
    }

    /**
     * The getter name keeps the detailt spelling, so getMarket_detailt lines up with the field
     * market_detailt under the usual rule.
     */
    public String getMarket_detailt() {
        return market_detailt;
    }

    public void setMarket_detailt(String market_detailt) {
        this.market_detailt = market_detailt;
    }

    public String getMarket_favourite() {
        return market_favourite;
    }

    public void setMarket_favourite(String market_favourite) {
        this.market_favourite = market_favourite;
    }

    public String getMarket_favouriteList() {
        return market_favouriteList;
    }

    public void setMarket_favouriteList(String market_favouriteList) {
        this.market_favouriteList = market_favouriteList;
    }

    public String getMarket_list() {
        return market_list;
    }

    public void setMarket_list(String market_list) {
        this.market_list = market_list;
    }

    public String getMarket_search() {
        return market_search;
    }

    public void setMarket_search(String market_search) {
        this.market_search = market_search;
    }

    public String getMarket_unfavourite() {
        return market_unfavourite;
    }

    public void setMarket_unfavourite(String market_unfavourite) {
        this.market_unfavourite = market_unfavourite;
    }

    /**
     * Stores and returns myStudents only. Whatever the value refers to is decided by the caller
     * that set it.
     */
    public String getMyStudents() {
        return myStudents;
    }

    public void setMyStudents(String myStudents) {
        this.myStudents = myStudents;
    }

    public String getOrder_cancelClassTime() {
        return order_cancelClassTime;
    }

    public void setOrder_cancelClassTime(String order_cancelClassTime) {
        this.order_cancelClassTime = order_cancelClassTime;
    }

    public String getOrder_cancelCourse() {
        return order_cancelCourse;
    }

    public void setOrder_cancelCourse(String order_cancelCourse) {
        this.order_cancelCourse = order_cancelCourse;
    }

    public String getOrder_cancelOrder() {
        return order_cancelOrder;
    }

    public void setOrder_cancelOrder(String order_cancelOrder) {
        this.order_cancelOrder = order_cancelOrder;
    }

    public String getOrder_confirmCancelClassTime() {
        return order_confirmCancelClassTime;
    }

    public void setOrder_confirmCancelClassTime(String order_confirmCancelClassTime) {
        this.order_confirmCancelClassTime = order_confirmCancelClassTime;
    }

    public String getOrder_create() {
        return order_create;
    }

    public void setOrder_create(String order_create) {
        this.order_create = order_create;
    }

    public String getOrder_detail() {
        return order_detail;
    }

    public void setOrder_detail(String order_detail) {
        this.order_detail = order_detail;
    }

    /**
     * The getter returns the reference last passed to setOrder_list. Two reads with no set in
     * between return the same object.
     */
    public String getOrder_list() {
        return order_list;
    }

    public void setOrder_list(String order_list) {
        this.order_list = order_list;
    }

    public String getOrder_newOrderAndRefund() {
        return order_newOrderAndRefund;
    }

    public void setOrder_newOrderAndRefund(String order_newOrderAndRefund) {
        this.order_newOrderAndRefund = order_newOrderAndRefund;
    }

    public String getOrder_newOrderCount() {
        return order_newOrderCount;
    }

    public void setOrder_newOrderCount(String order_newOrderCount) {
        this.order_newOrderCount = order_newOrderCount;
    }

    public String getOrder_refundDetail() {
        return order_refundDetail;
    }

    public void setOrder_refundDetail(String order_refundDetail) {
        this.order_refundDetail = order_refundDetail;
    }

    public String getOrder_refundlist() {
        return order_refundlist;
    }

    public void setOrder_refundlist(String order_refundlist) {
        this.order_refundlist = order_refundlist;
    }

    public String getOrder_refuse() {
        return order_refuse;
    }

    public void setOrder_refuse(String order_refuse) {
        this.order_refuse = order_refuse;
    }

    public String getOrder_remove() {
        return order_remove;
    }

    public void setOrder_remove(String order_remove) {
        this.order_remove = order_remove;
    }

    /**
     * This getter and its setter touch only qiniu_getUserToken. Updating the New variant through
     * its own setter leaves this one unchanged.
     */
    public String getQiniu_getUserToken() {
        return qiniu_getUserToken;
    }

    public void setQiniu_getUserToken(String qiniu_getUserToken) {
        this.qiniu_getUserToken = qiniu_getUserToken;
    }

    /**
     * Kept apart from qiniu_getUserToken. A caller that needs to choose between them must check
     * each getter for null itself.
     */
    public String getQiniu_getUserTokenNew() {
        return qiniu_getUserTokenNew;
    }

    public void setQiniu_getUserTokenNew(String qiniu_getUserTokenNew) {
        this.qiniu_getUserTokenNew = qiniu_getUserTokenNew;
    }

    public String getQiniu_qiniuNotify() {
        return qiniu_qiniuNotify;
    }

    public void setQiniu_qiniuNotify(String qiniu_qiniuNotify) {
        this.qiniu_qiniuNotify = qiniu_qiniuNotify;
    }

    /**
     * QrCode becomes qrCode when its leading Q is lowercased, which matches the field. If the
     * getter were getQRCode, the two leading capitals would make introspection report QRCode
     * instead.
     */
    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    /**
     * The getter name getRegister maps back to the property register, and this property has no
     * link to sendRegisterCode.
     */
    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }

    public String getReview_addReview() {
        return review_addReview;
    }

    public void setReview_addReview(String review_addReview) {
        this.review_addReview = review_addReview;
    }

    public String getReview_addWork() {
        return review_addWork;
    }

    public void setReview_addWork(String review_addWork) {
        this.review_addWork = review_addWork;
    }

    public String getReview_list() {
        return review_list;
    }

    public void setReview_list(String review_list) {
        this.review_list = review_list;
    }

    public String getScheduledClass() {
        return scheduledClass;
    }

    public void setScheduledClass(String scheduledClass) {
        this.scheduledClass = scheduledClass;
    }

    /**
     * A single-word property, search. This field is separate from course_search and market_search,
     * and each keeps its own value.
     */
    public String getSearch() {
        return search;
    }

    public void setSearch(String search) {
        this.search = search;
    }

    public String getSendPassUpdateCode() {
        return sendPassUpdateCode;
    }

    public void setSendPassUpdateCode(String sendPassUpdateCode) {
        this.sendPassUpdateCode = sendPassUpdateCode;
    }

    public String getSendRegisterCode() {
        return sendRegisterCode;
    }

    public void setSendRegisterCode(String sendRegisterCode) {
        this.sendRegisterCode = sendRegisterCode;
    }

    public String getSendSetPayPassCode() {
        return sendSetPayPassCode;
    }

    public void setSendSetPayPassCode(String sendSetPayPassCode) {
        this.sendSetPayPassCode = sendSetPayPassCode;
    }

    /**
     * The setter for this field is setSetPassword, with the set prefix doubled. Introspection
     * strips one set and reports the property setPassword, which equals the field.
     */
    public String getSetPassword() {
        return setPassword;
    }

    public void setSetPassword(String setPassword) {
        this.setPassword = setPassword;
    }

    /**
     * The pattern is the same as setSetPassword: setSetPayPass writes the field setPayPass, and
     * getSetPayPass reads it back.
     */
    public String getSetPayPass() {
        return setPayPass;
    }

    public void setSetPayPass(String setPayPass) {
        this.setPayPass = setPayPass;
    }

    public String getStudent_addAttendee() {
        return student_addAttendee;
    }

    public void setStudent_addAttendee(String student_addAttendee) {
        this.student_addAttendee = student_addAttendee;
    }

    public String getStudent_confirmClassFinish() {
        return student_confirmClassFinish;
    }

    public void setStudent_confirmClassFinish(String student_confirmClassFinish) {
        this.student_confirmClassFinish = student_confirmClassFinish;
    }

    public String getStudent_favCourses() {
        return student_favCourses;
    }

    public void setStudent_favCourses(String student_favCourses) {
        this.student_favCourses = student_favCourses;
    }

    public String getStudent_favTeachers() {
        return student_favTeachers;
    }

    public void setStudent_favTeachers(String student_favTeachers) {
        this.student_favTeachers = student_favTeachers;
    }

    public String getStudent_getCalTable() {
        return student_getCalTable;
    }

    public void setStudent_getCalTable(String student_getCalTable) {
        this.student_getCalTable = student_getCalTable;
    }

    public String getStudent_getFinishedCourse() {
        return student_getFinishedCourse;
    }

    public void setStudent_getFinishedCourse(String student_getFinishedCourse) {
        this.student_getFinishedCourse = student_getFinishedCourse;
    }

    /**
     * This getter reads only student_getProfile. It is separate from getProfile and
     * teacher_getProfile, and they can hold different values or be null on their own.
     */
    public String getStudent_getProfile() {
        return student_getProfile;
    }

    public void setStudent_getProfile(String student_getProfile) {
        this.student_getProfile = student_getProfile;
    }

    public String getStudent_index() {
        return student_index;
    }

    public void setStudent_index(String student_index) {
        this.student_index = student_index;
    }

    public String getStudent_interestSubjects() {
        return student_interestSubjects;
    }

    public void setStudent_interestSubjects(String student_interestSubjects) {
        this.student_interestSubjects = student_interestSubjects;
    }

    public String getStudent_listAttendee() {
        return student_listAttendee;
    }

    public void setStudent_listAttendee(String student_listAttendee) {
        this.student_listAttendee = student_listAttendee;
    }

    public String getStudent_removeAttendee() {
        return student_removeAttendee;
    }

    public void setStudent_removeAttendee(String student_removeAttendee) {
        this.student_removeAttendee = student_removeAttendee;
    }

    public String getStudent_scheduledClass() {
        return student_scheduledClass;
    }

    public void setStudent_scheduledClass(String student_scheduledClass) {
        this.student_scheduledClass = student_scheduledClass;
    }

    public String getStudent_updateAttendee() {
        return student_updateAttendee;
    }

    public void setStudent_updateAttendee(String student_updateAttendee) {
        this.student_updateAttendee = student_updateAttendee;
    }

    public String getStudent_updateAvatar() {
        return student_updateAvatar;
    }

    public void setStudent_updateAvatar(String student_updateAvatar) {
        this.student_updateAvatar = student_updateAvatar;
    }

    public String getStudent_updateProfile() {
        return student_updateProfile;
    }

    public void setStudent_updateProfile(String student_updateProfile) {
        this.student_updateProfile = student_updateProfile;
    }

    /**
     * Worked through: getStudent_view minus get gives Student_view, and lowercasing S gives
     * student_view, which is the field.
     */
    public String getStudent_view() {
        return student_view;
    }

    public void setStudent_view(String student_view) {
        this.student_view = student_view;
    }

    public String getSubject_list() {
        return subject_list;
    }

    public void setSubject_list(String subject_list) {
        this.subject_list = subject_list;
    }

    public String getTeacher_favourite() {
        return teacher_favourite;
    }

    public void setTeacher_favourite(String teacher_favourite) {
        this.teacher_favourite = teacher_favourite;
    }

    public String getTeacher_favouriteList() {
        return teacher_favouriteList;
    }

    public void setTeacher_favouriteList(String teacher_favouriteList) {
        this.teacher_favouriteList = teacher_favouriteList;
    }

    public String getTeacher_getCalTable() {
        return teacher_getCalTable;
    }

    public void setTeacher_getCalTable(String teacher_getCalTable) {
        this.teacher_getCalTable = teacher_getCalTable;
    }

    public String getTeacher_getCalTableDetail() {
        return teacher_getCalTableDetail;
    }

    public void setTeacher_getCalTableDetail(String teacher_getCalTableDetail) {
        this.teacher_getCalTableDetail = teacher_getCalTableDetail;
    }

    /**
     * This getter is separate from getGetProfile. A value set through one pair is never seen
     * through the other.
     */
    public String getTeacher_getProfile() {
        return teacher_getProfile;
    }

    public void setTeacher_getProfile(String teacher_getProfile) {
        this.teacher_getProfile = teacher_getProfile;
    }

    public String getTeacher_home() {
        return teacher_home;
    }

    public void setTeacher_home(String teacher_home) {
        this.teacher_home = teacher_home;
    }

    public String getTeacher_index() {
        return teacher_index;
    }

    public void setTeacher_index(String teacher_index) {
        this.teacher_index = teacher_index;
    }

    public String getTeacher_unfavourite() {
        return teacher_unfavourite;
    }

    public void setTeacher_unfavourite(String teacher_unfavourite) {
        this.teacher_unfavourite = teacher_unfavourite;
    }

    public String getTimeline_addComment() {
        return timeline_addComment;
    }

    public void setTimeline_addComment(String timeline_addComment) {
        this.timeline_addComment = timeline_addComment;
    }

    public String getTimeline_addFavor() {
        return timeline_addFavor;
    }

    public void setTimeline_addFavor(String timeline_addFavor) {
        this.timeline_addFavor = timeline_addFavor;
    }

    public String getTimeline_addInform() {
        return timeline_addInform;
    }

    public void setTimeline_addInform(String timeline_addInform) {
        this.timeline_addInform = timeline_addInform;
    }

    public String getTimeline_addMedia() {
        return timeline_addMedia;
    }

    public void setTimeline_addMedia(String timeline_addMedia) {
        this.timeline_addMedia = timeline_addMedia;
    }

    public String getTimeline_alertMessage() {
        return timeline_alertMessage;
    }

    public void setTimeline_alertMessage(String timeline_alertMessage) {
        this.timeline_alertMessage = timeline_alertMessage;
    }

    public String getTimeline_attentionList() {
        return timeline_attentionList;
    }

    public void setTimeline_attentionList(String timeline_attentionList) {
        this.timeline_attentionList = timeline_attentionList;
    }

    /**
     * Worked through: getTimeline_commentLit gives the property timeline_commentLit, so a key
     * spelled commentList would not reach this field by name.
     */
    public String getTimeline_commentLit() {
        return timeline_commentLit;
    }

    public void setTimeline_commentLit(String timeline_commentLit) {
        this.timeline_commentLit = timeline_commentLit;
    }

    public String getTimeline_create() {
        return timeline_create;
    }

    public void setTimeline_create(String timeline_create) {
        this.timeline_create = timeline_create;
    }

    /**
     * Worked through: getTimeline_createVedio minus get gives Timeline_createVedio, and
     * lowercasing T gives timeline_createVedio, which is the exact field name.
     */
    public String getTimeline_createVedio() {
        return timeline_createVedio;
    }

    public void setTimeline_createVedio(String timeline_createVedio) {
        this.timeline_createVedio = timeline_createVedio;
    }

    public String getTimeline_delComment() {
        return timeline_delComment;
    }

    public void setTimeline_delComment(String timeline_delComment) {
        this.timeline_delComment = timeline_delComment;
    }

    public String getTimeline_detail() {
        return timeline_detail;
    }

    public void setTimeline_detail(String timeline_detail) {
        this.timeline_detail = timeline_detail;
    }

    public String getTimeline_discover() {
        return timeline_discover;
    }

    public void setTimeline_discover(String timeline_discover) {
        this.timeline_discover = timeline_discover;
    }

    public String getTimeline_fansList() {
        return timeline_fansList;
    }

    public void setTimeline_fansList(String timeline_fansList) {
        this.timeline_fansList = timeline_fansList;
    }

    public String getTimeline_favorList() {
        return timeline_favorList;
    }

    public void setTimeline_favorList(String timeline_favorList) {
        this.timeline_favorList = timeline_favorList;
    }

    public String getTimeline_friendList() {
        return timeline_friendList;
    }

    public void setTimeline_friendList(String timeline_friendList) {
        this.timeline_friendList = timeline_friendList;
    }

    public String getTimeline_list() {
        return timeline_list;
    }

    public void setTimeline_list(String timeline_list) {
        this.timeline_list = timeline_list;
    }

    public String getTimeline_myComment() {
        return timeline_myComment;
    }

    public void setTimeline_myComment(String timeline_myComment) {
        this.timeline_myComment = timeline_myComment;
    }

    public String getTimeline_myPublishList() {
        return timeline_myPublishList;
    }

    public void setTimeline_myPublishList(String timeline_myPublishList) {
        this.timeline_myPublishList = timeline_myPublishList;
    }

    public String getTimeline_receiveFavorList() {
        return timeline_receiveFavorList;
    }

    public void setTimeline_receiveFavorList(String timeline_receiveFavorList) {
        this.timeline_receiveFavorList = timeline_receiveFavorList;
    }

    public String getTimeline_remove() {
        return timeline_remove;
    }

    public void setTimeline_remove(String timeline_remove) {
        this.timeline_remove = timeline_remove;
    }

    public String getTimeline_removeMedia() {
        return timeline_removeMedia;
    }

    public void setTimeline_removeMedia(String timeline_removeMedia) {
        this.timeline_removeMedia = timeline_removeMedia;
    }

    public String getTimeline_unFavor() {
        return timeline_unFavor;
    }

    public void setTimeline_unFavor(String timeline_unFavor) {
        this.timeline_unFavor = timeline_unFavor;
    }

    public String getTimeline_updateBg() {
        return timeline_updateBg;
    }

    public void setTimeline_updateBg(String timeline_updateBg) {
        this.timeline_updateBg = timeline_updateBg;
    }

    public String getTimeline_updateStudio() {
        return timeline_updateStudio;
    }

    public void setTimeline_updateStudio(String timeline_updateStudio) {
        this.timeline_updateStudio = timeline_updateStudio;
    }

    /**
     * Reads only updateAvatar. It has no fallback to student_updateAvatar when this field is null.
     */
    public String getUpdateAvatar() {
        return updateAvatar;
    }

    public void setUpdateAvatar(String updateAvatar) {
        this.updateAvatar = updateAvatar;
    }

    public String getUpdateBackground() {
        return updateBackground;
    }

    public void setUpdateBackground(String updateBackground) {
        this.updateBackground = updateBackground;
    }

    public String getUpdateCert() {
        return updateCert;
    }

    public void setUpdateCert(String updateCert) {
        this.updateCert = updateCert;
    }

    /**
     * The getter returns null until setUpdateFreeTime runs. Nothing copies a value in from
     * getFreeTime.
     */
    public String getUpdateFreeTime() {
        return updateFreeTime;
    }

    public void setUpdateFreeTime(String updateFreeTime) {
        this.updateFreeTime = updateFreeTime;
    }

    /**
     * Only the first letter of UpdateJpush is lowercased, so the property is updateJpush, and the
     * capital J inside the name stays as written.
     */
    public String getUpdateJpush() {
        return updateJpush;
    }

    public void setUpdateJpush(String updateJpush) {
        this.updateJpush = updateJpush;
    }

    public String getUpdatePass() {
        return updatePass;
    }

    public void setUpdatePass(String updatePass) {
        this.updatePass = updatePass;
    }

    public String getUpdateProfile() {
        return updateProfile;
    }

    public void setUpdateProfile(String updateProfile) {
        this.updateProfile = updateProfile;
    }

    public String getUseAlipay() {
        return useAlipay;
    }

    public void setUseAlipay(String useAlipay) {
        this.useAlipay = useAlipay;
    }

    /**
     * This pair stores only useWallet. It is separate from activityUseWallet, and each has to be
     * set on its own.
     */
    public String getUseWallet() {
        return useWallet;
    }

    public void setUseWallet(String useWallet) {
        this.useWallet = useWallet;
    }

    public String getUseWxpay() {
        return useWxpay;
    }

    public void setUseWxpay(String useWxpay) {
        this.useWxpay = useWxpay;
    }

    /**
     * The getter getView maps back to the property view, and nothing links it to student_view.
     */
    public String getView() {
        return view;
    }

    public void setView(String view) {
        this.view = view;
    }

    public String getWallet_bindAlipay() {
        return wallet_bindAlipay;
    }

    public void setWallet_bindAlipay(String wallet_bindAlipay) {
        this.wallet_bindAlipay = wallet_bindAlipay;
    }

    public String getWallet_getAlipayBindCode() {
        return wallet_getAlipayBindCode;
    }

    public void setWallet_getAlipayBindCode(String wallet_getAlipayBindCode) {
        this.wallet_getAlipayBindCode = wallet_getAlipayBindCode;
    }

    /**
     * This value is stored as given and returned unchanged, like every other field here, so no
     * default applies when the setter never runs.
     */
    public String getWallet_initWithdraw() {
        return wallet_initWithdraw;
    }

    public void setWallet_initWithdraw(String wallet_initWithdraw) {
        this.wallet_initWithdraw = wallet_initWithdraw;
    }

    public String getWallet_transactions() {
        return wallet_transactions;
    }

    public void setWallet_transactions(String wallet_transactions) {
        this.wallet_transactions = wallet_transactions;
    }

    public String getWxpayNotify() {
        return wxpayNotify;
    }

    public void setWxpayNotify(String wxpayNotify) {
        this.wxpayNotify = wxpayNotify;
    }

    /**
     * The last pair in the class follows the same pattern as the rest: the getter returns the
     * stored wxpayReturn reference, or null if the setter was never called.
     */
    public String getWxpayReturn() {
        return wxpayReturn;
    }

    public void setWxpayReturn(String wxpayReturn) {
        this.wxpayReturn = wxpayReturn;
    }
}
