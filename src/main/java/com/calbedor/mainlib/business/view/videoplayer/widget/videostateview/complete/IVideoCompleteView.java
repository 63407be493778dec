/*
 * Declares an empty interface with no methods, so implementing it imposes nothing.
 */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.complete;

public interface IVideoCompleteView {
}
