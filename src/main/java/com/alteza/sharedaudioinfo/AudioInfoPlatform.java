package com.alteza.sharedaudioinfo;

import android.content.Context;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.util.Log;

import com.unity3d.player.UnityPlayer;

/**
 * @brief This class defines the audio APIs specific to Android.
 */
public class AudioInfoPlatform
{
    /** Log tag. */
    public static final String TAG = "Unity";

    /**
     * A Bluetooth audio device that supports the A2DP or AVRCP profile. Callers can compare this
     * against values from getOutputDeviceTypes; it is not read anywhere in this class.
     */
    public final static int TYPE_BLUETOOTH_A2DP = AudioDeviceInfo.TYPE_BLUETOOTH_A2DP;

    /**
     * Returns the list of audio device names that can be used for playing media.
     */
    public String[] getOutputDeviceNames()
    {
        Log.d(TAG, "getOutputDeviceNames");
        // Requires UnityPlayer.currentActivity to be set. Only the application context is kept,
        // not the activity.
        final Context context = UnityPlayer.currentActivity.getApplication().getApplicationContext();
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
        {
            // With no audio service, callers get an empty array rather than null.
            return new String[0];
        }

        final AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        // Each call queries the devices again. Indexes line up with getOutputDeviceTypes only if
        // the device list did not change between the two calls.
        String[] outputDeviceNames = new String[audioDevices.length];
        for (int i = 0; i < audioDevices.length; i++)
        {
            outputDeviceNames[i] = audioDevices[i].getProductName().toString();
        }

        return outputDeviceNames;
    }

    /**
     * Returns the list of audio device types that can be used for playing media.
     */
    public int[] getOutputDeviceTypes()
    {
        Log.d(TAG, "getOutputDeviceTypes");
        final Context context = UnityPlayer.currentActivity.getApplication().getApplicationContext();
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
        {
            return new int[0];
        }

        final AudioDeviceInfo[] audioDevices = audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS);

        int[] outputDeviceTypes = new int[audioDevices.length];
        for (int i = 0; i < audioDevices.length; i++)
        {
            outputDeviceTypes[i] = audioDevices[i].getType();
        }

        return outputDeviceTypes;
    }

    /**
     * Returns the music volume as a fraction of the maximum value.
     */
    public float getVolume()
    {
        Log.d(TAG, "getVolume");
        final Context context = UnityPlayer.currentActivity.getApplication().getApplicationContext();
        final AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null)
        {
            // -1 means there is no audio service; real results fall between 0 and 1.
            return -1;
        }

        // Both values are cast to float so the result is a fraction, e.g. volume 5 of max 15 gives
        // about 0.333. Integer division would give 0.
        return (float)audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) /
                (float)audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
    }
}
