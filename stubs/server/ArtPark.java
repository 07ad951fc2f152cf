// Part of the stand-in for the app's server (see AppServer): the art park and activities. Timelines (type 1
// posts, 2 a course's photos, 3 a teacher's studio) with pictures or a video, lists (a user's, discover,
// following), detail, likes, comments and replies, reports, removal, studio cover; follow lists, fans and
// reminders; market activities (put on the market through addActivity, as the operator would), their
// favourites, time tickets, ticket orders, payment from the wallet, refund.
package server;

import java.util.ArrayList;
import java.util.List;

import static server.AppServer.*;

public final class ArtPark {

    private ArtPark() {
    }

    /**
     * Test access, standing for the operator's console: puts an activity with ticketed time slots on the market.
     * Each slot is {start, end} ("yyyy-MM-dd HH:mm:ss"); each slot gets one ticket kind per price with that many
     * tickets. Answers the activity id.
     */
    public static int addActivity(String name, String address, String[][] slots, double[] prices, int ticketsEach, boolean refundable) {
        synchronized (AppServer.class) {
            M a = tab("activities").add(rec("name", name, "activityAddr", address, "type", "2", "refundable", refundable ? "1" : "0",
                    "ticketWay", data.s("ticketWay"), "tag", name));
            // the app appends "&token=..." to the page address, so it carries a query
            a.put("detailUrl", base() + "/files/activity" + a.get("id") + ".html?activityId=" + a.get("id"));
            a.put("shareUrl", a.get("detailUrl"));
            files.put("activity" + a.get("id") + ".html", ("<html><body><h1>" + name + "</h1><p>" + address + "</p></body></html>")
                    .getBytes(java.nio.charset.StandardCharsets.UTF_8));
            for (String[] s : slots) {
                M t = rec("id", ++AppServer.seq, "activityId", a.get("id"), "activityStarttime", s[0], "activityEndtime", s[1],
                        "created", System.currentTimeMillis());
                for (double p : prices) {
                    t.l("tickets").add(rec("id", ++AppServer.seq, "activityPrice", String.format("%.2f", p), "personNum", ticketsEach,
                            "remainNum", ticketsEach, "activityTimeId", t.get("id"), "removed", 0));
                }
                a.l("times").add(t);
            }
            if (slots.length > 0) {
                a.put("activityDate", slots[0][0].substring(0, 10));
                a.put("applyEndtm", slots[slots.length - 1][1]);
            }
            return a.i("id");
        }
    }

