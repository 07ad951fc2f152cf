// Part of the stand-in for the app's server (see AppServer): orders and payments. Attendees; orders of
// offline courses (price by mode x lessons; one-on-one class times weekly from the chosen time, "419" when a
// week is taken, confirmUpdate accepts the shifted times), of live and video courses; lists by status,
// detail, refunds (asked by the student, agreed or refused by the teacher; a teacher's cancel refunds at
// once), removal; Alipay / WeChat order info (payment itself stays with the SDK stand-ins, their return
// calls are only recorded) and payment from the wallet with the pay password.
package server;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import static server.AppServer.*;

public final class Orders {

    private Orders() {
    }

    static final long TIMEOUT = 30 * 60000L;

    static void register() {
        // attendees
        on("/student/listAttendee", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M a : tab("attendees").where(a -> same(a.get("userId"), u.get("id")))) {
                r.add(a.copy("id", "attendee", "mobile"));
            }
            return ok(r);
        });
        on("/student/addAttendee", q -> {
            M u = q.user();
            tab("attendees").add(rec("userId", u.get("id"), "attendee", q.need("attendee", "请输入姓名"), "mobile", q.need("mobile", "请输入手机号")));
            return ok();
        });
        on("/student/updateAttendee", q -> {
            M a = attendee(q);
            a.put("attendee", q.p("attendee", a.s("attendee")));
            a.put("mobile", q.p("mobile", a.s("mobile")));
            return ok();
        });
        on("/student/removeAttendee", q -> {
            tab("attendees").remove(attendee(q).get("id"));
            return ok();
        });

        // creating orders
        on("/order/create", q -> {
            M u = q.user();
            M c = Teachers.mustCourse(q.p("courseId"));
            if (!"出售中".equals(Teachers.status(c))) {
                throw fail("400", "很遗憾，该课程不在出售状态");
            }
            int n = Math.max(1, q.i("lessonBought", c.i("lessonCount")));
            M o = newOrder(u, c, q);
            List<M> times = new ArrayList<>();
            if (c.i("type") == 2) {
                for (M l : c.l("lessons")) {
                    if (time(l.s("startTime")) > System.currentTimeMillis() && times.size() < n) {
                        times.add(l.copy("startTime", "endTime"));
                    }
                }
                if (times.isEmpty()) {
                    throw fail("400", "课程已结束");
                }
                o.p("price", c.d("price")).p("classStartTime", c.s("classStartTime")).p("classEndTime", c.s("classEndTime"));
            } else {
                int mode = q.i("oneOnOneType", 1);
                String key = new String[]{"priceTeacherVisit", "priceTeacherVisit", "priceStudentVisit", "priceDiscuss"}[Math.min(3, Math.max(0, mode))];
                if (c.get(key) == null) {
                    throw fail("400", "该课程不支持此上课方式");
                }
                String[] w = q.need("times", "请选择上课时间").split(",");
                long open = time(q.p("classOpenDate"));
                if (w.length < 3 || open < 0) {
                    throw fail("400", "请选择上课时间");
                }
                LocalDate first = Teachers.ldt(open).toLocalDate();
                boolean[] skipped = {false};
                times = Teachers.weekly(c.s("userId"), first, minutes(w[1]), minutes(w[2]), n, null, skipped);
                if (skipped[0] && q.i("confirmUpdate", 0) != 1) {
                    return new M().p("code", "419").p("msg", "您当前选择的上课时间已被占用").p("data", rec("classTimes", times));
                }
                o.p("price", c.d(key)).p("oneononeType", "" + mode).p("classStartTime", w[1].trim()).p("classEndTime", w[2].trim());
            }
            return ok(view(save(o, times, n), u));
        });
        on("/order/createLiveOrder", q -> liveOrder(q));
        on("/order/createVideoOrder", q -> liveOrder(q));

        // lists and details
        on("/order/list", q -> {
            M u = q.user();
            int st = q.i("status", -1);
            List<M> r = new ArrayList<>();
            for (M o : q.page(newestFirst(mine(u)).stream().filter(o -> st == 2 ? refunded(o) : st < 0 || (int) status(o)[0] == st)
                    .collect(java.util.stream.Collectors.toList()))) {
                r.add(row(o, u));
            }
            if ("1".equals(u.s("type"))) {
                for (M o : mine(u)) {
                    o.put("teacherSeen", true);
                }
            }
            return ok(r);
        });
        on("/order/refundlist", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M o : q.page(newestFirst(mine(u)).stream().filter(Orders::refunded).collect(java.util.stream.Collectors.toList()))) {
                r.add(row(o, u));
            }
            return ok(r);
        });
        on("/order/detail", q -> ok(view(mustOrder(q.p("outTradeNo")), q.userOrNull())));
        on("/order/refundDetail", q -> {
            M f = tab("refunds").first(x -> same(x.get("refundNo"), q.p("refundNo")));
            if (f == null) {
                throw fail("404", "退款不存在");
            }
            M v = view(tab("orders").get(f.s("orderId")), q.userOrNull());
            List<M> tx = ((List<M>) v.get("transactions"));
            tx.removeIf(t -> same(t.get("refundNo"), f.get("refundNo")));
            tx.add(0, refund(f));
            return ok(v);
        });
        on("/order/newOrderAndRefund", q -> {
            M u = q.user();
            int orders = 0, refunds = 0;
            for (M o : mine(u)) {
                orders += o.b("paid") && !o.b("teacherSeen") && "1".equals(u.s("type")) ? 1 : 0;
                refunds += tab("refunds").where(f -> same(f.get("orderId"), o.get("id")) && "退款中".equals(f.s("status"))).size();
            }
            return ok(rec("orderCount", orders, "refundCount", refunds, "totalCount", orders + refunds));
        });
        on("/course/myCourses", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            List<String> seen = new ArrayList<>();
            for (M o : newestFirst(tab("orders").where(o -> same(o.get("studentId"), u.get("id")) && o.b("paid")))) {
                if (!seen.contains(o.s("courseId")) && tab("courses").get(o.s("courseId")) != null) {
                    seen.add(o.s("courseId"));
                    r.add(Teachers.course(tab("courses").get(o.s("courseId")), u));
                }
            }
            return ok(q.page(r));
        });

        // refunds and removal
        on("/order/cancelClassTime", q -> {
            M u = q.user();
            M o = mustOrder(q.p("outTradeNo"));
            boolean teacher = same(o.get("teacherId"), u.get("id"));
            if (!teacher && !same(o.get("studentId"), u.get("id")) || !o.b("paid")) {
                throw fail("400", "该订单不能退款");
            }
            M c = tab("courses").get(o.s("courseId"));
            List<M> picked = new ArrayList<>();
            for (String id : q.p("classTimes", "").split("[|,]")) {
                for (M ct : o.l("classTimes")) {
                    if (same(ct.get("id"), id) && "2".equals(ct.s("status"))) {
                        picked.add(ct);
                    }
                }
            }
            if (picked.isEmpty()) {
                throw fail("400", "请选择要退的课时");
            }
            if (!teacher && c != null && c.i("refundType") == 2) {
                throw fail("400", "该课程不可退，请联系老师");
            }
            for (M ct : picked) {
                if (!teacher && c != null && c.i("refundType") == 3 && time(ct.s("startTime")) - System.currentTimeMillis() < c.i("refundBeforeDays") * 86400000L) {
                    throw fail("400", "开课前" + c.i("refundBeforeDays") + "天内的课时不可退");
                }
            }
            M f = tab("refunds").add(rec("orderId", o.get("id"), "refundNo", "R" + (System.currentTimeMillis() % 100000000) + (AppServer.seq + 1),
                    "classTimeIds", new ArrayList<Object>(), "amount", money(picked.size() * o.d("price")), "status", "退款中", "requesterId", u.get("id")));
            for (M ct : picked) {
                ct.put("status", "5");
                ((List<Object>) f.get("classTimeIds")).add(ct.get("id"));
            }
            if (teacher) {
                settle(f, true, "老师取消课时");
            }
            return ok();
        });
        on("/order/confirmCancelClassTime", q -> {
            settle(myRefund(q), true, "退款");
            return ok();
        });
        on("/order/refuse", q -> {
            settle(myRefund(q), false, null);
            return ok();
        });
        on("/order/cancelCourse", q -> {
            M u = q.user();
            M o = mustOrder(q.p("outTradeNo"));
            if (!same(o.get("teacherId"), u.get("id"))) {
                throw fail("400", "不是您的订单");
            }
            M f = tab("refunds").add(rec("orderId", o.get("id"), "refundNo", "R" + (AppServer.seq + 1), "classTimeIds", new ArrayList<Object>(),
                    "status", "退款中", "requesterId", u.get("id"), "cause", q.p("cancelDesc")));
            int n = 0;
            for (M ct : o.l("classTimes")) {
                if ("2".equals(ct.s("status"))) {
                    ((List<Object>) f.get("classTimeIds")).add(ct.get("id"));
                    n++;
                }
            }
            f.put("amount", money(n * o.d("price")));
            settle(f, true, "老师取消课程");
            return ok();
        });
        on("/order/remove", q -> {
            M u = q.user();
            M o = mustOrder(q.p("outTradeNo"));
            if (!same(o.get("teacherId"), u.get("id")) && !same(o.get("studentId"), u.get("id"))) {
                throw fail("400", "不是您的订单");
            }
            o.l("removedBy").add(rec("id", u.get("id")));
            return ok();
        });

        // payment
        on("/order/useAlipay", q -> {
            M o = payable(q.user(), q.p("outTradeNo"));
            return ok(rec("alipayStr", alipayString(o.s("outTradeNo"), title(o), o.d("totalFee"))));
        });
        on("/order/useWxpay", q -> {
            payable(q.user(), q.p("outTradeNo"));
            return ok(rec("prepay_id", prepay(q.p("outTradeNo"))));
        });
        on("/order/alipayReturn", q -> recordReturn(q, "alipay"));
        on("/order/wxpayReturn", q -> recordReturn(q, "wxpay"));
        on("/order/useWallet", q -> {
            M u = q.user();
            M o = payable(u, q.p("outTradeNo"));
            Wallet.pay(u, q.p("payPass"), o.d("totalFee"), "很遗憾，您钱包的余额不足");
            Wallet.txn(u, 3, o.d("totalFee"), rec("orderId", o.get("id"), "statusText", title(o)));
            paid(o, "钱包");
            return ok();
        });
    }

    // ---------------------------------------------------------------- creating

    static M newOrder(M u, M c, Req q) {
        return rec("outTradeNo", "D" + new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()) + (AppServer.seq + 1),
                "studentId", u.get("id"), "teacherId", c.get("userId"), "courseId", c.get("id"), "courseType", c.s("courseType"),
                "studentName", q.p("studentName", name(u)), "studentMobile", q.p("studentMobile", u.s("mobile")),
                "addressDiscuss", q.p("addressDiscuss"), "paid", false, "closed", false, "hasComment", false);
    }

    static M save(M o, List<M> times, int n) {
        o.put("lessonBought", times.isEmpty() ? n : times.size());
        o.put("totalFee", money(o.d("price") * o.i("lessonBought")));
        o = tab("orders").add(o);
        int seqNo = 0;
        for (M t : times) {
            t.p("id", ++AppServer.seq).p("seq", ++seqNo).p("status", "1").p("courseId", o.get("courseId"));
            if (t.get("lessonId") == null) {
                t.remove("lessonId");
            }
            o.l("classTimes").add(t);
        }
        o.put("updated", System.currentTimeMillis());
        return o;
    }

    static Object liveOrder(Req q) {
        M u = q.user();
        M c = Teachers.mustCourse(q.p("courseId"));
        if ("1".equals(c.s("courseType"))) {
            throw fail("400", "该课程不是直播或视频课");
        }
        if (!"出售中".equals(Teachers.status(c))) {
            throw fail("400", "很遗憾，该课程不在出售状态");
        }
        M open = tab("orders").first(o -> same(o.get("studentId"), u.get("id")) && same(o.get("courseId"), c.get("id")) && o.b("paid"));
        if (open != null) {
            throw fail("400", "您已购买该课程");
        }
        List<M> times = new ArrayList<>();
        for (M l : c.l("lessons")) {
            if ("2".equals(c.s("courseType"))) {
                times.add(l.copy("startTime", "endTime").p("lessonId", l.get("id")));
            }
        }
        M o = newOrder(u, c, q).p("price", c.d("price")).p("oneononeType", "");
        return ok(view(save(o, times, c.i("lessonCount")), u));
    }

    // ---------------------------------------------------------------- paying

    static M payable(M u, String outTradeNo) {
        M o = mustOrder(outTradeNo);
        if (!same(o.get("studentId"), u.get("id"))) {
            throw fail("400", "不是您的订单");
        }
        if (o.b("paid")) {
            throw fail("400", "该订单已支付");
        }
        if (closed(o)) {
            throw fail("400", "该订单已超时，请重新购买");
        }
        return o;
    }

    /** The order is paid: its class times are booked; a live or video course pays its teacher at once. */
    static void paid(M o, String method) {
        o.put("paid", true);
        o.put("payMethod", method);
        o.put("paidAt", System.currentTimeMillis());
        o.put("updated", System.currentTimeMillis());
        for (M ct : o.l("classTimes")) {
            ct.put("status", "2");
        }
        if (!"1".equals(o.s("courseType"))) {
            Wallet.income(user(o.s("teacherId")), o.d("totalFee"), o);
        }
    }

    /** The order as this server hands it to the Alipay SDK (which pays nothing here). */
    static String alipayString(String tradeNo, String subject, double fee) {
        // The string holds only the trade number, subject and total, with no signature. An order
        // string for the Alipay app SDK also carries the app id, the request parameters in
        // biz_content and the merchant's signature.
        return "tradeNo=" + tradeNo + "&subject=" + subject + "&total=" + String.format("%.2f", fee);
    }

    static String prepay(String tradeNo) {
        // This prepay_id is built locally from the clock and a hash of the trade number. WeChat
        // Pay issues a real one from its unified-order call, so WeChat does not know this id.
        return "wx" + Long.toHexString(System.currentTimeMillis()) + Integer.toHexString(String.valueOf(tradeNo).hashCode() & 0xffff);
    }

    /** The SDK's answer as the app reports it: kept, nothing marked paid. */
    static Object recordReturn(Req q, String channel) {
        M r = rec("channel", channel, "userId", q.userOrNull() == null ? null : q.userOrNull().get("id"));
        for (String k : q.params.keySet()) {
            if (!"token".equals(k)) {
                r.put(k, q.p(k));
            }
        }
        tab("payReturns").add(r);
        return ok();
    }

    // ---------------------------------------------------------------- refunds

    static M myRefund(Req q) {
        M u = q.user();
        M f = tab("refunds").first(x -> same(x.get("refundNo"), q.p("refundNo")));
        if (f == null || !"退款中".equals(f.s("status"))) {
            throw fail("400", "该退款已处理");
        }
        if (!same(tab("orders").get(f.s("orderId")).get("teacherId"), u.get("id"))) {
            throw fail("400", "不是您的订单");
        }
        return f;
    }

    /** Agreed: the class times are cancelled and the money goes back to the student's wallet; refused: they stay booked. */
    static void settle(M f, boolean agree, String why) {
        M o = tab("orders").get(f.s("orderId"));
        f.put("status", agree ? "已退款" : "已拒绝");
        f.put("updated", System.currentTimeMillis());
        for (M ct : o.l("classTimes")) {
            if (((List<?>) f.get("classTimeIds")).stream().anyMatch(id -> same(id, ct.get("id")))) {
                ct.put("status", agree ? "4" : "2");
            }
        }
        if (agree && f.d("amount") > 0) {
            M st = user(o.s("studentId"));
            st.put("walletAmount", money(st.d("walletAmount") + f.d("amount")));
            Wallet.txn(st, 5, f.d("amount"), rec("orderId", o.get("id"), "statusText", why));
        }
        o.put("updated", System.currentTimeMillis());
    }

    /** A refund as TransactionInfo; its class times (TimeInfo) in epoch milliseconds, as OrderDetailNewActivity reads them. */
    static M refund(M f) {
        M o = tab("orders").get(f.s("orderId"));
        List<M> times = new ArrayList<>();
        for (M ct : o.l("classTimes")) {
            if (((List<?>) f.get("classTimeIds")).stream().anyMatch(id -> same(id, ct.get("id")))) {
                times.add(rec("id", ct.get("id"), "startTime", time(ct.s("startTime")), "endTime", time(ct.s("endTime"))));
            }
        }
        return f.copy("refundNo", "created", "amount", "cause").p("statusText", f.s("status")).p("classTimes", times);
    }

    // ---------------------------------------------------------------- reading

    static M mustOrder(String no) {
        M o = tab("orders").first(x -> same(x.get("outTradeNo"), no) || same(x.get("id"), no));
        if (o == null) {
            throw fail("404", "订单不存在");
        }
        return o;
    }

    static M attendee(Req q) {
        M u = q.user();
        M a = tab("attendees").get(q.p("id"));
        if (a == null || !same(a.get("userId"), u.get("id"))) {
            throw fail("400", "上课人不存在");
        }
        return a;
    }

    /** The orders a user sees: their own as a student, the paid ones of their courses as a teacher (less the removed ones). */
    static List<M> mine(M u) {
        boolean teacher = "1".equals(u.s("type"));
        String key = teacher ? "teacherId" : "studentId";
        return tab("orders").where(o -> same(o.get(key), u.get("id")) && (!teacher || o.b("paid"))
                && o.l("removedBy").stream().noneMatch(r -> same(r.get("id"), u.get("id"))));
    }

    /** Orders taking a seat in the course: paid, or pending within the payment time. */
    static List<M> ofCourse(M c) {
        return tab("orders").where(o -> same(o.get("courseId"), c.get("id")) && !closed(o));
    }

    static boolean closed(M o) {
        if (!o.b("paid") && !o.b("closed") && System.currentTimeMillis() - ((Number) o.get("created")).longValue() > TIMEOUT) {
            o.put("closed", true);
            for (M ct : o.l("classTimes")) {
                ct.put("status", "4");
            }
        }
        return o.b("closed");
    }

    static boolean refunded(M o) {
        return tab("refunds").first(f -> same(f.get("orderId"), o.get("id"))) != null;
    }

    static String title(M o) {
        M c = tab("courses").get(o.s("courseId"));
        return c == null ? "课程" : c.s("title");
    }

    /** 0 待支付, 1 进行中, 2 退款中 / 已退款, 3 已取消, 4 已完成. */
    static Object[] status(M o) {
        if (!o.b("paid")) {
            return closed(o) ? new Object[]{3, "已取消"} : new Object[]{0, "待支付"};
        }
        if (tab("refunds").first(f -> same(f.get("orderId"), o.get("id")) && "退款中".equals(f.s("status"))) != null) {
            return new Object[]{2, "退款中"};
        }
        boolean open = false, done = false;
        for (M ct : o.l("classTimes")) {
            String s = ctStatus(o, ct);
            open |= "2".equals(s);
            done |= "3".equals(s);
        }
        return open ? new Object[]{1, "进行中"} : done || o.l("classTimes").isEmpty() ? new Object[]{4, "已完成"} : new Object[]{2, "已退款"};
    }

    /** A class time's status: 1 to pay, 2 booked, 3 finished, 4 cancelled, 5 refund asked; live lessons finish when they end (none without a time). */
    static String ctStatus(M o, M ct) {
        return "2".equals(ct.s("status")) && !"1".equals(o.s("courseType")) && past(ct.s("endTime")) ? "3" : ct.s("status");
    }

    static String ctText(M o, M ct) {
        String s = ctStatus(o, ct);
        if ("2".equals(s)) {
            return past(ct.s("endTime")) ? "待确认" : past(ct.s("startTime")) ? "进行中" : "待上课";
        }
        return "1".equals(s) ? "待支付" : "3".equals(s) ? "已完成" : "4".equals(s) ? "已取消" : "退款中";
    }

    /** The order as a list row. A live or video order has no place type: "" elsewhere (the detail screens switch on it), none here (the lists then show its own price). */
    static M row(M o, M viewer) {
        M v = view(o, viewer);
        v.remove("oneononeType", "");
        return v;
    }

    /** The order as OrderInfo seen by viewer. */
    static M view(M o, M viewer) {
        M c = tab("courses").get(o.s("courseId"));
        M t = user(o.s("teacherId")), st = user(o.s("studentId"));
        Object[] status = status(o);
        List<M> times = new ArrayList<>(), remain = new ArrayList<>(), tx = new ArrayList<>(), comments = new ArrayList<>();
        int finished = 0;
        for (M ct : o.l("classTimes")) {
            M v = ct.copy("id", "seq", "startTime", "endTime").p("status", ctStatus(o, ct)).p("statusText", ctText(o, ct));
            times.add(v);
            finished += "3".equals(v.s("status")) ? 1 : 0;
            if ("2".equals(v.s("status")) && !past(ct.s("startTime"))) {
                remain.add(ct.copy("id", "startTime", "endTime"));
            }
        }
        for (M f : newestFirst(tab("refunds").where(f -> same(f.get("orderId"), o.get("id"))))) {
            tx.add(refund(f));
        }
        for (M x : tab("comments").where(x -> same(x.get("orderId"), o.get("id")))) {
            comments.add(Teachers.comment(x));
        }
        M r = o.copy("id", "outTradeNo", "courseId", "studentId", "studentName", "studentMobile", "addressDiscuss", "oneononeType",
                "classStartTime", "classEndTime", "payMethod", "created", "updated")
                .p("course", c == null ? null : Teachers.course(c, viewer)).p("teacher", t == null ? null : Teachers.view(t, viewer))
                .p("student", st == null ? null : Accounts.student(st)).p("lessonBought", "" + o.i("lessonBought"))
                .p("price", "" + o.d("price")).p("totalFee", "" + o.d("totalFee")).p("orderStatus", status[0]).p("orderStatusText", status[1])
                .p("classTimes", times).p("classRemain", remain).p("lessionFinished", "" + finished).p("lessionRemain", "" + remain.size())
                .p("transactions", tx).p("comment", comments).p("hasComment", "" + o.b("hasComment"))
                .p("canComment", "" + (Integer.valueOf(4).equals(status[0]) && !o.b("hasComment"))).p("productSubject", title(o))
                .p("notifyRegTime", o.get("paidAt"));
        if (c != null && !"1".equals(c.s("courseType"))) {
            r.p("liveClassTimes", ((M) r.get("course")).get("liveClassTimes"));
        }
        return r;
    }
}
