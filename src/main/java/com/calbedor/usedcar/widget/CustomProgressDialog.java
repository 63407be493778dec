/*
 * Loading dialog that shows two counter-rotating images and a close button, and can switch to a
 * plain message state. The constructors inflate the layout and look up the views at once, so the
 * setters work before show(). show() restores the loading area and restarts both rotations,
 * onLoadingFinish hides that area, and dismiss() stops the rotations. Taps on the close button or
 * the container are passed to DialogListener when one is set; only the close button also
 * dismisses.
 */
package com.calbedor.usedcar.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;

/**
 * 加载框：loading的旋转的样式。
 */
public class CustomProgressDialog extends Dialog implements android.view.View.OnClickListener {

  private Context mContext;

  private View mContainer;// 点击事件监听。
  private TextView mTVContent;
  private RelativeLayout mLayoutLoading;
  private ImageView mImageview1;
  private ImageView mImageview2;
  private ImageButton mClose;
  /**
   * onClick notifies this for close-button and container taps, and checks it for null before each
   * call.
   */
  private DialogListener mCloseListener;

  private View mViewLine;

  public CustomProgressDialog(Context context)
  {
    this(context, R.style.dialog_progress_style);
  }

  public CustomProgressDialog(Context context, int theme)
  {
    super(context, theme);
    init(context);
  }

  private void init(Context context)
  {
    mContext = context;
    // The content is set in the constructor, so setMessage and setContent can run before show().
    setContentView(R.layout.custom_progress_dialog);

    mClose = (ImageButton) this.findViewById(R.id.dialog_imagebutton_close_progress);
    mImageview1 = (ImageView) this.findViewById(R.id.dialog_iv_refresh_progress1);
    mImageview2= (ImageView) this.findViewById(R.id.dialog_iv_refresh_progress2);
    mTVContent = (TextView) this.findViewById(R.id.dialog_tv_content_progress);
    mContainer = this.findViewById(R.id.home_flayout_main);
    mLayoutLoading= (RelativeLayout) this.findViewById(R.id.layout_loading_image_container);
    mViewLine=  this.findViewById(R.id.view_line);

    mClose.setOnClickListener(this);
    mContainer.setOnClickListener(this);
    setCancelable(true);
  }

  public void setMessage(String string)
  {
    mTVContent.setText(string);
  }

  @Override
  public void show()
  {
    // Shows again the views that onLoadingFinish hides, so a dialog reused after a finish starts
    // in the loading state. New Animation objects are loaded on every call.
    super.show();
    mLayoutLoading.setVisibility(View.VISIBLE);
    mClose.setVisibility(View.VISIBLE);
    mViewLine.setVisibility(View.VISIBLE);
    mImageview1.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.home_refresh_rotate));
    mImageview2.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.rotate_reverse));
  }

  public void onLoadingFinish(String msg){
      mTVContent.setText(msg);
      mTVContent.setVisibility(View.VISIBLE);
      mLayoutLoading.setVisibility(View.GONE);
      mClose.setVisibility(View.GONE);
      mViewLine.setVisibility(View.GONE);
  }

  /**
   * Affects only the first image. isStart restarts or clears its rotation. An iconId of 0 selects
   * the default refresh drawable; any other value is used as the drawable resource.
   */
  public void setIcon(boolean isStart, int iconId)
  {
    if (mImageview1 != null){
        if (isStart) {
            mImageview1.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.home_refresh_rotate));
        } else {
            mImageview1.clearAnimation();
        }

        if(iconId == 0) {
            mImageview1.setBackgroundResource(R.drawable.public_popup_refresh_icon);
        } else{
            mImageview1.setBackgroundResource(iconId);
        }
    }
  }

  // 设置显示的内容。
  public void setContent(String str)
  {
    // Null or empty text keeps the current message, unlike setMessage, which sets any value.
    if (mTVContent != null && str != null && str.length() != 0)
      mTVContent.setText(str);
  }

  @Override
  public void onClick(View v)
  {
    // The close button dismisses before notifying, while a container tap only notifies and leaves
    // the dialog open.
    if (v.getId() == R.id.dialog_imagebutton_close_progress) {
        dismiss();
        if(mCloseListener != null) {
            mCloseListener.closeRequest();
        }
    }
    if (v.getId() == R.id.home_flayout_main ) {
        if (mCloseListener != null) {
            mCloseListener.closeRequest();
        }
    }
  }

  @Override
  public void dismiss()
  {
      // Clearing here also covers a back-key cancel, because setCancelable(true) lets cancel reach
      // dismiss.
      super.dismiss();
      mImageview1.clearAnimation();
      mImageview2.clearAnimation();
  }

  public interface DialogListener {
    /**
     * 点击关闭按钮请求
     */
    void closeRequest();
  }

}
