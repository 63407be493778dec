/*
 * Shows short banner messages in a single PopupWindow attached to an anchor view, with variants
 * that add an action icon, a left icon, a click action or an auto-dismiss delay. Every public show
 * method checks its arguments on the caller's thread, then goes through a one-thread executor that
 * posts the work to the main thread. There the work builds a fresh popup with createPopup or
 * createLeftIconPopup, fills in the text and icon, shows it with showPopup, showPopupWithTimeout
 * or showPopupAt, and can attach a click handler. The popup, its content view, its context and an
 * activity lifecycle callback are shared static state. Each new popup dismisses the previous one,
 * and timers, clicks, the anchor activity's destruction and show failures all clear that state.
 */
package com.calbedor.rnkitnative.view.alert;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.rnkitnative.R;
import com.calbedor.rnkitnative.view.AHCompatPopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * All state is static, so only one snackbar exists at a time and each new request replaces
 * whatever is showing.
 */
public class Snackbar {

    /**
     * Marks int parameters that carry MODE_LOCATION or MODE_DROP_DOWN. It has no members and
     * source retention, so the compiler does not check the values passed.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ShowMode {
    }

    /**
     * Places the popup at the anchor's screen position, moved up by the popup height. Any mode
     * value other than MODE_DROP_DOWN takes this path.
     */
    public final static int MODE_LOCATION = 0;
    /**
     * Shows the popup just below the anchor with the snackbar animation. Because the value is 1,
     * it is also used as the index of the y coordinate in getLocationOnScreen arrays.
     */
    public final static int MODE_DROP_DOWN = 1;

    /**
     * Main-looper handler, so every popup operation runs on the UI thread whatever thread called
     * show.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread takes requests in submission order and passes them on to mainHandler, so
     * the main thread handles them in the same order the show calls were made.
     */
    private static ExecutorService executor = Executors.newFixedThreadPool(1);

    /**
     * Drop-down variant of the timed show. A time of -1 or less leaves the popup up until it is
     * clicked or dismissed.
     */
    public static void show(final Context context, final String message, final View view, final int time) {
        show(context, message, view, MODE_DROP_DOWN, time);
    }

    /**
     * Returns at once. The popup appears later on the main thread, so anything the caller does
     * right after this call may run before it is shown. A null context or anchor makes the call a
     * no-op.
     */
    public static void show(final Context context, final String message, final View view, @ShowMode final int mode, final int time) {
        if (context == null || view == null) {
            return;
        }
        // The worker thread only posts to the main handler. The context and view are captured by
        // the final parameters and stay referenced until the posted task runs.
        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The order matters. createPopup must create contentView before setMessage
                        // looks up the text view, and the popup must exist before it is shown.
                        createPopup(context);
                        setMessage(message);
                        showPopupWithTimeout(view, mode, time);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final View view, final View.OnClickListener listener) {
        show(context, message, view, MODE_DROP_DOWN, listener);
    }

