package com.tencent.hd.qzone;

/**
 * This class declares no members.
 */
public final class Manifest {
}
