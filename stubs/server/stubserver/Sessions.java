package stubserver;

import java.util.Map;
import java.util.UUID;

/**
 * Login sessions: a token per login, mapped to the user's row in the "users" table. Each session
 * also carries the chat (imToken, imId) and live (tencentToken) credentials handed out at login.
 */
public final class Sessions {

    /** Opens a session for the user and returns its row (token, userId, imToken, imId, tencentToken). */
    public static Map<String, Object> create(long userId) {
        return Store.table("sessions").insert(Store.row(
                "token", UUID.randomUUID().toString().replace("-", ""),
                "userId", userId,
                "imToken", io.rong.imlib.RongServer.issueToken(String.valueOf(userId)),
                "imId", String.valueOf(userId),
                "tencentToken", "tc" + UUID.randomUUID().toString().replace("-", "")));
    }

    public static Map<String, Object> session(String token) {
        return token == null ? null : Store.table("sessions").find(s -> token.equals(s.get("token")));
    }

    /** The user row of the token's session, or null. */
    public static Map<String, Object> user(String token) {
        Map<String, Object> session = session(token);
        return session == null ? null : Store.table("users").get((Long) session.get("userId"));
    }

    public static void close(String token) {
        Store.table("sessions").removeIf(s -> s.get("token").equals(token));
    }
}
