/*
 * Vertical layout that inflates three stacked panels (loading, load failure with a reload button,
 * and no-data with image, title, text and button) and shows at most one of them at a time.
 * onLoading, showError and showNoData each make the whole layout visible and hide the other two
 * panels. showNoData fills the no-data panel according to the PageSource set earlier. The reload
 * button goes through refresh to the OnReloadListener, and the no-data button forwards to the
 * OnNoDataClickListener. Both listeners are optional.
 */
package com.calbedor.usedcar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListNewActivity;
import com.calbedor.usedcar.util.MobileUtil;

public class LoadingStateLayout extends LinearLayout {

	/**
	 * Kept for loading the rotation animations and for the activity-type checks in the
	 * SUBSCRIPTIONS_MINE case.
	 */
	private Context mContext;
	/** 正在加载动画 **/
	private RelativeLayout mLayoutLoading;
	/** 加载失败页面 **/
	private LinearLayout mLayoutFail;
	/** 加载动画图片1 **/
	private ImageView mImageLoading1;
	/** 加载动画图片2 **/
	private ImageView mImageLoading2;
	/** 重新加载按钮 **/
	private Button mButtonReload;
	/** 无数据页面 **/
	private LinearLayout mLayoutNoData;
	/** 无数据图片 **/
	private ImageView mImageNoData;
	/** 无数据标题 **/
	private TextView mNoDataTitle;
	/** 无数据文字说明 **/
	private TextView mNoDataContent;
	/** 无数据页面按钮 **/
	private Button mButtonNoData;

	/** 页面来源类型 **/
	private PageSource mPageSource;

	/**
	 * Read only by showNoData, so it must be set before that call; with null the no-data panel
	 * keeps whatever image and text it already holds.
	 */
	public void setPageSource(PageSource pageSource) {
		mPageSource = pageSource;
	}

	/**
	 * 无数据按钮点击事件
	 */
	private OnNoDataClickListener mOnNoDataClickListener;

	/**
	 * Optional; while null, taps on the no-data button do nothing.
	 */
	public void setOnNoDataClickListener(
			OnNoDataClickListener onNoDataClickListener) {
		this.mOnNoDataClickListener = onNoDataClickListener;
	}

	/** 页面来源 **/
	public enum PageSource {
		/** 买车圈 **/
		BUY_CAR,
		/** 城市车源列表页 */
		CAR_LIST,
		/** 车系收藏单独页面 */
		CAR_COLLECT,
		/** 我的收藏 */
		SHOP_COLLECT,
		/** 浏览记录 */
		BROWSING_HISTORY,
		/** 询价记录 */
		INQUIRY_RECORD,
		/** 我的订阅车源列表 */
		SUBSCRIPTIONS_MINE,
		/** 消息中心 */
		MESSAGE_CENTER,
		/** 发车 **/
		SALE_CAR,
		/** 搜索页首页车源列表 **/
		HOME_MY_SUBSCRIBE,
		/** 搜索页首页我订阅的车源列表 **/
		HOME_MY_ATTENTION,
		/** 有浏览车辆时的对比页面空界面 **/
		CONTRAST_BROWSED_CAR,
		/** 有收藏车时对比页面空界面 **/
		CONTRAST_COLLECTED_CAR,
		/** 带门头图的车场 */
		MARKET,

		/** 首页“猜你喜欢更多” */
		GUESS_YOU_LIKE_HOME,
		/** 首页“猜你喜欢最底部”加载失败 */
		GUESS_YOU_LIKE_HOME_ERROR,
		/** 首页“猜你喜欢...”更多页面加载失败 */
		GUESS_YOU_LIKE_MORE_ERROR,
		/** 最新上架首页 */
		NEW_ADD,

		/** 最新上架 false */
		NEW_ADD_ERROR,
		/**筛选结果页**/
		FILTER_SIMPLE;
	}

	public LoadingStateLayout(Context context) {
		this(context, null);

	}

