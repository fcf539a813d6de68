/*
 * Declares an empty class with no fields or behavior.
 */
package com.tencent.hd.qzone.datamodel;

public class QZoneQauthData {
}
