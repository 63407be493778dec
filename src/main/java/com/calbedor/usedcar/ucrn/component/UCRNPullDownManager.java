/*
 * Exposes a PtrFrameLayout-based pull-to-refresh container to React Native as RCTUCRNPullDownView.
 * createViewInstance stores the context that addView later uses to attach the header, convert a 6
 * dip value and send events, so a view must exist before children are added. Adding a child tunes
 * the layout and installs a handler. That handler asks ScrollBoundaryChecker whether the content
 * is at its top and reports a started refresh to JS as onRefreshBegin. Then the layout's inflate
 * step is run by hand. JS ends a refresh through the isRefreshComplete prop or through any
 * command.
 */
package com.calbedor.usedcar.ucrn.component;

import android.view.View;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.usedcar.ucrn.event.ScrollBoundaryChecker;
import com.calbedor.usedcar.ucrn.view.RNPtrFrameLayout;
import com.calbedor.usedcar.util.RefreshHeaderHelper;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

public class UCRNPullDownManager extends ViewGroupManager<RNPtrFrameLayout> {
    private static final String REACT_CLASS = "RCTUCRNPullDownView";
    /**
     * Context of the most recently created view, shared by addView and the refresh handler of
     * every view this manager makes.
     */
    private ReactContext mContext;

    @Override
    protected RNPtrFrameLayout createViewInstance(ThemedReactContext reactContext) {
        mContext = reactContext;
        return new RNPtrFrameLayout(reactContext);
    }

    /**
     * Command id for setRefreshComplete in getCommandsMap; receiveCommand does not check the id,
     * so any command ends a running refresh.
     */
    public static final int SETREFRESHCOMPLETE = 1;

    /**
     * Only true ends the refresh and false does nothing; since React Native sends a prop only when
     * its value changes, JS must go back to false and then true to end a later refresh this way.
     */
    @ReactProp(name = "isRefreshComplete")
    public void isRefreshComplete(RNPtrFrameLayout root, boolean isRefresh) {
        if (isRefresh) {
            root.refreshComplete();
        }
    }

    @Nullable
    @Override
    public Map<String, Integer> getCommandsMap() {
        Map<String, Integer> map = new HashMap<>();
        map.put("setRefreshComplete", SETREFRESHCOMPLETE);
        return map;
    }

    @Override
    public void receiveCommand(RNPtrFrameLayout root, int commandId, @Nullable ReadableArray args) {
        super.receiveCommand(root, commandId, args);
        // Completing only while refreshing keeps refreshComplete from being called on an idle
        // layout.
        if (root != null && root.isRefreshing()) {
            root.refreshComplete();
        }
    }

    @Override
    public void addView(RNPtrFrameLayout parent, View child, int index) {
        // The superclass inserts the child first, and the setup below runs again for every child
        // added to the same layout.
        super.addView(parent, child, index);
        if (parent == null) {
            return;
        }
        // Finger travel is divided by 1.7 to get header travel, and a pull must pass 1.1 times the
        // header height to start a refresh.
        parent.setResistance(1.7f);
        //下拉刷新显示的高度
        parent.setRatioOfHeaderHeightToRefresh(1.1f);
        // Durations are in milliseconds: 200 to slide back after a short pull, 800 to close the
        // header once the refresh is complete.
        parent.setDurationToClose(200);
        parent.setDurationToCloseHeader(800);
        // False makes the refresh start on release instead of as soon as the pull passes the
        // threshold, and the header stays shown while refreshing.
        parent.setPullToRefresh(false);
        parent.setKeepHeaderWhenRefresh(true);
        RefreshHeaderHelper.attachRefreshHeader(mContext,parent);
        // Horizontal drags go to the content instead of being taken as pulls.
        parent.disableWhenHorizontalMove(true);
        parent.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout parent) {
                // The event goes to the JS view whose id is the layout's and carries no payload;
                // its name is registered in getExportedCustomDirectEventTypeConstants.
                mContext.getJSModule(RCTEventEmitter.class).receiveEvent(parent.getId(),
                        "onRefreshBegin", null);
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout parent, View child, View headerView) {
                // A pull may start only when the content cannot scroll further up.
                return ScrollBoundaryChecker.canDoRefresh(parent, child, headerView);
            }
        });

        // Twice this value becomes the layout's touch slop below; for example, if dip2px gives 12
        // the slop is 24.
        int paddingTop = DeviceUtil.dip2px(mContext,6);
        // 反射修改 PtrFrameLayout 的私有字段
        try {
            // The library's paging touch slop (a sideways move past it is no pull), looked up by
            // name. If it is absent, the exception is printed and setup goes on without the change.
            Field progressBarHeightField = PtrFrameLayout.class.getDeclaredField("mPagingTouchSlop");
            progressBarHeightField.setAccessible(true);
            progressBarHeightField.setInt(parent, paddingTop * 2);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // A layout built in code never gets the inflater's onFinishInflate call, so it is made
        // here once children exist.
        parent.onFinishInflate();

    }

    @Nullable
    @Override
    public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
        // Maps each native event name to the JS prop that receives it, using the same name on both
        // sides for all five.
        HashMap<String, Object> events = MapBuilder.newHashMap();
        events.put("onRefreshBegin", MapBuilder.of("registrationName", "onRefreshBegin"));
        events.put("onUIReset", MapBuilder.of("registrationName", "onUIReset"));
        events.put("onUIRefreshPrepare", MapBuilder.of("registrationName", "onUIRefreshPrepare"));
        events.put("onUIRefreshBegin", MapBuilder.of("registrationName", "onUIRefreshBegin"));
        events.put("onUIRefreshComplete", MapBuilder.of("registrationName", "onUIRefreshComplete"));
        return events;
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
