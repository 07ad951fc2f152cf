/*
 * Gives each kind of server request its own public static final int code, for passing to request
 * callbacks; the search fragment in this document passes TYPE_SEARCH. Codes rise by one from 1 to
 * 105, skip 106 to 109, and run on from 110 to 147, so no two constants share a value.
 */
package com.daldalio.android.net;

/**
 * Only int constants and no methods. Because each is a compile-time constant, Java copies its
 * value into the code that uses it, so changing a number here takes effect in callers only when
 * they are recompiled.
 */
public class RequestType {
    //用户
    public static final int LOGIN = 1;
    public static final int REGISTER = 2;
    public static final int REGISTERCODE = 3;
    public static final int SETPASSWORD = 4;
    public static final int GETPROFILE = 5;
    public static final int TEACHER_INDEX = 6;
    public static final int GET_CERTS = 7;
    public static final int UPDATE_CERT = 8;
    public static final int ALL = 9;
    public static final int COURSE_ADD = 10;
    public static final int COURSE_LIST = 11;
    public static final int COURSE_UPDATE = 12;
    public static final int TEACHER_GETPROFILE = 13;
    public static final int TEACHER_UPDATEROFILE = 14;
    public static final int TEACHER_UPDATEAVATAR = 15;
    public static final int STUDENT_INDEX = 16;
    public static final int CREATE_ORDER = 17;
    public static final int ALIPAY = 18;
    public static final int ALIPAY_RETURN = 19;
    public static final int TEACHER_SEARCH = 20;
    public static final int TEACHER_HOME = 21;
    public static final int ORDER_LIST = 22;
    public static final int UPDATE_BACKGROUND = 23;
    public static final int FAVOURITE = 24;
    public static final int UNFAVOURITE = 25;
    public static final int STUDENT_PROFILE = 26;
    public static final int STUDENT_UPDATEROFILE = 27;
    //----------------详细页-----------------
    public static final int WAIT_COURSE = 28;
    public static final int TIME_ABLE = 29;
    //教师端的收藏列表
    public static final int FAVTEACHERS = 30;
    //学生端收藏的课程
    public static final int FAVCOURSES = 31;
    /**
     * CFAVOURITE and CUNFAVOURITE (32, 33) are separate from FAVOURITE and UNFAVOURITE (24, 25)
     * and from FAVOR (100), so each caller must pass the exact constant it means.
     */
    public static final int CFAVOURITE = 32;
    public static final int CUNFAVOURITE = 33;
    //教师的空闲时间
    public static final int FREE_TIME = 34;
    public static final int UPDATE_FREE_TIME = 35;
    //教师日程
    public static final int TEACHER_SCHEDULEDCLASS = 36;
    //学生日程
    public static final int STUDENT_SCHEDULEDCLASS = 37;
    //确认课程结束
    public static final int CONFIRMCLASSFINISH = 38;
    //设置支付密码
    public static final int SETPAYPASS = 39;
    //检查验证码
    public static final int SENDPAYPASS = 40;
    //获取参团人员
    public static final int LIST_ATTENDEE = 41;
    //添加参团人员
    public static final int ADD_ATTENDEE = 42;
    //更新参团人员
    public static final int UPDATE_ATTENDEE = 43;
    //删除参团人员
    public static final int REMOVE_ATTENDEE = 44;
    /**
     * RY_TOKEN has no heading comment of its own but still continues the sequence at 45.
     */
    public static final int RY_TOKEN = 45;
    //获取我的课程课程中的完成课程
    public static final int FINISHED_COURSE = 46;
    //创建课程回复
    public static final int COMMENT = 47;
    //直播评论视频上传
    public static final int CREATE_PHOTO = 48;
    //相册列表
    public static final int PHOTO_LIST = 49;

