/*
 * Stand-in for the location SDK's point-of-interest answer (an outside library no registry
 * serves); the app reads none of it.
 */
package com.tencent.lbs.plugin.model;

public class PoiData {
}
