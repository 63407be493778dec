/*
 * Modal dialog that asks the user to pick one of four reasons for deleting a car and posts the
 * reason with the car id through CarManageModel.deleteCarReason. The radio group listener turns
 * the checked button into a type from 1 to 4, with 0 meaning none, and submit refuses type 0 with
 * a toast. While the request runs a progress dialog is shown. On either success or failure both
 * dialogs close, the FinishListener is told and a thank-you toast appears. Closing with the close
 * view also notifies the listener.
 */
package com.calbedor.usedcar.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.user.carmanager.CarManageModel;

/**
 * 提交删除车原因弹窗
 */
public class SubmitDeleteCarReasonDialog extends AlertDialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener
{
    private Context mContext;

    private TextView tvClose;
    private RadioGroup rgBtnReason;
    private Button btnSubmit;

    /**
     * 0 means no car; submitDeleteCarReason then returns without sending a request.
     */
    private long mCarId = 0;
    private int mType = 0;
    private FinishListener finishListener;

    public SubmitDeleteCarReasonDialog(Context context, long carId)
    {
        super(context, R.style.dialog_translucent_submit_delete_car);
        mContext = context;
        this.mCarId = carId;
        setCanceledOnTouchOutside(false);//不能点击外部取消
        // The window attributes are set in the constructor, before onCreate, so the 0.8 alpha and
        // the 0.9 dim behind apply from the first show.
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.alpha = 0.8f;
        layoutParams.dimAmount = 0.9f;
        getWindow().setAttributes(layoutParams);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mysalecars_submit_deletecar_reason);
        initView();
    }


    private void initView()
    {
        tvClose = (TextView) findViewById(R.id.tv_close);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        rgBtnReason = (RadioGroup) findViewById(R.id.rgbtn_reason);

        tvClose.setOnClickListener(this);
        btnSubmit.setOnClickListener(this);
        rgBtnReason.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i)
    {
        // Any other id, including -1 when the check is cleared, resets the type to 0, so submit is
        // blocked again.
        switch (i)
        {
            case R.id.rbtn_1:
                mType = 1;
                break;

            case R.id.rbtn_2:
                mType = 2;
                break;

            case R.id.rbtn_3:
                mType = 3;
                break;

            case R.id.rbtn_4:
                mType = 4;
                break;

            default:
                mType = 0;
                break;
        }
    }


    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.tv_close:
                dismiss();
                // The listener is called after dismiss, so the caller learns of the close even
                // when no reason was sent.
                if (finishListener != null)
                {
                    finishListener.finish();
                }
                break;

            case R.id.btn_submit:
                if (mType == 0)
                {
                    CustomToast.showToast(mContext, "您还没有选择删除原因", R.drawable.icon_dialog_fail);
                    break;
                }
                submitDeleteCarReason();
                break;

            default:
                break;
        }
    }

    /**
     * 上传服务端 提交删除车原因
     */
    private void submitDeleteCarReason()
    {

        // Returns silently, with no toast, when no car id was given.
        if (mCarId == 0 || mType == 0)
        {
            return;
        }

        // A new progress dialog is made for each submit; the callback holds it and dismisses it.
        CustomProgressDialog customProgressDialog = new CustomProgressDialog(mContext);
        customProgressDialog.setMessage(mContext.getResources().getString(R.string.concern_tv));
        customProgressDialog.show();


        CarManageModel.deleteCarReason(mContext, mCarId, mType, new BaseModel.OnModelRequestCallback()
        {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean responseBean)
            {
                showMessage();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError httpError)
            {
                // Failure is handled exactly like success: the user sees the same thank-you, the
                // dialog closes and no retry is offered.
                showMessage();
            }

            private void showMessage()
            {
                customProgressDialog.dismiss();
                SubmitDeleteCarReasonDialog.this.dismiss();
                if (finishListener != null)
                {
                    finishListener.finish();
                }
                CustomToast.showToast(mContext, "感谢您的支持", R.drawable.icon_dialog_success);
            }
        });
    }


    public void setFinishListener(FinishListener mFinishListener)
    {
        finishListener = mFinishListener;
    }

    public interface FinishListener
    {
        void finish();
    }
}
