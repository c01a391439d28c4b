/*
 * Header of a request. The constructor fixes the action and version taken from the payload, while
 * appid, timestamp, nonce and sign stay null until set() fills all four together. HttpTest shows
 * these fields posted as JSON under their own names, and it checks sign against Signature.sign
 * over appid, secret, timestamp and nonce; the secret itself is never a field.
 */
package com.dalroro.sst.http;

import java.io.Serializable;

public class Head implements Serializable {

    private static final long serialVersionUID = 1L;

    private String action;
    private String version;
    private String appid;
    private Long timestamp;
    private String nonce;
    private String sign;

    public Head(String action, String version) {
        this.action = action;
        this.version = version;
    }

    public void set(String appid, Long timestamp, String nonce, String sign) {
        this.appid = appid;
        this.timestamp = timestamp;
        this.nonce = nonce;
        this.sign = sign;
    }

    public String getAction() {
        return action;
    }

    public String getVersion() {
        return version;
    }

    public String getAppid() {
        return appid;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSign() {
        return sign;
    }
}
