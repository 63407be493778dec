/*
 * Shows the fifth sell-manager card: a title, a subtitle, up to three bottom links, a main card
 * link and an hours/minutes/seconds countdown. The starting time is the time-of-day part of the
 * bean's endtime. A Handler takes two messages: what 2, sent one second after the view is built,
 * loads the starting values and starts ticking; what 1, sent about once a second by a background
 * thread, steps the countdown down and redraws the three labels. Ticking runs only while the view
 * is attached: detaching stops it and reattaching restarts it.
 */
package com.calbedor.plugin.merge.buycar.viewholder.type;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.plugin.merge.bean.SellCarManagerTypeBean;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.util.DateUtils;

import java.util.Calendar;

public class ItemSellManagerTypeFive extends BaseSellManagerItemView {

    /**
     * Created in getItemView, which runs inside the base constructor; a no-argument Handler uses
     * the looper of the thread that creates it.
     */
    private Handler timeHandler;
    private TextView hoursTv;
    private TextView minutesTv;
    private TextView secondsTv;

    /**
     * These zero initializers run after the base constructor returns, so they reset the values
     * getItemView parsed from endtime; the what-2 message carries copies in a DownBean and
     * restores them.
     */
    private long mHour = 0;
    private long mMin = 0;
    private long mSecond = 0;
    /**
     * Cleared on detach, which makes the ticking thread leave its loop; volatile because that
     * thread reads it.
     */
    private volatile boolean isRun = false;
    // No initializers here, so the values set while getItemView runs are kept.
    private volatile Thread runThread;
    /**
     * Set once the starting values arrive, so the attach listener knows it may resume ticking.
     */
    private boolean isStarted;

    public ItemSellManagerTypeFive(Context context, SellCarManagerTypeBean bean, int position) {
        super(context, bean, position);
    }

