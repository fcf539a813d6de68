/*
 * Groups HTTP header names as string constants, Resp for response headers and Req for request
 * headers, so an implementing class can use them unqualified.
 */
package com.tencent.miniqqmusic.basic.net;

public class HttpHeader {

    /**
     * Has no access modifier, so only classes in this package can implement or refer to it.
     */
    interface Resp {
        public static final String CONTENT_RANGE = "Content-Range";
    }

    interface Req {
        public static final String ACCEPT = "Accept";
        public static final String ACCEPT_ENCODING = "Accept-Encoding";
        public static final String ACCEPT_LANGUAGE = "Accept-Language";
        public static final String CONNECTION = "Connection";
        public static final String CONTENT_LENGTH = "Content-Length";
        public static final String CONTENT_TYPE = "Content-Type";
        public static final String HOST = "Host";
        public static final String REFERER = "Referer";
        public static final String RNAGE = "Range";
        public static final String USER_AGENT = "User-Agent";
    }
}
