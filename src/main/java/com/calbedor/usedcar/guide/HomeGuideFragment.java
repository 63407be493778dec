/*
 * Runs a two-step onboarding flow inside one content frame. A chained fade-in of the header and
 * greeting ends by adding a list of three actions. The first action swaps the list for a
 * three-column grid of purchase purposes, and the other two open web pages. Picking a grid cell
 * makes it the single selection and enables OK. OK subscribes with the saved city plus that cell's
 * filter conditions, then opens the car-list scheme whether the request succeeds or fails. Each
 * way out of the guide ends in closeGuide, which finishes the host activity.
 */
package com.calbedor.usedcar.guide;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ahcity.bean.SelectCityBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahnetwork.HttpRequest;
import com.calbedor.ahview.utils.ScreenUtil;
import com.calbedor.plugin.merge.utils.CommonAdapter;
import com.calbedor.plugin.merge.utils.RouterUtil;
import com.calbedor.plugin.merge.utils.ViewHelper;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.config.AppPreferences;
import com.calbedor.usedcar.uccarlist.WebBaseFragment;
import com.calbedor.usedcar.uccarlist.bean.SubscribeResultBean;
import com.calbedor.usedcar.ucfilter.SubscribeApi;
import com.calbedor.usedcar.util.SelectedCityHelper;
import com.calbedor.usedcar.util.UsedCarEventTracker;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HomeGuideFragment extends BaseFragment {
    /**
     * Entries of the first-step list in display order; the click handler maps positions 0, 1 and 2
     * to buy, sell and valuation.
     */
    private List<HomeGuideModel.HomeGuideItemOneBean> oneItems;
    /**
     * Grid purposes; their sel flags hold the current choice, which subscribeSelected reads when
     * OK is pressed.
     */
    private List<HomeGuideModel.HomeGuideItemTwoBean> twoItems;
    /**
     * Frame holding whichever step is showing; the list and grid are built in code and added here
     * at runtime.
     */
    private FrameLayout contentLayout;
    private ListView listView;
    private View topLayout;
    private GridView gridView;
    private TextView okView;
    private TextView msgView;
    private View goView;
    private BaseAdapter listAdapter;
    /**
     * Kept as a field so the grid click listener can redraw the cells after it changes the
     * selection flags.
     */
    private BaseAdapter gridAdapter;

    /**
     * Page-view event name, sent once when the view is created.
     */
    private final String pageTag = "usc_2sc_newguide_pv";

    public static HomeGuideFragment newInstance() {
        return new HomeGuideFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.guide_home, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentLayout = view.findViewById(R.id.fl_content);
        goView = view.findViewById(R.id.tv_go);
        topLayout = view.findViewById(R.id.ll_top);
        // The header starts invisible and the message empty so the intro animations can reveal
        // them. The OK button stays hidden and disabled until the grid step shows it and a cell is
        // picked.
        topLayout.setVisibility(View.INVISIBLE);
        msgView = view.findViewById(R.id.tv_msg);
        msgView.setText("");

        okView = view.findViewById(R.id.tv_ok);
        okView.setVisibility(View.GONE);
        okView.setEnabled(false);

        oneItems = HomeGuideModel.loadOneItems();
        twoItems = HomeGuideModel.loadTwoItems();

        goView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A visible OK button means the grid step is showing, so the skip is logged as a
                // buy-step event with "-1" for no purpose. Otherwise it is logged as a
                // content-step skip.
                if (okView.getVisibility() == View.VISIBLE) {
                    UsedCarEventTracker.clickNewGuideBuy(getActivity(), HomeGuideFragment.this.getClass().getSimpleName(), "跳过", "-1");
                } else {
                    UsedCarEventTracker.clickNewGuideContent(getActivity(), HomeGuideFragment.this.getClass().getSimpleName(), "跳过");
                }
                closeGuide();
            }
        });

        // A disabled view gets no clicks, and OK is enabled only after a grid cell is picked, so
        // subscribeSelected normally finds a selection.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                subscribeSelected();
            }
        });

        // Starts the animation chain whose last step adds the action list.
        startIntroAnimation();
        UsedCarEventTracker.trackEventWithSite(getActivity(), pageTag, this.getClass().getSimpleName(), 1363, 14480);
    }

    @Override
    public boolean onBackPressed() {
        // Returns true to report the back press as handled once the guide is closing.
        closeGuide();
        return true;
    }


    /**
     * Shared exit for skip, back and every action that leaves the guide.
     */
    public void closeGuide() {
        finishActivity();
    }

    /**
     * Opens the buy-car scheme. When the condition JSON is non-empty, it is URL-encoded as the
     * param value; for example, {"levelid":"35"} becomes param=%7B%22levelid%22%3A%2235%22%7D.
     * With null or empty JSON, or if encoding throws, the scheme opens with just its trailing '?'.
     * The guide closes afterwards.
     */
    private void openScheme(String conditionJson) {
        String strSchemeUrl = "usedcar://scheme.usedcar-portal.example/rnhomegobuycar?";
        if (!TextUtils.isEmpty(conditionJson)) {
            try {
                strSchemeUrl = strSchemeUrl + "param=" + URLEncoder.encode(conditionJson, "UTF-8");
            } catch (Exception e) {
            }
        }
        RouterUtil.openSchemeActivity(getActivity(), strSchemeUrl);
        closeGuide();
    }

    /**
     * Fills the sell URL from the saved city. Each id is kept only if isValidId accepts it, and
     * "0" is used otherwise or when no city is saved. For example, a getPI of 5 with an invalid
     * getCI gives pid=5&cid=0.
     */
    private void openSellPage() {
        String pid = "0";
        String cid = "0";
        SelectCityBean city = AppPreferences.getCity();
        if (city != null) {
            if (SelectedCityHelper.isValidId(city.getPI())) {
                pid = city.getPI() + "";
            }

            if (SelectedCityHelper.isValidId(city.getCI())) {
                cid = city.getCI() + "";
            }
        }

        String url = "https://m.usedcar-portal.example/user/app/car/add/p2/?pid=%s&cid=%s&leadssources=2&sourcetwo=4&sourcethree=304&pvareaid=108097";
        // The two %s slots take pid and then cid; the other query values are fixed.
        url = String.format(url, pid, cid);
        WebBaseFragment.launchWebActivity(getActivity(), url);
        closeGuide();
    }

    /**
     * Opens the valuation page at a fixed URL that does not depend on the city, then closes the
     * guide.
     */
    private void openEvaluatePage() {
        String url = "https://m.usedcar-portal.example/pinggu/?leadssources=3&sourcetwo=4&sourcethree=305&fromtype=1&pvareaid=108098";
        WebBaseFragment.launchWebActivity(getActivity(), url);
        closeGuide();
    }

    /**
     * Builds the subscription params and then navigates. The city's pid and cid come first, when
     * valid. Each non-empty key and value from the chosen purpose's condition JSON follows,
     * overwriting any same-named city key. The request is sent only when params is non-empty, and
     * both callbacks open the scheme, so a network failure does not block navigation.
     */
    private void subscribeSelected() {
        HomeGuideModel.HomeGuideItemTwoBean selectedItem = null;
        // Scans every cell without breaking early; because the grid click leaves at most one sel
        // flag set, the last match is the only one.
        for (int i = 0; i < twoItems.size(); i++) {
            if (twoItems.get(i).sel) {
                selectedItem = twoItems.get(i);
            }
        }

        Map<String, String> params = new HashMap<>();
        SelectCityBean city = AppPreferences.getCity();
        if (city != null) {
            if (SelectedCityHelper.isValidId(city.getPI())) {
                params.put("pid", String.valueOf(city.getPI()));
            }

            if (SelectedCityHelper.isValidId(city.getCI())) {
                params.put("cid", String.valueOf(city.getCI()));
            }
        }

        // Values are read with optString, so numbers or nested objects arrive as text. Malformed
        // JSON is swallowed, leaving only the city params. For example, {"levelid":"35"} with a
        // valid city gives pid, cid and levelid=35.
        if (selectedItem != null && !TextUtils.isEmpty(selectedItem.jsonCondition)) {
            UsedCarEventTracker.clickNewGuideBuy(getActivity(), this.getClass().getSimpleName(), "选好了", selectedItem.title);
            try {
                JSONObject object = new JSONObject(selectedItem.jsonCondition);
                Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    String value = object.optString(key);
                    if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                        params.put(key, value);
                    }
                }
            } catch (Exception ex) {
            }
        }

        if (!params.isEmpty()) {
            // Copied into a final local so the asynchronous callbacks can use it after this method
            // returns.
            final String jsonCondition = selectedItem.jsonCondition;
            SubscribeApi.subscribe(getContext(), params, new BaseRequest.ResponseCallback<SubscribeResultBean>() {
                @Override
                public void onSuccess(HttpRequest request, ResponseBean<SubscribeResultBean> responseBean) {
                    openScheme(jsonCondition);
                }

                @Override
                public void onFailure(HttpRequest request, HttpRequest.HttpError httpError) {
                    openScheme(jsonCondition);
                }
            });
        } else {
            openScheme(selectedItem.jsonCondition);
        }
    }

    /**
     * Chains three stages: a 300 ms fade of the header from fully transparent, a 400 ms fade of
     * the greeting from 0.2 alpha, and then building the list. Each stage starts from the previous
     * stage's end callback, so the order is fixed.
     */
    private void startIntroAnimation() {
        Animation animationFadeIn = new AlphaAnimation(0.0f, 1.0f);
        animationFadeIn.setDuration(300);
        animationFadeIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The header was INVISIBLE, so it already held its space; it is shown only as its
                // fade begins.
                topLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                Animation anim = createFadeInAnimation();
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The greeting is set as its fade begins, so it appears together with the
                        // animation.
                        msgView.setText("您好，欢迎来到示例车行我将竭诚提供服务。");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        showItemList();
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                msgView.startAnimation(anim);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        topLayout.startAnimation(animationFadeIn);
    }

    /**
     * Partial fade from 0.2 to full alpha over 400 ms, shared by the greeting and the grid prompt.
     */
    private Animation createFadeInAnimation() {
        Animation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(400);
        return alphaAnimation;
    }

    /**
     * Builds the first-step list in code, plays the enter animation, binds each entry's icon,
     * title and subtitle, and adds the list to the content frame. Positions follow the order from
     * loadOneItems.
     */
    private void showItemList() {
        final Animation itemAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_home_item_enter);
        listView = new ListView(getActivity());
        listView.setDivider(null);
        // Removes the divider drawable but keeps a 10 dp gap between rows.
        listView.setDividerHeight(ScreenUtil.dpToPx(getActivity(), 10));
        listView.startAnimation(itemAnimation);
        listAdapter = new CommonAdapter(getActivity(), R.layout.guide_home_lv_item, oneItems) {
            @Override
            public void convert(ViewHelper helper, int position, Object item) {
                bindItem(helper, position, (HomeGuideModel.HomeGuideItemOneBean) item);
            }

            public void bindItem(ViewHelper helper, int position, HomeGuideModel.HomeGuideItemOneBean item) {
                if (item == null || helper == null) {
                    return;
                }

                ImageView iv_icon = (ImageView) helper.getView(R.id.iv_icon);
                TextView tv_title = (TextView) helper.getView(R.id.tv_title);
                TextView tv_sub_title = (TextView) helper.getView(R.id.txt_subtitle);

                iv_icon.setImageResource(item.resId);
                tv_title.setText(item.title);
                tv_sub_title.setText(item.subTitle);
            }
        };

        listView.setAdapter(listAdapter);
        contentLayout.addView(listView);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Checks for a missing list or a null entry before dispatching on position.
                if (oneItems != null && oneItems.size() >= position && oneItems.get(position) != null) {
                    if (position == 0) {
                        UsedCarEventTracker.clickNewGuideContent(getActivity(), HomeGuideFragment.this.getClass().getSimpleName(), "买车");
                        showGridList();
                    } else if (position == 1) {
                        UsedCarEventTracker.clickNewGuideContent(getActivity(), HomeGuideFragment.this.getClass().getSimpleName(), "卖车");
                        openSellPage();
                    } else if (position == 2) {
                        UsedCarEventTracker.clickNewGuideContent(getActivity(), HomeGuideFragment.this.getClass().getSimpleName(), "估值");
                        openEvaluatePage();
                    } else {
                        // Any position past the three known actions simply closes the guide.
                        closeGuide();
                    }
                }
            }
        });
    }

    /**
     * Replaces the list with a three-column grid of purposes. The grid is added right away but
     * stays invisible, and the list's exit animation drives the rest. When the exit starts, OK
     * fades in over 500 ms and the message clears. When it ends, the list is removed, the new
     * prompt fades in, and the grid appears 300 ms later with the enter animation.
     */
    private void showGridList() {
        final Animation outAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_home_item_exit);
        final Animation enterAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.guide_home_item_enter);
        gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setHorizontalSpacing(ScreenUtil.dpToPx(getActivity(), 10));
        gridView.setVerticalSpacing(ScreenUtil.dpToPx(getActivity(), 10));
        // Hidden until the delayed reveal, so it does not show under the exiting list.
        gridView.setVisibility(View.INVISIBLE);
        listView.startAnimation(outAnim);
        outAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                Animation alphaIn = new AlphaAnimation(0, 1);
                alphaIn.setDuration(500);
                okView.setVisibility(View.VISIBLE);
                okView.startAnimation(alphaIn);
                msgView.setText("");
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Checks that the list is still a child of the frame before scheduling its
                // removal.
                if (contentLayout != null && listView != null) {
                    boolean isExist = false;
                    for (int i = 0; i < contentLayout.getChildCount(); i++) {
                        if (contentLayout.getChildAt(i) != null && contentLayout.getChildAt(i) == listView) {
                            isExist = true;
                            break;
                        }
                    }

                    if (isExist) {
                        // The removal is posted to the main looper instead of running inside this
                        // end callback, and runOnUiThread keeps it on the UI thread.
                        new Handler().postAtTime(new Runnable() {
                            @Override
                            public void run() {
                                getActivity().runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        contentLayout.removeView(listView);
                                    }
                                });
                            }
                        }, 50);
                    }
                }

                Animation anim = createFadeInAnimation();
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        msgView.setText("请选择购车用途，我将为您推荐更合适的车，并自动加入订阅。");
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                msgView.startAnimation(anim);

                // The grid reveal starts 300 ms after the list exit ends, overlapping the 400 ms
                // prompt fade.
                contentLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        gridView.setVisibility(View.VISIBLE);
                        gridView.startAnimation(enterAnim);
                    }
                }, 300);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        gridAdapter = new CommonAdapter(getActivity(), R.layout.guide_home_gv_item, twoItems) {
            @Override
            public void convert(ViewHelper helper, int position, Object item) {
                bindGridItem(helper, position, (HomeGuideModel.HomeGuideItemTwoBean) item);
            }

            public void bindGridItem(ViewHelper helper, int position, HomeGuideModel.HomeGuideItemTwoBean item) {
                if (item == null || helper == null) {
                    return;
                }

                LinearLayout ll_root = (LinearLayout) helper.getView(R.id.ll_root);
                TextView tv_title = (TextView) helper.getView(R.id.tv_title);
                tv_title.setText(item.title);
                // The selected cell gets the pressed background and a fixed colour; the other
                // cells use selectors, so they still react to touch.
                if (item.sel) {
                    ll_root.setBackgroundResource(R.drawable.guide_home_item_bg_pressed);
                    tv_title.setTextColor(ContextCompat.getColor(HomeGuideFragment.this.getContext(), R.color.aColorOriange));
                } else {
                    ll_root.setBackgroundResource(R.drawable.guide_home_item_bg_selector);
                    tv_title.setTextColor(ContextCompat.getColorStateList(HomeGuideFragment.this.getContext(), R.color.guide_home_gv_itme_tv_selector));
                }
            }
        };

        gridView.setAdapter(gridAdapter);
        contentLayout.addView(gridView);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Sets sel on the clicked cell and clears all the others, leaving exactly one
                // choice. For example, clicking position 2 leaves only twoItems[2].sel true. The
                // grid is then redrawn and OK is enabled with its pressed background.
                if (twoItems != null && twoItems.size() >= position && twoItems.get(position) != null) {
                    for (int i = 0; i < twoItems.size(); i++) {
                        twoItems.get(i).sel = position == i ? true : false;
                    }
                    gridAdapter.notifyDataSetChanged();
                    okView.setEnabled(true);
                    okView.setBackgroundResource(R.drawable.guide_home_ok_pressed);
                }
            }
        });
    }
}
