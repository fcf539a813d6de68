package com.tencent.qqservice.sub.qzone;

/**
 * The receiving side of QZService's packets. Replies go back through QZServiceActionListener to
 * the request's own listener, so it holds nothing.
 */
public class QZFactoryReceiver {
}
