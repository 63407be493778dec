/*
 * Full-screen car photo viewer: it creates a CarImagePanel, reads the car and image data from the
 * host activity's intent, and handles the panel's callbacks for back, save, bottom buttons,
 * contrast, VR and buy. OnlineConfigUtil.isShowRnDetail picks one of two start-up paths. One
 * fetches the picture list and VR link with ContrastApi.getCarPics. The other parses a
 * comma-separated URL string carried in the intent. When showtel is 1, a bound phone number is
 * requested and shown with a 120-second countdown, and it is requested once more when that
 * countdown expires. phoneNumber is shared by the countdown and callDealer, which dials a number
 * that is already present without a new request.
 */
package com.calbedor.usedcar.uccardetail;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.ResponseCallback;
import com.calbedor.ahkit.utils.CollectionUtil;
import com.calbedor.ahkit.utils.DeviceUtil;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.plugin.merge.model.OnlineConfigUtil;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.uccardetail.bean.CarPicsResultBean;
import com.calbedor.usedcar.uccardetail.contrast.ContrastApi;
import com.calbedor.usedcar.uccardetail.contrast.ContrastLauncher;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;
import com.calbedor.usedcar.uccarlist.BindingCallHelper;
import com.calbedor.usedcar.uccarlist.BindingNumberApi;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.CarOfferApi;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccontent.BargainLauncher;
import com.calbedor.usedcar.uccontent.CPLDialog;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;
import com.calbedor.usedcar.ucview.ToastUtil;
import com.calbedor.usedcar.util.FileUtils;

import java.util.Arrays;
import java.util.List;

public class CarImageFragment extends BaseFragment implements CarImagePanel.CarImageListener {

