/*
 * Builds a modal dialog that shows a title, a message and one of two button bars, or that shows a
 * vertical list of tappable menu items instead, on top of the wrapper set up by AHNightModeDialog.
 * The constructors inflate one layout and wire every button listener once in init. The setters
 * then change text, visibility and backgrounds, and store callbacks in fields that those listeners
 * read only at click time. The static show helpers reject a null or finishing-Activity context by
 * returning null; otherwise they configure a new dialog, show it and return it.
 */
package com.calbedor.commonlib.view.alert;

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

import com.calbedor.R;
import com.calbedor.commontools.android.ScreenUtils;

public class AHCustomDialog extends AHNightModeDialog{
    /**
     * Used for inflating views and converting dp to px; it must be assigned before init runs.
     */
    Context context;
    /**
     * 默认layout  两个按钮的
     */
    LinearLayout mDialogLayout;
    /**
     * 默认layout 的按钮布局
     */
    LinearLayout mBtnLayout;
    /**
     * 默认layout 的底部按钮横排栏
     */
    View mLine;

    /**
     * 默认layout 的按钮布局2
     */
    LinearLayout mBtnLayout2;
    /**
     * 默认layout 按钮
     */
    TextView mRightBtn;
    /**
     * mLeftBtn2 and mRightBtn2 sit in mBtnLayout2, which only setDialogStyle(2) makes visible.
     */
    TextView mLeftBtn,mLeftBtn2,mRightBtn2;

    /**
     * Holds the menu item views; it becomes visible only after setMenuItem, which hides
     * mDialogLayout.
     */
    LinearLayout mDialogMenu;
    /**
     * Root of the inflated layout; setContentView places it inside the base class wrapper, so it
     * is not the window's top view.
     */
    LinearLayout mainView;
    /**
     * 默认layout 正文
     */
    TextView mMessage;
    TextView mTitle;

    /**
     *“确定”的响应函数
     */
    View.OnClickListener okBtnClickListener;
    /**
     * “取消”的响应函数
     */
    View.OnClickListener cancelBtnClickListener;
    /**
     * 自定义 Dialog 的菜单选择回调
     */
    MenuDialogOnClickListener mMenuClickListener;

    /**
     * Dialog width in dp; the one-argument constructor leaves it 0, which init turns into 240dp.
     */
    int mWidth;

    /**
     * 点击取消按钮是否会关闭Dialog
     */
    private boolean isCancelCloseDialog = true;