    //学生端交易流水
    public static final int TRANSACTIONS = 50;
    //教师看学生
    public static final int STUDENT_VIEW = 51;
    //学生看老师
    public static final int TEACHER_VIEW = 52;
    /**
     * COMMENTS (53), COMMENT (47) and COURSE_COMMENT (144) differ by a letter or prefix yet carry
     * different codes, so the name has to be matched exactly.
     */
    public static final int COMMENTS = 53;
    //支付宝账号信息绑定
    public static final int BANDALIPAY = 54;
    //更新配置
    public static final int GET_CONFIG = 55;
    /**
     * END_SALE (56) and OPEN_SALE (61) are not adjacent; ADDRESS_LIST, ADDRESS_UPDATE and
     * ADDRESS_REMOVE take 58 to 60 between them.
     */
    public static final int END_SALE = 56;
    public static final int REMOVE = 57;
    public static final int ADDRESS_LIST = 58;
    public static final int ADDRESS_UPDATE = 59;
    public static final int ADDRESS_REMOVE = 60;
    public static final int OPEN_SALE = 61;
    public static final int CANCEL_ORDER = 62;
    public static final int CANCELCLASSTIMR = 63;
    public static final int CONFIRMCANCELCLASSTIME = 64;
    public static final int AVALIABLETIME = 65;
    //获取最新版本
    public static final int LATESTVERSION = 66;
    //课程评讲
    public static final int CLASSREVIEWLIST = 67;
    public static final int CLASSREVIEWADDWORK = 68;
    public static final int CLASSREVIEWADDREVIEW = 69;
    //获取零点流截图
    public static final int GETZEROPICURL = 70;
    /**
     * CANCELCOURSE (71) is a separate code from CANCEL_ORDER (62) and CANCELCLASSTIMR (63).
     */
    public static final int CANCELCOURSE = 71;
    //获取修改密码所需验证码
    public static final int SENDPASSUPDATECODE = 72;
    //修改密码
    public static final int UPDATEPASS = 73;
    //新订单提醒
    public static final int NEWORDERCOUNT = 74;
    //删除视频
    public static final int TIME_LINE_DEL = 75;
    //删除个人相册的媒体
    public static final int REMOVEMEDIA = 76;
    //学生提现
    public static final int WITHDRAW = 77;
    //老师评论点赞
    public static final int T_FAVOR = 78;
    //学生评论点赞
    public static final int C_FAVOR = 79;

    /**
     * After the blank line the sequence resumes at 80, directly after C_FAVOR at 79.
     */
    public static final int ORDER_REMOVE = 80;
    public static final int PROFILEBYUSER = 81;

    //获取网优点的市
    public static final int CITY_LIST = 82;

    //获取微信二维码
    public static final int WX_ALIPAY = 83;
    /**
     * WX_ALIPAY and WX_ALIPAY_RETURN follow the same request-then-return pairing as ALIPAY (18)
     * and ALIPAY_RETURN (19), but with their own codes 83 and 84.
     */
    public static final int WX_ALIPAY_RETURN = 84;
    public static final int LOGIN_WX = 85;

