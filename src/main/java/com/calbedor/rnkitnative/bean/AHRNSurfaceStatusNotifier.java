/*
 * Keeps an ordered list of SurfaceStatusListener objects and passes boot-resume, resume and pause
 * events to each of them, in the order they were added.
 */
package com.calbedor.rnkitnative.bean;

import com.calbedor.rnkitnative.listener.SurfaceStatusListener;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AHRNSurfaceStatusNotifier implements Serializable {

    private List<SurfaceStatusListener> mListeners = new ArrayList<>();

    public void addListener(SurfaceStatusListener listener) {
        // Duplicates are not checked, so a listener added twice is called twice; a null listener
        // makes the next dispatch throw.
        mListeners.add(listener);
    }

    public void dispatchBootResume(){
        for(SurfaceStatusListener listener : mListeners){
            listener.onBootResume();
        }
    }

    public void dispatchResume(){
        for(SurfaceStatusListener listener : mListeners){
            listener.onResume();
        }
    }

    public void dispatchPause(){
        for(SurfaceStatusListener listener : mListeners){
            listener.onPause();
        }
    }

}
