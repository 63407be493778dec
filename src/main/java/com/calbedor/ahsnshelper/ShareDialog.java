package com.calbedor.ahsnshelper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

/**
 * The share panel: one entry per platform the ShareConfig fills (Moments, WeChat, Weibo, QZone,
 * mini program, in that order), optionally narrowed by groups of four flags in the same order.
 * Picking a platform tells the action listener; a mini program goes to the listener to open, the
 * others are shared through PlatformShare, and the outcome reaches both listeners.
 */
public class ShareDialog extends Dialog {
    static final String[] PLATFORMS = {ShareConfig.weichatTimelineKey, ShareConfig.weichatFriendKey,
            ShareConfig.weiboKey, ShareConfig.qzoneKey, ShareConfig.miniProgramKey};
    static final String[] LABELS = {"朋友圈", "微信好友", "新浪微博", "QQ空间", "小程序"};
    private static final int SELECTABLE_PLATFORMS = 4;

    private final Context mContext;
    private final ShareConfig mConfig;
    private final List<Boolean> mShown;
    private ShareCallback mActionListener;
    private UMShareListener mShareListener;
    private final List<TextView> mEntries = new ArrayList<>();

    public ShareDialog(Context context, ShareConfig config) {
        this(context, config, null);
    }

    public ShareDialog(Context context, ShareConfig config, ArrayList<Boolean> shown) {
        super(context);
        mContext = context;
        mConfig = config;
        mShown = shown;
    }

    public void setActionListener(ShareCallback listener) {
        mActionListener = listener;
    }

    public void setShareListener(UMShareListener listener) {
        mShareListener = listener;
    }

    /**
     * The platforms (ShareConfig keys) this dialog offers: those with a section of their own and,
     * when the default section is complete, the four selectable ones (ShareConfig reads their
     * fields from it). The flags narrow the four: one group of four per platform asked for (the
     * RN share module adds a group per entry), and a platform stays when any group names it.
     */
    public List<String> getShownPlatforms() {
        List<Boolean> enabled = mConfig == null ? new ArrayList<Boolean>() : mConfig.getPlatformEnabledFlags();
        boolean byDefault = mConfig != null && mConfig.isAllPlatformsConfigured();
        List<String> shown = new ArrayList<>();
        for (int i = 0; i < PLATFORMS.length && i < enabled.size(); i++) {
            boolean on = Boolean.TRUE.equals(enabled.get(i)) || (byDefault && i < SELECTABLE_PLATFORMS);
            if (on && mShown != null && mShown.size() >= SELECTABLE_PLATFORMS && i < SELECTABLE_PLATFORMS) {
                on = false;
                for (int group = i; group < mShown.size(); group += SELECTABLE_PLATFORMS) {
                    on |= Boolean.TRUE.equals(mShown.get(group));
                }
            }
            if (on) {
                shown.add(PLATFORMS[i]);
            }
        }
        return shown;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(mContext);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, mContext.getResources().getDisplayMetrics());
        root.setPadding(pad, pad, pad, pad);
        for (final String platform : getShownPlatforms()) {
            TextView entry = new TextView(mContext);
            entry.setText(LABELS[indexOf(platform)]);
            entry.setTextColor(Color.parseColor("#333333"));
            entry.setGravity(Gravity.CENTER);
            entry.setPadding(pad / 2, pad, pad / 2, pad);
            entry.setTag(platform);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onPlatformClick(platform);
                }
            });
            root.addView(entry, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            mEntries.add(entry);
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private static int indexOf(String platform) {
        for (int i = 0; i < PLATFORMS.length; i++) {
            if (PLATFORMS[i].equals(platform)) {
                return i;
            }
        }
        return -1;
    }

    /** The entry views, one per shown platform (tagged with its ShareConfig key). */
    public List<TextView> getEntries() {
        return mEntries;
    }

    void onPlatformClick(String platform) {
        if (mActionListener != null) {
            mActionListener.onPlatformSelected(platform);
        }
        if (ShareConfig.miniProgramKey.equals(platform)) {
            if (mActionListener != null) {
                mActionListener.onMiniProgramSelected(mConfig.getUserName(platform),
                        mConfig.getMinPath(platform), mConfig.getType(platform));
            }
            dismiss();
            return;
        }
        if (!(mContext instanceof Activity)) {
            return;
        }
        new PlatformShare((Activity) mContext, mConfig, platform).share2(new UMShareListener() {
            @Override
            public void onStart(SHARE_MEDIA media) {
                if (mShareListener != null) {
                    mShareListener.onStart(media);
                }
            }

            @Override
            public void onResult(SHARE_MEDIA media) {
                if (mShareListener != null) {
                    mShareListener.onResult(media);
                }
                if (mActionListener != null) {
                    mActionListener.onShareSuccess();
                }
            }

            @Override
            public void onError(SHARE_MEDIA media, Throwable error) {
                if (mShareListener != null) {
                    mShareListener.onError(media, error);
                }
                if (mActionListener != null) {
                    mActionListener.onShareError();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA media) {
                if (mShareListener != null) {
                    mShareListener.onCancel(media);
                }
                if (mActionListener != null) {
                    mActionListener.onShareCancel();
                }
            }
        });
    }
}
