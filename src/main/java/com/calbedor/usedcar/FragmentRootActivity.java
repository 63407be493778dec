/*
 * Hosts one full-screen fragment, chosen by the LoadFragment value passed under EXTRA_FRAGMENT, so
 * that many app screens share a single container activity. onCreate reads that value and builds
 * the matching fragment from further intent extras. It then loads the fragment as the root of
 * R.id.layout_root and keeps both the value and the fragment in fields. onKeyDown, onPause and
 * onActivityResult later read those fields to route keys and results to the fragment or to pick
 * exit animations. Callers must put a LoadFragment in the intent, since without one no fragment is
 * loaded.
 */
package com.calbedor.usedcar;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;

import com.calbedor.usedcar.funcmodule.service.ActivityUtil;
import com.calbedor.usedcar.uccardetail.CarDetailWebEvaluationDetailFragment;
import com.calbedor.usedcar.uccardetail.CarDetailWebStoreFragment;
import com.calbedor.usedcar.uccardetail.CarImageFragment;
import com.calbedor.usedcar.uccardetail.contrast.ContrastMainFragment;
import com.calbedor.usedcar.uccardetail.contrast.ContrastWebFragment;
import com.calbedor.usedcar.uccarlist.BrowseCarsFragment;
import com.calbedor.usedcar.uccarlist.CarListViewFragment;
import com.calbedor.usedcar.uccarlist.ConcernCarListDetailFragment;
import com.calbedor.usedcar.uccarlist.SameFilterCarFragment;
import com.calbedor.usedcar.uccarlist.FilterSimpleFragment;
import com.calbedor.usedcar.uccarlist.MainCollectFragment;
import com.calbedor.usedcar.uccarlist.SchemeCarListFragment;
import com.calbedor.usedcar.uccarlist.SearchFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.collect.CollectCarFragment;
import com.calbedor.usedcar.uccarlist.thousandfaces.GuessYouLikeFragment;
import com.calbedor.usedcar.uccontent.AboutUsSysFragment;
import com.calbedor.usedcar.uccontent.BargainResultFragment;
import com.calbedor.usedcar.uccontent.CPLDialog;
import com.calbedor.usedcar.uccontent.IntruduceFragment;
import com.calbedor.usedcar.uccontent.InviteFriendsFragment;
import com.calbedor.usedcar.uccontent.carmanager.CarManageFragment;
import com.calbedor.usedcar.uccontent.messagecenter.MessageCenterFragment;
import com.calbedor.usedcar.uccontent.mysalecar.MySaleCarFragment;
import com.calbedor.usedcar.uccontent.pushsetting.SettingPushFragment;
import com.calbedor.usedcar.uchomepage.MyAttentionFragment;
import com.calbedor.usedcar.uclogin.login.bind.BindAccountFragment;
import com.calbedor.usedcar.uclogin.login.bind.BindPhoneFragment;
import com.calbedor.usedcar.uclogin.login.ordinary.OrdinaryLoginFragment;
import com.calbedor.usedcar.uclogin.login.quick.QuickLoginFragment;
import com.calbedor.usedcar.uclogin.operatorlogin.OperatorOneLoginFragment;
import com.calbedor.usedcar.uclogin.perfectInformation.PerfectInformationFragment;
import com.calbedor.usedcar.ucpublishcar.SaleCarLocationFragment;
import com.calbedor.usedcar.ucpublishcar.SellCarDescribeFragment;
import com.calbedor.usedcar.ucpublishcar.SellCarFragment;
import com.calbedor.usedcar.ucpublishcar.SellCarImageManageFragment;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

