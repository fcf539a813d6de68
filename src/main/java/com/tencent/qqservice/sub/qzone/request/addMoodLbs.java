/*
 * Declares an empty class with no fields, methods or constructors of its own.
 */
package com.tencent.qqservice.sub.qzone.request;

public class addMoodLbs {
}
