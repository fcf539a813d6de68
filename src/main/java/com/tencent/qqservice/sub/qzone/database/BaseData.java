package com.tencent.qqservice.sub.qzone.database;

/**
 * Common base of the row holders that the DAOs read and write.
 */
public class BaseData {
}
