/*
 * Sends one HTTP request per execute call over HttpURLConnection. GET or POST is chosen by whether
 * a body is present, and the whole reply is read into an HttpResponse. Error statuses are read
 * from the error stream, and any exception becomes status -1 with an empty body.
 */
package app.net.stats.common.http;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * HTTP 客户端：正文为空时 GET，否则 POST 该正文。
 */
public class HttpClient {
    /**
     * Applied separately to connecting and to reading, so each phase can wait up to 15 seconds.
     */
    private static final int TIMEOUT_MS = 15000;

    /**
     * @return 应答；连接失败时状态码为 -1、正文为空
     */
    public HttpResponse execute(String url, String body) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A null or empty body keeps the default GET and writes nothing; both null and "" give
            // a GET.
            if (body != null && !body.isEmpty()) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.getBytes(StandardCharsets.UTF_8));
                }
            }
            int status = connection.getResponseCode();
            // Statuses of 400 and above read the error stream so the server's error text is still
            // returned; getInputStream throws for those statuses.
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            return new HttpResponse(status, read(in));
        } catch (Exception e) {
            // Bad URLs, timeouts and I/O failures all land here. Real statuses are positive, so
            // callers detect failure only by -1.
            return new HttpResponse(-1, "");
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private static String read(InputStream in) throws java.io.IOException {
        // getErrorStream can return null when there is no error body, which yields "".
        if (in == null) {
            return "";
        }
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = input.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        }
    }
}
