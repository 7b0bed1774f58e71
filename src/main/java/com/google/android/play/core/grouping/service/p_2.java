package com.google.android.play.core.grouping.service;

/**
 * Empty type, used only as q_2's ignored constructor argument and passed as null.
 */
public final class p_2 {
}
