/*
 * Stand-in for the MBridge ad SDK's video view: it has a play control, and the events handed to it
 * go on to whoever listens to the ad view.
 */
package com.mbridge.msdk.video.module;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.function.Consumer;

public class MBridgeVideoView extends FrameLayout {
    private final View playControl;
    private Consumer<String> eventListener;

    public MBridgeVideoView(Context context) {
        super(context);
        playControl = new View(context);
        addView(playControl);
        new MBridgeVideoView$8(this);
    }

    public View getPlayControl() {
        return playControl;
    }

    public void setEventListener(Consumer<String> listener) {
        eventListener = listener;
    }

    static void access$35100(MBridgeVideoView view, String event) {
        if (view.eventListener != null)
            view.eventListener.accept(event);
    }
}
