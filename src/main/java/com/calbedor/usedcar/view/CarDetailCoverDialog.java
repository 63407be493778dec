/*
 * Shows a full-screen, padding-free overlay over the car detail page that closes once the user
 * lifts a finger on any of its four touch regions, or touches the circle region at all. The
 * constructor stores whether the seller is a person. For that case onCreate hides the right region
 * and widens the right margins of the circle and the guide image.
 */
package com.calbedor.usedcar.view;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.calbedor.usedcar.R;

public class CarDetailCoverDialog extends AlertDialog implements View.OnTouchListener {
    private final Context mContext;
    /**
     * Set at construction and read only in onCreate, where it selects the person-seller layout.
     */
    private final boolean mIsPerson;

    public CarDetailCoverDialog(Context context,boolean isPerson, int theme) {
        super(context, theme);
        this.mContext = context;
        this.mIsPerson = isPerson;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cardetail_cover_dialog);
        Window win = getWindow();
        // Clearing the decor padding, together with the MATCH_PARENT width and height below, lets
        // the overlay cover the whole window edge to edge.
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        win.setAttributes(lp);
        View viewLeft = findViewById(R.id.view_left);
        viewLeft.setOnTouchListener(this);
        View viewRight = findViewById(R.id.view_right);
        viewRight.setOnTouchListener(this);
        RelativeLayout viewTop = (RelativeLayout)findViewById(R.id.view_top);
        viewTop.setOnTouchListener(this);
        View viewShow = findViewById(R.id.view_circle);
        viewShow.setOnTouchListener(this);

        if(this.mIsPerson)
        {
            viewRight.setVisibility(View.GONE);
            // This cast needs view_circle's parent to be a LinearLayout, and the cast below needs
            // img_guide's parent to be a RelativeLayout; any other parent throws
            // ClassCastException. getDimension returns pixels as a float, which the int cast
            // truncates.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) viewShow.getLayoutParams();
            params.setMargins(0,0, (int)mContext.getResources().getDimension(R.dimen.cardetail_cover_right_1),0);
            viewShow.setLayoutParams(params);
            View viewGuide = findViewById(R.id.img_guide);
            RelativeLayout.LayoutParams params1 =  (RelativeLayout.LayoutParams)viewGuide.getLayoutParams();
            params1.setMargins(0,0, (int)mContext.getResources().getDimension(R.dimen.cardetail_cover_right_2),0);
            viewGuide.setLayoutParams(params1);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP)
        {
            dismiss();
        }
        // On the circle, any action closes the overlay, including the first ACTION_DOWN, so it
        // closes on first contact instead of waiting for the lift.
        if(v.getId() ==  R.id.view_circle)
        {
            dismiss();
        }
        // Returning false leaves the event unconsumed by this listener.
        return false;
    }
}