	/**
	 * init must run before setListeners because the buttons are looked up there; the layout starts
	 * GONE until a state method is called.
	 */
	public LoadingStateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
		gone();
		setListeners();
	}

	/**
	 * 初始化变量
	 */
	private void init(Context context) {
		mContext = context;
		setOrientation(VERTICAL);
		// attachToRoot is true, so the inflated views become children of this layout and the
		// findViewById calls below can find them.
		LayoutInflater.from(context).inflate(R.layout.common_layout_loading,
				this, true);
		mLayoutLoading = (RelativeLayout) findViewById(R.id.layout_loading);
		mLayoutFail = (LinearLayout) findViewById(R.id.layout_loading_fail);
		mImageLoading1 = (ImageView) findViewById(R.id.imageview_progress1);
		mImageLoading2 = (ImageView) findViewById(R.id.imageview_progress2);
		mButtonReload = (Button) findViewById(R.id.button_reload);
		mLayoutNoData = (LinearLayout) findViewById(R.id.layout_no_data);
		mImageNoData = (ImageView) findViewById(R.id.iv_no_data);
		mNoDataTitle = (TextView) findViewById(R.id.tv_no_data_title);
		mNoDataContent = (TextView) findViewById(R.id.tv_no_data_content);
		mButtonNoData = (Button) findViewById(R.id.button_no_data);
	}

	/**
	 * 重新加载按钮的点击事件
	 **/
	private void setListeners() {
		// refresh only makes the layout visible and calls the reload listener, so the failure
		// panel stays on screen until a caller switches state, for example with onLoading.
		mButtonReload.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				refresh();
			}
		});
		mButtonNoData.setOnClickListener(new View.OnClickListener() {
            @Override
			public void onClick(View v) {
				if (mOnNoDataClickListener != null)
					mOnNoDataClickListener.onClick(v);
			}
		});
	}

	/** 加载中状态-显示loading动画 **/
	public void onLoading() {
		// All three panels are set each time, so only the loading panel shows whatever state came
		// before.
		setVisibility(VISIBLE);
		mLayoutLoading.setVisibility(VISIBLE);
		mLayoutNoData.setVisibility(GONE);
		mLayoutFail.setVisibility(GONE);
		// 加载动画
		mImageLoading1.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.home_refresh_rotate));
		// The two images get separate animation instances from two rotation resources, one of them
		// named as the reverse rotation.
		mImageLoading2.startAnimation(AnimationUtils.loadAnimation(mContext,
				R.anim.rotate_reverse));
	}

	/** 隐藏 **/
	public void gone() {
		setVisibility(GONE);
	}

	/** 显示 **/
	public void visible() {
		setVisibility(VISIBLE);
	}

	/** 加载出错，显示重新加载 **/
	public void showError() {
		// Mirrors onLoading but leaves only the failure panel visible.
		visible();
		// The loading panel is hidden here.
		mLayoutLoading.setVisibility(GONE);
		mLayoutNoData.setVisibility(GONE);
		mLayoutFail.setVisibility(VISIBLE);
	}

	/**
	 * Fired by refresh, whether from the reload button or a direct call.
	 */
	public interface OnReloadListener {
		public void onReLoad();
	}

	public interface OnNoDataClickListener {
		public void onClick(View v);
	}

	/**
	 * 隐藏无数据信息
	 */
	public void hideNoData() {
		// Hides only the no-data panel; the layout itself and the other panels keep their
		// visibility.
		mLayoutNoData.setVisibility(GONE);
	}

	/**
	 * 加载成功，但是数据为空,显示空布局
	 */
	public void showNoData() {
		visible();
		mLayoutLoading.setVisibility(GONE);
		mLayoutFail.setVisibility(GONE);
		mLayoutNoData.setVisibility(VISIBLE);

		// Fresh wrap-content params are applied only by the cases that add a top margin, replacing
		// the image's existing params.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		if (mPageSource != null) {
			switch (mPageSource) {
			// No statements here, so BUY_CAR falls through and gets the same content as CAR_LIST.
			case BUY_CAR:

			case CAR_LIST:// 车辆列表
				params.topMargin = MobileUtil.dpToPx(5);
				mImageNoData.setLayoutParams(params);
				mImageNoData.setImageResource(R.drawable.icon_no_data);
				mNoDataTitle.setText("好像什么都没找到");
				mNoDataContent.setText("添加订阅，买车比别人快十步");
				mButtonNoData.setText("马上订阅");
				break;

			// Both collection sources share identical content.
			case CAR_COLLECT:// 车系收藏
			case SHOP_COLLECT:// 我的收藏
				mImageNoData.setImageResource(R.drawable.icon_no_collection);
				mNoDataTitle.setText("没有收藏的你，想必是独具慧眼");
				mNoDataContent.setText("二手车之家有百万优质好车，快去逛逛呗");
				mButtonNoData.setText("随便逛逛");
				break;

			case INQUIRY_RECORD:// 询价记录
				mImageNoData.setImageResource(R.drawable.icon_no_inquiry);
				mNoDataTitle.setText("没有过问价钱的你，想必是个壕");
				// Visibility set on these shared views carries over to later calls. The content
				// line stays hidden for other sources unless their case sets it VISIBLE, as
				// GUESS_YOU_LIKE_HOME, FILTER_SIMPLE and NEW_ADD do.
				mNoDataContent.setVisibility(View.GONE);
				mButtonNoData.setText("看车砍价");
				break;

			case BROWSING_HISTORY:// 浏览记录
				mImageNoData.setImageResource(R.drawable.icon_no_history);
				mNoDataTitle.setText("那么多好车居然都没看过");
				mNoDataContent.setText("二手车之家有百万优质好车，快去逛逛呗");
				mButtonNoData.setText("随便逛逛");
				break;

			case CONTRAST_COLLECTED_CAR:// 对比-收藏的车
				// 自定义设置图片
				ViewGroup.LayoutParams lp = mImageNoData.getLayoutParams();
				lp.height = MobileUtil.dpToPx(160);
				lp.width = MobileUtil.dpToPx(160);
				mImageNoData.setLayoutParams(lp);
				mImageNoData.setImageResource(R.drawable.icon_no_collection);
				mNoDataTitle.setText("没有收藏的你，想必是独具慧眼");
				mNoDataContent.setText("二手车之家有百万优质好车，快去逛逛呗");
				mButtonNoData.setText("随便逛逛");
				break;
			case CONTRAST_BROWSED_CAR:// 对比-浏览过的车
				// 自定义设置图片
				ViewGroup.LayoutParams lp2 = mImageNoData.getLayoutParams();
				lp2.height = MobileUtil.dpToPx(160);
				lp2.width = MobileUtil.dpToPx(160);
				mImageNoData.setLayoutParams(lp2);
				// INVISIBLE rather than GONE keeps the 160 by 160 space, so the title and text sit
				// where they would beside the collected-car image.
				mImageNoData.setVisibility(INVISIBLE);// 隐藏图片

				mNoDataTitle.setText("看过的车太少");
				mNoDataContent.setText("二手车之家有上万辆优质好车，快去逛逛呗");
				mButtonNoData.setText("随便逛逛");
				break;

			case SUBSCRIPTIONS_MINE:// 我的订阅车源列表

				// Defaults to the "not updated" message. Inside ConcernCarListNewActivity it
				// switches to the subscribe prompt, and inside FragmentRootActivity the activity's
				// isMyAttentionFragment answer decides.
				boolean isSubscribe = false;
				if (mContext instanceof ConcernCarListNewActivity) {
					isSubscribe = true;
				}
				// This check runs second, so for a FragmentRootActivity its answer overrides the
				// earlier true.
				if (mContext instanceof FragmentRootActivity) {
					FragmentRootActivity activity = (FragmentRootActivity) mContext;
					isSubscribe = activity.isMyAttentionFragment();
				}

				if (isSubscribe) {
					mImageNoData.setImageResource(R.drawable.icon_no_subscribe);
					mNoDataTitle.setText("没有订阅的你，上厕所只好看报纸了");
					mNoDataContent.setText("马上订阅，买车比别人快十步");
					mButtonNoData.setText("马上订阅");
				} else {
					mImageNoData.setImageResource(R.drawable.icon_not_updated);
					mNoDataTitle.setText("你订阅的车还没有更新");
					mNoDataContent.setText("放宽订阅条件试试看吧");
					mButtonNoData.setText("编辑订阅");
				}

				break;
			case MESSAGE_CENTER: // 消息中心
				mImageNoData.setImageResource(R.drawable.icon_no_news);
				mNoDataTitle.setText("没有消息的你，想必是太低调了");
				mNoDataContent.setVisibility(View.GONE);
				// No case makes the button visible again, so after MESSAGE_CENTER or MARKET it
				// stays hidden on later showNoData calls.
				mButtonNoData.setVisibility(View.GONE);
				break;
			case SALE_CAR: // 发车
				mImageNoData.setImageResource(R.drawable.icon_no_sale);
				mNoDataTitle.setText("趁着价高，赶紧把车卖了吧");
				mNoDataContent.setVisibility(View.GONE);
				mButtonNoData.setText("去发车");
				break;
			case HOME_MY_SUBSCRIBE: // 搜索页首页我订阅的车源列表
				params.topMargin = MobileUtil.dpToPx(20);
				mImageNoData.setLayoutParams(params);
				mImageNoData.setImageResource(R.drawable.icon_no_data);
				mNoDataTitle.setText("暂无车源数据");
				mNoDataContent.setVisibility(View.GONE);
				mButtonNoData.setText("订阅列表");
				break;
			case HOME_MY_ATTENTION: // 搜索页首页没订阅显示关注车源
				mImageNoData.setImageResource(R.drawable.icon_no_subscribe);
				mNoDataTitle.setText("没有订阅的你，上厕所只好看报纸了");
				mNoDataContent.setText("马上订阅，买车比别人快十步");
				mButtonNoData.setText("马上订阅");
				break;
			case MARKET:
				params.topMargin = MobileUtil.dpToPx(20);
				mImageNoData.setLayoutParams(params);
				mImageNoData.setImageResource(R.drawable.icon_no_data);
				mNoDataTitle.setText("暂无车源数据");
				mNoDataContent.setVisibility(View.GONE);
				mButtonNoData.setVisibility(View.GONE);
				break;
			case GUESS_YOU_LIKE_HOME: // 首页“猜你喜欢更多”
				mImageNoData.setImageResource(R.drawable.icon_no_history);
				mNoDataTitle.setText("暂无猜你喜欢车源");
				mNoDataContent.setVisibility(View.VISIBLE);
				mNoDataContent.setText("我们还未收集到您的喜好信息，快去逛逛吧");
				mButtonNoData.setText("随便逛逛");
				break;
			case FILTER_SIMPLE:
				mImageNoData.setImageResource(R.drawable.icon_no_history);
				// The title is blanked and the message goes in the content line, which is made
				// visible in case an earlier source hid it.
				mNoDataTitle.setText("");
				mNoDataContent.setVisibility(View.VISIBLE);
				mNoDataContent.setText("当前城市暂无符合条件车源");
				mButtonNoData.setText("随便逛逛");
				break;
			case NEW_ADD:    //最新上架
				mImageNoData.setImageResource(R.drawable.icon_no_history);
				mNoDataTitle.setText("暂无最新上架车源");
				mNoDataContent.setVisibility(View.VISIBLE);
				// The embedded line break splits the message onto two lines.
				mNoDataContent.setText("您的所在城市暂无最新上架的车源，去\n周边城市看看吧");
				mButtonNoData.setText("随便逛逛");
				break;
			// The three error sources reuse the no-data panel as a network-error screen, so its
			// retry button reaches the OnNoDataClickListener, not the reload listener.
			case GUESS_YOU_LIKE_MORE_ERROR: // 首页“猜你喜欢更多”加载失败
			case GUESS_YOU_LIKE_HOME_ERROR: // 首页“猜你喜欢最底部”加载失败
			case NEW_ADD_ERROR: // 最新车源加载失败
				mImageNoData.setImageResource(R.drawable.icon_no_net);
				mNoDataTitle.setText("网络在其它星球");
				mNoDataContent.setText("Wooo~没网比没车更可怕");
				mButtonNoData.setText("点我重试");
				break;
			// Every current PageSource value has its own case, so this branch is reached only by
			// values added later.
			default:
				break;
			}
		}
	}

	/** 获取当前view是否可点击 **/
	private boolean enabled = true;

	public boolean getEnabled() {
		return enabled;
	}

	/** 加载中状态-显示正在刷新,加载失败状态 **/
	private OnReloadListener mOnReloadListener;

	/**
	 * Passing null makes refresh only show the layout.
	 */
	public void setOnReloadListener(OnReloadListener onReloadListener) {
		this.mOnReloadListener = onReloadListener;

	}

	/**
	 * 刷新中
	 */
	public void refresh() {
		// Panel visibility is left as it was; only the layout as a whole is shown before the
		// listener runs.
		visible();
		if (mOnReloadListener != null) {
			mOnReloadListener.onReLoad();
		}
	}

}