import me.yokeyword.fragmentation.anim.DefaultHorizontalAnimator;
import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class FragmentRootActivity extends BaseActivity {

    /**
     * Intent extra key whose value must be a LoadFragment; it is read with getSerializableExtra
     * and cast, so a different serializable type there throws ClassCastException.
     */
    public static final String EXTRA_FRAGMENT = "fragment";
    /**
     * The one fragment built in onCreate; it stays null when the LoadFragment value has no
     * matching branch, so the key, pause and result handlers test it before use.
     */
    private BaseFragment currentFragment;
    /**
     * Kept so that onKeyDown can choose exit behaviour by screen kind even where no fragment was
     * built, as for LoginBusiness.
     */
    private LoadFragment loadFragment;

    /**
     * Only values tested in onCreate produce a fragment, and several values share one class:
     * SUBSCRIBE and SAME both give ConcernCarListDetailFragment, and both scheme values give
     * SchemeCarListFragment.
     */
    public enum LoadFragment {
        LoginBusiness,
        ShareMarket,
        ShareCarSource,
        SHAREHISTORY,
        SHARECARLIST,
        ToolLimitEmission,
        SALE_CAR,// 卖车
        Intruduce,
        ABOUT_US_SYS,
        SALECAR_LOCATION,
        SETTING_PUSH,
        SCREEN_RECORD,
        SUBSCRIBE,
        SAME,
        SIMILAR_CARS_SOURCE,// 相似车源 (uccardetail.CarDetailFragment)
        CARDETAIL_IMAGES,
        CARDETAIL_EVALUATION_DETAIL,
        CARDETAIL_STORE,
        SEARCH,//搜索
        COLLECT,//收藏
        BROWSE_CARS,//浏览过的车
        SEARCH_CARLIST_SCHEME,
        FITER_CARLIST_SCHEME,
        MYSELLCAR,
        MESSAGE_CENTER,
        INVITEFRIENDS,
        CARDETAIL3BUY,
        CAR_MANAGE,
        SELLCAR,
        SELL_CAR_DESCRIBE,
        CAR_CONTRAST,
        CAR_CONTRASTWEB,
        SELLCARIMAGEMANAGE, // 车源图片管理
        OPERATOR_ONE_LOGIN, // 运营商一键登录
        QUICK_LOGIN, // 快速登录
        ORDINARY_LOGIN, //普通登录
        PHONE_BIND, //手机绑定
        ACCOUNT_BIND, //账号绑定
        PERFECT_INFORMATION, //完善信息
        GUESS_YOU_LIKE, //千人千面
        BARGAINRESULT,//拼团砍价详情
        BUYCAR_SIMPLE,
        COLLECTLIST_CARDETAIL,// 收藏车源列表车源详情
        CPL
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SystemStatusBarUtil.setStatusBarColor2(mContext, R.color.aBackground2, true);
        // Null when the extra is absent; then no branch below matches and the activity shows an
        // empty layout.
        loadFragment = (LoadFragment) getIntent().getSerializableExtra(EXTRA_FRAGMENT);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // This layout has to provide the R.id.layout_root container that loadRootFragment fills at
        // the end of onCreate.
        setContentView(R.layout.layout_null);
        // Compares enum identity branch by branch; an unmatched value, including null, leaves
        // currentFragment null.
        if (loadFragment == LoadFragment.Intruduce) {
            currentFragment = new IntruduceFragment();
        } else if (loadFragment == LoadFragment.ABOUT_US_SYS) {
            currentFragment = new AboutUsSysFragment();
        } else if (loadFragment == LoadFragment.SALECAR_LOCATION) {
            currentFragment = new SaleCarLocationFragment();
        } else if (loadFragment == LoadFragment.SETTING_PUSH) {
            currentFragment = new SettingPushFragment();
        } else if (loadFragment == LoadFragment.CARDETAIL_IMAGES) {
            currentFragment = new CarImageFragment();
        } else if (loadFragment == LoadFragment.SUBSCRIBE || loadFragment == LoadFragment.SAME) {
            currentFragment = new ConcernCarListDetailFragment();
        } else if (loadFragment == LoadFragment.SIMILAR_CARS_SOURCE) {
            currentFragment = new SameFilterCarFragment();
        } else if (loadFragment == LoadFragment.CARDETAIL_EVALUATION_DETAIL) {
            // The page address comes from the url extra; if that extra is missing, null is passed
            // to newInstance.
            currentFragment = CarDetailWebEvaluationDetailFragment.newInstance(mContext.getIntent().getStringExtra("url"));
        } else if (loadFragment == LoadFragment.CARDETAIL_STORE) {
            // Registers this activity with ActivityUtil under WEBSTORE before the store fragment
            // is built, as the COLLECTLIST_CARDETAIL branch does under its own type.
            ActivityUtil.addActivity(ActivityUtil.ManagerType.WEBSTORE, this);
            // Reads four extras: url, data as a CarInfoBean, source as a
            // CarListViewFragment.SourceEnum, and title. The shop source stored under source_shop
            // is applied afterwards through setSource, because newInstance does not take it.
            currentFragment = CarDetailWebStoreFragment.newInstance(mContext.getIntent().getStringExtra("url"), (CarInfoBean) mContext.getIntent().getSerializableExtra("data"), ((CarListViewFragment.SourceEnum) getIntent().getSerializableExtra("source")), mContext.getIntent().getStringExtra("title"));
            ((CarDetailWebStoreFragment) currentFragment).setSource((CarDetailWebStoreFragment.Source) getIntent().getSerializableExtra("source_shop"));
        } else if (loadFragment == LoadFragment.COLLECT) {
            currentFragment = new MainCollectFragment();
        } else if (loadFragment == LoadFragment.SEARCH) {
            currentFragment = new SearchFragment();
        } else if (loadFragment == LoadFragment.BROWSE_CARS) {
            // Passes the whole extras bundle so the fragment reads its own arguments from it.
            currentFragment = BrowseCarsFragment.newInstance(getIntent().getExtras());
        } else if (loadFragment == LoadFragment.SEARCH_CARLIST_SCHEME) {
            currentFragment = new SchemeCarListFragment();
        } else if (loadFragment == LoadFragment.FITER_CARLIST_SCHEME) {
            currentFragment = new SchemeCarListFragment();
        } else if (loadFragment == LoadFragment.MYSELLCAR) {
            // The key here is the capitalised Source, unlike the lowercase source read for the
            // store screen.
            currentFragment = MySaleCarFragment.newInstance(getIntent().getSerializableExtra("Source"));
        } else if (loadFragment == LoadFragment.MESSAGE_CENTER) {
            currentFragment = new MessageCenterFragment();
        } else if (loadFragment == LoadFragment.INVITEFRIENDS) {
            currentFragment = new InviteFriendsFragment();
        } else if (loadFragment == LoadFragment.CAR_MANAGE) {
            currentFragment = new CarManageFragment();
        } else if (loadFragment == LoadFragment.SELLCAR) {
            // Builds the sell-car screen from a car JSON string, a params string and the Source
            // extra.
            currentFragment = SellCarFragment.newInstance4(getIntent().getStringExtra("CarInfoJsonString"), getIntent().getStringExtra("params"), getIntent().getSerializableExtra("Source"));
        } else if (loadFragment == LoadFragment.SELL_CAR_DESCRIBE) {
            currentFragment = new SellCarDescribeFragment();
        } else if (loadFragment == LoadFragment.CAR_CONTRAST) {
            currentFragment = new ContrastMainFragment();
        } else if (loadFragment == LoadFragment.CAR_CONTRASTWEB) {
            currentFragment = new ContrastWebFragment();
        } else if (loadFragment == LoadFragment.SELLCARIMAGEMANAGE) {
            currentFragment = SellCarImageManageFragment.newInstance(getIntent().getStringExtra("Config"));
        } else if (loadFragment == LoadFragment.QUICK_LOGIN) {
            currentFragment = new QuickLoginFragment();
        } else if (loadFragment == LoadFragment.OPERATOR_ONE_LOGIN) {
            currentFragment = new OperatorOneLoginFragment();
        } else if (loadFragment == LoadFragment.ORDINARY_LOGIN) {
            currentFragment = new OrdinaryLoginFragment();
        } else if (loadFragment == LoadFragment.ACCOUNT_BIND) {
            currentFragment = new BindAccountFragment();
        } else if (loadFragment == LoadFragment.PHONE_BIND) {
            currentFragment = new BindPhoneFragment();
        } else if (loadFragment == LoadFragment.PERFECT_INFORMATION) {
            currentFragment = new PerfectInformationFragment();
        } else if (loadFragment == LoadFragment.GUESS_YOU_LIKE) {
            currentFragment = new GuessYouLikeFragment();
        } else if (loadFragment == LoadFragment.BARGAINRESULT) {
            currentFragment = new BargainResultFragment();
        } else if (loadFragment == LoadFragment.BUYCAR_SIMPLE) {
            currentFragment = new FilterSimpleFragment();
        } else if (loadFragment == LoadFragment.COLLECTLIST_CARDETAIL) {
            ActivityUtil.addActivity(ActivityUtil.ManagerType.COLLECTLIST_CARDETAIL, this);
            currentFragment = CollectCarFragment.newInstance(getIntent().getExtras());
        } else if (loadFragment == LoadFragment.CPL) {
            currentFragment = new CPLDialog();
        }

        // Keeps loadRootFragment from being called with null when the LoadFragment value was
        // missing or unmatched.
        if (currentFragment != null) {
            loadRootFragment(R.id.layout_root, currentFragment);
        }
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return new DefaultHorizontalAnimator();
    }

    @Override
    protected void onPause() {
        // When a sell-car screen was opened with isNoAnimation set, overridePendingTransition(0,
        // 0) removes the enter and exit animations of the pending transition.
        if (currentFragment instanceof SellCarFragment && getIntent() != null
                && getIntent().getBooleanExtra("isNoAnimation", false)) {
            overridePendingTransition(0, 0);
        }
        super.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always reported as consumed, whichever branch runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // LoginBusiness closes at once with a vertical exit animation, before any fragment is
            // consulted.
            if (loadFragment != null && loadFragment == LoadFragment.LoginBusiness) {
                finish();
                overridePendingTransition(0, R.anim.activity_vertical_exit);
            } else if (currentFragment instanceof QuickLoginFragment) {
                currentFragment.onKeyDown(keyCode, event);
            } else if (currentFragment instanceof OrdinaryLoginFragment) {
                currentFragment.onKeyDown(keyCode, event);
            } else if (currentFragment instanceof BindPhoneFragment) {
                currentFragment.onKeyDown(keyCode, event);
            } else if (currentFragment instanceof PerfectInformationFragment) {
                currentFragment.onKeyDown(keyCode, event);
            }else if (currentFragment instanceof SchemeCarListFragment) {
                currentFragment.onKeyDown(keyCode, event);
            } else if (loadFragment == LoadFragment.CPL) {
                finishActivity();
                overridePendingTransition(0, R.anim.activity_bottom_exit);
            } else if (currentFragment != null && !currentFragment.onBackPressed()) {
                finishActivity();
            }
            return true;
        } else {
            // Without a fragment the key counts as handled
            boolean rtn = true;
            if (currentFragment != null) {
                // For keys other than back, the fragment decides: true means consumed, while false
                // passes the key on to the default activity handling.
                rtn = currentFragment.onKeyDown(keyCode, event);
            }
            if(rtn == true) {
                return rtn;
            }else{
                return super.onKeyDown(keyCode, event);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results go only to the fragment when one exists; the activity's own handler runs just
        // when there is none.
        if (currentFragment != null) {
            currentFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Lets callers check whether the hosted fragment is a MyAttentionFragment.
     */
    public boolean isMyAttentionFragment() {
        return currentFragment instanceof MyAttentionFragment;
    }
}
