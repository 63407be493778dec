package com.calbedor.uikit.album.iface;

/** A picture cell's check box was tapped. */
public interface CheckListener {
    void onClick(int position);
}
