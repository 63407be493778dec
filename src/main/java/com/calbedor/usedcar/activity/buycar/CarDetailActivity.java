/*
 * Shows the detail page for one used car. The activity inflates a layout, hosts a
 * CarDetailFragement in it, and drives the title bar's back, quick-return, collect and share
 * buttons. initData must run before setContentView and initTitle, because it builds the view they
 * use and picks the collect mode and car mode that the fragment and analytics read. Car data
 * reaches the activity through public setters such as setCarInfo and setCarId. collectClick then
 * toggles the collection either in the local CollectDb or through network add and delete requests.
 * A static counter of open detail pages goes up on creation and down on exit, and it decides when
 * the quick-return button appears.
 */
package com.calbedor.usedcar.activity.buycar;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import androidx.fragment.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.bean.SelectCityBean;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.db.CollectDb;
import com.calbedor.usedcar.funcmodule.collect.CollectFragment;
import com.calbedor.usedcar.util.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.util.UserCarUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;

public class CarDetailActivity extends BaseActivity {

    private String mAction;//统计使用
    
    private Context mContext;
    protected Button mBtnTitle;
    protected Button mIBtnLeft;
    private ImageButton mIbtnCollect;
    private ImageButton mIbtnShare;

    private CollectDb mCollectDb;// 收藏

    /**
     * True when the saved "type" preference equals 2. Collecting and uncollecting then go through
     * network requests instead of the local CollectDb, and setHomeTitle leaves the icon state to
     * initIbtnCollect and setIbtnCollectChecked.
     */
    public boolean mIsNeedNetCollect = false;//是否联网收藏
    public final static String ACTION_PERSONCENTER = "action_personcenter";
    public final static String ACTION_BUY_CAR_MAP = "action_buycar";
    private String mUserkey;
    /**
     * Set from outside through setCarInfo. It must be set before the share button is tapped or a
     * local collect is made, and onPause also reads it.
     */
    private CarInfo mCarInfo;
    private boolean isStickyScrollViewShow;
    private CarDetailFragement mDetailFragement;
    /**
     * Both fragments are created in initData and exposed through getters and setters, but only
     * mDetailFragement is added to the layout here.
     */
    private CarDetailFragement mDetailFragement2;

    private int showDetailIndex;

    /**
     * 1 when PersonCenterUtil reports login type 2, otherwise 3. It is passed to the fragment and
     * to the page-view and collect-cancel analytics.
     */
    private int mCarMode;
    /**
     * Mirrors whether the collect icon shows the selected image. On exit it decides whether the
     * entry is removed from the collect list that opened this page.
     */
    private boolean mCollectChecked;
    /**
     * Index of the entry in the collect list this page was opened from, or -1 (the intent default)
     * when it was opened elsewhere.
     */
    private int mCollectPosition;
    protected ImageButton mIBtnQuickReturn;
    private SharedPreferences mPreferences;
    /**
     * Car id used for the CollectDb lookups and the collect requests. It stays 0 until setCarId is
     * called, because the intent read in onCreate does not run.
     */
    private long carId;
    /**
     * Set once the back key or left button has already lowered DETAIL_COUNT, so onDestroy does not
     * lower it a second time.
     */
    private boolean mCountReleased;

    private  FragmentTransaction transaction;
    
    public CarDetailFragement getDetailFragement() {
        return mDetailFragement;
    }

    public void setDetailFragement(CarDetailFragement detailFragement) {
        this.mDetailFragement = detailFragement;
    }

    public CarDetailFragement getmDetailFragement2() {
        return mDetailFragement2;
    }

    public void setmDetailFragement2(CarDetailFragement detailFragement) {
        this.mDetailFragement2 = detailFragement;
    }

    public int getShowDetailIndex() {
        return showDetailIndex;
    }

    public void setShowDetailIndex(int showDetailIndex) {
        this.showDetailIndex = showDetailIndex;
    }


    public void setCarInfo(CarInfo carInfo) {
        this.mCarInfo = carInfo;
    }

    public boolean isLoadingNewCarDetail = false;

