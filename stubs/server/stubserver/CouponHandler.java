package stubserver;

import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Endpoints of a family's coupons, points, stored value and stores: coupon templates and the
 * coupons sent from them ("vouchers", "userVouchers", with "voucherLogs"), points and stored
 * value kept as logs ("balanceLogs"; balances are summed from them) with a per-member freeze
 * state ("accounts"), stores ("stores") and who operates them ("storeStaff"), the rules
 * texts ("rules"), and the QR codes members show (the app's AES payload, decoded by sys/qr).
 * Amounts come in hundredths (fen, or points x100); stored value is answered in yuan.
 */
public final class CouponHandler implements StubServer.Routes {

    private static final Gson GSON = new Gson();
    private static final String QR_KEY = "DwQrPayloadKey16";
    private static final int TYPE_VOUCHER = 1, TYPE_RECHARGE = 2, TYPE_INTEGRAL = 3;
    private static final int NORMAL = 1, FROZEN = 2, USED = 3, CUT = -1;

    @Override
    public void register(StubServer server) {
        // coupons
        server.on("POST", "voucher/add", this::addVoucher);
        server.on("GET", "voucher/vouchers", req -> {
            long babyId = req.lng("babyId", 0);
            member(req, babyId);
            String sName = req.str("sName");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> v : templates(babyId)) {
                if (empty(sName) || storeNames(v).contains(sName)) {
                    list.add(template(v));
                }
            }
            return StubServer.page(list, req.num("page", 1), req.num("size", 50));
        });
        server.on("POST", "voucher/del", req -> {
            long babyId = req.lng("babyId", 0);
            manager(req, babyId);
            voucherTemplate(babyId, req.lng("id", 0)).put("deleted", true);
            return null;
        });
        server.on("POST", "voucher/send", this::sendVoucher);
        server.on("GET", "voucher/user/list", req -> {
            long babyId = req.lng("babyId", 0);
            long me = member(req, babyId).userId;
            String sName = req.str("sName");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : coupons(c -> eq(c, "babyId", babyId) && eq(c, "userId", me)
                    && (int) c.get("status") != USED && (int) c.get("status") != CUT)) {
                if (empty(sName) || storeNames(templateOf(c)).contains(sName)) {
                    list.add(coupon(c));
                }
            }
            return StubServer.page(list, req.num("page", 1), req.num("size", 50));
        });
        server.on("GET", "voucher/get", req -> {
            long babyId = req.lng("babyId", 0);
            member(req, babyId);
            long own = req.lng("_id", 0);
            if (own > 0) {
                return coupon(ownCoupon(babyId, own));
            }
            return template(voucherTemplate(babyId, req.lng("id", 0)));
        });
        server.on("POST", "voucher/cost", req -> {
            long babyId = req.lng("babyId", 0);
            long me = staff(req, babyId, TYPE_VOUCHER).userId;
            Map<String, Object> c = usable(ownCoupon(babyId, req.lng("id", 0)));
            c.put("status", USED);
            c.put("timestamp", System.currentTimeMillis());
            voucherLog(c, me, "VOUCHER_COST");
            return null;
        });
        server.on("GET", "voucher/manager/logs", req -> {
            long babyId = req.lng("babyId", 0);
            finance(req, babyId);
            return StubServer.page(voucherLogs(babyId, req, 0), req.num("page", 1), req.num("size", 50));
        });
        server.on("GET", "voucher/user/logs", req -> {
            long babyId = req.lng("babyId", 0);
            long me = member(req, babyId).userId;
            return StubServer.page(voucherLogs(babyId, req, me), req.num("page", 1), req.num("size", 50));
        });
        server.on("GET", "voucher/manager/logCount", req -> {
            long babyId = req.lng("babyId", 0);
            finance(req, babyId);
            Map<String, Map<String, Object>> counts = new LinkedHashMap<>();
            for (Object o : voucherLogs(babyId, req, 0)) {
                Map<String, Object> log = cast(o);
                Map<String, Object> session = cast(log.get("session"));
                Map<String, Object> c = Store.table("userVouchers").get((Long) session.get("id"));
                Map<String, Object> v = templateOf(c);
                Map<String, Object> count = counts.computeIfAbsent(v.get("_id") + "_" + log.get("type"), k -> Store.row(
                        "vId", v.get("_id"), "type", log.get("type"), "title", v.get("title"), "sName", storeNames(v),
                        "count", 0, "send", v.get("send")));
                count.put("count", (int) count.get("count") + 1);
            }
            return new ArrayList<>(counts.values());
        });
        server.on("GET", "voucher/log/get", req -> voucherLogJson(voucherLog(req, true)));
        server.on("GET", "voucher/user/getLog", req -> voucherLogJson(voucherLog(req, false)));
        server.on("POST", "voucher/freeze", req -> {
            Map<String, Object> c = session(voucherLog(req, true));
            if ((int) c.get("status") != NORMAL) {
                throw new ApiException(20101, "该优惠券不能冻结");
            }
            c.put("status", FROZEN);
            c.put("remark", req.str("remark"));
            c.put("action", req.userId());
            c.put("timestamp", System.currentTimeMillis());
            return null;
        });
        server.on("POST", "voucher/unfreeze", req -> {
            Map<String, Object> c = session(voucherLog(req, true));
            if ((int) c.get("status") != FROZEN) {
                throw new ApiException(20102, "该优惠券未冻结");
            }
            c.put("status", NORMAL);
            c.put("action", req.userId());
            c.put("timestamp", System.currentTimeMillis());
            return null;
        });
        server.on("GET", "voucher/manager/cutList", req -> {
            long babyId = req.lng("babyId", 0);
            staff(req, babyId, TYPE_VOUCHER);
            long userId = req.lng("userId", 0);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : coupons(c -> eq(c, "babyId", babyId) && eq(c, "userId", userId)
                    && ((int) c.get("status") == NORMAL || (int) c.get("status") == FROZEN))) {
                list.add(coupon(c));
            }
            return StubServer.page(list, req.num("page", 1), req.num("size", 50));
        });
        server.on("POST", "voucher/manager/cut", req -> {
            long babyId = req.lng("babyId", 0);
            long me = staff(req, babyId, TYPE_VOUCHER).userId;
            Map<String, Object> c = ownCoupon(babyId, req.lng("id", 0));
            c.put("status", CUT);
            c.put("action", me);
            c.put("timestamp", System.currentTimeMillis());
            return null;
        });
        server.on("GET", "voucher/user/transList", req -> {
            long me = req.userId();
            String search = req.str("search");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> c : coupons(c -> eq(c, "userId", me) && (int) c.get("status") == NORMAL)) {
                if (empty(search) || String.valueOf(templateOf(c).get("title")).contains(search)) {
                    list.add(coupon(c));
                }
            }
            return StubServer.page(list, req.num("page", 1), req.num("size", 50));
        });
        server.on("POST", "voucher/user/trans", req -> {
            long me = req.userId();
            Map<String, Object> c = Store.table("userVouchers").get(req.lng("_id", 0));
            if (c == null || !eq(c, "userId", me)) {
                throw new ApiException(ApiException.NOT_FOUND, "优惠券不存在");
            }
            usable(c).put("userId", req.lng("userId", 0));
            return null;
        });
        // scanned QR codes
        server.on("POST", "sys/qr", this::scan);
        server.on("*", "voucher/qr/send", req -> {
            long babyId = req.lng("babyId", 0);
            staff(req, babyId, TYPE_VOUCHER);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> v : templates(babyId)) {
                list.add(template(v));
            }
            return reply(list, scannedUser(req, babyId));
        });
        server.on("*", "voucher/qr/cost", req -> {
            long babyId = req.lng("babyId", 0);
            staff(req, babyId, TYPE_VOUCHER);
            Map<String, Object> user = scannedUser(req, babyId);
            Map<String, Object> c = ownCoupon(babyId, req.lng("id", 0));
            if (!eq(c, "userId", (Long) user.get("userId"))) {
                throw new ApiException(ApiException.NOT_FOUND, "优惠券不存在");
            }
            return reply(coupon(usable(c)), user);
        });
        server.on("*", "recharge/qr/user", req -> scannedAccount(req, "recharge", TYPE_RECHARGE));
        server.on("*", "integral/qr/user", req -> scannedAccount(req, "integral", TYPE_INTEGRAL));
        // stores
        server.on("GET", "store/list", req -> {
            long babyId = req.lng("babyId", 0);
            member(req, babyId);
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> s : Store.table("stores").list(s -> eq(s, "babyId", babyId))) {
                list.add(s);
            }
            return list;
        });
        server.on("GET", "store/get", req -> {
            long babyId = req.lng("babyId", 0);
            member(req, babyId);
            return store(babyId, req.lng("id", 0));
        });
        server.on("POST", "store/create", req -> {
            long babyId = req.lng("babyId", 0);
            manager(req, babyId);
            return Store.table("stores").insert(Store.row("babyId", babyId, "name", req.need("name"),
                    "desc", req.str("desc"), "location", location(req.str("location")), "createTime", System.currentTimeMillis()));
        });
        server.on("POST", "store/update", req -> {
            long babyId = req.lng("babyId", 0);
            manager(req, babyId);
            Map<String, Object> s = store(babyId, req.lng("id", 0));
            s.put("name", req.need("name"));
            s.put("desc", req.str("desc"));
            s.put("location", location(req.str("location")));
            return s;
        });
        server.on("POST", "store/del", req -> {
            long babyId = req.lng("babyId", 0);
            manager(req, babyId);
            long id = (Long) store(babyId, req.lng("id", 0)).get("_id");
            Store.table("stores").remove(id);
            Store.table("storeStaff").removeIf(s -> eq(s, "storeId", id));
            return null;
        });
        server.on("GET", "store/manager/get", req -> {
            long babyId = req.lng("babyId", 0);
            manager(req, babyId);
            store(babyId, req.lng("id", 0));
            List<Object> list = new ArrayList<>();
            for (FamilyHandler.Relation r : FamilyHandler.members(babyId)) {
                if (r.finance > 0) {
                    list.add(Store.row("userId", r.userId, "nickname", nickname(r.userId), "headImg", FamilyHandler.user(r.userId, "avatar"),
                            "store", storeRoles(babyId, r.userId)));
                }
            }
            return list;
        });
        server.on("POST", "store/manager/set", req -> {
            long babyId = req.lng("babyId", 0);
            manager(req, babyId);
            long storeId = (Long) store(babyId, req.lng("id", 0)).get("_id");
            int type = req.num("type", 0);
            List<Long> chosen = new ArrayList<>();
            for (String id : String.valueOf(req.str("managers")).split(",")) {
                if (!id.trim().isEmpty()) {
                    chosen.add(Long.parseLong(id.trim()));
                }
            }
            Store.Table staff = Store.table("storeStaff");
            staff.removeIf(s -> eq(s, "babyId", babyId) && (int) s.get("type") == type
                    && (eq(s, "storeId", storeId) || chosen.contains((Long) s.get("userId"))));
            for (long userId : chosen) {
                staff.insert(Store.row("babyId", babyId, "userId", userId, "type", type, "storeId", storeId));
            }
            return null;
        });
        // points and stored value
        for (String kind : new String[]{"recharge", "integral"}) {
            int type = kind.equals("recharge") ? TYPE_RECHARGE : TYPE_INTEGRAL;
            String mine = kind.equals("recharge") ? "recharge/user/myRecharge" : "integral/user/myIntegral";
            server.on("GET", mine, req -> {
                long babyId = req.lng("babyId", 0);
                return account(kind, babyId, member(req, babyId).userId);
            });
            server.on("POST", kind + "/send", req -> addBalance(req, kind, type, true));
            server.on("POST", kind + "/cost", req -> addBalance(req, kind, type, false));
            server.on("POST", kind + "/freeze", req -> {
                long babyId = req.lng("babyId", 0);
                long me = manager(req, babyId).userId;
                Map<String, Object> a = accountRow(kind, babyId, target(req, babyId));
                a.put("status", FROZEN);
                a.put("remark", req.str("remark"));
                a.put("action", me);
                a.put("updateTime", System.currentTimeMillis());
                return null;
            });
            server.on("POST", kind + "/unfreeze", req -> {
                long babyId = req.lng("babyId", 0);
                long me = manager(req, babyId).userId;
                Map<String, Object> a = accountRow(kind, babyId, target(req, babyId));
                a.put("status", NORMAL);
                a.put("action", me);
                a.put("updateTime", System.currentTimeMillis());
                return null;
            });
            server.on("GET", kind + "/manager/users", req -> {
                long babyId = req.lng("babyId", 0);
                finance(req, babyId);
                String key = req.str("userId");
                List<Object> list = new ArrayList<>();
                for (FamilyHandler.Relation r : FamilyHandler.members(babyId)) {
                    if (empty(key) || String.valueOf(r.userId).contains(key)) {
                        list.add(account(kind, babyId, r.userId));
                    }
                }
                return list;
            });
            server.on("GET", kind + "/manager/get" + (kind.equals("recharge") ? "UserRecharge" : "UserIntegral"), req -> {
                String[] id = String.valueOf(req.str("id")).split("_");
                long babyId = Long.parseLong(id[0]);
                long userId = Long.parseLong(id[1]);
                finance(req, babyId);
                List<Object> logs = new ArrayList<>();
                for (Map<String, Object> log : balanceLogs(kind, l -> eq(l, "babyId", babyId) && eq(l, "userId", userId))) {
                    logs.add(balanceLogJson(log));
                }
                Map<String, Object> a = accountRow(kind, babyId, userId);
                return reply(logs, Store.row("status", a.get("status"), "action", a.get("action"),
                        "remark", a.get("remark"), "updateTime", a.get("updateTime")));
            });
            server.on("GET", kind + "/manager/logs", req -> {
                long babyId = req.lng("babyId", 0);
                finance(req, babyId);
                return StubServer.page(filteredLogs(kind, babyId, req, 0), req.num("page", 1), req.num("size", 50));
            });
            server.on("GET", kind + "/manager/logCount", req -> {
                long babyId = req.lng("babyId", 0);
                finance(req, babyId);
                Map<String, Map<String, Object>> sums = new LinkedHashMap<>();
                for (Object o : filteredLogs(kind, babyId, req, 0)) {
                    Map<String, Object> log = cast(o);
                    Map<String, Object> session = cast(log.get("session"));
                    Map<String, Object> sum = sums.computeIfAbsent((String) log.get("type"),
                            t -> Store.row("type", t, "amount", 0.0, "send", 0.0));
                    sum.put("amount", (double) sum.get("amount") + (double) session.get("amount"));
                    sum.put("send", (double) sum.get("send") + (double) session.get("send"));
                }
                return new ArrayList<>(sums.values());
            });
            server.on("GET", kind + "/user/logs", req -> {
                long babyId = req.lng("babyId", 0);
                long me = member(req, babyId).userId;
                return StubServer.page(filteredLogs(kind, babyId, req, me), req.num("page", 1), req.num("size", 50));
            });
            server.on("GET", kind + "/log/get", req -> {
                req.user();
                String id = req.need("id");
                List<Map<String, Object>> found = balanceLogs(kind, l -> id.equals(l.get("logId")));
                if (found.isEmpty()) {
                    throw new ApiException(ApiException.NOT_FOUND, "记录不存在");
                }
                return balanceLogJson(found.get(0));
            });
            String rule = kind.equals("recharge") ? "Recharge" : "Integral";
            server.on("GET", "baby/get" + rule, req -> {
                long babyId = req.lng("babyId", 0);
                member(req, babyId);
                Map<String, Object> r = Store.table("rules").find(x -> eq(x, "babyId", babyId) && kind.equals(x.get("kind")));
                return r == null ? null : r.get("text");
            });
            server.on("POST", "baby/set" + rule, req -> {
                long babyId = req.lng("babyId", 0);
                FamilyHandler.Relation mineRel = member(req, babyId);
                if (mineRel.role != FamilyHandler.GUARDIAN) {
                    throw new ApiException(20100, "没有权限");
                }
                Store.Table rules = Store.table("rules");
                rules.removeIf(x -> eq(x, "babyId", babyId) && kind.equals(x.get("kind")));
                rules.insert(Store.row("babyId", babyId, "kind", kind, "text", req.str("recharge")));
                return null;
            });
        }
    }

    // ------------------------------------------------------------------ what other handlers read

    /** The relation's "store" of relation/babyInfo: for each kind, the store the user operates (0 none). */
    public static Map<String, Object> storeRoles(long babyId, long userId) {
        Map<String, Object> roles = Store.row("voucher", 0L, "recharge", 0L, "integral", 0L);
        String[] names = {null, "voucher", "recharge", "integral"};
        for (Map<String, Object> s : Store.table("storeStaff").list(s -> eq(s, "babyId", babyId) && eq(s, "userId", userId))) {
            roles.put(names[(int) s.get("type")], s.get("storeId"));
        }
        return roles;
    }

    /** The family's coupon templates, as the coupon lists show them. */
    public static List<Object> vouchers(long babyId) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> v : templates(babyId)) {
            list.add(template(v));
        }
        return list;
    }

    /** A coupon template's title, or null. */
    public static String voucherTitle(long babyId, long voucherId) {
        Map<String, Object> v = Store.table("vouchers").get(voucherId);
        return v == null || !eq(v, "babyId", babyId) ? null : (String) v.get("title");
    }

    /** Sends a member one coupon of a template (an invite reward); false when there is none. */
    public static boolean give(long babyId, long voucherId, long userId, long byUser) {
        Map<String, Object> v = Store.table("vouchers").get(voucherId);
        if (v == null || !eq(v, "babyId", babyId) || Boolean.TRUE.equals(v.get("deleted"))) {
            return false;
        }
        newCoupon(v, userId, byUser, null);
        return true;
    }

    /** A member's coupons still held (not used or cut), as the lists show them; babyId 0: all families. */
    public static List<Object> userCoupons(long userId, long babyId, String title) {
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> c : coupons(c -> eq(c, "userId", userId) && (babyId == 0 || eq(c, "babyId", babyId))
                && (int) c.get("status") != USED && (int) c.get("status") != CUT)) {
            if (empty(title) || String.valueOf(templateOf(c).get("title")).contains(title)) {
                list.add(coupon(c));
            }
        }
        return list;
    }

    // ------------------------------------------------------------------ coupons

    private Object addVoucher(Req req) throws ApiException {
        long babyId = req.lng("babyId", 0);
        long me = manager(req, babyId).userId;
        String title = req.need("title");
        int num = req.num("num", 0);
        if (num <= 0) {
            throw new ApiException(ApiException.MISSING_PARAM, "请输入使用期限");
        }
        List<Long> storeIds = new ArrayList<>();
        for (String id : String.valueOf(req.str("storeIds")).split(",")) {
            if (!id.trim().isEmpty() && !"null".equals(id.trim())) {
                long storeId = Long.parseLong(id.trim());
                store(babyId, storeId);
                storeIds.add(storeId);
            }
        }
        Map<String, Object> v = Store.table("vouchers").insert(Store.row("babyId", babyId, "title", title,
                "money", (int) Math.round(req.dbl("money", 0)), "conditionMoney", (int) Math.round(req.dbl("conditionMoney", 0)),
                "startTime", req.lng("startTime", 0), "endTime", req.lng("endTime", 0), "num", num,
                "dateType", req.num("dateType", 2), "send", req.num("send", 0), "instruction", req.str("instruction"),
                "storeIds", storeIds, "createUser", me, "createTime", System.currentTimeMillis(), "deleted", false));
        if ((int) v.get("send") == 1) {
            // 全员送: every member gets one
            for (FamilyHandler.Relation r : FamilyHandler.members(babyId)) {
                newCoupon(v, r.userId, me, null);
            }
        }
        return null;
    }

    private Object sendVoucher(Req req) throws ApiException {
        long babyId = req.lng("babyId", 0);
        long me = staff(req, babyId, TYPE_VOUCHER).userId;
        Map<String, Object> v = voucherTemplate(babyId, req.lng("vId", 0));
        long userId = target(req, babyId);
        newCoupon(v, userId, me, req.str("code"));
        return null;
    }

    private static Map<String, Object> newCoupon(Map<String, Object> v, long userId, long byUser, String code) {
        long now = System.currentTimeMillis();
        Calendar expire = Calendar.getInstance();
        expire.setTimeInMillis(now);
        expire.add((int) v.get("dateType") == 1 ? Calendar.DAY_OF_MONTH : Calendar.MONTH, (int) v.get("num"));
        Map<String, Object> c = Store.table("userVouchers").insert(Store.row("vId", v.get("_id"), "babyId", v.get("babyId"),
                "userId", userId, "status", NORMAL, "code", code, "sender", byUser, "action", 0L, "remark", null,
                "createTime", now, "expireTime", expire.getTimeInMillis(), "timestamp", 0L));
        voucherLog(c, byUser, "VOUCHER_SEND");
        return c;
    }

    private static Map<String, Object> usable(Map<String, Object> c) throws ApiException {
        int status = (int) c.get("status");
        if (status == FROZEN) {
            throw new ApiException(20103, "该优惠券已冻结");
        }
        if (status == USED) {
            throw new ApiException(20104, "该优惠券已使用");
        }
        if (status == CUT || (Long) c.get("expireTime") < System.currentTimeMillis()) {
            throw new ApiException(20105, "该优惠券已失效");
        }
        return c;
    }

    private static List<Map<String, Object>> templates(long babyId) {
        return Store.table("vouchers").list(v -> eq(v, "babyId", babyId) && !Boolean.TRUE.equals(v.get("deleted")));
    }

    private static Map<String, Object> voucherTemplate(long babyId, long id) throws ApiException {
        Map<String, Object> v = Store.table("vouchers").get(id);
        if (v == null || !eq(v, "babyId", babyId) || Boolean.TRUE.equals(v.get("deleted"))) {
            throw new ApiException(ApiException.NOT_FOUND, "优惠券不存在");
        }
        return v;
    }

    private static Map<String, Object> ownCoupon(long babyId, long id) throws ApiException {
        Map<String, Object> c = Store.table("userVouchers").get(id);
        if (c == null || !eq(c, "babyId", babyId)) {
            throw new ApiException(ApiException.NOT_FOUND, "优惠券不存在");
        }
        return c;
    }

    private static List<Map<String, Object>> coupons(Predicate<Map<String, Object>> test) {
        return Store.table("userVouchers").list(test);
    }

    private static Map<String, Object> templateOf(Map<String, Object> c) {
        return Store.table("vouchers").get((Long) c.get("vId"));
    }

    /** The names of the template's stores, joined; "" for all stores. */
    @SuppressWarnings("unchecked")
    private static String storeNames(Map<String, Object> v) {
        StringBuilder names = new StringBuilder();
        for (Long id : (List<Long>) v.get("storeIds")) {
            Map<String, Object> s = Store.table("stores").get(id);
            if (s != null) {
                names.append(names.length() > 0 ? "," : "").append(s.get("name"));
            }
        }
        return names.toString();
    }

    /** A template as CunponResult. */
    @SuppressWarnings("unchecked")
    private static Map<String, Object> template(Map<String, Object> v) {
        FamilyHandler.Family f = FamilyHandler.state().families.get((Long) v.get("babyId"));
        Map<String, Object> json = Store.row("_id", v.get("_id"), "vId", v.get("_id"), "babyId", v.get("babyId"),
                "babyNick", f == null ? null : f.babyNick, "babyAvatar", f == null ? null : f.avatar,
                "title", v.get("title"), "money", v.get("money"), "conditionMoney", v.get("conditionMoney"),
                "dateType", v.get("dateType"), "num", v.get("num"), "startTime", v.get("startTime"), "endTime", v.get("endTime"),
                "createTime", v.get("createTime"), "instruction", v.get("instruction"), "sName", storeNames(v),
                "status", NORMAL, "send", v.get("send"));
        List<Long> storeIds = (List<Long>) v.get("storeIds");
        if (storeIds.size() == 1) {
            Map<String, Object> s = Store.table("stores").get(storeIds.get(0));
            if (s != null) {
                json.put("sDesc", s.get("desc"));
                json.put("location", s.get("location"));
            }
        }
        return json;
    }

    /** A member's coupon as CunponResult: its own _id, the template's content. */
    private static Map<String, Object> coupon(Map<String, Object> c) {
        Map<String, Object> json = template(templateOf(c));
        json.put("_id", c.get("_id"));
        json.put("userId", c.get("userId"));
        json.put("status", c.get("status"));
        json.put("createTime", c.get("createTime"));
        json.put("expireTime", c.get("expireTime"));
        return json;
    }

    private static void voucherLog(Map<String, Object> c, long byUser, String type) {
        long now = System.currentTimeMillis();
        Store.Table logs = Store.table("voucherLogs");
        logs.insert(Store.row("logId", c.get("babyId") + "_" + c.get("userId") + "_" + now + "_" + (logs.size() + 1),
                "babyId", c.get("babyId"), "userId", c.get("userId"), "action", byUser, "type", type,
                "createTime", now, "sessionId", c.get("_id")));
    }

    private static Map<String, Object> voucherLog(Req req, boolean manager) throws ApiException {
        long me = req.userId();
        String id = req.need("id");
        Map<String, Object> log = Store.table("voucherLogs").find(l -> id.equals(l.get("logId")));
        if (log == null) {
            throw new ApiException(ApiException.NOT_FOUND, "记录不存在");
        }
        FamilyHandler.Relation r = FamilyHandler.relationOf((Long) log.get("babyId"), me);
        if (r == null || (manager ? !isManager(r) && r.finance == 0 : !eq(log, "userId", me))) {
            throw new ApiException(20100, "没有权限");
        }
        return log;
    }

    private static Map<String, Object> session(Map<String, Object> log) {
        return Store.table("userVouchers").get((Long) log.get("sessionId"));
    }

    /** OperationCunponDes: the log with its coupon as "session". */
    private static Map<String, Object> voucherLogJson(Map<String, Object> log) {
        Map<String, Object> c = session(log);
        Map<String, Object> v = templateOf(c);
        Map<String, Object> session = Store.row("id", c.get("_id"), "title", v.get("title"), "sName", storeNames(v),
                "status", c.get("status"), "send", v.get("send"), "code", c.get("code"), "action", c.get("action"),
                "timestamp", c.get("timestamp"), "remark", c.get("remark"), "money", v.get("money"));
        return Store.row("_id", log.get("logId"), "babyId", log.get("babyId"), "userId", log.get("userId"),
                "action", log.get("action"), "type", log.get("type"), "createTime", log.get("createTime"), "session", session);
    }

    /** The family's coupon logs (of userOnly when not 0), newest first, filtered as the search screens ask. */
    private static List<Object> voucherLogs(long babyId, Req req, long userOnly) {
        long userId = userOnly != 0 ? userOnly : req.lng("userId", 0);
        long sTime = req.lng("sTime", 0);
        long eTime = req.lng("eTime", 0);
        String search = req.str("search");
        String code = req.str("code");
        List<Object> list = new ArrayList<>();
        List<Map<String, Object>> logs = Store.table("voucherLogs").list(l -> eq(l, "babyId", babyId));
        Collections.reverse(logs);
        for (Map<String, Object> log : logs) {
            Map<String, Object> json = voucherLogJson(log);
            Map<String, Object> session = cast(json.get("session"));
            long time = (Long) log.get("createTime");
            if (userId > 0 && !eq(log, "userId", userId) || sTime > 0 && time < sTime || eTime > 0 && time > eTime
                    || !empty(code) && !String.valueOf(session.get("code")).contains(code)
                    || !empty(search) && !search.equals(log.get("logId")) && !String.valueOf(session.get("sName")).contains(search)
                    && !search.equals(String.valueOf(log.get("action")))) {
                continue;
            }
            list.add(json);
        }
        return list;
    }

    // ------------------------------------------------------------------ scanned codes

    /** Decodes a member's QR code (AESUtil's format) and tells the app where to ask next. */
    private Object scan(Req req) throws ApiException {
        req.user();
        Map<String, Object> qr;
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(QR_KEY.getBytes(StandardCharsets.UTF_8), "AES"));
            String json = new String(cipher.doFinal(Base64.getDecoder().decode(req.need("encode"))), StandardCharsets.UTF_8);
            qr = cast(GSON.fromJson(json, Map.class));
        } catch (ApiException e) {
            throw e;
        } catch (Exception e) {
            qr = null;
        }
        if (qr == null || qr.get("f") == null) {
            throw new ApiException(20110, "无法识别的二维码");
        }
        int target = ((Number) qr.get("f")).intValue();
        Map<String, String> param = new LinkedHashMap<>();
        param.put("userId", String.valueOf(((Number) qr.get("uid")).longValue()));
        String location;
        switch (target) {
            case 10001:
                location = "voucher/qr/send";
                break;
            case 10002:
                location = "voucher/qr/cost";
                Map<String, Object> extra = cast(GSON.fromJson((String) qr.get("ss"), Map.class));
                param.put("id", String.valueOf(extra.get("id")));
                break;
            case 10003:
            case 10004:
                location = "recharge/qr/user";
                break;
            case 10005:
            case 10006:
                location = "integral/qr/user";
                break;
            default:
                throw new ApiException(20110, "无法识别的二维码");
        }
        return Store.row("action", "internal", "target", target, "type", "GET", "location", location, "param", param);
    }

    /** The member a scanned code names (userId), who must belong to the family: CunponUserinfo. */
    private static Map<String, Object> scannedUser(Req req, long babyId) throws ApiException {
        long userId = target(req, babyId);
        FamilyHandler.Family f = FamilyHandler.state().families.get(babyId);
        return Store.row("userId", userId, "userAvatar", FamilyHandler.user(userId, "avatar"), "nickname", nickname(userId),
                "babyId", babyId, "babyNick", f == null ? null : f.babyNick);
    }

    private Object scannedAccount(Req req, String kind, int type) throws ApiException {
        long babyId = req.lng("babyId", 0);
        staff(req, babyId, type);
        Map<String, Object> user = scannedUser(req, babyId);
        return reply(account(kind, babyId, (Long) user.get("userId")), user);
    }

    // ------------------------------------------------------------------ points and stored value

    private Object addBalance(Req req, String kind, int type, boolean send) throws ApiException {
        long babyId = req.lng("babyId", 0);
        long me = staff(req, babyId, type).userId;
        long userId = target(req, babyId);
        Map<String, Object> a = accountRow(kind, babyId, userId);
        if ((int) a.get("status") == FROZEN) {
            throw new ApiException(20120, kind.equals("recharge") ? "储值已冻结" : "积分已冻结");
        }
        double amount = kind.equals("recharge") ? req.dbl("money", 0) : req.dbl("integral", 0);
        double gift = send && kind.equals("recharge") ? req.dbl("sendMoney", 0) : 0;
        if (amount <= 0) {
            throw new ApiException(ApiException.MISSING_PARAM, kind.equals("recharge") ? "请输入正确金额" : "请输入积分");
        }
        if (!send && amount > balance(kind, babyId, userId)[2] + 1e-6) {
            throw new ApiException(20121, kind.equals("recharge") ? "余额不足" : "积分不足");
        }
        long now = System.currentTimeMillis();
        Store.Table logs = Store.table("balanceLogs");
        Map<String, Object> staffStore = Store.table("storeStaff").find(s -> eq(s, "babyId", babyId) && eq(s, "userId", me) && (int) s.get("type") == type);
        Map<String, Object> store = staffStore == null ? null : Store.table("stores").get((Long) staffStore.get("storeId"));
        logs.insert(Store.row("logId", babyId + "_" + userId + "_" + now + "_" + (logs.size() + 1), "kind", kind,
                "babyId", babyId, "userId", userId, "action", me,
                "type", (kind.equals("recharge") ? "RECHARGE_" : "INTEGRAL_") + (send ? "SEND" : "COST"), "createTime", now,
                "amount", amount, "send", gift, "code", send ? req.str("code") : null, "desc", send ? null : req.str("desc"),
                "sName", store == null ? null : store.get("name")));
        return null;
    }

    /** {charged, given, balance} from the member's logs, in hundredths; spending uses the charged part first. */
    private static double[] balance(String kind, long babyId, long userId) {
        double charged = 0, given = 0, spent = 0;
        for (Map<String, Object> log : balanceLogs(kind, l -> eq(l, "babyId", babyId) && eq(l, "userId", userId))) {
            if (String.valueOf(log.get("type")).endsWith("SEND")) {
                charged += (double) log.get("amount");
                given += (double) log.get("send");
            } else {
                spent += (double) log.get("amount");
            }
        }
        double money = Math.max(0, charged - spent);
        double gift = given - Math.max(0, spent - charged);
        return new double[]{money, gift, money + gift};
    }

    /** RechargeUserDesResult: stored value in yuan, points in hundredths. */
    private static Map<String, Object> account(String kind, long babyId, long userId) {
        double[] b = balance(kind, babyId, userId);
        Map<String, Object> a = accountRow(kind, babyId, userId);
        boolean recharge = kind.equals("recharge");
        return Store.row("_id", babyId + "_" + userId, "userId", userId, "babyId", babyId,
                "money", recharge ? b[0] / 100 : 0.0, "sendMoney", recharge ? b[1] / 100 : 0.0,
                "integral", recharge ? 0.0 : b[2], "status", a.get("status"));
    }

    private static Map<String, Object> accountRow(String kind, long babyId, long userId) {
        Store.Table accounts = Store.table("accounts");
        synchronized (accounts) {
            Map<String, Object> a = accounts.find(x -> kind.equals(x.get("kind")) && eq(x, "babyId", babyId) && eq(x, "userId", userId));
            if (a == null) {
                a = accounts.insert(Store.row("kind", kind, "babyId", babyId, "userId", userId, "status", NORMAL,
                        "action", 0L, "remark", null, "updateTime", 0L));
            }
            return a;
        }
    }

    private static List<Map<String, Object>> balanceLogs(String kind, Predicate<Map<String, Object>> test) {
        return Store.table("balanceLogs").list(l -> kind.equals(l.get("kind")) && test.test(l));
    }

    /** RechargeUserMingxiResult: stored value in yuan, points in hundredths. */
    private static Map<String, Object> balanceLogJson(Map<String, Object> log) {
        double unit = "recharge".equals(log.get("kind")) ? 100 : 1;
        double amount = (double) log.get("amount") / unit;
        double send = (double) log.get("send") / unit;
        Map<String, Object> session = Store.row("code", log.get("code"), "sName", log.get("sName"), "desc", log.get("desc"),
                "integral", amount, "amount", amount, "send", send, "money", amount, "sendMoney", send);
        return Store.row("_id", log.get("logId"), "userId", log.get("userId"), "action", log.get("action"),
                "type", log.get("type"), "createTime", log.get("createTime"), "session", session);
    }

    private static List<Object> filteredLogs(String kind, long babyId, Req req, long userOnly) {
        long userId = userOnly != 0 ? userOnly : req.lng("userId", 0);
        long sTime = req.lng("sTime", 0);
        long eTime = req.lng("eTime", 0);
        String search = req.str("search");
        String code = req.str("code");
        String desc = req.str("desc");
        List<Map<String, Object>> logs = balanceLogs(kind, l -> eq(l, "babyId", babyId));
        Collections.reverse(logs);
        List<Object> list = new ArrayList<>();
        for (Map<String, Object> log : logs) {
            long time = (Long) log.get("createTime");
            if (userId > 0 && !eq(log, "userId", userId) || sTime > 0 && time < sTime || eTime > 0 && time > eTime
                    || !empty(code) && !String.valueOf(log.get("code")).contains(code)
                    || !empty(desc) && !String.valueOf(log.get("desc")).contains(desc)
                    || !empty(search) && !search.equals(log.get("logId")) && !String.valueOf(log.get("sName")).contains(search)
                    && !search.equals(String.valueOf(log.get("action")))) {
                continue;
            }
            list.add(balanceLogJson(log));
        }
        return list;
    }

    // ------------------------------------------------------------------ stores

    private static Map<String, Object> store(long babyId, long id) throws ApiException {
        Map<String, Object> s = Store.table("stores").get(id);
        if (s == null || !eq(s, "babyId", babyId)) {
            throw new ApiException(ApiException.NOT_FOUND, "门店不存在");
        }
        return s;
    }

    private static Object location(String json) {
        return empty(json) ? null : GSON.fromJson(json, Map.class);
    }

    // ------------------------------------------------------------------ who may do what

    private static FamilyHandler.Relation member(Req req, long babyId) throws ApiException {
        FamilyHandler.Relation r = FamilyHandler.relationOf(babyId, req.userId());
        if (r == null) {
            throw new ApiException(20100, "您不是该家庭成员");
        }
        return r;
    }

    private static boolean isManager(FamilyHandler.Relation r) {
        return r.role == FamilyHandler.GUARDIAN || r.finance == 10;
    }

    /** Guardian or finance manager. */
    private static FamilyHandler.Relation manager(Req req, long babyId) throws ApiException {
        FamilyHandler.Relation r = member(req, babyId);
        if (!isManager(r)) {
            throw new ApiException(20100, "没有权限");
        }
        return r;
    }

    /** Anyone with a finance role (the log screens). */
    private static FamilyHandler.Relation finance(Req req, long babyId) throws ApiException {
        FamilyHandler.Relation r = member(req, babyId);
        if (!isManager(r) && r.finance == 0) {
            throw new ApiException(20100, "没有权限");
        }
        return r;
    }

    /** A manager, or staff who operate a store for this kind. */
    private static FamilyHandler.Relation staff(Req req, long babyId, int type) throws ApiException {
        FamilyHandler.Relation r = member(req, babyId);
        String[] names = {null, "voucher", "recharge", "integral"};
        if (!isManager(r) && (r.finance == 0 || (Long) storeRoles(babyId, r.userId).get(names[type]) == 0)) {
            throw new ApiException(20100, "没有权限");
        }
        return r;
    }

    /** The member the request names (userId). */
    private static long target(Req req, long babyId) throws ApiException {
        long userId = req.lng("userId", 0);
        if (FamilyHandler.relationOf(babyId, userId) == null) {
            throw new ApiException(20100, "该用户不是家庭成员");
        }
        return userId;
    }

    // ------------------------------------------------------------------ small helpers

    private static String nickname(long userId) {
        return FamilyHandler.user(userId, "nickname");
    }

    /** An answer with "data" and "extra". */
    private static Map<String, Object> reply(Object data, Object extra) {
        Map<String, Object> reply = StubServer.ok(data);
        reply.put("extra", extra);
        return reply;
    }

    private static boolean eq(Map<String, Object> row, String key, long value) {
        Object v = row.get(key);
        return v instanceof Number && ((Number) v).longValue() == value;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty() || "null".equals(s);
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> cast(Object o) {
        return (Map<String, Object>) o;
    }
}
