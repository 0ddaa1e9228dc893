package com.selriro.home.radio;

/**
 * The playback status that a notification shows.
 */
public enum PlaybackStatus {
    PLAYING, PAUSED
}
