/*
 * Shows a bargain form for one used car: a read-only summary card of the car passed in the hosting
 * Activity's intent under "car_info", plus price, name and phone inputs. The constructor runs
 * setup in a fixed order: inflate and find views, prefill the fields and read the car, fill the
 * card from that car, then attach the text watchers. Three flags, one per input, record whether
 * each field is non-empty, and together they decide whether the submit button is enabled.
 * Submitting validates the inputs in turn and passes them with the car id to the ActionListener,
 * which also receives the title bar's back press.
 */
package com.calbedor.usedcar.funcmodule.bargain;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.MobileUtil;

/**
 * @Description: 我要砍价 view
 */
public class BargainView extends RelativeLayout {

    private EditText mPrice;
    private EditText mName;
    private EditText mPhoneNumber;
    private TextView mTvOtherContact;

    private ImageView ivCar;
    private TextView txtCarState;//车况
    private TextView tvCarName;//车名
    private TextView tvCarMileage;//里程
    private TextView tvCarPrice;//价格

    private TextView tv1;
    private TextView tv2;
    private TextView tv3;
    private TextView tv4;

    private ImageView tvNew;
    private TextView tvDate;

    private TitleBar mTitleBar; // 标题区域
    private Button mCommit; // 提交按钮

    /**
     * Each flag is true while its field holds at least one character; checkInputSuccess enables
     * submit only when all three are true.
     */
    private boolean mPhoneInputSuccess;
    private boolean mPriceInputSuccess;
    private boolean mNameInputSuccess;

    private Context mContext;

    /**
     * Read from the Activity intent in initData; null when the extra is absent, in which case the
     * card stays unfilled and 0 is sent as the car id.
     */
    private CarInfoBean mCarInfo; // 车辆基本信息

    private ActionListener mListener;

    public interface ActionListener {

        void onCheck(long carId, String price, String name, String phoneNumber);

        void back();
    }

    /**
     * Passes a null AttributeSet; the context must be an Activity because initData and initCarView
     * cast it.
     */
    public BargainView(Context context, ActionListener listener) {
        this(context, null, listener);
    }

    public BargainView(Context context, AttributeSet attrs, ActionListener listener) {
        super(context, attrs);
        this.mListener = listener;
        init(context);
        // initData must run before initCarView, because it loads the mCarInfo that initCarView
        // reads, and before initListener, so its setText calls are not seen by the watchers.
        initData();
        initCarView();
        initListener();
    }

    /**
     * 初始化UI
     *
     * @param context
     */
    private void init(Context context) {
        this.mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.frament_bargain, this);

        mTitleBar = (TitleBar) findViewById(R.id.titlebar);

        mCommit = (Button) findViewById(R.id.button_commit);

        ivCar = (ImageView) findViewById(R.id.iv_car);
        txtCarState = (TextView) findViewById(R.id.txt_car_state);

        tvCarName = (TextView) findViewById(R.id.txt_brand);//车名
        tvCarMileage = (TextView) findViewById(R.id.txt_mile_year);//里程
        tvCarPrice = (TextView) findViewById(R.id.txt_price);//价格

        tv1 = (TextView) findViewById(R.id.textview_1);
        tv2 = (TextView) findViewById(R.id.textview_2);
        tv3 = (TextView) findViewById(R.id.textview_3);
        tv4 = (TextView) findViewById(R.id.textview_4);

        tvNew = (ImageView) findViewById(R.id.txt_isnew);
        tvDate = (TextView) findViewById(R.id.txt_mile_date);

