/*
 * A dialog that asks the user why a car listing is being removed and sends the chosen reason for
 * that car to the server. Choosing a radio button sets a numeric reason code; the submit button is
 * refused until a reason is chosen. Submitting shows a progress dialog and starts the request. On
 * success or failure alike, the progress dialog and this dialog close, the optional FinishListener
 * fires and a thank-you toast is shown.
 */
package com.calbedor.usedcar.viewnew;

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
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.view.CustomToast;

/**
 * 提交删除车辆弹层
 */
public class SubmitDeleteCarReasonDialog extends android.app.AlertDialog implements
		View.OnClickListener,RadioGroup.OnCheckedChangeListener {
	private Context mContext;
	private long mCarId = 0;
	private RadioGroup rgBtnReason;
	/**
	 * Reason code sent to the server: 1 to 4 for the four radio buttons, 0 while nothing is
	 * chosen.
	 */
	private int mType = 0;
	private Button btnSubmit;
	private TextView tvClose;
	private HttpRequest request;
	private CustomProgressDialog mDialogs;
	/**
	 * Optional; called once the submit request ends, whether it succeeded or failed.
	 */
	private FinishListener finishListener;

	public interface FinishListener {
		/**
		 * 提交完成
		 */
		public void finish();
	}

	public SubmitDeleteCarReasonDialog(Context context,long carentityid) {
		super(context);
		mContext = context;
		mCarId = carentityid;
		// Window settings are applied here in the constructor, before onCreate sets the content:
		// alpha 0.8 makes the dialog slightly see-through and dimAmount 0.9 darkens the screen
		// behind it heavily.
		setCanceledOnTouchOutside(false);
		WindowManager.LayoutParams lay = getWindow().getAttributes();
		lay.alpha = 0.8f;// 调节透明度
		lay.dimAmount = 0.9f;// 调节暗度
		getWindow().setAttributes(lay);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mysalecars_submit_deletecar_reason);
		initView();
	}
	/**
	 * 初始化viewer
	 */
	private void initView(){
		tvClose=(TextView)findViewById(R.id.tv_close);
		btnSubmit=(Button)findViewById(R.id.btn_submit);
		rgBtnReason=(RadioGroup) findViewById(R.id.rgbtn_reason);

		tvClose.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		rgBtnReason.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(RadioGroup radioGroup, int i) {
		// Maps each radio id to its reason code; any other id, such as a cleared group, resets the
		// code to 0 so submit is refused again.
		switch (i){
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
	public void onClick(View view) {
		switch (view.getId()){
			case R.id.btn_submit:
				// Shows the failure toast and leaves the dialog open when no reason is chosen.
				if(mType == 0){
					CustomToast.showToast(mContext, "您还没有选择删除原因",R.drawable.icon_dialog_fail);
					return;
				}
				submitDeleteCarReason();
				break;
			case R.id.tv_close:
				dismiss();
				break;
			default:
				break;
		}
	}
	/**
	 * 提交原因请求
	 */
	private void submitDeleteCarReason(){
		// Does nothing when the car id is still 0 or no reason is chosen, so a request never goes
		// out with either value missing.
		if(mCarId == 0 || mType == 0){
			return;
		}
		// The progress dialog is created before the request starts, because showMessage dismisses
		// it in both callbacks.
		mDialogs = CustomProgressDialog.showDialog1(mContext, mContext.getResources().getString(R.string.concern_tv));
		// Cancels any earlier submit still in flight, so only the latest request can report back.
		if (request != null) {
			request.cancel();
		}
		request = APIHelper.getInstance().getMySaleCarDelReason(mContext,mCarId, mType);
		// Both outcomes go to the same handler, so a failed submit still closes the dialog and
		// shows the thank-you toast.
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
			@Override
			public void onSuccess(String response) {
				showMessage();
			}
			@Override
			public void onError(HttpRequest.HttpError error) {
				showMessage();
			}
			// Order matters: the progress dialog and this dialog close first, then the listener
			// runs, then the toast appears.
			private void showMessage(){
				mDialogs.dismiss();
				dismiss();
				if(finishListener != null){
					finishListener.finish();
				}
				CustomToast.showToast(mContext, "感谢您的支持", R.drawable.icon_dialog_success);
			}
		});
		request.start();
	}

	public void setFinishListener(FinishListener mFinishListener) {
		this.finishListener = mFinishListener;
	}

}
