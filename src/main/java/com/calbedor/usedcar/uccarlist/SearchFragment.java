/*
 * Runs a used-car search screen: a title bar with a text input sits over the inherited car list,
 * and a suggestion panel is shown as the list header. launch starts FragmentRootActivity with
 * intent extras, initViews reads them, initListeners wires the input and panel, and initData
 * either searches at once for a type-1 bean or focuses the input after a delay. Keyword, hot-word
 * and typed searches all go through searchWithParams, which fills filterBuilder's selection map
 * and applies it via reloadList; results from the filter screen are applied directly in
 * onActivityResult. The static searchWordType and GuessYourSearchManager's current guess word are
 * shared state, and an EventBus event refreshes the input hint when the guess word changes.
 */
package com.calbedor.usedcar.uccarlist;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.util.DeviceUtil;
import com.calbedor.ahkit.util.JsonUtil;
import com.calbedor.ahkit.util.KeyboardUtil;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.ucbrand.db.CarCatalogDao;
import com.calbedor.ucfilter.FilterBuilder;
import com.calbedor.usedcar.FragmentRootActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.analytics.BuyCarStatistics;
import com.calbedor.usedcar.bean.event.EventBean;
import com.calbedor.usedcar.databinding.FragmentSearchSearchcarViewBinding;
import com.calbedor.usedcar.databinding.FragmentSearchTitleBinding;
import com.calbedor.usedcar.funcmodule.carlistview.CarListFragment;
import com.calbedor.usedcar.funcmodule.carlistview.viewholder.RankingHolder;
import com.calbedor.usedcar.uccardetail.CarDetailWebStoreFragment;
import com.calbedor.usedcar.uccarlist.bean.CarInfoBean;
import com.calbedor.usedcar.uccarlist.bean.HotKeyworkBean;
import com.calbedor.usedcar.funcmodule.search.BaseSearchBean;
import com.calbedor.usedcar.uccarlist.search.CarSearchView;
import com.calbedor.usedcar.uccarlist.search.GuessYourSearchManager;
import com.calbedor.usedcar.uchomepage.bean.ShopRecommendBean;
import com.calbedor.usedcar.ucfilter.FilterConfig;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.SystemStatusBarUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 搜索列表页
 */

public class SearchFragment extends CarListFragment implements CarSearchView.OnSearchSelectListener {

    /**
     * Source-only marker for newInstance's source argument; it has no members and is not checked
     * at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface SourceMarker {

    }

    /**
     * Cleared at the start of each searchWithParams call and set only when a search time parses; a
     * non-empty value picks orderby "4" and lets onPagesLoaded show its notice.
     */
    private String lastPublishDate = null;

    public static final String HOME_SOURCE = "首页";

    public static final String DEFAULT_SOURCE = "默认";

    /**
     * Static and mutable, so the value is shared by every instance; performSearch sets it, and it
     * is sent to statistics on each submit.
     */
    public static String searchWordType = "默认词";

    /**
     * Intent extra keys written by launch and read back in initViews; the two sides must keep
     * using the same keys.
     */
    private static final String KEY_WORK_EXTRA = "keyWork";

    private static final String TYPE_EXTRA = "Type";
    private static final String PLACEHOLDER_EXTRA = "placeholder";
    private static final String CLICK_URL_EXTRA = "clickUrl";


    private FragmentSearchTitleBinding titleBinding;
    private CarSearchView carSearchView;

    private String hintText;
    private String clickUrl;

    /**
     * Message id for focusHandler; initData posts it with a one-second delay and onPause removes
     * any pending copy.
     */
    private static final int MSG_FOCUS_INPUT = 101;
    /**
     * Mirrors the input's focus state through focusChangeListener so onResume can restore focus.
     */
    private boolean inputFocused = false;

    /**
     * Becomes HOME_SOURCE only when the SOURCE extra equals it exactly; any other value, including
     * null, gives DEFAULT_SOURCE.
     */
    String pageSource = DEFAULT_SOURCE;

    /**
     * Both come from the intent; searchType 1 makes initData search at once with this bean.
     */
    private BaseSearchBean searchBean = null;
    private int searchType = 0;

    public SearchFragment() {
        super(CarListViewFragment.SourceEnum.SEARCH);
    }


