package stubserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Endpoints of the file, share and push jobs: multipart uploads (sys/uImage, sys/uAudio,
 * sys/file), temporary storage credentials (sys/getRamSts2Oss, sys/getRamSts2Vod), object PUTs
 * signed with such credentials, share counting (media/shareCnt) and the push client id
 * (api/pushBind). Every stored file is served back by GET at the address the upload answered.
 */
public class UploadShareHandler implements HttpHandler {

    public static final String[] PATHS = {"/sys/uImage", "/sys/uAudio", "/sys/file", "/sys/getRamSts2Oss",
            "/sys/getRamSts2Vod", "/media/shareCnt", "/api/pushBind", "/files/", "/oss/", "/vod/"};

    /** Stored files by their path on this server. */
    public static final Map<String, byte[]> files = new ConcurrentHashMap<>();
    /** Share count per shared item id. */
    public static final Map<Long, Long> shareCounts = new ConcurrentHashMap<>();
    /** Push client id (and channel) per user token. */
    public static final Map<String, String> pushClients = new ConcurrentHashMap<>();
    /** Issued temporary key ids and their secrets. */
    static final Map<String, String> issuedKeys = new ConcurrentHashMap<>();

    private final Gson gson = new Gson();

    public static void reset() {
        files.clear();
        shareCounts.clear();
        pushClients.clear();
        issuedKeys.clear();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            String method = ex.getRequestMethod();
            if (path.startsWith("/sys/u") || path.equals("/sys/file")) {
                upload(ex, path, query);
            } else if (path.equals("/sys/getRamSts2Oss") || path.equals("/sys/getRamSts2Vod")) {
                Map<String, String> form = parseForm(new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
                if (isEmpty(form.get("token"))) {
                    json(ex, fail(11000, "请先登录"));
                    return;
                }
                String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
                String secret = UUID.randomUUID().toString();
                issuedKeys.put(keyId, secret);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("accessKeyId", keyId);
                data.put("accessKeySecret", secret);
                data.put("securityToken", UUID.randomUUID().toString());
                data.put("expiration", String.valueOf(System.currentTimeMillis() + 3600_000L));
                json(ex, ok(data));
            } else if (path.equals("/media/shareCnt")) {
                long id = Long.parseLong(query.get("id"));
                long count = shareCounts.merge(id, 1L, Long::sum);
                Map<String, Object> data = new LinkedHashMap<>();
                data.put("share", count);
                json(ex, ok(data));
            } else if (path.equals("/api/pushBind")) {
                if (isEmpty(query.get("token")) || isEmpty(query.get("channelId"))) {
                    json(ex, fail(10001, "参数错误"));
                    return;
                }
                pushClients.put(query.get("token"), query.get("channelId") + "@" + query.get("channelType"));
                json(ex, ok(null));
            } else if (path.equals("/vod/upload")) {
                vodUpload(ex);
            } else if (method.equals("PUT")) {
                putObject(ex, path);
            } else if (method.equals("GET") && files.containsKey(path)) {
                byte[] bytes = files.get(path);
                ex.sendResponseHeaders(200, bytes.length);
                try (OutputStream os = ex.getResponseBody()) {
                    os.write(bytes);
                }
            } else {
                ex.sendResponseHeaders(404, -1);
            }
        } finally {
            ex.close();
        }
    }

    /** Keeps the multipart "file" part under files/<path>/<name> and answers its address. */
    private void upload(HttpExchange ex, String endpoint, Map<String, String> query) throws IOException {
        if (isEmpty(query.get("token"))) {
            json(ex, fail(11000, "请先登录"));
            return;
        }
        String contentType = ex.getRequestHeaders().getFirst("Content-Type");
        byte[] body = readAll(ex.getRequestBody());
        Part part = parts(body, contentType).get("file");
        if (part == null || part.fileName == null || part.data.length == 0) {
            json(ex, fail(10002, "没有文件"));
            return;
        }
        String folder = query.get("path") == null ? "" : query.get("path");
        String name = System.currentTimeMillis() + "_" + URLDecoder.decode(part.fileName, "UTF-8").replace('/', '_');
        String stored = "/files/" + (folder.isEmpty() ? "" : folder + "/") + name;
        files.put(stored, part.data);
        Map<String, Object> reply = ok(null);
        reply.put("data", "http://" + ex.getRequestHeaders().getFirst("Host") + stored);
        json(ex, reply);
    }

