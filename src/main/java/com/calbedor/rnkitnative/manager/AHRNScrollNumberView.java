/*
 * Exposes a rolling number view to JS as "UCRNScrollNumberView". The count can be set either
 * through the "userCount" prop or through the "updateUserCount" command (id 1), and both paths
 * parse the string as a long in updateUserCount. Roll speed and delay are fixed when each view is
 * created. Strings that cannot be parsed are ignored, so the view keeps its current number.
 */
package com.calbedor.rnkitnative.manager;

import android.text.TextUtils;

import com.calbedor.rnkitnative.view.scrollnumber.NumberScrollLayout;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class AHRNScrollNumberView extends SimpleViewManager<NumberScrollLayout> {
    /**
     * Overwritten on each createViewInstance, so it and reactContext refer only to the most
     * recently created view.
     */
    private NumberScrollLayout numberView;
    private ThemedReactContext reactContext;
    private static final String TAG = "UCRNScrollNumberView";

    private static final String REACT_CLASS = "UCRNScrollNumberView";
    public static final int COMMANDID_UPDATEUSERCOUNT = 1;

    @Override
    protected NumberScrollLayout createViewInstance(ThemedReactContext reactState) {
        reactContext = reactState;
        numberView = new NumberScrollLayout(reactState);
        // These roll values are set once per view. No prop or command changes them later.
        numberView.setRollSpeed(20);
        numberView.setRollDelay(80);
        return numberView;
    }

    @Override
    public void onDropViewInstance(NumberScrollLayout view) {
        super.onDropViewInstance(view);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * An empty string is ignored, and a value that is not an integer, such as "16.5", throws and
     * is swallowed. "16" passes 16 to the view.
     */
    @ReactProp(name = "fontSize")
    public void setFontSize(NumberScrollLayout numberScrollLayout, String fontSize) {
        if (numberScrollLayout == null || TextUtils.isEmpty(fontSize)) {
            return;
        }
        try {
            int size = Integer.parseInt(fontSize);
            numberScrollLayout.setFontSize(size);
        } catch (Exception e) {
        }
    }

    /**
     * Takes the same path as the updateUserCount command, so both follow the same parsing rules.
     */
    @ReactProp(name = "userCount")
    public void setCount(NumberScrollLayout view, String userCount) {
        if (view == null) {
            return;
        }
        updateUserCount(view, userCount);
    }

    /**
     * Maps the JS command "updateUserCount" to COMMANDID_UPDATEUSERCOUNT (1).
     */
    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> commands = new HashMap<>();
        commands.put("updateUserCount", COMMANDID_UPDATEUSERCOUNT);
        return commands;
    }

    /**
     * Calls super first and then reads the first argument as the count string for command 1. Other
     * ids are left to super alone.
     */
    @Override
    public void receiveCommand(NumberScrollLayout root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        if (commandId == COMMANDID_UPDATEUSERCOUNT) {
            updateUserCount(root, args.getString(0));
        }
    }

    /**
     * An empty or null string returns early. "1234" shows 1234, while "12a" throws
     * NumberFormatException, which is swallowed and leaves the shown number unchanged.
     */
    private void updateUserCount(NumberScrollLayout numberScrollLayout, String userCount) {
        if (numberScrollLayout == null || TextUtils.isEmpty(userCount)) {
            return;
        }

        try {
            long count = Long.parseLong(userCount);
            numberScrollLayout.setShowNumber(count);
        } catch (Exception e) {

        }
    }

}
