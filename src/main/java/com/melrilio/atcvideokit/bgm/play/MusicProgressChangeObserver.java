package com.melrilio.atcvideokit.bgm.play;

/**
 * Told of the shared player's position (cur of total, in ms) for the music at musicUrl.
 */
public interface MusicProgressChangeObserver {
    void updateProgress(int cur, int total, String musicUrl);
}
