/*
 * Shows a full-screen translucent bottom sheet that shares through the Umeng social SDK to four
 * platforms, sliding the panel and buttons in when created and out before dismissing. The
 * constructors only store the context, the share payload and an optional car info or visibility
 * list. onCreate binds the views, applies the visibility list, starts the entry animation and
 * installs the result listener. Each platform button builds a ShareAction from that platform's
 * fields in ShareData, then reports the click to AnalyticAgent. A successful share shows a
 * throttled toast and, after setIsUpdate(true), reports an integer channel code to the server.
 */
package com.calbedor.usedcar.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.bean.ShareData;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.UsedCarApplication;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.funcmodule.carsale.KickBackAnimator;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.calbedor.usedcar.funcmodule.service.ShareUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享提示框
 */
public class ShareDialog extends AlertDialog implements
        View.OnClickListener
{

    private Context mContext;
    private LinearLayout llRoot;
    private RelativeLayout rlShare;
    private TextView pengYouQuanTv, weiXinTv, xinLangTv, qqZoneTv;

    /**
     * Holds the four platform buttons in display order; executeAnimation staggers them by their
     * index in this list, so the SMS and link views, which are never added, do not animate.
     */
    private List<View> views = new ArrayList<>();

    private ShareData mShareData;

    private UMShareListener mUmShareListener;
    private CarInfoBean mcarInfo;
    private TextView duanXinTv;
    /**
     * When true, every successful share result sends a shareUpdate request; set through
     * setIsUpdate.
     */
    private boolean mIsUpdate;
    private ShareUtil.ShareResultListener mShareListener;

    private TextView lianJieTv;

    /**
     * Read in onCreate only when it has exactly CURRENT_MAX_PLATFORM entries; indexes 0 to 3 drive
     * the pengYouQuan, weiXin, xinLang and qqZone buttons.
     */
    private ArrayList<Boolean> mLists;//平台显示集合
    /**
     * Time of the last shown success toast in milliseconds; starting at 0 lets the first success
     * always show.
     */
    private long systemCurTime;
    /**
     * Off-screen Y offset for the panel; it stays 0 until onCreate sets it to 270dp in pixels, so
     * the animations only move once the dialog is created.
     */
    private int transStartY = 0;
    private final int transEndY = 0;
    private final int showButDuration = 600;
    private final int closeButDuration = 400;
    private final int showBgDuration = 300;
    private final int closeBgDuration = 400;
    private static final int CURRENT_MAX_PLATFORM = 4;//可控制显示的平台数：朋友圈、微信、微博、QQ空间

    public void setShareListener (UMShareListener umShareListener)
    {
        mUmShareListener = umShareListener;
    }

    public ShareDialog (Context context , ShareData shareData)
    {
        super(context , R.style.dialog_translucent);
        this.mContext = context;
        mShareData = shareData;
    }

    public ShareDialog (Context context , ShareData shareData ,
                        CarInfoBean carInfo)
    {
        // Car info is only passed on to the share analytics in onClick; the other constructors
        // leave it null.
        super(context , R.style.dialog_translucent);
        this.mContext = context;
        mShareData = shareData;
        mcarInfo = carInfo;
    }

    /**
     * @param context   上下文
     * @param shareData 分享的数据实体
     * @param lists     平台显示数
     */
    public ShareDialog (Context context , ShareData shareData , ArrayList<Boolean> lists)
    {
        super(context , R.style.dialog_translucent);
        this.mContext = context;
        mShareData = shareData;
        mLists = lists;
    }

    @Override
    protected void onCreate (Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.share_layout);
        Window window = getWindow();
        // The window is stretched to the full screen and anchored at the bottom so the share panel
        // can slide up from below.
        if (null != window)
        {
            WindowManager.LayoutParams wl = window.getAttributes();
            wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.height = ViewGroup.LayoutParams.MATCH_PARENT;
            wl.gravity = Gravity.BOTTOM;
            window.setAttributes(wl);
        }

        //操作控件动画起始位置
        transStartY = CommonUtil.dip2px(mContext, 270);
        llRoot = (LinearLayout) findViewById(R.id.ll_root);
        // The root handles its own clicks, so a tap outside the buttons runs the close animation
        // instead of dismissing at once.
        llRoot.setOnClickListener(this);
        rlShare = (RelativeLayout) findViewById(R.id.rl_share);
        pengYouQuanTv = (TextView) findViewById(R.id.share_layout_pengyouquan);
        pengYouQuanTv.setOnClickListener(this);
        // Only the four platform buttons go into views, in the same order that the visibility list
        // and the staggered animation use.
        views.add(pengYouQuanTv);
        weiXinTv = (TextView) findViewById(R.id.share_layout_weixin);
        weiXinTv.setOnClickListener(this);
        views.add(weiXinTv);
        xinLangTv = (TextView) findViewById(R.id.share_layout_xinlang);
        xinLangTv.setOnClickListener(this);
        views.add(xinLangTv);
        qqZoneTv = (TextView) findViewById(R.id.share_layout_qzong);
        qqZoneTv.setOnClickListener(this);
        views.add(qqZoneTv);
        duanXinTv = (TextView) findViewById(R.id.share_layout_duanxin);
        // SMS and link get the click listener but have no case in onClick, so tapping them only
        // logs an analytics event with a null media.
        duanXinTv.setOnClickListener(this);
        lianJieTv = (TextView) findViewById(R.id.share_layout_lianjie);
        lianJieTv.setOnClickListener(this);



        // A null list, or one of any other size, leaves every button visible as laid out.
        if ((mLists != null) && (mLists.size() == CURRENT_MAX_PLATFORM))
        {
            setShareIconVisibility(mLists);
        }
        showAnimation();//分享入场动画

        // Assigned on each onCreate, so the ShareActions built in onClick use this listener.
        mUmShareListener = new UMShareListener()
        {
            /**
             * @descrption 分享开始的回调
             * @param share_media 平台类型
             */
            @Override
            public void onStart (SHARE_MEDIA share_media)
            {


            }

            /**
             * @descrption 分享成功的回调
             * @param share 平台类型
             */
            @Override
            public void onResult (SHARE_MEDIA share)
            {
                // SMS and EMAIL results show no toast. Others are throttled to one toast per 3000
                // ms: with the last toast at t=10000, a result at 12000 is skipped and one at
                // 13000 shows and resets the mark. mShareListener is notified only together with
                // the toast.
                if (share != SHARE_MEDIA.SMS && share != SHARE_MEDIA.EMAIL)
                {
                    long curTime = System.currentTimeMillis();
                    if ((curTime - systemCurTime) >= 3000)
                    {
                        Toast.makeText(UsedCarApplication.getContext() , "分享成功" , Toast.LENGTH_SHORT).show();
                        if (mShareListener != null)
                        {
                            mShareListener.onSuccess();
                        }
                        systemCurTime = curTime;
                    }

                }


                // Runs for every platform, SMS and EMAIL included, once setIsUpdate(true) was
                // called; a platform not listed below keeps code 0.
                if (mIsUpdate)
                {
                    int channeltype = 0;
                    if (share == SHARE_MEDIA.WEIXIN_CIRCLE)
                    {
                        // 分享到微信朋友圈
                        channeltype = 5;
                    } else if (share == SHARE_MEDIA.WEIXIN)
                    {
                        // 分享到微信好友
                        channeltype = 4;
                    } else if (share == SHARE_MEDIA.QZONE)
                    {
                        // 分享到QQ空间
                        channeltype = 2;
                    } else if (share == SHARE_MEDIA.TENCENT)
                    {
                        // 分享到腾讯微博
                        channeltype = 3;
                    } else if (share == SHARE_MEDIA.EMAIL)
                    {
                        // 邮件
                        channeltype = 7;
                    } else if (share == SHARE_MEDIA.RENREN)
                    {
                        // 人人网
                        channeltype = 5;

                    } else if (share == SHARE_MEDIA.SMS)
                    {
                        // 短信
                        channeltype = 8;
                    } else if (share == SHARE_MEDIA.SINA)
                    {
                        // 新浪
                        channeltype = 1;
                    }

                    // Reads the share id from the static PersonCenterUtil.shareid at the moment
                    // the result arrives.
                    HttpRequest request = APIHelper.getInstance().shareUpdate(UsedCarApplication.getContext() , PersonCenterUtil.shareid , channeltype);
                    request.start();
                }

            }


            /**
             * @descrption 分享失败的回调
             * @param platform 平台类型
             * @param t 错误原因
             */
            @Override
            public void onError (SHARE_MEDIA platform , Throwable t)
            {
                // Failures and cancels only log: no toast, no mShareListener call and no server
                // update.
                Log.i("sylar" , "share error");

            }

            /**
             * @descrption 分享取消的回调
             * @param platform 平台类型
             */
            @Override
            public void onCancel (SHARE_MEDIA platform)
            {
                Log.i("sylar" , "share cancel");

            }
        };
    }

    @Override
    public void onClick (View v)
    {

        // Stays null for clicks that start no share and is passed as it is to the analytics call.
        SHARE_MEDIA share_media = null;
        if (v.getId() == R.id.ll_root)
        { //透明区域
            // Plays the close animation, which dismisses the dialog when the panel finishes
            // sliding down; no analytics is logged for this click.
            closeAnimation();

        } else
        {
            switch (v.getId())
            {
                case R.id.share_layout_xinlang:
                {
                    share_media = SHARE_MEDIA.SINA;
                    // mContext must be an Activity or the cast throws; SINA shares text with an
                    // image, while the other three platforms share a web link card.
                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.SINA)
                            .setCallback(mUmShareListener)
                            .withText(mShareData.getContent("weibo"))
                            .withMedia(new UMImage(mContext , mShareData
                                    .getImageUrl("weibo")))                  // 分享图片
                            .share();
                    break;
                }
                case R.id.share_layout_qzong:
                {
                    share_media = SHARE_MEDIA.QZONE;
                    // Each platform reads its own ShareData key, here qzone, for the link, title,
                    // thumbnail and description.
                    UMWeb web = new UMWeb(mShareData.getUrl("qzone"));// 分享链接
                    web.setTitle(mShareData.getTitle("qzone"));//标题
                    web.setThumb(new UMImage(mContext , mShareData
                            .getImageUrl("qzone")));  //缩略图
                    web.setDescription(mShareData.getContent("qzone"));//描述
                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.QZONE)
                            .setCallback(mUmShareListener)
                            .withText(mShareData.getContent("qzone"))                     //分享文字
                            .withMedia(web)
                            .share();
                    break;
                }
                case R.id.share_layout_weixin:

                {
                    share_media = SHARE_MEDIA.WEIXIN;
                    UMWeb web = new UMWeb(mShareData.getUrl("weichatfriend"));// 分享链接
                    web.setTitle(mShareData.getTitle("weichatfriend"));//标题
                    web.setThumb(new UMImage(mContext , mShareData
                            .getImageUrl("weichatfriend")));  //缩略图
                    web.setDescription(mShareData.getContent("weichatfriend"));
                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.WEIXIN)
                            .setCallback(mUmShareListener)
                            .withText(mShareData.getContent("weichatfriend"))                     //分享文字
                            .withMedia(web)
                            .share();
                    break;
                }
                case R.id.share_layout_pengyouquan:
                {

                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                    UMWeb web = new UMWeb(mShareData.getUrl("weichattimeline"));// 分享链接
                    web.setTitle(mShareData.getTitle("weichattimeline"));//标题
                    web.setThumb(new UMImage(mContext , mShareData
                            .getImageUrl("weichattimeline")));  //缩略图
                    web.setDescription(mShareData.getContent("weichattimeline"));//描述

                    new ShareAction((Activity) mContext)
                            .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                            .setCallback(mUmShareListener)
                            .withText(mShareData.getContent("weichattimeline"))                     //分享文字
                            .withMedia(web)
                            .share();

                    break;
                }
                default:
                    break;
            }
            // Logged for every non-root click, whether or not a share was started; mcarInfo is
            // null unless the car-info constructor was used.
            AnalyticAgent.cCarDetailShare(mContext , "CarDetailFragment" , mcarInfo , share_media);
        }

    }

    public void setShareData (ShareData shareData)
    {
        // Replaces the payload that the next button click reads, without recreating the dialog.
        mShareData = shareData;
    }

    public void setIsUpdate (boolean isUpdate)
    {
        mIsUpdate = isUpdate;
    }

    /**
     * 设置某个平台的显示与否
     * 可根据客户端控制
     *
     * @param lists 显示集合
     */
    public void setShareIconVisibility (ArrayList<Boolean> lists)
    {
        // Needs at least four non-null entries, otherwise get or unboxing throws; called before
        // onCreate, the views are still null and the setters do nothing, so the change is lost.
        setPengYouQuanVisibility(lists.get(0) ? View.VISIBLE : View.GONE);
        setweiXinVisibility(lists.get(1) ? View.VISIBLE : View.GONE);
        setxinLangVisibility(lists.get(2) ? View.VISIBLE : View.GONE);
        setqqZoneVisibility(lists.get(3) ? View.VISIBLE : View.GONE);

    }

    /**
     * 显示动画
     */
    private void showAnimation ()
    {
        // Moves from transStartY up to 0 with 600 ms buttons and a 300 ms panel; type 0 staggers
        // the buttons first to last.
        executeAnimation(transStartY , transEndY , showButDuration ,
                showBgDuration , 0);
    }

    /**
     * 关闭动画
     */
    private void closeAnimation ()
    {
        // Moves back down to transStartY over 400 ms; type 1 dismisses the dialog when the panel
        // ends and staggers the buttons last to first.
        executeAnimation(transEndY , transStartY , closeButDuration ,
                closeBgDuration , 1);
    }

    /**
     * 分享控件弹出和退出动画的实现,在每个button和背景上实现Y方向上的平移
     */
    private void executeAnimation (int transStartY , int transEndY , int btnDuration ,
                                   int backGroundDuration , int type)
    {
        // 背景动画
        ValueAnimator fadeAnim = ObjectAnimator
                .ofFloat(rlShare , "translationY" , transStartY , transEndY);
        // The parameters shadow the fields of the same name, so the direction of travel comes from
        // the caller.
        fadeAnim.setDuration(backGroundDuration);
        fadeAnim.start();
        // Only the close path dismisses, and it does so when the panel's animation ends, not when
        // the buttons' animations end.
        if (type == 1)
        {
            fadeAnim.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd (Animator animation)
                {
                    ShareDialog.this.dismiss();
                }
            });
        }


        for (int i = 0 ; i < views.size() ; i++)
        {

            // fadeAnim is reused as a variable, but every button gets its own animator over the
            // same range.
            fadeAnim = ObjectAnimator.ofFloat(views.get(i) ,
                    "translationY" , transStartY , transEndY);

            fadeAnim.setDuration(btnDuration);
            // KickBackAnimator serves as the value evaluator shaping each button's motion; its 150
            // ms duration is set on the evaluator, separate from the animator's btnDuration.
            KickBackAnimator kickAnimator = new KickBackAnimator();
            kickAnimator.setDuration(150);
            fadeAnim.setEvaluator(kickAnimator);
            // With four buttons the delays are 0, 70, 140 and 210 ms when showing and 210, 140, 70
            // and 0 when closing, so the last button to enter leaves first.
            if (type == 0)
            {
                fadeAnim.setStartDelay(i * 70);
            } else
            {
                fadeAnim.setStartDelay((views.size() - i - 1) * 70);
            }
            fadeAnim.start();
        }
    }

    /**
     * 设置朋友圈是否显示
     *
     * @param visibility 是否可见
     */
    private void setPengYouQuanVisibility (int visibility)
    {
        if (null != pengYouQuanTv)
        {
            pengYouQuanTv.setVisibility(visibility);
        }
    }

    /**
     * 设置微信是否显示
     *
     * @param visibility 是否可见
     */
    private void setweiXinVisibility (int visibility)
    {
        if (null != weiXinTv)
        {
            weiXinTv.setVisibility(visibility);
        }
    }

    /**
     * 设置微博显示
     *
     * @param visibility 是否可见
     */
    private void setxinLangVisibility (int visibility)
    {
        if (null != xinLangTv)
        {
            xinLangTv.setVisibility(visibility);
        }
    }

    /**
     * 设置空间是否显示
     *
     * @param visibility 是否显示
     */
    public void setqqZoneVisibility (int visibility)
    {
        // Public, unlike the other three setters, so callers can hide the zone button on its own
        // after the dialog is created.
        if (null != qqZoneTv)
        {
            qqZoneTv.setVisibility(visibility);
        }
    }

}
