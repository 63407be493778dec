package com.calbedor.usedcar.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.calbedor.usedcar.R;

/**
 * Typed handles for R.layout.fragment_search_title, one field per view with an id.
 */
public abstract class FragmentSearchTitleBinding extends ViewDataBinding {
  @NonNull
  public final EditText editText;

  @NonNull
  public final ImageButton imageButton;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  protected FragmentSearchTitleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditText editText, ImageButton imageButton, ImageView imageView, TextView textView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.editText = editText;
    this.imageButton = imageButton;
    this.imageView = imageView;
    this.textView = textView;
  }

  @NonNull
  public static FragmentSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchTitleBinding>inflateInternal(inflater, R.layout.fragment_search_title, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentSearchTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  @NonNull
  public static FragmentSearchTitleBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    return ViewDataBinding.<FragmentSearchTitleBinding>inflateInternal(inflater, R.layout.fragment_search_title, null, false, component);
  }

  public static FragmentSearchTitleBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentSearchTitleBinding bind(@NonNull View view, @Nullable Object component) {
    return (FragmentSearchTitleBinding)bind(component, view, R.layout.fragment_search_title);
  }
}
