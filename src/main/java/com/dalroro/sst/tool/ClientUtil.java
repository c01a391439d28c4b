/*
 * Static helpers built on one shared default Apache HttpClient. getHttpGet and getHttpPost build
 * requests with a fixed set of headers, execute sends them, and getDataFromResponse reads the body
 * into a string through IOUtil. The sendPost and sendGet helpers chain these steps and close each
 * response with try-with-resources. The shared client itself is never closed here, so it serves
 * every call made through this class.
 */
package com.dalroro.sst.tool;

import com.dalroro.jse.util.IOUtil;

import java.io.IOException;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;

public final class ClientUtil {

    private ClientUtil() {
    }

    /**
     * Created once when the class loads and shared by all callers; responses returned by execute
     * must be closed by the caller.
     */
    private static CloseableHttpClient httpClient = HttpClients
            .createDefault();

    public static CloseableHttpResponse execute(HttpGet httpGet)
            throws IOException {
        return httpClient.execute(httpGet);
    }

    public static CloseableHttpResponse execute(HttpPost httpPost)
            throws IOException {
        return httpClient.execute(httpPost);
    }

    /**
     * Reads the whole entity stream, so call it before the response is closed, as the send helpers
     * do inside their try blocks.
     */
    public static String getDataFromResponse(CloseableHttpResponse response)
            throws IOException {
        return IOUtil.stringify(response.getEntity().getContent());
    }

    public static HttpGet getHttpGet(String url) {
        HttpGet httpGet = new HttpGet(url);
        httpGet.addHeader("Connection", "keep-alive");
        httpGet.addHeader("Connection_type", "application/x-www-form-urlencoded");
        httpGet.addHeader("Cache-Control", "max-age=0");
        httpGet.addHeader("User-Agent", "fast.standard.client/1.0");
        httpGet.addHeader("Accept", "application/json, */*");
        return httpGet;
    }

    public static HttpPost getHttpPost(String url) {
        HttpPost httpPost = new HttpPost(url);
        httpPost.addHeader("Connection", "keep-alive");
        httpPost.addHeader("Connection_type", "application/x-www-form-urlencoded");
        httpPost.addHeader("Cache-Control", "max-age=0");
        httpPost.addHeader("User-Agent", "fast.standard.client/1.0");
        httpPost.addHeader("Accept", "application/json, */*");
        return httpPost;
    }

    /**
     * Form-encodes nvps in the given charset, e.g. the pair (q, "a b") becomes q=a+b; an
     * unsupported charset name makes the entity constructor throw UnsupportedEncodingException,
     * which is an IOException.
     */
    public static String sendPost(String url, List<NameValuePair> nvps,
            String charset) throws IOException {
        HttpPost httpPost = getHttpPost(url);
        httpPost.setEntity(new UrlEncodedFormEntity(nvps, charset));
        try (CloseableHttpResponse closeableHttpResponse = ClientUtil.execute(httpPost)) {
            return ClientUtil.getDataFromResponse(closeableHttpResponse);
        }
    }

    /**
     * Same as the three-argument form, with the charset fixed to UTF-8.
     */
    public static String sendPost(String url, List<NameValuePair> nvps)
            throws IOException {
        HttpPost httpPost = getHttpPost(url);
        httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));
        try (CloseableHttpResponse closeableHttpResponse = ClientUtil.execute(httpPost)) {
            return ClientUtil.getDataFromResponse(closeableHttpResponse);
        }
    }

    public static String sendGet(String url) throws IOException {
        HttpGet httpGet = getHttpGet(url);
        try (CloseableHttpResponse closeableHttpResponse = ClientUtil.execute(httpGet)) {
            return ClientUtil.getDataFromResponse(closeableHttpResponse);
        }
    }
}
