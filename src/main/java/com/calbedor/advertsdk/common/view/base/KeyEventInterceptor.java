/*
 * KeyEventInterceptor puts itself in place of a Window's existing Window.Callback so that key and
 * touch events can go to listeners first. startIntercept stores the window's current callback and
 * installs this object. Every Window.Callback method then forwards to the stored callback, and
 * returns false or null when none is stored. Only dispatchKeyEvent and dispatchTouchEvent consult
 * a listener: one that returns true consumes the event, so the stored callback never sees it.
 * stopIntercept puts the stored callback back on the window.
 */
package com.calbedor.advertsdk.common.view.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SearchEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

public class KeyEventInterceptor implements Window.Callback{

    /**
     * Null before startIntercept and after stopIntercept. Every forwarding method treats null as
     * "not handled".
     */
    private Window.Callback rawCallBack;
    private KeyEventListener keyEventListener;
    private TouchEventListener touchEventListener;

    public void startIntercept(Window window) {
        if(window != null) {
            // If any interceptor is already installed, this instance is not installed and its
            // stored callback is left as it was, so one interceptor never wraps another.
            if (window.getCallback() instanceof KeyEventInterceptor) {
                return;
            }
            rawCallBack = window.getCallback();
            window.setCallback(this);
        }
    }

    public void stopIntercept(Window window) {
        if(window != null) {
            Window.Callback callback = window.getCallback();
            if (callback instanceof KeyEventInterceptor) {
                // The restored callback comes from whichever interceptor is currently installed,
                // which may be another instance. Only this instance's stored callback is cleared.
                window.setCallback(((KeyEventInterceptor) callback).getRawCallBack());
                rawCallBack = null;
            }
        }
    }

    public Window.Callback getRawCallBack() {
        return rawCallBack;
    }

    public void setKeyEventListener(KeyEventListener listener) {
        this.keyEventListener = listener;
    }

    public void setTouchEventListener(TouchEventListener listener) {
        this.touchEventListener = listener;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event){
        // The listener sees the event first, and the stored callback gets it only if the listener
        // returns false.
        if(keyEventListener != null){
            if(keyEventListener.dispatchKeyEvent(event)){
                return true;
            }
        }
        return rawCallBack != null && rawCallBack.dispatchKeyEvent(event);
    }

    @Override
    public boolean dispatchKeyShortcutEvent(KeyEvent event){
        // Shortcut key events skip the key listener and go straight to the stored callback.
        return rawCallBack != null && rawCallBack.dispatchKeyShortcutEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev){
        if(touchEventListener != null){
            // Same precedence as for key events: true from the listener consumes the touch.
            if(touchEventListener.dispatchTouchEvent(ev)){
                return true;
            }
        }
        return rawCallBack != null && rawCallBack.dispatchTouchEvent(ev);
    }

    @Override
    public boolean dispatchTrackballEvent(MotionEvent ev){
        return rawCallBack != null && rawCallBack.dispatchTrackballEvent(ev);
    }

    @Override
    public boolean dispatchGenericMotionEvent(MotionEvent ev){
        return rawCallBack != null && rawCallBack.dispatchGenericMotionEvent(ev);
    }

    @Override
    public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event){
        return rawCallBack != null && rawCallBack.dispatchPopulateAccessibilityEvent(event);
    }

    @Override
    public View onCreatePanelView(int featureId){
        // With no stored callback, returning null means no custom panel view is supplied.
        return rawCallBack != null ? rawCallBack.onCreatePanelView(featureId) : null;
    }

    @Override
    public boolean onCreatePanelMenu(int featureId, Menu menu){
        return rawCallBack != null && rawCallBack.onCreatePanelMenu(featureId,menu);
    }

    @Override
    public boolean onPreparePanel(int featureId, View view, Menu menu){
        return rawCallBack != null && rawCallBack.onPreparePanel(featureId,view,menu);
    }

    @Override
    public boolean onMenuOpened(int featureId, Menu menu){
        return rawCallBack != null && rawCallBack.onMenuOpened(featureId,menu);
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item){
        return rawCallBack != null && rawCallBack.onMenuItemSelected(featureId,item);
    }

    @Override
    public void onWindowAttributesChanged(WindowManager.LayoutParams attrs){
        if(rawCallBack != null){
            rawCallBack.onWindowAttributesChanged(attrs);
        }
    }

    @Override
    public void onContentChanged(){
        if(rawCallBack != null){
            rawCallBack.onContentChanged();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus){
        if(rawCallBack != null){
            rawCallBack.onWindowFocusChanged(hasFocus);
        }
    }

    @Override
    public void onAttachedToWindow(){
        if(rawCallBack != null){
            rawCallBack.onAttachedToWindow();
        }
    }

    @Override
    public void onDetachedFromWindow(){
        if(rawCallBack != null){
            rawCallBack.onDetachedFromWindow();
        }
    }

    @Override
    public void onPanelClosed(int featureId, Menu menu){
        if(rawCallBack != null){
            rawCallBack.onPanelClosed(featureId,menu);
        }

    }

    @Override
    public boolean onSearchRequested(){
        return rawCallBack != null && rawCallBack.onSearchRequested();
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public boolean onSearchRequested(SearchEvent event){
        // Below API 23 (M), this returns false without forwarding, because this overload of the
        // callback exists only from that level.
        return Build.VERSION.SDK_INT >= 23 && rawCallBack != null && rawCallBack.onSearchRequested(event);
    }

    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback) {
        // A null result means no action mode is started by the stored callback.
        return rawCallBack != null ? rawCallBack.onWindowStartingActionMode(callback) : null;
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public ActionMode onWindowStartingActionMode(ActionMode.Callback callback, int type){
        // Below API 23, or with no stored callback, this returns null instead of forwarding.
        return Build.VERSION.SDK_INT >= 23 && rawCallBack != null ? rawCallBack.onWindowStartingActionMode(callback,type) : null;
    }

    @Override
    public void onActionModeStarted(ActionMode mode){
        if(rawCallBack != null){
            rawCallBack.onActionModeStarted(mode);
        }
    }

    @Override
    public void onActionModeFinished(ActionMode mode){
        if(rawCallBack != null){
            rawCallBack.onActionModeFinished(mode);
        }
    }

    /**
     * Returning true consumes the key event, so the window's original callback does not receive
     * it.
     */
    public interface KeyEventListener {
        boolean dispatchKeyEvent(KeyEvent event);
    }
    /**
     * Returning true consumes the touch event, so the window's original callback does not receive
     * it.
     */
    public interface TouchEventListener {
        boolean dispatchTouchEvent(MotionEvent event);
    }
}
