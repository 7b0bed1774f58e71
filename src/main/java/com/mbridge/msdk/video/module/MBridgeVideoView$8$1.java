/*
 * Handles a view click by passing the "video_play_click" event name to the owning MBridgeVideoView
 * through its static access method.
 */
package com.mbridge.msdk.video.module;

import android.view.View;

import com.mbridge.msdk.widget.ViewClickListener;

final class MBridgeVideoView$8$1 extends ViewClickListener {
    /**
     * Enclosing listener instance, whose this$0 supplies the video view that receives the click
     * event.
     */
    final MBridgeVideoView$8 this$1;

    MBridgeVideoView$8$1(MBridgeVideoView$8 this$1) {
        this.this$1 = this$1;
    }

    // Forwards the play click to the outer video view as a "video_play_click" event.
    @Override
    protected final void onViewClick(View view) {
        MBridgeVideoView.access$35100(this$1.this$0, "video_play_click");
    }
}
