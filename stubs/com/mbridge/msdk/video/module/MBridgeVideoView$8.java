/*
 * Stand-in for the MBridge ad SDK's setup of the video view's play control: its click goes to
 * MBridgeVideoView$8$1.
 */
package com.mbridge.msdk.video.module;

final class MBridgeVideoView$8 {
    final MBridgeVideoView this$0;

    MBridgeVideoView$8(MBridgeVideoView this$0) {
        this.this$0 = this$0;
        this$0.getPlayControl().setOnClickListener(new MBridgeVideoView$8$1(this));
    }
}
