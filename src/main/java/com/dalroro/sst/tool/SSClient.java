/*
 * Signs a Request, posts it to a server and returns the reply. Each send call stamps the request
 * head with the appid, a timestamp in seconds, a random nonce and a signature from Signature.sign.
 * It then serializes the request to JSON with fastjson, posts that as the single form field
 * request, and reads the body as a string. The typed overload parses that string into a Response
 * subclass. The fields are plain mutable state behind setters and are read again on each call.
 */
package com.dalroro.sst.tool;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalroro.jse.util.Crypto;
import com.dalroro.jse.util.IOUtil;
import com.dalroro.jse.util.MapEx;
import com.dalroro.sst.http.Request;
import com.dalroro.sst.http.Response;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.message.BasicNameValuePair;

public final class SSClient {
    private String server;
    private String appid;
    private String secret;
    private Log log = LogFactory.getLog(getClass());

    public SSClient(String server, String appid, String secret) {
        this.server = server;
        this.appid = appid;
        this.secret = secret;
    }

    public <T extends Response> T send(final Request request,
            Class<T> response) {
        // Parses the raw reply with fastjson into the given class; any send failure surfaces as
        // the RuntimeException thrown by send.
        return JSONObject.parseObject(send(request), response);
    }

    public String send(final Request request) {
        try {
            String postData;
            // Whole seconds since the epoch, e.g. 12345 ms becomes 12.
            Long timestamp = new Date().getTime() / 1000;
            String nonce = Crypto.SHA1(UUID.randomUUID().toString());
            // the signature covers appid, secret, timestamp and nonce; the secret itself is not sent
            Map<String, String> map = new MapEx().rtPut("appid", appid)
                    .rtPut("secret", secret)
                    .rtPut("timestamp", String.valueOf(timestamp))
                    .rtPut("nonce", nonce);
            // Must run before the toJSONString call below so that the serialized request carries
            // the values stamped for this call.
            request.getHead().set(appid, timestamp, nonce, Signature.sign(map));
            postData = JSON.toJSONString(request);
            log.debug(postData);

            // A new client is built and closed on every call instead of reusing the shared client
            // in ClientUtil.
            try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
                // Plain concatenation with no separator added, so server x/ and action y give x/y.
                String url = server + request.getHead().getAction();
                HttpPost httpPost = new HttpPost(url);
                List<NameValuePair> nvps = new ArrayList<NameValuePair>();
                nvps.add(new BasicNameValuePair("request", postData));
                httpPost.setEntity(new UrlEncodedFormEntity(nvps, "UTF-8"));

                try (CloseableHttpResponse resp = httpClient.execute(httpPost)) {
                    final String respData = IOUtil.stringify(resp.getEntity()
                            .getContent());
                    log.debug(respData);
                    return respData;
                }
            }
        } catch (Exception e) {
            // Any failure, whether from hashing, serialization or I/O, is rethrown wrapped in an
            // unchecked RuntimeException.
            throw new RuntimeException(e);
        }
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getSecret() {
        return secret;
    }

    public void setSecret(String secret) {
        this.secret = secret;
    }

}
