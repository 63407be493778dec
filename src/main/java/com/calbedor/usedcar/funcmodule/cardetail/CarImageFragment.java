/*
 * Runs the full-screen car photo browser: it creates a CarImageView, then reads the car, image
 * list, start position and contact details from the hosting activity's intent and feeds them to
 * the view. The view calls back into this fragment through CarImageCallback to close the screen,
 * save a photo, start a comparison, or handle the bottom buttons. Those buttons either open the
 * bargain dialog or reach the seller through a contact dialog or a phone call. onCreateView must
 * run before onActivityCreated, since the latter uses the view the former creates.
 */
package com.calbedor.usedcar.funcmodule.cardetail;

import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.CarInfoNewSalesPersonBean;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastUtil;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.DialogUtil;
import com.calbedor.usedcar.util.FileUtils;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.Arrays;
import java.util.List;

public class CarImageFragment extends BaseFragment implements CarImageView.CarImageCallback {

    public static final String                  CAR_INFO = "car_info";

    /**
     * May be null when the intent lacks it; the bottom buttons and comparison then do nothing
     * beyond analytics.
     */
    private CarInfoBean                         mCarInfo;
    private CarListViewFragment.SourceEnum      mSourceEnum;
    private String                              mTitle;
    private String                              mContactTitle;
    private CarImageView                        mCarImageView;
    /**
     * Starts as the intent's phone extra and, if that is empty, is filled once by the fallback in
     * onBottomButtonClick and reused afterwards.
     */
    private String                              mPhoneNumber;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState){

        mCarImageView = new CarImageView(mContext, this);


        return mCarImageView.getRootView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mSourceEnum = (CarListViewFragment.SourceEnum) mContext.getIntent().getSerializableExtra("source");
        mCarInfo = (CarInfoBean) mContext.getIntent().getSerializableExtra(CAR_INFO);
        mTitle = mContext.getIntent().getStringExtra("title");
        mPhoneNumber = mContext.getIntent().getStringExtra("phone");
        mContactTitle = mContext.getIntent().getStringExtra("contact_title");
        String images = mContext.getIntent().getStringExtra("imageList");
        // Index of the photo to open first, defaulting to the first image.
        int position = mContext.getIntent().getIntExtra("position", 0);

        if(mCarInfo != null) {
            AnalyticAgent.pvCarImagesBrowse(mContext, getClass().getSimpleName(), mCarInfo);
        }


        // With no image list at all, the hosting activity is closed.
        if(TextUtils.isEmpty(images))
            finishActivity();
        else {
            // A bracketed list such as "[a.jpg,b.jpg]" becomes "a.jpg,b.jpg"; only the opening
            // bracket is checked, and the last character is dropped along with it.
            if(images.startsWith("["))
                images = images.substring(1, images.length() - 1);
            // An empty list like "[]" leaves the view without data but keeps the screen open.
            if("".equals(images))
                return;
            String[] imgUrls = images.split(",");
            // Needed because split drops trailing empty strings: "," or ",," splits to a
            // zero-length array.
            if(imgUrls.length == 0)
                return;

            List<String> paths = Arrays.asList(imgUrls);

            mCarImageView.setData(mCarInfo, paths, position);
            if(mCarInfo != null)
                mCarImageView.setContrastImg(mCarInfo.getSpecId() > 0L);
        }

    }

    @Override
    public void finish() {
        finishActivity();
    }

    @Override
    public void savePicture(Bitmap bitmap, String desc) {
        // A success toast appears only if the fragment is still visible and the save returned a
        // non-empty result.
        if (CommonUtil.sdCardHaveSpace()) {
            if((isVisible()) && !TextUtils.isEmpty(FileUtils.saveBitmapToAlbum(mContext, bitmap, desc)))
                CustomToast.showToast(mContext, getResources().getString(R.string.detailsee_savepic));

        } else {
            if(isVisible())
                CustomToast.showToast(mContext, getResources().getString(R.string.detailsee_sdspace));
        }
    }

    @Override
    public void onBottomButtonClick(int type) {
        // Logged before the null check, so the click is recorded even when no car info was passed.
        AnalyticAgent.cCarImagesBrowse(mContext, getClass().getSimpleName(), mCarInfo, type);
        if(mCarInfo != null) {
            boolean isSeller = mCarInfo.isMerchant();
            if(type == 1) {//发送信息
                AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, 13, mTitle);
                // Merchants and private sellers differ only in the car source passed to the
                // bargain dialog.
                if (isSeller) {
                    BargainDialog.startBargainDialog(getFragmentManager(),
                            CarImageFragment.class.getSimpleName(), mContext, BargainDialog.CarSource.BUSINESS, "", mCarInfo, mTitle, mSourceEnum, ContrastMainFragment.Source.CAR_IMG_NO_CONTRAST, null, 0, 0);
                } else {
                    BargainDialog.startBargainDialog(getFragmentManager(),
                            CarImageFragment.class.getSimpleName(), mContext, BargainDialog.CarSource.PERSON, "", mCarInfo, mTitle, mSourceEnum, ContrastMainFragment.Source.CAR_IMG_NO_CONTRAST, null, 0, 0);
                }
            } else {//拨打电话
                AnalyticAgent.onEventCarDetailClue(mContext, getClass().getSimpleName(), mSourceEnum, mCarInfo, 14, mTitle);
                boolean ishidephone = false;
                if(mCarInfo.getSalesPerson() != null && mCarInfo.getSalesPerson().getIshidephone() == 1) {
                    ishidephone = true;
                }

                // When the seller hides the phone, any non-empty contact title, QQ or WeChat field
                // shows the contact dialog and skips dialing; if all four are empty, the code
                // falls through to calling.
                if (ishidephone && mCarInfo.getSalesPerson() != null) {
                    CarInfoNewSalesPersonBean bean = mCarInfo.getSalesPerson();
                    String wechatcode = bean.getWechatcode();
                    String salesqq = bean.getSalesQQ();
                    String wechatpic = bean.getWechatPic();
                    //联系信息全部为空时不弹出窗口
                    if (TextUtils.isEmpty(mContactTitle) && TextUtils.isEmpty(salesqq) && TextUtils.isEmpty(wechatcode) && TextUtils.isEmpty(wechatpic)) {
                    } else {
                        //弹出窗口
                        DialogUtil.showContactDialog(mContext, mContactTitle, salesqq, wechatcode, wechatpic);
                        return;
                    }
                }

                // Fallback order: the intent's phone extra, then a non-blank virtual number, then
                // the 400 number, then the seller's own phone; the virtual number is stored
                // untrimmed.
                if (TextUtils.isEmpty(mPhoneNumber)) {
                    if (mCarInfo.getSalesPerson() != null && !TextUtils.isEmpty(mCarInfo.getSalesPerson().getVirtualnumber()) && !TextUtils.isEmpty(mCarInfo.getSalesPerson().getVirtualnumber().trim())) {
                        mPhoneNumber = mCarInfo.getSalesPerson().getVirtualnumber();
                    } else if (!TextUtils.isEmpty(mCarInfo.getPhone400())) {
                        mPhoneNumber = mCarInfo.getPhone400();
                    } else if (mCarInfo.getSalesPerson() != null) {
                        mPhoneNumber = mCarInfo.getSalesPerson().getSalesPhone();
                    }
                }

                //统计
                AnalyticAgent.cApp2scEndPictureDialnumber(mContext, CarImageFragment.class.getSimpleName(), mPhoneNumber);

                goCallIntent(mPhoneNumber);
            }
        }
    }

    @Override
    public void onContrastClick() {
        AnalyticAgent.cCarImageContrast(mContext, getClass().getSimpleName(), mCarInfo);
        // Comparison opens only for a car with a positive spec id; otherwise only the analytics
        // event fires.
        if(mCarInfo != null && mCarInfo.getSpecId() > 0)
            ContrastUtil.startContrastActivity(getClass().getSimpleName(), mContext, mCarInfo, ContrastMainFragment.Source.CAR_IMG, mSourceEnum, mTitle);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The zoomed image is reset only for portrait or landscape; any other orientation value
        // leaves it as it is.
        if(Configuration.ORIENTATION_LANDSCAPE == newConfig.orientation || Configuration.ORIENTATION_PORTRAIT == newConfig.orientation) {
            mCarImageView.resetTouchImageView();
        }

    }
}
