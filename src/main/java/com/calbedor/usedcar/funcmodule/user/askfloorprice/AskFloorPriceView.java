/*
 * Drives a form screen titled "我要砍价" that collects a name, a contact phone, an optional SMS
 * verification code and agreement to a user protocol. It also shows one car's summary and a list
 * of recommended cars the user can tick. The constructor inflates the layout and then must run
 * initView, initListener and initData in that order, because each later step uses views found by
 * the earlier ones. The phone comes from whichever phone container is visible: the logged-in phone
 * text or the editable field. On submit, the ticked recommended car ids in mRecommendCarId go to
 * the AskFloorPriceInterface control.
 */
package com.calbedor.usedcar.funcmodule.user.askfloorprice;

import android.app.Activity;
import android.content.Context;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.view.LoadingBagView;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.BuyCarListAdapterNew;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.AreaListData;
import com.calbedor.usedcar.funcmodule.BaseView;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.user.ProtocolView;
import com.calbedor.usedcar.funcmodule.user.VerificationHandler;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.MobileUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.List;

public class AskFloorPriceView extends BaseView {

    /**
     * 标题栏
     */
    private TitleBar mTitleBar;
    /**
     * Container that receives one inflated row per recommended car; initmRecommendCarList empties
     * it before filling it again.
     */
    private LinearLayout mLlRecommendCarList;
    private LoadingBagView mLoadingBagView;
    private Button mBtnSubmit;
    private EditText tv_myname;
    private EditText mEditTextPhone;
    private ImageView ivCar;
    private TextView txtCarState;
    private ImageView tvNew;
    private TextView tvCarName;
    private TextView tvCarMileage;
    private TextView tvCarPrice;
    private TextView tv1, tv2, tv3, tv4, tvUnit,tvDate;
    /**
     * Car ids of the ticked recommended rows, in the order they were ticked. The row click handler
     * adds an id only if it is absent, so the list holds no duplicates. This same list object is
     * handed to onSubmit.
     */
    private List<Long> mRecommendCarId = new ArrayList<Long>();
    private LinearLayout mLayoutPhoneVerification;
    /**
     * 用户登录后显示的手机号
     */
    private LinearLayout mLayoutPhoneLogged;
    /**
     * 用户登录后显示的手机号
     */
    private TextView mTextViewLoggedPhone;
    /**
     * 切换为其他联系手机号的入口
     */
    private TextView mTextViewOtherPhone;

    private EditText mEditTextVerificationCode;
    private TextView mTextViewVerificationCodeGet;
    /**
     * 用户协议视图容器
     */
    private FrameLayout mLayoutUserProtocol;
    /**
     * Cached phone. getPhoneNumber overwrites it on each call, and a successful verification sets
     * it to the verified number.
     */
    private String mPhone = "";
    /**
     * Holds the code reported by a successful verification. A failed verification sets it to null,
     * so getVerificationCode can return null as well as an empty string.
     */
    private String mVerificationCode = "";

    /**
     * 获取手机号
     *
     * @return
     */
    public String getPhoneNumber()
    {
        // Reads the editable field first, then replaces the value with the logged-in phone when
        // that container is showing. After a successful verification the logged container shows
        // the verified number, so that number is returned.
        mPhone = mEditTextPhone.getText().toString().trim();
        if (mLayoutPhoneLogged.getVisibility() == View.VISIBLE)
        {
            mPhone = mTextViewLoggedPhone.getText().toString().trim();
        }
        return mPhone;
    }

    /**
     * 获取验证码
     *
     * @return
     */
    public String getVerificationCode()
    {
        return mVerificationCode;
    }

    /**
     * Set to true when the user taps the "other phone" entry; nothing in this view sets it back to
     * false.
     */
    public boolean isClickOtherPhone = false;
    /**
     * 是否需要显示验证码
     */
    public boolean isNeedVerification = false;

