// Stand-in for React Native's scroll view API (com.facebook.react); the JS runtime cannot run here.
package com.facebook.react.views.scroll;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.PixelUtil;

import java.util.Map;

/** The scroll commands JS sends to scroll views, read from the command arguments. */
public class ReactScrollViewCommandHelper {
    public static final int COMMAND_SCROLL_TO = 1;
    public static final int COMMAND_SCROLL_TO_END = 2;
    public static final int COMMAND_FLASH_SCROLL_INDICATORS = 3;

    public interface ScrollCommandHandler<T> {
        void scrollTo(T scrollView, ScrollToCommandData data);

        void scrollToEnd(T scrollView, ScrollToEndCommandData data);

        void flashScrollIndicators(T scrollView);
    }

    public static class ScrollToCommandData {
        public final int mDestX;
        public final int mDestY;
        public final boolean mAnimated;

        ScrollToCommandData(int destX, int destY, boolean animated) {
            mDestX = destX;
            mDestY = destY;
            mAnimated = animated;
        }
    }

    public static class ScrollToEndCommandData {
        public final boolean mAnimated;

        ScrollToEndCommandData(boolean animated) {
            mAnimated = animated;
        }
    }

    public static Map<String, Integer> getCommandsMap() {
        return MapBuilder.of("scrollTo", COMMAND_SCROLL_TO, "scrollToEnd", COMMAND_SCROLL_TO_END, "flashScrollIndicators", COMMAND_FLASH_SCROLL_INDICATORS);
    }

    public static <T> void receiveCommand(ScrollCommandHandler<T> viewManager, T scrollView, int commandType, ReadableArray args) {
        switch (commandType) {
            case COMMAND_SCROLL_TO: {
                int destX = Math.round(PixelUtil.toPixelFromDIP(args.getDouble(0)));
                int destY = Math.round(PixelUtil.toPixelFromDIP(args.getDouble(1)));
                boolean animated = args.getBoolean(2);
                viewManager.scrollTo(scrollView, new ScrollToCommandData(destX, destY, animated));
                return;
            }
            case COMMAND_SCROLL_TO_END: {
                boolean animated = args.getBoolean(0);
                viewManager.scrollToEnd(scrollView, new ScrollToEndCommandData(animated));
                return;
            }
            case COMMAND_FLASH_SCROLL_INDICATORS:
                viewManager.flashScrollIndicators(scrollView);
                return;
            default:
                throw new IllegalArgumentException(String.format("Unsupported command %d received by %s.", commandType, viewManager.getClass().getSimpleName()));
        }
    }
}
