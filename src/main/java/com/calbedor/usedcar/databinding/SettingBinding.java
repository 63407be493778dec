/*
 * Holds a typed reference to each id-bearing view of the R.layout.setting layout, so callers reach
 * those views as fields instead of looking them up. The constructor fills every field once. The
 * static inflate overloads create the view tree from the layout, and the bindView overloads wrap a
 * tree that already exists. Each overload without a component argument passes
 * DataBindingUtil.getDefaultComponent() on to a deprecated counterpart.
 */
package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.uclibrary.view.UCSwitchView;

/**
 * Abstract, so instances come from SettingBindingImpl, which works out each view from the mapped
 * tree; the fields are public and final, so they are read directly and never reassigned after
 * construction.
 */
public abstract class SettingBinding extends ViewDataBinding {
  @NonNull
  public final TextView exitText;

  @NonNull
  public final LinearLayout settingLayout;

  @NonNull
  public final UCSwitchView personalizedSwitch;

  @NonNull
  public final RelativeLayout personalizedContent;

  @NonNull
  public final TextView personalizedContentText;

  @NonNull
  public final ImageButton aboutUsButton;

  @NonNull
  public final ImageButton friendsButton;

  @NonNull
  public final ImageButton pushButton;

  @NonNull
  public final ImageButton removeButton;

  @NonNull
  public final ImageView updateIcon;

  @NonNull
  public final ImageButton updateButton;

  @NonNull
  public final ImageButton permissionIcon;

  @NonNull
  public final RelativeLayout permissionLayout;

  @NonNull
  public final TextView permissionTitle;

  @NonNull
  public final ImageButton privacyIcon;

  @NonNull
  public final RelativeLayout privacyLayout;

  @NonNull
  public final TextView privacyTitle;

  @NonNull
  public final RelativeLayout aboutUsLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final RelativeLayout clearLayout;

  @NonNull
  public final RelativeLayout friendsLayout;

  @NonNull
  public final RelativeLayout pushLayout;

  @NonNull
  public final RelativeLayout updateLayout;

  @NonNull
  public final RelativeLayout removeLayout;

  @NonNull
  public final TextView aboutUsText;

  @NonNull
  public final TextView clearTitle;

  @NonNull
  public final TextView clearSubtitle;

  @NonNull
  public final TextView friendsText;

  @NonNull
  public final TextView friendsGiftText;

  @NonNull
  public final TextView pushText;

  @NonNull
  public final TextView removeText;

  @NonNull
  public final TextView removeTip;

  @NonNull
  public final TextView updateText;

  /**
   * Views arrive positionally, so inserting or reordering a parameter here shifts views into the
   * wrong fields unless every cast in the subclass call moves with it; a type mismatch shows up as
   * a ClassCastException at that cast.
   */
  protected SettingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView exitText, LinearLayout settingLayout, UCSwitchView personalizedSwitch,
      RelativeLayout personalizedContent, TextView personalizedContentText,
      ImageButton aboutUsButton, ImageButton friendsButton, ImageButton pushButton,
      ImageButton removeButton, ImageView updateIcon, ImageButton updateButton,
      ImageButton permissionIcon, RelativeLayout permissionLayout, TextView permissionTitle,
      ImageButton privacyIcon, RelativeLayout privacyLayout, TextView privacyTitle,
      RelativeLayout aboutUsLayout, RelativeLayout rootLayout, RelativeLayout clearLayout,
      RelativeLayout friendsLayout, RelativeLayout pushLayout, RelativeLayout updateLayout,
      RelativeLayout removeLayout, TextView aboutUsText, TextView clearTitle,
      TextView clearSubtitle, TextView friendsText, TextView friendsGiftText, TextView pushText,
      TextView removeText, TextView removeTip, TextView updateText) {
    // The superclass call must come first in Java, so the views can only be stored once it
    // returns.
    super(_bindingComponent, _root, _localFieldCount);
    this.exitText = exitText;
    this.settingLayout = settingLayout;
    this.personalizedSwitch = personalizedSwitch;
    this.personalizedContent = personalizedContent;
    this.personalizedContentText = personalizedContentText;
    this.aboutUsButton = aboutUsButton;
    this.friendsButton = friendsButton;
    this.pushButton = pushButton;
    this.removeButton = removeButton;
    this.updateIcon = updateIcon;
    this.updateButton = updateButton;
    this.permissionIcon = permissionIcon;
    this.permissionLayout = permissionLayout;
    this.permissionTitle = permissionTitle;
    this.privacyIcon = privacyIcon;
    this.privacyLayout = privacyLayout;
    this.privacyTitle = privacyTitle;
    this.aboutUsLayout = aboutUsLayout;
    this.rootLayout = rootLayout;
    this.clearLayout = clearLayout;
    this.friendsLayout = friendsLayout;
    this.pushLayout = pushLayout;
    this.updateLayout = updateLayout;
    this.removeLayout = removeLayout;
    this.aboutUsText = aboutUsText;
    this.clearTitle = clearTitle;
    this.clearSubtitle = clearSubtitle;
    this.friendsText = friendsText;
    this.friendsGiftText = friendsGiftText;
    this.pushText = pushText;
    this.removeText = removeText;
    this.removeTip = removeTip;
    this.updateText = updateText;
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Supplies the default component and forwards to the four-argument overload; with attachToRoot
    // true the new tree is added under root, as with LayoutInflater.inflate.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates R.layout.setting and returns the binding created for it, cast to
    // this type; root may be null.
    return ViewDataBinding.<SettingBinding>inflateInternal(inflater, R.layout.setting, root, attachToRoot, component);
  }

  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Gives no parent, so the returned root is not attached and the caller must add getRoot() to a
    // container itself.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static SettingBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // Same as the four-argument form with root null and attachToRoot false.
    return ViewDataBinding.<SettingBinding>inflateInternal(inflater, R.layout.setting, null, false, component);
  }

  public static SettingBinding bindView(@NonNull View view) {
    // Wraps an already inflated tree instead of creating one, using the default component.
    return bindView(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SettingBinding bindView(@NonNull View view, @Nullable Object component) {
    // bind treats view as an R.layout.setting tree, and the result is cast to this type.
    return (SettingBinding)bind(component, view, R.layout.setting);
  }
}
