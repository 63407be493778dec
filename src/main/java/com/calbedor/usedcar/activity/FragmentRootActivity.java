/*
 * Hosts exactly one fragment, chosen by the LoadFragment value that the launching Intent carries
 * under the "fragment" extra. onCreate sets the screen orientation, maps that value to a newly
 * built BaseFragment (some of them configured from further Intent extras), then swaps in any
 * BaseFragment that the FragmentManager restored into R.id.layout_root. It adds the new fragment
 * only when nothing was restored. The resulting mFragment is the single target the activity
 * forwards key presses and activity results to, so the back-key handling and onActivityResult both
 * depend on onCreate having set it.
 */
package com.calbedor.usedcar.activity;

import com.calbedor.usedcar.uccontent.IntruduceFragment;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.personcenter.AboutUsSysFragment;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListDetailFragment;
import com.calbedor.usedcar.activity.personcenter.PossibleFavoriteFragment;
import com.calbedor.usedcar.activity.personcenter.RegisterDoneFragment;
import com.calbedor.usedcar.activity.personcenter.RegisterUserDealFragment;
import com.calbedor.usedcar.activity.buycar.CarListMapFragment;
import com.calbedor.usedcar.activity.salecar.SaleCarDrawImageFragment;
import com.calbedor.usedcar.activity.salecar.SaleCarLocationFragment;
import com.calbedor.usedcar.activity.salecar.SellCarJJHCFragment;
import com.calbedor.usedcar.activity.tool.ToolLimitAreaFragment;
import com.calbedor.usedcar.funcmodule.user.askfloorprice.AskFloorPriceFragment;
import com.calbedor.usedcar.activity.strategy.CommentListFragment;
import com.calbedor.usedcar.activity.strategy.StrategyDetailFragment;
import com.calbedor.usedcar.activity.strategy.StrategyFragment;
import com.calbedor.usedcar.activity.strategy.StrategyPushFragment;
import com.calbedor.usedcar.activity.tool.ToolWebFragment;
import com.calbedor.usedcar.activitynew.FilterRecordFragment;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.activitynew.buycar.BuyCarIntendFragment;
import com.calbedor.usedcar.activitynew.buycar.CarDetail1111Fragment;
import com.calbedor.usedcar.activitynew.buycar.CarDetailFragment;
import com.calbedor.usedcar.activitynew.buycar.SameFilterCarFragment;
import com.calbedor.usedcar.activitynew.buycar.SchemeCarListFragment;
import com.calbedor.usedcar.activitynew.buycar.SearchFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebEvaluationDetailFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebEvaluationFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebMoreFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebQualityFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebStoreFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.ZoneWebFragment;
import com.calbedor.usedcar.activitynew.personcenter.AppointmentRecordFragment;
import com.calbedor.usedcar.activitynew.personcenter.BrowseCarsFragment;
import com.calbedor.usedcar.activitynew.personcenter.CollectCarDetailFragment;
import com.calbedor.usedcar.activitynew.personcenter.MainCollectFragment;
import com.calbedor.usedcar.activitynew.personcenter.MyCouponFragment;
import com.calbedor.usedcar.activitynew.personcenter.OrderRecordFragment;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.bargain.BargainResultFragment;
import com.calbedor.usedcar.funcmodule.cardetail.CarImageFragment;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastMainFragment;
import com.calbedor.usedcar.funcmodule.contrast.ContrastWebFragment;
import com.calbedor.usedcar.funcmodule.home.MyAttentionFragment;
import com.calbedor.usedcar.funcmodule.home.market.MarketListCarFragment;
import com.calbedor.usedcar.funcmodule.home.market.MarketPatternFragment;
import com.calbedor.usedcar.funcmodule.messagecenter.MessageCenterFragment;
import com.calbedor.usedcar.funcmodule.my.ActivityPrefectrueFragment;
import com.calbedor.usedcar.funcmodule.my.InviteFriendsFragment;
import com.calbedor.usedcar.funcmodule.mysalecar.MySaleCarFragment;
import com.calbedor.usedcar.funcmodule.pushsetting.SettingPushFragment;
import com.calbedor.usedcar.funcmodule.scheme.FilterSimpleFragment;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarDescribeFragment;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarImageManageFragment;
import com.calbedor.usedcar.funcmodule.service.ActivityUtil;
import com.calbedor.usedcar.funcmodule.thousandfaces.GuessYouLikeFragment;
import com.calbedor.usedcar.funcmodule.tool.CarArchivesFragment;
import com.calbedor.usedcar.funcmodule.tool.EvaluteFragement;
import com.calbedor.usedcar.funcmodule.tool.LimitMoveFragment;
import com.calbedor.usedcar.uccontent.carmanager.CarManageFragment;
import com.calbedor.usedcar.funcmodule.user.login.LoginFragment;
import com.calbedor.usedcar.funcmodule.user.login.bind.BindAccountFragment;
import com.calbedor.usedcar.funcmodule.user.login.bind.BindPhoneFragment;
import com.calbedor.usedcar.funcmodule.user.login.ordinary.OrdinaryLoginFragment;
import com.calbedor.usedcar.funcmodule.user.login.quick.QuickLoginFragment;
import com.calbedor.usedcar.funcmodule.user.mysoldcar.LoginPhoneFragment;
import com.calbedor.usedcar.funcmodule.user.perfectInformation.PerfectInformationFragment;
import com.calbedor.usedcar.funcmodule.user.register.RegisterFragment;

