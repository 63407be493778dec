package com.calbedor.uikit.share;

/** A share target in the share panel was tapped. */
public interface OnShareItemClickListener {
    void onShareItemClick(ShareItemBean item, int position);
}
