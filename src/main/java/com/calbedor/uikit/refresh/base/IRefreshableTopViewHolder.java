package com.calbedor.uikit.refresh.base;

import com.calbedor.uikit.tipview.AHUIRefreshableTopView;

/** A list that holds a top view over its content, where tips slide in (AHUITipViewController). */
public interface IRefreshableTopViewHolder {
    AHUIRefreshableTopView getRefreshableTopView();
}
