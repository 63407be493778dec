/*
 * Shows a bottom-style, full-screen dialog listing the sample photos in a three-column grid, and
 * supplies a comparator for camera sizes. showTip sizes each tile from the screen metrics and
 * hands CameraModel's sample list to a CameraBAdapter. When a tile is tapped, it closes the dialog
 * and then passes the tile position to the caller's CameraBInterface. The constructor's context is
 * used for the dialog, resources and layout manager.
 */
package com.calbedor.usedcar.photo.camera.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.calbedor.usedcar.photo.R;
import com.calbedor.usedcar.photo.camera.CameraBAdapter;
import com.calbedor.usedcar.photo.camera.CameraModel;

import java.util.Comparator;

public class CameraUtil {

    public Context mContext;

    public CameraUtil(Context context) {
        this.mContext = context;
    }

    public void showTip(final CameraBAdapter.CameraBInterface cameraBInterface) {
        final Dialog tipsDialog = new Dialog(mContext, R.style.camera_dialog_bottom_style);
        tipsDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipsDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The back key cancels the dialog but a touch outside it does not; otherwise only the
        // close button or a tile tap dismisses it.
        tipsDialog.setCancelable(true);
        tipsDialog.setCanceledOnTouchOutside(false);
        tipsDialog.setContentView(R.layout.ab_activity_camera_tip);
        tipsDialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != tipsDialog)
                    tipsDialog.dismiss();
            }
        });

        DisplayMetrics metrics = mContext.getResources().getDisplayMetrics();
        // The tile width leaves 10dp on each side of each of three columns. Example: 1080 px wide at
        // density 3 gives padding 30, tiles 300x225, which is 4:3.
        final int ps_padding = (int) (metrics.density * 10);
        final int ps_adapter_w = (metrics.widthPixels - ps_padding * 6) / 3;
        final int ps_adapter_h = ps_adapter_w * 3 / 4;
        RecyclerView mTipRecycler = (RecyclerView) tipsDialog.findViewById(R.id.camera_tip_recycler);
        mTipRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
        // Each tile gets the 10dp padding on the left, right and top but none below, so rows are
        // separated by the top inset alone.
        mTipRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.right = ps_padding;
                outRect.left = ps_padding;
                outRect.top = ps_padding;
                outRect.bottom = 0;
            }
        });
        CameraBAdapter cameraBAdapter = new CameraBAdapter(mContext, CameraModel.getPhotographSampleData()
                , ps_adapter_w, ps_adapter_h);

        // The wrapper closes the dialog first, then forwards the unchanged position to the
        // listener given to showTip.
        cameraBAdapter.setCameraBInterface(new CameraBAdapter.CameraBInterface() {
            @Override
            public void onClick(int position) {
                if (null != tipsDialog)
                    tipsDialog.dismiss();
                cameraBInterface.onClick(position);
            }

        });

        mTipRecycler.setAdapter(cameraBAdapter);
        tipsDialog.show();
    }

    /**
     * Orders sizes by pixel area, largest first: 1920x1080 (2073600) sorts before 1280x720
     * (921600), and different shapes with equal area compare as 0.
     */
    public Comparator cameraSizeComparator = new Comparator<Camera.Size>() {
        @Override
        public int compare(Camera.Size lhs, Camera.Size rhs) {
            int ls = lhs.height * lhs.width;
            int rs = rhs.height * rhs.width;
            return rs < ls ? -1 : rs == ls ? 0 : 1;
        }
    };
}
