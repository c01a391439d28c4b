/*
 * Pairs a payload with a Head whose action and version the constructor reads from the payload's
 * act() and ver(), so a null payload throws NullPointerException.
 */
package com.dalroro.sst.http;

import java.io.Serializable;

public class Request implements Serializable {

    private static final long serialVersionUID = 1L;

    private Head head;
    private Payload body;

    public Request(Payload body) {
        this.head = new Head(body.act(), body.ver());
        this.body = body;
    }

    public Head getHead() {
        return head;
    }

    public Payload getBody() {
        return body;
    }
}
