/*
 * Shows a full-window bottom sheet with report, collect and cancel rows for a car detail page. The
 * constructor taking a CarDetailFragment builds handlers that call back into that fragment and
 * then dismiss; the other public constructor takes the caller's own handlers. onCreate inflates
 * the layout, stretches the window and attaches the handlers.
 */
package com.calbedor.usedcar.viewnew;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.buycar.CarDetailFragment;
import com.calbedor.usedcar.model.CarInfo;

public class CardetailButtomPhoneDialog extends AlertDialog {

    private Context mContext;

    private CarInfo mCarInfo;

    private View.OnClickListener mReportClick;
    private View.OnClickListener mCollectClick;

    private LinearLayout mLayoutReport;
    private LinearLayout mLayoutCollect;
    private LinearLayout mLayoutCancle;

    private CarDetailFragment mFragment;

    /**
     * Leaves both handlers null, so the report and collect rows get no click action.
     */
    protected CardetailButtomPhoneDialog(Context context) {
        super(context);
    }

    public CardetailButtomPhoneDialog(Context context, int theme,
                                      CarInfo carInfo, CarDetailFragment fragment) {
        super(context, theme);
        this.mContext = context;
        this.mCarInfo = carInfo;
        this.mFragment = fragment;
        mCollectClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mFragment != null) {
                    // Toggles the collected state in the fragment; the dialog closes even when no
                    // fragment was given.
                    mFragment.onCollectCheckClick();
                }
                dismiss();
            }
        };
        mReportClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mFragment != null) {
                    // Passes null as the view argument.
                    mFragment.reportClick(null);
                }
                dismiss();
            }
        };
    }

    public CardetailButtomPhoneDialog(Context context, int theme,
                                      View.OnClickListener reportClick, View.OnClickListener collectClick) {
        super(context, theme);

        // mFragment stays null on this path, so onCreate keeps the default collect label.
        this.mReportClick = reportClick;
        this.mCollectClick = collectClick;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.cardetail_bottom_phone);
        Window win = this.getWindow();
        // Removing the decor padding and setting both sizes to FILL_PARENT lets the layout cover
        // the whole window.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.FILL_PARENT;
        lp.height = WindowManager.LayoutParams.FILL_PARENT;
        win.setAttributes(lp);

        mLayoutReport = (LinearLayout) findViewById(R.id.detail_ll_report);
        mLayoutCollect = (LinearLayout) findViewById(R.id.detail_ll_collect);
        mLayoutCancle = (LinearLayout) findViewById(R.id.layout_cancle);

        mLayoutReport.setOnClickListener(mReportClick);
        mLayoutCollect.setOnClickListener(mCollectClick);

        mLayoutCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dismiss();
            }
        });
        // When the fragment reports the car as already collected, the row reads "取消收藏" (remove
        // from favorites) instead.
        if (mFragment != null && mFragment.isCollect) {
            TextView txtCollect = (TextView) findViewById(R.id.txt_collect);
            txtCollect.setText("取消收藏");
        }
    }
}