    public static final String VR_URL_KEY = "vrUrl";
    public static final String POSITION_KEY = "position";
    public static final String CAR_INFO_KEY = "car_info";
    public static final String IMAGE_LIST_KEY = "imageList";
    public static final String CONTACT_TITLE_KEY = "contact_title";
    public static final String PHONE_KEY = "phone";
    private CarImagePanel panel;
    private String title;
    private CarInfoBean carInfo;
    private int position;
    private String contactTitle;
    /**
     * Origin screen read from the intent extra "KRouterMainSource"; it is passed on to statistics,
     * CPLDialog and the contrast screen.
     */
    private CarListViewFragment.SourceEnum source;
    private String phoneNumber;
    private CountDownTimer countDownTimer;
    /**
     * Counts expired countdowns: the first expiry triggers one more binding request, the second
     * clears the number and restores the consult label.
     */
    private int callRetryCount;
    /**
     * Comes from the intent on the non-RN path, or from the first intinfo entry of the server
     * response on the RN path; onVr does nothing while it is empty.
     */
    private String vrUrl = null;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The panel must exist before onActivityCreated, which configures it right away.
        panel = new CarImagePanel(mContext, this);
        return panel.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        source = (CarListViewFragment.SourceEnum) mContext.getIntent().getSerializableExtra("KRouterMainSource");
        carInfo = (CarInfoBean) mContext.getIntent().getSerializableExtra(CAR_INFO_KEY);
        if (OnlineConfigUtil.isShowRnDetail(mContext)) {
            // On this path the position arrives as a string extra; when it is missing or empty,
            // the field keeps 0.
            String positionStr = mContext.getIntent().getStringExtra(POSITION_KEY);
            if (!TextUtils.isEmpty(positionStr)) {
                this.position = Integer.valueOf(positionStr);
            }
            if (carInfo!= null) {
                title = carInfo.carname;
                BuyCarStatistics.trackPictureEndEnquiry(mContext, getClass().getSimpleName(), carInfo);
                // The contrast icon is shown in color only when specid > 0, the same condition
                // onContrast requires before opening the contrast screen.
                panel.setContrastChecked(carInfo.specid > 0);
                if (!TextUtils.isEmpty(carInfo.imuserid) && !"0".equals(carInfo.imuserid)) {
                    //万能im入口展示-埋点
                    if (OnlineConfigUtil.isShowIm(mContext)) {
                        BuyCarStatistics.trackPictureImShow(mContext, getClass().getSimpleName(), carInfo);
                    }

                }
                // Images are not bound here; the getCarPics callback binds them once the list
                // arrives.
                loadCarPics();
                if (carInfo.showtel == 1) {
                    requestPhoneCall();
                }
            }else {
                // With no car on this path there is nothing to request pictures for, so the viewer
                // closes.
                finishActivity();
            }
        } else {
            title = mContext.getIntent().getStringExtra("title");
            contactTitle = mContext.getIntent().getStringExtra(CONTACT_TITLE_KEY);
            // This local shadows the field, and only this path's bindImages call reads it.
            int position = mContext.getIntent().getIntExtra(POSITION_KEY, 0);
            String imgurls = mContext.getIntent().getStringExtra(IMAGE_LIST_KEY);

            if (carInfo != null) {
                // When a car is present, its imgurls replace the image list passed in the intent.
                imgurls = carInfo.imgurls;
                vrUrl = mContext.getIntent().getStringExtra(VR_URL_KEY);
                BuyCarStatistics.trackPictureEndEnquiry(mContext, getClass().getSimpleName(), carInfo);
                // 显示全景
                panel.setVrVisible(!TextUtils.isEmpty(vrUrl));
                // 对比图标
                panel.setContrastChecked(carInfo.specid > 0);
                //万能im入口展示-埋点
                if (!TextUtils.isEmpty(carInfo.imuserid) && !"0".equals(carInfo.imuserid)) {
                    if (OnlineConfigUtil.isShowIm(mContext)) {
                        BuyCarStatistics.trackPictureImShow(mContext, getClass().getSimpleName(), carInfo);
                    }
                }
            }

            if (TextUtils.isEmpty(imgurls)) {
                finishActivity();
                return;
            }

            // Strips the first and last characters, e.g. "[a.jpg,b.jpg]" becomes "a.jpg,b.jpg".
            if (imgurls.startsWith("[")) {
                imgurls = imgurls.substring(1, imgurls.length() - 1);
            }
            // A "[]" input ends here: nothing is bound, and the activity finishes.
            if (imgurls.equals("")) {
                finishActivity();
                return;
            }
            // "a.jpg,b.jpg" splits into two items, and their order is the page order.
            String[] imgUrlsArray = imgurls.split(",");
            // split drops trailing empty strings, so input made only of commas, such as ",,",
            // yields zero items and returns here without finishing.
            if (imgUrlsArray.length == 0) {
                return;
            }

            // Arrays.asList gives a fixed-size list backed by the array; bindImages copies it into
            // its own list.
            List<String> imageList = Arrays.asList(imgUrlsArray);
            panel.bindImages(carInfo, imageList, position);
        }

    }

    private void requestPhoneCall() {
        // A non-empty phone is stored and starts the countdown. An empty one restores the consult
        // label and hides the countdown, and those panel updates are posted through mHandler.
        BindingNumberApi.requestBindingNumber(mContext, carInfo.getCarid(), carInfo.dealerid, null, carInfo.cpcid, carInfo.queryid, carInfo.cartype, "30", carInfo.isoutsite, 120, carInfo.offertag,  new BindingNumberApi.BindingCallback() {
            @Override
            public void onResult(String phone, int resultCode) {
                phoneNumber = phone;
                if (!TextUtils.isEmpty(phone)) {
                    startCountDown();
                } else {
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            panel.setPhoneButtonText(CarImagePanel.CONSULT_LABEL);
                            panel.setCountdownText("");
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops ticks from updating the panel after its view is gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void startCountDown() {
        // Runs 121000 ms with 1 s ticks. The first tick sees about 121000 ms, so 121 s, which is
        // clamped to 120; later ticks show 119, 118 and so on.
        countDownTimer = new CountDownTimer(120 * 1000 + 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                long second = millisUntilFinished / 1000;
                if (second > 120) {
                    second = 120;
                }
                // The number is re-applied on every tick, which also replaces the consult label
                // with the phone icon and number.
                panel.setPhoneButtonText(phoneNumber);
                panel.setCountdownText("(" + second + "s)");
            }

            @Override
            public void onFinish() {
                // First expiry: the count becomes 1, which is less than 2, so a new number is
                // requested. Second expiry: the count becomes 2, so the number is cleared.
                callRetryCount++;
                if (callRetryCount < 2) {
                    requestPhoneCall();
                } else {
                    phoneNumber = "";
                    panel.setPhoneButtonText(CarImagePanel.CONSULT_LABEL);
                    panel.setCountdownText("");
                }
            }
        }.start();
    }

    private void loadCarPics() {
        showLoading();
        ContrastApi.getCarPics(mContext, carInfo.carid, new ResponseCallback<CarPicsResultBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<CarPicsResultBean> response) {
                dismissLoading();
                // An unsuccessful or empty response only dismisses loading and leaves the viewer
                // open; only an empty picture list or a network failure closes it.
                if (response == null || !response.isSuccess() || response.result == null) {
                    return;
                }
                //没有图片则关闭
                if (CollectionUtil.isEmpty(response.result.list)) {
                    finishActivity();
                    return;
                }

                //+vr按钮
                if (!CollectionUtil.isEmpty(response.result.intinfo)) {
                    // Only the first intinfo entry is used for the VR link.
                    CarPicsResultBean.IntInfoBean vrInfo = response.result.intinfo.get(0);
                    if (vrInfo != null) {
                        vrUrl = vrInfo.showurl;
                        panel.setVrVisible(!TextUtils.isEmpty(vrInfo.showurl));
                    }
                }
                List<String> imageList = Arrays.asList(response.result.list);
                panel.bindImages(carInfo, imageList, position);
                // Member-city cars hide bottomLayout; the flag is also kept in the panel, where
                // toggleBars reads it.
                boolean isMemberCity = panel.isMemberCity(carInfo);
                panel.setBottomVisible(!isMemberCity);
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                dismissLoading();
                finishActivity();
            }
        });
    }

    @Override
    public void onBack() {
        finishActivity();
    }

    @Override
    public void onSave(Bitmap bitmap, String fileName) {
        // Without SD card storage, a space warning is shown instead of saving; both toasts appear
        // only while the fragment is visible.
        if (DeviceUtil.isSdCardAvailable()) {
            if (isVisible()) {
                // The save-success toast appears only when saveBitmapToGallery returns a non-empty
                // path.
                String filepath = FileUtils.saveBitmapToGallery(mContext, bitmap, fileName);
                if (!TextUtils.isEmpty(filepath)) {
                    ToastUtil.show(mContext, getResources().getString(R.string.detailsee_savepic));
                }
            }
        } else {
            if (isVisible()) {
                ToastUtil.show(mContext, getResources().getString(R.string.detailsee_sdspace));
            }
        }
    }

    @Override
    public void onBottomButton(int index) {

        // The click is tracked before the null check, so it is recorded even without car data.
        BuyCarStatistics.trackEnquiryClick(mContext, getClass().getSimpleName(), carInfo, index);
        if (carInfo == null) {
            return;
        }
        // Index 1 comes from the left button. Every other value is handled like the right area,
        // which reports 2.
        if (index == 1) {
            if (ContrastApi.isSpecialDealerCar(carInfo)) {
                callDealer();
            } else {
                // The tracking label depends on whether the car has a dealer (dealerid > 0).
                BuyCarStatistics.trackAllSalesLeadsClick(mContext, getClass().getSimpleName(), source, carInfo, carInfo.dealerid <= 0 ? "图片最终页-我要砍价" : "图片最终页-询问底价", title);
                BargainLauncher.start(mContext, carInfo, "42");
            }
        } else {
            if (ContrastApi.isPromotedCar(carInfo)) {
                // Special promotions pass a different bargain source code than other promoted
                // cars.
                String bargainSource = ContrastApi.isSpecialPromotionCar(carInfo) ? "159" : "47";
                BargainLauncher.start(mContext, carInfo, bargainSource);
            } else {
                BuyCarStatistics.trackAllSalesLeadsClick(mContext, getClass().getSimpleName(), source, carInfo, BuyCarStatistics.getPhoneCallSource(carInfo), title);
                // Cars without a positive car id get no call.
                if (carInfo.getCarid() < 1) {
                    return;
                }
                callDealer();
            }
        }
    }

    private void callDealer() {
        //已经有了电话号
        if (!TextUtils.isEmpty(phoneNumber)) {
            BuyCarStatistics.trackDialNumberClick(mContext, getClass().getSimpleName(), phoneNumber);
            goCallIntent(phoneNumber);
            return;
        }
        // No number yet, so a fresh binding request is made. A non-empty result is dialed, and
        // onResult opens CPLDialog with the result code.
        BindingCallHelper bindingCallHelper = new BindingCallHelper(mContext);
        bindingCallHelper.requestBindingNumber(carInfo.getCarid(), carInfo.dealerid, null, carInfo.cpcid, carInfo.queryid, carInfo.cartype, "30", carInfo.isoutsite, carInfo.offertag, new BindingCallHelper.HelperCallback() {
            @Override
            public void onPhoneNumber(String phoneNumber) {
                if (!TextUtils.isEmpty(phoneNumber)) {
                    BuyCarStatistics.trackDialNumberClick(mContext, CarImageFragment.this.getClass().getSimpleName(), phoneNumber);
                    goCallIntent(phoneNumber);
                }
            }

            @Override
            public void onResult(int resultCode, String message) {
                CPLDialog.start(mContext, carInfo, source, resultCode);
            }
        });
    }

    @Override
    public void onContrast() {
        BuyCarStatistics.trackContrastClick(mContext, getClass().getSimpleName(), carInfo);
        // The contrast screen needs a positive specid, the same rule that colors the contrast
        // icon.
        if (carInfo != null && carInfo.specid > 0) {
            ContrastLauncher.startContrastActivity(getClass().getSimpleName(), mContext, carInfo, ContrastMainFragment.Source.CAR_IMG, source, title);
        }

    }

    @Override
    public void onVr() {
        // No VR link means a click does nothing and is not tracked.
        if (mContext == null || TextUtils.isEmpty(vrUrl)) {
            return;
        }
        BuyCarStatistics.trackPanoramaClick(mContext, getClass().getSimpleName());
        WebBaseFragment.launchWebActivity(mContext, vrUrl);
    }

    @Override
    public void onBuy() {
        // Logged-out users are sent to operator login instead of submitting.
        if (!UserSessionManager.isLoggedIn()) {
            LoginUtil.startOperatorLogin(mContext, LoginUtil.Source.BARGAIN);
            return;
        }
        //提交意向收集
        CarOfferApi.submitDealerOffer(mContext, carInfo, 169, new ResponseCallback() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean response) {
                // Success and failure show the same confirmation toast.
                ToastUtil.show(mContext, "我们已经将您的意愿收集");
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                ToastUtil.show(mContext, "我们已经将您的意愿收集");
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // On a switch to landscape or portrait, panel.playVr resets the zoom of the current page.
        if (Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation
                || Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            panel.playVr();
        }
    }
}
