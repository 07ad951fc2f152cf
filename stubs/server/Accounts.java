// Part of the stand-in for the app's server (see AppServer): the app's reference endpoints (API table,
// config, latest version, guide pictures, banners, cities, subjects: all from data.json) and accounts:
// SMS codes, login by mobile + code, register, the student identity of a teacher, profiles and avatars of
// students and teachers, JPush alias, the IM token from the RongCloud stand-in, login and pay passwords.
package server;

import io.rong.hub.IMHub;

import java.util.ArrayList;
import java.util.List;

import static server.AppServer.*;

/**
 * Binds reference-data and account paths through AppServer's on, each handler taking a request q
 * and either returning an ok answer or throwing what fail builds. Accounts are records in the
 * users table: handlers find them by mobile through byMobile and gate changes with checkCode on
 * SMS codes. login gives a record a new token and answers with self. self, update and avatar call
 * imToken, so the stored rongyunToken is reissued from the current name and avatar. pub, self and
 * student build the three views of a user, and subject and cityName look entries up in data.json
 * lists.
 */
final class Accounts {

    private Accounts() {
    }

    /**
     * Keys that update copies from the request, but only those present. sex, educationLevel,
     * position and teachPoint are stored as Integer, all others as the string sent.
     */
    static final String[] PROFILE = {"name", "nick", "sex", "birthday", "email", "address", "identity", "graduationSchool",
            "institution", "companyName", "teachYears", "briefDesc", "bio", "educationLevel", "position", "className", "teachPoint"};

    /** The name of entry i (0: unknown) of data.json's list educationLevels or positions. */
    static String level(String list, int i) {
        // i is clamped into 0..size-1, so with four names i=-2 gives entry 0 and i=9 gives entry
        // 3. list must name a non-empty list in data.
        List<?> names = (List<?>) data.get(list);
        return (String) names.get(Math.min(names.size() - 1, Math.max(0, i)));
    }

