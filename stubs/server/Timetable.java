// Part of the stand-in for the app's server (see AppServer): calendars and homework. Month marks and a day's
// classes built from the class times of paid orders, less cancelled ones (the student's own, or those of the teacher's courses,
// live lessons with the course's students included), the older timetable lists, a student confirming a
// finished class with the pay password (the lesson's money goes to the teacher's wallet), and homework:
// class reviews listed per class time, the student's work and the teacher's review.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import static server.AppServer.*;

final class Timetable {

    private Timetable() {
    }

    static void register() {
        on("/calendar/between", q -> {
            M u = q.user();
            long from = time(q.p("fromTime")), to = time(q.p("toTime"));
            Set<String> days = new LinkedHashSet<>();
            for (M[] oc : slots(u)) {
                long s = time(oc[1].s("startTime"));
                if ((from < 0 || s >= from) && (to < 0 || s < to + 86400000L)) {
                    days.add(oc[1].s("startTime").substring(0, 10));
                }
            }
            List<String> r = new ArrayList<>(days);
            r.sort(null);
            return ok(r);
        });
        on("/calendar/byAllDay", q -> {
            M u = q.user();
            String day = q.need("day", "请选择日期");
            boolean teacher = "1".equals(u.s("type"));
            Map<String, M> byKey = new TreeMap<>();
            for (M[] oc : slots(u)) {
                M o = oc[0], ct = oc[1];
                if (!ct.s("startTime").startsWith(day)) {
                    continue;
                }
                M c = tab("courses").get(o.s("courseId"));
                String key = ct.s("startTime").substring(11, 16) + (teacher ? "#" + c.get("id") : "#" + ct.get("id"));
                M cc = byKey.get(key);
                if (cc == null) {
                    cc = Teachers.course(c, u);
                    cc.p("classtimes", new ArrayList<M>()).p("attendeeInfos", new ArrayList<M>());
                    if (!"1".equals(c.s("courseType"))) {
                        M lesson = c.l("lessons").stream().filter(l -> same(l.get("id"), ct.get("lessonId"))).findFirst().orElse(null);
                        if (lesson != null) {
                            M l = Teachers.lesson(c, lesson);
                            cc.p("liveClassTimes", listOf(l.copy("id", "name", "startTime", "endTime", "chatroomId").p("status", l.s("status"))
                                    .p("isVideo", l.s("isVideo")).p("courseId", id(c)).p("no", "" + (c.l("lessons").indexOf(lesson) + 1))
                                    .p("teacher", cc.get("teacher"))));
                        }
                    }
                    byKey.put(key, cc);
                }
                cc.l("classtimes").add(schedule(o, ct, u));
                cc.l("attendeeInfos").add(rec("studentId", o.s("studentId"), "studentName", o.s("studentName"), "attendee", o.s("studentName"),
                        "outTradeNo", o.s("outTradeNo"), "classTimeStatusText", Orders.ctText(o, ct)));
            }
            Map<String, List<M>> r = new LinkedHashMap<>();
            for (Map.Entry<String, M> e : byKey.entrySet()) {
                r.computeIfAbsent(e.getKey().substring(0, 5), k -> new ArrayList<>()).add(e.getValue());
            }
            return ok(r);
        });
        on("/student/getTimeTable", q -> ok(table(q)));
        on("/student/getCalTable", q -> ok(table(q)));
        on("/teacher/getCalTable", q -> ok(table(q)));
        on("/student/confirmClassFinish", q -> {
            M u = q.user();
            M o = Orders.mustOrder(q.p("orderId"));
            if (!same(o.get("studentId"), u.get("id"))) {
                throw fail("400", "不是您的订单");
            }
            Wallet.checkPass(u, q.p("payPass"));
            M hit = null;
            for (M ct : o.l("classTimes")) {
                boolean due = "2".equals(ct.s("status")) && past(ct.s("endTime"));
                if (due && (hit == null || same(ct.get("startTime"), q.p("classTime")))) {
                    hit = ct;
                }
            }
            if (hit == null) {
                throw fail("400", "没有待确认的课时");
            }
            hit.put("status", "3");
            hit.put("confirmed", System.currentTimeMillis());
            Wallet.income(user(o.s("teacherId")), o.d("price"), o);
            o.put("updated", System.currentTimeMillis());
            return ok();
        });

        // homework: a review per class time that has begun (status 0 no work, 1 work handed in, 2 reviewed)
        on("/classreview/list", q -> {
            M u = q.user();
            String st = q.p("status");
            List<M> r = new ArrayList<>();
            for (M[] oc : slots(u)) {
                M o = oc[0], ct = oc[1];
                if (!"1".equals(o.s("courseType")) || !"23".contains(ct.s("status")) || time(ct.s("startTime")) > System.currentTimeMillis()) {
                    continue;
                }
                M rv = tab("reviews").first(x -> same(x.get("classtimeId"), ct.get("id")));
                rv = rv == null ? new M() : rv;
                int s = rv.s("reviewText") != null ? 2 : rv.s("workVid") != null || rv.s("workText") != null ? 1 : 0;
                if (st == null || "1".equals(st) && s < 2 || "2".equals(st) && s == 2) {
                    M c = tab("courses").get(o.s("courseId"));
                    M ctv = ct.copy("id", "seq", "startTime", "endTime").p("status", ct.s("status")).p("statusText", Orders.ctText(o, ct))
                            .p("course", Teachers.course(c, u)).p("student", Accounts.student(user(o.s("studentId"))))
                            .p("teacher", Teachers.view(user(o.s("teacherId")), u)).p("order", o.copy("id", "outTradeNo", "studentName"));
                    r.add(rv.copy("workVid", "workText", "reviewText", "updated").p("classtimeId", id(ct)).p("status", s).p("classTime", ctv));
                }
            }
            r.sort((a, b) -> String.valueOf(((M) b.get("classTime")).s("startTime")).compareTo(((M) a.get("classTime")).s("startTime")));
            return ok(q.page(r));
        });
        on("/classreview/addWork", q -> {
            M u = q.user();
            M[] oc = classTime(q.p("classtimeId"));
            if (!same(oc[0].get("studentId"), u.get("id"))) {
                throw fail("400", "不是您的课时");
            }
            String vid = q.p("workVid");
            if (vid == null && q.p("workText") == null) {
                throw fail("400", "请上传作业");
            }
            M rv = review(oc[1]);
            if (vid != null) {
                rv.put("workVid", vid.startsWith("http") ? vid : base() + "/files/" + vid);
            }
            if (q.p("workText") != null) {
                rv.put("workText", q.p("workText"));
            }
            rv.put("updated", System.currentTimeMillis());
            return ok();
        });
        on("/classreview/addReview", q -> {
            M u = q.user();
            M[] oc = classTime(q.p("classtimeId"));
            if (!same(oc[0].get("teacherId"), u.get("id"))) {
                throw fail("400", "不是您的课时");
            }
            M rv = review(oc[1]);
            rv.put("reviewText", q.need("reviewText", "请输入评论内容"));
            rv.put("updated", System.currentTimeMillis());
            return ok();
        });
    }

