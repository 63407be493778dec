/*
 * Shows the result of a used-car valuation for either a buy or a sale evaluation. Car parameters
 * come from the launching intent, either as one serialized EvaluteBean or as separate extras, and
 * fill the header labels. The price block is then filled from an Evaluate passed in the intent, or
 * from a request through EvaluateModel. When the price text is a range containing "-", recommended
 * merchants are requested, and the province and city filters are relaxed step by step while
 * results come back empty. The submit button opens same-model listings for a buy, or the sell-car
 * flow with a JSON car description for a sale.
 */
package com.calbedor.usedcar.activity.tool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.personcenter.ConcernCarListDetailFragment;
import com.calbedor.usedcar.activitynew.buycar.cardetailweb.CarDetailWebStoreFragment;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.bean.DynamicDomainBean;
import com.calbedor.usedcar.bean.Evaluate;
import com.calbedor.usedcar.bean.EvaluteBean;
import com.calbedor.usedcar.bean.RecommendmerChant;
import com.calbedor.usedcar.data.SharedPreferencesData;
import com.calbedor.usedcar.funcmodule.carlistview.CarListViewFragment;
import com.calbedor.usedcar.funcmodule.sellcar.SellCarFragment;
import com.calbedor.usedcar.funcmodule.service.MySaleCarUtil;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.StringFormat;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EvaluteDetailActivity extends BaseActivity {
	/**
	 * Intent extra key; when its int value equals FORM_CAR_MANAGER the submit button is hidden,
	 * and a missing extra reads as 0.
	 */
	public static final String FORM = "form";
	public static final String EVALUATE_RESULT = "evaluateResult";
	public static final int TYPE_BUY = 0;
	public static final int TYPE_SALE = 1;
	public static final int FORM_CAR_MANAGER = 2;
	/** The open result screen, which PublishCarSucessActivity closes once the car is published. */
	public static EvaluteDetailActivity mInstance;
	/**
	 * TYPE_BUY or TYPE_SALE, read from the "source" extra or the bean's evalutertype; it picks the
	 * button text, the submit action, the store source and whether isHomeCarSale can be true.
	 */
	private int mType;
	/**
	 * Sent to buildCarInfoString as the province id and used as the province filter in merchant
	 * requests.
	 */
	private long pid;
	/**
	 * Used as the city filter in merchant requests and, as a string, as the key for isHomeCarCity.
	 */
	private long cid;
	private float mileage;
	/**
	 * Held without a trailing 年, which both intent readers strip, so the label built in
	 * getIntentData does not show it twice.
	 */
	private String firstregtime;
	private int mSpecid;
	private int mSeriesId;
	private String brandname;
	private String mSeriesName;
    private String mSpecName;
    private String cname;
    private TitleBar mTitleBar;
	
	private TextView car_allname;
	private TextView car_location;
	private TextView tv_time_road;
	/**
	 * 参考价格
	 */
	private TextView tv_evalute_price;
	private TextView tv_invi1;
	/**
	 * 新车指导价
	 */
	private TextView mTxtNewPrice;
	/**
	 * “比新车少”
	 */
	private TextView mTxtToNewPrice;
	private ImageView home_item_iv_car;
	private RelativeLayout rl_main;
	private LinearLayout merchant_frame;
	private Button mBtnSubmit;
	private LinearLayout mLayoutButton;
	/**
	 * Null until a merchant response with returncode 0 parses; each such response replaces it, and
	 * the row click handlers read this field at click time.
	 */
	ArrayList<RecommendmerChant> recommendmerChant=null;
	/**
	 * Number of empty merchant results in the current round; 0 sends province and city, 1 sends
	 * province only, 2 sends neither. It is reset on create and after any non-empty result.
	 */
	private int count=0;
	/**
	 * Message 1 re-runs the merchant request, which is how setData retries after an empty
	 * result.
	 */
	Handler mHandler = new Handler() {
		// The retry is posted to this handler's queue rather than called directly, so the next
		// request starts only after the current success callback has returned.
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				recommendmerChant();
				break;
			default:
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the layout is built so the static reference points at this screen for its
		// whole life.
		mInstance = this;
		setContentView(R.layout.evaluatedetail);
		// Order matters: getIntentData writes into views that initView looks up, and getData needs
		// the mType and cid that getIntentData loads.
		initView();
		getIntentData();
		count=0;
		getData();
		AnalyticAgent.pvEvaluateResult(mContext, getClass().getSimpleName(), mType);
	}

	@Override
	protected void onDestroy() {
		// Cleared only when it still refers to this screen, so a newer instance that replaced it
		// keeps its reference.
		if (mInstance == this) {
			mInstance = null;
		}
		super.onDestroy();
	}

	private void getData() {
		// When an Evaluate is supplied, no valuation request is made.
		Evaluate evaluate = (Evaluate) getIntent()
				.getSerializableExtra("evaluate");
		if (evaluate != null) {
			UpdateUI(evaluate);
		} else {
			evalute(mType);
		}
		// For a home-car sale, the button area is replaced by a call layout whose clicks reach
		// onClick through this activity, and no merchant request is made.
		if(isHomeCarSale()){
		  mLayoutButton.removeAllViews();
		  View view = LayoutInflater.from(mContext).inflate(R.layout.evaluate_home_good_auto,
                    null);
		  LinearLayout layoutCall = (LinearLayout) view.findViewById(R.id.layout_call);
		  TextView tvHomeCarPhone = (TextView) view.findViewById(R.id.tv_jj_phone);
			tvHomeCarPhone.setText(DynamicDomainBean.getPhoneSaleEvaluteHomeCar());
		  layoutCall.setOnClickListener(this);
		  mLayoutButton.addView(view);
		}else if(evaluate != null && tv_evalute_price.getText().toString().contains("-")){
		recommendmerChant();
		}
	}

	/**
	 * A sale in a home-car city shows the call layout instead of requesting merchants.
	 */
	private boolean isHomeCarSale() {
		return SharedPreferencesData.isHomeCarCity(String.valueOf(cid)) && mType == TYPE_SALE;
	}

	public void getIntentData() {
		Intent intent = getIntent();
		if(intent != null){
			// A complete EvaluteBean wins over the separate extras.
			EvaluteBean evaluateResult = (EvaluteBean) intent.getSerializableExtra(EVALUATE_RESULT);
			if(evaluateResult != null){
				getSchemeIntentData(evaluateResult);
			}else{
				getOldIntentData(intent);
			}
			if(mType == TYPE_BUY){
				mBtnSubmit.setText("查看同款车源");
			} else{
				mBtnSubmit.setText("发布车源");
			}
			if(intent.getIntExtra(FORM,0) == FORM_CAR_MANAGER){
				mBtnSubmit.setVisibility(View.INVISIBLE);
			}
			car_allname.setText(brandname+" "+mSeriesName+" "+mSpecName);
			car_location.setText(cname);
			// For example, mileage 3.5 gives "3.5", then the km string, then firstregtime followed
			// by 年.
			tv_time_road.setText(mileage+getResources().getString(R.string.evalutedetail_km)+firstregtime+"年");
		}
	}
	/**
	 * evaluateResult不存在时，从单独的intent参数中读取数据
	 * @param intent
	 */
	private void getOldIntentData(Intent intent){
		// Numeric extras default to -1 when absent.
		pid = intent.getLongExtra("pid", -1);
		cid = intent.getLongExtra("cid", -1);
		mileage = intent.getFloatExtra("mileage", -1);
		firstregtime = intent.getStringExtra("firstregtime");
		// The spec id arrives as a long and is narrowed to int.
		mSpecid = (int) intent.getLongExtra("specid", -1);
		mSeriesId = intent.getIntExtra("seriesId", -1);
		brandname =intent.getStringExtra("brandname");
		mSeriesName =intent.getStringExtra("seriesname");
		mSpecName =intent.getStringExtra("specname");
		cname=intent.getStringExtra("place");
		String run = intent.getStringExtra("run");
		// The "mileage" extra is overwritten by "run", which must be a numeric string, since
		// Float.valueOf throws otherwise.
		mileage=Float.valueOf(run);
		// Likewise "firstregtime" is overwritten by "time".
		firstregtime=intent.getStringExtra("time");
		// A missing "source" reads as 0, TYPE_BUY.
		mType = intent.getIntExtra("source", 0);
		if(!TextUtils.isEmpty(firstregtime) && firstregtime.endsWith("年")){
			firstregtime = firstregtime.substring(0, firstregtime.length() - 1);
		}
	}
	/**
	 * 如果evaluateResult存在，则优先使用这个完整的对象获取数据
	 * @param evaluateResult
	 */
	private void getSchemeIntentData(EvaluteBean evaluateResult){
		pid = evaluateResult.pid;
		cid = evaluateResult.cid;
		mSpecid = evaluateResult.specid;
		mSeriesId = evaluateResult.seriesid;
		mSeriesName = evaluateResult.seriesname;
		mSpecName = evaluateResult.specname;
		mileage = evaluateResult.mileage;
		firstregtime = evaluateResult.firstregtime;
		// evalutertype is a string; Integer.valueOf throws if it is not numeric.
		mType = Integer.valueOf(evaluateResult.evalutertype);
		cname = evaluateResult.cname;
		brandname = evaluateResult.brandname;
		if(!TextUtils.isEmpty(firstregtime) && firstregtime.endsWith("年")){
			firstregtime = firstregtime.substring(0, firstregtime.length() - 1);
		}
	}

	public void initView() {
		mTitleBar = (TitleBar) findViewById(R.id.titlebar);
		mTitleBar.setTitleText(R.string.title_evaluteresult);
		mTitleBar.setBackOnClickListener(onBackListener);
		car_allname = (TextView) findViewById(R.id.car_allname);
		car_location = (TextView) findViewById(R.id.car_location);
		tv_time_road = (TextView) findViewById(R.id.tv_time_road);
		tv_evalute_price = (TextView) findViewById(R.id.tv_evalute_price);
		tv_invi1 = (TextView) findViewById(R.id.tv_invi1);
		mTxtNewPrice = (TextView) findViewById(R.id.txt_price_com);
		mTxtToNewPrice = (TextView) findViewById(R.id.txt_price_tonewcar);
		home_item_iv_car = (ImageView) findViewById(R.id.home_item_iv_car);
		rl_main = (RelativeLayout) findViewById(R.id.rl_main);
		merchant_frame = (LinearLayout) findViewById(R.id.merchant_frame);
		mBtnSubmit = (Button) findViewById(R.id.btn_submit);
		// Clicks are dispatched by id in onClick.
		mBtnSubmit.setOnClickListener(this);
		mLayoutButton = (LinearLayout) findViewById(R.id.ll_button);
	}

	/**
	 * 显示评估结果
	 * 
	 * @param evaluate
	 */
	private void UpdateUI(Evaluate evaluate) {
		String Priceregion = evaluate.getPriceregion();
		String newcarprice = evaluate.getNewcarprice();
		// A missing range is replaced by the no-info text at a smaller size, and the neighbouring
		// label is blanked.
		if (Priceregion == null || Priceregion.equals("")) {
			Priceregion = getResources().getString(R.string.noinfo);
			tv_evalute_price.setTextSize(14);
			tv_invi1.setText(" ");
		}

		if (newcarprice == null || newcarprice.equals("")) {
			newcarprice = getResources().getString(R.string.noinfo);
		} else {
			// For example, a new-car price of "15.98" and a tax of "1.37" give "15.98万+1.37万购置税".
			newcarprice = evaluate.getNewcarprice() + "万"
					+ "+" + evaluate.getTax() + "万购置税";
		}

		tv_evalute_price.setText(Priceregion);
		mTxtNewPrice.setText(newcarprice);

		if (evaluate.getDiffprice() == null || evaluate.getDiffprice().equals("")) {
			mTxtToNewPrice.setText(getResources().getString(R.string.noinfo));
		}else{
			mTxtToNewPrice.setText(evaluate.getDiffprice() + "万");
		}
		String urls = evaluate.getUrl();
		if(!TextUtils.isEmpty(urls)){
			// Only the first of several comma-separated URLs is shown, so "a.jpg,b.jpg" becomes
			// "a.jpg". The split happens only when the first comma is past index 1.
			if(urls.indexOf(",")>1){
				String[] url = urls.split(",");
				urls = url[0];
			}
			ImageLoader.display(mContext, urls, home_item_iv_car);
		}
		
	}
	
	/**
	 * 获取推荐经销商
	 */
	private void recommendmerChant() {
		// Precondition: the price text contains "-". For "5.2-6.8", min is "5.2" and max is "6.8".
		String min = tv_evalute_price.getText().toString().split("-")[0];
		String max = tv_evalute_price.getText().toString().split("-")[1];
		String pidParam="";
		String cidParam="";
		// The filters widen as count grows; with count above 2 both stay empty, but setData never
		// retries past 2.
		if(count==0){
			pidParam=pid+"";
			cidParam=cid+"";
		}else if(count==1){
			pidParam=pid+"";
			cidParam="";
		}else if(count==2){
			pidParam="";
			cidParam="";
		}
		showLoading();
		HttpRequest request = APIHelper.getInstance().recommendmerChant(this, pidParam, cidParam, mType,min,max);
		request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {

			@Override
			public void onSuccess(String result) {
				dismissLoading();
				// Only returncode 0 replaces the list. Otherwise, or on a JSONException, the
				// previous list (possibly null) stays and setData judges that.
				BaseBean base = JsonParser.fromJson(result, BaseBean.class);
                if (null != base) {
                    if (base.returncode == 0) {
                        try {
                            JSONObject object = new JSONObject(result);
                            recommendmerChant = stripRecommendmerChantList(object);

                        } catch (JSONException e) {
                        }
                    }
                }
                // The block is shown for any non-null list, even an empty one.
                if (recommendmerChant != null)
                    rl_main.setVisibility(View.VISIBLE);
                setData();
			}
			@Override
			public void onError(HttpRequest.HttpError error) {
				// A network error ends the round with no retry, and count stays as it was.
				dismissLoading();
			}
		});
		request.start();

	}

	/**
	 * 推荐经销商列表
	 * @param object
	 * @return
	 */
	private ArrayList<RecommendmerChant> stripRecommendmerChantList(JSONObject object) {
		ArrayList<RecommendmerChant> recommendmerChant = null;
		// An absent or JSON-null "result" yields null; entries that are not objects are skipped.
		if(!object.isNull("result"))
		{
			recommendmerChant = new ArrayList<RecommendmerChant>();
			JSONArray carListJsonArray = object.optJSONArray("result");
			for (int i = 0; i < carListJsonArray.length(); i++) {
				JSONObject carJsonObj = carListJsonArray.optJSONObject(i);
				if (carJsonObj != null) {
					RecommendmerChant rChant = new RecommendmerChant();
					rChant.setUserid(carJsonObj.optString("userid"));
					rChant.setCarsaleing(carJsonObj .optString("carsaleing"));
					rChant.setCarsaled(carJsonObj .optString("carsaled"));
					rChant.setUsername(carJsonObj.optString("username"));
					recommendmerChant.add(rChant);
				}
			}
		}

		return recommendmerChant;
	}
	/**
	 * 填充推荐经销商数据，无数据时放宽条件重新请求
	 */
	private void setData() {
		// Trace of an empty round: the first empty result sets count to 1 and retries with
		// province only, the second sets it to 2 and retries with no filters, and the third sets
		// it to 3 and stops. So there are at most three requests.
		if(recommendmerChant==null || recommendmerChant.size()==0){
			mLayoutButton.setVisibility(View.INVISIBLE);
			count ++;
			if(count <=2 ){
				mHandler.sendEmptyMessage(1);
			}
		}else{
			count=0;
			mLayoutButton.setVisibility(View.VISIBLE);
			// Walking backwards and inserting each row at index 0 leaves the rows in list order at
			// the top of merchant_frame. Positions 0 and 1 get their own badges, and all later
			// rows share the third.
			for (int i = recommendmerChant.size()-1; i>=0; i--) {
				View view = LayoutInflater.from(mContext).inflate(R.layout.evaluate_item, null);
				ImageView iv_top_bg = (ImageView) view.findViewById(R.id.iv_top_bg);
				TextView tv_campany = (TextView) view.findViewById(R.id.tv_campany);
				TextView tv_saled = (TextView) view.findViewById(R.id.tv_saled);
				TextView tv_saling = (TextView) view.findViewById(R.id.tv_saling);
				tv_campany.setText(recommendmerChant.get(i).getUsername());
				tv_saled.setText(recommendmerChant.get(i).getCarsaled());
				tv_saling.setText(recommendmerChant.get(i).getCarsaleing());
				if(i==0)
				{
					iv_top_bg.setBackgroundResource(R.drawable.valuationresults_distributor_1);	
				}else if(i==1){
					iv_top_bg.setBackgroundResource(R.drawable.valuationresults_distributor_2);	
				}else{
					iv_top_bg.setBackgroundResource(R.drawable.valuationresults_distributor_3);	
				}
				// The index is stored as a string; the click handler parses it back to look up the
				// merchant.
				view.setTag(i+"");
				merchant_frame.addView(view, 0);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						AnalyticAgent.cCarValueResultMerchant(mContext, EvaluteDetailActivity.this.getClass().getSimpleName(), mType);
						String index = (String) v.getTag();
						if (StringFormat.isNumeric(index)) {
							if (recommendmerChant.get(Integer.parseInt(index)) != null) {
								if (!TextUtils.isEmpty(recommendmerChant.get(Integer.parseInt(index)).getUserid())) {
									// A row opens the dealer page only when the list entry exists,
									// its userid is non-empty and a dealer page URL is configured.
									// The userid is appended as the dealerid query value and
									// parsed as a long for the bean.
									if (DynamicDomainBean.getDealerPageUrl() != null) {
										String url = String.format(DynamicDomainBean.getDealerPageUrl() +  "?dealerid=%s",
												recommendmerChant.get(Integer.parseInt(index)).getUserid());
										Intent intent = new Intent(mContext,FragmentRootActivity.class);
										intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_STORE);
										intent.putExtra("url", url);
										CarInfoBean carInfobean = new CarInfoBean();
										carInfobean.setDealerid(Long.parseLong(recommendmerChant.get(Integer.parseInt(index)).getUserid()));
										intent.putExtra("data", carInfobean);
										intent.putExtra("source", CarListViewFragment.SourceEnum.ASSESS);
										CarDetailWebStoreFragment.Source sellStatus = null;
										// The store page gets a buy or sell source matching mType.
										if(mType == TYPE_BUY){
											sellStatus = CarDetailWebStoreFragment.Source.ASSESS_BUY;
										}else{
											sellStatus = CarDetailWebStoreFragment.Source.ASSESS_SELL;
										}
										intent.putExtra("source_shop", sellStatus);
										startActivity(intent);
										mContext.overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
									}
								}
							}
						}
					}
				});
			}
		}
	}

	@Override
	protected void finishActivity() {
		finish();
		// The exit animation is set right after finish.
		overridePendingTransition(0, R.anim.activity_exit_left_right);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_submit: { // 提交按钮
			// A buy opens same-model listings, searching by city and spec through a serialized
			// HashMap. A sale opens the sell-car flow with the JSON from buildCarInfoString.
			if (mType == TYPE_BUY) {
				AnalyticAgent.cCarValueResultSameCar(mContext, getClass().getSimpleName());
				Map<String, String> map = new HashMap<String, String>();
				map.put("cid", cid + "");
				map.put("specid", String.valueOf(mSpecid));
				Intent intent = new Intent(this, FragmentRootActivity.class);
				intent.putExtra("SOURCE", ConcernCarListDetailFragment.Source.ASSESS);
				intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SAME);
				intent.putExtra("searchMap", (Serializable) map);
				intent.putExtra("place",cname);
				intent.putExtra("seriesname",mSeriesName);
				intent.putExtra("spec",mSpecName);
				intent.putExtra("seriesid",mSeriesId);
				intent.putExtra("specid", mSpecid);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_exit_right_left);
			} else {
				AnalyticAgent.cEvaluateResultPublish(mContext, getClass().getSimpleName());
				AnalyticAgent.pvEvaluateResultPublish(mContext, getClass().getSimpleName());
					MySaleCarUtil.startSellCarActivity(SellCarFragment.Source.SALECAR_ASSESSMENT,mContext,buildCarInfoString());
			}
		}
			break;
			case R.id.layout_call://首页好车快订
				AnalyticAgent.cCarValueResultCall(mContext, getClass().getSimpleName());
				// Dials the same number shown in the call layout built in getData.
				goCallIntent(DynamicDomainBean.getPhoneSaleEvaluteHomeCar());
				break;
		default:
			break;
		}
	}

	/**
	 * 评估接口
	 *
	 * @param type
	 *            0为买车 1为卖车
	 */
	private void evalute(final int type) {
		// On returncode 0 with a parsed Evaluate, the record is added, the UI filled and merchants
		// requested unless this is a home-car sale. A non-zero code toasts the server message, and
		// a null result, a null evaluate or a JSONException only dismisses the loading.
		showLoading(mContext.getResources().getString(R.string.evalute_tv_reloads));
		EvaluateModel.evalute(mContext, pid, cid, mileage, firstregtime, mSpecid,
				type, new HttpRequest.HttpRequestListener<String>() {
					@Override
					public void onSuccess(String result) {
						dismissLoading();
						BaseBean base = JsonParser.fromJson(result, BaseBean.class);
						if (null != base) {
							if (base.returncode == 0) {
								try {
									JSONObject object = new JSONObject(result);
									Evaluate evaluate = EvaluateModel
											.getEvaluateDetail(object);
									if (evaluate != null) {
										// History is recorded only after a successful valuation;
										// its outcome is ignored.
										evaluteRecordAdd(type);
										UpdateUI(evaluate);
										if (!isHomeCarSale()
												&& tv_evalute_price.getText().toString().contains("-")) {
											recommendmerChant();
										}
									}
								} catch (JSONException e) {
								}
							} else {
								CustomToast.showToast(mContext, base.message, R.drawable.icon_dialog_fail);
							}
						}
					}

					@Override
					public void onError(HttpRequest.HttpError error) {
						dismissLoading();
						CustomToast.showToast(mContext, mContext.getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
					}
				});
	}

	/**
	 * 添加评估历史记录
	 * @param type
	 */
	private void evaluteRecordAdd(final int type) {
		// Both callbacks are empty, so a failed record add has no visible effect.
		EvaluateModel.evaluteRecordAdd(mContext, pid, cid, mileage, firstregtime, mSpecid, type, new HttpRequest.HttpRequestListener(){

			@Override
			public void onSuccess(Object response) {
			}

			@Override
			public void onError(HttpRequest.HttpError error) {
			}
		});
	}

	//构造发车源的json字符串
	private String buildCarInfoString() {
		/**
		 * 附带评估过来的车源信息
		 */
		 CarInfoBean carInfo = new CarInfoBean();
		 // Copies the evaluation fields into the bean handed to the sell-car flow.
		 carInfo.setBrandName(brandname);
		 carInfo.setCid(cid);
		 carInfo.setDriveMileage(String.valueOf(mileage));
		 carInfo.setFirstRegtime(firstregtime);
		 carInfo.setSpecId(mSpecid);
		 carInfo.setSpecName(mSpecName);
		 carInfo.setProvinceId(pid);
		 carInfo.setSeriesId(mSeriesId);
		 carInfo.setSeriesName(mSeriesName);
		if (!TextUtils.isEmpty(firstregtime)) {
			// The tax time is the part of firstregtime before its first "-", or the whole string
			// when there is none.
			carInfo.setVeticaltaxtime(firstregtime.split("-")[0]);
		}
		 //车的默认信息
		 carInfo.setDrivingPermit(1);
		 // Default certificate flags are 1 and state is -1.
		 carInfo.setRegistration(1);
		 carInfo.setInvoice(1);
		 // The car id is the negated current time in milliseconds, so it is always negative.
		 carInfo.setCarId(- System.currentTimeMillis());
		 carInfo.setState(-1);
		String carInfoJsonStr = null;
		// If Gson throws, the trace is printed and null is returned to the caller.
		try {
			carInfoJsonStr = new Gson().toJson(carInfo);
		}catch (Exception e){
			e.printStackTrace();
		}
		return carInfoJsonStr;
	}
}
