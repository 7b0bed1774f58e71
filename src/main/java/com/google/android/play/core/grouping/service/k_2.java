/*
 * Builder contract implemented by h_2, where zzb produces the configured j_2.
 */
package com.google.android.play.core.grouping.service;

public interface k_2 {
    j_2 zzb();
}
