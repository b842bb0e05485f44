// Stand-in for OkGo 3.x (not served on Maven Central): an HTTP 404/5xx answer.
package com.lzy.okgo.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public static HttpException NET_ERROR() {
        return new HttpException("network error! http response code is 404 or 5xx!");
    }
}
