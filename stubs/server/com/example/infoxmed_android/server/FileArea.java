/*
 * 后台替身（backend replacement）：文件上传。文件存储的替身——上传的文件存在内存里，答复它的地址；
 * 用这个地址能取回文件。
 */
package com.example.infoxmed_android.server;

import static com.example.infoxmed_android.server.Backend.fail;
import static com.example.infoxmed_android.server.Backend.ok;

import com.google.gson.JsonObject;

import java.io.OutputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class FileArea implements Backend.Area {
    /** key → 文件内容；key 里带着文件名 */
    public final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Override
    public void register(Backend backend) {
        // {fileName, data: base64} → {url}
        backend.route("infoxmed20/uploadFile", req -> {
            String fileName = req.str("fileName");
            if (fileName.isEmpty() || req.str("data").isEmpty()) {
                return fail(1, "文件为空");
            }
            String key = UUID.randomUUID().toString().replace("-", "") + "/" + fileName;
            files.put(key, Base64.getDecoder().decode(req.str("data")));
            JsonObject data = new JsonObject();
            data.addProperty("url", backend.baseUrl + "infoxmed20/getFile?key=" + URLEncoder.encode(key, StandardCharsets.UTF_8));
            return ok(data);
        });
        backend.route("infoxmed20/getFile", req -> {
            byte[] bytes = files.get(req.str("key"));
            if (bytes == null) {
                return fail(404, "文件不存在");
            }
            req.exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = req.exchange.getResponseBody()) {
                out.write(bytes);
            }
            return null;
        });
    }
}
