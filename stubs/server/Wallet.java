// Part of the stand-in for the app's server (see AppServer): wallets. Balance and transactions (types 2
// withdraw, 3 expense, 4 income, 5 refund), month statistics, month lists and filters computed from the
// transactions, a teacher's income per student, binding a payout account with an SMS code, withdrawal with
// the pay password, and the ticket ledger.
package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static server.AppServer.*;

public final class Wallet {

    private Wallet() {
    }

    /** Test access: puts money into a user's wallet as a top-up would (no transaction listed). */
    public static void topUp(int userId, double amount) {
        synchronized (AppServer.class) {
            M u = mustUser("" + userId);
            u.put("walletAmount", money(u.d("walletAmount") + amount));
        }
    }

    /** Test access: the user's balance. */
    public static double balance(int userId) {
        synchronized (AppServer.class) {
            return mustUser("" + userId).d("walletAmount");
        }
    }

    static void register() {
        on("/wallet/transactions", q -> ok(detail(q)));
        on("/wallet/transactionsByStudent", q -> ok(detail(q)));
        on("/wallet/monthList", q -> {
            M u = q.user();
            String month = q.p("month", "");
            List<M> r = new ArrayList<>();
            for (M t : newestFirst(of(u))) {
                if (day(((Number) t.get("created")).longValue()).startsWith(month)) {
                    r.add(view(t));
                }
            }
            return ok(r);
        });
        on("/wallet/stat", q -> {
            Map<String, double[]> months = new LinkedHashMap<>();
            for (M t : newestFirst(of(q.user()))) {
                double[] m = months.computeIfAbsent(day(((Number) t.get("created")).longValue()).substring(0, 7), k -> new double[8]);
                int i = t.i("type") == 3 ? 0 : t.i("type") == 4 ? 2 : t.i("type") == 5 ? 4 : 6;
                m[i] += t.d("amount");
                m[i + 1]++;
            }
            List<M> r = new ArrayList<>();
            for (Map.Entry<String, double[]> e : months.entrySet()) {
                double[] m = e.getValue();
                r.add(rec("statMonth", e.getKey(), "expenseAmount", amount(m[0]), "expenseCount", "" + (int) m[1], "incomeAmount", amount(m[2]),
                        "incomeCount", "" + (int) m[3], "refundAmount", amount(m[4]), "refundCount", "" + (int) m[5],
                        "withdrawAmount", amount(m[6]), "withdrawCount", "" + (int) m[7]));
            }
            return ok(r);
        });
        on("/wallet/studentList", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (String sid : Teachers.students(id(u))) {
                r.add(perStudent(u, sid, null, false));
            }
            return ok(q.page(r));
        });
        on("/wallet/studentOrderList", q -> {
            M u = q.user();
            String sid = q.p("studentId");
            if (sid == null) {
                M o = tab("orders").first(x -> same(x.get("teacherId"), u.get("id")) && same(x.get("studentName"), q.p("studentName")));
                sid = o == null ? null : o.s("studentId");
            }
            return ok(perStudent(u, sid, q.p("studentName"), true));
        });

        // payout account
        on("/wallet/getAlipayBindCode", q -> {
            sendSms(q.user().s("mobile"), "payout account");
            return ok();
        });
        on("/wallet/validateCode", q -> {
            Accounts.checkCode(q.user().s("mobile"), q.p("code"));
            return ok();
        });
        on("/wallet/bindAlipay", q -> {
            M u = q.user();
            Accounts.checkCode(u.s("mobile"), q.p("code"));
            u.put("alipayAccount", q.need("alipayAccount", "请输入绑定账号"));
            u.put("alipayName", q.need("alipayName", "请输入与您绑定账号一致的姓名"));
            u.put("payType", q.p("payType", "1"));
            return ok();
        });
        on("/wallet/initWithdraw", q -> {
            M u = q.user();
            double amount = q.d("amount");
            if (amount < 1) {
                throw fail("400", amount <= 0 ? "金额不能为0" : "提现金额需大于1元");
            }
            if (u.s("alipayAccount") == null && q.p("openId") == null) {
                throw fail("400", "请先绑定账户");
            }
            pay(u, q.p("payPass"), amount, "钱包余额不够");
            u.put("walletExpense", money(u.d("walletExpense") - amount));
            u.put("walletWithdraw", money(u.d("walletWithdraw") + amount));
            boolean wx = q.p("openId") != null;
            txn(u, 2, amount, rec("payType", wx ? 2 : u.i("payType") == 2 ? 2 : 1, "payAccount", wx ? q.p("openId") : u.s("alipayAccount"),
                    "withdrawStatus", 1, "statusText", "提现成功"));
            return ok();
        });

