/*
 * Abstract serializable base whose subclasses supply an act string and a ver string.
 */
package com.dalroro.sst.http;

import java.io.Serializable;

public abstract class Payload implements Serializable {

    private static final long serialVersionUID = 8437059768269935901L;

    public abstract String act();

    public abstract String ver();
}
