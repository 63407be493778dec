/*
 * Builds a fixed-width alert dialog from one inflated layout that works in one of two modes: a
 * title and message panel with up to two buttons, or a list of tappable menu rows. The constructor
 * inflates the layout, sets the window to 240dp wide and wires both buttons so that a tap first
 * dismisses the dialog and then calls whichever listener the setters stored. The static show
 * helpers check the context, chain the setters and show the dialog. Each button setter restyles
 * both buttons based on whether the other one is already visible, so the order of the calls
 * decides the backgrounds.
 */
package com.calbedor.rnkitnative.view.alert;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.rnkitnative.R;

public class CommonDialog extends BaseDialog {

    LinearLayout titleLayout;
    LinearLayout menuLayout;
    TextView leftButton;
    TextView rightButton;
    TextView messageView;
    TextView titleView;
    LinearLayout rootLayout;
    MenuClickListener menuListener;
    View.OnClickListener rightClickListener;
    View.OnClickListener leftClickListener;
    Context context;

    public CommonDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        initViews();
    }

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // nightModeLayout only supplies layout parameters here, because attachToRoot is false; the
        // root is attached by setContentView below.
        rootLayout = (LinearLayout) inflater.inflate(R.layout.ahlib_common_layout_dialog, nightModeLayout, false);
        titleLayout = (LinearLayout) rootLayout.findViewById(R.id.dialog_1);
        menuLayout = (LinearLayout) rootLayout.findViewById(R.id.dialog_2);
        leftButton = (TextView) rootLayout.findViewById(R.id.leftBtn);
        rightButton = (TextView) rootLayout.findViewById(R.id.rightBtn);
        messageView = (TextView) rootLayout.findViewById(R.id.message);
        titleView = (TextView) rootLayout.findViewById(R.id.title);
        setContentView(rootLayout);
        Window dialogWindow = getWindow();
        // The window attributes are edited after setContentView and written back with
        // setAttributes; the width is fixed while the height follows the content.
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = DeviceUtil.dpToPx(context, 240);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(layoutParams);
        // Touches outside the dialog do not close it, so it closes through the buttons, a menu row
        // or an explicit dismiss.
        setCanceledOnTouchOutside(false);
        bindButtonListeners();
        // Title-and-buttons mode is the default, and setMenuItems later swaps these two
        // visibilities.
        titleLayout.setVisibility(View.VISIBLE);
        menuLayout.setVisibility(View.GONE);
    }

    private void bindButtonListeners() {
        // The listener field is read at click time rather than captured here, so setLeftButton and
        // setRightButton can store listeners after this binding runs.
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the caller's listener runs, and a null listener
                // still closes the dialog.
                dismiss();
                if (leftClickListener != null) {
                    leftClickListener.onClick(v);
                }
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (rightClickListener != null) {
                    rightClickListener.onClick(v);
                }
            }
        });
    }

    /**
     * 用于设置自定义dialog内容
     */
    public CommonDialog setContent(View view) {
        // The container is looked up on each call, and any previous custom view is removed first;
        // a null view or a missing container leaves the content unchanged.
        LinearLayout mContentLayout = (LinearLayout) rootLayout.findViewById(R.id.content_layout);
        if (mContentLayout != null && view != null) {
            mContentLayout.removeAllViews();
            mContentLayout.addView(view);
        }
        return this;
    }

    /**
     * 应用messageview的样式 使用titleview的textcolor和textsize
     */
    public CommonDialog applyMessageStyle() {
        // This copies the colour state list, the pixel text size and the typeface from the title
        // view, then adds 20dp top and bottom margins to the message.
        messageView.setTextColor(titleView.getTextColors());
        // getTextSize returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled a second
        // time as sp.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleView.getTextSize());
        messageView.setTypeface(titleView.getTypeface());
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) messageView.getLayoutParams();
        marginLayoutParams.topMargin = DeviceUtil.dpToPx(context, 20);
        marginLayoutParams.bottomMargin = DeviceUtil.dpToPx(context, 20);
        messageView.setLayoutParams(marginLayoutParams);
        return this;
    }

    // 多行时居中显示
    public CommonDialog setMessage(String message) {
        messageView.setText(message);
        // The line count is only known after layout, so the check is posted to run after the text
        // is laid out; when the text wraps, CENTER replaces any gravity set earlier with
        // setMessageGravity.
        messageView.post(new Runnable() {
            @Override
            public void run() {
                if (messageView.getLineCount() > 1) {
                    messageView.setGravity(Gravity.CENTER);
                }
            }
        });
        return this;
    }

    /**
     * 允许外部设置对齐方式
     */
    public CommonDialog setMessageGravity(int gravity) {
        // The same gravity also goes to the custom content container, if the layout has one.
        messageView.setGravity(gravity);
        LinearLayout mContentLayout = (LinearLayout) rootLayout.findViewById(R.id.content_layout);
        if (mContentLayout != null) {
            mContentLayout.setGravity(gravity);
        }
        return this;
    }

    public void setLeftButton(String leftText, View.OnClickListener listener) {
        leftClickListener = listener;
        leftButton.setVisibility(View.VISIBLE);
        // Null or empty text keeps the label the layout already shows.
        if (!TextUtils.isEmpty(leftText)) {
            leftButton.setText(leftText);
        }
        // If the right button is already shown, both buttons get the paired left/right backgrounds
        // and the divider appears; otherwise the left one gets the single-button background.
        // Calling setRightButton and then setLeftButton therefore styles both buttons as a pair.
        if (rightButton.getVisibility() == View.VISIBLE) {
            View centerLine = rootLayout.findViewById(R.id.btn_center_line);
            centerLine.setVisibility(View.VISIBLE);
            leftButton.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_left_btn);
            rightButton.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_right_btn);
        } else {
            leftButton.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_ok_btn);
        }
    }

    public void setRightButton(String rightText, View.OnClickListener listener) {
        rightClickListener = listener;
        rightButton.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(rightText)) {
            rightButton.setText(rightText);
        }
        // This mirrors setLeftButton: a visible left button switches both to paired styling,
        // otherwise the right button gets the single-button background.
        if (leftButton.getVisibility() == View.VISIBLE) {
            View centerLine = rootLayout.findViewById(R.id.btn_center_line);
            centerLine.setVisibility(View.VISIBLE);
            leftButton.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_left_btn);
            rightButton.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_right_btn);
        } else {
            rightButton.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_ok_btn);
        }
    }

    public void setTitle(String title) {
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    /**
     * Rows are appended to menuLayout without clearing it, so a second call adds more rows after
     * the first set.
     */
    public void setMenuItems(String[] items, MenuClickListener menuClickListener) {
        titleLayout.setVisibility(View.GONE);
        menuLayout.setVisibility(View.VISIBLE);
        this.menuListener = menuClickListener;
        // A null array yields zero rows, while the menu panel is still shown and the title panel
        // still hidden.
        int itemCount = items == null ? 0 : items.length;
        for (int i = 0; i < itemCount; i++) {
            TextView item = (TextView) LayoutInflater
                    .from(context).inflate(R.layout.ahlib_common_menu_dialog_item, menuLayout, false);
            item.setText(items[i]);
            // The tag stores the zero-based index, which the click handler reads back as a String
            // and parses to an int.
            item.setTag(i);
            // Backgrounds depend on position: one item gets the only-one shape, and three items
            // get start, middle and end shapes in that order.
            if (i == 0 && itemCount == 1) {
                item.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_only_one_bg);
            } else if (i == 0) {
                item.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_bg_start);
            } else if (i == itemCount - 1) {
                item.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_bg_end);
            } else {
                item.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_bg);
            }
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    if (menuListener != null) {
                        TextView textView = (TextView) v;
                        menuListener.onMenuItemClick(
                                textView.getText().toString(), Integer.valueOf(String.valueOf(textView.getTag())));
                    }
                }
            });
            menuLayout.addView(item);
        }
    }

    @Override
    protected void updateNightMode() {
        if (nightModeLayout == null) {
            // The overlay layout is inflated once and reused, and only its foreground drawable
            // changes with the mode.
            nightModeLayout = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        if (isNightMode()) {
            // In night mode a foreground drawable is laid over the content; otherwise a
            // transparent foreground takes its place.
            nightModeLayout.setForeground(getContext().getResources().getDrawable(R.drawable.ahlib_common_night_bg_dialog));
        } else {
            nightModeLayout.setForeground(getContext().getResources().getDrawable(android.R.color.transparent));
        }
    }

    public static CommonDialog showMessageDialog(Context context, String title, String message,
                                                 String rightText, View.OnClickListener listener) {
        // Returns null without building a dialog when the context is null or is an Activity that
        // is finishing.
        if (!isContextAlive(context)) {
            return null;
        }
        CommonDialog dialog = new CommonDialog(context);
        // An empty title leaves the title view in its layout default state.
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setRightButton(rightText, listener);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static CommonDialog showLeftButtonDialog(Context context, String title, String message,
                                                    String leftText, View.OnClickListener listener) {
        if (!isContextAlive(context)) {
            return null;
        }
        CommonDialog dialog = new CommonDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        dialog.setLeftButton(leftText, listener);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static CommonDialog showTwoButtonDialog(Context context, String title, String message,
                                                   String rightText, View.OnClickListener rightListener,
                                                   String leftText, View.OnClickListener leftListener) {
        if (!isContextAlive(context)) {
            return null;
        }
        CommonDialog dialog = new CommonDialog(context);
        if (!TextUtils.isEmpty(title)) {
            dialog.setTitle(title);
        }
        // The right button is set first so that setLeftButton sees it visible and gives both
        // buttons the paired backgrounds and the divider.
        dialog.setRightButton(rightText, rightListener);
        dialog.setLeftButton(leftText, leftListener);
        dialog.setMessage(message);
        dialog.show();
        return dialog;
    }

    public static CommonDialog showMenuDialog(Context context, String[] items, MenuClickListener listener) {
        if (!isContextAlive(context)) {
            return null;
        }
        CommonDialog dialog = new CommonDialog(context);
        // The dialog opens in menu mode, and choosing a row dismisses it before the listener gets
        // the row's text and index.
        dialog.setMenuItems(items, listener);
        dialog.show();
        return dialog;
    }

    private static boolean isContextAlive(Context context) {
        if (context == null) {
            return false;
        }
        // Any non-null context that is not an Activity counts as alive.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity != null && activity.isFinishing()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the inflated dialog layout, not the night-mode overlay.
     */
    public View getContentView() {
        return rootLayout;
    }

    public TextView getLeftButton() {
        return leftButton;
    }

    public TextView getRightButton() {
        return rightButton;
    }

    public TextView getMessageView() {
        return messageView;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public interface MenuClickListener {
        /**
         * index is the zero-based position of the row in the array passed to setMenuItems.
         */
        void onMenuItemClick(String menuText, int index);
    }
}