        // ticket ledger
        on("/activityWallet/list", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M t : newestFirst(tab("txns").where(t -> same(t.get("userId"), u.get("id")) && t.get("activityName") != null))) {
                r.add(rec("activityName", t.s("activityName"), "amount", amount(t.d("amount")), "created", t.get("created"),
                        "type", "" + t.i("type")));
            }
            return ok(q.page(r));
        });
    }

    // ---------------------------------------------------------------- money movements

    static void checkPass(M u, String pass) {
        if (u.s("payPass") == null) {
            throw fail("400", "请设置支付密码");
        }
        if (pass == null) {
            throw fail("400", "请输入支付密码");
        }
        if (!u.s("payPass").equals(pass)) {
            throw fail("400", "错误的支付密码");
        }
    }

    /** Takes the amount from the wallet after the pay password; tooLow is the answer when the balance is short. */
    static void pay(M u, String pass, double amount, String tooLow) {
        checkPass(u, pass);
        if (u.d("walletAmount") + 1e-9 < amount) {
            throw fail("400", tooLow);
        }
        u.put("walletAmount", money(u.d("walletAmount") - amount));
        u.put("walletExpense", money(u.d("walletExpense") + amount));
    }

    static void income(M teacher, double amount, M order) {
        teacher.put("walletAmount", money(teacher.d("walletAmount") + amount));
        teacher.put("walletIncome", money(teacher.d("walletIncome") + amount));
        txn(teacher, 4, amount, rec("orderId", order.get("id"), "statusText", "课时费"));
    }

    static M txn(M u, int type, double amount, M extra) {
        M t = rec("userId", u.get("id"), "type", type, "amount", money(amount));
        t.putAll(extra);
        return tab("txns").add(t);
    }

    // ---------------------------------------------------------------- reading

    static List<M> of(M u) {
        return tab("txns").where(t -> same(t.get("userId"), u.get("id")) && t.get("activityName") == null);
    }

    static String amount(double v) {
        return String.format("%.2f", v);
    }

    /** WalletDetailInfo: the user and their transactions, filtered by type, month, student / teacher and course name. */
    static M detail(Req q) {
        M u = q.user();
        String type = q.p("type"), month = q.p("yearMonth"), who = q.p("studentName"), course = q.p("courseName");
        List<M> r = new ArrayList<>();
        for (M t : newestFirst(of(u))) {
            M o = tab("orders").get(t.s("orderId"));
            String title = o == null ? "" : Orders.title(o);
            String other = o == null ? "" : "1".equals(u.s("type")) ? o.s("studentName") : name(user(o.s("teacherId")));
            if ((type == null || "0".equals(type) || "-1".equals(type) || same(type, t.get("type")))
                    && (month == null || day(((Number) t.get("created")).longValue()).startsWith(month))
                    && (who == null || String.valueOf(other).contains(who)) && (course == null || title.contains(course))) {
                r.add(view(t));
            }
        }
        return rec("user", Accounts.self(u), "transactions", q.page(r));
    }

    static M view(M t) {
        long created = ((Number) t.get("created")).longValue();
        M o = tab("orders").get(t.s("orderId"));
        M r = t.copy("payAccount", "statusText", "created").p("amount", amount(t.d("amount"))).p("day", day(created))
                .p("type", t.i("type")).p("payType", t.i("payType")).p("withdrawStatus", t.i("withdrawStatus"));
        if (o != null) {
            M c = tab("courses").get(o.s("courseId"));
            r.p("order", o.copy("id", "outTradeNo", "studentId", "studentName", "courseId").p("productSubject", Orders.title(o))
                    .p("totalFee", "" + o.d("totalFee")).p("price", "" + o.d("price")).p("lessonBought", "" + o.i("lessonBought"))
                    .p("course", c == null ? null : c.copy("id", "title", "courseType", "type"))
                    .p("teacher", rec("id", o.s("teacherId"), "name", name(user(o.s("teacherId"))))));
        }
        return r;
    }

    /** TranscationStuInfo: what a teacher earned from one student. */
    static M perStudent(M teacher, String studentId, String fallbackName, boolean withOrders) {
        M st = user(studentId);
        double income = 0;
        int total = 0, finished = 0;
        List<M> orders = new ArrayList<>();
        String name = fallbackName;
        for (M o : tab("orders").where(o -> same(o.get("teacherId"), teacher.get("id")) && same(o.get("studentId"), studentId) && o.b("paid"))) {
            name = o.s("studentName");
            total += o.i("lessonBought");
            for (M ct : o.l("classTimes")) {
                finished += "3".equals(Orders.ctStatus(o, ct)) ? 1 : 0;
            }
            for (M t : tab("txns").where(t -> same(t.get("userId"), teacher.get("id")) && same(t.get("orderId"), o.get("id")) && t.i("type") == 4)) {
                income += t.d("amount");
            }
            if (withOrders) {
                orders.add(Orders.view(o, teacher));
            }
        }
        return rec("studentId", studentId, "studentName", name, "mobile", st == null ? null : st.s("mobile"), "incomeAmount", money(income),
                "lessonTotal", total, "lessonFinished", finished, "orderList", orders);
    }
}
