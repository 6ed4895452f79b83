package stubserver;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Endpoints of one's own profile and the settings screens: avatar upload (sys/uPic, also used for
 * family avatars; kept in UploadShareHandler's "files" table), profile update (nickname, sex,
 * avatar, signature, introduction on the "users" row), feedback and reports ("feedback": userId,
 * content, devInfo, contact, and for a report the reported id), and my coupons across families
 * (read from CouponHandler).
 */
public final class ProfileHandler implements StubServer.Routes {

    @Override
    public void register(StubServer server) {
        server.on("POST", "sys/uPic", this::uploadPicture);
        server.on("POST", "user/updateUser", this::updateUser);
        server.on("GET", "sys/feedback", req -> feedback(req, 0));
        server.on("POST", "sys/report", req -> feedback(req, req.lng("id", 0)));
        server.on("GET", "user/voucher/familyList", this::couponFamilies);
        server.on("GET", "user/voucher/voucherList", req -> StubServer.page(
                CouponHandler.userCoupons(req.userId(), req.lng("babyId", 0), req.str("title")),
                req.num("page", 1), req.num("size", 20)));
    }

    // Keeps the picture under files/<path>/ and answers its address; the profile takes it on save.
    private Object uploadPicture(Req req) throws Exception {
        req.user();
        Req.Part part = req.file("file");
        if (part == null || part.data.length == 0) {
            throw new ApiException(ApiException.MISSING_PARAM, "没有文件");
        }
        String path = "/files/" + req.need("path") + "/" + UUID.randomUUID().toString().substring(0, 8) + "_" + part.filename;
        Store.table("files").insert(Store.row("path", path, "data", part.data, "kind", "image"));
        return "http://127.0.0.1:" + StubServer.PORT + path;
    }

    // All five fields come together; one the app leaves null is not sent and stays as it was.
    private Object updateUser(Req req) throws Exception {
        Map<String, Object> user = req.user();
        String nickname = req.need("nickname");
        if (nickname.trim().isEmpty()) {
            throw new ApiException(ApiException.MISSING_PARAM, "昵称不能为空");
        }
        user.put("nickname", nickname);
        user.put("sex", req.num("sex", (Integer) user.get("sex")));
        for (String field : new String[]{"avatar", "signature", "introduction"}) {
            if (req.str(field) != null) {
                user.put(field, req.str(field));
            }
        }
        return null;
    }

    private Object feedback(Req req, long reportedId) throws Exception {
        String content = req.need("content");
        Map<String, Object> user = Sessions.user(req.str("token"));
        Store.table("feedback").insert(Store.row("userId", user == null ? 0L : user.get("_id"), "content", content,
                "devInfo", req.str("devInfo"), "contact", req.str("contact"), "id", reportedId,
                "createTime", System.currentTimeMillis()));
        return null;
    }

    // The families in which I hold coupons, as MyFamilyListResult.Data, with my remark for each.
    private Object couponFamilies(Req req) throws Exception {
        long me = req.userId();
        Set<Long> ids = new LinkedHashSet<>();
        for (Object c : CouponHandler.userCoupons(me, 0, null)) {
            ids.add((Long) ((Map<?, ?>) c).get("babyId"));
        }
        List<Object> list = new ArrayList<>();
        for (long id : ids) {
            FamilyHandler.Family f = FamilyHandler.state().families.get(id);
            FamilyHandler.Relation r = FamilyHandler.relationOf(id, me);
            if (f != null) {
                list.add(Store.row("_id", id, "babyNick", f.babyNick, "avatar", f.avatar, "code", f.code,
                        "remark", r == null ? null : r.remark));
            }
        }
        return list;
    }
}