    @Override
    protected View getItemView() {
        timeHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    computeTime();
                    if (hoursTv != null) {
                        hoursTv.setText(getTv(mHour));
                    }
                    if (minutesTv != null) {
                        minutesTv.setText(getTv(mMin));
                    }
                    if (secondsTv != null) {
                        secondsTv.setText(getTv(mSecond));
                    }
                } else if (msg.what == 2) {
                    DownBean mDownBean = (DownBean) msg.obj;
                    mHour = mDownBean.mHour;
                    mMin = mDownBean.mMin;
                    mSecond = mDownBean.mSecond;
                    isStarted = true;
                    // The item view is this view's child, so it is attached exactly when this is.
                    if (getWindowToken() != null) {
                        isRun = true;
                        startRun();
                    }
                }
            }
        };
        View view = LayoutInflater.from(mContext).inflate(R.layout.home_merge_sell_manager_5, null);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                // Ticking resumes on reattach only after the delayed start message has been
                // handled, and the isRun check keeps a second thread from starting while one is
                // running.
                if (isStarted && !isRun) {
                    isRun = true;
                    startRun();
                }
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // Clearing isRun ends the thread after its current sleep, and removing what-1
                // messages drops ticks already queued.
                isRun = false;
                if (timeHandler != null) {
                    timeHandler.removeMessages(1);
                }
            }
        });
        TextView title = (TextView) view.findViewById(com.calbedor.R.id.title);
        if (!TextUtils.isEmpty(mBean.data.title)) {
            title.setText(mBean.data.title);
        }
        TextView subTitle = (TextView) view.findViewById(com.calbedor.R.id.subtitle);
        if (!TextUtils.isEmpty(mBean.data.subtitle)) {
            subTitle.setText(mBean.data.subtitle);
        }
        TextView tvBottomLeft = (TextView) view.findViewById(R.id.tv_bottom1);
        TextView tvBottomMiddle = (TextView) view.findViewById(R.id.tv_bottom2);
        TextView tvBottomRight = (TextView) view.findViewById(R.id.tv_bottom3);

        // Only the first three links are shown; each listener reads the list again at click time,
        // and the statistics event is logged even when the URL is empty.
        if (mBean.data.bottomlinks != null) {
            if (mBean.data.bottomlinks.size() > 0) {
                tvBottomLeft.setText(mBean.data.bottomlinks.get(0).name);
                tvBottomLeft.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(0).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(0).url);
                        }
                        onClickStatistics(CARD_NAME_2,CARD_5);
                    }
                });
            }

            if (mBean.data.bottomlinks.size() > 1) {
                tvBottomMiddle.setText(mBean.data.bottomlinks.get(1).name);
                tvBottomMiddle.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(1).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(1).url);
                        }
                        onClickStatistics(CARD_NAME_3,CARD_5);
                    }
                });
            }

            if (mBean.data.bottomlinks.size() > 2) {
                tvBottomRight.setText(mBean.data.bottomlinks.get(2).name);
                tvBottomRight.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!TextUtils.isEmpty(mBean.data.bottomlinks.get(2).url)) {
                            RouterUtil.openSchemeActivity(mContext, mBean.data.bottomlinks.get(2).url);
                        }
                        onClickStatistics(CARD_NAME_4,CARD_5);
                    }
                });
            }
        }
        RelativeLayout sell_card_layout = (RelativeLayout) view.findViewById(R.id.sell_card_layout);
        sell_card_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(mBean.data.buturl)) {
                    RouterUtil.openSchemeActivity(mContext, mBean.data.buturl);
                }
                onClickStatistics(CARD_NAME_1,CARD_5);
            }
        });

        hoursTv = (TextView) view.findViewById(R.id.tv_hour);
        minutesTv = (TextView) view.findViewById(R.id.tv_minute);
        secondsTv = (TextView) view.findViewById(R.id.tv_second);

        // With an empty endtime no start message is sent, so the labels keep the layout's defaults
        // and nothing ticks.
        if (!TextUtils.isEmpty(mBean.data.endtime)) {
            mHour = getHour(mBean.data.endtime);
            mMin = getMinutes(mBean.data.endtime);
            mSecond = getSeconds(mBean.data.endtime);
            if (timeHandler != null) {
                Message message = Message.obtain();
                message.what = 2;
                isRun = false;
                DownBean downBean = new DownBean();
                downBean.mHour = mHour;
                downBean.mMin = mMin;
                downBean.mSecond = mSecond;
                message.obj = downBean;
                // Removing any earlier what-2 message leaves only the latest start pending.
                timeHandler.removeMessages(2);
                timeHandler.sendMessageDelayed(message, 1000);
            }
        }
        return view;
    }

    /**
     * Each helper parses endtime separately and reads one field of the Calendar returned by
     * DateUtils.parseTimeOfDay, here hour-of-day in the range 0 to 23.
     */
    private int getHour(String str) {
        Calendar calendar = DateUtils.parseTimeOfDay(str);
        return calendar.get(Calendar.HOUR_OF_DAY);

    }


    private int getMinutes(String str) {
        Calendar calendar = DateUtils.parseTimeOfDay(str);
        return calendar.get(Calendar.MINUTE);

    }

    private int getSeconds(String str) {
        Calendar calendar = DateUtils.parseTimeOfDay(str);
        return calendar.get(Calendar.SECOND);
    }


    /**
     * Each call creates a new thread and stores it in runThread; an older thread sees it is no
     * longer runThread and exits after its current sleep, so only the newest one keeps sending
     * ticks.
     */
    private void startRun() {
        runThread = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isRun && runThread == Thread.currentThread()) {
                    try {
                        Thread.sleep(1000);
                        Message message = Message.obtain();
                        message.what = 1;
                        timeHandler.sendMessage(message);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        runThread.start();
    }

    /**
     * Carries the starting time through the what-2 message so it survives the field reset that
     * follows construction.
     */
    private class DownBean {
        public long mHour = 0;
        public long mMin = 0;
        public long mSecond = 0;
    }


    /**
     * Decrements with borrowing: 1:00:00 becomes 0:59:59, 0:05:00 becomes 0:04:59, and 0:00:00
     * wraps to 23:59:59 through the innermost branch.
     */
    private void computeTime() {
        mSecond--;
        if (mSecond < 0) {
            mMin--;
            mSecond = 59;
            if (mMin < 0) {
                mMin = 59;
                mHour = mHour - 1;
                if (mHour < 0) {
                    // 倒计时结束
                    mHour = 23;
                    mMin = 59;
                    mSecond = 59;
                }
            }
        }
    }


    /**
     * Pads to two digits: 5 gives "05" and 12 gives "12".
     */
    private String getTv(long time) {
        if (time >= 10) {
            return time + "";
        } else {
            return "0" + time;
        }

    }
}
