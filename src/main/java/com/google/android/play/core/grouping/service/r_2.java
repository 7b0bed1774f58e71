/*
 * Intent carrying the grouping bind action and limited to the com.android.vending package, handed
 * to zzo in e_2.
 */
package com.google.android.play.core.grouping.service;

import android.content.Intent;

final class r_2 {
    static final Intent a = new Intent("com.google.android.play.core.grouping.BIND_GROUPING_API_SERVICE").setPackage("com.android.vending");
}