    static void register() {
        // timelines
        on("/timeline/create", q -> {
            M u = q.user();
            String type = q.p("type", "1");
            List<M> medias = new ArrayList<>();
            for (int i = 1; i <= 9; i++) {
                String url = q.save("file" + i);
                if (url != null) {
                    medias.add(media("1", url, null));
                }
            }
            if ("1".equals(type) && medias.isEmpty() && q.p("txt") == null) {
                throw fail("400", "您还未进行编辑");
            }
            M t = "3".equals(type) ? studio(u) : null;
            if (t == null) {
                t = tab("timelines").add(rec("userId", u.get("id"), "type", type, "txt", q.p("txt"), "activityId", q.p("activityId")));
            }
            t.l("medias").addAll(medias);
            return ok(timelineInfo(t));
        });
        on("/timeline/addMedia", q -> {
            M t = mine(q, "timelineId");
            for (int i = 1; i <= 9; i++) {
                String url = q.save("file" + i);
                if (url != null) {
                    t.l("medias").add(media("1", url, null));
                }
            }
            return ok(timelineInfo(t));
        });
        on("/timeline/createVedio", q -> {
            M u = q.user();
            String type = q.p("type", "1");
            String video = q.need("videoURL", "视频不存在");
            M m = media("2", video.startsWith("http") ? video : base() + "/files/" + video, q.save("file1"));
            M t;
            if ("3".equals(type)) {
                t = studio(u);
                if (t == null) {
                    t = tab("timelines").add(rec("userId", u.get("id"), "type", "3"));
                }
                t.l("medias").removeIf(x -> same(x.get("id"), q.p("timelineMediaId")) || "2".equals(x.s("mediaType")));
                u.put("videoUrl", m.s("mediaUrl"));
            } else {
                t = tab("timelines").add(rec("userId", u.get("id"), "type", type, "txt", q.p("txt"), "activityId", q.p("activityId")));
            }
            t.l("medias").add(m);
            return ok(timelineInfo(t));
        });
        on("/timeline/list", q -> {
            M viewer = q.userOrNull();
            String uid = q.p("userId", viewer == null ? "" : id(viewer));
            return ok(posts(q, t -> same(t.get("userId"), uid) && same(t.get("type"), q.p("type", "1"))));
        });
        on("/timeline/discover", q -> ok(posts(q, t -> "1".equals(t.s("type")))));
        on("/timeline/attentionList", q -> {
            M u = q.user();
            return ok(posts(q, t -> "1".equals(t.s("type")) && Accounts.follows(u, t.s("userId"))));
        });
        on("/timeline/detail", q -> {
            M t = post(q.p("timelineId"));
            M v = photo(t, q.userOrNull());
            List<M> cs = new ArrayList<>();
            for (M c : q.page(newestFirst(comments(t)))) {
                cs.add(comment(c));
            }
            return ok(v.p("comments", cs));
        });
        on("/timeline/addFavor", q -> {
            M u = q.user();
            M t = post(q.p("timelineId"));
            if (tab("favours").first(f -> same(f.get("timelineId"), t.get("id")) && same(f.get("userId"), u.get("id"))) == null) {
                tab("favours").add(rec("timelineId", t.get("id"), "userId", u.get("id"), "seen", false, "updated", System.currentTimeMillis()));
            }
            return ok(favours(t));
        });
        on("/timeline/unFavor", q -> {
            M u = q.user();
            M t = post(q.p("timelineId"));
            tab("favours").values().removeIf(f -> same(f.get("timelineId"), t.get("id")) && same(f.get("userId"), u.get("id")));
            return ok(favours(t));
        });
        on("/timeline/addComment", q -> {
            M u = q.user();
            M t = post(q.p("timelineId"));
            M reply = q.p("replyId") == null ? null : tab("tcomments").get(q.p("replyId"));
            tab("tcomments").add(rec("timelineId", t.get("id"), "userId", u.get("id"), "content", q.need("content", "您还没有填写评论内容"),
                    "replyId", q.p("replyId"), "replyUserId", q.p("replyUserid", reply == null ? null : reply.s("userId")),
                    "replyContent", q.p("replyContent", reply == null ? null : reply.s("content")), "seen", false, "updated", System.currentTimeMillis()));
            return ok().p("data", "" + comments(t).size());
        });
        on("/timeline/delComment", q -> {
            M u = q.user();
            M c = tab("tcomments").get(q.p("commentId"));
            if (c == null) {
                throw fail("404", "评论不存在");
            }
            M t = tab("timelines").get(c.s("timelineId"));
            if (!same(c.get("userId"), u.get("id")) && (t == null || !same(t.get("userId"), u.get("id")))) {
                throw fail("400", "不能删除别人的评论");
            }
            tab("tcomments").remove(c.get("id"));
            return ok();
        });
        on("/timeline/addInform", q -> {
            M u = q.user();
            post(q.p("timelineId"));
            tab("informs").add(rec("userId", u.get("id"), "timelineId", q.p("timelineId"), "commentId", q.p("commentId"),
                    "commentUserId", q.p("commentUserId"), "type", q.p("type")));
            return ok();
        });
        on("/timeline/remove", q -> {
            mine(q, "id").put("removed", true);
            return ok();
        });
        on("/timeline/removeMedia", q -> {
            M u = q.user();
            for (M t : tab("timelines").where(t -> same(t.get("userId"), u.get("id")))) {
                if (t.l("medias").removeIf(m -> same(m.get("id"), q.p("id")))) {
                    if ("3".equals(t.s("type")) && t.l("medias").stream().noneMatch(m -> "2".equals(m.s("mediaType")))) {
                        u.remove("videoUrl");
                    }
                    return ok();
                }
            }
            throw fail("404", "图片不存在");
        });
        on("/timeline/updateBg", q -> {
            M u = q.user();
            M hit = null;
            for (M t : tab("timelines").where(t -> same(t.get("userId"), u.get("id")))) {
                for (M m : t.l("medias")) {
                    m.put("background", same(m.get("id"), q.p("mediaId")) ? "1" : "0");
                    hit = same(m.get("id"), q.p("mediaId")) ? m : hit;
                }
            }
            if (hit == null) {
                throw fail("404", "图片不存在");
            }
            u.put("background", hit.s("picUrl") != null ? hit.s("picUrl") : hit.s("mediaUrl"));
            return ok();
        });

        // people
        on("/timeline/friendList", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M f : newestFirst(tab("follows").where(f -> same(f.get("userId"), u.get("id"))))) {
                r.add(Accounts.pub(user(f.s("targetId")), u));
            }
            return ok(r);
        });
        on("/timeline/fansList", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M f : q.page(newestFirst(tab("follows").where(f -> same(f.get("targetId"), u.get("id")))))) {
                r.add(Accounts.pub(user(f.s("userId")), u));
                f.put("seen", true);
            }
            return ok(r);
        });
        on("/timeline/alertMessage", q -> {
            M u = q.user();
            int fans = tab("follows").where(f -> same(f.get("targetId"), u.get("id")) && !f.b("seen")).size();
            int comments = toMe(u).stream().filter(c -> !c.b("seen")).toArray().length;
            int favours = favoursToMe(u).stream().filter(f -> !f.b("seen")).toArray().length;
            return ok(rec("comment", "" + comments, "fans", "" + fans, "favour", "" + favours));
        });
        on("/timeline/myComment", q -> {
            List<M> r = new ArrayList<>();
            for (M c : q.page(newestFirst(toMe(q.user())))) {
                c.put("seen", true);
                r.add(comment(c));
            }
            return ok(r);
        });
        on("/timeline/myPublishList", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M c : q.page(newestFirst(tab("tcomments").where(c -> same(c.get("userId"), u.get("id")))))) {
                r.add(comment(c));
            }
            return ok(r);
        });
        on("/timeline/receiveFavorList", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M f : q.page(newestFirst(favoursToMe(u)))) {
                f.put("seen", true);
                M t = tab("timelines").get(f.s("timelineId"));
                r.add(rec("timelineId", f.s("timelineId"), "updated", f.get("updated"), "user", Accounts.pub(user(f.s("userId")), u),
                        "timeLine", photo(t, u)));
            }
            return ok(r);
        });

        // market activities
        on("/market/list", q -> {
            List<M> r = new ArrayList<>();
            for (M a : q.page(newestFirst(new ArrayList<>(tab("activities").values())))) {
                r.add(activity(a, q.userOrNull()));
            }
            return ok(r);
        });
        on("/market/timeLineActivityList", q -> {
            List<M> r = new ArrayList<>();
            for (M a : newestFirst(new ArrayList<>(tab("activities").values()))) {
                if (a.s("applyEndtm") == null || time(a.s("applyEndtm")) > System.currentTimeMillis()) {
                    r.add(activity(a, q.userOrNull()));
                }
            }
            return ok(r);
        });
        on("/market/detail", q -> {
            M a = mustActivity(q.p("activityId"));
            a.put("browseCount", a.i("browseCount") + 1);
            return ok(activity(a, q.userOrNull()));
        });
        on("/market/favourite", q -> {
            M u = q.user();
            M a = mustActivity(q.p("activityId"));
            if (!faved(u, a)) {
                tab("actFavs").add(rec("userId", u.get("id"), "activityId", a.get("id")));
            }
            return ok();
        });
        on("/market/unfavourite", q -> {
            M u = q.user();
            tab("actFavs").values().removeIf(f -> same(f.get("userId"), u.get("id")) && same(f.get("activityId"), q.p("activityId")));
            return ok();
        });
        on("/market/favouriteList", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M f : newestFirst(tab("actFavs").where(f -> same(f.get("userId"), u.get("id"))))) {
                r.add(activity(tab("activities").get(f.s("activityId")), u));
            }
            return ok(r);
        });
        on("/market/search", q -> {
            M s = Teachers.search(q, q.p("q", ""), "user");
            List<M> acts = new ArrayList<>();
            for (M a : q.page(tab("activities").where(a -> (a.s("name") + a.s("activityAddr")).contains(q.p("q", ""))))) {
                acts.add(activity(a, q.userOrNull()));
            }
            return ok(rec("activitys", acts, "users", s.get("users")));
        });

        // tickets
        on("/activity/timeTicket", q -> ok(mustActivity(q.p("activityId")).l("times")));
        on("/activity/createActivity", q -> {
            M u = q.user();
            M a = mustActivity(q.p("activityId"));
            M time = a.l("times").stream().filter(t -> same(t.get("id"), q.p("activityTimeId"))).findFirst().orElse(null);
            if (time == null) {
                throw fail("400", "请选择活动时间");
            }
            List<M> lines = new ArrayList<>();
            int total = 0;
            double fee = 0;
            for (String kv : q.p("priceIdAndNum", "").replaceAll("[{}\\s]", "").split(",")) {
                String[] p = kv.split(":");
                if (p.length == 2 && Integer.parseInt(p[1]) > 0) {
                    M tk = time.l("tickets").stream().filter(x -> same(x.get("id"), p[0])).findFirst().orElse(null);
                    int n = Integer.parseInt(p[1]);
                    if (tk == null) {
                        throw fail("400", "请选择您要购买的票");
                    }
                    if (tk.i("remainNum") < n) {
                        throw fail("400", "没有剩余票了");
                    }
                    lines.add(rec("ticket", tk, "num", n));
                    total += n;
                    fee += n * tk.d("activityPrice");
                }
            }
            if (lines.isEmpty()) {
                throw fail("400", "请选择您要购买的票");
            }
            List<String> pn = new ArrayList<>();
            for (M l : lines) {
                M tk = l.m("ticket");
                tk.put("remainNum", tk.i("remainNum") - l.i("num"));
                pn.add("¥" + tk.s("activityPrice") + " x" + l.i("num"));
            }
            M o = tab("tickets").add(rec("userId", u.get("id"), "activityId", a.get("id"), "activityTimeId", time.get("id"),
                    "lines", lines, "totalNum", total, "totalPrice", money(fee), "payStatus", "0", "priceAndNum", pn));
            o.put("tradeNo", "T" + o.get("id") + (System.currentTimeMillis() % 100000));
            if (fee == 0) {
                o.put("payStatus", "1");
            }
            return ok(ticketOrder(o));
        });
        on("/activity/order", q -> {
            M u = q.user();
            List<M> r = new ArrayList<>();
            for (M o : q.page(newestFirst(tab("tickets").where(o -> same(o.get("userId"), u.get("id")))))) {
                r.add(ticketOrder(o));
            }
            return ok(r);
        });
        on("/activity/orderdetail", q -> ok(ticketOrder(ticket(q.p("tradeNo")))));
        on("/activity/orderRefund", q -> {
            M u = q.user();
            M o = ticket(q.p("orderId"));
            M a = tab("activities").get(o.s("activityId"));
            if (!same(o.get("userId"), u.get("id")) || !"1".equals(o.s("payStatus"))) {
                throw fail("400", "该订单不能退款");
            }
            if (!"1".equals(a.s("refundable"))) {
                throw fail("400", "该活动不支持退款");
            }
            release(o);
            o.put("payStatus", "2");
            o.put("refund", rec("status", "1", "statusText", "退款成功", "refundNo", "RT" + o.get("id"), "applyRefundTime", fmt(System.currentTimeMillis())));
            u.put("walletAmount", money(u.d("walletAmount") + o.d("totalPrice")));
            Wallet.txn(u, 5, o.d("totalPrice"), rec("activityName", a.s("name"), "statusText", "门票退款"));
            return ok();
        });
        on("/activity/activityUseAlipay", q -> {
            M o = payableTicket(q);
            return ok(rec("alipayStr", Orders.alipayString(o.s("tradeNo"), tab("activities").get(o.s("activityId")).s("name"), o.d("totalPrice"))));
        });
        on("/activity/activityUseWxpay", q -> {
            M o = payableTicket(q);
            return ok(rec("prepay_id", Orders.prepay(o.s("tradeNo"))));
        });
        on("/activity/activityUseWallet", q -> {
            M u = q.user();
            M o = payableTicket(q);
            Wallet.pay(u, q.p("payPass"), o.d("totalPrice"), "很遗憾，您钱包的余额不足");
            o.put("payStatus", "1");
            o.put("update", System.currentTimeMillis());
            Wallet.txn(u, 3, o.d("totalPrice"), rec("activityName", tab("activities").get(o.s("activityId")).s("name"), "statusText", "购买门票"));
            return ok();
        });
    }

    // ---------------------------------------------------------------- timelines

    static M media(String type, String url, String pic) {
        return rec("id", ++AppServer.seq, "mediaType", type, "mediaUrl", url, "picUrl", pic == null ? url : pic, "background", "0",
                "created", System.currentTimeMillis());
    }

    static M studio(M u) {
        return tab("timelines").first(t -> same(t.get("userId"), u.get("id")) && "3".equals(t.s("type")));
    }

    /** TimeLineInfo: the id and the medias. */
    static M timelineInfo(M t) {
        return rec("id", id(t), "medias", t.l("medias"));
    }

    static M post(String id) {
        M t = tab("timelines").get(id);
        if (t == null || t.b("removed")) {
            throw fail("404", "该动态已被删除");
        }
        return t;
    }

    static M mine(Req q, String key) {
        M u = q.user();
        M t = post(q.p(key));
        if (!same(t.get("userId"), u.get("id"))) {
            throw fail("400", "不是您的动态");
        }
        return t;
    }

    static List<M> posts(Req q, java.util.function.Predicate<M> p) {
        List<M> r = new ArrayList<>();
        for (M t : q.page(newestFirst(tab("timelines").where(t -> !t.b("removed") && p.test(t))))) {
            r.add(photo(t, q.userOrNull()));
        }
        return r;
    }

    static List<M> comments(M t) {
        return tab("tcomments").where(c -> same(c.get("timelineId"), t.get("id")));
    }

    static List<M> favours(M t) {
        List<M> r = new ArrayList<>();
        for (M f : tab("favours").where(f -> same(f.get("timelineId"), t.get("id")))) {
            r.add(rec("user", Accounts.pub(user(f.s("userId")), null)));
        }
        return r;
    }

    /** Comments on my posts and replies to my comments, by others. */
    static List<M> toMe(M u) {
        return tab("tcomments").where(c -> !same(c.get("userId"), u.get("id")) && (same(c.get("replyUserId"), u.get("id"))
                || c.get("replyUserId") == null && tab("timelines").get(c.s("timelineId")) != null
                && same(tab("timelines").get(c.s("timelineId")).get("userId"), u.get("id"))));
    }

    static List<M> favoursToMe(M u) {
        return tab("favours").where(f -> !same(f.get("userId"), u.get("id")) && tab("timelines").get(f.s("timelineId")) != null
                && same(tab("timelines").get(f.s("timelineId")).get("userId"), u.get("id")));
    }

    /** The post as PhotoInfo seen by viewer. */
    static M photo(M t, M viewer) {
        if (t == null) {
            return null;
        }
        M a = tab("activities").get(t.s("activityId"));
        List<M> favs = favours(t);
        return t.copy("txt", "created", "activityId", "medias", "removed").p("id", id(t)).p("type", t.i("type"))
                .p("user", Accounts.pub(user(t.s("userId")), viewer)).p("commentCount", comments(t).size()).p("likeCount", favs.size())
                .p("favours", favs).p("favour", viewer != null && favs.stream().anyMatch(f -> same(f.m("user").get("id"), viewer.get("id"))))
                .p("shareUrl", data.m("config").s("shareTimeline") + id(t)).p("tag", a == null ? null : a.s("name"));
    }

    /** CommentInfo; removeSource "1" when the comment it answers is deleted, else "0". */
    static M comment(M c) {
        M t = tab("timelines").get(c.s("timelineId"));
        M r = c.copy("id", "content", "created", "updated", "replyId", "replyContent", "timelineId").p("id", id(c))
                .p("user", Accounts.pub(user(c.s("userId")), null)).p("timeline", t == null || t.b("removed") ? null : photo(t, null))
                .p("removeSource", c.s("replyId") == null || tab("tcomments").get(c.s("replyId")) != null ? "0" : "1");
        if (user(c.s("replyUserId")) != null) {
            r.p("replyUser", Accounts.pub(user(c.s("replyUserId")), null));
        }
        return r;
    }

    // ---------------------------------------------------------------- activities and tickets

    static M mustActivity(String id) {
        M a = tab("activities").get(id);
        if (a == null) {
            throw fail("404", "活动不存在");
        }
        return a;
    }

    static boolean faved(M u, M a) {
        return u != null && tab("actFavs").first(f -> same(f.get("userId"), u.get("id")) && same(f.get("activityId"), a.get("id"))) != null;
    }

    /** The activity as ActiveBean / ActiveBean2. */
    static M activity(M a, M viewer) {
        int total = 0, sold = 0;
        for (M t : a.l("times")) {
            for (M tk : t.l("tickets")) {
                total += tk.i("personNum");
                sold += tk.i("personNum") - tk.i("remainNum");
            }
        }
        return a.copy("name", "activityAddr", "activityDate", "applyEndtm", "detailUrl", "shareUrl", "type", "tag", "picUrl")
                .p("id", id(a)).p("isExistTime", a.l("times").isEmpty() ? "0" : "1").p("totalApply", "" + total).p("applyCount", "" + sold)
                .p("browseCount", "" + a.i("browseCount")).p("likeCount", "" + tab("actFavs").where(f -> same(f.get("activityId"), a.get("id"))).size())
                .p("favourite", faved(viewer, a));
    }

    static M ticket(String no) {
        M o = tab("tickets").first(x -> same(x.get("tradeNo"), no) || same(x.get("id"), no));
        if (o == null) {
            throw fail("404", "订单不存在");
        }
        return o;
    }

    static M payableTicket(Req q) {
        M u = q.user();
        M o = ticket(q.p("tradeNo"));
        if (!same(o.get("userId"), u.get("id")) || !"0".equals(o.s("payStatus"))) {
            throw fail("400", "该订单不能支付");
        }
        if (System.currentTimeMillis() - ((Number) o.get("created")).longValue() > Orders.TIMEOUT) {
            release(o);
            o.put("payStatus", "3");
            throw fail("400", "该订单已超时，请重新购买");
        }
        return o;
    }

    static void release(M o) {
        for (M l : o.l("lines")) {
            l.m("ticket").put("remainNum", l.m("ticket").i("remainNum") + l.i("num"));
        }
    }

    /** The ticket order as TicketOrderDetailInfo (payStatus 0 unpaid, 1 paid, 2 refunded, 3 cancelled, 4 used). */
    static M ticketOrder(M o) {
        M a = tab("activities").get(o.s("activityId"));
        M time = a.l("times").stream().filter(t -> same(t.get("id"), o.get("activityTimeId"))).findFirst().orElse(null);
        String ps = o.s("payStatus");
        M r = o.copy("tradeNo", "created", "update", "activityId", "activityTimeId", "payStatus", "priceAndNum").p("id", id(o))
                .p("userId", o.s("userId")).p("totalNum", "" + o.i("totalNum")).p("totalPrice", String.format("%.2f", o.d("totalPrice")))
                .p("activityName", a.s("name")).p("activityAddr", a.s("activityAddr")).p("detailUrl", a.s("detailUrl")).p("activityType", a.s("type"))
                .p("activityTime", time).p("activityStarttime", time == null ? null : time.s("activityStarttime"))
                .p("activityEndtime", time == null ? null : time.s("activityEndtime")).p("ticketMethod", a.s("ticketWay"))
                .p("isRefund", "2".equals(ps) ? "1" : "0").p("removed", "0")
                .p("statusText", "0".equals(ps) ? "待支付" : "1".equals(ps) ? "交易成功" : "2".equals(ps) ? "已退款" : "3".equals(ps) ? "已取消" : "已入场")
                .p("marketActivity", rec("activityDate", a.s("activityDate"), "refundable", a.s("refundable"), "ticketWay", a.s("ticketWay")));
        if (o.get("refund") != null) {
            r.p("activityTransaction", o.m("refund"));
        }
        return r;
    }
}
