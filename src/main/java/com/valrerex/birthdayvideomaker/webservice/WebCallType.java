package com.valrerex.birthdayvideomaker.webservice;

/**
 * Names the request a WebResponseListener receives an answer to.
 */
public enum WebCallType {
    /**
     * The only type. It is passed back unchanged with the response body.
     */
    GET_APP
}