public class FragmentRootActivity extends BaseActivity {
    /**
     * Intent extra key under which callers store a LoadFragment value; onCreate reads it back with
     * getSerializableExtra, so the value stored must be a LoadFragment or the cast there throws
     * ClassCastException.
     */
    public static final String fragment = "fragment";

    /**
     * Each value that onCreate tests picks one fragment class; some values share a class
     * (SUBSCRIBE and SAME, SEARCH_CARLIST_SCHEME and FITER_CARLIST_SCHEME). Values with no branch
     * in onCreate, such as LoginBusiness or ShareMarket, leave mFragment null unless a fragment is
     * restored. LoginBusiness is still tested in onKeyDown.
     */
    public enum LoadFragment {
        Evalute, ToolWeb, LoginPerson,
        LoginBusiness, LoginPhone, UserRegister, UserRegisterDeal, UserRegisterDone,
        ShareMarket, ShareCarSource, SHAREHISTORY, SHARECARLIST,
        ToolLimitEmission,
        SALE_CAR, Intruduce,
        STRATEGY_PUSH, ABOUT_US_SYS, SALECAR_LOCATION, SETTING_PUSH, SCREEN_RECORD,
        SUBSCRIBE, SAME, SAME_PRICE_CAR, CARDETAIL_IMAGES, CARDETAIL,
        CARDETAIL_EVALUATION, CARDETAIL_EVALUATION_DETAIL, CARDETAIL_MORE, CARDETAIL_QUAALITY, CARDETAIL_STORE,
        SEARCH, POSSIBLE_FAVORITE, COLLECT, COLLECT_CARDETAIL, FILTER_RECORD,
        BUYCAR_INTEND, ZONE_WEB, BROWSE_CARS, ORDERRECORD, APPOINTMENT_RECORD,
        SEARCH_CARLIST_SCHEME, FITER_CARLIST_SCHEME,
        MYSELLCAR, WEB, LIMITMOVE, CARDETAIL1111, SAME_SERIES_CAR, MESSAGE_CENTER, INVITEFRIENDS,
        STRATEGY, STRATEGY_DETAIL, STRATEGY_COMMENT_LIST, CARDETAIL3BUY, CAR_MANAGE, SELLCAR, SELL_CAR_DESCRIBE,
        MARKET_LIST_CAR, MARKET_PATTERN, MY_SUBCRIBE, CAR_CONTRAST, CAR_CONTRASTWEB, SELLCARIMAGEMANAGE,
        ACTIVITY_PREFECTURE, QUICK_LOGIN, ORDINARY_LOGIN, PHONE_BIND, ACCOUNT_BIND, PERFECT_INFORMATION, GUESS_YOU_LIKE, BARGAINRESULT
        ,CAR_ARCHIVES,
        BUYCAR_SIMPLE,
        MY_COUPON,
        HOME_MAP, ToolLimitArea, SALE_CAR_DRAW, SALE_CAR_JJHC, ASK_FLOOR_PRICE
    }

