package stubserver;

import java.io.OutputStream;
import java.util.List;
import java.util.Map;

/**
 * App updates: the releases the server offers ("releases" table), the version check against the
 * client's version code ("ver"), the download address (counted per release) and the apk files.
 */
public final class VersionHandler implements StubServer.Routes {

    // VersionResult.Data.status: 1 up to date, 2 update offered, 3 update required
    public static final int UP_TO_DATE = 1;
    public static final int UPDATE = 2;
    public static final int FORCED_UPDATE = 3;

    @Override
    public void register(StubServer server) {
        server.on("GET", "sys/version", this::version);
        server.on("GET", "sys/appDownCount", this::downloadAddress);
        server.raw("/apk/", exchange -> {
            Map<String, Object> release = release(exchange.getRequestURI().getPath().substring("/apk/".length()));
            byte[] apk = release == null ? new byte[0] : (byte[]) release.get("apk");
            exchange.sendResponseHeaders(release == null ? 404 : 200, apk.length == 0 ? -1 : apk.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(apk);
            }
        });
    }

    /** Offers a new release: version (compared with the app's version code), its name, notes and apk. */
    public static Map<String, Object> publish(double version, String title, String msg, boolean force, byte[] apk) {
        return Store.table("releases").insert(Store.row("version", version, "title", title, "msg", msg,
                "force", force, "apk", apk, "downloads", 0));
    }

    // The newest release above the client's version; a forced one among the newer ones makes
    // the update required.
    private Object version(Req req) {
        double ver = req.dbl("ver", 0);
        List<Map<String, Object>> newer = Store.table("releases").list(r -> (Double) r.get("version") > ver);
        if (newer.isEmpty()) {
            return Store.row("status", UP_TO_DATE, "version", ver, "title", "", "msg", "");
        }
        Map<String, Object> latest = newer.get(0);
        boolean force = false;
        for (Map<String, Object> r : newer) {
            if ((Double) r.get("version") > (Double) latest.get("version")) {
                latest = r;
            }
            force |= (Boolean) r.get("force");
        }
        return Store.row("status", force ? FORCED_UPDATE : UPDATE, "version", latest.get("version"),
                "title", latest.get("title"), "msg", latest.get("msg"));
    }

    // Counts a download of the release and answers where its apk lies.
    private Object downloadAddress(Req req) throws ApiException {
        Map<String, Object> release = release(req.need("reqVer"));
        if (release == null) {
            throw new ApiException(ApiException.NOT_FOUND, "版本不存在");
        }
        release.put("downloads", (Integer) release.get("downloads") + 1);
        return "http://127.0.0.1:" + StubServer.PORT + "/apk/" + release.get("version");
    }

    private static Map<String, Object> release(String version) {
        double v;
        try {
            v = Double.parseDouble(version);
        } catch (NumberFormatException e) {
            return null;
        }
        return Store.table("releases").find(r -> (Double) r.get("version") == v);
    }
}
