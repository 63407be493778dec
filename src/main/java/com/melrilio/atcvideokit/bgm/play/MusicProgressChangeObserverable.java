/*
 * Holds the observers of playback progress and passes each position, duration and url to every
 * registered observer. It works like the play-state observable: one copy per observer, and every
 * method runs under the list's lock.
 */
package com.melrilio.atcvideokit.bgm.play;

import java.util.concurrent.CopyOnWriteArrayList;

public class MusicProgressChangeObserverable {

    private CopyOnWriteArrayList<MusicProgressChangeObserver> mObservers = new CopyOnWriteArrayList<>();

    public void registerObserver(MusicProgressChangeObserver observer) {
        synchronized (mObservers) {
            // Equality is decided by the observer's equals, so an observer that counts as equal to
            // a registered one is not added.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregisterObserver(MusicProgressChangeObserver observer) {
        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                mObservers.remove(observer);
            }
        }
    }

    /**
     * Runs on the caller's thread, which for the controller's reports is the main thread.
     * Observers are called in registration order while the lock is held.
     */
    public void notifyObserver(int currentPosition, int duration, String musicUrl){
        synchronized (mObservers) {
            for (MusicProgressChangeObserver observer : mObservers) {
                observer.updateProgress(currentPosition, duration, musicUrl);
            }
        }
    }

    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

}