    /**
     * Fragment the activity forwards keys and results to. It is the instance built in onCreate or,
     * after recreation, the restored BaseFragment. It is null when no branch matched and nothing
     * was restored.
     */
    private BaseFragment mFragment;
    /**
     * Null when the Intent has no "fragment" extra; then every comparison in onCreate and
     * onKeyDown is false and the orientation falls to portrait.
     */
    private LoadFragment loadFragment;
    /**
     * Set only in the ToolWeb branch, where it refers to the same object as mFragment.
     */
    private ToolWebFragment mToolWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra yields null, and casting null is allowed, so a launch without the key
        // reaches the end of the chain with mFragment still null.
        loadFragment = (LoadFragment) getIntent().getSerializableExtra(fragment);
        // Only the car image screen follows the device sensor; every other value, including null,
        // is locked to portrait. This is set before setContentView so the requested orientation is
        // in place before the layout is inflated.
        if (loadFragment == LoadFragment.CARDETAIL_IMAGES) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // The layout must contain the R.id.layout_root container, because both the restore lookup
        // and the add transaction below use that id.
        setContentView(R.layout.layout_null);

        // This chain runs on every onCreate, including recreation after rotation or process death,
        // so a fresh fragment is built even when the restored one below will replace it.
        if (loadFragment == LoadFragment.Evalute) {
            mFragment = new EvaluteFragement();
        } else if (loadFragment == LoadFragment.ToolWeb) {
            // The "url" extra is handed to the factory as is; this instance is stored twice, in
            // mToolWebFragment and in mFragment.
            mToolWebFragment = ToolWebFragment.newInstance(getIntent().getStringExtra("url"));
            mFragment = mToolWebFragment;
        } else if (loadFragment == LoadFragment.LoginPerson) {
            // The login fragment receives the Intent's action string and a LoginFragment.Source
            // read from "source". A caller that puts a different type under "source" makes the
            // cast throw ClassCastException.
            String action = getIntent().getAction();
            mFragment = LoginFragment.newInstance(action);
            LoginFragment.Source source = (LoginFragment.Source) getIntent().getSerializableExtra("source");
            ((LoginFragment)mFragment).setSource(source);
        } else if (loadFragment == LoadFragment.UserRegister) {
            mFragment = new RegisterFragment();
            // The same "source" key is cast here to RegisterFragment.Source, so its type depends
            // on which LoadFragment value the caller chose.
            RegisterFragment.Source source = (RegisterFragment.Source)getIntent().getSerializableExtra("source");
            ((RegisterFragment)mFragment).setSource(source);
        } else if (loadFragment == LoadFragment.UserRegisterDeal) {
            mFragment = new RegisterUserDealFragment();
        } else if (loadFragment == LoadFragment.UserRegisterDone) {
            mFragment = new RegisterDoneFragment();
        } else if (loadFragment == LoadFragment.LoginPhone) {
            mFragment = new LoginPhoneFragment();
        } else if (loadFragment == LoadFragment.Intruduce) {
            mFragment = new IntruduceFragment();
        } else if (loadFragment == LoadFragment.STRATEGY_PUSH) {
            mFragment = new StrategyPushFragment();
        } else if (loadFragment == LoadFragment.ABOUT_US_SYS) {
            mFragment = new AboutUsSysFragment();
        } else if (loadFragment == LoadFragment.SALECAR_LOCATION) {
            mFragment = new SaleCarLocationFragment();
        } else if (loadFragment == LoadFragment.SETTING_PUSH) {
            mFragment = new SettingPushFragment();
        } else if (loadFragment == LoadFragment.CARDETAIL_IMAGES) {
            mFragment = new CarImageFragment();
        } else if (loadFragment == LoadFragment.CARDETAIL) {
            // ActivityUtil.managerWebStoreAndCarDetail is called before the fragment is built,
            // with its own ManagerType for CARDETAIL, SAME_PRICE_CAR and CARDETAIL_STORE; the
            // other branches do not call it. The whole extras Bundle goes to the factory, and
            // getExtras returns null if the Intent has none.
            ActivityUtil.managerWebStoreAndCarDetail(ActivityUtil.ManagerType.CARDETAIL, this);
            mFragment = CarDetailFragment.newInstance(getIntent().getExtras());
        } else if (loadFragment == LoadFragment.SUBSCRIBE || loadFragment == LoadFragment.SAME) {
            mFragment = new ConcernCarListDetailFragment();
        } else if (loadFragment == LoadFragment.SAME_PRICE_CAR) {
            ActivityUtil.managerWebStoreAndCarDetail(ActivityUtil.ManagerType.SAME_PRICE_CAR, this);
            // The price and series screens use one class and differ only in the Type set right
            // after construction. Only the price variant calls ActivityUtil first.
            mFragment = new SameFilterCarFragment();
            ((SameFilterCarFragment)mFragment).setType(SameFilterCarFragment.Type.PRICE);
        } else if (loadFragment == LoadFragment.SAME_SERIES_CAR) {
            mFragment = new SameFilterCarFragment();
            ((SameFilterCarFragment)mFragment).setType(SameFilterCarFragment.Type.SERIES);
        } else if (loadFragment == LoadFragment.CARDETAIL_EVALUATION) {
            mFragment = CarDetailWebEvaluationFragment.newInstance(mContext.getIntent().getExtras());
        } else if (loadFragment == LoadFragment.CARDETAIL_EVALUATION_DETAIL) {
            mFragment = CarDetailWebEvaluationDetailFragment.newInstance(mContext.getIntent().getStringExtra("url"));
        } else if (loadFragment == LoadFragment.CARDETAIL_MORE) {
            mFragment = CarDetailWebMoreFragment.newInstance(mContext.getIntent().getStringExtra("url"));
        } else if (loadFragment == LoadFragment.CARDETAIL_QUAALITY) {
            mFragment = CarDetailWebQualityFragment.newInstance(mContext.getIntent().getStringExtra("url"));
        } else if (loadFragment == LoadFragment.CARDETAIL_STORE) {
            ActivityUtil.managerWebStoreAndCarDetail(ActivityUtil.ManagerType.WEBSTORE, this);
            // Reads five extras: url, a CarInfoBean under "data", a CarListViewFragment.SourceEnum
            // under "source", "title", and a CarDetailWebStoreFragment.Source under "source_shop".
            // Each must hold the matching type, or its cast throws.
            mFragment = CarDetailWebStoreFragment.newInstance(mContext.getIntent().getStringExtra("url"),
                    (CarInfoBean) mContext.getIntent().getSerializableExtra("data"),
                    (CarListViewFragment.SourceEnum) getIntent().getSerializableExtra("source"),
                    mContext.getIntent().getStringExtra("title"));
            ((CarDetailWebStoreFragment)mFragment).setSource((CarDetailWebStoreFragment.Source)getIntent().getSerializableExtra("source_shop"));
        } else if (loadFragment == LoadFragment.COLLECT_CARDETAIL) {
            // A missing "carid" becomes 0 and a missing "car_sold" becomes false. The CarInfoBean
            // extra is passed uncast as a Serializable.
            mFragment = CollectCarDetailFragment.newInstance(mContext.getIntent().getLongExtra("carid", 0),
                    getIntent().getSerializableExtra("CarInfoBean"),
                    (CarListViewFragment.SourceEnum) getIntent().getSerializableExtra("source"),
                    getIntent().getBooleanExtra("car_sold",false));
        } else if (loadFragment == LoadFragment.POSSIBLE_FAVORITE) {
            mFragment = new PossibleFavoriteFragment();
        } else if (loadFragment == LoadFragment.COLLECT) {
            mFragment = new MainCollectFragment();
        } else if (loadFragment == LoadFragment.SEARCH) {
            mFragment = new SearchFragment();
        } else if (loadFragment == LoadFragment.FILTER_RECORD) {
            // The Source is read before the fragment is created and set afterwards. "isStartTime"
            // defaults to false when absent.
            FilterRecordFragment.Source source = (FilterRecordFragment.Source) getIntent().getSerializableExtra("source");
            mFragment = new FilterRecordFragment();
            ((FilterRecordFragment) mFragment).setSource(source);
            ((FilterRecordFragment) mFragment).setIsHasTime(getIntent().getBooleanExtra("isStartTime", false));
        } else if (loadFragment == LoadFragment.BUYCAR_INTEND) {
            mFragment = new BuyCarIntendFragment();
        } else if (loadFragment == LoadFragment.ZONE_WEB) {
            mFragment = new ZoneWebFragment();
        } else if (loadFragment == LoadFragment.BROWSE_CARS) {
            mFragment = new BrowseCarsFragment();
        }else if (loadFragment == LoadFragment.ORDERRECORD) {
            mFragment = new OrderRecordFragment();
        } else if (loadFragment == LoadFragment.APPOINTMENT_RECORD) {
            mFragment = new AppointmentRecordFragment();
        } else if (loadFragment == LoadFragment.SEARCH_CARLIST_SCHEME || loadFragment == LoadFragment.FITER_CARLIST_SCHEME) {
            mFragment = new SchemeCarListFragment();
        } else if (loadFragment == LoadFragment.MYSELLCAR) {
            mFragment = new MySaleCarFragment();
        } else if (loadFragment == LoadFragment.WEB) {
            // Uses newInstance2 with the "url" extra, read through mContext's Intent like the
            // other web branches above.
            mFragment = WebBaseFragment.newInstance2(mContext.getIntent().getStringExtra("url"));
        } else if (loadFragment == LoadFragment.LIMITMOVE) {
            mFragment = new LimitMoveFragment();
        } else if (loadFragment == LoadFragment.CARDETAIL1111) {
            // Passes the "CarInfoBean" extra uncast; the factory decides how to use the
            // Serializable.
            mFragment = CarDetail1111Fragment.newInstance(getIntent().getSerializableExtra("CarInfoBean"));
        } else if (loadFragment == LoadFragment.MESSAGE_CENTER) {
            mFragment = new MessageCenterFragment();
        } else if (loadFragment == LoadFragment.INVITEFRIENDS) {
            mFragment = new InviteFriendsFragment();
        } else if (loadFragment == LoadFragment.STRATEGY) {
            mFragment = new StrategyFragment();
        } else if (loadFragment == LoadFragment.STRATEGY_COMMENT_LIST) {
            mFragment = new CommentListFragment();

        } else if (loadFragment == LoadFragment.STRATEGY_DETAIL) {
            mFragment = new StrategyDetailFragment();

        } else if (loadFragment == LoadFragment.CAR_MANAGE) {
            mFragment = new CarManageFragment();
        } else if (loadFragment == LoadFragment.SELLCAR) {
            // This branch reads "Source" with a capital S, not the "source" key used by other
            // branches, so callers must use this exact spelling.
            mFragment = SellCarFragment.newInstance(getIntent().getStringExtra("CarInfoJsonString"),
                    getIntent().getStringExtra("params"),
                    getIntent().getSerializableExtra("Source"));
        } else if (loadFragment == LoadFragment.MARKET_LIST_CAR) {
            mFragment = new MarketListCarFragment();
        } else if (loadFragment == LoadFragment.MARKET_PATTERN) {
            mFragment = new MarketPatternFragment();
        } else if (loadFragment == LoadFragment.SELL_CAR_DESCRIBE) {
            mFragment = new SellCarDescribeFragment();
        } else if (loadFragment == LoadFragment.MY_SUBCRIBE) {
            mFragment = new MyAttentionFragment();
        }else if (loadFragment == LoadFragment.CAR_CONTRAST) {
            mFragment = new ContrastMainFragment();
        }else if (loadFragment == LoadFragment.CAR_CONTRASTWEB) {
            mFragment = new ContrastWebFragment();
        } else if (loadFragment == LoadFragment.SELLCARIMAGEMANAGE) {
            // The "Config" extra string is passed to the factory unchanged.
            mFragment = SellCarImageManageFragment.newInstance(getIntent().getStringExtra("Config"));
        } else if (loadFragment == LoadFragment.QUICK_LOGIN) {
            mFragment = new QuickLoginFragment();
        } else if (loadFragment == LoadFragment.ORDINARY_LOGIN) {
            mFragment = new OrdinaryLoginFragment();
        } else if (loadFragment == LoadFragment.ACCOUNT_BIND) {
            mFragment = new BindAccountFragment();
        } else if (loadFragment == LoadFragment.PHONE_BIND) {
            mFragment = new BindPhoneFragment();
        } else if (loadFragment == LoadFragment.ACTIVITY_PREFECTURE) {
            mFragment = new ActivityPrefectrueFragment();
        } else if (loadFragment == LoadFragment.PERFECT_INFORMATION) {
            mFragment = new PerfectInformationFragment();
        } else if (loadFragment == LoadFragment.GUESS_YOU_LIKE) {
            mFragment = new GuessYouLikeFragment();
        } else if (loadFragment == LoadFragment.BARGAINRESULT) {
            mFragment = new BargainResultFragment();
        } else if (loadFragment == LoadFragment.CAR_ARCHIVES) {
            // The archive data arrives as a JSON string under "ArchivesInfoJson" and is not parsed
            // here.
            mFragment = CarArchivesFragment.newInstance(getIntent().getStringExtra("ArchivesInfoJson"));
        } else if (loadFragment == LoadFragment.BUYCAR_SIMPLE) {
            mFragment = new FilterSimpleFragment();
        } else if (loadFragment == LoadFragment.MY_COUPON) {
            mFragment = new MyCouponFragment();
        } else if (loadFragment == LoadFragment.HOME_MAP) {
            mFragment = new CarListMapFragment();
        } else if (loadFragment == LoadFragment.ToolLimitArea) {
            mFragment = new ToolLimitAreaFragment();
        } else if (loadFragment == LoadFragment.SALE_CAR_DRAW) {
            mFragment = new SaleCarDrawImageFragment();
        } else if (loadFragment == LoadFragment.SALE_CAR_JJHC) {
            mFragment = new SellCarJJHCFragment();
        } else if (loadFragment == LoadFragment.ASK_FLOOR_PRICE) {
            mFragment = new AskFloorPriceFragment();
        }

