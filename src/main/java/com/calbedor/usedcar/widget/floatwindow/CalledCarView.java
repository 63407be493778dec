/*
 * Both constructors inflate the layout into this view and attach click listeners. setData then
 * loads the car picture with Glide and builds the message text from the car name. Removal is
 * delegated to MyWindowManager.removeCalledView with the stored context.
 */
package com.calbedor.usedcar.widget.floatwindow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CalledCarBean;
import com.bumptech.glide.Glide;

/**
 * Float-window notice telling the user that a published car has a new inquiry. The close area and
 * the back key both close the window through MyWindowManager.
 */
public class CalledCarView extends RelativeLayout implements View.OnClickListener {

    private CalledCarBean calledCarBean;
    private Context context;
    private View rootView;
    private FrameLayout layoutClose;
    private ImageView imageIcon;
    private TextView textContent;

    public CalledCarView(Context context) {
        this(context, null);
    }

    /**
     * initViews must run before bindListeners, because bindListeners sets listeners on the views
     * that initViews looks up.
     */
    public CalledCarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
        bindListeners();
    }

    private void initViews() {
        // Passing this as the root attaches the inflated layout as children of this view.
        rootView = LayoutInflater.from(context).inflate(R.layout.activity_called_car, this);
        layoutClose = (FrameLayout) rootView.findViewById(R.id.layout_close);
        imageIcon = (ImageView) rootView.findViewById(R.id.imageview_icon);
        textContent = (TextView) rootView.findViewById(R.id.textview_content);
    }

    private void bindListeners() {
        layoutClose.setOnClickListener(this);
        // The icon gets the same listener, but onClick only acts on the close area's id.
        imageIcon.setOnClickListener(this);
    }

    /**
     * The bean is stored even when null. With a null bean or a null result, the image and text
     * keep whatever they showed before.
     */
    public void setData(CalledCarBean calledCarBean) {
        this.calledCarBean = calledCarBean;
        if (this.calledCarBean != null) {
            if (this.calledCarBean.getResult() != null) {
                CalledCarBean.CarBean carBean = this.calledCarBean.getResult();
                // Shows home_default while loading and if the load fails.
                Glide.with(context)
                        .load(carBean.getConverpicnew())
                        .placeholder(R.drawable.home_default)
                        .error(R.drawable.home_default)
                        .into(imageIcon);
                textContent.setText("您在二手车之家发布的" + carBean.getCarname() + "又有新的咨询了！");
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_close:
                MyWindowManager.removeCalledView(context);
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back removes the window, and the key event still goes on to the superclass, whose result
        // is returned.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyWindowManager.removeCalledView(context);
        }
        return super.onKeyDown(keyCode, event);
    }
}