        mPrice = (EditText) findViewById(R.id.edittext_price);
        mName = (EditText) findViewById(R.id.edittext_name);
        mPhoneNumber = (EditText) findViewById(R.id.edittext_phone_number);
        mTvOtherContact = (TextView) findViewById(R.id.text_other_contact);
    }

    private void initData() {
        // The fully qualified name selects the PersonCenterUtil in the util package, a different
        // class from the imported service one that supplies the phone.
        mName.setText(com.calbedor.usedcar.util.PersonCenterUtil.getFilledName());
        mPhoneNumber.setText(PersonCenterUtil.getPhone());

        // 已有电话时锁定输入框，并显示其他号码入口
        if (!TextUtils.isEmpty(PersonCenterUtil.getPhone())) {
            mTvOtherContact.setVisibility(VISIBLE);
            mPhoneNumber.setEnabled(false);
        } else {
            mTvOtherContact.setVisibility(GONE);
            mPhoneNumber.setEnabled(true);
        }

        // No watchers are attached yet, so the flags are seeded from the prefilled text; with a
        // saved name and phone but an empty price, submit starts disabled.
        mPhoneInputSuccess = !TextUtils.isEmpty(mPhoneNumber.getText());
        mPriceInputSuccess = !TextUtils.isEmpty(mPrice.getText());
        mNameInputSuccess = !TextUtils.isEmpty(mName.getText()) ? true : false;
        checkInputSuccess();

        mTitleBar.setTitleText("我要砍价");

        mTitleBar.setBackOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.back();
                }
            }
        });

        mCommit.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                check();
            }
        });

        // The cast requires the context to be an Activity; a missing "car_info" extra leaves
        // mCarInfo null.
        Intent intent = ((Activity) mContext).getIntent();
        if (intent != null) {
            mCarInfo = (CarInfoBean) intent.getSerializableExtra("car_info");
        }

    }

    private void initListener() {
        // All three watchers recompute their flag on every edit, including the programmatic clear
        // from the other-contact link, so the button state follows the current text.
        mPrice.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPriceInputSuccess = !TextUtils.isEmpty(s) ? true : false;
                checkInputSuccess();
            }

            public void afterTextChanged(Editable s) {

            }
        });
        mName.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                mNameInputSuccess = !TextUtils.isEmpty(s) ? true : false;
                checkInputSuccess();
            }

            public void afterTextChanged(Editable s) {

            }
        });
        mPhoneNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                mPhoneInputSuccess = !TextUtils.isEmpty(s) ? true : false;
                checkInputSuccess();
            }

            public void afterTextChanged(Editable s) {

            }
        });
        mTvOtherContact.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Acts only while the phone field is locked; clearing it fires the phone watcher,
                // which turns the phone flag off and disables submit until a new number is typed.
                if (!mPhoneNumber.isEnabled()) {
                    mPhoneNumber.setText("");
                    mPhoneNumber.setEnabled(true);
                    mTvOtherContact.setVisibility(GONE);
                }
            }
        });
    }

    /**
     * 检查输入条件，来设置提交按钮的状态
     */
    private void checkInputSuccess() {
        if (mPriceInputSuccess && mNameInputSuccess && mPhoneInputSuccess) {
            setCommitBg(true);
        } else {
            setCommitBg(false);
        }
    }

    /**
     * @Description: 校验信息
     */
    private void check() {
        // Price and phone are trimmed before validation and sending; the name is used as typed.
        String price = mPrice.getText().toString().trim();
        String name = mName.getText().toString();
        String phoneNumber = mPhoneNumber.getText().toString().trim();
        // Checks run in order price, name, phone; the first failure shows its toast and nothing is
        // sent, so onCheck is reached only when all three pass.
        if (!CommonUtil.isRightPrice(price)) {
            Toast.makeText(mContext, "报价最多4位整数、2位小数", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtil.isRightName(name)) {
            Toast.makeText(mContext, "姓名为2-6个汉字", Toast.LENGTH_SHORT).show();
        } else if (!CommonUtil.isMobileNO(phoneNumber)) {
            Toast.makeText(mContext, "请输入正确的手机号", Toast.LENGTH_SHORT).show();
        } else {
            // Falls back to 0 when no car came in the intent.
            long carId = 0L;
            if (mCarInfo != null) {
                carId = mCarInfo.getCarId();
            }
            mListener.onCheck(carId, price, name, phoneNumber);
        }
    }

    /**
     * 初始化车辆信息
     */
    private void initCarView() {
        if (mCarInfo != null) {
            String urls = mCarInfo.getThumbImageUrls();
            if (TextUtils.isEmpty(urls)) {
                ivCar.setImageResource(R.drawable.display_unupload);
            } else {
                // Only the first entry of a comma-separated list is shown, e.g. "a.jpg,b.jpg" has
                // its comma at index 5 and becomes "a.jpg".
                if (urls.indexOf(",") > 1) {
                    urls = urls.split(",")[0];
                }
                // Skips loading while the Activity is finishing, so no image request starts for a
                // closing screen.
                if (null != mContext && mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
                    ImageLoader.display((Activity) mContext, urls, R.drawable.home_default, ivCar);
                }
            }

            //车况
            if (mCarInfo.getDealerType() == 5) {
                txtCarState.setVisibility(View.VISIBLE);
            } else {
                txtCarState.setVisibility(View.INVISIBLE);
            }

            //车名
            MobileUtil.setCarName(mContext, mCarInfo, tvCarName);
            //车款
            try {
                // Any exception while parsing or formatting the book price, such as a non-numeric
                // value, shows "--" instead.
                String formatFloat2Point = CommonUtil.formatFloat2Point(Float.valueOf(mCarInfo.getBookPrice()).floatValue());
                tvCarPrice.setText(formatFloat2Point);
            } catch (Exception e) {
                tvCarPrice.setText("--");
            }
            //里程
            tvCarMileage.setText(BuyCarListAdapterNew.getMileageFirstRegtimeBelong(mCarInfo));

            // The four labels are handed in this fixed order to the list adapter's shared
            // source-style helper.
            TextView[] images = new TextView[]{tv1, tv2, tv3, tv4};
            BuyCarListAdapterNew.setCarSourceStyle(mCarInfo, images);

            if (mCarInfo.isNew()) {
                tvNew.setVisibility(View.VISIBLE);
            } else {
                tvNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置 提交按钮 是否可以点击
     *
     * @param isClickEnabled 是否可以点击
     */
    public void setCommitBg(boolean isClickEnabled) {
        // Public, so a host can toggle submit too, but the next text change recomputes the state
        // through checkInputSuccess.
        mCommit.setEnabled(isClickEnabled);
    }
}
