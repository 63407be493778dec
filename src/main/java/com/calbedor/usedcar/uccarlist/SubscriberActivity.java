/*
 * Shows a two-page pager holding a subscription-management fragment and an attention-list
 * fragment. It picks the starting page and a list source from the launching intent. Each page's
 * BuyCarStatistics call happens at most once while the activity lives. The login label at the top
 * is kept in step with the session: login and sign-out events redraw it and reload both fragments,
 * and activity results are passed on to both fragments.
 */
package com.calbedor.usedcar.uccarlist;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahkit.bean.BaseEvent;
import com.calbedor.ahview.util.DensityUtil;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.LoginSuccessEvent;
import com.calbedor.usedcar.bean.event.SignOutEvent;
import com.calbedor.usedcar.databinding.ActivitySubscriberBinding;
import com.calbedor.usedcar.funcmodule.push.PushMessageHandler;
import com.calbedor.usedcar.uccarlist.collect.CollectAdapter;
import com.calbedor.usedcar.uccarlist.collect.MyViewPagerData;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.uchomepage.MyAttentionFragment;
import com.calbedor.usedcar.uclogin.LoginUtil;
import com.calbedor.usedcar.uclogin.UserSessionManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SubscriberActivity extends BaseActivity{
    /**
     * parseIntent compares the intent action with these strings to choose source;
     * ACTION_MY_ATTENTION also opens the second page and picks the login source.
     */
    public static final String ACTION_MY_ATTENTION = "action_my_attention";
    public static final String ACTION_MY_SUBSCRIBE = "action_my_subscribe";
    public static final String ACTION_HOME_MORE_SUB = "action_home_more_sub";
    public static final String ACTION_HOME_MANAGER_SUB = "action_home_manager_sub";
    public static final String ACTION_HOME_LIST_SUB = "action_home_list_sub";

    public static final String EXTRA_SOURCE = "source";
    /**
     * Int extra read in parseIntent: 1 opens the second page; 0, which is the default when the
     * extra is absent, or any other value opens the first unless the action is
     * ACTION_MY_ATTENTION.
     */
    public static final String EXTRA_INDEX = "index";


    /**
     * After parseIntent this holds the intent action, ACTION_MY_SUBSCRIBE when the intent has
     * none, or "" for a push launch; it is passed to every statistics call.
     */
    public String action="";
    private ActivitySubscriberBinding binding;
    private ImageView btnReturn;
    private TextView tvLogin;
    private SubscriberManagerFragment MsubscriberFragment;
    private MyAttentionFragment myAttentionFragment;
    /**
     * Stays null when the action matches none of the five constants and the push branch does not
     * run.
     */
    public CarListViewFragment.SourceEnum source;
    public Push push;
    /**
     * These flags are set the first time each page is shown, so each page's statistics call runs
     * at most once per activity instance.
     */
    private boolean isMyAtt = false;
    private boolean isMySub = false;
    private int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.inflate(LayoutInflater.from(this),R.layout.activity_subscriber,null,false);
        setContentView(binding.getRoot());
        // parseIntent must run before initViews, which reads index, action and push;
        // updateLoginState comes last because it needs tvLogin from initViews.
        parseIntent();
        initViews();
        updateLoginState();
    }

    private void parseIntent() {
        if (getIntent() != null) {
            action = getIntent().getAction();
            // An intent with a null or empty action is treated as the subscribe entry.
            if (TextUtils.isEmpty(action)) {
                action = ACTION_MY_SUBSCRIBE;
            }
            if (ACTION_MY_ATTENTION.equals(action)) {
                source = CarListViewFragment.SourceEnum.HOME_MY_ATTENTION;
            } else if (ACTION_MY_SUBSCRIBE.equals(action)) {
                source = CarListViewFragment.SourceEnum.SUBSCRIBE;
            } else if (ACTION_HOME_MORE_SUB.equals(action)) {
                source = CarListViewFragment.SourceEnum.HOME_RN_SUB_MANAGER;
            } else if (ACTION_HOME_MANAGER_SUB.equals(action)) {
                source = CarListViewFragment.SourceEnum.HOME_RN_SUB_MANAGER;
            } else if (ACTION_HOME_LIST_SUB.equals(action)) {
                source = CarListViewFragment.SourceEnum.HOME_RN_SUB_MANAGER;
            }

            // 如果从push页跳转过来的。另外加一个唯一标记。更改action
            if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("nofication_concerncarlist")
                    && getIntent().getBooleanExtra("source_push", false)) {
                push = (Push) getIntent().getSerializableExtra("push");
                PushMessageHandler.logPush(this, push);
                source = CarListViewFragment.SourceEnum.PUSH;
                // With action cleared, the ACTION_MY_ATTENTION checks later fail, so a push launch
                // opens the second page only when index is 1, and its login button uses
                // MINE_SUBSCRIPTION.
                action = "";
            }

            // Read outside the push branch, so a push launch can still choose its page through
            // this extra.
            index = getIntent().getIntExtra(EXTRA_INDEX,0);
        }
    }

    private void initViews() {
        btnReturn = (ImageView) findViewById(R.id.subscribe_img_return);
        btnReturn.setOnClickListener(mBackListener);
        tvLogin = (TextView) findViewById(R.id.subscribe_tv_login);
        MsubscriberFragment = new SubscriberManagerFragment();
        myAttentionFragment = new MyAttentionFragment();

        // Insertion order fixes the pager positions: 0 is the subscription manager and 1 is the
        // attention fragment. The position checks below depend on this order.
        ArrayList<MyViewPagerData> fragmentList = new ArrayList<>();
        fragmentList.add(new MyViewPagerData("订阅管理", MsubscriberFragment));
        fragmentList.add(new MyViewPagerData("全部订阅", myAttentionFragment));
        CollectAdapter myCollectAdapter = new CollectAdapter(getSupportFragmentManager(), fragmentList);
        binding.viewpager.setAdapter(myCollectAdapter);
        binding.tabIndex.setViewPager(binding.viewpager);
        binding.tabIndex.setTextColorResource(R.color.aColorGray3);
        binding.tabIndex.setSelectedTextColorResource(R.color.aColorOriange);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) binding.tabIndex.getLayoutParams();
        // 75dp is converted to pixels and used as both the left and the right margin of the tab
        // strip.
        int padding = DensityUtil.dip2px(mContext,75);
        layoutParams.setMargins(padding,0,padding,0);
        binding.tabIndex.setLayoutParams(layoutParams);

        // Example: action ACTION_MY_ATTENTION with no index gives page 1 and myAttentionPv; action
        // ACTION_MY_SUBSCRIBE with index 0 gives page 0 and subscriberManagerPv. The starting
        // page's flag is set here so the listener does not count it again.
        if(index==1 || (!TextUtils.isEmpty(action) && ACTION_MY_ATTENTION.equals(action))) {
            binding.viewpager.setCurrentItem(1);
            binding.tabIndex.setCurrentPosition(1);
            isMyAtt = true;
            BuyCarStatistics.myAttentionPv(mContext,"SubscriberManagerFragment",action,push);
        }else {
            isMySub = true;
            BuyCarStatistics.subscriberManagerPv(mContext, "SubscriberManagerFragment", action, push);
        }
        binding.tabIndex.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The first visit to each position sends its statistics call and sets its flag.
                // Later visits send nothing.
                if(i==0 && !isMySub){
                    isMySub = true;
                    BuyCarStatistics.subscriberManagerPv(mContext, "SubscriberManagerFragment", action, push);
                }else if(i==1&&!isMyAtt){
                    isMyAtt = true;
                    BuyCarStatistics.myAttentionPv(mContext,"SubscriberManagerFragment",action,push);
                }

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

    }
    private View.OnClickListener mBackListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    /**
     * In the logged-in state the label shows the masked phone and its click listener is removed.
     * In the logged-out state it shows the login text, and a click starts operator login.
     */
    private void updateLoginState() {
        if (UserSessionManager.isLoggedIn()) {
            tvLogin.setText("你好\n" + UserSessionManager.getMaskedPhone());
            tvLogin.setTextColor(mContext.getResources().getColor(R.color.aColorGray2));
            tvLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.a_font_small));
            tvLogin.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            tvLogin.setOnClickListener(null);
        } else {
            tvLogin.setText("登录");
            tvLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the attention entry reports HOME_SUBSCRIPTION. Every other action,
                    // including the empty action of a push launch, reports MINE_SUBSCRIPTION.
                    if(ACTION_MY_ATTENTION.equals(action)){
                        // 来源（来自首页的订阅入口 HOME_SUBSCRIPTION，来源（来自我的中添加订阅入口MINE_SUBSCRIPTION，）
                        LoginUtil.startOperatorLogin(mContext, LoginUtil.Source.HOME_SUBSCRIPTION);
                    }else {
                        LoginUtil.startOperatorLogin(mContext, LoginUtil.Source.MINE_SUBSCRIPTION);
                    }
                }
            });
            tvLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimension(R.dimen.a_font_large));
            tvLogin.setTextColor(mContext.getResources().getColor(R.color.aColorOriange));
        }
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        // Only login and sign-out events are acted on. A null event or any other event is ignored.
        if (event == null) {
            return;
        }
        if (event instanceof LoginSuccessEvent || event instanceof SignOutEvent) {
            updateLoginState();
            // Both fragments are refreshed so their lists match the new session: the manager
            // reloads its data and the attention list pulls down.
            if (MsubscriberFragment != null) {
                MsubscriberFragment.loadData();
            }
            if (myAttentionFragment != null) {
                myAttentionFragment.onPullDown();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result goes to both fragments, so whichever one started the request can handle it.
        // The null checks cover results that arrive before initViews has created the fragments.
        if (myAttentionFragment != null) myAttentionFragment.onActivityResult(requestCode,resultCode,data);
        if (MsubscriberFragment != null) MsubscriberFragment.onActivityResult(requestCode,resultCode,data);
    }
}
