/*
 * Stateless singleton, used only as an argument to the zzo constructor in e_2.
 */
package com.google.android.play.core.grouping.service;

public final class n_2 {
    public static final n_2 a = new n_2();

    private n_2() {
    }
}
