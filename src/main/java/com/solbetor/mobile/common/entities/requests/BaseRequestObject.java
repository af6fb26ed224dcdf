/*
 * Empty abstract base that RequestObject and other top-level requests extend.
 */
package com.solbetor.mobile.common.entities.requests;

/**
 * Base Request Object
 */
public abstract class BaseRequestObject {
    public BaseRequestObject() {
    }
}
