/*
 * Sends a JSON body as an HTTP POST and reads the whole response back as UTF-8 text. When an
 * IOException occurs, it retries the full request on a fresh connection. The single static method
 * keeps no state between calls, and the logger records each failed attempt with its attempt number
 * and the target URL.
 */
package kd.fi.er.business.servicehelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;

/**
 * 带重试的 HTTP 调用
 */
public class HttpRetryServiceHelper {

    private static final Log logger = LogFactory.getLog(HttpRetryServiceHelper.class);

    /**
     * Attempt limit: with 3, the loop runs for i = 1, 2 and 3, and a third failure falls through
     * to the null return.
     */
    private static final int TRIES = 3;

    /**
     * 以 UTF-8 POST JSON 报文并返回响应文本; I/O 出错时重试, 共三次, 仍失败返回 null
     */
    public static String PostData(String url, String json) {
        for (int i = 1; i <= TRIES; i++) {
            try {
                // A malformed URL raises MalformedURLException, which is an IOException, so it is
                // also tried three times and then ends in null.
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(json.getBytes(StandardCharsets.UTF_8));
                }
                // getInputStream throws an IOException when the server answers with an error
                // status, so an error response is retried like a network failure.
                try (InputStream in = conn.getInputStream()) {
                    ByteArrayOutputStream body = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    // Copies the body in 8192-byte chunks until read returns -1, so a body of any
                    // length is collected before decoding. An empty body yields an empty string,
                    // not null.
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        body.write(buffer, 0, n);
                    }
                    return new String(body.toByteArray(), StandardCharsets.UTF_8);
                }
            } catch (IOException e) {
                logger.error("商旅集成,第" + i + "次请求失败:" + url, e);
            }
        }
        return null;
    }
}