    protected void initData() {
        mContext = this;
        mAction = getIntent().getAction();
        mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        // Type 2 selects network collecting; any other value, including the default 0 when the key
        // is missing, keeps collecting local.
        int userType = mPreferences.getInt("type",0);
        if (userType == 2){
            mIsNeedNetCollect = true;
        }
        mUserkey = mPreferences.getString("userkey", "");
        mainView = LayoutInflater.from(mContext).inflate(R.layout.cardetail, null);
        mDetailFragement = new CarDetailFragement();
        mDetailFragement2 = new CarDetailFragement();
        // The car mode comes from PersonCenterUtil's login type, a separate read from the
        // preference above; both treat the value 2 as the first case.
        int mUserType = PersonCenterUtil.getLoginType(mContext);
        if (mUserType == 2) {
            mCarMode = 1;
        }else {
            mCarMode = 3;
        }
        Log.i("CarDetailActivity","mCarMode---" + mCarMode);
        // Runs after mCarMode is chosen, since the page-view event includes it.
        handlePV();
        isStickyScrollViewShow = getIntent().getBooleanExtra("showsticky", false);
        mCollectPosition = getIntent().getIntExtra("collect_position", -1);
        mDetailFragement.setmCarMode(mCarMode);
        SelectCityBean bean = SharedPreferencesData.getApplicationGeoInfo();
        // The sticky flag reaches the fragment only when all three hold: a saved geo location
        // exists, its city is not the Zhengzhou constant, and StringFormat accepts the city.
        // Otherwise the fragment keeps its own default.
        if(bean != null && bean.getCI() != UsedCarConstants.SELECT_CITY_ZHENGZHOU && StringFormat.isCityOrBrandNeedValue(bean.getCI())){
            mDetailFragement.setStickyScrollViewShow(isStickyScrollViewShow);
        }
        // The fragment goes into detail_rela_content inside mainView, which onCreate sets as the
        // content view right after initData returns. commit only schedules the add rather than
        // running it at once.
        transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.detail_rela_content, mDetailFragement);
        transaction.commit();
        // Counts detail pages open across instances, and every exit path lowers it again. After
        // the increment the count is at least 1 unless it was negative, so the page is normally
        // registered with UserCarUtil, whose list the quick-return button's deleteActivityList
        // call later acts on.
        UsedCarConstants.DETAIL_COUNT++;
        if(UsedCarConstants.DETAIL_COUNT >= 1){
	        UserCarUtil.addActivity(CarDetailActivity.this);
        }
    }

    private void handlePV() {
    	AnalyticAgent.pvCarDetailMe(mContext, getClass().getSimpleName(),mAction,mCarMode);
    }


    private View mainView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: initData creates mainView, setContentView attaches it, and only then can
        // initTitle find the quick-return button, which is looked up through the activity rather
        // than through mainView.
        initData();
        setContentView(mainView);
        initTitle();
        // isHomeMode returns false, so carId is not taken from the intent here and has to come
        // from setCarId.
        if(isHomeMode()){
            carId = getIntent().getLongExtra("carid", 0);
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Lowers the open-page counter only if no exit path already did, and never below zero.
        // This covers pages closed other than by the back key or the left button.
        if (!mCountReleased && UsedCarConstants.DETAIL_COUNT > 0) {
            UsedCarConstants.DETAIL_COUNT--;
        }
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            b = true;
            // When the page was opened from the collect list and the car is no longer collected,
            // the entry is removed from that list.
            if (mCollectPosition != -1 && CollectFragment.instance != null && !mCollectChecked) {
                CollectFragment.instance.remove(mCollectPosition);
            }
            // The back key is consumed (true is returned) and the page closes itself;
            // mCountReleased stops onDestroy from lowering the counter again.
            UsedCarConstants.DETAIL_COUNT--;
            mCountReleased = true;
            finishActivity();
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    protected void onPause() {
        super.onPause();
        // Saves the last browsed level id and car id only in home mode and only once car data has
        // arrived. With isHomeMode returning false, nothing is written.
        if (isHomeMode()) {
            SharedPreferences.Editor editor = mPreferences.edit();
            if (mCarInfo != null) {
                editor.putString("LASTBROWSE", String.valueOf(mCarInfo.getLevelId()));
                editor.putLong("CARDETAILID", mCarInfo.getCarId());
                editor.commit();
            }
        }
    }

    private boolean isHomeMode() {
        return false;
    }

    /**
     * 初始化标题栏
     */
    private void initTitle() {
        bindTitleViewLeftIcon(mainView);
    	mBtnTitle.setText(getResources().getString(R.string.cardetail_detail));
        mIBtnLeft.setOnClickListener(this);
        // The quick-return button appears only when at least two detail pages are open, counting
        // this one.
        if(UsedCarConstants.DETAIL_COUNT >= 2){
        	mIBtnQuickReturn.setVisibility(View.VISIBLE);
        }
        mIBtnQuickReturn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Resets the open-page counter to zero so later pages count from scratch, then
				// calls UserCarUtil.deleteActivityList.
				UsedCarConstants.DETAIL_COUNT = 0;
				UserCarUtil.deleteActivityList();
			}
		});
    }

    /**
     * 隐藏收藏与分享按钮
     */
    public void setPersonCenterTitle() {
        // The images are cleared but only the collect button is made unclickable; the share button
        // keeps whatever listener it had.
        mIbtnCollect.setImageDrawable(null);
        mIbtnShare.setImageDrawable(null);
        mIbtnCollect.setClickable(false);
    }

    /**
     * 显示并初始化收藏与分享按钮
     */
    public void setHomeTitle() {
        mIbtnCollect.setVisibility(View.VISIBLE);
        mIbtnShare.setVisibility(View.VISIBLE);
        mCollectDb = CollectDb.getInstance(mContext);
        // Checked when the local database already holds carId or the page was opened from the
        // collect list, so carId must be set before this runs.
        if (!mIsNeedNetCollect) {//如果不需要联网，则直接从数据库查询是否收藏
            if (mCollectDb.isExist(carId) || mCollectPosition != -1) {
                mIbtnCollect.setImageResource(R.drawable.detail_collect_btn_h);// 收藏按钮选中状态
                mCollectChecked = true;
            } else {
                mIbtnCollect.setImageResource(R.drawable.detail_collect_btn);// 收藏按钮默认状态
                mCollectChecked = false;
            }
        }
        mIbtnCollect.setOnClickListener(this);
        mIbtnShare.setImageResource(R.drawable.detail_share_btn);// 分享按钮默认状态
        mIbtnShare.setOnClickListener(shareOnclicklistener);

    }

    /**
     * 联网收藏时，将收藏按钮重置为默认状态
     */
    public void initIbtnCollect() {
        // Does nothing before the title is bound or in local collect mode.
        if (mIbtnCollect != null && mIsNeedNetCollect) {
            mIbtnCollect.setImageResource(R.drawable.detail_collect_btn);
            mCollectChecked = false;
        }
    }

    public void setIbtnCollectChecked(boolean isCheck) {
        // Ignored until bindTitleViewLeftIcon has found the collect button.
        if (mIbtnCollect != null) {
            if (isCheck) {
                mIbtnCollect.setImageResource(R.drawable.detail_collect_btn_h);// 收藏按钮选中状态
                mCollectChecked = true;
            } else {
                mIbtnCollect.setImageResource(R.drawable.detail_collect_btn);// 收藏按钮默认状态
                mCollectChecked = false;
            }
        }
    }

    /**
     * 绑定标题栏中的按钮
     *
     * @param paramView
     */
    protected void bindTitleViewLeftIcon(View paramView) {
        mIBtnLeft = (Button) paramView.findViewById(R.id.public_ibtn_left);
        mBtnTitle = (Button) paramView.findViewById(R.id.public_btn_name);
        if (mIBtnLeft != null) {
            mIBtnLeft.setOnClickListener(this);
        }
        // Unlike the other buttons, this one is searched in the activity's content view, so it is
        // found only after setContentView.
        mIBtnQuickReturn = (ImageButton) this.findViewById(R.id.detail_ibtn_quickreturn);
        mIbtnCollect = (ImageButton) paramView.findViewById(R.id.public_ibtn_right);
        mIbtnShare = (ImageButton) paramView.findViewById(R.id.detail_ibtn_share);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.public_ibtn_left:
                // Same exit as the back key, except that finishActivity is called before the
                // collect-list entry is removed.
                UsedCarConstants.DETAIL_COUNT--;
                mCountReleased = true;
                finishActivity();
                if (mCollectPosition != -1 && CollectFragment.instance != null && !mCollectChecked) {
                    CollectFragment.instance.remove(mCollectPosition);
                }
                break;
            case R.id.public_ibtn_right:
                collectClick();
                break;
            default:
                break;
        }
    }

    /**
     * 收藏或取消收藏
     */
    public void collectClick() {
        // Fetched here if setHomeTitle, which normally obtains it, has not run.
        if (mCollectDb == null) {
            mCollectDb = CollectDb.getInstance(mContext);
        }
        AnalyticAgent.cMeCarDetailCollect(mContext, getClass().getSimpleName(),mAction,carId);
		//本地数据库已收藏，或收藏按钮已选中，则取消收藏
        if (PersonCenterUtil.getLoginType(this) != 2 && mCollectDb != null && mCollectDb.isExist(carId) ||
                (mCollectPosition != -1 || CollectFragment.instance == null) && mCollectChecked) {
            // By Java precedence the test reads: (login type is not 2 and CollectDb holds carId)
            // or ((opened from the collect list or no CollectFragment exists) and the button is
            // checked). For example, a local user whose database holds the car cancels, and so
            // does a page opened from collect position 3 with the icon checked; everything else
            // adds.
            AnalyticAgent.cMeCarDetailCollectCancel(mContext,getClass().getSimpleName(),mCarMode);
            if (mIsNeedNetCollect) {//联网取消收藏
                final CustomProgressDialog dialog = CustomProgressDialog.showDialog1(this, "正在删除");
                dialog.hasClose(false, null);
                // Sends the user key and carId as a string; the dialog closes on both success and
                // error.
                HttpRequest request = APIHelper.getInstance().deleteCollect(this, mUserkey, carId + "");
                request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                    @Override
                    public void onSuccess(String json) {
                        if(dialog != null){
                        	dialog.dismiss();
                        }
                        // A null parse result leaves everything unchanged. returncode 0 means
                        // deleted, and any other code shows the server's message.
                        BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                        if (baseBean != null) {
                        	//删除成功
                            if (baseBean.returncode == 0) {
                                mIbtnCollect.setImageResource(R.drawable.detail_collect_btn);// 收藏按钮默认状态
                                CustomToast.showToast(mContext, getString(R.string.collect_cancel_success), R.drawable.icon_dialog_success);
                                // The flag is cleared only when the page came from the collect
                                // list or no CollectFragment exists. When a CollectFragment exists
                                // and the page was opened elsewhere, the flag keeps its old value
                                // while the icon already shows unselected.
                                if (mCollectPosition != -1 && CollectFragment.instance != null || CollectFragment.instance == null) {
                                    mCollectChecked = false;
                                }
                            } else {
                                CustomToast.showToast(mContext, baseBean.message, R.drawable.icon_dialog_fail);
                            }
                        }
                    }

                    @Override
                    public void onError(HttpRequest.HttpError error) {
                        // On a network error only the dialog closes; icon and flag stay as they
                        // were and no message is shown.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                request.start();
  
            } else {
                // Local mode removes the row synchronously, then updates the icon and flag under
                // the same rule as the network path.
                mCollectDb.deleteById(carId);
                mIbtnCollect.setImageResource(R.drawable.detail_collect_btn);// 收藏按钮默认状态
                CustomToast.showToast(mContext, getString(R.string.collect_cancel_success), R.drawable.icon_dialog_success);
                if (mCollectPosition != -1 && CollectFragment.instance != null || CollectFragment.instance == null) {
                    mCollectChecked = false;
                }
            }
        } else {
            if (mIsNeedNetCollect) {//联网收藏
                AnalyticAgent.cMeCarDetailCollect(mContext,getClass().getSimpleName(),mCarMode);
                final CustomProgressDialog dialog = CustomProgressDialog.showDialog1(this, "正在添加");
                dialog.hasClose(false, null);
                // Unlike the delete dialog, this one can be dismissed with the back key. Nothing
                // here cancels the request, so its callback still updates the button.
                dialog.setCancelable(true);
                HttpRequest request = APIHelper.getInstance().addCollect(this, mUserkey, carId + "");
                request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

                    @Override
                    public void onSuccess(String json) {
                        if(dialog != null){
                        	dialog.dismiss();
                        }
                        BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                        if (baseBean != null) {
                        	//收藏成功
                            if (baseBean.returncode == 0) {
                                mIbtnCollect.setImageResource(R.drawable.detail_collect_btn_h);// 收藏按钮选中状态
                                CustomToast.showToast(mContext, getString(R.string.collect_success), R.drawable.icon_dialog_success);
                                if (mCollectPosition != -1 && CollectFragment.instance != null || CollectFragment.instance == null) {
                                    mCollectChecked = true;
                                }
                            }else {
                                CustomToast.showToast(mContext, baseBean.message, R.drawable.icon_dialog_fail);
                            }
                        }
                    }

                    @Override
                    public void onError(HttpRequest.HttpError error) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
                request.start();
               
            } else {
                // Stores the whole mCarInfo, so setCarInfo must have been called. The flag follows
                // the same condition as the other branches.
                mCollectDb.add(mCarInfo);
                mIbtnCollect.setImageResource(R.drawable.detail_collect_btn_h);// 收藏按钮选中状态
                CustomToast.showToast(mContext, getString(R.string.collect_success), R.drawable.icon_dialog_success);
                if (mCollectPosition != -1 && CollectFragment.instance != null || CollectFragment.instance == null) {
                    mCollectChecked = true;
                }
            }
        }
    }

    /**
     * 顶部点击分享的监听器
     */
    View.OnClickListener shareOnclicklistener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            StringBuffer title = new StringBuffer();
            StringBuffer defadteShareUrl = new StringBuffer();
            // The dealer id comes from the saved "userId" preference (0 when missing) and, with
            // the car id, forms the shared page address.
            long dealerID = mPreferences.getLong("userId", 0);
            defadteShareUrl.append("http://m.dealers.example/dealer/").append(dealerID).append("/").append(mCarInfo.getCarId()).append(".html");
            // Title text is the price in units of ten thousand, the car name, a tag and the page
            // address.
            title.append(mCarInfo.getBookPrice() + "万，" + mCarInfo.getCarName() + "#二手车之家# " + defadteShareUrl.toString());
            String imageUrl = "";
            // split drops trailing empty strings, so a value made only of commas gives an empty
            // array and imageUrl stays empty. For "a,b", the first entry "a" is used after "www"
            // is replaced with "img".
            if (mCarInfo.getBigImgUrls().split(",").length > 0) {
                imageUrl = mCarInfo.getBigImgUrls().split(",")[0].replace("www", "img");
            }
            String weixinTitle = mCarInfo.getBookPrice() + "万 " + mCarInfo.getCarName();
            // Chat share body lists price, first registration time and mileage, the mileage also
            // in units of ten thousand kilometres.
            String weixinContent = "价格：" + mCarInfo.getBookPrice() + "万 \n上牌：" + mCarInfo.getFirstRegtime() + "\n 里程：" + mCarInfo.getDriveMileage() + "万公里";
            // initShare runs before setConfigs hands over the texts, image and address.
            ShareUtil.initShare(CarDetailActivity.this, false);
            ShareUtil.setConfigs(CarDetailActivity.this,title.toString(),weixinContent,imageUrl,weixinTitle,defadteShareUrl.toString(),3);
        }
    };

	public void setCarId(long carId) {
		this.carId = carId;
	}

	public void SetTopRightButtonsToGray() {
        // Only the images change; the click listeners stay attached.
        mIbtnCollect.setImageResource(R.drawable.detail_collect_btn_gray);// 收藏按钮置灰
        mIbtnShare.setImageResource(R.drawable.detail_share_btn_gray);// 分享按钮置灰
	}

}
