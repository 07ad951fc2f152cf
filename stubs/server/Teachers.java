// Part of the stand-in for the app's server (see AppServer): teachers and courses. Teacher index and home
// page, certificates (multipart, reviewed through reviewCerts), addresses, weekly free time, offline courses
// (one-on-one and class, with the "419" answer when class times cannot be kept weekly), live and video
// courses with their lessons, course detail, recommended / all live / all video lists, searches, favourites
// of courses and teachers, course comments, and a teacher's students and fans.
package server;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static server.AppServer.*;

/**
 * Serves the teacher and course routes of the in-memory server: each handler added in register
 * reads request parameters, looks up or changes rows in the shared tables (users, courses, orders,
 * certs, addresses, follows, courseFavs, comments) and answers with ok or throws fail. view,
 * course, lesson and liveEntry build answer records, recomputing derived fields such as status
 * text, least price, star average and comment rate from those tables on every call. For a class
 * course, saveCourse asks weekly for lessonCount weekly slots, and weekly skips any week where
 * busy finds the teacher's existing class times overlapping. If a week was skipped and
 * confirmUpdate is not 1, saveCourse answers code "419" with the proposed times and saves nothing.
 * freeSlots steps each matching weekday's free range hour by hour, keeping only slots that start
 * after the given time.
 */
public final class Teachers {

    private Teachers() {
    }

    static final String[] COURSE_INTS = {"type", "lessonCount", "lessonDuration", "classStudentsMin", "classStudentsMax", "refundType",
            "refundBeforeDays"};
    static final String[] COURSE_TEXTS = {"title", "address", "addressId", "addressTeacherV", "addressTeacherVId", "addressStudentV",
            "addressStudentVId", "classOpenDate", "classStartTime", "classEndTime", "freeTimes", "description", "timelineId", "cityId"};
    static final String[] PRICES = {"price", "priceTeacherVisit", "priceStudentVisit", "priceDiscuss"};

    /** Test access, standing for the staff who review certificates: every pending certificate of the user passes or fails. */
    public static void reviewCerts(int userId, boolean pass) {
        synchronized (AppServer.class) {
            for (M c : tab("certs").where(c -> same(c.get("userId"), userId) && "2".equals(c.s("verifyStatus")))) {
                c.put("verifyStatus", pass ? "3" : "4");
            }
        }
    }

