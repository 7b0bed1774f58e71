/*
 * Checks that a click on an MBridgeVideoView's play control sends exactly one event,
 * "video_play_click", to the view's listener; List.of compares both the content and the count.
 */
package com.mbridge.msdk.video.module;

import static org.junit.Assert.*;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MBridgeVideoViewClickTest {
    @Test
    public void playControlClickSendsVideoPlayClick() {
        MBridgeVideoView view = new MBridgeVideoView(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        view.setEventListener(events::add);
        view.getPlayControl().performClick();
        assertEquals(List.of("video_play_click"), events);
    }
}