    /**
     * 验证码处理类
     */
    private VerificationHandler mVerificationHandler;


    private TextView myphonetitle;
    private TextView mychecktitle;
    private TextView mynametitle;
    /**
     * 用户协议视图
     */
    private ProtocolView mProtocolView;

    /**
     * Callbacks from this view to its controller: a submit tap with the ticked car ids, and a back
     * tap from the title bar.
     */
    interface AskFloorPriceInterface
    {
        public void onSubmit(List<Long> recommendCarIds);

        public void onFinish();

    }

    private AskFloorPriceInterface mControl;

    public AskFloorPriceView(Context context, AskFloorPriceInterface control)
    {
        this.mContext = context;
        this.mControl = control;
        // The layout is inflated without a parent, so the caller must attach getRootView itself.
        rootView = LayoutInflater.from(mContext).inflate(R.layout.merchant_book, null);
        initView();
        initListener();
        initData();
    }

    @Override
    protected View getRootView()
    {
        return rootView;
    }

    @Override
    protected void initView()
    {
        mTitleBar = (TitleBar) findView(R.id.titlebar);
        mTitleBar.setTitleText("我要砍价");
        tv_myname = (EditText) findView(R.id.tv_myname);
        mEditTextPhone = (EditText) findView(R.id.ed_phone);
        myphonetitle = (TextView)findView(R.id.myphonetitle);
        mychecktitle = (TextView)findView(R.id.mychecktitle);
        mynametitle = (TextView)findView(R.id.mynametitle);
        // 车源基本信息
        ivCar = (ImageView) findView(R.id.iv_car);
        txtCarState = (TextView) findView(R.id.txt_car_state);
        tvCarName = (TextView) findView(R.id.txt_brand);
        tvCarMileage = (TextView) findView(R.id.txt_mile_year);
        tvCarPrice = (TextView) findView(R.id.txt_price);
        tv1 = (TextView) findView(R.id.textview_1);
        tv2 = (TextView) findView(R.id.textview_2);
        tv3 = (TextView) findView(R.id.textview_3);
        tv4 = (TextView) findView(R.id.textview_4);
        tvNew = (ImageView) findView(R.id.txt_isnew);
        tvUnit = (TextView) findView(R.id.txt_unit);
        tvDate  = (TextView) findView(R.id.txt_mile_date);
        // 验证码
        mEditTextVerificationCode = (EditText) findView(R.id.edt_phone_check);
        mTextViewVerificationCodeGet = (TextView) findView(R.id.text_verification_code);
        // 提交按钮
        mBtnSubmit = (Button) findView(R.id.merchant_submit_btn);

        mLlRecommendCarList = (LinearLayout) findView(R.id.ll_recommend_car_list);
        mLoadingBagView = (LoadingBagView) findView(R.id.loading_recommend_car);
        // The recommended-car section starts hidden and only becomes visible when
        // initmRecommendCarList receives a non-empty list.
        mLlRecommendCar = (LinearLayout) findView(R.id.ll_recommend_car);
        mLlRecommendCar.setVisibility(View.GONE);
        mRecommendCarId.clear();

        //手机号验证与已登录视图
        mLayoutPhoneVerification =(LinearLayout) findView(R.id.layout_phone_password_container);
        mLayoutPhoneLogged = (LinearLayout) findView(R.id.layout_phone_logged_container);
        mTextViewLoggedPhone = (TextView) findView(R.id.text_logged_phone);
        mTextViewOtherPhone = (TextView) findView(R.id.text_other_contact);
        mLayoutUserProtocol = (FrameLayout) findView(R.id.layout_user_protocol);
        // The protocol view is built in code and added to the container, so its checked state is
        // read through mProtocolView rather than a layout id.
        mProtocolView = new ProtocolView(mContext, ProtocolView.Type.INQUIRY_AND_BARGAIN);
        mLayoutUserProtocol.addView(mProtocolView);
    }

