package com.melrilio.atcvideokit.bgm.play;

/**
 * Told of each change of the shared player's state (0 idle ... 2 playing ... 5 completed, as
 * MusicPlayController reports them) for the music at musicUrl.
 */
public interface MusicPlayStateObserver {
    void updateState(int state, String musicUrl);
}
