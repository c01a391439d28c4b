/*
 * Empty serializable base that typed replies extend with public fields, such as Reply.code.
 */
package com.dalroro.sst.http;

import java.io.Serializable;

public class Response implements Serializable {

    private static final long serialVersionUID = 1L;
}
