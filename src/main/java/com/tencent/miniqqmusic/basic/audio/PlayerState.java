package com.tencent.miniqqmusic.basic.audio;

/**
 * Marks the classes that speak in play states (0 playing, 1 paused, 2 stopped, 3 initial, 4
 * preparing, 5 buffering) and play modes (10 to 15).
 */
public interface PlayerState {
}
