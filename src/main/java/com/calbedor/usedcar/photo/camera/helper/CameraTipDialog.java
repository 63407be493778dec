/*
 * Shows a full-screen dialog with a three-column grid of the sample images, filled through
 * CameraBAdapter with cell sizes taken from the screen width. Tapping a cell dismisses the dialog,
 * then passes the cell's position to the caller's listener. The close view also dismisses it, and
 * the back key cancels it, but a touch outside does not. A comparator that orders camera sizes
 * from largest area to smallest is kept here too.
 */
package com.calbedor.usedcar.photo.camera.helper;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.photo.R;
import com.calbedor.usedcar.photo.camera.CameraBAdapter;
import com.calbedor.usedcar.photo.camera.PhotoUtils;

import java.util.Comparator;

public class CameraTipDialog {
    public Context context;

    public CameraTipDialog(Context context) {
        this.context = context;
    }

    /**
     * Builds a new dialog on every call.
     */
    public void showTipDialog(CameraBAdapter.OnItemClickListener listener) {
        final Dialog tipDialog = new Dialog(context, R.style.camera_dialog_bottom_style);
        tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        tipDialog.setCancelable(true);
        tipDialog.setCanceledOnTouchOutside(false);
        tipDialog.setContentView(R.layout.ab_activity_camera_tip);
        tipDialog.findViewById(R.id.tv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
            }
        });
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float density = dm.density;
        // Ten density-independent pixels, used as the gap on each side of a cell.
        final int padding = (int) (density * 10);
        // The width is the screen width minus six paddings (left and right of each cell), shared
        // by three cells, and the height is three quarters of the width. Worked example: 1080 px at
        // density 3 gives padding 30, width 300 and height 225.
        int imageWidth = (dm.widthPixels - padding * 6) / 3;
        int imageheight = imageWidth * 3 / 4;
        RecyclerView recyclerView = tipDialog.findViewById(R.id.camera_tip_recycler);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // Each cell gets the gap left, right and top but none at the bottom.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent,
                                       RecyclerView.State state) {
                outRect.right = padding;
                outRect.left = padding;
                outRect.top = padding;
                outRect.bottom = 0;
            }
        });
        CameraBAdapter cameraBAdapter = new CameraBAdapter(context, PhotoUtils.getSampleImages(), imageWidth, imageheight);
        cameraBAdapter.setOnItemClickListener(new CameraBAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                // The dialog is closed before the caller's listener runs.
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                listener.onItemClick(position);
            }
        });
        recyclerView.setAdapter(cameraBAdapter);
        tipDialog.show();
    }

    /**
     * Orders Camera.Size objects by pixel area, largest first, with equal areas comparing as 0.
     * Example: 1920x1080 (2073600) sorts before 1280x720 (921600). Any other object fails the cast
     * with ClassCastException.
     */
    public Comparator sizeComparator = new Comparator() {
        @Override
        public int compare(Object o, Object t1) {
            return compareSizes((Camera.Size) o, (Camera.Size) t1);
        }

        public int compareSizes(Camera.Size a, Camera.Size b) {
            int areaA = a.height * a.width;
            int areaB = b.height * b.width;
            if (areaB < areaA) {
                return -1;
            } else if (areaB > areaA) {
                return 1;
            } else {
                return 0;
            }
        }
    };


}