    /**
     * RefreshToken breaks the upper-case naming style yet is an ordinary int constant and must be
     * referred to with this exact casing.
     */
    public static final int RefreshToken = 86;
    // 获取订单
    public static final int GETORDER = 87;
    //课程页面详细内容
    public static final int COURSE_DETAIL = 88;
    //推送
    public static final int JPUSH_ALIAS = 89;
    //钱包支付
    public static final int WALLET_PAY = 90;
    //七牛token
    public static final int QINIUTOKEN = 91;
    //更新视频
    public static final int UPDATE_VIDEO = 92;
    /**
     * UPLOG has no heading comment and keeps the sequence going at 93.
     */
    public static final int UPLOG = 93;
    //增加订单及退款
    public static final int ORDERANDREFUND = 94;
    //活动列表
    public static final int ACTIVE_LIST = 95;
    //取消活动
    public static final int CANCLE_ACTIVE_FA = 96;
    //参加活动
    public static final int ADD_ACTIVE_FA = 97;
    //圈子详情
    public static final int TIMELINEDETAIL = 98;
    //添加时间线评论
    public static final int ADDTIMELINECOMMENT = 99;
    //收藏 取消收藏
    public static final int FAVOR = 100;
    //时间线举报
    public static final int REPORTTIMELINE = 101;
    //删除时间线评论
    public static final int DELETCOMMENT = 102;
    //举报时间线评论
    public static final int REPORTCOMMENT = 103;
    //关注列表
    public static final int ATTENTIONLIST = 104;
    //朋友列表
    public static final int FRIENDLIST = 105;
    //粉丝列表
    public static final int FANS_LIST = 110;
    //圈子关注数字提醒
    public static final int REMIND_NUMBER = 111;
    /**
     * REMIND_FAVOR_LIST and REMIND_COMMENT follow FANS_LIST at 110 after the jump from 105, so 106
     * to 109 belong to no constant in this class.
     */
    public static final int REMIND_FAVOR_LIST = 112;
    public static final int REMIND_COMMENT = 113;
    //活动搜索
    public static final int ACTIVE_SEARCH = 114;
    //获取公用接口
    public static final int GETAPI = 115;
    //手机号登录
    public static final int LOGIN_BY_MOBILE = 116;
    //验证码
    public static final int VERIFY_CODE = 117;
    //获取钱包状态
    public static final int WALLET_STATE = 118;
    //获取钱包详情
    public static final int WALLET_MONTH_LIST = 119;
    //老师获取月流水
    public static final int QUERY_WALLET_MONTH_LIST = 120;
    //学生获流水
    public static final int WALLET_STUDENT_LIST = 121;
    //学生订单详情
    public static final int WALLET_STUDENT_ORDERLIST = 122;
    /**
     * The ticket constants take 123 to 128 in a block, split only by a blank line between
     * TICKET_DETAIL and REFUND_TICKET.
     */
    public static final int TICKET = 123;
    public static final int CREAT_TiCKET_ORDER = 124;
    public static final int TICKET_LIST = 125;
    public static final int TICKET_DETAIL = 126;

    public static final int REFUND_TICKET = 127;
    public static final int WALLET_TICKET = 128;

    /**
     * ACTIVE_DETAIL (129) sits apart from ACTIVE_LIST (95) and ACTIVE_SEARCH (114) even though the
     * names share a prefix.
     */
    public static final int ACTIVE_DETAIL = 129;
    //直播教程
    public static final int GUIDE_PICTURE = 130;
    /**
     * MONTH_CALENDAR and DAY_CALENDAR take consecutive codes 131 and 132.
     */
    public static final int MONTH_CALENDAR = 131;
    public static final int DAY_CALENDAR = 132;
    /**
     * 发起直播间
     */
    public static final int GET_PLDROID_MEDIA = 133;
    /**
     * 进直播间
     */
    public static final int ROOMTOKEN = 134;
    /**
     * 创建课时直播
     */
    public static final int CREAT_LIVE_ROOM = 135;
    /**
     * 搜索
     */
    public static final int COMPLEX_SEARCH = 136;
    /**
     * 分类搜索
     */
    public static final int TYPE_SEARCH = 137;
    /**
     * 轮播图
     */
    public static final int BANNER = 138;
    /**
     * 推荐讲师
     */
    public static final int RECOMMENDTEACHER = 139;
    /**
     * 推荐课程
     */
    public static final int RECOMMENDCOURSE = 140;
    /**
     * 全部直播课程
     */
    public static final int ALL_LIVE_COURSE = 141;
    /**
     * 录播视频
     */
    public static final int ALL_VIDEO_COURSE = 142;
    /**
     * 聊天室人数
     */
    public static final int RY_CHATROOM_NUMBER = 143;
    /**
     * COURSE_COMMENT and the three constants after it carry no heading comments and end the
     * sequence at 147.
     */
    public static final int COURSE_COMMENT = 144;
    public static final int PUSH_URL = 145;
    public static final int GET_STUDENT_COURSE_LIST = 146;
    /**
     * BEG_LIVE holds the highest code, 147. A new type needs a value not used above, such as 148
     * or one of 106 to 109, so its callbacks are not confused with an existing request.
     */
    public static final int BEG_LIVE = 147;
}
