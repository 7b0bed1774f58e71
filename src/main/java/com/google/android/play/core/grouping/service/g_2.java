/*
 * Empty type, used only as h_2's ignored constructor argument and passed as null.
 */
package com.google.android.play.core.grouping.service;

public final class g_2 {
}
