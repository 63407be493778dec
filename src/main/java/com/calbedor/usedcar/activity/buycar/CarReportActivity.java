/*
 * Runs a screen where the user reports a car listing, either by picking one report category or by
 * picking a car model from a right-hand drawer, optionally adding a description and a phone
 * number. The screen is set up by onCreate in order: initView, then initData, then
 * setOnclickEvent, then fitScreen. After that, onClick drives it. Category taps toggle a single
 * value in typeSet, the drawer fills in the brand, series and product ids, and the submit button
 * runs three checks that each add to unfinish. postSData sends the report through APIHelper only
 * when unfinish is still zero.
 */
package com.calbedor.usedcar.activity.buycar;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.BrandFragment;
import com.calbedor.usedcar.adapter.BrandAdapter;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.MBrands;
import com.calbedor.usedcar.bean.MSeries;
import com.calbedor.usedcar.bean.MSpec;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

public class CarReportActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Report type codes sent to the server as type. A category's code is the entry at that
	 * category's position in this array, and both "other" layouts share index 6. The last entry is
	 * 0, the same value getTypeID returns for an empty selection.
	 */
	private final int[] TYPE_INDEX = new int[] { 2, 6, 7, 8, 9, 11, 0 };
	/**
	 * Scroll distance for the description area, fed through CommonUtil.px2Dip before
	 * smoothScrollBy. fitScreen overrides this default for some screen heights.
	 */
	private int moveHight = 400;
	private TitleBar mTitleBar;
	public static final String IS_MERCHANT = "isMerchant";

	private Button btnSubmit;
	private LinearLayout saledlayout, priceLowLayout, transferLayout,
			depositLayout, lostContactLayout, merchantLayout, otherLayout,
			otherLayoutThree;
	private LinearLayout detailLayout;
	private TextView tv_carsaled, tv_pricelow, tv_transfer, tv_deposit,
			tv_lostcontact, tv_merchant, tv_other,tv_other_three, tv_conrrent;
	private TextView contentNumTV;
	private LinearLayout reportlayoutParent;
	private ImageView typeTipsIV, decribeTipsIV, phoneTipsIV;
	private ImageButton phoneDeleteIB;
	private EditText phonesET, descdetailET;
	/**
	 * Holds the selected category code. changeTypeBgColor clears the set before adding a code, so
	 * it holds zero or one entry.
	 */
	private HashSet<Integer> typeSet;
	private RelativeLayout reportlayout, rl_decri_detail;
	private ScrollView mScrollView;

	private long brandId, seriesId, productId, carId;
	private String brandName, seriesName, productName;
	private String source;
	/**
	 * Set true when the car-model picker is opened and false when any category is tapped. The
	 * submit checks use it to tell model-picking mode from category mode.
	 */
	private boolean iscurrentChoosed = false;// 是否选择了当前车款
	private TextView tvHomePhone;
	/**
	 * Guards the automatic scroll so it runs once each time the keyboard appears. The layout
	 * listener resets it once the keyboard is gone.
	 */
	private boolean isSmooth = true;
	private boolean isVistChooseCar = true;
	private boolean isMerchant = false;
	private LinearLayout fourLayout;
	private TextView tv_types, descDetailTV;
	private TextView phoneTV;
	private View callView;

	// 以下参数用于提交时发生改变
	private String content, moblie, uname;
	private int type;

	/** 未补充内容的组件个数 */
	public int unfinish = 0;

	/**
	 * Set by the phone check during submit. It makes postSData show the phone-specific toast
	 * instead of the count of unfinished fields.
	 */
	private boolean isTipsPhone = false;
	private InputMethodManager imm;

	/**
	 * The order matters. initView must fill the view fields before initData and setOnclickEvent
	 * use them, and carId and source are only read from the intent in initData before the
	 * analytics call.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.carreport);
		initView();
		initData();

		setOnclickEvent();
		fitScreen();
		AnalyticAgent.pvCarReport(mContext, getClass().getSimpleName(),
				String.valueOf(carId), source);
	}

	/**
	 * Picks moveHight from the exact screen height. For example, 1920 gives 2500 and 1440 falls to
	 * default and gives 1000, while 1080 matches no case and keeps the initial 400.
	 */
	private void fitScreen() {
		int screenWidth = CommonUtil.getScreenWidth(this);
		int screenHeight = CommonUtil.getScreenHeight(this);

		// Narrow screens, 855 pixels wide or less, get the tiny font size on the phone hint so it
		// fits.
		if (screenWidth <= 855) {
			phoneTV.setTextSize(CommonUtil.px2Dip(this, getResources()
					.getDimension(R.dimen.a_font_tiny)));
		}

		switch (screenHeight) {
		case 1920:
			moveHight = 2500;
			break;
		case 1280:
			moveHight = 1200;
			break;
		case 960:
			moveHight = 440;
			break;
		case 800:
			moveHight = 360;
			break;
		default:
			if (screenHeight > 1280) {
				moveHight = 1000;
			}
		}
	}

	private void setOnclickEvent() {
		btnSubmit.setOnClickListener(this);
		saledlayout.setOnClickListener(this);
		priceLowLayout.setOnClickListener(this);
		transferLayout.setOnClickListener(this);
		depositLayout.setOnClickListener(this);
		lostContactLayout.setOnClickListener(this);
		otherLayout.setOnClickListener(this);
		otherLayoutThree.setOnClickListener(this);
		merchantLayout.setOnClickListener(this);

		phoneDeleteIB.setOnClickListener(this);
		reportlayout.setOnClickListener(this);
		callView.setOnClickListener(this);

		// Both text fields may be switched to plain single-line text input on one device model.
		// See changeInputType.
		changeInputType(phonesET);
		changeInputType(descdetailET);

		// phonesET gets two watchers: one toggles the delete button and the other clears the phone
		// error hint.
		phonesET.addTextChangedListener(etPhoneTextWatcher);
		descdetailET.addTextChangedListener(_inputWatcher);
		phonesET.addTextChangedListener(tv_phoneWatcherListener);
		// Tapping the description block scrolls the form up by the same amount as the keyboard
		// handler. isSmooth stops this from stacking with the automatic scroll.
		detailLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (isSmooth) {
					isSmooth = false;
					mScrollView.smoothScrollBy(0,
							CommonUtil.px2Dip(CarReportActivity.this, moveHight));
				}
			}
		});

		reportlayoutParent.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Compares the root view height with this layout's height. A difference
						// above 100 pixels is taken to mean the soft keyboard is covering part of
						// the window.
						int heightDiff = reportlayoutParent.getRootView()
								.getHeight()
								- reportlayoutParent.getHeight();
						LogUtil.i(CarReportActivity.class, heightDiff + "");
						if (heightDiff > 100) {// 说明键盘是弹出状态

							if (isSmooth) {
								isSmooth = false;
								mScrollView
										.smoothScrollBy(
												0,
												CommonUtil
														.px2Dip(
																CarReportActivity.this,
																moveHight));

							}
						} else {
							// Re-arms the scroll only once the keyboard is considered hidden.
							isSmooth = true;
						}
					}
				});

	}

	/**
	 * Finds every view used elsewhere and sets up the right-hand drawer. It must run first,
	 * because every other method touches these fields.
	 */
	private void initView() {

		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setBackOnClickListener(onBackListener);
		mTitleBar.setTitleText("车源举报");

		btnSubmit = (Button) findViewById(R.id.carreport_submit);
		saledlayout = (LinearLayout) findViewById(R.id.ll_saled);
		priceLowLayout = (LinearLayout) findViewById(R.id.ll_pricelow);
		transferLayout = (LinearLayout) findViewById(R.id.ll_transfer);
		depositLayout = (LinearLayout) findViewById(R.id.ll_deposit);
		lostContactLayout = (LinearLayout) findViewById(R.id.ll_lostcontact);
		detailLayout = (LinearLayout) findViewById(R.id.ed_detail);
		otherLayout = (LinearLayout) findViewById(R.id.ll_other);
		otherLayoutThree = (LinearLayout) findViewById(R.id.ll_other_three);
		merchantLayout = (LinearLayout) findViewById(R.id.ll_merchant);
		
		
		reportlayout = (RelativeLayout) findViewById(R.id.detail_report_rl);
		rl_decri_detail = (RelativeLayout) findViewById(R.id.rl_decri_detail);
		reportlayoutParent = (LinearLayout) findViewById(R.id.carreport_parent);
		mScrollView = (ScrollView) findViewById(R.id.sv_parent);
		tvHomePhone = (TextView) findViewById(R.id.home_tv_phone);

		fourLayout = (LinearLayout) findViewById(R.id.ll_case_four);

		descDetailTV = (TextView) findViewById(R.id.tv_detail_des);

		tv_carsaled = (TextView) findViewById(R.id.tv_carsaled);
		tv_pricelow = (TextView) findViewById(R.id.tv_pricelow);
		tv_transfer = (TextView) findViewById(R.id.tv_transfer);
		tv_deposit = (TextView) findViewById(R.id.tv_deposit);
		tv_types = (TextView) findViewById(R.id.tv_types);
		tv_lostcontact = (TextView) findViewById(R.id.tv_lostcontact);
		tv_merchant = (TextView) findViewById(R.id.tv_merchant);
		tv_other = (TextView) findViewById(R.id.tv_other);
		tv_other_three = (TextView) findViewById(R.id.tv_other_three);
		tv_conrrent = (TextView) findViewById(R.id.tv_conrrent);
		phoneTV = (TextView) findViewById(R.id.tv_phone);
		contentNumTV = (TextView) findViewById(R.id.content_num);

		phonesET = (EditText) findViewById(R.id.et_phones);
		descdetailET = (EditText) findViewById(R.id.et_descibe_detail);
		phoneDeleteIB = (ImageButton) findViewById(R.id.carreport_ibtn_phone_delete);

		typeTipsIV = (ImageView) findViewById(R.id.iv_type);
		decribeTipsIV = (ImageView) findViewById(R.id.iv_decribe);
		phoneTipsIV = (ImageView) findViewById(R.id.iv_phone_tips);

		callView = findViewById(R.id.carreport_ll);

		mDrawerLayout = (DrawerLayout) findViewById(R.id.root_layout);
		mLayoutRight = (FrameLayout) findViewById(R.id.layout_right);
		// The drawer is locked closed so it cannot be swiped open. It is opened only through
		// mDrawerManager in openBrand, and onKeyDown closes it on back.
		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED,
				Gravity.RIGHT);
		mDrawerManager = new DrawerLayoutManager(mContext, mDrawerLayout,
				mLayoutRight, Gravity.RIGHT);
		mDrawerLayout.setDrawerListener(mDrawerManager.mDrawerListener);

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(descdetailET.getWindowToken(), 0);
	}

	@Override
	protected void initData() {
		tvHomePhone.setText(DynamicDomainBean.getPhoneCarDetailsReport());

		typeSet = new HashSet<Integer>();

		brandId = getIntent().getLongExtra("brandId", -1000);
		seriesId = getIntent().getLongExtra("seriesId", -1000);
		productId = getIntent().getLongExtra("productId", -1000);

		brandName = getIntent().getStringExtra("brandName");
		seriesName = getIntent().getStringExtra("seriesName");
		productName = getIntent().getStringExtra("productName");
		carId = getIntent().getLongExtra("carId", -1000);
		source = getIntent().getStringExtra("source");
		isMerchant = getIntent().getBooleanExtra(IS_MERCHANT, false);
		
		// Merchant listings hide the fourLayout block and the merchant-identity option, and show
		// the third "other" option instead. Either way, only one of the two "other" layouts is
		// visible, and both map to TYPE_INDEX[6].
		if (isMerchant) {
			fourLayout.setVisibility(View.GONE);
			otherLayoutThree.setVisibility(View.VISIBLE);
			merchantLayout.setVisibility(View.GONE);
		} else {
			fourLayout.setVisibility(View.VISIBLE);
			otherLayoutThree.setVisibility(View.GONE);
			merchantLayout.setVisibility(View.VISIBLE);
		}
		
		int[] location = new int[2];
		rl_decri_detail.getLocationInWindow(location); //获取在当前窗口内的绝对坐标 
		rl_decri_detail.getLocationOnScreen(location);//获取在整个屏幕内的绝对坐标 
	}

	/**
	 * Sends the report only when the checks run just before it left unfinish at zero. Empty
	 * description or phone text is sent as "-1000", and uname is always "-1000".
	 */
	protected void postSData() {
		if (unfinish == 0) {
			// With no category selected, this is model-picking mode. It sends type 10 together
			// with whatever brand, series and product ids came from the intent, onActivityResult
			// or the drawer.
			if (typeSet.isEmpty()) {
				type = 10;
				content = descdetailET.getText().toString().trim();
				moblie = phonesET.getText().toString().trim();
				uname = "-1000";
				if (TextUtils.isEmpty(content)) {
					content = "-1000";
				}

				if (TextUtils.isEmpty(moblie)) {
					moblie = "-1000";
				}
				submmitCarReport();
			} else {
				// In category mode the car-model ids are overwritten with -1000, so a model picked
				// earlier is not sent alongside a category.
				brandId = -1000;
				seriesId = -1000;
				productId = -1000;
				type = getTypeID();
				content = descdetailET.getText().toString().trim();
				moblie = phonesET.getText().toString().trim();
				if (TextUtils.isEmpty(content)) {
					content = "-1000";
				}

				if (TextUtils.isEmpty(moblie)) {
					moblie = "-1000";
				}

				uname = "-1000";

				submmitCarReport();
			}

		} else {
			// isTipsPhone takes precedence, so a failed phone check shows only the phone message
			// even when other fields also failed. Otherwise unfinish is placed between two string
			// resources to report how many fields are incomplete.
			if (isTipsPhone) {
				CustomToast.showToast(this, "请填写正确手机号",
						R.drawable.icon_dialog_fail);
			} else {
				CustomToast.showToast(this,
						getString(R.string.evalute_tv_nocontent) + unfinish
								+ getString(R.string.evalute_tv_nocontent1),
						R.drawable.icon_dialog_fail);
			}

		}

	}

	/**
	 * Without a network connection only an error toast is shown. With one, it logs analytics,
	 * shows a loading dialog and posts the report asynchronously.
	 */
	private void submmitCarReport() {
		if (ConnUtil.isNetworkAvailable(mContext)) {
			AnalyticAgent.cCardetailComplainSubmit(mContext,
					CarReportActivity.class.getSimpleName(),
					String.valueOf(carId), type);
			showLoading("正在操作...");
			HttpRequest httpReq = APIHelper.getInstance().reportCar(this,
					uname, type, brandId, seriesId, productId, content, moblie,
					carId);

			httpReq.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

				@Override
				public void onSuccess(String response) {
					dismissLoading();
					BaseBean bean = JsonParser.fromJson(response,
							BaseBean.class);
					// The server message is shown whenever the response parses. The screen closes
					// only when returncode is 0, so any other code leaves the form open for
					// another try. If the response fails to parse, the loading dialog is simply
					// dismissed.
					if (bean != null) {
						Toast.makeText(mContext, bean.message,
								Toast.LENGTH_LONG).show();
						if (bean.returncode == 0) {
							finishActivity();
							return;
						}
					}
				}

				@Override
				public void onError(HttpRequest.HttpError error) {
					dismissLoading();
					CustomToast.showToast(mContext,
							mContext.getString(R.string.connect_error_toast),
							R.drawable.icon_dialog_fail);

				}
			});
			httpReq.start();
		} else {

			CustomToast.showToast(mContext,
					mContext.getString(R.string.connect_error_toast),
					R.drawable.icon_dialog_fail);
		}

	}

	/**
	 * 每次点击选择不同的View改变背景颜色，并只将选中View对应的类型放入集合中
	 * 
	 * @param id
	 *            当前View的id
	 */
	private void changeTypeBgColor(int id) {
		// Any category tap enables the submit button. reSetTypebg then returns every option,
		// header and hint to its idle look before the tapped option is highlighted.
		btnSubmit.setEnabled(true);
		btnSubmit.setBackgroundResource(R.drawable.public_blue_selector);
		reSetTypebg();
		// Grays the car-model row, because choosing a category replaces a picked model in the
		// display.
		reportlayout
				.setBackgroundResource(R.drawable.public_rectangle_gray);
		// Each case toggles its option. Tapping the selected one empties the set. Tapping another
		// clears the set and adds its code, so if 7 is selected, tapping ll_deposit leaves only 8.
		switch (id) {
		case R.id.ll_saled:
			if (typeSet.contains(TYPE_INDEX[0])) {
				typeSet.remove(TYPE_INDEX[0]);
				saledlayout
						.setBackgroundResource(R.drawable.public_rectangle_gray);
				tv_carsaled.setTextColor(getResources().getColor(
						R.color.aColorGray1));
			} else {
				typeSet.clear();
				typeSet.add(TYPE_INDEX[0]);
				saledlayout
						.setBackgroundResource(R.drawable.public_rectangle_blue);
				tv_carsaled.setTextColor(getResources().getColor(R.color.white));
			}

			break;
		case R.id.ll_pricelow:
			if (typeSet.contains(TYPE_INDEX[1])) {
				typeSet.remove(TYPE_INDEX[1]);
				priceLowLayout
						.setBackgroundResource(R.drawable.public_rectangle_gray);
				tv_pricelow.setTextColor(getResources().getColor(
						R.color.aColorGray1));
			} else {
				typeSet.clear();
				typeSet.add(TYPE_INDEX[1]);
				priceLowLayout
						.setBackgroundResource(R.drawable.public_rectangle_blue);
				tv_pricelow.setTextColor(getResources().getColor(R.color.white));
			}

			break;
		case R.id.ll_transfer:
			if (typeSet.contains(TYPE_INDEX[2])) {
				typeSet.remove(TYPE_INDEX[2]);
				transferLayout
						.setBackgroundResource(R.drawable.public_rectangle_gray);
				tv_transfer.setTextColor(getResources().getColor(
						R.color.aColorGray1));
			} else {
				typeSet.clear();
				typeSet.add(TYPE_INDEX[2]);
				transferLayout
						.setBackgroundResource(R.drawable.public_rectangle_blue);
				tv_transfer.setTextColor(getResources().getColor(R.color.white));
			}
			break;
		case R.id.ll_deposit:
			if (typeSet.contains(TYPE_INDEX[3])) {
				typeSet.remove(TYPE_INDEX[3]);
				depositLayout
						.setBackgroundResource(R.drawable.public_rectangle_gray);
				tv_deposit.setTextColor(getResources().getColor(
						R.color.aColorGray1));
			} else {
				typeSet.clear();
				typeSet.add(TYPE_INDEX[3]);
				depositLayout
						.setBackgroundResource(R.drawable.public_rectangle_blue);
				tv_deposit.setTextColor(getResources().getColor(R.color.white));
			}
			break;
		case R.id.ll_lostcontact:
			if (typeSet.contains(TYPE_INDEX[4])) {
				typeSet.remove(TYPE_INDEX[4]);
				lostContactLayout
						.setBackgroundResource(R.drawable.public_rectangle_gray);
				tv_lostcontact.setTextColor(getResources().getColor(
						R.color.aColorGray1));
			} else {
				typeSet.clear();
				typeSet.add(TYPE_INDEX[4]);
				lostContactLayout
						.setBackgroundResource(R.drawable.public_rectangle_blue);
				tv_lostcontact.setTextColor(getResources().getColor(
						R.color.white));
			}

			break;
		case R.id.ll_merchant:
			if (typeSet.contains(TYPE_INDEX[5])) {
				typeSet.remove(TYPE_INDEX[5]);
				merchantLayout
						.setBackgroundResource(R.drawable.public_rectangle_gray);
				tv_merchant.setTextColor(getResources().getColor(
						R.color.aColorGray1));
			} else {
				typeSet.clear();
				typeSet.add(TYPE_INDEX[5]);
				merchantLayout
						.setBackgroundResource(R.drawable.public_rectangle_blue);
				tv_merchant.setTextColor(getResources()
						.getColor(R.color.white));
			}
			break;
		case R.id.ll_other:
			if (typeSet.contains(TYPE_INDEX[6])) {
				typeSet.remove(TYPE_INDEX[6]);
				otherLayout
						.setBackgroundResource(R.drawable.public_rectangle_gray);
				tv_other.setTextColor(getResources().getColor(
						R.color.aColorGray1));
			} else {
				typeSet.clear();
				typeSet.add(TYPE_INDEX[6]);
				otherLayout
						.setBackgroundResource(R.drawable.public_rectangle_blue);
				tv_other.setTextColor(getResources().getColor(R.color.white));
			}
			break;
		// Uses the same code as ll_other. Tapping ll_other_three while ll_other's code is selected
		// would deselect it, but only one of the two layouts is ever visible.
		case R.id.ll_other_three:
			if (typeSet.contains(TYPE_INDEX[6])) {
				typeSet.remove(TYPE_INDEX[6]);
				otherLayoutThree
						.setBackgroundResource(R.drawable.public_rectangle_gray);
				tv_other_three.setTextColor(getResources().getColor(
						R.color.aColorGray1));
			} else {
				typeSet.clear();
				typeSet.add(TYPE_INDEX[6]);
				otherLayoutThree
						.setBackgroundResource(R.drawable.public_rectangle_blue);
				tv_other_three.setTextColor(getResources().getColor(R.color.white));
			}
			break;

		default:
			break;
		}

	}

	// 重置选择类型的背景
	private void reSetTypebg() {
		// Also clears every validation warning: the type, description and phone headers go back to
		// their default text and color, and their tip icons are hidden.
		saledlayout.setBackgroundResource(R.drawable.public_rectangle_gray);
		priceLowLayout.setBackgroundResource(R.drawable.public_rectangle_gray);
		transferLayout.setBackgroundResource(R.drawable.public_rectangle_gray);
		depositLayout.setBackgroundResource(R.drawable.public_rectangle_gray);
		lostContactLayout
				.setBackgroundResource(R.drawable.public_rectangle_gray);
		merchantLayout.setBackgroundResource(R.drawable.public_rectangle_gray);
		otherLayout.setBackgroundResource(R.drawable.public_rectangle_gray);
		otherLayoutThree.setBackgroundResource(R.drawable.public_rectangle_gray);
		tv_carsaled.setTextColor(getResources().getColor(R.color.aColorGray1));
		tv_pricelow.setTextColor(getResources().getColor(R.color.aColorGray1));
		tv_transfer.setTextColor(getResources().getColor(R.color.aColorGray1));
		tv_deposit.setTextColor(getResources().getColor(R.color.aColorGray1));
		tv_lostcontact
				.setTextColor(getResources().getColor(R.color.aColorGray1));
		tv_merchant.setTextColor(getResources().getColor(R.color.aColorGray1));
		tv_other.setTextColor(getResources().getColor(R.color.aColorGray1));
		tv_other_three.setTextColor(getResources().getColor(R.color.aColorGray1));
		// Restores the car-model row's text color and arrow but keeps its text, so a previously
		// picked model name stays shown.
		tv_conrrent.setTextColor(getResources().getColor(R.color.aColorGray1));
		tv_conrrent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.list_arrow, 0);
		descDetailTV.setText("详细描述");
		descDetailTV.setTextColor(getResources().getColor(R.color.aColorGray4));
		decribeTipsIV.setVisibility(View.GONE);
		typeTipsIV.setVisibility(View.GONE);
		tv_types.setText("举报类型");
		tv_types.setTextColor(getResources().getColor(R.color.aColorGray4));
		phoneTV.setText("留下手机号，我们会优先处理");
		phoneTV.setTextColor(getResources().getColor(R.color.aColorGray4));
		phoneTipsIV.setVisibility(View.GONE);

	}

	/**
	 * 提交时检测手机号，车辆已售和无法联系两种类型必须填写11位手机号
	 * 
	 * @param currType
	 *            当前选中的举报类型
	 */
	private void showPhoneTipsToCommit(int currType) {

		// The phone is required only for the categories at TYPE_INDEX[0] and [4]. Only the trimmed
		// length is checked, so a 10-character entry, or an empty one with length 0, fails and
		// counts as one unfinished field.
		if ((currType == TYPE_INDEX[0] || currType == TYPE_INDEX[4])
				&& (TextUtils.isEmpty(phonesET.getText().toString().trim()) || (TextUtils
						.getTrimmedLength(phonesET.getText().toString().trim()) != 11))) {
			unfinish++;
			phoneTV.setText("请填写正确的手机号");
			phoneTV.setTextColor(getResources().getColor(R.color.aColorRed));
			phoneTipsIV.setVisibility(View.VISIBLE);
			// An empty field also has length 0, so isTipsPhone is set whenever this branch fails.
			if (TextUtils.getTrimmedLength(phonesET.getText().toString().trim()) != 11) {
				isTipsPhone = true;
			}
		} else {
			phoneTV.setText("留下手机号，我们会优先处理");
			phoneTV.setTextColor(getResources().getColor(R.color.aColorGray4));
			phoneTipsIV.setVisibility(View.GONE);
		}
	}

	/** 控制举报类型提示图标的显示和隐藏 **/
	private void showDetailCommit() {
		// Checks the report type, not the description. It fails only when no category is selected
		// and the car-model picker has not been opened.
		if(typeSet.isEmpty() && !iscurrentChoosed) {
			unfinish++;
			typeTipsIV.setVisibility(View.VISIBLE);
			tv_types.setText("请选择举报车型");
			tv_types.setTextColor(getResources().getColor(R.color.aColorRed));
		}else {
			typeTipsIV.setVisibility(View.GONE);
			tv_types.setText("举报类型");
			tv_types.setTextColor(getResources().getColor(R.color.aColorGray4));
		}
	}
	
	/** 控制详细描述提示图标的显示和隐藏 **/
	private void showTypeCommit() {
		// Checks the description, and only once a category or model-picking mode is active. If
		// neither is active, this header is left alone and the type check carries the error.
		if(!typeSet.isEmpty() || iscurrentChoosed) {
			// The description is required only in model-picking mode. A selected category never
			// needs it.
			if(typeSet.isEmpty() && TextUtils.isEmpty(descdetailET.getText().toString().trim())) {
				unfinish++;
				descDetailTV.setText("请填写描述信息");
				descDetailTV.setTextColor(getResources().getColor(R.color.aColorRed));
				decribeTipsIV.setVisibility(View.VISIBLE);
			}else {
				descDetailTV.setText("详细描述");
				descDetailTV.setTextColor(getResources().getColor(R.color.aColorGray4));
				decribeTipsIV.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 遍历得到当前类型ID
	 */
	private int getTypeID() {
		// Returns the single code in typeSet, or 0 when the set is empty. 0 matches neither
		// phone-required category.
		int id = 0;
		for (Iterator iterator = typeSet.iterator(); iterator.hasNext();) {
			id = (Integer) iterator.next();
		}

		return id;
	}

	private void showDeffereDes(int id) {
		phoneTipsIV.setVisibility(View.GONE);
		// Labels the phone field as required for the same two categories that
		// showPhoneTipsToCommit enforces.
		if (id == TYPE_INDEX[0] || id == TYPE_INDEX[4]) {
			phoneTV.setText("留下手机号，我们会优先处理(必填)");
			phoneTV.setTextColor(getResources().getColor(R.color.aColorGray4));
		} else {
			phoneTV.setText("留下手机号，我们会优先处理");
			phoneTV.setTextColor(getResources().getColor(R.color.aColorGray4));
		}
	}

	private void changeInputType(EditText et) {
		// 指定机型修改为单行文本输入
		String model = CommonUtil.getModel();
		// Only the one listed model string, compared without case, gets TYPE_CLASS_TEXT. Every
		// other device keeps the input type from the layout.
		if (null != model && model.equalsIgnoreCase("GT-S5830i")) {
			et.setInputType(InputType.TYPE_CLASS_TEXT);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only resultCode 1 with non-null data is handled. Missing ids fall back to -1000, and
		// iscurrentChoosed is not changed here.
		if (resultCode == 1) {
			if (data != null) {
				isVistChooseCar = false;
				brandId = data.getLongExtra("dataBrandId", -1000);
				seriesId = data.getLongExtra("dataSeriesId", -1000);
				productId = data.getLongExtra("dataTypeId", -1000);

				brandName = data.getStringExtra("dataBrand");
				seriesName = data.getStringExtra("dataSerise");
				productName = data.getStringExtra("specName");

				reportlayout.setBackgroundColor(getResources().getColor(
						R.color.aColorOriange));
				// Clears any category so the returned model is the only selection, then marks the
				// description as required for that mode.
				reSetTypebg();
				typeSet.clear();
				descDetailTV.setText("详细描述(必填)");
				tv_conrrent.setTextColor(getResources().getColor(R.color.white));
				tv_conrrent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_white, 0);
				tv_conrrent.setText(seriesName + productName);

			}
		}

	}

	/**
	 * Handles category taps, the car-model row, submit, phone clearing and the call button. Every
	 * click first removes focus from the description field.
	 */
	@Override
	public void onClick(View v) {
		descdetailET.clearFocus();
		switch (v.getId()) {
		case R.id.ll_saled:// 车辆已售
			AnalyticAgent.cCarReportSold(mContext,
					getClass().getSimpleName());
			changeTypeBgColor(v.getId());
			showDeffereDes(getTypeID());
			// Any category tap leaves model-picking mode, even when the tap deselected the
			// category and left typeSet empty.
			iscurrentChoosed = false;
			break;

		case R.id.ll_pricelow:
			AnalyticAgent.cCarReportPriceLow(mContext,
					getClass().getSimpleName());
			changeTypeBgColor(v.getId());
			showDeffereDes(getTypeID());
			iscurrentChoosed = false;
			break;
		case R.id.ll_transfer:// 手车不易过户
			AnalyticAgent.cCarReportCantTransfer(mContext,
					getClass().getSimpleName());
			changeTypeBgColor(v.getId());
			showDeffereDes(getTypeID());
			iscurrentChoosed = false;
			break;
		case R.id.ll_deposit:// 加钱车
			AnalyticAgent.cCarReportDeposit(mContext,
					getClass().getSimpleName());
			changeTypeBgColor(v.getId());
			showDeffereDes(getTypeID());
			iscurrentChoosed = false;
			break;
		case R.id.ll_lostcontact:
			AnalyticAgent.cCarReportNoContact(mContext,
					getClass().getSimpleName());
			changeTypeBgColor(v.getId());
			showDeffereDes(getTypeID());// 无法联系
			iscurrentChoosed = false;
			break;
		case R.id.ll_merchant:// 商户身份
			changeTypeBgColor(v.getId());
			showDeffereDes(getTypeID());
			iscurrentChoosed = false;
			break;
		case R.id.ll_other:
		case R.id.ll_other_three:
			AnalyticAgent.cCarReportOther(mContext,
					getClass().getSimpleName());
			changeTypeBgColor(v.getId());
			showDeffereDes(getTypeID());
			iscurrentChoosed = false;
			break;

		case R.id.detail_report_rl:
			AnalyticAgent.cCarReportError(mContext,
					getClass().getSimpleName());
			openBrand();
			// Set as soon as the picker opens, whether or not a model is then chosen.
			iscurrentChoosed = true;

			break;
		case R.id.carreport_submit:

			// Both counters are reset before the three checks because each check only ever adds to
			// them. postSData must run last, since it reads the totals.
			unfinish = 0;
			isTipsPhone = false;
			showDetailCommit();// 举报类型提示
			showTypeCommit();// 详细描述提示
			showPhoneTipsToCommit(getTypeID());
			postSData();
			break;
		case R.id.carreport_ibtn_phone_delete:
			phonesET.setText("");
			break;
		case R.id.carreport_ll:
			goCallIntent(DynamicDomainBean.getPhoneCarDetailsReport());
			break;
		}
	}

	/**
	 * Clears the phone error hint as soon as the field is non-empty. It does not re-check the
	 * length.
	 */
	TextWatcher tv_phoneWatcherListener = new TextWatcher() {

		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {

			if (!TextUtils.isEmpty(s.toString().trim())) {
				phoneTV.setText("留下手机号，我们会优先处理");
				phoneTV.setTextColor(getResources().getColor(
						R.color.aColorGray4));
				phoneTipsIV.setVisibility(View.GONE);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {

		}
	};

	private final TextWatcher _inputWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Updates the counter, for example "37/100字", only up to 100 characters. Beyond that
			// the label keeps its last value.
			if (s.length() <= 100) {

				contentNumTV.setText(s.length() + "/100" + "字");
			}
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		public void afterTextChanged(Editable s) {
		}
		};
		
		/**
		 * Shows the clear button only while the phone field has text. The button's click empties
		 * the field, which hides it again.
		 */
		private final TextWatcher etPhoneTextWatcher = new TextWatcher() {
		
		@Override
		public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
			if (s.toString().length() != 0){
				phoneDeleteIB.setVisibility(View.VISIBLE);
			} else {
				phoneDeleteIB.setVisibility(View.GONE);
			}            
		}
		
		@Override
		public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
				int arg3) {
		}

		@Override
		public void afterTextChanged(Editable arg0) {
		}
	};

	// 创建lockdrawerlayout的实例
	public DrawerLayoutManager mDrawerManager;
	// 侧滑动画对象
	private DrawerLayout mDrawerLayout;
	// 侧滑右面的内容视图
	private FrameLayout mLayoutRight;
	
	private BrandFragment mBrandFragment;

	/**
	 * A back press is consumed when closedMutableMenu returns true, so the activity stays open.
	 * Otherwise the default handling runs.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& mDrawerManager.closedMutableMenu())
			return true;
		return super.onKeyDown(keyCode, event);
	}

	private void openBrand() {
		// A new picker fragment is built on every open, in single-choice mode with the FILTER
		// source.
		mBrandFragment = new BrandFragment();
		mBrandFragment.setSource(BrandFragment.SourceEnum.FILTER);
		mBrandFragment.setIsChoseMore(false);
		mBrandFragment.setOnCallBack(new BrandAdapter.OnBrandCallBackListener() {
			@Override
			public void onBack() {
				mDrawerManager.closedMutableMenu();
			}

			// Copies only the parts that are non-null. Only the first spec is used, and an empty
			// spec list leaves the earlier productId and productName in place.
			@Override
			public void onDone(MBrands brand, MSeries series, List<MSpec> specs) {
				mDrawerManager.closedMutableMenu();
				isVistChooseCar = false;
				if (brand != null) {
					brandId = brand.getBrandId();
					brandName = brand.getBrandName();
				}
				if (series != null) {
					seriesId = series.getSeriesId();
					seriesName = series.getSeriesName();
				}
				if (specs != null&&specs.size()>0) {
					productId = specs.get(0).getSpecId();
					productName = specs.get(0).getSpecName();
				}

				// 重置选择车款的View
				reportlayout.setBackgroundResource(R.drawable.public_rectangle_blue);
				// Clears any category selection so the picked model becomes the only selection,
				// matching the model-picking branch of postSData.
				reSetTypebg();
				typeSet.clear();
				// 选择车款后改变详细描述提示语
				descDetailTV.setText("详细描述(必填)");
				tv_conrrent.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.arrow_white, 0);
				tv_conrrent.setTextColor(getResources().getColor(R.color.white));
				tv_conrrent.setText(seriesName +productName );

			}
		});

		// The current brandId is passed in, which is -1000 when no brand came from the intent or
		// an earlier pick.
		mBrandFragment.setSelBrandId(brandId);
		
		// Installs the fragment into the drawer's right pane and toggles the drawer's visibility.
		// This is skipped if mContext or mDrawerManager is null.
		if(mContext != null && mDrawerManager != null){
			mDrawerManager.setLayoutRightContent(mBrandFragment,
					R.id.layout_right);
			mDrawerManager.changeMutableMenuVisible();
		}
		// Clears the child views of the brand list only when both the adapter and its list view
		// already exist.
		if(mBrandFragment.getBrandAdapter()!=null&&mBrandFragment.getBrandAdapter().getMutableListView()!=null){
			mBrandFragment.getBrandAdapter().getMutableListView().removeAllChildViewStayRoot();
		}
	}

}