    static void register() {
        on("/teacher/index", q -> {
            M u = q.user();
            return ok(rec("banners", ref("banners"), "teacher", view(u, u)));
        });
        on("/teacher/home", q -> {
            M viewer = q.userOrNull();
            M t = mustUser(q.p("teacherId"));
            if (viewer == null || !same(viewer.get("id"), t.get("id"))) {
                t.put("viewCount", t.i("viewCount") + 1);
            }
            List<M> courses = new ArrayList<>();
            for (M c : newestFirst(courses(id(t)))) {
                if (!c.b("endOfSale")) {
                    courses.add(course(c, viewer));
                }
            }
            return ok(rec("teacher", view(t, viewer), "courses", courses, "activitys", new ArrayList<>(),
                    "favourite", viewer != null && Accounts.follows(viewer, id(t)),
                    "ordered", viewer != null && tab("orders").first(o -> same(o.get("studentId"), viewer.get("id"))
                            && same(o.get("teacherId"), t.get("id"))) != null));
        });

        // certificates
        on("/teacher/getCerts", q -> ok(certs(q.user())));
        on("/teacher/updateCert", q -> {
            M u = q.user();
            String type = q.need("type", "请选择证件类型");
            String img = q.save("img");
            if (img == null) {
                throw fail("400", "请上传图片");
            }
            boolean id = "1".equals(type) || "2".equals(type);
            if (tab("certs").first(c -> same(c.get("userId"), u.get("id")) && "2".equals(c.s("verifyStatus"))
                    && (id ? "12".contains(c.s("type")) : type.equals(c.s("type")))) != null) {
                throw fail("400", "审核期间无法修改，请耐心等待");
            }
            if (id && (q.p("idname") == null || q.p("idnum") == null)) {
                throw fail("400", q.p("idname") == null ? "请输入姓名" : "请输入证件号");
            }
            tab("certs").values().removeIf(c -> same(c.get("userId"), u.get("id")) && type.equals(c.s("type")));
            tab("certs").add(rec("userId", u.get("id"), "type", type, "img", img, "idname", q.p("idname"), "idnum", q.p("idnum"),
                    "verifyStatus", "2"));
            return ok();
        });

        // addresses (type 1 the teacher visits, 2 students come, 3 class)
        on("/teacher/address/list", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M a : tab("addresses").where(a -> same(a.get("userId"), u.get("id")) && (q.p("type") == null || same(a.get("type"), q.p("type"))))) {
                r.add(a.copy("id", "addr", "nearbyKm", "defAddress", "type", "lat", "lng"));
            }
            return ok(r);
        });
        on("/teacher/address/update", q -> {
            M u = q.user();
            M a = q.p("id") == null ? null : tab("addresses").get(q.p("id"));
            if (a == null) {
                String type = q.need("type", "地址类型错误");
                boolean first = tab("addresses").first(x -> same(x.get("userId"), u.get("id")) && same(x.get("type"), type)) == null;
                a = tab("addresses").add(rec("userId", u.get("id"), "type", type, "defAddress", first ? "1" : "0"));
            } else if (!same(a.get("userId"), u.get("id"))) {
                throw fail("400", "地址不存在");
            }
            for (String k : new String[]{"addr", "nearbyKm"}) {
                if (q.p(k) != null) {
                    // a distance in km; "全市" (the whole city) is kept as no limit
                    a.put(k, k.equals("nearbyKm") && !q.p(k).matches("\\d+(\\.\\d+)?") ? "" : q.p(k));
                }
            }
            if (q.d("lat") != 0) {
                a.put("lat", q.d("lat"));
                a.put("lng", q.d("lng"));
            }
            return ok();
        });
        on("/teacher/address/setDef", q -> {
            M a = myAddress(q);
            for (M x : tab("addresses").where(x -> same(x.get("userId"), a.get("userId")) && same(x.get("type"), a.get("type")))) {
                x.put("defAddress", x == a ? "1" : "0");
            }
            return ok();
        });
        on("/teacher/address/remove", q -> {
            M a = myAddress(q);
            if ("1".equals(a.s("defAddress"))) {
                throw fail("400", "默认地址不能删除");
            }
            tab("addresses").remove(a.get("id"));
            return ok();
        });

        // weekly free time: "weekday,HH:mm,HH:mm|..." (weekday 1 Monday .. 7 Sunday)
        on("/teacher/getFreeTime", q -> ok(mustUser(q.p("teacherId")).l("freeTimes")));
        on("/teacher/updateFreeTime", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (String s : q.p("freeTimes", "").split("\\|")) {
                String[] w = s.split(",");
                if (w.length == 3) {
                    r.add(rec("weekday", w[0].trim(), "startTime", w[1].trim(), "endTime", w[2].trim()));
                }
            }
            if (r.isEmpty()) {
                throw fail("400", "至少要保留一个授课时间");
            }
            u.put("freeTimes", r);
            return ok();
        });
        on("/teacher/getTimeTable", q -> {
            M t = q.p("teacherId") != null ? mustUser(q.p("teacherId")) : q.user();
            long from = Math.max(time(q.p("fromTime")), 0);
            List<M> busy = new ArrayList<>();
            for (M ct : classTimes(id(t))) {
                if (time(ct.s("endTime")) >= from) {
                    busy.add(ct.copy("id", "startTime", "endTime", "status"));
                }
            }
            return ok(rec("classTimes", busy, "freeTimes", freeSlots(t, Math.max(from, System.currentTimeMillis()), 14, false)));
        });
        on("/teacher/getAvaliableTime", q -> {
            M t = mustUser(q.p("teacherId"));
            long from = Math.max(time(q.p("fromTime")), System.currentTimeMillis());
            long to = time(q.p("toTime"));
            int days = to < 0 ? 31 : (int) Math.min(62, (to - from) / 86400000L + 1);
            return ok(freeSlots(t, from, days, true));
        });

        // offline courses
        on("/teacher/course/add", q -> saveCourse(q, null));
        on("/teacher/course/update", q -> {
            M c = myCourse(q, "id");
            return saveCourse(q, c);
        });
        on("/teacher/course/addLive", q -> saveLive(q));
        on("/teacher/course/updateLiveClassTime", q -> {
            M u = q.user();
            for (M c : courses(id(u))) {
                for (M l : c.l("lessons")) {
                    if (same(l.get("id"), q.p("id"))) {
                        if (q.p("name") != null) {
                            l.put("name", q.p("name"));
                        }
                        long s = time(q.p("startTime"));
                        if (s > 0) {
                            l.put("startTime", fmt(s));
                            l.put("endTime", fmt(s + c.i("lessonDuration") * 60000L));
                            // the orders keep their lessons' times: a time set after purchase reaches them
                            for (M o : tab("orders").values()) {
                                for (M ct : o.l("classTimes")) {
                                    if (same(ct.get("lessonId"), l.get("id"))) {
                                        ct.putAll(l.copy("startTime", "endTime"));
                                    }
                                }
                            }
                        }
                        return ok();
                    }
                }
            }
            throw fail("400", "课时不存在");
        });
        on("/teacher/course/list", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M c : newestFirst(courses(id(u)))) {
                r.add(course(c, u));
            }
            return ok(r);
        });
        on("/teacher/course/openSale", q -> {
            myCourse(q, "id").put("endOfSale", false);
            return ok();
        });
        on("/teacher/course/endSale", q -> {
            myCourse(q, "id").put("endOfSale", true);
            return ok();
        });
        on("/teacher/course/remove", q -> {
            myCourse(q, "id").put("removed", true);
            return ok();
        });
        on("/course/detail", q -> ok(course(mustCourse(q.p("courseId")), q.userOrNull())));

        // lists
        on("/course/recommendCourses", q -> {
            List<M> r = new ArrayList<>();
            for (M c : newestFirst(onSale("2", "3"))) {
                r.add(liveEntry(c, q.userOrNull()));
            }
            return ok(r);
        });
        on("/course/allLiveCourses", q -> {
            List<M> r = new ArrayList<>();
            for (M c : q.page(newestFirst(onSale("2")))) {
                r.add(liveEntry(c, q.userOrNull()));
            }
            return ok(r);
        });
        on("/course/allVideoCourses", q -> {
            List<M> r = new ArrayList<>();
            for (M c : q.page(newestFirst(onSale("3")))) {
                r.add(course(c, q.userOrNull()));
            }
            return ok(r);
        });
        on("/teacher/recommendTeachers", q -> {
            M viewer = q.userOrNull();
            List<M> near = new ArrayList<>(), other = new ArrayList<>();
            for (M t : tab("users").where(u -> "1".equals(u.s("type")) && !courses(id(u)).isEmpty())) {
                boolean here = q.p("cityId") != null && courses(id(t)).stream().anyMatch(c -> same(c.get("cityId"), q.p("cityId")));
                (here ? near : other).add(withDistance(view(t, viewer), t, q));
            }
            return ok(rec("recommendTeachers", near, "recommendTeachersDft", other));
        });
        on("/teacher/search", q -> {
            M viewer = q.userOrNull();
            List<M> r = new ArrayList<>();
            for (M t : tab("users").where(u -> "1".equals(u.s("type")))) {
                M hit = null;
                for (M c : courses(id(t))) {
                    if (!c.b("endOfSale") && matches(c, t, q)) {
                        hit = c;
                        break;
                    }
                }
                if (hit != null) {
                    r.add(withDistance(view(t, viewer), t, q).p("course", course(hit, viewer)));
                }
            }
            // sort as the app names it: comment, price_asc, student, teachyears, fav; else distance
            String sort = q.p("sort", "distance");
            java.util.function.ToDoubleFunction<M> key = "comment".equals(sort) ? t -> -Double.parseDouble(t.s("complexStar"))
                    : "price_asc".equals(sort) ? t -> ((M) t.get("course")).d("leastPrice")
                    : "student".equals(sort) ? t -> -t.d("studentNum") : "fav".equals(sort) ? t -> -t.d("fansCount")
                    : "teachyears".equals(sort) ? t -> -Double.parseDouble("0" + String.valueOf(t.s("teachYears")).replaceAll("\\D", ""))
                    : q.p("lat") != null ? t -> t.d("distanceKm") : null;
            if (key != null) {
                r.sort(java.util.Comparator.comparingDouble(key));
            }
            return ok(q.page(r));
        });
        on("/teacher/complexSearch", q -> ok(search(q, q.p("searchContent", ""), null)));
        on("/teacher/typeSearch", q -> ok(search(q, q.p("searchContent", ""), q.p("searchType", "course"))));

        // favourites: following a user (teacher or not), favouring a course
        on("/teacher/favourite", q -> {
            M u = q.user();
            M t = mustUser(q.p("teacherId"));
            if (same(u.get("id"), t.get("id"))) {
                throw fail("400", "不能关注自己");
            }
            if (!Accounts.follows(u, id(t))) {
                tab("follows").add(rec("userId", u.get("id"), "targetId", t.get("id"), "seen", false));
            }
            return ok();
        });
        on("/teacher/unfavourite", q -> {
            M u = q.user();
            tab("follows").values().removeIf(f -> same(f.get("userId"), u.get("id")) && same(f.get("targetId"), q.p("teacherId")));
            return ok();
        });
        on("/course/favourite", q -> {
            M u = q.user();
            M c = mustCourse(q.p("courseId"));
            if (!favoured(u, c)) {
                tab("courseFavs").add(rec("userId", u.get("id"), "courseId", c.get("id")));
            }
            return ok();
        });
        on("/course/unfavourite", q -> {
            M u = q.user();
            tab("courseFavs").values().removeIf(f -> same(f.get("userId"), u.get("id")) && same(f.get("courseId"), q.p("courseId")));
            return ok();
        });
        on("/student/favCourses", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M f : newestFirst(tab("courseFavs").where(f -> same(f.get("userId"), u.get("id"))))) {
                r.add(course(tab("courses").get(f.s("courseId")), u));
            }
            return ok(r);
        });
        on("/student/favTeachers", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M f : newestFirst(tab("follows").where(f -> same(f.get("userId"), u.get("id"))))) {
                M t = user(f.s("targetId"));
                if ("1".equals(t.s("type"))) {
                    r.add(view(t, u));
                }
            }
            return ok(r);
        });
        on("/teacher/favouriteList", q -> ok(studentsOf(fans(q.p("teacherId")))));
        on("/course/favouriteList", q -> {
            Set<String> ids = new LinkedHashSet<>();
            for (M f : tab("courseFavs").values()) {
                M c = tab("courses").get(f.s("courseId"));
                if (c != null && same(c.get("userId"), q.p("teacherId"))) {
                    ids.add(f.s("userId"));
                }
            }
            return ok(studentsOf(ids));
        });
        on("/teacher/myStudents", q -> ok(studentsOf(students(q.p("teacherId")))));

        // comments
        on("/course/comment", q -> {
            M u = q.user();
            M c = mustCourse(q.p("courseId"));
            String content = q.need("content", "评价内容不能为空");
            M o = tab("orders").first(x -> (same(x.get("id"), q.p("orderId")) || same(x.get("outTradeNo"), q.p("orderId")))
                    && same(x.get("studentId"), u.get("id")));
            if (o != null && o.b("hasComment")) {
                throw fail("400", "该订单已评价");
            }
            int stars = Math.max(1, Math.min(5, q.i("stars", 5)));
            tab("comments").add(rec("courseId", c.get("id"), "teacherId", c.get("userId"), "userId", u.get("id"),
                    "orderId", o == null ? null : o.get("id"), "stars", stars, "content", content, "updated", System.currentTimeMillis()));
            if (o != null) {
                o.put("hasComment", true);
            }
            return ok();
        });
        on("/course/commentList", q -> {
            List<M> all = newestFirst(tab("comments").where(x -> same(x.get("courseId"), q.p("courseId"))));
            double sum = 0;
            int good = 0;
            for (M x : all) {
                sum += x.i("stars");
                good += x.i("stars") >= 4 ? 1 : 0;
            }
            List<M> page = new ArrayList<>();
            for (M x : q.page(all)) {
                page.add(comment(x));
            }
            return ok(rec("commentCount", "" + all.size(), "commentRate", all.isEmpty() ? "0" : "" + good * 100 / all.size(),
                    "complexStar", all.isEmpty() ? "0" : String.format("%.1f", sum / all.size()), "courseComments", page));
        });
        on("/teacher/getComments", q -> {
            List<M> r = new ArrayList<>();
            for (M x : q.page(newestFirst(tab("comments").where(x -> same(x.get("teacherId"), q.p("teacherId"))
                    && (q.p("courseId") == null || same(x.get("courseId"), q.p("courseId"))))))) {
                r.add(comment(x));
            }
            return ok(r);
        });
    }

    // ---------------------------------------------------------------- teachers

    /** The teacher as TeacherInfo, seen by viewer. */
    static M view(M t, M viewer) {
        String id = id(t);
        M r = Accounts.pub(t, viewer).p("id", id);
        r.putAll(t.copy(Accounts.PROFILE));
        r.putAll(t.copy("background", "created", "updated", "videoUrl"));
        List<M> certs = certs(t);
        boolean cert = certs.stream().anyMatch(c -> "12".contains(c.s("type")) && "3".equals(c.s("verifyStatus")));
        boolean pending = certs.stream().anyMatch(c -> "12".contains(c.s("type")) && "2".equals(c.s("verifyStatus")));
        int filled = 0;
        for (String k : new String[]{"name", "sex", "avatar", "identity", "graduationSchool", "educationLevel", "institution",
                "teachYears", "position", "companyName"}) {
            filled += t.get(k) != null && !"0".equals(t.s(k)) && !t.s(k).endsWith("/files/avatar.png") ? 1 : 0;
        }
        List<M> comments = tab("comments").where(x -> same(x.get("teacherId"), id));
        double stars = comments.stream().mapToInt(x -> x.i("stars")).average().orElse(0);
        Set<String> subjectIds = new LinkedHashSet<>();
        for (M c : courses(id)) {
            subjectIds.add(c.s("subjectId"));
        }
        List<M> subjects = new ArrayList<>();
        for (String s : subjectIds) {
            M sub = Accounts.subject(s);
            if (sub != null) {
                subjects.add(sub);
            }
        }
        M studio = tab("timelines").first(x -> same(x.get("userId"), id) && "3".equals(x.s("type")));
        r.p("certs", certs).p("certComplete", cert).p("certCompletePercent", cert ? "100" : pending ? "50" : "0")
                .p("profileComplete", filled >= 8).p("profileCompletePercent", "" + filled * 10)
                .p("courseComplete", !courses(id).isEmpty()).p("freetimeComplete", !t.l("freeTimes").isEmpty())
                .p("courseCount", "" + courses(id).size()).p("studentNum", students(id).size())
                .p("followerCount", r.get("fansCount")).p("viewCount", "" + t.i("viewCount"))
                .p("commentCounts", "" + comments.size()).p("complexStar", String.format("%.1f", stars))
                .p("commentRate", comments.isEmpty() ? 0.0 : comments.stream().filter(x -> x.i("stars") >= 4).count() * 100.0 / comments.size())
                .p("subjects", subjects).p("isStudent", "1".equals(t.s("identity")) ? 1 : 0).p("teachPoint", t.i("teachPoint"))
                .p("sexName", t.i("sex") == 1 ? "男" : t.i("sex") == 2 ? "女" : "")
                .p("educationLevelName", Accounts.level("educationLevels", t.i("educationLevel")))
                .p("positionName", Accounts.level("positions", t.i("position")))
                .p("labels", new ArrayList<>());
        if (studio != null) {
            r.p("timelineId", id(studio)).p("timeline", ArtPark.timelineInfo(studio));
        }
        for (String[] a : new String[][]{{"1", "addrTeacher"}, {"2", "addrStudent"}, {"3", "addrClass"}}) {
            M def = tab("addresses").first(x -> same(x.get("userId"), id) && a[0].equals(x.s("type")) && "1".equals(x.s("defAddress")));
            if (def != null) {
                r.p(a[1], def.s("addr")).p(a[1] + "Id", id(def));
            }
        }
        if (viewer != null && same(viewer.get("id"), t.get("id"))) {
            r.p("walletAmount", money(t.d("walletAmount"))).p("walletIncome", money(t.d("walletIncome")))
                    .p("walletWithdraw", money(t.d("walletWithdraw"))).p("walletExpense", money(t.d("walletExpense")));
        }
        return r;
    }

    static List<M> certs(M u) {
        List<M> r = new ArrayList<>();
        for (M c : tab("certs").where(c -> same(c.get("userId"), u.get("id")))) {
            String v = c.s("verifyStatus");
            r.add(c.copy("type", "img", "idname", "idnum", "verifyStatus").p("statusText",
                    "3".equals(v) ? "已认证" : "2".equals(v) ? "审核中" : "4".equals(v) ? "未通过" : "未认证"));
        }
        return r;
    }

    static M withDistance(M view, M t, Req q) {
        if (q.d("lat") != 0 && t.d("lat") != 0) {
            double dx = (t.d("lng") - q.d("lng")) * 111 * Math.cos(Math.toRadians(q.d("lat"))), dy = (t.d("lat") - q.d("lat")) * 111;
            double km = Math.sqrt(dx * dx + dy * dy);
            view.p("distanceKm", km).p("distance", String.format("%.1f", km));
        }
        return view;
    }

    /** Ids of the students with a paid order of the teacher's courses. */
    static Set<String> students(String teacherId) {
        Set<String> r = new LinkedHashSet<>();
        for (M o : tab("orders").where(o -> same(o.get("teacherId"), teacherId) && o.b("paid"))) {
            r.add(o.s("studentId"));
        }
        return r;
    }

    static Set<String> fans(String userId) {
        Set<String> r = new LinkedHashSet<>();
        for (M f : tab("follows").where(f -> same(f.get("targetId"), userId))) {
            r.add(f.s("userId"));
        }
        return r;
    }

    static List<M> studentsOf(Set<String> ids) {
        List<M> r = new ArrayList<>();
        for (String id : ids) {
            if (user(id) != null) {
                r.add(Accounts.student(user(id)));
            }
        }
        return r;
    }

    static M myAddress(Req q) {
        M u = q.user();
        M a = tab("addresses").get(q.p("id"));
        if (a == null || !same(a.get("userId"), u.get("id"))) {
            throw fail("400", "地址不存在");
        }
        return a;
    }

    /** The teacher's free hour slots on the next days from a time, as ClassTimeInfo (busy ones left out when asked). */
    static List<M> freeSlots(M t, long from, int days, boolean dropBusy) {
        List<M> r = new ArrayList<>();
        LocalDate d = ldt(from).toLocalDate();
        for (int i = 0; i < days; i++, d = d.plusDays(1)) {
            for (M f : t.l("freeTimes")) {
                if (Integer.parseInt(f.s("weekday")) != d.getDayOfWeek().getValue()) {
                    continue;
                }
                for (int m = minutes(f.s("startTime")); m + 60 <= minutes(f.s("endTime")); m += 60) {
                    long s = ms(d.atStartOfDay().plusMinutes(m)), e = s + 3600000L;
                    if (s > from && !(dropBusy && busy(id(t), s, e, null))) {
                        r.add(rec("startTime", fmt(s), "endTime", fmt(e)));
                    }
                }
            }
        }
        return r;
    }

    // ---------------------------------------------------------------- courses

    static List<M> courses(String teacherId) {
        return tab("courses").where(c -> same(c.get("userId"), teacherId) && !c.b("removed"));
    }

    static List<M> onSale(String... courseTypes) {
        return tab("courses").where(c -> !c.b("removed") && !c.b("endOfSale") && java.util.Arrays.asList(courseTypes).contains(c.s("courseType"))
                && "出售中".equals(status(c)));
    }

    static M mustCourse(String id) {
        M c = tab("courses").get(id);
        if (c == null || c.b("removed")) {
            throw fail("404", "课程不存在");
        }
        return c;
    }

    static M myCourse(Req q, String key) {
        M u = q.user();
        M c = mustCourse(q.p(key));
        if (!same(c.get("userId"), u.get("id"))) {
            throw fail("400", "不是您的课程");
        }
        return c;
    }

    static boolean favoured(M u, M c) {
        return u != null && tab("courseFavs").first(f -> same(f.get("userId"), u.get("id")) && same(f.get("courseId"), c.get("id"))) != null;
    }

    /** 出售中 / 已停售 / 已过期 / 已满员. */
    static String status(M c) {
        if (c.b("endOfSale")) {
            return "已停售";
        }
        List<M> ls = c.l("lessons");
        long now = System.currentTimeMillis();
        // one-to-one live lessons carry names only until they are booked
        if (!"3".equals(c.s("courseType")) && !ls.isEmpty() && ls.get(ls.size() - 1).s("startTime") != null
                && time(ls.get(ls.size() - 1).s("startTime")) < now) {
            return "已过期";
        }
        if ("1".equals(c.s("courseType")) && c.i("type") == 2 && c.i("classStudentsMax") > 0
                && Orders.ofCourse(c).size() >= c.i("classStudentsMax")) {
            return "已满员";
        }
        return "出售中";
    }

    /** The course as CourseInfo seen by viewer. */
    static M course(M c, M viewer) {
        M r = new M();
        r.putAll(c);
        r.remove("lessons");
        M t = user(c.s("userId"));
        M sub = Accounts.subject(c.s("subjectId"));
        M tl = tab("timelines").get(c.s("timelineId"));
        List<M> comments = tab("comments").where(x -> same(x.get("courseId"), c.get("id")));
        double least = Double.MAX_VALUE;
        for (String p : PRICES) {
            if (c.get(p) != null) {
                least = Math.min(least, c.d(p));
            }
        }
        r.p("statusText", status(c)).p("teacher", t == null ? null : view(t, viewer)).p("subject", sub)
                .p("subjectName", sub == null ? c.s("subjectName") : sub.s("name")).p("cityName", Accounts.cityName(c.s("cityId")))
                .p("timeline", tl == null ? null : ArtPark.timelineInfo(tl)).p("orderCount", Orders.ofCourse(c).size())
                .p("favoriteCount", tab("courseFavs").where(f -> same(f.get("courseId"), c.get("id"))).size())
                .p("favourite", favoured(viewer, c)).p("leastPrice", least == Double.MAX_VALUE ? 0 : least)
                .p("complexStar", String.format("%.1f", comments.stream().mapToInt(x -> x.i("stars")).average().orElse(0)))
                .p("isBuy", viewer != null && Orders.ofCourse(c).stream().anyMatch(o -> o.b("paid") && same(o.get("studentId"), viewer.get("id"))))
                .p("refundName", c.i("refundType") == 1 ? "随时退" : c.i("refundType") == 2 ? "不可退" : "提前" + c.i("refundBeforeDays") + "天退");
        if (!"1".equals(c.s("courseType"))) {
            List<M> lessons = new ArrayList<>();
            for (M l : c.l("lessons")) {
                lessons.add(lesson(c, l));
            }
            r.p("liveClassTimes", lessons);
        }
        return r;
    }

    /** A lesson of a live or video course as LessonInfo (status 1 live, 2 about to start, 3 not started (or no time yet), 4 replay). */
    static M lesson(M c, M l) {
        long s = time(l.s("startTime"));
        int status = "3".equals(c.s("courseType")) || past(l.s("endTime")) ? 4 : l.b("publishing") ? 1 : s >= 0 && s - System.currentTimeMillis() < 30 * 60000L ? 2 : 3;
        return l.copy("id", "name", "chatroomId", "playAddr").p("startTime", hm(l.s("startTime"))).p("endTime", hm(l.s("endTime"))).p("status", status)
                .p("isVideo", "3".equals(c.s("courseType")) ? 1 : 0).p("duration", c.i("lessonDuration"))
                .p("videoDuration", c.i("lessonDuration") * 60).p("liveAddr", Live.playUrl(l)).p("playAddr", Live.replayUrl(c, l));
    }

    /** A live or video course as LiveCourse: its next lesson (or its first) with the course. */
    static M liveEntry(M c, M viewer) {
        List<M> ls = c.l("lessons");
        M next = null;
        int no = 0;
        for (int i = 0; i < ls.size() && next == null; i++) {
            if (!past(ls.get(i).s("endTime")) || "3".equals(c.s("courseType"))) {
                next = ls.get(i);
                no = i + 1;
            }
        }
        if (next == null && !ls.isEmpty()) {
            next = ls.get(0);
            no = 1;
        }
        M course = course(c, viewer);
        M r = rec("courseId", id(c), "course", course, "teacher", course.get("teacher"), "no", "" + no);
        if (next != null) {
            M l = lesson(c, next);
            r.p("id", l.s("id")).p("name", l.get("name")).p("startTime", l.get("startTime")).p("endTime", l.get("endTime"))
                    .p("status", l.s("status")).p("isVideo", l.s("isVideo")).p("chatroomId", l.get("chatroomId"));
        }
        return r;
    }

    static Object saveCourse(Req q, M c) {
        M u = q.user();
        M n = c == null ? rec("userId", u.get("id"), "courseType", "1", "endOfSale", false, "removed", false) : new M();
        if (c == null) {
            n.put("type", q.i("type", 1));
        }
        for (String k : COURSE_INTS) {
            if (q.p(k) != null && !(c == null && k.equals("type"))) {
                n.put(k, q.i(k, 0));
            }
        }
        for (String k : COURSE_TEXTS) {
            if (q.p(k) != null) {
                n.put(k, q.p(k));
            }
        }
        for (String k : PRICES) {
            if (q.p(k) != null) {
                n.put(k, q.d(k));
            }
        }
        if (q.p("subjectId") != null) {
            n.put("subjectId", (long) q.d("subjectId"));
        }
        if (q.p("hasComment") != null) {
            n.put("hasComment", Boolean.parseBoolean(q.p("hasComment")));
        }
        M all = new M();
        if (c != null) {
            all.putAll(c);
        }
        all.putAll(n);
        if (all.s("title") == null) {
            throw fail("400", "请输入课程名称");
        }
        if (all.i("type") == 2 && all.i("classStudentsMax") < all.i("classStudentsMin")) {
            throw fail("400", "班课最多人数不得低于最少人数");
        }
        M t = tab("addresses").get(all.s("addressTeacherVId"));
        if (t != null && t.s("nearbyKm") != null) {
            n.put("addressTeacherVKm", t.s("nearbyKm"));
        }
        if (all.i("type") == 2) {
            // a class course: lessonCount weekly lessons from classOpenDate; a week the teacher is busy is skipped
            long open = time(all.s("classOpenDate"));
            if (open < 0 || all.s("classStartTime") == null || all.s("classEndTime") == null) {
                throw fail("400", "请选择开课时间");
            }
            boolean[] skipped = {false};
            List<M> lessons = weekly(id(u), ldt(open).toLocalDate(), minutes(all.s("classStartTime")), minutes(all.s("classEndTime")),
                    Math.max(1, all.i("lessonCount")), c == null ? null : c.get("id"), skipped);
            if (skipped[0] && q.i("confirmUpdate", 0) != 1) {
                return new M().p("code", "419").p("msg", "您开设的课程不连续").p("data", rec("classTimes", lessons));
            }
            n.put("lessons", lessons);
        }
        n.put("updated", System.currentTimeMillis());
        if (c == null) {
            c = tab("courses").add(n);
        } else {
            c.putAll(n);
        }
        return ok(course(c, u));
    }

    static Object saveLive(Req q) {
        M u = q.user();
        String type = q.p("type", "2");
        List<String> names = q.all("name"), starts = q.all("startTime");
        if (q.p("title") == null) {
            throw fail("400", "请输入课程名称");
        }
        if (names.isEmpty()) {
            throw fail("400", "请添加课时");
        }
        M c = rec("userId", u.get("id"), "courseType", "3".equals(type) ? "3" : "2", "type", Integer.parseInt(type), "title", q.p("title"),
                "subjectId", (long) q.d("subjectId"), "lessonDuration", q.i("lessonDuration", 45), "price", q.d("price"),
                "refundType", q.i("refundType", 2), "description", q.p("description"), "timelineId", q.p("timelineId"),
                "lessonCount", names.size(), "endOfSale", false, "removed", false, "updated", System.currentTimeMillis());
        c = tab("courses").add(c);
        for (int i = 0; i < names.size(); i++) {
            M l = rec("name", names.get(i), "id", ++AppServer.seq);
            l.put("chatroomId", "room" + l.get("id"));
            long s = i < starts.size() ? time(starts.get(i)) : -1;
            if (s > 0) {
                l.put("startTime", fmt(s));
                l.put("endTime", fmt(s + c.i("lessonDuration") * 60000L));
            }
            c.l("lessons").add(l);
        }
        return ok(course(c, u));
    }

    /** count weekly slots from the first day, skipping the weeks in which the teacher is busy. */
    static List<M> weekly(String teacherId, LocalDate first, int fromMin, int toMin, int count, Object exceptCourse, boolean[] skipped) {
        List<M> r = new ArrayList<>();
        LocalDateTime d = first.atStartOfDay();
        for (int guard = 0; r.size() < count && guard < count + 52; guard++, d = d.plusWeeks(1)) {
            long s = ms(d.plusMinutes(fromMin)), e = ms(d.plusMinutes(toMin));
            if (busy(teacherId, s, e, exceptCourse)) {
                skipped[0] = true;
            } else {
                r.add(rec("startTime", fmt(s), "endTime", fmt(e)));
            }
        }
        return r;
    }

    /** The teacher's class times: those of orders (not cancelled) and of class courses. */
    static List<M> classTimes(String teacherId) {
        List<M> r = new ArrayList<>();
        for (M o : tab("orders").where(o -> same(o.get("teacherId"), teacherId) && !o.b("closed"))) {
            for (M ct : o.l("classTimes")) {
                if ("12".contains(ct.s("status"))) {
                    r.add(ct);
                }
            }
        }
        for (M c : courses(teacherId)) {
            if ("1".equals(c.s("courseType")) && c.i("type") == 2) {
                for (M l : c.l("lessons")) {
                    r.add(l.copy("startTime", "endTime").p("courseId", c.get("id")).p("status", "2"));
                }
            }
        }
        return r;
    }

    static boolean busy(String teacherId, long s, long e, Object exceptCourse) {
        for (M ct : classTimes(teacherId)) {
            if ((exceptCourse == null || !same(exceptCourse, ct.get("courseId"))) && time(ct.s("startTime")) < e && time(ct.s("endTime")) > s) {
                return true;
            }
        }
        return false;
    }

    static long ms(LocalDateTime t) {
        return t.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDateTime ldt(long t) {
        return LocalDateTime.ofInstant(java.time.Instant.ofEpochMilli(t), ZoneId.systemDefault());
    }

    // ---------------------------------------------------------------- search and comments

    static boolean matches(M c, M t, Req q) {
        String sub = q.p("subjectId"), text = q.p("q");
        if (sub != null && !same(sub, c.get("subjectId")) && !isChild(c.s("subjectId"), sub)) {
            return false;
        }
        if (text != null && !(String.valueOf(c.s("title")) + name(t) + c.s("description")).contains(text)) {
            return false;
        }
        if (q.p("courseType") != null && "12".contains(q.p("courseType")) && !("1".equals(c.s("courseType")) && same(c.get("type"), q.p("courseType")))) {
            return false;
        }
        if (q.p("oneononeType") != null && c.get(new String[]{"", "priceTeacherVisit", "priceStudentVisit", "priceDiscuss"}[Math.min(3, Math.max(0, q.i("oneononeType", 0)))]) == null) {
            return false;
        }
        if (q.p("identity") != null && !same(q.p("identity"), t.get("identity"))) {
            return false;
        }
        if (q.i("minTeacherYears", 0) > 0 && q.i("minTeacherYears", 0) > (t.s("teachYears") == null ? 0 : Integer.parseInt("0" + t.s("teachYears").replaceAll("\\D", "")))) {
            return false;
        }
        // hasComment "1" / "0" (or true / false): the course does or does not take reviews after class
        if (q.p("hasComment") != null && ("1".equals(q.p("hasComment")) || "true".equals(q.p("hasComment"))) != c.b("hasComment")) {
            return false;
        }
        if (q.p("weekday") != null && t.l("freeTimes").stream().noneMatch(f -> q.p("weekday").contains(f.s("weekday")))) {
            return false;
        }
        return q.p("cityId") == null || c.s("cityId") == null || same(q.p("cityId"), c.get("cityId"));
    }

    static boolean isChild(String childId, String parentId) {
        for (M s : refList("subjects")) {
            if (same(s.get("id"), parentId)) {
                return s.l("child").stream().anyMatch(x -> same(x.get("id"), childId));
            }
        }
        return false;
    }

    /** ComplexSearchBean: courses, activities and users whose text holds the query (one kind when type is given, paged). */
    static M search(Req q, String text, String type) {
        M viewer = q.userOrNull();
        List<M> courses = new ArrayList<>(), users = new ArrayList<>(), acts = new ArrayList<>();
        for (M c : newestFirst(tab("courses").where(c -> !c.b("removed") && !c.b("endOfSale") && (c.s("title") + c.s("description")).contains(text)))) {
            courses.add(c);
        }
        for (M u : tab("users").where(u -> (name(u) + u.s("nick")).contains(text))) {
            users.add(u);
        }
        for (M a : tab("activities").where(a -> (a.s("name") + a.s("activityAddr")).contains(text))) {
            acts.add(a);
        }
        M r = rec("courseCount", "" + courses.size(), "userCount", "" + users.size(), "activityCount", "" + acts.size());
        List<M> cv = new ArrayList<>(), uv = new ArrayList<>(), av = new ArrayList<>();
        for (M c : type == null ? courses.subList(0, Math.min(3, courses.size())) : "course".equals(type) ? q.page(courses) : new ArrayList<M>()) {
            cv.add(course(c, viewer));
        }
        for (M u : type == null ? users.subList(0, Math.min(3, users.size())) : "user".equals(type) ? q.page(users) : new ArrayList<M>()) {
            uv.add(Accounts.pub(u, viewer));
        }
        for (M a : type == null ? acts.subList(0, Math.min(3, acts.size())) : "activity".equals(type) ? q.page(acts) : new ArrayList<M>()) {
            av.add(ArtPark.activity(a, viewer));
        }
        return r.p("courses", cv).p("users", uv).p("activitys", av);
    }

    static M comment(M x) {
        M u = user(x.s("userId"));
        M c = tab("courses").get(x.s("courseId"));
        return x.copy("id", "content", "stars", "created", "updated").p("user", Accounts.pub(u, null)).p("student", Accounts.student(u))
                .p("course", c == null ? null : c.copy("id", "title", "courseType", "type").p("statusText", status(c)));
    }
}