    /** A short video with its cover, sent with a key id this server issued (403 otherwise). */
    private void vodUpload(HttpExchange ex) throws IOException {
        Map<String, Part> parts = parts(readAll(ex.getRequestBody()), ex.getRequestHeaders().getFirst("Content-Type"));
        Part keyId = parts.get("accessKeyId");
        if (keyId == null || !issuedKeys.containsKey(new String(keyId.data, StandardCharsets.UTF_8))) {
            ex.sendResponseHeaders(403, -1);
            return;
        }
        Part video = parts.get("video");
        Part image = parts.get("image");
        if (video == null || image == null) {
            ex.sendResponseHeaders(400, -1);
            return;
        }
        String videoId = UUID.randomUUID().toString().replace("-", "");
        files.put("/vod/" + videoId + "/" + video.fileName, video.data);
        files.put("/vod/" + videoId + "/" + image.fileName, image.data);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("videoId", videoId);
        reply.put("imageUrl", "http://" + ex.getRequestHeaders().getFirst("Host") + "/vod/" + videoId + "/" + image.fileName);
        json(ex, reply);
    }

    /** An object PUT, accepted only with a key id this server issued. */
    private void putObject(HttpExchange ex, String path) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String keyId = auth == null || !auth.startsWith("OSS ") ? null : auth.substring(4, auth.lastIndexOf(':'));
        byte[] body = readAll(ex.getRequestBody());
        if (keyId == null || !issuedKeys.containsKey(keyId)) {
            byte[] xml = ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>InvalidAccessKeyId</Code>"
                    + "<Message>The OSS Access Key Id you provided does not exist in our records.</Message>"
                    + "<RequestId>" + UUID.randomUUID() + "</RequestId><HostId>127.0.0.1</HostId></Error>").getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/xml");
            ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
            ex.sendResponseHeaders(403, xml.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(xml);
            }
            return;
        }
        files.put(path, body);
        ex.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(Arrays.hashCode(body)) + "\"");
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        ex.sendResponseHeaders(200, -1);
    }

    private static class Part {
        String name;
        String fileName;
        byte[] data;
    }

    /** The multipart parts by their form name. */
    private static Map<String, Part> parts(byte[] body, String contentType) {
        Map<String, Part> parts = new HashMap<>();
        int b = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        byte[] boundary = ("--" + contentType.substring(b + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int headerStart = pos + boundary.length + 2;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headerStart);
            int next = indexOf(body, boundary, headerStart);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, headerStart, headerEnd - headerStart, StandardCharsets.UTF_8);
            Part part = new Part();
            part.name = attribute(headers, "name");
            part.fileName = attribute(headers, "filename");
            part.data = Arrays.copyOfRange(body, headerEnd + 4, next - 2);
            parts.put(part.name, part);
            pos = next;
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        int f = headers.indexOf(" " + key + "=\"");
        return f < 0 ? null : headers.substring(f + key.length() + 3, headers.indexOf('"', f + key.length() + 3));
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Map<String, String> parseForm(String raw) throws IOException {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) {
            return map;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static Map<String, Object> ok(Object data) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", 0);
        map.put("msg", "成功");
        if (data != null) {
            map.put("data", data);
        }
        return map;
    }

    private static Map<String, Object> fail(int code, String msg) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("code", code);
        map.put("msg", msg);
        return map;
    }

    private void json(HttpExchange ex, Object body) throws IOException {
        byte[] bytes = gson.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }
}
