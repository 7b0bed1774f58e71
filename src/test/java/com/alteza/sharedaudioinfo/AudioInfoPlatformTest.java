/*
 * Checks under Robolectric that AudioInfoPlatform reports the output devices AudioManager lists,
 * with their names and types in that same order, and the music volume as a fraction of the
 * stream's maximum.
 */
package com.alteza.sharedaudioinfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.AudioDeviceInfoBuilder;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AudioInfoPlatformTest {
    @Test
    public void reportsOutputDevicesAndMusicVolumeAsAFraction() {
        // AudioInfoPlatform is built without a context, so the test reads its expected values from
        // the activity's AudioManager.
        UnityPlayerActivity activity = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        AudioManager audioManager = activity.getSystemService(AudioManager.class);
        // A speaker and then a Bluetooth A2DP device, so the type array has a known order to
        // compare against.
        shadowOf(audioManager).setOutputDevices(Arrays.asList(
                AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).build(),
                AudioDeviceInfoBuilder.newBuilder().setType(AudioInfoPlatform.TYPE_BLUETOOTH_A2DP).build()));
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

        AudioInfoPlatform platform = new AudioInfoPlatform();
        AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);
        // Each name is checked against the product name of the device at the same index, not
        // against fixed text.
        String[] names = platform.getOutputDeviceNames();
        assertEquals(devices.length, names.length);
        for (int i = 0; i < devices.length; i++)
            assertEquals(devices[i].getProductName().toString(), names[i]);
        assertArrayEquals(new int[]{AudioDeviceInfo.TYPE_BUILTIN_SPEAKER, AudioInfoPlatform.TYPE_BLUETOOTH_A2DP},
                platform.getOutputDeviceTypes());
        // The expected value is 5 divided by the stream maximum, compared within 1e-6; with a
        // maximum of 15 it would be 5/15 ≈ 0.3333.
        assertEquals(5f / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), platform.getVolume(), 1e-6);
    }
}