        // After recreation, for example when CARDETAIL_IMAGES rotates under the sensor setting,
        // the FragmentManager has already re-attached the earlier fragment in layout_root. Taking
        // it here keeps key and result forwarding on the visible instance instead of the
        // unattached one just built. If the restored fragment is not a BaseFragment, mFragment
        // keeps the new, never-added instance.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.layout_root);
        if (restored instanceof BaseFragment) {
            mFragment = (BaseFragment) restored;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Adds the fragment only when a branch above produced one and none was restored. commit()
        // is asynchronous, so the fragment is attached after onCreate returns, not on this line.
        if (transaction != null && mFragment != null && restored == null) {
            transaction.add(R.id.layout_root, mFragment);
            transaction.commit();
        }
    }

    /**
     * Back-key handling consumes the event in every branch, so super never sees KEYCODE_BACK. The
     * checks run in a fixed order: launch value first, then the fragment's class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both login values close the activity directly, with no enter animation and a
            // vertical exit animation, before the fragment is consulted. LoginBusiness has no
            // fragment branch in onCreate, so this check is how that launch closes on back.
            if (loadFragment == LoadFragment.LoginBusiness) {
                finish();
                overridePendingTransition(0, R.anim.activity_vertical_exit);
                return true;
            }
            if (loadFragment == LoadFragment.LoginPerson) {
                finish();
                overridePendingTransition(0, R.anim.activity_vertical_exit);
                return true;
            }
            // For these fragment types the back key goes to the fragment's onKeyDown, and its
            // return value is ignored. The activity does not finish here; any navigation or
            // closing is left to the fragment's handler.
            if (mFragment instanceof ToolWebFragment) {
                ((ToolWebFragment) mFragment).onKeyDown(keyCode, event);
                return true;
            } else if (mFragment instanceof WebBaseFragment) {
                ((WebBaseFragment) mFragment).onKeyDown(keyCode, event);
                return true;
            } else if (mFragment instanceof CarDetailFragment) {
            	((CarDetailFragment) mFragment).onKeyDown(keyCode, event);
                return true;
            } else if (mFragment instanceof EvaluteFragement) {
                mFragment.onKeyDown(keyCode, event);
                return true;
            } else if (mFragment instanceof QuickLoginFragment) {
                mFragment.onKeyDown(keyCode, event);
                return true;
            } else if (mFragment instanceof OrdinaryLoginFragment) {
                mFragment.onKeyDown(keyCode, event);
                return true;
            } else if (mFragment instanceof BindPhoneFragment) {
                mFragment.onKeyDown(keyCode, event);
                return true;
            }else if (mFragment instanceof PerfectInformationFragment) {
                mFragment.onKeyDown(keyCode, event);
                return true;
            } else {
                // All other fragments get onBackPressed. The activity closes through
                // BaseActivity's finishActivity when that returns false, or when there is no
                // fragment at all. Example: with an unmatched launch value, mFragment is null, so
                // one back press closes the activity.
                if (mFragment == null || !mFragment.onBackPressed()) {
                    finishActivity();
                }
                return true;
            }
        }
        // Keys other than back go to the fragment first; the activity's default handling runs only
        // when the fragment returns false or none exists.
        if (mFragment != null && mFragment.onKeyDown(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }




    /**
     * When a fragment exists, the result goes straight to it and super is not called, so the base
     * class's own result dispatch is skipped. Super runs only when mFragment is null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mFragment != null) {
            mFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * True only when the hosted fragment, built or restored, is a MyAttentionFragment; onCreate
     * builds one for MY_SUBCRIBE.
     */
    public boolean isMyAttentionFragment() {
        return mFragment instanceof MyAttentionFragment;
    }
}