    public void showLoadingRecommendCar(boolean isShow)
    {
        if (isShow)
        {
            // ongoing starts the loading indicator and gone hides it; initData starts it, so it
            // stays visible until this method is called with false.
            mLoadingBagView.ongoing();
        } else
        {
            mLoadingBagView.gone();
        }
    }

    private void initListener()
    {
        mTitleBar.setBackOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mControl != null)
                {
                    mControl.onFinish();
                }
            }
        });
        // Submit does no blocking validation here. An empty name or phone only turns its label
        // red, a filled one turns it back to gray, and onSubmit is still called in both cases. The
        // control is expected to read the getters and flags.
        mBtnSubmit.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (mControl != null)
                {
                    if(TextUtils.isEmpty(getMyNameText()))
                    {
                        mynametitle.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
                    }
                    else
                    {
                        mynametitle.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
                    }
                    if(TextUtils.isEmpty(getPhoneNumber()))
                    {
                        myphonetitle.setTextColor(mContext.getResources().getColor(R.color.aColorRed));
                    }
                    else
                    {
                        myphonetitle.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
                    }
                    if(mLayoutPhoneVerification.getVisibility() == View.VISIBLE)
                    {
                        isNeedVerification = true;
                    }
                    else
                    {
                        isNeedVerification = false;
                    }
                    mControl.onSubmit(mRecommendCarId);
                }
            }
        });
        // Switches a logged-in user to entering another number: verification inputs shown, logged
        // phone hidden, protocol shown and unticked, and both phone and code fields cleared, so
        // stale values are not resubmitted.
        mTextViewOtherPhone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                isClickOtherPhone = true;
                AnalyticAgent.cOthernumberCall(mContext, AskFloorPriceView.class.getSimpleName(), "询问底价");
                mLayoutPhoneVerification.setVisibility(View.VISIBLE);
                mLayoutPhoneLogged.setVisibility(View.GONE);
                mLayoutUserProtocol.setVisibility(View.VISIBLE);
                mProtocolView.setChecked(false);
                mEditTextVerificationCode.setText("");
                mEditTextPhone.setText("");
            }
        });
    }

    private void initData()
    {
        // Logged-in users see their stored phone with the protocol hidden and unticked. Users who
        // are not logged in get the editable phone prefilled, the protocol ticked, and the
        // get-code button enabled only when a stored phone exists.
        boolean isLogined = PersonCenterUtil.isLogined();
        if (isLogined)
        {
            mProtocolView.setChecked(false);
            mLayoutPhoneVerification.setVisibility(View.GONE);
            mLayoutPhoneLogged.setVisibility(View.VISIBLE);
            mLayoutUserProtocol.setVisibility(View.GONE);
            mTextViewLoggedPhone.setText(PersonCenterUtil.getPhone());
            // If the logged-in account has no user phone, the view falls back to the verification
            // layout with an empty phone field. This replaces the visibility settings made just
            // above.
            if (TextUtils.isEmpty(PersonCenterUtil.getUserPhone()))
            {
                initNoVerificationCodeView();
            }
        } else
        {
            mLayoutPhoneVerification.setVisibility(View.VISIBLE);
            mLayoutPhoneLogged.setVisibility(View.GONE);
            mLayoutUserProtocol.setVisibility(View.VISIBLE);
            mEditTextPhone.setText(PersonCenterUtil.getPhone());
            mTextViewVerificationCodeGet.setEnabled(!(TextUtils.isEmpty(PersonCenterUtil.getPhone())));
            mProtocolView.setChecked(true);
        }
        // This PersonCenterUtil is the util-package class, distinct from the imported
        // service-package class of the same simple name; it stores and returns the previously
        // filled name.
        tv_myname.setText(com.calbedor.usedcar.util.PersonCenterUtil.getFilledName());
        mVerificationHandler = new VerificationHandler(mTextViewVerificationCodeGet, mEditTextVerificationCode,
                mEditTextPhone, true, false);
        // Before a code is requested, a non-empty name is saved. The phone is saved only when it
        // is non-empty and passes CommonUtil.isMobileNO, so a malformed number is not stored.
        mVerificationHandler.setVerificationCodeGetBtnListener(new VerificationHandler.VerificationCodeGetBtnListener()
        {
            @Override
            public void onClick()
            {
                if (!TextUtils.isEmpty(getMyNameText()))
                {
                    com.calbedor.usedcar.util.PersonCenterUtil.saveFilledName(getMyNameText());
                }
                String phone = getPhoneNumber();
                if (!TextUtils.isEmpty(phone) && CommonUtil.isMobileNO(phone))
                {
                    PersonCenterUtil.saveFilledPhone(phone);
                }
            }
        });
        mVerificationHandler.setOnVerifyVerificationCodeListener(new VerificationHandler.OnVerifyVerificationCodeListener()
        {
            @Override
            public void onVerifySuccess(String phone, String verificationCode)
            {
                //验证码验证成功
                mPhone = phone;
                mVerificationCode = verificationCode;
                verificationCodeSuccess();
            }

            @Override
            public void onVerifyFailure()
            {
                mVerificationCode = null;
            }

            @Override
            public void onCheckPhone(String mPhone) {

            }
        });
        // Both text fields go through changeInputType, which changes them only on one device
        // model.
        changeInputType(tv_myname);
        changeInputType(mEditTextPhone);
        showLoadingRecommendCar(true);
    }


    /**
     * Hides the verification inputs and shows the verified phone; the protocol container's
     * visibility is left unchanged.
     */
    private void verificationCodeSuccess()
    {
        //切换为显示已验证手机号的视图
        mLayoutPhoneVerification.setVisibility(View.GONE);
        mLayoutPhoneLogged.setVisibility(View.VISIBLE);
        mTextViewLoggedPhone.setText(mPhone);
    }

    /**
     * 初始化需要验证手机号的视图
     */
    private void initNoVerificationCodeView()
    {
        mLayoutPhoneVerification.setVisibility(View.VISIBLE);
        mLayoutPhoneLogged.setVisibility(View.GONE);
        mLayoutUserProtocol.setVisibility(View.VISIBLE);
        mProtocolView.setChecked(false);
        mEditTextPhone.setText("");
    }

    /**
     * Returns the trimmed name, or null only if the field was never bound; an empty field gives an
     * empty string, which TextUtils.isEmpty treats like null.
     */
    public String getMyNameText()
    {
        if (tv_myname != null)
        {
            return tv_myname.getText().toString().trim();
        }
        return null;
    }

    public String getVerificationCodeText()
    {
        if (mEditTextVerificationCode != null)
        {
            return mEditTextVerificationCode.getText().toString().trim();
        }
        return null;
    }


    public void setEdtCheckText(String code)
    {
        if (mEditTextVerificationCode != null)
        {
            mEditTextVerificationCode.setText(code);
        }
    }

    /**
     * 用户协议是否勾选
     */
    public boolean isCheckedProtocol()
    {
        // Reports false when the protocol view is absent, so a missing view counts as not agreed.
        if (mProtocolView != null)
        {
            return mProtocolView.isChecked();
        }
        return false;
    }

    @Override
    public void onClick(View v)
    {

    }

    private LinearLayout mLlRecommendCar;

    /**
     * 推荐车源
     *
     * @param carInfos
     */
    public void initmRecommendCarList(List<CarInfoBean> carInfos)
    {
        if (carInfos != null && carInfos.size() > 0)
        {
            mLlRecommendCar.setVisibility(View.VISIBLE);
            mLlRecommendCarList.removeAllViews();
            int size = carInfos.size();
            for (int i = 0; i < size; i++)
            {
                AnalyticAgent.pvApp2scRecommendcars(mContext, AskFloorPriceView.class.getSimpleName(), carInfos.get(i).getCarId());
                View itemView = getItemView(carInfos.get(i));
                if (itemView != null)
                {
                    mLlRecommendCarList.addView(itemView);
                }
            }
        } else
        {
            mLlRecommendCar.setVisibility(View.GONE);
        }
    }

    /**
     * 推荐车源列表项
     *
     * @param mCarInfoBean
     * @return
     */
    private View getItemView(CarInfoBean mCarInfoBean)
    {
        View itemView = null;
        if (mCarInfoBean == null)
        {
            return null;
        } else
        {
            itemView = LayoutInflater.from(mContext).inflate(R.layout.merchant_book_recommend_car_list_item,
                    null);
            ImageView ivCar = (ImageView) itemView.findViewById(R.id.iv_icon);
            TextView tvCity = (TextView) itemView.findViewById(R.id.tv_city);
            TextView tvCarName = (TextView) itemView.findViewById(R.id.tv_carname);
            TextView tvCarOther = (TextView) itemView.findViewById(R.id.tv_carother);
            TextView tvCarPrice = (TextView) itemView.findViewById(R.id.tv_carprice);
            TextView tv1 = (TextView) itemView.findViewById(R.id.textview_1);
            TextView tv2 = (TextView) itemView.findViewById(R.id.textview_2);
            TextView tv3 = (TextView) itemView.findViewById(R.id.textview_3);
            TextView tv4 = (TextView) itemView.findViewById(R.id.textview_4);
            TextView[] images = new TextView[]{tv1, tv2, tv3, tv4};
            // The bean is stored as the row's tag so the shared click logic can recover which car
            // was tapped.
            itemView.setTag(mCarInfoBean);
            itemView.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (v.getTag() != null && v.getTag() instanceof CarInfoBean)
                    {
                        CarInfoBean bean = (CarInfoBean) v.getTag();
                        if (bean != null)
                        {
                            CheckBox checkBox = (CheckBox) v.findViewById(R.id.cb);
                            checkBox.setChecked(!checkBox.isChecked());
                            if (checkBox.isChecked())
                            {
                                if (!mRecommendCarId.contains(bean.getCarId()))
                                {
                                    mRecommendCarId.add(bean.getCarId());
                                }
                            } else
                            {
                                if (mRecommendCarId.contains(bean.getCarId()))
                                {
                                    // Long.valueOf makes this call remove(Object), so the list
                                    // drops the matching id value rather than an element at a
                                    // position.
                                    mRecommendCarId.remove(Long.valueOf(bean.getCarId()));
                                }
                            }
                        }
                    }
                }
            });
            MobileUtil.setCarName(mContext, mCarInfoBean, tvCarName);
            String imgUrl = mCarInfoBean.getImage();
            if (TextUtils.isEmpty(imgUrl))
            {
                ivCar.setImageResource(R.drawable.display_unupload);
            } else
            {
                // Only the first URL of a comma-separated list is used, and only when the first
                // comma is past index 1. For example, "a.jpg,b.jpg" has its comma at 5 and becomes
                // "a.jpg", while a string whose comma sits at index 0 or 1 is used unsplit.
                if (imgUrl.indexOf(",") > 1)
                {
                    imgUrl = imgUrl.split(",")[0];
                }
                // The image loads only for an Activity context that is not finishing; otherwise
                // the ImageView keeps whatever it had.
                if(mContext != null && mContext instanceof Activity && !((Activity)mContext).isFinishing())
                {
                    ImageLoader.displayTransformRound(mContext, imgUrl ,
                            R.drawable.home_default, ivCar);
                }
            }
            // The city starts hidden. It shows the bean's city name when present, otherwise the
            // name looked up from a non-zero city id, and it stays hidden when neither exists.
            tvCity.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mCarInfoBean.getCityName())) {
                tvCity.setVisibility(View.VISIBLE);
                tvCity.setText(mCarInfoBean.getCityName());
            } else if (mCarInfoBean.getCid() != 0) {
                String nameByCi = AreaListData.getInstance().getCNByCi(mCarInfoBean.getCid());
                tvCity.setVisibility(View.VISIBLE);
                tvCity.setText(nameByCi);
            }
            try
            {
                // Any exception while parsing or formatting the book price shows "--" instead of
                // failing the row.
                String price = CommonUtil.formatFloat2Point(Float.valueOf(mCarInfoBean.getBookPrice()));
                tvCarPrice.setText(price);
            } catch (Exception e)
            {
                tvCarPrice.setText("--");
            }
            String strOther = BuyCarListAdapterNew.getMileageFirstRegtimeBelong(mCarInfoBean);
            tvCarOther.setText(strOther);
            BuyCarListAdapterNew.setCarSourceStyle(mCarInfoBean, images);
        }
        return itemView;
    }

    private void changeInputType(EditText editText)
    {
        // Only the listed device model, compared without regard to case, gets its input type reset
        // to plain text; other devices keep the layout's setting.
        String model = CommonUtil.getModel();
        if (model != null && model.equalsIgnoreCase("GT-S5830i"))
        {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
    }

    /**
     * Fills the top car summary from one bean and does nothing for null. The mContext parameter
     * shadows the field, so the Activity check and all colour lookups below use the passed
     * context.
     */
    public void setCarInfoView(Context mContext,CarInfoBean carIno)
    {
        if (carIno != null)
        {

                String urls =carIno.getThumbImageUrls();
                if (TextUtils.isEmpty(urls))
                {
                    ivCar.setImageResource(R.drawable.display_unupload);
                } else
                {
                    // The same first-comma rule as the recommended rows applies here, using the
                    // thumbnail URL list and the plain display call instead of the rounded one.
                    if (urls.indexOf(",") > 1)
                    {
                        urls = urls.split(",")[0];
                    }
                    if(mContext != null && mContext instanceof Activity && !((Activity)mContext).isFinishing())
                    {
                        ImageLoader.display((Activity)mContext, urls, R.drawable.home_default, ivCar);

                    }
                }
                // Only dealer type 5 shows the state label. INVISIBLE, unlike GONE, keeps its
                // space in the layout for other types.
                if(carIno.getDealerType()==5){
                    txtCarState.setVisibility(View.VISIBLE);
                }else{
                    txtCarState.setVisibility(View.INVISIBLE);
                }

            tvCarName.setText(carIno.getSeriesName()+" "+carIno.getSpecName());
                try
                {
                    tvCarPrice.setText(CommonUtil.formatFloat2Point(Float.valueOf(carIno.getBookPrice())));
                } catch (Exception e)
                {
                    tvCarPrice.setText("--");
                }

            tvCarMileage.setText(BuyCarListAdapterNew.getMileageFirstRegtimeBelong(carIno));
            // Passes the four tag views to the shared adapter helper, which styles them from the
            // bean.
            TextView[] images = new TextView[]{tv1, tv2, tv3, tv4};
            BuyCarListAdapterNew.setCarSourceStyle(carIno, images);
            if (carIno.isNew())
            {
                tvNew.setVisibility(View.VISIBLE);
            } else
            {
                tvNew.setVisibility(View.GONE);
            }

            // Cars whose id is in the global GLANCEDSET get a lighter gray name, mileage and date.
            // Price and unit use the same orange in both branches.
            if(UsedCarConstants.GLANCEDSET!=null && UsedCarConstants.GLANCEDSET.contains(carIno.getCarId()))
            {
                tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
                tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
                tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray4));
            }
            else
            {
                tvCarName.setTextColor(mContext.getResources().getColor(R.color.aColorGray1));
                tvCarMileage.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
                tvCarPrice.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                tvUnit.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
                tvDate.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
            }
        }
    }
}
