/*
 * Instances come only from create. init and close must be paired, and the initialized flag makes
 * repeated calls do nothing, so a second init cannot overwrite the saved settings with call-mode
 * values. init saves the old state and then switches it, close restores it, and each fires the
 * optional listener after the change.
 */
package com.obreno.kgd.communication;

import android.content.Context;
import android.media.AudioManager;

/**
 * Puts the phone's audio into call mode on the speakerphone for the length of a call and restores
 * the previous settings on close. onStateChange runs after each change.
 */
public class AppRTCAudioManager {
    private final AudioManager audioManager;
    private final Runnable onStateChangeListener;
    private boolean initialized;
    /**
     * Stays MODE_INVALID until init runs. close never restores it before then, because close
     * returns early when not initialized.
     */
    private int savedAudioMode = AudioManager.MODE_INVALID;
    private boolean savedIsSpeakerPhoneOn;
    private boolean savedIsMicrophoneMute;

    private AppRTCAudioManager(Context context, Runnable onStateChange) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        onStateChangeListener = onStateChange;
    }

    public static AppRTCAudioManager create(Context context, Runnable onStateChange) {
        return new AppRTCAudioManager(context, onStateChange);
    }

    public void init() {
        if (initialized) {
            return;
        }
        savedAudioMode = audioManager.getMode();
        savedIsSpeakerPhoneOn = audioManager.isSpeakerphoneOn();
        savedIsMicrophoneMute = audioManager.isMicrophoneMute();
        // Focus is requested with a null listener, so no focus-change callback reaches this class;
        // close abandons focus with the same null.
        audioManager.requestAudioFocus(null, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
        audioManager.setMicrophoneMute(false);
        audioManager.setSpeakerphoneOn(true);
        initialized = true;
        onStateChanged();
    }

    public void close() {
        if (!initialized) {
            return;
        }
        // Restores in roughly the reverse order of init: the speakerphone and mute first, then the
        // mode, then focus.
        audioManager.setSpeakerphoneOn(savedIsSpeakerPhoneOn);
        audioManager.setMicrophoneMute(savedIsMicrophoneMute);
        audioManager.setMode(savedAudioMode);
        audioManager.abandonAudioFocus(null);
        initialized = false;
        onStateChanged();
    }

    /**
     * A null listener is allowed and is simply skipped.
     */
    private void onStateChanged() {
        if (onStateChangeListener != null) {
            onStateChangeListener.run();
        }
    }
}
