/*
 * Sends HTTP requests through HttpURLConnection, returns response bodies as strings, and turns
 * failures into a null or false result after logging them. sendBytes writes a raw byte body with a
 * fixed set of headers, among them a RemoteConfig value, the network type and the client info.
 * postForm and the fetch overloads all pass through request. Depending on its mode string, request
 * either appends the parameter string from buildQuery to the URL or writes it as the body.
 * buildQuery can add a signature from signParams, which is a hex digest of the sorted key and
 * value pairs. probeUrl checks whether a URL is reachable and follows redirects by hand.
 */
package com.xiaomi.onetrack.network;

import android.text.TextUtils;

import com.xiaomi.onetrack.crypto.DigestUtils;
import com.xiaomi.onetrack.crypto.RemoteConfig;
import com.xiaomi.onetrack.core.AppContext;
import com.xiaomi.onetrack.util.IoUtils;
import com.xiaomi.onetrack.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.crypto.AdCallback;
import app.crypto.StringDecoder;

/**
 * http发送工具类
 */

public class HttpHelper {

    /**
     * Log tag shared by every method in the class.
     */
    private static String TAG = AdCallback.timer(new byte[] {}, 169);

    /**
     * 连接超时时间，默认为10秒
     */
    public static final int CONNECT_TIMEOUT = 10 * 1000;
    /**
     * 读取超时时间，默认为15秒
     */
    public static final int READ_TIMEOUT = 15 * 1000;
    /**
     * Caps the number of 3xx hops probeUrl follows; with 3 it makes at most four requests, the
     * original one plus three redirects.
     */
    private static final int MAX_REDIRECTS = 3;

    private static final String TEXT_190 = AdCallback.timer(new byte[] {}, 190);
    private static final String TEXT_187 = AdCallback.timer(new byte[] {}, 187);

    private static final String TEXT_123 = StringDecoder.client(new byte[] {}, 123);
    private static final String TEXT_68 = AdCallback.timer(new byte[] {}, 68);
    private static final String TEXT_32 = StringDecoder.client(new byte[] {}, 32);
    private static final String TEXT_201 = StringDecoder.client(new byte[] {}, 201);

    public static final String TEXT_174 = StringDecoder.client(new byte[] {}, 174);

    public static final String TEXT_206 = AdCallback.timer(new byte[] {}, 206);
    public static final String TEXT_250 = AdCallback.timer(new byte[] {}, 250);

    public static final String TEXT_69 = StringDecoder.client(new byte[] {}, 69);
    public static final String TEXT_28 = StringDecoder.client(new byte[] {}, 28);


    /**
     * The class holds only static helpers, so instantiation is blocked.
     */
    private HttpHelper() {

    }

    /**
     * Writes body as-is to url and returns the response text. It returns null on any IOException,
     * including a malformed URL or a 4xx or 5xx reply, because getInputStream throws for error
     * statuses. body must be non-null, since its length is read for logging before the try.
     */
    public static String sendBytes(String url, byte[] body) throws IOException{
        Logger.debug(TAG, StringDecoder.client(new byte[] {}, 81) + url +
                AdCallback.timer(new byte[] {}, 223) + body.length);
        OutputStream out = null;
        InputStream is = null;
        HttpURLConnection connection = null;
        try {
            URL url1 = new URL(url);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            connection.setDoOutput(true);
            connection.setRequestMethod(StringDecoder.client(new byte[] {}, 194));
            connection.setRequestProperty(AdCallback.timer(new byte[] {}, 137), StringDecoder.client(new byte[] {}, 141));
            // Reads the second config value; the array must hold at least two entries, or the call
            // throws outside the IOException handler.
            String device = RemoteConfig.getInstance().getConfigValues()[1];
            connection.setRequestProperty(AdCallback.timer(new byte[] {}, 10), device);
            // Stamps the request with the current wall-clock time in milliseconds.
            connection.setRequestProperty(AdCallback.timer(new byte[] {}, 33), Long.toString(System.currentTimeMillis()));
            connection.setRequestProperty(AdCallback.timer(new byte[] {}, 149), NetworkUtils.getNetworkType(AppContext.getContext()).toString());
            connection.setRequestProperty(AdCallback.timer(new byte[] {}, 179), AppContext.getClientInfo());
            connection.setRequestProperty(StringDecoder.client(new byte[] {}, 185), StringDecoder.client(new byte[] {}, 147));
            Logger.debug(TAG, AdCallback.timer(new byte[] {}, 126) + device);
            // The body must be fully written before getResponseCode, which sends the request and
            // waits for the reply.
            out = connection.getOutputStream();
            out.write(body, 0, body.length);
            out.flush();
            // status is used only in the success log line.
            int status = connection.getResponseCode();
            is = connection.getInputStream();
            byte[] result = IoUtils.readBytes(is);
            Logger.debug(TAG, String.format(StringDecoder.client(new byte[] {}, 121), url, status));
            return new String(result, AdCallback.timer(new byte[] {}, 169));
        } catch (IOException e) {
            Logger.error(TAG, String.format(AdCallback.timer(new byte[] {}, 70), url, e.getMessage()));
        } finally {
            // Streams are closed before the connection is released, on every exit path from the
            // try.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(out);
            IoUtils.disconnect(connection);
        }
        return null;
    }

