/*
 * Tests the grouping-token fetch in two ways. It runs end to end through GroupingUtils with the
 * store package installed and a GroupingService bound, and it calls e_2's a method directly to
 * read the GroupingApiException code of each failure. The package install and the service binding
 * are set on the shadow application, so each test chooses how far the fetch gets. Results are read
 * only after the main looper has been idled.
 */
package com.alteza.grouping;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;

import com.android.vending.GroupingService;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.grouping.service.GroupingApiException;
import com.google.android.play.core.grouping.service.e_2;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import remote.RemoteCallbacks;
import remote.RemoteGroupingService;

@RunWith(RobolectricTestRunner.class)
public class GroupingTest {
    private static final Intent BIND = new Intent("com.google.android.play.core.grouping.BIND_GROUPING_API_SERVICE")
            .setPackage("com.android.vending");
    private Application application;

    @Before
    public void setUp() {
        application = RuntimeEnvironment.getApplication();
    }

    /**
     * A null binder leaves the bind unanswered, which gives the "service not reached" case, code
     * 2.
     */
    private void installPlayStore(IBinder groupingService) {
        PackageInfo playStore = new PackageInfo();
        playStore.packageName = "com.android.vending";
        shadowOf(application.getPackageManager()).installPackage(playStore);
        if (groupingService != null)
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(BIND,
                    new ComponentName("com.android.vending", "GroupingService"), groupingService);
    }

    private int errorCode(Task<Bundle> task) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(task.isComplete());
        // The cast works only when the task failed with a GroupingApiException; any other
        // exception ends the test with a ClassCastException.
        return ((GroupingApiException) task.getException()).getErrorCode();
    }

    @Test
    public void tokenIsFetchedFromThePlayStoresGroupingService() {
        installPlayStore(new GroupingService());
        Robolectric.buildActivity(UnityPlayerActivity.class).setup();
        GroupingUtils.startFetchingToken("app-1");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(GroupingUtils.doneFetchingToken());
        assertEquals("", GroupingUtils.getError());
        // An empty error string marks success, and only the token's length of 36 characters is
        // checked, not its content.
        assertEquals(36, GroupingUtils.getToken().length());
    }

    @Test
    public void failuresCarryTheirErrorCode() {
        // With no store package installed the code is 1; once the package is installed but nothing
        // answers the bind, the code is 2.
        assertEquals(1, errorCode(new e_2(application).a("app-1", new Binder())));
        installPlayStore(null);
        assertEquals(2, errorCode(new e_2(application).a("app-1", new Binder())));
    }

    @Test
    public void anErrorInTheAnswerGivesThatCode() {
        // This service answers through the same remote interface with an "error" int of 7, showing
        // that the service's own code is passed through unchanged.
        class Refusing extends Binder implements RemoteGroupingService {
            /**
             * attachInterface registers this object under DESCRIPTOR, so a client asking the
             * binder for that interface gets this object directly.
             */
            Refusing() { attachInterface(this, DESCRIPTOR); }
            public IBinder asBinder() { return this; }
            public void requestGroupingApiToken(Bundle request, RemoteCallbacks.RemoteCallback callback) {
                Bundle answer = new Bundle();
                answer.putInt("error", 7);
                callback.onResult(answer);
            }
        }
        installPlayStore(new Refusing());
        assertEquals(7, errorCode(new e_2(application).a("app-1", new Binder())));
    }
}