    /**
     * Each path is bound to one handler. Handlers read parameters through q.p, through q.need
     * (which carries the error text to show) and through q.user for the caller's own record.
     */
    static void register() {
        // reference data
        on("/app/getApi", q -> ok(rec("apis", ref("apis"))));
        on("/app/getConfig", q -> ok(ref("config")));
        on("/app/latestVersion", q -> {
            M v = refM("latestVersion");
            return ok(rec("versionCode", v.s("versionCode"), "url", v.s("url"), "versionDesc", v.s("versionDesc"), "forceUpdate", v.b("forceUpdate")));
        });
        // guides is keyed by appType, with "1" when the parameter is absent.
        on("/app/startView", q -> ok(refM("guides").get(q.p("appType", "1"))));
        on("/banner/bannersOfLocation", q -> ok(ref("banners")));
        on("/city/list", q -> ok(ref("cities")));
        on("/subject/getAll", q -> ok(ref("subjects")));

        // SMS codes
        on("/user/sendRegisterCode", q -> {
            sendSms(q.p("mobile"), "login/register");
            return ok();
        });
        on("/user/sendPassUpdateCode", q -> {
            // Unlike sendRegisterCode, this path first requires a valid, registered number:
            // byMobile throws 400 or 404 before any code is sent.
            byMobile(q.need("mobile", "请输入手机号"));
            sendSms(q.p("mobile"), "password");
            return ok();
        });
        on("/user/sendSetPayPassCode", q -> {
            // The code goes to the caller's stored mobile, not to a number in the request.
            sendSms(q.user().s("mobile"), "pay password");
            return ok();
        });
        on("/user/validatePayPass", q -> {
            checkCode(q.user().s("mobile"), q.p("code"));
            return ok();
        });

        // login and register
        on("/user/loginByMobile", q -> {
            // The SMS code arrives in the parameter named password. byMobile runs first, so an
            // unknown number fails with 404 before the code is checked.
            M u = byMobile(q.p("mobile"));
            checkCode(q.p("mobile"), q.p("password"));
            return login(u);
        });
        on("/user/login", q -> {
            M u = byMobile(q.p("mobile"));
            // The stored password must match exactly. An account that never set one cannot use
            // this path.
            if (u.s("password") == null || !u.s("password").equals(q.p("password"))) {
                throw fail("400", "密码错误");
            }
            return login(u);
        });
        on("/user/loginByStudent", q -> {
            M u = byMobile(q.p("mobile"));
            checkCode(q.p("mobile"), q.p("password"));
            // A type "1" account gets a linked type "2" record on first use, carrying its mobile,
            // name, avatar and sex and a teacherId pointing back. Its id is saved as studentId so
            // later logins reuse it. Other accounts log in as themselves.
            if ("1".equals(u.s("type"))) {
                M st = user(u.s("studentId"));
                if (st == null) {
                    st = tab("users").add(rec("mobile", u.s("mobile"), "type", "2", "name", u.s("name"), "avatar", u.s("avatar"),
                            "sex", u.get("sex"), "teacherId", u.get("id")));
                    st.put("code", "YQ" + st.get("id"));
                    u.put("studentId", st.get("id"));
                }
                u = st;
            }
            return login(u);
        });
        on("/user/register", q -> {
            String mobile = q.p("mobile");
            checkCode(mobile, q.p("registerCode"));
            // The code is checked before the duplicate test, so a wrong code fails with 400 even
            // for a number already registered.
            if (tab("users").first(x -> same(mobile, x.get("mobile"))) != null) {
                throw fail("400", "该手机号已注册");
            }
            String invite = q.p("code");
            // Invite codes match case-insensitively against users' code fields. No code is
            // allowed, but an unknown one fails.
            M inviter = invite == null ? null : tab("users").first(x -> invite.equalsIgnoreCase(x.s("code")));
            if (invite != null && inviter == null) {
                throw fail("400", "邀请码不存在");
            }
            // Any type other than "1" becomes "2". The nick masks the middle digits: 13812345678
            // gives 138****5678.
            String type = "1".equals(q.p("type")) ? "1" : "2";
            // a new account has the default avatar until the user uploads one
            M u = tab("users").add(rec("mobile", mobile, "type", type, "nick", mobile.substring(0, 3) + "****" + mobile.substring(7),
                    "sex", 0, "inviter", inviter == null ? null : inviter.get("id"), "avatar", base() + "/files/avatar.png"));
            // The invite code needs the id that add assigned, so it is set afterwards: id 42 gives
            // YQ42.
            u.put("code", "YQ" + u.get("id"));
            if ("1".equals(type)) {
                u.put("teachPoint", 0);
            }
            return login(u);
        });
        on("/user/getProfile", q -> ok(self(q.user())));
        on("/user/setPassword", q -> {
            M u = q.user();
            u.put("password", q.need("password", "请输入密码"));
            return ok(self(u));
        });
        on("/user/updatePass", q -> {
            // The new password comes in the parameter pass, not password.
            M u = byMobile(q.p("mobile"));
            checkCode(q.p("mobile"), q.p("code"));
            u.put("password", q.need("pass", "请输入密码"));
            return ok();
        });
        on("/user/updateJpush", q -> {
            q.user().put("alias", q.p("alias"));
            return ok();
        });
        on("/rongyun/getUserToken", q -> ok().p("rongyunToken", imToken(q.user())));
        on("/user/getProfileByUser", q -> {
            // viewer may be null, in which case pub reports favourite false. An id with no user is
            // still answered when it equals config's serviceCode or activityServiceCode: the
            // serviceAccount record is returned with that id put in.
            M viewer = q.userOrNull();
            M u = user(q.p("id"));
            if (u == null) {
                M kf = refM("config");
                if (same(kf.s("serviceCode"), q.p("id")) || same(kf.s("activityServiceCode"), q.p("id"))) {
                    return ok(refM("serviceAccount").p("id", q.p("id")));
                }
                throw fail("404", "没有此用户");
            }
            return ok(pub(u, viewer));
        });

        // pay password
        on("/user/setPayPass", q -> {
            M u = q.user();
            // The code is checked against the caller's stored mobile, the number
            // sendSetPayPassCode sent it to.
            checkCode(u.s("mobile"), q.p("code"));
            u.put("payPass", q.need("payPass", "请输入支付密码"));
            return ok();
        });

        // student profile
        on("/student/getProfile", q -> ok(student(q.user())));
        on("/student/updateProfile", q -> {
            M u = q.user();
            update(u, q);
            return ok(student(u));
        });
        on("/student/interestSubjects", q -> {
            M u = q.user();
            List<M> subs = new ArrayList<>();
            // The ids may be separated by | or ,: "3|7,x" gives 3, 7 and x. Ids that subject does
            // not find are dropped, and the list built replaces the old one.
            for (String id : q.p("interestSubjects", "").split("[|,]")) {
                M s = subject(id);
                if (s != null) {
                    subs.add(s);
                }
            }
            u.put("interestSubjects", subs);
            return ok(student(u));
        });
        on("/student/updateAvatar", q -> avatar(q));
        on("/student/view", q -> ok(student(mustUser(q.p("studentId")))));

        // teacher profile
        on("/teacher/getProfile", q -> ok(Teachers.view(q.user(), q.user())));
        on("/teacher/updateProfile", q -> {
            M u = q.user();
            update(u, q);
            return ok(Teachers.view(u, u));
        });
        on("/teacher/updateAvatar", q -> avatar(q));
        on("/teacher/view", q -> ok(Teachers.view(mustUser(q.p("teacherId")), q.userOrNull())));
    }

    static M byMobile(String mobile) {
        // The number must be 11 digits starting with 1. 13812345678 passes, while 23812345678 or a
        // 10-digit number fails with 400. No matching user gives 404.
        if (mobile == null || !mobile.matches("1\\d{10}")) {
            throw fail("400", "请输入合法的手机号");
        }
        M u = tab("users").first(x -> mobile.equals(x.get("mobile")));
        if (u == null) {
            throw fail("404", "没有此用户");
        }
        return u;
    }

