/*
 * Declares a BaseData subtype that adds no fields or methods.
 */
package com.tencent.qqservice.sub.qzone.database;

public class QauthData extends BaseData{

}
