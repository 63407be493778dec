/*
 * Declares an empty interface that shares its simple name with the one in the complete package, so
 * imports must name the package.
 */
package com.calbedor.mainlib.business.view.videoplayer.widget.videostateview.error;

public interface IVideoCompleteView {
}