    /**
     * Stores source in the fragment arguments under SOURCE, while initViews reads SOURCE from the
     * host activity's intent.
     */
    public static SearchFragment newInstance(@SourceMarker String source) {
        SearchFragment fragment = new SearchFragment();
        Bundle data = new Bundle();
        data.putString("SOURCE", source);
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * The shorter overloads all delegate to the five-argument form, passing null for anything they
     * omit.
     */
    public static void launch(Context context, String source) {
        launch(context, source, null, null, null);
    }


    public static void launch(Context context, String source, String placehold, String clickUrl) {
        launch(context, source, null, placehold, clickUrl);
    }


    public static void launch(Context context, String source, BaseSearchBean searchBean) {
        launch(context, source, searchBean, null, null);
    }

    /**
     * The Type extra is written only when searchBean is non-null, so initViews then falls back to
     * 0; placeholder and clickUrl are put even when null. The fade transition is applied only when
     * context is an Activity, because overridePendingTransition exists only there.
     */
    public static void launch(Context context, String source, BaseSearchBean searchBean, String placehold, String clickUrl) {

        Intent intent = new Intent(context, FragmentRootActivity.class);
        intent.putExtra("SOURCE", source);
        if (searchBean != null) {
            intent.putExtra(KEY_WORK_EXTRA, searchBean);
            intent.putExtra(TYPE_EXTRA, searchBean.Type);
        }
        intent.putExtra(PLACEHOLDER_EXTRA, placehold);
        intent.putExtra(CLICK_URL_EXTRA, clickUrl);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.SEARCH);
        context.startActivity(intent);

        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        }

    }

    @Override
    protected void initViews() {
        SystemStatusBarUtil.setStatusBarColor2(mContext, R.color.aBackground2, true);
        if (contentView != null) {
            contentView.getRootView().setBackgroundResource(R.color.white);
        }

        // Starts with a fresh builder tagged with the search-list source; later searches and the
        // filter screen replace it.
        filterBuilder = new FilterBuilder("搜索列表");
        String title = null;

        // Each extra is read only when the host intent exists; otherwise the fields keep their
        // defaults.
        if (mContext != null && mContext.getIntent() != null) {
            pageSource = HOME_SOURCE.equals(mContext.getIntent().getStringExtra("SOURCE")) ? HOME_SOURCE : DEFAULT_SOURCE;
            if (mContext.getIntent().getSerializableExtra(KEY_WORK_EXTRA) != null) {
                searchBean = (BaseSearchBean) mContext.getIntent().getSerializableExtra(KEY_WORK_EXTRA);
            }
            title = mContext.getIntent().getStringExtra("title");

            hintText = mContext.getIntent().getStringExtra(PLACEHOLDER_EXTRA);
            clickUrl = mContext.getIntent().getStringExtra(CLICK_URL_EXTRA);

            searchType = mContext.getIntent().getIntExtra(TYPE_EXTRA, 0);
        }

        // title comes from an optional extra, so the label may be null.
        getCriteria().setEnabled(true).setLabel(title);
    }


    @Override
    public void onFilterClick() {
        if (filterBuilder == null) {
            return;
        }
        // The counts passed below come from the inherited list state, so the filter screen shows
        // numbers matching the current results.
        BuyCarStatistics.trackScreeningClick(mContext, getClass().getSimpleName(), "搜索列表");

        filterBuilder.setSource("搜索列表");
        filterBuilder.setLocalCarCount(lastTotalCount);
        filterBuilder.setAroundCarCount(tabCount);
        FilterConfig.openFilter(getActivity(), filterBuilder);
    }

    @Override
    protected View createListView() {
        // The title bar replaces the default list view; its edit text, back button, clear icon and
        // search text are all wired in initListeners.
        titleBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.fragment_search_title, null, false);
        return titleBinding.getRoot();
    }

    @Override
    protected View createHeaderView() {
        FragmentSearchSearchcarViewBinding headingBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.fragment_search_searchcar_view, null, false);
        // Cached because initListeners, initData and the search paths all use this panel.
        carSearchView = headingBinding.searchCarView;
        carSearchView.setActivity(getActivity());
        return headingBinding.getRoot();
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Skips all wiring if either view was not created; initData has no such guard.
        if (titleBinding == null || carSearchView == null) {
            return;
        }

        // Back button advances the guess word before closing, same as onBackPressed.
        titleBinding.imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switchGuessKeyword();
                finishActivity();
            }
        });

        titleBinding.editText.setOnEditorActionListener(editorActionListener);
        titleBinding.editText.setOnFocusChangeListener(focusChangeListener);
        titleBinding.editText.addTextChangedListener(textWatcher);

        titleBinding.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the text watcher, which hides this clear icon again.
                titleBinding.editText.getText().clear();
                carSearchView.clearSuggestions();
            }
        });

        titleBinding.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                performSearch();
            }
        });
        carSearchView.setOnItemClickListener(this);

        adapter.setRankingListener(rankingClickListener);

    }

    @Override
    protected void initData() {
        // Pushes the suggestion panel 45 dp down so it starts below the title bar; only applied
        // for RelativeLayout parents.
        if (carSearchView.getLayoutParams() instanceof RelativeLayout.LayoutParams) {
            ((RelativeLayout.LayoutParams) carSearchView.getLayoutParams()).setMargins(0, DeviceUtil.dp2px(mContext, 45), 0, 0);
        }

        BuyCarStatistics.trackSearchPage(mContext, getClass().getSimpleName(), pageSource);
        // Hidden until the text watcher sees non-empty input.
        titleBinding.imageView.setVisibility(View.GONE);
        carSearchView.refresh();

        updateFilterBar();

        // Slides the search text in from 100 px to the right over 800 ms.
        ObjectAnimator.ofFloat(titleBinding.textView, "translationX", 100, 0).setDuration(800).start();

        // Type 1 starts a search immediately and assumes the bean is a HotKeyworkBean for its
        // series and brand ids; otherwise the input gets focus after one second.
        if (searchBean != null && searchType == 1) {
            searchWithParams(searchBean.keyword, "", ((HotKeyworkBean) searchBean).getSeriesId(), ((HotKeyworkBean) searchBean).getBrandId());
        } else {
            focusHandler.sendEmptyMessageDelayed(MSG_FOCUS_INPUT, 1000);
        }

    }


    /**
     * Only the first page of a non-empty result is used, and only when lastPublishDate was already
     * set by a time-based search. The first car's publish date is then turned from dash to slash
     * format; on a parse failure the earlier value is kept for the notice.
     */
    @Override
    public void onPagesLoaded(List<CarInfoBean> result, int totalcount, int currentPageIndex, int pagesize) {
        if (result == null || result.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(lastPublishDate) || currentPageIndex != 1) {
            return;
        }

        CarInfoBean firstBean = result.get(0);
        if (firstBean != null) {
            if (!TextUtils.isEmpty(firstBean.publishdate)) {
                SimpleDateFormat dmy = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                try {
                    java.util.Date d = dmy.parse(firstBean.publishdate);
                    SimpleDateFormat newStrDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                    lastPublishDate = newStrDateFormat.format(d);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
        showNotice(lastPublishDate, totalcount);
    }


    /**
     * The IME search key runs performSearch and is consumed; other actions return false so default
     * handling applies.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                performSearch();
                return true;
            }
            return false;
        }
    };

    /**
     * Losing focus hides the keyboard and gaining it logs a click; either way the state is
     * remembered for onResume.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                KeyboardUtil.hideKeyboard(titleBinding.editText, mContext);
            } else {
                BuyCarStatistics.trackSearchButtonClick(mContext, getClass().getSimpleName());
            }
            inputFocused = hasFocus;
        }
    };

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Runs on every change, including setText from code, so the suggestions are rebuilt from
        // the current text each time.
        @Override
        public void afterTextChanged(Editable s) {
            if (titleBinding.editText == null || titleBinding.editText.getText() == null) {
                return;
            }
            if (titleBinding.editText.getText().toString().equals("")) {
                titleBinding.imageView.setVisibility(View.GONE);
            } else {
                titleBinding.imageView.setVisibility(View.VISIBLE);
            }

            carSearchView.clearSuggestions();
            carSearchView.showSuggestions(titleBinding.editText.getText().toString());
        }
    };

    /**
     * Hint priority: the placeholder extra, then the current guess word, then the default prompt
     * string.
     */
    private void updateFilterBar() {


        if (titleBinding.editText == null) {
            return;
        }

        if (!TextUtils.isEmpty(hintText)) {
            titleBinding.editText.setHint(hintText);
        } else if (!TextUtils.isEmpty(GuessYourSearchManager.getSearchKeyword())) {
            titleBinding.editText.setHint(GuessYourSearchManager.getSearchKeyword());
        } else {
            titleBinding.editText.setHint(R.string.search_prompt);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores focus only if the input had it before pausing, and moves the cursor to the end
        // of the text.
        if (titleBinding.editText != null && inputFocused) {
            titleBinding.editText.requestFocus();
            titleBinding.editText.setSelection(titleBinding.editText.getText().length());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Acts only on request 1999 with a returned builder; other results are ignored.
        if (requestCode == 1999 && data != null && data.getSerializableExtra("Extra_Builder") != null) {

            // The old selection map is copied before filterBuilder is replaced, so it can be
            // compared with the new one.
            HashMap<String, String> selectionBeforeOpen = new HashMap();
            if (filterBuilder != null && filterBuilder.buildSelectionMap(mContext) != null) {
                selectionBeforeOpen.putAll(filterBuilder.buildSelectionMap(mContext));
            }

            filterBuilder = (FilterBuilder) data.getSerializableExtra("Extra_Builder");

            if (filterBuilder != null) {
                filterBuilder.setSource("搜索列表");
                String keyWord = filterBuilder.getKeyWords();

                //筛选项或者关键字变化，加载列表数据
                boolean selectionChanged = !selectionBeforeOpen.equals(filterBuilder.buildSelectionMap(mContext));
                // Compares the visible input with the builder's keyword; a null keyword never
                // equals the text, so it counts as changed.
                boolean keywordChanged = !titleBinding.editText.getText().toString().equals(keyWord);

                if (selectionChanged || keywordChanged) {
                    // The keyword is saved before the empty check; with an empty keyword the new
                    // builder is kept but the list is not reloaded.
                    carSearchView.saveKeyword(mContext, keyWord, "", "", 0, 0, null);

                    if (TextUtils.isEmpty(keyWord)) {
                        return;
                    }
                    filterBuilder.setKeyWords(keyWord);
                    titleBinding.editText.setText(keyWord);
                    titleBinding.editText.setSelection(keyWord.length());
                    carSearchView.hide();
                    KeyboardUtil.hideKeyboard(titleBinding.editText, mContext);
                    reloadList();
                }

            }
        }
    }

    /**
     * Applies filterBuilder through the parent's setFilterBuilder; searchWithParams and
     * onActivityResult both end here.
     */
    private void reloadList() {
        setFilterBuilder(filterBuilder);
    }

    /**
     * 存储新的猜你想搜词的偏移量，并通知刷新提示词
     */
    private void switchGuessKeyword() {
        // The event's process name matches the case handled in onEvent, which refreshes the hint.
        GuessYourSearchManager.advanceCurrentIndex();
        EventBus.getDefault().post(new EventBean("猜你想搜的关键字", null));
    }


    @Override
    public void onPause() {
        super.onPause();
        // Drops a pending delayed focus so the keyboard does not pop up after the screen is
        // paused.
        focusHandler.removeMessages(MSG_FOCUS_INPUT);
        // The keyboard is hidden outright so it does not stay over the next screen.
        KeyboardUtil.hideKeyboard(titleBinding.editText, mContext);
    }


    /**
     * Made focusable first so requestFocus can succeed, then the keyboard is toggled open.
     */
    private Handler focusHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_FOCUS_INPUT) {
                titleBinding.editText.setFocusable(true);
                titleBinding.editText.setFocusableInTouchMode(true);
                titleBinding.editText.requestFocus();
                titleBinding.editText.requestFocusFromTouch();
                KeyboardUtil.toggleKeyboard(mContext);
            }
        }
    };


    @Override
    protected void finishActivity() {
        super.finishActivity();
        // Fades out, matching the fade used when launch opens the screen.
        mContext.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public boolean onBackPressed() {
        // Consumes back: advances the guess word, closes the page and returns true.
        switchGuessKeyword();
        finishActivity();
        return true;
    }


    /**
     * Needs a keyword or a series id; with neither it returns before changing any state.
     */
    private void searchWithParams(String keyword, String time, String seriesId, String brandId) {
        if (TextUtils.isEmpty(keyword) && TextUtils.isEmpty(seriesId)) {
            return;
        }

        //设置搜索关键字
        filterBuilder.setKeyWords(keyword);
        titleBinding.editText.setText(keyword);
        titleBinding.editText.setSelection(keyword.length());
        // Called after setText because the text watcher has just shown suggestions for the new
        // text.
        carSearchView.hide();
        KeyboardUtil.hideKeyboard(titleBinding.editText, mContext);


        Map<String, String> params = new HashMap<String, String>();

        // ispic is always sent as "0".
        params.put("ispic", "0");

        // Ids are added only when non-empty and accepted by isValidIdText.
        if (!TextUtils.isEmpty(seriesId) && SelectedCityHelper.isValidIdText(seriesId)) {
            params.put("seriesid", seriesId);
        }

        if (!TextUtils.isEmpty(brandId) && SelectedCityHelper.isValidIdText(brandId)) {
            params.put("brandid", brandId);
        }

        if (!TextUtils.isEmpty(keyword)) {
            params.put("keywords", keyword);
        }
        /**
         * 未选择车系情况下，通过前置词典匹配书品牌对应的车系id
         */
        if (!TextUtils.isEmpty(keyword)
                && TextUtils.isEmpty(seriesId)
                && TextUtils.isEmpty(brandId)) {
            // Fallback used only when the keyword is the sole input: a name lookup may supply
            // SeriesId and BrandId, which fill the same keys as the explicit ids.
            HashMap<String, String> carCatalogMap = CarCatalogDao.getInstance(mContext).findByName(keyword);
            if (carCatalogMap != null) {
                if (carCatalogMap.containsKey("SeriesId")) {
                    params.put("seriesid", carCatalogMap.get("SeriesId"));
                }
                if (carCatalogMap.containsKey("BrandId")) {
                    params.put("brandid", carCatalogMap.get("BrandId"));
                }
            }
        }


        // An empty time sends a fixed early lastdate and leaves lastPublishDate null. A time in
        // dash format is rewritten with slashes and stored; if parsing fails the raw time is sent
        // and lastPublishDate stays null.
        lastPublishDate = null;
        if (TextUtils.isEmpty(time)) {
            time = "2000/1/01 00:00:00";
        } else {
            //yyyy-MM-dd HH:mm:ss处理成yyyy/MM/dd HH:mm:ss
            SimpleDateFormat dmy = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            try {
                Date d = dmy.parse(time);
                SimpleDateFormat newStrDateFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
                time = newStrDateFormat.format(d);
                lastPublishDate = time;
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        params.put("lastdate", time);
        // The old list is hidden before the new parameters are applied.
        contentView.hideList();
        // lastPublishDate is cleared on every new search and set only from a parsed time. The
        // orderby choice below reads this value.
        if (filterBuilder != null) {

            // The selected city is written both into the request params and into the builder's
            // city.
            SelectCityBean bean = SelectedCityHelper.getSelectedCity(mContext);
            SelectedCityHelper.writeCityToParams(params, bean);
            filterBuilder.setCity(FilterConfig.toFilterCityBean(bean));

            // 搜索词点击
            BuyCarStatistics.trackSearchSubmit(mContext, pageSource, keyword, SearchFragment.searchWordType, getClass().getSimpleName());

            //如果是按照最新时间进行搜索的，需要加到动态排序上去
            params.put("orderby", !TextUtils.isEmpty(lastPublishDate) ? "4" : "0");
            // The map replaces the builder's selections, so any earlier filter choices not in
            // params are dropped.
            filterBuilder.setSelMap(params);
        }

        reloadList();
    }

    private void performSearch() {

        // With empty input, a placeholder and a click URL, the URL is opened instead of searching
        // and the page closes.
        if (!TextUtils.isEmpty(hintText)
                && !TextUtils.isEmpty(clickUrl)
                && titleBinding.editText != null && TextUtils.isEmpty(titleBinding.editText.getText().toString())) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickUrl));
            mContext.startActivity(intent);

            finishActivity();
            return;
        }

        if (titleBinding.editText == null) {
            return;
        }
        // Assumes typed input; switched to the default-word type below when the guess word is
        // used.
        searchWordType = "用户输入";
        String keyword = titleBinding.editText.getText().toString().trim();
        //输入为空时，使用猜你想搜的词进行搜索
        if (TextUtils.isEmpty(keyword) && !TextUtils.isEmpty(GuessYourSearchManager.getSearchKeyword())) {
            searchWordType = "默认词";
            // 运营活动词优先跳转
            if (GuessYourSearchManager.onlineActivityBean != null
                    && !TextUtils.isEmpty(GuessYourSearchManager.onlineActivityBean.title)
                    && !TextUtils.isEmpty(GuessYourSearchManager.onlineActivityBean.url)
                    && GuessYourSearchManager.getSearchKeyword().equals(GuessYourSearchManager.onlineActivityBean.title)) {
                RouterUtil.openSchemeActivity(getActivity(), GuessYourSearchManager.onlineActivityBean.url);
                return;
            }
            BaseSearchBean searchBean = GuessYourSearchManager.getCurrentSearchBean();

            /**
             * 车商推广
             */
            if (searchBean != null && searchBean instanceof ShopRecommendBean) {
                onShopClick((ShopRecommendBean) searchBean);
                return;
            }
            // If no current bean exists the keyword stays empty and the check below returns.
            keyword = searchBean != null ? searchBean.keyword : keyword;
            titleBinding.editText.setText(keyword);
        }

        if (TextUtils.isEmpty(keyword)) {
            return;
        }

        carSearchView.saveKeyword(mContext, keyword, "", "", 0, 0, null);
        // A fresh builder drops earlier filter choices before the typed search.
        filterBuilder = new FilterBuilder("搜索列表");
        searchWithParams(keyword, "", "", "");

    }


    /**
     * 热词点击处理
     */
    @Override
    public void onKeywordClick(String title, String time, String seriesId, String brandId) {
        // Hot-word clicks also start from a fresh builder, passing the word's time and ids
        // through.
        filterBuilder = new FilterBuilder("搜索列表");
        searchWithParams(title, time, seriesId, brandId);
    }


    @Override
    public void onShopClick(ShopRecommendBean info) {
        // The dealer name is logged, or an empty string when info is null, before the store page
        // opens.
        BuyCarStatistics.trackSearchSubmit(mContext,
                pageSource, info != null ? info.getDealername() : "",
                SearchFragment.searchWordType,
                getClass().getSimpleName());
        CarDetailWebStoreFragment.launch(mContext, info, CarDetailWebStoreFragment.Source.HOME_SEARCH_SHOP);
    }

    /**
     * The param JSON is URL-encoded into a single param query value; if encoding fails the bare
     * URL is opened. The page closes afterwards.
     */
    private void openBuyCarPage(String param) {
        String jumpUrl = "usedcar://scheme.usedcar.example/rnhomegobuycar?";
        if (!TextUtils.isEmpty(param)) {
            try {
                String paramKey = "param";
                String parseJson = paramKey + "=" + URLEncoder.encode(param, "UTF-8");
                jumpUrl = "usedcar://scheme.usedcar.example/rnhomegobuycar?" + parseJson;
            } catch (Exception e) {

            }
        }

        RouterUtil.openSchemeActivity(getActivity(), jumpUrl);

        finishActivity();
    }


    //列表排行项点击监听
    private RankingHolder.OnRankingClickListener rankingClickListener = new RankingHolder.OnRankingClickListener() {
        @Override
        public void onItemClick(int index, CarInfoBean car) {

            if (car == null) {
                return;
            }

            BuyCarStatistics.trackSameLevelClick(mContext, CarListFragment.class.getSimpleName(), car);

            Map map = new HashMap<>();
            // Brand and series are added only when the id is non-zero and the name non-null; an
            // empty map is still passed on.
            if (car.brandid != 0 && car.brandname != null) {
                map.put("brandid", String.valueOf(car.brandid));
                map.put("brand", car.brandname);
            }

            if (car.seriesid != 0 && car.seriesname != null) {
                map.put("seriesid", String.valueOf(car.seriesid));
                map.put("series", car.seriesname);
            }
            openBuyCarPage(JsonUtil.toJson(map));
        }
    };

    @Override
    public void onSupportInvisible() {
        super.onSupportInvisible();
        // Clears popup callbacks whenever this page is hidden.
        clearPopupCallback();
    }

    @Override
    protected boolean shouldShowTopBanner() {
        return false;
    }


    /**
     * 猜你想搜词变化时刷新输入框提示
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventBean eventBean) {
        // Only the guess-word process refreshes the hint; other events are ignored.
        if (eventBean == null) {
            return;
        }
        String process = eventBean.getProcess();
        switch (process) {
            case "猜你想搜的关键字":
                updateFilterBar();
                break;
        }
    }
}
