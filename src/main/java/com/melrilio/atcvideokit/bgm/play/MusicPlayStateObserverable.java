/*
 * Holds the observers of play-state changes and hands each state code and url to each of them.
 * Duplicates are skipped, and every method runs under the list's own lock.
 */
package com.melrilio.atcvideokit.bgm.play;

import java.util.concurrent.CopyOnWriteArrayList;

public class MusicPlayStateObserverable {

    private CopyOnWriteArrayList<MusicPlayStateObserver> mObservers = new CopyOnWriteArrayList<>();

    public void registerObserver(MusicPlayStateObserver observer) {
        synchronized (mObservers) {
            // Checked under the lock, so two threads cannot both add the same observer.
            if (!mObservers.contains(observer)) {
                mObservers.add(observer);
            }
        }
    }

    public void unregisterObserver(MusicPlayStateObserver observer) {
        synchronized (mObservers) {
            if (mObservers.contains(observer)) {
                mObservers.remove(observer);
            }
        }
    }

    /**
     * Calls observers in registration order while holding the lock, so a slow observer delays
     * registrations from other threads.
     */
    public void notifyObserver(int state, String musicUrl){
        synchronized (mObservers) {
            for (MusicPlayStateObserver observer : mObservers) {
                observer.updateState(state, musicUrl);
            }
        }
    }

    public void unregisterAll() {
        synchronized (mObservers) {
            mObservers.clear();
        }
    }

}