    /**
     * Shows the popup with no timeout, so it stays until the root layout is clicked, dismiss is
     * called or the anchor activity is destroyed.
     */
    public static void show(final Context context, final String message, final View view, @ShowMode final int mode, final View.OnClickListener listener) {
        if (context == null || view == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createPopup(context);
                        setMessage(message);
                        showPopup(view, mode);
                        // Attached after showing. If showing failed, contentView has been cleared
                        // and setActionListener does nothing.
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    /**
     * Shows a centered message at absolute screen coordinates. The y argument comes before x, so
     * callers must pass them in that order.
     */
    public static void show(final Context context, final String message, final View view, @ShowMode final int mode, final int time, final int y, final int x) {
        if (context == null || view == null) {
            return;
        }
        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createPopup(context);
                        // setMessage returns the text view, which lets this variant center the
                        // text.
                        setMessage(message).setGravity(Gravity.CENTER);
                        showPopupAt(view, mode, y, x);
                        // showPopupAt clears popupWindow when showing throws, so the timer is only
                        // set up for a popup that is actually visible.
                        if (popupWindow == null) {
                            return;
                        }
                        // Same timeout rule as showPopupWithTimeout: 0 and above schedules
                        // auto-dismiss after that many milliseconds, while negative values keep
                        // the popup open.
                        if (time > -1) {
                            // The 1000 ms tick interval does nothing here. Only onFinish matters,
                            // and it dismisses and clears the shared state.
                            final CountDownTimer timer = new CountDownTimer(time, 1000) {
                                @Override
                                public void onTick(long l) { }
                                @Override
                                public void onFinish() {
                                    dismiss();
                                    // Qualified with the class name because the captured parameter
                                    // named context would otherwise shadow the static field.
                                    Snackbar.context = null;
                                    popupWindow = null;
                                    contentView = null;
                                }
                            };
                            timer.start();
                            // Dismissing in any other way cancels the pending timer. Otherwise
                            // onFinish would later dismiss and null out a newer popup created in
                            // the meantime.
                            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                @Override
                                public void onDismiss() {
                                    timer.cancel();
                                }
                            });
                        }
                    }
                });
            }
        });
    }
    /**
     * Used only by the coordinate variant of show. Both branches place the popup's top-left corner
     * at (x, y) in screen coordinates, and the drop-down branch also sets the snackbar animation.
     */
    private static void showPopupAt(View view, @ShowMode int mode, int y, int x) {

        if (popupWindow == null) {
            return;
        }

        try {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            if (mode == MODE_DROP_DOWN) {
                popupWindow.setAnimationStyle(R.style.snackbar_anim);
                // With Gravity.NO_GRAVITY, x and y are absolute offsets from the screen's
                // top-left. For example, x=0 and y=200 puts the popup's left edge at the screen
                // edge and its top 200 px down.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            } else {
                // 下拉底部   mode == MODE_LOCATION
                location[MODE_DROP_DOWN] -= popupWindow.getHeight();   // 直接显示在了屏幕下方, 因此要减去自身的高度.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            }
        } catch (WindowManager.BadTokenException e) {
            dismiss();
            popupWindow = null;
            context = null;
            contentView = null;
            e.printStackTrace();
        } catch (Exception e) {
            dismiss();
            popupWindow = null;
            context = null;
            contentView = null;
            e.printStackTrace();
        }
    }

    public static void show(final Context context, final String message, final View view, final View.OnClickListener listener, final int time) {
        show(context, message, view, MODE_DROP_DOWN, listener, time);
    }

    /**
     * Combines a timeout with a click action. Whichever comes first, the timer's onFinish or the
     * click, dismisses the popup and clears the state.
     */
    public static void show(final Context context, final String message, final View view, @ShowMode final int mode, final View.OnClickListener listener, final int time) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createPopup(context);
                        setMessage(message);
                        showPopupWithTimeout(view, mode, time);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final int actionIconId, final View view, final int time) {
        show(context, message, actionIconId, view, MODE_DROP_DOWN, time);
    }

    /**
     * Uses the plain layout and puts the resource on the action image view next to the message.
     */
    public static void show(final Context context, final String message, final int actionIconId, final View view, @ShowMode final int mode, final int time) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createPopup(context);
                        // A resource id of 0 leaves the action image as the layout defines it and
                        // only sets the text.
                        setActionIconResource(message, actionIconId);
                        showPopupWithTimeout(view, mode, time);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final int actionIconId, final View view, final View.OnClickListener listener) {
        show(context, message, actionIconId, view, MODE_DROP_DOWN, listener);
    }

    /**
     * Action-icon variant with a click handler and no timeout.
     */
    public static void show(final Context context, final String message, final int actionIconId, final View view, @ShowMode final int mode, final View.OnClickListener listener) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createPopup(context);
                        setActionIconResource(message, actionIconId);
                        showPopup(view, mode);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final int icon, final View view, final View.OnClickListener listener, final int time) {
        show(context, message, icon, view, MODE_DROP_DOWN, listener, time);
    }

    /**
     * Unlike the other int-icon show overloads, this one uses the left-icon layout and draws the
     * icon inside the message text, the same as showLeftIcon with a listener and a time.
     */
    public static void show(final Context context, final String message, final int icon, final View view, @ShowMode final int mode, final View.OnClickListener listener, final int time) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconResource(message, icon);
                        showPopupWithTimeout(view, mode, time);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final Drawable actionIcon, final View view, final int time) {
        show(context, message, actionIcon, view, MODE_DROP_DOWN, time);
    }

    /**
     * The drawable is drawn to the left of the message text in the left-icon layout. A null
     * drawable shows the text with no icon.
     */
    public static void show(final Context context, final String message, final Drawable actionIcon, final View view, @ShowMode final int mode, final int time) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconDrawable(message, actionIcon);
                        showPopupWithTimeout(view, mode, time);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final Drawable actionIcon, final View view, final View.OnClickListener listener) {
        show(context, message, actionIcon, view, MODE_DROP_DOWN, listener);
    }

    /**
     * Drawable left-icon variant with a click handler and no timeout.
     */
    public static void show(final Context context, final String message, final Drawable actionIcon, final View view, @ShowMode final int mode, final View.OnClickListener listener) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconDrawable(message, actionIcon);
                        showPopup(view, mode);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final Drawable actionIcon, final View view, final View.OnClickListener listener, final int delayTime) {
        show(context, message, actionIcon, view, MODE_DROP_DOWN, listener, delayTime);
    }

    /**
     * delayTime has the same meaning as time in the other overloads.
     */
    public static void show(final Context context, final String message, final Drawable actionIcon, final View view, @ShowMode final int mode, final View.OnClickListener listener, final int delayTime) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconDrawable(message, actionIcon);
                        showPopupWithTimeout(view, mode, delayTime);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final Bitmap actionIcon, final View view, final int time) {
        show(context, message, actionIcon, view, MODE_DROP_DOWN, time);
    }

    /**
     * The bitmap is wrapped in a BitmapDrawable with the context's resources and drawn to the left
     * of the message. A null bitmap shows the text only.
     */
    public static void show(final Context context, final String message, final Bitmap actionIcon, final View view, @ShowMode final int mode, final int time) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconBitmap(message, actionIcon);
                        showPopupWithTimeout(view, mode, time);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final Bitmap actionIcon, final View view, final View.OnClickListener listener) {
        show(context, message, actionIcon, view, MODE_DROP_DOWN, listener);
    }

    /**
     * Bitmap left-icon variant with a click handler and no timeout.
     */
    public static void show(final Context context, final String message, final Bitmap actionIcon, final View view, @ShowMode final int mode, final View.OnClickListener listener) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconBitmap(message, actionIcon);
                        showPopup(view, mode);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void show(final Context context, final String message, final Bitmap actionIcon, final View view, final View.OnClickListener listener, final int delayTime) {
        show(context, message, actionIcon, view, MODE_DROP_DOWN, listener, delayTime);
    }

    /**
     * Bitmap left-icon variant with both a click handler and a timeout.
     */
    public static void show(final Context context, final String message, final Bitmap actionIcon, final View view, @ShowMode final int mode, final View.OnClickListener listener, final int delayTime) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconBitmap(message, actionIcon);
                        showPopupWithTimeout(view, mode, delayTime);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void show2(final Context context, final String message, final View view, final int time) {
        show2(context, message, view, MODE_DROP_DOWN, time);
    }

    /**
     * Uses the left-icon layout with no icon and adds 20 dp horizontal padding to the message
     * instead.
     */
    public static void show2(final Context context, final String message, final View view, @ShowMode final int mode, final int time) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setPaddedMessage(message);
                        showPopupWithTimeout(view, mode, time);
                    }
                });
            }
        });
    }

    public static void show2(final Context context, final String message, final View view, final View.OnClickListener listener) {
        show2(context, message, view, MODE_DROP_DOWN, listener);
    }

    /**
     * Padded-message variant that stays open until it is clicked or dismissed.
     */
    public static void show2(final Context context, final String message, final View view, @ShowMode final int mode, final View.OnClickListener listener) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setPaddedMessage(message);
                        showPopup(view, mode);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void show2(final Context context, final String message, final View view, final View.OnClickListener listener, final int delayTime) {
        show2(context, message, view, MODE_DROP_DOWN, listener, delayTime);
    }

    /**
     * Padded-message variant with a click handler and a timeout.
     */
    public static void show2(final Context context, final String message, final View view, @ShowMode final int mode, final View.OnClickListener listener, final int delayTime) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setPaddedMessage(message);
                        showPopupWithTimeout(view, mode, delayTime);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void showLeftIcon(final Context context, final String message, final int icon, final View view, final int time) {
        showLeftIcon(context, message, icon, view, MODE_DROP_DOWN, time);
    }

    /**
     * Draws the icon resource 12 dp square to the left of the text. iconResId must name a real
     * drawable, because setMessageWithIconResource does not check it.
     */
    public static void showLeftIcon(final Context context, final String message, final int icon, final View view, @ShowMode final int mode, final int time) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconResource(message, icon);
                        showPopupWithTimeout(view, mode, time);
                    }
                });
            }
        });
    }

    public static void showLeftIcon(final Context context, final String message, final int icon, final View view, final View.OnClickListener listener) {
        showLeftIcon(context, message, icon, view, MODE_DROP_DOWN, listener);
    }

    /**
     * Left-icon variant with a click handler and no timeout.
     */
    public static void showLeftIcon(final Context context, final String message, final int icon, final View view, @ShowMode final int mode, final View.OnClickListener listener) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconResource(message, icon);
                        showPopup(view, mode);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    public static void showLeftIcon(final Context context, final String message, final int icon, final View view, final View.OnClickListener listener, final int time) {
        showLeftIcon(context, message, icon, view, MODE_DROP_DOWN, listener, time);
    }

    /**
     * Left-icon variant with a click handler and a timeout.
     */
    public static void showLeftIcon(final Context context, final String message, final int icon, final View view, @ShowMode final int mode, final View.OnClickListener listener, final int time) {
        if (context == null || view == null) {
            return;
        }

        executor.submit(new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        createLeftIconPopup(context);
                        setMessageWithIconResource(message, icon);
                        showPopupWithTimeout(view, mode, time);
                        setActionListener(listener);
                    }
                });
            }
        });
    }

    /**
     * The popup currently shown or being built. Null means nothing is showing, and every show path
     * checks it after trying to display.
     */
    private static PopupWindow popupWindow;
    /**
     * Inflated layout of the current popup. The setters look up their child views here, and it is
     * nulled together with popupWindow.
     */
    private static View contentView;
    /**
     * Context of the current popup. It is needed to unregister the lifecycle callbacks, so it must
     * still refer to the old popup's context when dismiss runs.
     */
    private static Context context;
    /**
     * The single registered lifecycle callback. It is replaced on each new popup so at most one is
     * registered through this class.
     */
    private static Application.ActivityLifecycleCallbacks callbacks;
    /**
     * Class name of the context that created the current popup. It decides which destroyed
     * activity tears the popup down.
     */
    private static String activityName;

    // 先显示, 并不设置消失时间
    private static void showPopup(View view, @ShowMode int mode) {

        // createPopup always assigns popupWindow, so this only guards against state cleared
        // between creation and showing.
        if (popupWindow == null) {
            return;
        }

        try {
            int[] location = new int[2];
            // Returns the anchor's top-left corner in screen pixels: index 0 is x and index 1 is
            // y.
            view.getLocationOnScreen(location);
            if (mode == MODE_DROP_DOWN) {
                popupWindow.setAnimationStyle(R.style.snackbar_anim);
                // Places the popup directly under the anchor's bottom-left corner.
                popupWindow.showAsDropDown(view);
            } else { // 下拉底部   mode == MODE_LOCATION
                // Moves the popup up by its own height, as given in the constructor from
                // R.dimen.snackbar_height. For example, an anchor at y=400 with a 48 px popup
                // gives y=352, so the popup's bottom edge meets the anchor's top edge.
                location[MODE_DROP_DOWN] -= popupWindow.getHeight();   // 直接显示在了屏幕下方, 因此要减去自身的高度.
                int x = location[0];
                int y = location[MODE_DROP_DOWN];
                // x stays at the anchor's left edge. Because the width is MATCH_PARENT, the popup
                // spans the screen width from there.
                popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, x, y);
            }

        } catch (WindowManager.BadTokenException e) {
            dismiss();
            popupWindow = null;
            context = null;
            contentView = null;
            e.printStackTrace();
        } catch (Exception e) {
            dismiss();
            popupWindow = null;
            context = null;
            contentView = null;
            e.printStackTrace();
        }
    }

    /**
     * Shows the popup, then, when time is 0 or more, starts a countdown that dismisses it after
     * time milliseconds. For example, time=3000 dismisses it about three seconds later, while
     * time=-1 leaves it open indefinitely.
     */
    private static void showPopupWithTimeout(View view, @ShowMode int mode, int time) {

        showPopup(view, mode);

        // showPopup nulls popupWindow on failure, so no timer or listener is attached to a popup
        // that never appeared.
        if (popupWindow == null) {
            return;
        }

        if (time > -1) {


            // Created on the main thread, so onFinish also runs on the main thread and can safely
            // touch the popup.
            final CountDownTimer timer = new CountDownTimer(time, 1000) {
                @Override
                public void onTick(long l) { }

                @Override
                public void onFinish() {
                    // Dismisses the popup and unregisters the lifecycle callback, then drops the
                    // references so this popup's context is not kept alive.
                    dismiss();
                    context = null;
                    popupWindow = null;
                    contentView = null;
                }
            };
            timer.start();
            // Replaces any earlier dismiss listener on this popup. Manual dismissal, a click or a
            // newer popup's createPopup all trigger it and stop the timer.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    timer.cancel();
                }
            });
        }
    }

    // setTouchModal is hidden in PopupWindow, so it is invoked via reflection
    private static void setTouchModal(PopupWindow popupWindow, boolean modal) {

        // A null popup is ignored. Reflection failures, for example if the hidden method is absent
        // on a platform version, are printed and otherwise ignored, leaving the default touch
        // behavior.
        if (popupWindow == null) {
            return;
        }

        Method method = null;
        try {
            // getDeclaredMethod finds the non-public method on PopupWindow itself, and
            // setAccessible allows it to be called.
            method = PopupWindow.class.getDeclaredMethod("setTouchModal", boolean.class);
            method.setAccessible(true);
            method.invoke(popupWindow, modal);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new popup from the plain snackbar layout, which has message and action_image views.
     * It must run on the main thread, before any setter that reads contentView.
     */
    private static void createPopup(Context context) {

        // Must run before context is reassigned, because dismiss unregisters callbacks through the
        // old context's application.
        dismiss();

        // Set before registerLifecycleCallbacks, which reads this field to find the Application
        // and to record activityName.
        Snackbar.context = context;

        Snackbar.registerLifecycleCallbacks();

        // Inflated with a null parent, so the popup window becomes the view's parent once it is
        // shown.
        contentView = LayoutInflater.from(context).inflate(R.layout.ahlib_common_layout_snackbar, null);
        // Full width, with a fixed height from the dimension resource. Passing false makes the
        // popup non-focusable, so it does not take keyboard focus from the activity.
        popupWindow = new AHCompatPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.snackbar_height), false);
        popupWindow.setTouchable(true);
        // A non-touch-modal popup lets touches outside its bounds go to the window behind it
        // instead of being consumed.
        setTouchModal(popupWindow, false);
    }

    /**
     * Same as createPopup but with the left-icon layout, whose snackbar_msg text view takes an
     * inline icon.
     */
    private static void createLeftIconPopup(Context context) {

        dismiss();

        Snackbar.context = context;

        Snackbar.registerLifecycleCallbacks();

        contentView = LayoutInflater.from(context).inflate(R.layout.ahlib_common_layout_snackbar_lefticon, null);
        popupWindow = new AHCompatPopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, context.getResources().getDimensionPixelSize(R.dimen.snackbar_height), false);
        popupWindow.setTouchable(true);
        setTouchModal(popupWindow, false);
    }

    /**
     * Makes the whole root_layout clickable. A click runs the optional listener, then dismisses
     * the popup and clears the shared state.
     */
    private static void setActionListener(final View.OnClickListener listener) {
        // contentView is null here if showing failed, and in that case no listener is attached.
        View layout = contentView == null ? null : contentView.findViewById(R.id.root_layout);
        if (layout != null) {
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onClick(view);
                    }
                    // Runs even if listener is null, so clicking always closes the snackbar. It
                    // runs after the listener, so the listener still sees the popup's views.
                    dismiss();
                    context = null;
                    popupWindow = null;
                    contentView = null;
                }
            });
        }
    }

    /**
     * Assumes contentView was just created. A null or empty string is shown as empty text.
     */
    private static TextView setMessage(String textStr) {
        TextView textView = (TextView) contentView.findViewById(R.id.message);
        if (textView != null) {
            textView.setText(TextUtils.isEmpty(textStr) ? "" : textStr);
        }
        return textView;
    }

    /**
     * Used only with the left-icon layout, whose text view is snackbar_msg rather than message.
     */
    private static void setPaddedMessage(String textStr) {
        TextView textView = (TextView) contentView.findViewById(R.id.snackbar_msg);
        if (textView != null) {
            // Adds 20 dp left and right padding and no vertical padding, converted to pixels for
            // the current context.
            textView.setPadding(DeviceUtil.dip2px(context, 20), 0, DeviceUtil.dip2px(context, 20), 0);
            textView.setText(TextUtils.isEmpty(textStr) ? "" : textStr);
        }
    }

    /**
     * Sets the action image only for a nonzero resource id, then sets the text through setMessage,
     * so a null message still becomes empty text.
     */
    private static void setActionIconResource(String message, int iconResId) {
        ImageView actionImage = (ImageView) contentView.findViewById(R.id.action_image);
        if (actionImage != null && iconResId != 0) {
            actionImage.setImageResource(iconResId);
            actionImage.setVisibility(View.VISIBLE);
        }
        setMessage(message);
    }

    private static void setActionIconDrawable(String message, Drawable drawable) {
        ImageView actionImage = (ImageView) contentView.findViewById(R.id.action_image);
        if (actionImage != null) {
            actionImage.setImageDrawable(drawable);
            actionImage.setVisibility(View.VISIBLE);
        }
        setMessage(message);
    }

    /**
     * Neither the text view nor the resource id is checked. A bad id makes
     * getResources().getDrawable throw on the main thread.
     */
    private static void setMessageWithIconResource(String message, int iconResId) {
        TextView messageTv = (TextView) contentView.findViewById(R.id.snackbar_msg);
        messageTv.setText(message);
        Drawable iconDrawable = context.getResources().getDrawable(iconResId);
        // Compound drawables need explicit bounds. 12 dp square sets the icon's size independently
        // of its intrinsic size.
        iconDrawable.setBounds(0, 0, DeviceUtil.dip2px(context, 12), DeviceUtil.dip2px(context, 12));
        messageTv.setCompoundDrawablePadding(DeviceUtil.dip2px(context, 5));
        // Draws the icon at the start (left) of the text with 5 dp between them, so the icon
        // scrolls and wraps with the text instead of using a separate image view.
        messageTv.setCompoundDrawables(iconDrawable, null, null, null);
    }

    /**
     * The caller's drawable object itself gets new bounds, so the same drawable shown elsewhere is
     * resized too.
     */
    private static void setMessageWithIconDrawable(String message, Drawable drawable) {
        TextView messageTv = (TextView) contentView.findViewById(R.id.snackbar_msg);
        messageTv.setText(message);
        if (null != drawable) {
            drawable.setBounds(0, 0, DeviceUtil.dip2px(context, 12), DeviceUtil.dip2px(context, 12));
            messageTv.setCompoundDrawablePadding(DeviceUtil.dip2px(context, 5));
            messageTv.setCompoundDrawables(drawable, null, null, null);
        }
    }

    private static void setMessageWithIconBitmap(String message, Bitmap iconBitmap) {
        TextView messageTv = (TextView) contentView.findViewById(R.id.snackbar_msg);
        messageTv.setText(message);
        if (null != iconBitmap) {
            // Wrapping with the context's resources gives the bitmap the right screen density
            // before it is sized to 12 dp.
            BitmapDrawable iconDrawable = new BitmapDrawable(context.getResources(), iconBitmap);
            iconDrawable.setBounds(0, 0, DeviceUtil.dip2px(context, 12), DeviceUtil.dip2px(context, 12));
            messageTv.setCompoundDrawablePadding(DeviceUtil.dip2px(context, 5));
            messageTv.setCompoundDrawables(iconDrawable, null, null, null);
        }
    }

    private static void setActionIconBitmap(String message, Bitmap bitmap) {
        ImageView actionImage = (ImageView) contentView.findViewById(R.id.action_image);
        if (actionImage != null) {
            actionImage.setImageBitmap(bitmap);
            actionImage.setVisibility(View.VISIBLE);
        }
        setMessage(message);
    }

    /**
     * Safe to call when nothing is showing. It does not null the static fields: callers that want
     * a full reset clear popupWindow, contentView and context themselves.
     */
    public static void dismiss() {
        if (popupWindow != null) {
            try {
                popupWindow.dismiss();
            } catch (WindowManager.BadTokenException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // In finally, so the lifecycle callback is unregistered even when dismissing
                // throws, for example after the anchor window has gone away.
                unregisterLifecycleCallbacks();
            }
        }
    }

    /**
     * Replaces the single lifecycle callback with one that tears down the popup when an activity
     * of the same class as context is destroyed. It depends on context being set first.
     */
    private static void registerLifecycleCallbacks() {
        Application application;
        if (context instanceof Activity) {
            application = ((Activity) context).getApplication();
        } else {
            // Any context that is neither an Activity nor the Application object fails this cast
            // with a ClassCastException, so show callers must pass one of those two.
            application = (Application) context;
        }
        // The old callback is removed through the new context's application, so at most one
        // callback from this class stays registered.
        if (callbacks != null) {
            application.unregisterActivityLifecycleCallbacks(callbacks);
        }
        callbacks = new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }
            @Override
            public void onActivityStarted(Activity activity) {
            }
            @Override
            public void onActivityResumed(Activity activity) {
            }
            @Override
            public void onActivityPaused(Activity activity) {
            }
            @Override
            public void onActivityStopped(Activity activity) {
            }
            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
            @Override
            public void onActivityDestroyed(Activity activity) {
                // Matches by class name, not by instance. Destroying any activity of that class,
                // including an earlier copy, tears down the current popup. With an Application
                // context the name is the application's class, which no activity will match.
                if (TextUtils.equals(activityName, activity.getClass().getName())) {
                    dismiss();
                    context = null;
                    popupWindow = null;
                    contentView = null;
                }
            }
        };
        // Recorded after the callback is created but before registration, and it is only read when
        // an activity is destroyed.
        activityName = context.getClass().getName();
        application.registerActivityLifecycleCallbacks(callbacks);
    }

    /**
     * Uses whatever context is current. With a null context or one of another type, nothing is
     * unregistered.
     */
    private static void unregisterLifecycleCallbacks() {
        if (context instanceof Activity) {
            ((Activity) context).getApplication().unregisterActivityLifecycleCallbacks(callbacks);
        } else if (context instanceof Application) {
            ((Application) context).unregisterActivityLifecycleCallbacks(callbacks);
        }
    }
}
