/*
 * Shows a list of articles whose ids arrive in the launching intent's "articleids" extra, and
 * opens a detail screen when one is tapped. onViewCreated hands off to initView, which reads the
 * ids, sets up the title bar and, only when the network is up, creates the adapter, attaches the
 * click listener and calls requestData. requestData asks the server for those articles with titles
 * limited to CHARACTERSNUM, parses the "result" array into Article objects and gives them to the
 * adapter. onItemClick reads the tapped article back from the adapter and passes it to
 * FragmentRootActivity.
 */
package com.calbedor.usedcar.activity.strategy;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.MainTabActivity;
import com.calbedor.usedcar.activity.buycar.BuyCarFragment;
import com.calbedor.usedcar.adapter.StrategyNewAdapter;
import com.calbedor.usedcar.bean.Article;
import com.calbedor.usedcar.bean.BaseBean;
import com.calbedor.usedcar.uccontent.bean.Push;
import com.calbedor.usedcar.service.UsedCarPushReceiver;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.networknew.JsonParser;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.widget.CustomToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 攻略推送列表页
 */

public class StrategyPushFragment extends BaseFragment implements
        AdapterView.OnItemClickListener {
    /**
     * 顶部标题栏
     */
    private TitleBar mTitleBar;
    /**
     * 文章列表
     */
    private ListView mListview;
    /**
     * 文章列表adapter
     */
    private StrategyNewAdapter mAdapterList;
    /**
     * 标题字数限制
     */
    private final int CHARACTERSNUM = 30;

    /**
     * Comma-separated or otherwise, passed unchanged to the request; null when the launching
     * intent has no "articleids" extra.
     */
    private String articleids;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // With a null root, the layout_* attributes of the inflated root element are not applied
        // against the container.
        View layout = inflater.inflate(R.layout.base_list_native, null);
        return layout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        // Must be read before requestData runs, since the request is built from this value.
        articleids = mContext.getIntent().getStringExtra("articleids");
        mTitleBar = (TitleBar) view.findViewById(R.id.titlebar);
        mTitleBar.setTitleText("攻略");
        mTitleBar.setBackText("关闭");
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no live BuyCarFragment is referenced, the current intent, extras included,
                // is retargeted to MainTabActivity and started before this screen finishes.
                if (BuyCarFragment.mReferenceFragment == null || BuyCarFragment.mReferenceFragment.get() == null) {
                    Intent intent = mContext.getIntent();
                    intent.setClass(mContext, MainTabActivity.class);
                    startActivity(intent);
                }
                mContext.finish();
                // An enter animation of 0 means the screen that is revealed is not animated.
                mContext.overridePendingTransition(0, R.anim.activity_vertical_exit);
            }
        });
        mListview = (ListView) view.findViewById(R.id.list_show);
        // Offline, only a toast is shown: mAdapterList stays null and no click listener is set, so
        // the list stays empty.
        if (!ConnUtil.isNetworkAvailable(mContext)) {
            CustomToast.showToast(getActivity(), getString(R.string.connect_error_toast), R.drawable.icon_dialog_fail);
        } else {
            mAdapterList = new StrategyNewAdapter(mContext,mListview);
            mListview.setAdapter(mAdapterList);
            mListview.setOnItemClickListener(this);
            requestData();
            UsedCarPushReceiver.uMengC(mContext, (Push) mContext.getIntent().getSerializableExtra("push"));
        }
    }

    /**
     * 加载数据
     */
    private void requestData() {
        // The loading dialog is skipped for a finishing activity, yet dismissLoading is still
        // called in both callbacks.
        if (mContext != null && !mContext.isFinishing()) {
            showLoading(getResources().getString(R.string.loads));
        }

        HttpRequest request = APIHelper.getInstance().getArticleListByIds(mContext,CHARACTERSNUM,articleids);

        request.setHttpRequestListener(new HttpRequest.HttpRequestListener<String>() {
            @Override
            public void onSuccess(String json) {
                dismissLoading();
                BaseBean baseBean = JsonParser.fromJson(json, BaseBean.class);
                // A returncode other than 0, or a body BaseBean cannot parse, leaves the adapter's
                // current list untouched.
                if (baseBean != null && baseBean.returncode == 0) {
                    try {
                        // A missing or non-array "result" yields null here, so an empty list is
                        // passed to the adapter and clears it.
                        JSONArray jsonArray = new JSONObject(json).optJSONArray("result");
                        List<Article> articleList = new ArrayList<Article>();
                        if (jsonArray != null) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject linker = jsonArray.optJSONObject(i);
                                Article article = Article.toEntity(linker);
                                articleList.add(article);
                            }
                        }
                        // Replaces the adapter's whole list rather than appending, so positions in
                        // onItemClick index straight into this list.
                        mAdapterList.setList(articleList);
                    } catch (JSONException e) {
                    }
                }
            }

            @Override
            public void onError(HttpRequest.HttpError httpError) {
                dismissLoading();
            }
        });
        request.start();
    }

    @Override
    public void onItemClick(AdapterView<?> winParent, View view, final int winPos, long winId) {
        if(mAdapterList != null) {
            Intent intent = new Intent(mContext, FragmentRootActivity.class);
            intent.putExtra("fragment", FragmentRootActivity.LoadFragment.STRATEGY_DETAIL);
            // The article must implement Serializable, or this cast throws ClassCastException.
            intent.putExtra("extra_article_model",(Serializable) mAdapterList.getList().get(winPos));
            // The class id selects the intent action. For example, classid 119 gives
            // "strategy_buy". An id outside 0, 118, 119, 120, 149 and 150 leaves the intent with
            // no action.
            switch (mAdapterList.getList().get(winPos).getClassid()) {
                case 0:
                    intent.setAction("strategy_all");
                    break;
                case 118:
                    intent.setAction("strategy_msg");
                    break;
                case 119:
                    intent.setAction("strategy_buy");
                    break;
                case 120:
                    intent.setAction("strategy_role");
                    break;
                case 149:
                    intent.setAction("strategy_guidebuy");
                    break;
                case 150:
                    intent.setAction("strategy_directbuy");
                    break;
            }
            mContext.startActivity(intent);
        }
    }
}
