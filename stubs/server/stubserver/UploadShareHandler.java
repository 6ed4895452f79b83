package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.UUID;

/**
 * Endpoints of the file, share and push: multipart uploads (sys/uImage, sys/uAudio,
 * sys/file), temporary storage credentials (sys/getRamSts2Oss, sys/getRamSts2Vod), storage-bucket
 * PUTs and short-video uploads signed with such credentials, share counting (media/shareCnt) and
 * the push client id (api/pushBind). A stored file is served back by GET at the address its
 * upload answered ("files" table: path, data).
 */
public class UploadShareHandler implements StubServer.Routes {

    /** The storage bucket the app uploads to (OSSUploadHelp.BUCKET_NAME), path-style on this host. */
    static final String BUCKET = "/vdw/";

    @Override
    public void register(StubServer server) {
        server.on("POST", "sys/uImage", req -> upload(req, "image"));
        server.on("POST", "sys/uAudio", req -> upload(req, "audio"));
        server.on("POST", "sys/file", req -> upload(req, "file"));
        server.on("POST", "sys/getRamSts2Oss", req -> credentials(req, "oss"));
        server.on("POST", "sys/getRamSts2Vod", req -> credentials(req, "vod"));
        server.on("GET", "media/shareCnt", this::shareCount);
        server.on("GET", "api/pushBind", this::pushBind);
        server.raw("/files/", this::serveFile);
        server.raw(BUCKET, this::bucket);
        server.raw("/vod/", this::vod);
    }

    /** Keeps the "file" part under files/<path>/<name> and answers its address. */
    private Object upload(Req req, String kind) throws ApiException {
        req.user();
        Req.Part part = req.file("file");
        if (part == null || part.data.length == 0) {
            throw new ApiException(ApiException.MISSING_PARAM, "没有文件");
        }
        String folder = req.str("path") == null ? kind : req.str("path");
        String path = "/files/" + folder + "/" + UUID.randomUUID().toString().substring(0, 8) + "_" + part.filename;
        Store.table("files").insert(Store.row("path", path, "data", part.data, "kind", kind));
        return "http://127.0.0.1:" + StubServer.PORT + path;
    }

    /** Temporary credentials; only key ids handed out here may store files. */
    private Object credentials(Req req, String kind) throws ApiException {
        req.user();
        Map<String, Object> key = Store.table("stsKeys").insert(Store.row(
                "accessKeyId", "STS." + UUID.randomUUID().toString().replace("-", ""),
                "accessKeySecret", UUID.randomUUID().toString().replace("-", ""),
                "securityToken", UUID.randomUUID().toString().replace("-", ""),
                "expiration", String.valueOf(System.currentTimeMillis() + 3600_000L),
                "kind", kind));
        return Store.row("accessKeyId", key.get("accessKeyId"), "accessKeySecret", key.get("accessKeySecret"),
                "securityToken", key.get("securityToken"), "expiration", key.get("expiration"));
    }

    /** Counts one share of an item on a platform; answers the item's share count. */
    private Object shareCount(Req req) throws ApiException {
        long userId = req.userId();
        long id = req.lng("id", 0);
        Store.table("shares").insert(Store.row("itemId", id, "platform", req.num("platform", 0), "userId", userId));
        return Store.row("share", (long) Store.table("shares").list(s -> ((Long) s.get("itemId")) == id).size());
    }

    /** The device's push client id for the user; a new bind replaces the user's old one. */
    private Object pushBind(Req req) throws ApiException {
        long userId = req.userId();
        String clientId = req.need("channelId");
        Store.table("pushBinds").removeIf(b -> ((Long) b.get("userId")) == userId);
        Store.table("pushBinds").insert(Store.row("userId", userId, "clientId", clientId,
                "channelType", req.num("channelType", 0), "osChannel", req.num("osChannel", 0)));
        return null;
    }

    private void serveFile(HttpExchange ex) throws IOException {
        Map<String, Object> file = find(ex.getRequestURI().getPath());
        if (file == null) {
            send(ex, 404, null, new byte[0]);
        } else {
            send(ex, 200, null, (byte[]) file.get("data"));
        }
    }

    /** Bucket objects: PUT with an issued key id ("OSS <keyId>:<signature>"), GET back. */
    private void bucket(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        if (!"PUT".equals(ex.getRequestMethod())) {
            serveFile(ex);
            return;
        }
        byte[] body = readAll(ex.getRequestBody());
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String keyId = auth == null || !auth.startsWith("OSS ") || auth.indexOf(':') < 0 ? null : auth.substring(4, auth.lastIndexOf(':'));
        if (!issued(keyId, "oss")) {
            send(ex, 403, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>The Access Key Id you provided does not exist.</Message><RequestId>" + UUID.randomUUID()
                    + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8));
            return;
        }
        Store.table("files").insert(Store.row("path", path, "data", body, "kind", "oss"));
        ex.getResponseHeaders().set("ETag", "\"" + UUID.nameUUIDFromBytes(body).toString().replace("-", "").toUpperCase() + "\"");
        send(ex, 200, null, new byte[0]);
    }

    /** vod/upload: a short video and its cover with an issued key id (403: expired); GET serves them. */
    private void vod(HttpExchange ex) throws IOException {
        if (!ex.getRequestURI().getPath().equals("/vod/upload")) {
            serveFile(ex);
            return;
        }
        Req req = Req.read(ex);
        Req.Part video = req.file("video");
        Req.Part image = req.file("image");
        if (!issued(req.str("accessKeyId"), "vod")) {
            send(ex, 403, null, new byte[0]);
        } else if (video == null || image == null) {
            send(ex, 400, null, new byte[0]);
        } else {
            String videoId = UUID.randomUUID().toString().replace("-", "");
            String imagePath = "/vod/" + videoId + "/" + image.filename;
            Store.table("files").insert(Store.row("path", "/vod/" + videoId + "/" + video.filename, "data", video.data, "kind", "video"));
            Store.table("files").insert(Store.row("path", imagePath, "data", image.data, "kind", "cover"));
            send(ex, 200, "application/json", ("{\"videoId\":\"" + videoId + "\",\"imageUrl\":\"http://127.0.0.1:"
                    + StubServer.PORT + imagePath + "\"}").getBytes(StandardCharsets.UTF_8));
        }
    }

    /** The stored file at this path on the server, or null. */
    public static Map<String, Object> find(String path) {
        return Store.table("files").find(f -> path.equals(f.get("path")));
    }

    private static boolean issued(String keyId, String kind) {
        return keyId != null && Store.table("stsKeys").find(k -> keyId.equals(k.get("accessKeyId")) && kind.equals(k.get("kind"))) != null;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