    /** {order, class time} of the user's paid orders (as student or teacher), booked / finished / asked back (a cancelled one is not held). */
    static List<M[]> slots(M u) {
        String key = "1".equals(u.s("type")) ? "teacherId" : "studentId";
        List<M[]> r = new ArrayList<>();
        for (M o : tab("orders").where(o -> same(o.get(key), u.get("id")) && o.b("paid"))) {
            for (M ct : o.l("classTimes")) {
                if (ct.s("startTime") != null && !"14".contains(ct.s("status"))) {
                    r.add(new M[]{o, ct});
                }
            }
        }
        r.sort((a, b) -> a[1].s("startTime").compareTo(b[1].s("startTime")));
        return r;
    }

    /** A class time as ScheduleInfo, with its order. */
    static M schedule(M o, M ct, M viewer) {
        M c = tab("courses").get(o.s("courseId"));
        M ov = Orders.view(o, viewer);
        return ct.copy("startTime", "endTime").p("no", "" + ct.i("seq")).p("status", Orders.ctStatus(o, ct)).p("orderId", o.s("outTradeNo"))
                .p("order", ov).p("studentId", o.s("studentId")).p("student", ov.get("student")).p("teacherId", o.s("teacherId"))
                .p("teacher", ov.get("teacher")).p("title", c == null ? null : c.s("title")).p("course", ov.get("course"));
    }

    static List<M> table(Req q) {
        M u = q.user();
        long from = time(q.p("fromTime")), to = time(q.p("toTime"));
        List<M> r = new ArrayList<>();
        for (M[] oc : slots(u)) {
            long s = time(oc[1].s("startTime"));
            if ((from < 0 || s >= from) && (to < 0 || s < to + 86400000L)) {
                r.add(schedule(oc[0], oc[1], u));
            }
        }
        return r;
    }

    static M[] classTime(String id) {
        for (M o : tab("orders").values()) {
            for (M ct : o.l("classTimes")) {
                if (same(ct.get("id"), id)) {
                    return new M[]{o, ct};
                }
            }
        }
        throw fail("404", "课时不存在");
    }

    static M review(M ct) {
        M rv = tab("reviews").first(r -> same(r.get("classtimeId"), ct.get("id")));
        return rv != null ? rv : tab("reviews").add(rec("classtimeId", ct.get("id")));
    }

    static List<M> listOf(M m) {
        List<M> l = new ArrayList<>();
        l.add(m);
        return l;
    }
}
