package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Holds typed references to the views of R.layout.my (the "my" page), named after their ids.
 * Each field is final and assigned once, in the constructor, from the arguments the subclass supplies.
 */
public abstract class MyBinding extends ViewDataBinding {
  @NonNull
  public final com.calbedor.usedcar.ucview.ArcAnimationView refreshAnimView;

  @NonNull
  public final android.support.v7.widget.RecyclerView gridRecyclerView;

  @NonNull
  public final android.widget.TextView servicePhoneText;

  @NonNull
  public final android.widget.ImageView floatingView;

  @NonNull
  public final android.widget.TextView loginEntry;

  @NonNull
  public final android.widget.RelativeLayout optionalRow;

  @NonNull
  public final android.widget.ImageView newTag;

  @NonNull
  public final android.view.View ivMySetting;

  @NonNull
  public final android.widget.LinearLayout llMyMenuBrowsingrecords;

  @NonNull
  public final android.widget.LinearLayout llMyMenuInquiryrecords;

  @NonNull
  public final android.widget.LinearLayout llMyMenuMycollect;

  @NonNull
  public final android.widget.LinearLayout llMyMenuMysubscribe;

  @NonNull
  public final android.widget.LinearLayout llMyMenuReleased;

  @NonNull
  public final android.widget.RelativeLayout rlImMessage;

  @NonNull
  public final android.widget.RelativeLayout rlMyActivityPrefecture;

  @NonNull
  public final android.widget.RelativeLayout rlMyConsumeGuide;

  @NonNull
  public final android.widget.RelativeLayout rlMyCoupon;

  @NonNull
  public final android.widget.RelativeLayout rlMyMessage;

  @NonNull
  public final android.widget.RelativeLayout rlMyOrderrecords;

  @NonNull
  public final android.widget.RelativeLayout rlMyQf;

  @NonNull
  public final android.widget.RelativeLayout rlMyRating;

  @NonNull
  public final android.widget.RelativeLayout rlMySell;

  @NonNull
  public final android.widget.FrameLayout loadingView;

  @NonNull
  public final in.srain.cube.views.ptr.PtrClassicFrameLayout ptrFrame;

  @NonNull
  public final android.widget.LinearLayout walletMenuContainer;

  @NonNull
  public final android.widget.LinearLayout userInfoLayout;

  @NonNull
  public final android.widget.TextView userNameText;

  @NonNull
  public final android.widget.ImageView avatarImage;

  @NonNull
  public final android.widget.ImageView messageBadge;

  @NonNull
  public final android.widget.TextView loginTip;

  @NonNull
  public final android.widget.ImageView unreadDot;

  /** The view parameters are matched by position; MyBindingImpl passes them in this order. */
  protected MyBinding(Object _bindingComponent, View _root, int _localFieldCount,
      com.calbedor.usedcar.ucview.ArcAnimationView refreshAnimView, android.support.v7.widget.RecyclerView gridRecyclerView, android.widget.TextView servicePhoneText, android.widget.ImageView floatingView, android.widget.TextView loginEntry, android.widget.RelativeLayout optionalRow, android.widget.ImageView newTag, android.view.View ivMySetting, android.widget.LinearLayout llMyMenuBrowsingrecords, android.widget.LinearLayout llMyMenuInquiryrecords, android.widget.LinearLayout llMyMenuMycollect, android.widget.LinearLayout llMyMenuMysubscribe, android.widget.LinearLayout llMyMenuReleased, android.widget.RelativeLayout rlImMessage, android.widget.RelativeLayout rlMyActivityPrefecture, android.widget.RelativeLayout rlMyConsumeGuide, android.widget.RelativeLayout rlMyCoupon, android.widget.RelativeLayout rlMyMessage, android.widget.RelativeLayout rlMyOrderrecords, android.widget.RelativeLayout rlMyQf, android.widget.RelativeLayout rlMyRating, android.widget.RelativeLayout rlMySell, android.widget.FrameLayout loadingView, in.srain.cube.views.ptr.PtrClassicFrameLayout ptrFrame, android.widget.LinearLayout walletMenuContainer, android.widget.LinearLayout userInfoLayout, android.widget.TextView userNameText, android.widget.ImageView avatarImage, android.widget.ImageView messageBadge, android.widget.TextView loginTip, android.widget.ImageView unreadDot) {
    super(_bindingComponent, _root, _localFieldCount);
    this.refreshAnimView = refreshAnimView;
    this.gridRecyclerView = gridRecyclerView;
    this.servicePhoneText = servicePhoneText;
    this.floatingView = floatingView;
    this.loginEntry = loginEntry;
    this.optionalRow = optionalRow;
    this.newTag = newTag;
    this.ivMySetting = ivMySetting;
    this.llMyMenuBrowsingrecords = llMyMenuBrowsingrecords;
    this.llMyMenuInquiryrecords = llMyMenuInquiryrecords;
    this.llMyMenuMycollect = llMyMenuMycollect;
    this.llMyMenuMysubscribe = llMyMenuMysubscribe;
    this.llMyMenuReleased = llMyMenuReleased;
    this.rlImMessage = rlImMessage;
    this.rlMyActivityPrefecture = rlMyActivityPrefecture;
    this.rlMyConsumeGuide = rlMyConsumeGuide;
    this.rlMyCoupon = rlMyCoupon;
    this.rlMyMessage = rlMyMessage;
    this.rlMyOrderrecords = rlMyOrderrecords;
    this.rlMyQf = rlMyQf;
    this.rlMyRating = rlMyRating;
    this.rlMySell = rlMySell;
    this.loadingView = loadingView;
    this.ptrFrame = ptrFrame;
    this.walletMenuContainer = walletMenuContainer;
    this.userInfoLayout = userInfoLayout;
    this.userNameText = userNameText;
    this.avatarImage = avatarImage;
    this.messageBadge = messageBadge;
    this.loginTip = loginTip;
    this.unreadDot = unreadDot;
  }

  @NonNull
  public static MyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<MyBinding>inflateInternal(inflater, R.layout.my, root, attachToRoot, component);
  }

  @NonNull
  public static MyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static MyBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<MyBinding>inflateInternal(inflater, R.layout.my, null, false, component);
  }

  public static MyBinding bindView(@NonNull View view) {
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static MyBinding bindView(@NonNull View view, @Nullable Object component) {
    return (MyBinding)bind(component, view, R.layout.my);
  }
}
