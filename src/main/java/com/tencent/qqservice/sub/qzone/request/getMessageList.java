/*
 * Declares a class with no members and no behavior.
 */
package com.tencent.qqservice.sub.qzone.request;

public class getMessageList {
}
