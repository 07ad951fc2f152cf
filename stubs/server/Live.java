// Part of the stand-in for the app's server (see AppServer): live classes and uploads. The push address of a
// lesson, DES-encrypted with BuildConfig.ENCODE_KEY the way com.sysatia.DES decrypts it; a lesson's stream
// and replay addresses; a student's entry to a lesson (whether it is on); the live console's publish address
// and RTC room token; chat-room messages sent through the RongCloud stand-in; the IM token; Qiniu upload
// tokens and the Qiniu form upload itself (POST /qiniu/up: token, key, file; answered {"hash","key"} as Qiniu
// does); the crash-log upload (POST /file/uploadlog).
package server;

import com.daldalio.android.BuildConfig;

import io.rong.hub.IMHub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static server.AppServer.*;

final class Live {

    private Live() {
    }

    /** An answer sent as it is, not in the envelope (the Qiniu upload host's JSON). */
    static final class Raw {
        final Object json;

        Raw(Object json) {
            this.json = json;
        }
    }

    static void register() {
        on("/course/begPush", q -> {
            M u = q.user();
            M c = Teachers.mustCourse(q.p("courseId"));
            if (!same(c.get("userId"), u.get("id"))) {
                throw fail("400", "只有授课老师可以开始直播");
            }
            M l = lesson(c, q.p("liveClassTimeId"));
            if (Teachers.lesson(c, l).i("status") == 4) {
                throw fail("400", "该课时已结束");
            }
            l.put("publishing", true);
            return ok(rec("pushAddr", des("rtmp://127.0.0.1:1935/live/" + l.s("chatroomId") + "?key=" + Integer.toHexString(l.s("chatroomId").hashCode()))));
        });
        on("/course/begLive", q -> {
            M u = q.user();
            M c = Teachers.mustCourse(q.p("courseId"));
            M l = lesson(c, q.p("liveClassTimeId"));
            boolean bought = same(c.get("userId"), u.get("id")) || tab("orders").first(o -> same(o.get("courseId"), c.get("id"))
                    && same(o.get("studentId"), u.get("id")) && o.b("paid")) != null;
            if (!bought && c.d("price") > 0) {
                throw fail("400", "请先购买该课程");
            }
            return ok().p("data", "" + (l.b("publishing") && !past(l.s("endTime"))));
        });
        on("/live/startPublish", q -> ok(rec("rtmpPublish", "rtmp://127.0.0.1:1935/" + q.p("hubName", "live") + "/" + q.need("streamKey", "请输入流名称"))));
        on("/live/roomToken", q -> ok(rec("roomToken", q.need("roomName", "请输入房间名") + ":" + q.p("userId", "") + ":" + q.p("perm", "user") + ":"
                + Integer.toHexString((q.p("roomName") + q.p("userId")).hashCode()))));
        on("/live/createRoom", q -> ok(rec("roomName", q.need("roomName", "请输入房间名"), "ownerId", q.p("ownerId"))));
        on("/user/sendChatroomMessage", q -> {
            M u = q.user();
            for (String room : q.need("toChatroomIds", "请选择聊天室").split(",")) {
                IMHub.sendChatroomMessage(room.trim(), id(u), q.p("content", ""));
            }
            return ok();
        });

        // uploads
        on("/qiniu/getUserToken", q -> ok().p("data", upToken(q.user(), "3", "mp4")));
        on("/qiniu/getUserTokenNew", q -> ok().p("data", upToken(q.user(), q.p("type", "3"), q.p("suffix", "mp4"))));
        on("/qiniu/up", q -> {
            Part f = q.file("file");
            if (tab("uploadTokens").first(t -> same(t.get("token"), q.p("token"))) == null) {
                return new Raw(rec("error", "bad token"));
            }
            if (f == null) {
                return new Raw(rec("error", "file is empty"));
            }
            String hash = Base64.getUrlEncoder().encodeToString(MessageDigest.getInstance("SHA-1").digest(f.data));
            String key = q.p("key", hash);
            files.put(key, f.data);
            return new Raw(rec("hash", hash, "key", key));
        });
        on("/file/uploadlog", q -> {
            Part f = q.file("file");
            if (f == null) {
                throw fail("400", "没有日志文件");
            }
            logs.add(rec("name", f.filename, "text", new String(f.data, StandardCharsets.UTF_8)));
            System.out.println("server: crash log " + f.filename + " (" + f.data.length + " bytes)");
            return ok();
        });
    }

    static M lesson(M c, String id) {
        for (M l : c.l("lessons")) {
            if (same(l.get("id"), id)) {
                return l;
            }
        }
        throw fail("404", "课时不存在");
    }

    /** Where viewers play a lesson live: its stream, until the lesson ends (one without a time has not ended). */
    static String playUrl(M l) {
        return !past(l.s("endTime")) ? "rtmp://127.0.0.1:1935/live/" + l.s("chatroomId") : null;
    }

    /** Where viewers play a lesson afterwards: a video course's video, or the recording of a lesson that was broadcast. */
    static String replayUrl(M c, M l) {
        return "3".equals(c.s("courseType")) || l.b("publishing") ? base() + "/files/replay/" + l.s("chatroomId") + ".mp4" : null;
    }

    /** The encrypting side of com.sysatia.DES: DES/CBC/PKCS5Padding, key and IV the key's first 8 bytes, Base64. */
    static String des(String plain) throws Exception {
        byte[] key = new byte[8];
        System.arraycopy(BuildConfig.ENCODE_KEY.getBytes(StandardCharsets.UTF_8), 0, key, 0, 8);
        Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DES"), new IvParameterSpec(key));
        return Base64.getEncoder().encodeToString(cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8)));
    }

    /** QiNiuInfo: a Qiniu upload token (access key : sign : policy with scope and deadline) and the key to upload under. */
    static M upToken(M u, String type, String suffix) {
        String policy = Base64.getUrlEncoder().encodeToString(("{\"scope\":\"daldalio\",\"deadline\":" + (System.currentTimeMillis() / 1000 + 3600) + "}")
                .getBytes(StandardCharsets.UTF_8));
        String token = "daldalio:" + Integer.toHexString((policy + u.get("id")).hashCode()) + ":" + policy;
        tab("uploadTokens").add(rec("token", token, "userId", u.get("id")));
        String key = id(u) + "/" + type + "/" + System.currentTimeMillis() + "." + suffix;
        return rec("token", token, "srcName", key, "destName", key);
    }
}