    /**
     * Signs the parameters by default.
     */
    public static String postForm(String url, Map<String, String> params) throws IOException {
        return postForm(url, params, true);
    }

    /**
     * Delegates to request with a fixed mode string, so the mode decides how params travel.
     */
    public static String postForm(String url, Map<String, String> params, boolean needSign) throws IOException {
        return request(StringDecoder.client(new byte[] {}, 178), url, params, needSign);
    }

    /**
     * Returns true unless the server answers 5xx or the request fails. Trace: 302, then 302, then
     * 503 ends in false; four 3xx replies in a row exhaust the loop and return true.
     */
    public static boolean probeUrl(String urlString) {
        boolean result = false;
        HttpURLConnection connection = null;
        try {
            // An empty URL counts as reachable without any network call.
            if (TextUtils.isEmpty(urlString)) {
                Logger.debug(TAG, AdCallback.timer(new byte[] {}, 240));
                return true;
            }
            int numRedirects = 0;
            int responseCode = 0;
            String location = urlString;
            // 手动跟随重定向，最多 MAX_REDIRECTS 次
            while (numRedirects < MAX_REDIRECTS) {
                // responseCode starts at 0, so the first pass skips this block and requests the
                // original URL; later passes get here only after a 3xx.
                if (responseCode / 100 == 3) {
                    numRedirects++;
                    // If the redirect header is missing, location becomes null, new URL throws,
                    // and the catch leaves the result false.
                    location = connection.getHeaderField(AdCallback.timer(new byte[] {}, 116));
                    // The previous hop is disconnected before connection is replaced, so only the
                    // current one is left for the finally block.
                    connection.disconnect();
                    Logger.debug(TAG, AdCallback.timer(new byte[] {}, 11) + location);
                }

                URL url = new URL(location);
                connection = (HttpURLConnection) url.openConnection();
                // Automatic redirects are turned off so that each hop is counted against
                // MAX_REDIRECTS and logged.
                connection.setInstanceFollowRedirects(false);
                connection.setRequestMethod(AdCallback.timer(new byte[] {}, 54));

                connection.setConnectTimeout(CONNECT_TIMEOUT);
                connection.setReadTimeout(READ_TIMEOUT);
                responseCode = connection.getResponseCode();

                Logger.debug(TAG, StringDecoder.client(new byte[] {}, 108) + location + AdCallback.timer(new byte[] {}, 101) + responseCode);
                // 只有 5xx 视为失败，3xx 继续跟随重定向
                if (responseCode / 100 != 5 && responseCode / 100 != 3) {
                    return true;
                }

                // The only codes left here that are not 3xx are 5xx codes.
                if (responseCode / 100 != 3) {
                    return false;
                }
            }

            // Reached only when the last allowed hop still answered 3xx; too many redirects is
            // still reported as reachable.
            Logger.debug(TAG, AdCallback.timer(new byte[] {}, 234));
            return true;
        } catch (Exception e) {
            // A ProtocolException whose message contains one specific text counts as reachable;
            // every other exception leaves result false.
            if (e instanceof ProtocolException) {
                if (!TextUtils.isEmpty(e.getMessage()) && e.getMessage().contains(AdCallback.timer(new byte[] {}, 168))) {
                    Logger.debug(TAG, StringDecoder.client(new byte[] {}, 55));
                    result = true;
                }
            } else {
                Logger.error(TAG, StringDecoder.client(new byte[] {}, 94) + e.getMessage());
            }
        } finally {
            // Errors while disconnecting are ignored, so they cannot replace the result being
            // returned.
            try {
                IoUtils.disconnect(connection);
            } catch (Exception e) {
            }
        }

        return result;
    }

    /**
     * Sends no parameters and no signature.
     */
    public static String fetch(String url) throws IOException {
        return fetch(url, null, false);
    }

    /**
     * Signs the parameters by default.
     */
    public static String fetch(String url, Map<String, String> params) throws IOException {
        return fetch(url, params, true);
    }

    public static String fetch(String url, Map<String, String> params, boolean needSign) throws IOException {
        return request(AdCallback.timer(new byte[] {}, 101), url, params, needSign);
    }

