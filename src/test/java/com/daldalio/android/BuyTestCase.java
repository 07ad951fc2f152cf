package com.daldalio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import server.AppServer;

/**
 * Set-up shared by the buying and order tests: a teacher's courses made through the server calls the
 * teacher screens send (HttpAction.updateFreeTime, courseAdd, AddLivecourse), and a student.
 */
public abstract class BuyTestCase extends AppTestCase {
    protected static final String TEACHER = "13900000001", STUDENT = "13800000002";

    protected String teacherToken;
    protected String studentToken;

    /** A registered teacher, free every day 09:00-12:00 (as OneOnOneTimeActivity saves it). */
    protected String teacher() {
        teacherToken = register(TEACHER, "1");
        StringBuilder free = new StringBuilder();
        for (int d = 1; d <= 7; d++) {
            free.append(d == 1 ? "" : "|").append(d).append(",09:00,10:00|").append(d).append(",10:00,11:00|")
                    .append(d).append(",11:00,12:00");
        }
        ok(post("/teacher/updateFreeTime", "teacherId", id(TEACHER), "token", teacherToken, "freeTimes", free.toString()));
        return teacherToken;
    }

    /** A one-on-one course (courseAdd, type "1"): the student comes for 100 a lesson, or it is discussed at 80. */
    protected String oneOnOne(String title) {
        return oneOnOne(title, "1");
    }

    /** The same with a refund rule (1 any time, 2 never). */
    protected String oneOnOne(String title, String refundType) {
        return courseId(ok(post("/teacher/course/add", "title", title, "type", "1", "freeTimes", "null", "lat", "31.23", "lng", "121.47",
                "token", teacherToken, "subjectId", "101", "lessonCount", "2", "lessonDuration", "60",
                "priceStudentVisit", "100.0", "addressStudentV", "人民路1号", "addressStudentVId", "0", "priceDiscuss", "80.0",
                "refundType", refundType, "refundBeforeDays", "0", "description", "钢琴入门", "hasComment", "false", "cityId", "289")));
    }

    /** A class course (courseAdd, type "2"): two weekly lessons at 150 from a week ahead, 14:00-15:00. */
    protected String classCourse(String title) {
        String open = day(7);
        return courseId(ok(post("/teacher/course/add", "title", title, "type", "2", "price", "150.0", "address", "文化宫3楼",
                "addressId", "0", "classOpenDate", open, "classStartTime", "14:00", "classEndTime", "15:00", "classStudentsMax", "5",
                "classStudentsMin", "1", "lat", "31.23", "lng", "121.47", "token", teacherToken, "subjectId", "101", "lessonCount", "2",
                "lessonDuration", "60", "refundType", "1", "refundBeforeDays", "0", "description", "小班", "hasComment", "true",
                "cityId", "289")));
    }

    /** A live (type "2", lessons starting in days) or video (type "3") course (AddLivecourse). */
    protected String liveCourse(String title, String type, double price) {
        List<String> form = new ArrayList<>();
        String[] head = {"title", title, "type", type, "token", teacherToken, "subjectId", "101", "lessonDuration", "45",
                "price", "" + price, "refundType", "2", "description", "在线", "lessonCount", "2"};
        for (String s : head) {
            form.add(s);
        }
        for (int i = 1; i <= 2; i++) {
            form.add("name");
            form.add("第" + i + "课");
            if ("2".equals(type)) {
                form.add("startTime");
                form.add(new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis() + i * 86400000L * 3));
            }
        }
        return courseId(ok(post("/teacher/course/addLive", form.toArray(new String[0]))));
    }

    /** An order as the buy screen sends it (class course; a one-on-one one with a day and hour): its outTradeNo. */
    protected String order(String course, String... oneOnOne) {
        List<String> form = new ArrayList<>(java.util.Arrays.asList("token", studentToken, "courseId", course, "lessonBought", "2",
                "studentName", "小红", "studentMobile", "13700000004", "addressDiscuss", "文化宫3楼"));
        if (oneOnOne.length > 0) {
            form.addAll(java.util.Arrays.asList("oneOnOneType", "2", "times", "1," + oneOnOne[1] + "," + oneOnOne[2], "classOpenDate", oneOnOne[0]));
        }
        return (String) data(ok(post("/order/create", form.toArray(new String[0])))).get("outTradeNo");
    }

    /** An order of a video course as LiveCourseDetailActivity sends it (creatVideoOrder). */
    protected String videoOrder(String course) {
        return (String) data(ok(post("/order/createVideoOrder", "token", studentToken, "courseId", course))).get("outTradeNo");
    }

    /** Pays an order from the wallet as PayActivity does, after topping the wallet up by its fee. */
    protected void payFromWallet(String outTradeNo) {
        if (AppServer.userByMobile(STUDENT).get("payPass") == null) {
            ok(setPayPass(studentToken, "246810"));
        }
        Map<String, Object> o = data(ok(post("/order/detail", "token", studentToken, "outTradeNo", outTradeNo)));
        payFromWallet(studentToken, outTradeNo, "246810", Double.parseDouble("" + o.get("totalFee")));
    }

    /** A one-on-one order whose two weekly lessons took place two and one weeks ago, paid and both confirmed: 已完成. */
    protected String finishedOrder(String course) {
        String no = order(course, day(-14), "09:00", "10:00");
        payFromWallet(no);
        for (int i = 0; i < 2; i++) {
            ok(post("/student/confirmClassFinish", "orderId", no, "token", studentToken, "classTime", "", "payPass", "246810"));
        }
        return no;
    }

    protected String student() {
        return studentToken = register(STUDENT, "2");
    }

    protected static String id(String mobile) {
        return "" + ((Number) AppServer.userByMobile(mobile).get("id")).intValue();
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Object> ok(Map<String, Object> answer) {
        assertEquals(answer.toString(), "200", answer.get("code"));
        return answer;
    }

    @SuppressWarnings("unchecked")
    protected static Map<String, Object> data(Map<String, Object> answer) {
        return (Map<String, Object>) answer.get("data");
    }

    private static String courseId(Map<String, Object> answer) {
        return "" + ((Number) data(answer).get("id")).intValue();
    }

    /** The server's order records, newest last. */
    protected static List<Map<String, Object>> orders() {
        return AppServer.records("orders");
    }

    /** The texts a dialog shows. */
    protected static String shown(android.app.Dialog d) {
        return texts(d.getWindow().getDecorView());
    }

    /** The texts of every row a list's adapter makes. */
    protected static String rows(android.widget.ListView list) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            all.append(texts(list.getAdapter().getView(i, null, list)));
        }
        return all.toString();
    }

    /** The visible texts under a view. */
    protected static String texts(View root) {
        return visibleTexts(root).toString();
    }

    /** The visible view under root whose text contains the given text (first in layout order). */
    protected static TextView withText(View root, String text) {
        View v = first(root, true, x -> x instanceof TextView && ((TextView) x).getText().toString().contains(text));
        assertNotNull("no view showing " + text, v);
        return (TextView) v;
    }
}
