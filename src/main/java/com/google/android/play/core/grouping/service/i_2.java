/*
 * Empty type, used only as j_2's ignored constructor argument and passed as null.
 */
package com.google.android.play.core.grouping.service;

public final class i_2 {
}