    /**
     * Returns the response body, or null on any exception. When params is null there is no query
     * and no body, even if needSign is true.
     */
    private static String request(String mode, String url, Map<String, String> params, boolean needSign) {
        HttpURLConnection connection = null;
        OutputStream os = null;
        InputStream is = null;
        String result = null;
        try {
            String signParam = params == null ? null : buildQuery(params, needSign);
            String requestUrl = url;
            // In one mode, the encoded parameters are appended to the URL after a separator
            // constant.
            if (AdCallback.timer(new byte[] {}, 12).equals(mode) && signParam != null) {
                requestUrl += AdCallback.timer(new byte[] {}, 109) + signParam;
            }
            URL url1 = new URL(requestUrl);
            connection = (HttpURLConnection) url1.openConnection();
            connection.setConnectTimeout(CONNECT_TIMEOUT);
            connection.setReadTimeout(READ_TIMEOUT);
            // A second mode only sets the method. A third writes the parameters as the body, but
            // only when there are any; otherwise HttpURLConnection keeps its default method.
            if (StringDecoder.client(new byte[] {}, 117).equals(mode)) {
                connection.setRequestMethod(StringDecoder.client(new byte[] {}, 70));
            } else if (AdCallback.timer(new byte[] {}, 93).equals(mode) && signParam != null) {
                connection.setRequestMethod(AdCallback.timer(new byte[] {}, 171));
                connection.setRequestProperty(AdCallback.timer(new byte[] {}, 4), AdCallback.timer(new byte[] {}, 199));
                connection.setDoOutput(true);
                byte[] body = signParam.getBytes(AdCallback.timer(new byte[] {}, 139));
                os = connection.getOutputStream();
                os.write(body, 0, body.length);
                os.flush();
            }

            // As in sendBytes, an error status makes getInputStream throw, which ends in the
            // catch.
            int status = connection.getResponseCode();
            is = connection.getInputStream();

            byte[] bytes = IoUtils.readBytes(is);
            Logger.debug(TAG, String.format(StringDecoder.client(new byte[] {}, 226), url, status));
            result = new String(bytes, StringDecoder.client(new byte[] {}, 30));
        } catch (Exception e) {
            // Catches runtime exceptions too, so a failed request always gives null rather than
            // propagating.
            Logger.error(TAG, AdCallback.timer(new byte[] {}, 169), e);
        } finally {
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            IoUtils.disconnect(connection);
        }
        return result;
    }

    /**
     * Encodes the pairs in the map's own iteration order and skips empty keys. For {a=1, ""=x},
     * only a and 1 are encoded, joined by one separator constant, with no leading separator.
     */
    private static String buildQuery(Map<String, String> params, boolean needSign) {
        StringBuilder requestStr = new StringBuilder();
        Iterator<Map.Entry<String, String>> iterator = params.entrySet().iterator();
        try {
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                // The separator is written only between pairs, never before the first one.
                if (requestStr.length() > 0) {
                    requestStr.append(StringDecoder.client(new byte[] {}, 99));
                }
                requestStr.append(URLEncoder.encode(entry.getKey(),
                        AdCallback.timer(new byte[] {}, 201)));
                requestStr.append(StringDecoder.client(new byte[] {}, 61));
                requestStr.append(URLEncoder.encode(
                        entry.getValue() == null ? StringDecoder.client(new byte[] {}, 198) : entry.getValue(), AdCallback.timer(new byte[] {}, 234)));
            }
            // The signature covers the whole map, not the string built so far, so it does not
            // depend on map order.
            if (needSign) {
                String sign = signParams(params);
                if (requestStr.length() > 0) {
                    requestStr.append(AdCallback.timer(new byte[] {}, 185));
                }
                requestStr.append(URLEncoder.encode(AdCallback.timer(new byte[] {}, 37), StringDecoder.client(new byte[] {}, 251)));
                requestStr.append(StringDecoder.client(new byte[] {}, 201));
                requestStr.append(URLEncoder.encode(sign, AdCallback.timer(new byte[] {}, 159)));
            }
        } catch (UnsupportedEncodingException e) {
            Logger.error(TAG, StringDecoder.client(new byte[] {}, 36));
        }
        return requestStr.toString();
    }

    /**
     * Sorts the keys in natural String order, so the digest does not depend on map order. For
     * example, {b=2, a=1} becomes a1b2; a suffix constant is then appended and the whole string is
     * hashed to hex. Empty keys are skipped, a null value is appended as the text null, and a null
     * map hashes the suffix alone.
     */
    public static String signParams(Map<String, String> params) {
        StringBuilder signStr = new StringBuilder();
        if (params != null) {
            List<String> keyList = new ArrayList<String>(params.keySet());
            Collections.sort(keyList);
            for (String key : keyList) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                signStr.append(key);
                signStr.append(params.get(key));
            }
        }
        signStr.append(StringDecoder.client(new byte[] {}, 14));
        return DigestUtils.digestHex(signStr.toString());
    }
}
