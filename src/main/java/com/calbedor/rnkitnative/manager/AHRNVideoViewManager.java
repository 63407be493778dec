/*
 * Exposes a video player view to React Native and drives its playback from props, a JS command and
 * the host lifecycle. Setting "url" or "filePath" loads the path and starts playback, and the
 * "playAndStop" command starts or stops playback depending on a boolean argument. The manager
 * registers itself as a lifecycle listener on each view creation. On host resume, pause and
 * destroy it acts only on the view it created last, held in ucrnVideoView.
 */
package com.calbedor.rnkitnative.manager;

import android.text.TextUtils;
import android.util.Log;

import com.calbedor.rnkitnative.view.UCRNVideoView;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

/**
 * rn video view manager
 * <p>
 * props:loop,url,filePath
 */
public class AHRNVideoViewManager extends SimpleViewManager<UCRNVideoView> implements LifecycleEventListener {
    private static final String REACT_CLASS = "UCRNAVPalyerView";
    private static final String TAG = "UCRNAVPalyerView";

    public static final int COMMANDID_PLAYANDSTOP = 1;

    private ThemedReactContext reactContext;
    /**
     * Only the latest created view is tracked here, so host lifecycle calls reach no other
     * instance.
     */
    private UCRNVideoView ucrnVideoView;

    @Override
    protected UCRNVideoView createViewInstance(ThemedReactContext reactContext) {
        reactContext.addLifecycleEventListener(this);
        this.reactContext = reactContext;
        ucrnVideoView = new UCRNVideoView(reactContext);
        return ucrnVideoView;
    }

    @Override
    public void onDropViewInstance(UCRNVideoView view) {
        super.onDropViewInstance(view);
        // Releases the dropped view's player; the field is cleared only when it refers to this
        // view, so dropping an older view leaves the tracked one intact.
        view.onHostDestroy();
        if (view == ucrnVideoView) {
            ucrnVideoView = null;
        }
    }

    @ReactProp(name = "loop")
    public void setLoop(UCRNVideoView view, boolean loop) {
        if (view != null) {
            Log.d(TAG, "[setLoop]loop:" + loop);
            view.setLooping(loop);
        }
    }

    /**
     * setSource
     */
    @ReactProp(name = "url")
    public void setSourceUrl(UCRNVideoView rnvideoView, String source) {
        // Null or empty sources are ignored, so the view keeps whatever it was already playing;
        // filePath below is handled the same way.
        if (rnvideoView != null && !TextUtils.isEmpty(source)) {
            Log.d(TAG, "[setSourceUrl]source:" + source);
            rnvideoView.setVideoPath(source);
            rnvideoView.start();
        }

    }

    @ReactProp(name = "filePath")
    public void setSourceFilePath(UCRNVideoView rnvideoView, String source) {
        if (rnvideoView != null && !TextUtils.isEmpty(source)) {
            Log.d(TAG, "[setSourceFilePath]source:" + source);
            rnvideoView.setVideoPath(source);
            rnvideoView.start();
        }

    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        // Maps the JS command name to the integer id that receiveCommand switches on.
        map.put("playAndStop", COMMANDID_PLAYANDSTOP);
        return map;
    }

    /**
     * 接受command指令
     */
    @Override
    public void receiveCommand(UCRNVideoView root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        switch (commandId) {
            case COMMANDID_PLAYANDSTOP:
                // The first argument is the play flag, true to play and false to stop; command ids
                // other than this one are ignored.
                boolean flag = args.getBoolean(0);
                playAndStop(root, flag);
                break;
        }
    }

    private void playAndStop(UCRNVideoView root, boolean flag) {
        if (root != null) {
            if (root.getMediaPlayer() != null) {
                // Only a change of state acts: a true flag while already playing, or a false flag
                // while stopped, passes both checks and does nothing. With no media player yet,
                // the command is ignored.
                if (flag && !root.getMediaPlayer().isPlaying()) {
                    root.start();
                } else {
                    if (!flag && root.getMediaPlayer().isPlaying()) {
                        root.stop();
                    }
                }
            }
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @Override
    public void onHostResume() {
        if (ucrnVideoView != null) {
            ucrnVideoView.start();
        }
    }

    @Override
    public void onHostPause() {
        if (ucrnVideoView != null) {
            ucrnVideoView.pause();
        }

    }

    @Override
    public void onHostDestroy() {
        if (ucrnVideoView != null) {
            ucrnVideoView.onHostDestroy();
        }
        if (reactContext != null) {
            // Uses the context saved at the last view creation to stop receiving lifecycle events.
            reactContext.removeLifecycleEventListener(this);
        }

    }
}