    /**
     * Field initializers run before this body, so isCancelCloseDialog is already true when init
     * wires the listeners.
     */
    public AHCustomDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        init();
    }
    /**
     * width is in dp; zero or negative falls back to 240dp in init.
     */
    public AHCustomDialog(Context context,int width) {
        super(context, R.style.dialog);
        this.context = context;
        this.mWidth = width;
        init();
    }

    /**
     * When false, the cancel-side buttons only run the callback and leave the dialog open; the
     * OK-side buttons still always dismiss.
     */
    public void setCancelCloseDialog(boolean isCancelCloseDialog) {
        this.isCancelCloseDialog = isCancelCloseDialog;
    }
    /**
     * 自定义正文内容
     * @param contentView
     * @return
     */
    public AHCustomDialog setMessageContentView(View contentView){
        // A null contentView or a missing content_layout leaves the layout unchanged; otherwise
        // every previous child is removed first.
        LinearLayout contentLayout = (LinearLayout) mainView.findViewById(R.id.content_layout);
        if(contentLayout!=null && contentView!=null){
            contentLayout.removeAllViews();
            contentLayout.addView(contentView);
        }
        return this;
    }
    /**
     * 将title的样式，赋给message
     * @return
     */
    public AHCustomDialog applyTitleStyleToMessage(){
        // The size is copied in px so that no unit conversion happens twice. The cast below
        // assumes the message's parent supplies margin layout params.
        mMessage.setTextColor(mTitle.getTextColors());
        mMessage.setTextSize(TypedValue.COMPLEX_UNIT_PX,mTitle.getTextSize());
        mMessage.setTypeface(mTitle.getTypeface());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mMessage.getLayoutParams();
        lp.topMargin = ScreenUtils.dpToPxInt(context,20);
        lp.bottomMargin = ScreenUtils.dpToPxInt(context,20);
        mMessage.setLayoutParams(lp);
        return this;
    }

    /**
     * 设定文本，如果是多行内容则自动居中对齐
     * @param msg
     * @return
     */
    public AHCustomDialog setMessage(String msg){
        mMessage.setText(msg);
        // Line count is only known after layout, so the check is posted. Gravity is only ever
        // switched to CENTER and never back, so a later single-line message keeps it.
        mMessage.post(new Runnable() {
            @Override
            public void run() {
                if(mMessage.getLineCount() > 1){
                    mMessage.setGravity(Gravity.CENTER);
                }
            }
        });

        return this;
    }

    /**
     * Unlike the one-argument form, no posted centering happens here, so the given gravity stays.
     */
    public AHCustomDialog setMessage(String msg,int gravity){
        setGravity(gravity);
        mMessage.setText(msg);
        return this;
    }


    /**
     * Applies the gravity to the message and also to content_layout, so views added by
     * setMessageContentView follow it too.
     */
    public AHCustomDialog setGravity(int gravity){
        mMessage.setGravity(gravity);
        LinearLayout mContentLayout = (LinearLayout) mainView.findViewById(R.id.content_layout);
        if(mContentLayout!=null){
            mContentLayout.setGravity(gravity);
        }
        return this;
    }

    private void init() {
        // Inflated without attaching; setContentView below adds it into the wrapper.
        mainView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.ahlib_common_layout_dialog, mRootView,false);
        mDialogLayout = (LinearLayout) mainView.findViewById(R.id.dialog_1);
        mDialogMenu = (LinearLayout) mainView.findViewById(R.id.dialog_2);
        mBtnLayout = (LinearLayout) mainView.findViewById(R.id.btn_layout);
        mBtnLayout2 = (LinearLayout) mainView.findViewById(R.id.btn_layout_2);
        // The second button bar starts hidden; only style 2 swaps it in for mBtnLayout.
        mBtnLayout2.setVisibility(View.GONE);
        mLeftBtn = (TextView) mainView.findViewById(R.id.leftBtn);
        mRightBtn = (TextView) mainView.findViewById(R.id.rightBtn);
        mMessage = (TextView) mainView.findViewById(R.id.message);
        mTitle = (TextView)  mainView.findViewById(R.id.title);
        mLeftBtn2 = (TextView) mainView.findViewById(R.id.leftBtn_2);
        mRightBtn2 = (TextView) mainView.findViewById(R.id.rightBtn_2);
        mLine = mainView.findViewById(R.id.dialog_line);
        setContentView(mainView);

        Window dialogWindow = getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // For example, mWidth 280 gives dpToPxInt(context, 280), and mWidth 0 gives 240dp; the
        // height follows the content.
        lp.width = ScreenUtils.dpToPxInt(context, mWidth > 0 ? mWidth : 240); // 宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
        dialogWindow.setAttributes(lp);
        setCanceledOnTouchOutside(false);

        // The listeners are attached once here; because they read the callback fields when
        // clicked, setters may replace the callbacks at any time before a click.
        setBtnClick();

        mDialogLayout.setVisibility(View.VISIBLE);
        mDialogMenu.setVisibility(View.GONE);
    }


    private void setBtnClick(){
        mLeftBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the callback runs, so the callback sees it
                // already closing.
                if(isCancelCloseDialog){
                    dismiss();
                }
                if (cancelBtnClickListener != null) {
                    cancelBtnClickListener.onClick(v);
                }
            }
        });
        mRightBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The OK side ignores isCancelCloseDialog and always dismisses first.
                dismiss();
                if (okBtnClickListener != null)
                    okBtnClickListener.onClick(v);
            }
        });

        mLeftBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(isCancelCloseDialog){
                    dismiss();
                }
                if (cancelBtnClickListener != null) {
                    cancelBtnClickListener.onClick(v);
                }
            }
        });
        mRightBtn2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
                if (okBtnClickListener != null)
                    okBtnClickListener.onClick(v);
            }
        });
    }

    /**
     * 向背景的按钮里设定图片和动作
     *
     * @param cancelBtnOnClickListener
     *            取消
     */
    public void setCancelBtnOnClickListener(String btnName, View.OnClickListener cancelBtnOnClickListener) {
        // An empty or null btnName keeps the button's current text.
        this.cancelBtnClickListener = cancelBtnOnClickListener;
        mLeftBtn.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(btnName)){
            mLeftBtn.setText(btnName);
        }
        // Whichever of the two button setters runs second sees the other button visible and gives
        // both buttons the split backgrounds. For example, showOKAndCancelDialog sets OK first,
        // which gets the single-button background, then Cancel switches both to left and right.
        if (mRightBtn.getVisibility() == View.VISIBLE){
            mainView.findViewById(R.id.btn_center_line).setVisibility(View.VISIBLE);
            mLeftBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_left_btn);
            mRightBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_right_btn);
        }else {
            mLeftBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_ok_btn);
        }
    }

    /**
     * 向正面的按钮里设定图片和动作
     *
     * @param okBtnOnClickListener
     *            确定
     */
    public void setOkBtnOnClickListener(String btnName,View.OnClickListener okBtnOnClickListener) {
        // Mirror of setCancelBtnOnClickListener for the right button, with the same rules for text
        // and backgrounds.
        this.okBtnClickListener = okBtnOnClickListener;
        mRightBtn.setVisibility(View.VISIBLE);
        if(!TextUtils.isEmpty(btnName)){
            mRightBtn.setText(btnName);
        }
        if (mLeftBtn.getVisibility() == View.VISIBLE){
            mainView.findViewById(R.id.btn_center_line).setVisibility(View.VISIBLE);
            mLeftBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_left_btn);
            mRightBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_right_btn);
        }else {
            mRightBtn.setBackgroundResource(R.drawable.ahlib_common_bg_dialog_ok_btn);
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title){
        // This overloads Dialog.setTitle by parameter type, so a String argument goes to the
        // mTitle view and not to the window title.
        mTitle.setText(title);
        mTitle.setVisibility(View.VISIBLE);
    }

    /**
     * 弹出自定义菜单Dialog
     * @param text 菜单项文字数组
     * @param l 点击事件的回调
     */
    public void setMenuItem(String[] text,MenuDialogOnClickListener l){
        // Switching to menu mode hides the message and button area entirely.
        mDialogLayout.setVisibility(View.GONE);
        mDialogMenu.setVisibility(View.VISIBLE);
        mMenuClickListener = l;
        // A null array yields no items. Each call appends to mDialogMenu without clearing it, so
        // calling twice lists both sets.
        int length = text==null?0: text.length;
        for (int i =0;i< length ;i ++){
            TextView last = (TextView) LayoutInflater.from(context).inflate(R.layout.ahlib_common_menu_dialog_item,mDialogMenu,false);
            last.setText(text[i]);
            // The index is kept as the tag and converted back to an int in the click listener.
            last.setTag(i);
            // The background depends on position. A single item gets the only-one background. With
            // three items, index 0 gets start, 1 gets the plain background and 2 gets end.
            if(i==0 && length == 1){
                last.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_only_one_bg);
            }else if(i==0){
                last.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_bg_start);
            }else if(i==length-1){
                last.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_bg_end);
            }else{
                last.setBackgroundResource(R.drawable.ahlib_common_menu_dialog_bg);
            }

            last.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismisses before calling back, with the item's text and its index.
                    dismiss();
                    if(mMenuClickListener!=null)
                        mMenuClickListener.onMenuItemClick(((TextView)v).getText().toString(),Integer.valueOf(String.valueOf(((TextView)v).getTag())));
                }
            });
            mDialogMenu.addView(last);
        }
    }



    /**
     * Creates the wrapper if needed and resets its foreground to transparent, the same steps as
     * the base method.
     */
    @Override
    protected void skinChange() {
        if (mRootView == null) {
            mRootView = (FrameLayout) LayoutInflater.from(getContext()).inflate(R.layout.ahlib_common_dialog_nightmode, null);
        }
        mRootView.setForeground(getContext().getResources().getDrawable(android.R.color.transparent));
    }

    /**
     * 自定义菜单对话框按下后的回调
     */
    public interface MenuDialogOnClickListener{
        public void onMenuItemClick(String text, int position);
    }

    /**
     * Returns null when the context is unusable, so callers must check before using the result.
     */
    public static AHCustomDialog showOKDialog(Context context, String title,String msg,String okBtnText,View.OnClickListener ne){
        if(!isContextAvailable(context)){
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        if(!TextUtils.isEmpty(title)){
            dialog.setTitle(title);
        }
        dialog.setOkBtnOnClickListener(okBtnText, ne);
        // The message is set last; the centering check it posts runs after layout.
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }

    public static AHCustomDialog showCancelDialog(Context context, String title, String msg, String cancelBtnText, View.OnClickListener ne){
        if(!isContextAvailable(context)){
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        if(!TextUtils.isEmpty(title)){
            dialog.setTitle(title);
        }
        dialog.setCancelBtnOnClickListener(cancelBtnText, ne);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }



    /**
     * Same as showOKAndCancelDialog except that width is in dp and is passed to the two-argument
     * constructor.
     */
    public static AHCustomDialog showOKAndCancelAndWidthDialog(Context context,int width,String title, String msg, String okBtnText, View.OnClickListener ok, String cancelBtnText, View.OnClickListener cancel){
        if(!isContextAvailable(context)){
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context,width);
        if(!TextUtils.isEmpty(title)){
            dialog.setTitle(title);
        }
        dialog.setOkBtnOnClickListener(okBtnText, ok);
        dialog.setCancelBtnOnClickListener(cancelBtnText, cancel);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }
    public static AHCustomDialog showOKAndCancelDialog(Context context,String title,String msg,String okBtnText,View.OnClickListener ok,String cancelBtnText,View.OnClickListener cancel){
        if(!isContextAvailable(context)){
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        if(!TextUtils.isEmpty(title)){
            dialog.setTitle(title);
        }
        dialog.setOkBtnOnClickListener(okBtnText, ok);
        dialog.setCancelBtnOnClickListener(cancelBtnText, cancel);
        dialog.setMessage(msg);
        dialog.show();
        return dialog;
    }


    public static AHCustomDialog showOKAndCancelDialog2(Context context,String title,String msg,String okBtnText,View.OnClickListener ok,String cancelBtnText,View.OnClickListener cancel){
        if(!isContextAvailable(context)){
            return null;
        }
        // A fixed width of 280dp, with the second button bar instead of the first.
        AHCustomDialog dialog = new AHCustomDialog(context,280);
        if(!TextUtils.isEmpty(title)){
            dialog.setTitle(title);
        }
        dialog.setMessage(msg);
        // Callbacks go through setDialogStyle, not the button setters, so the first bar's
        // backgrounds are never changed.
        dialog.setDialogStyle(2,okBtnText,ok,cancelBtnText,cancel);
        dialog.show();
        return dialog;
    }

    /**
     * Only style 2 does anything; any other value leaves the dialog as it is. The callbacks go
     * into the same fields read by the mLeftBtn2 and mRightBtn2 listeners.
     */
    private void setDialogStyle(int style,String okBtnText,View.OnClickListener ok,String cancelBtnText,View.OnClickListener cancel){
        if (style == 2){
            this.okBtnClickListener = ok;
            this.cancelBtnClickListener = cancel;
            mBtnLayout.setVisibility(View.GONE);
            mBtnLayout2.setVisibility(View.VISIBLE);
            if(!TextUtils.isEmpty(okBtnText)){
                mRightBtn2.setText(okBtnText);
            }
            if(!TextUtils.isEmpty(cancelBtnText)){
                mLeftBtn2.setText(cancelBtnText);
            }
            // The divider line is hidden in this style.
            mLine.setVisibility(View.GONE);
        }


    }
    public static AHCustomDialog showMenuDialog(Context context, String[] menuItem , MenuDialogOnClickListener menuDialogOnClickListener){
        if(!isContextAvailable(context)){
            return null;
        }
        AHCustomDialog dialog = new AHCustomDialog(context);
        dialog.setMenuItem(menuItem,menuDialogOnClickListener);
        dialog.show();
        return dialog;
    }

    /**
     * A non-Activity context passes as long as it is not null.
     */
    private static boolean isContextAvailable(Context context){
        if(context == null){
            return false;
        }
        if(context instanceof Activity && ((Activity) context).isFinishing()){
            return false;
        }
        return true;
    }

    /**
     * Returns mainView, the inflated layout, not the night-mode wrapper around it.
     */
    public View getContentView() {
        return mainView;
    }

    public TextView getLeftBtn() {
        return mLeftBtn;
    }

    public TextView getRightBtn() {
        return mRightBtn;
    }

    public TextView getMessageView() {
        return mMessage;
    }
    public TextView getTitleView(){
        return mTitle;
    }
}