    static void checkCode(String mobile, String code) {
        if (!smsOk(mobile, code)) {
            throw fail("400", "验证码错误");
        }
    }

    /** A new session for the user: token and IM token, answered as LoginResult. */
    static M login(M u) {
        // The new token replaces the one held before.
        u.put("token", newToken());
        return ok(self(u));
    }

    static String imToken(M u) {
        // Each call issues a fresh token from the current id, name and avatar and stores it on the
        // record.
        String t = IMHub.issueToken(id(u), name(u), u.s("avatar"));
        u.put("rongyunToken", t);
        return t;
    }

    static void update(M u, Req q) {
        for (String k : PROFILE) {
            String v = q.p(k);
            if (v != null) {
                // The numeric keys go through q.i with 0 as the fallback, so sex=1 is stored as
                // the Integer 1.
                u.put(k, k.equals("sex") || k.equals("educationLevel") || k.equals("position") || k.equals("teachPoint")
                        ? Integer.valueOf(q.i(k, 0)) : v);
            }
        }
        // Location changes only when lat is given and not 0. lng is then read along with it.
        if (q.p("lat") != null && q.d("lat") != 0) {
            u.put("lat", q.d("lat"));
            u.put("lng", q.d("lng"));
        }
        u.put("updated", System.currentTimeMillis());
        // The IM token is reissued so that a changed name reaches the chat side.
        imToken(u);
    }

    static Object avatar(Req q) {
        M u = q.user();
        String url = q.save("avatar");
        // q.save gives null when no file was sent, and this fails with 400.
        if (url == null) {
            throw fail("400", "请选择头像");
        }
        u.put("avatar", url);
        imToken(u);
        M r = self(u);
        // The student fields are put over the self view, so shared keys such as name and avatar
        // come from student.
        r.putAll(student(u));
        return ok(r);
    }

    /** The user as UserInfo for the user themself (session token, IM token, wallet, settings). */
    static M self(M u) {
        // pub with the user as viewer makes favourite say whether the user follows themself.
        // imToken runs before the copy so that the answer carries the fresh rongyunToken. Only the
        // flags alipayBind and payPassSet reveal the alipay account and pay password.
        M r = pub(u, u);
        imToken(u);
        r.putAll(u.copy("token", "rongyunToken", "code", "alias", "alipayAccount", "alipayName", "payType"));
        r.p("walletAmount", money(u.d("walletAmount"))).p("walletIncome", money(u.d("walletIncome")))
                .p("walletWithdraw", money(u.d("walletWithdraw"))).p("alipayBind", u.s("alipayAccount") != null)
                .p("payPassSet", u.s("payPass") != null);
        return r;
    }

    /** The user as UserInfo seen by viewer: public fields, counts, and whether viewer follows them. */
    static M pub(M u, M viewer) {
        String id = id(u);
        // Counts are strings. fansCount counts follows whose targetId is u, favouriteCount counts
        // follows made by u, and timelineCount counts only type "1" timelines. Each count scans
        // its table.
        return u.copy("id", "mobile", "type", "name", "nick", "avatar", "sex", "className")
                .p("fansCount", "" + tab("follows").where(f -> same(f.get("targetId"), u.get("id"))).size())
                .p("favouriteCount", "" + tab("follows").where(f -> same(f.get("userId"), u.get("id"))).size())
                .p("timelineCount", "" + tab("timelines").where(t -> same(t.get("userId"), u.get("id")) && "1".equals(t.s("type"))).size())
                .p("studentCount", "" + Teachers.students(id).size())
                .p("favourite", viewer != null && follows(viewer, id));
    }

    /** The user as StudentInfo. */
    static M student(M u) {
        // id is set again from id(u) after the copy.
        return u.copy("id", "name", "nick", "avatar", "mobile", "address").p("id", id(u)).p("interestSubjects", u.l("interestSubjects"));
    }

    static boolean follows(M viewer, String targetId) {
        return tab("follows").first(f -> same(f.get("userId"), viewer.get("id")) && same(f.get("targetId"), targetId)) != null;
    }

    /** A subject (TypeInfo) of data.json by id, searched among the children too. */
    static M subject(String id) {
        // Top-level subjects and then their direct children are searched in data order, one level
        // deep. The match is answered as a copy holding id, name and icon only, and null means
        // none matched.
        for (M s : refList("subjects")) {
            if (same(s.get("id"), id)) {
                return s.copy("id", "name", "icon");
            }
            for (M c : s.l("child")) {
                if (same(c.get("id"), id)) {
                    return c.copy("id", "name", "icon");
                }
            }
        }
        return null;
    }

    static String cityName(String id) {
        // Gives null when no city has that id.
        for (M c : refList("cities")) {
            if (same(c.get("id"), id)) {
                return c.s("name");
            }
        }
        return null;
    }
}
