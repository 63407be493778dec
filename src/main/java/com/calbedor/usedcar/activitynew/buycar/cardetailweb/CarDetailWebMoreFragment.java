/*
 * Shows a web page of more car details with a share button and a right-side drawer that lists its
 * sections. initData binds carDetailBasicInfoMoreResult before loading the URL. When the page
 * calls it with a "titles" array, a list of those titles is built inside the drawer panel. The
 * title bar's right button toggles the drawer through DrawerLayoutManager, and tapping a title
 * asks the page to jump to that section via gotoAnchor and then closes the drawer.
 */
package com.calbedor.usedcar.activitynew.buycar.cardetailweb;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.view.AHWebView;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activitynew.WebFragment;
import com.calbedor.usedcar.util.DrawerLayoutManager;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CarDetailWebMoreFragment extends WebFragment {
    /**
     * Drawer container and its right panel; initView looks both up, and they must be set before
     * initData creates the manager.
     */
    private DrawerLayout mLayoutRoot;
    private FrameLayout mLayoutRight;
    private DrawerLayoutManager manager;
    /**
     * Section titles from the page, replaced on each call that carries a non-empty array.
     */
    private List<String> mTitles;

    public static CarDetailWebMoreFragment newInstance(String url) {
        CarDetailWebMoreFragment fragment = new CarDetailWebMoreFragment();
        Bundle bundle = new Bundle();
        bundle.putString("loadUrl", url);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        AnalyticAgent.pvCarWebMore(mContext, this.getClass().getSimpleName());
        initView(view);
        initData();
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        mLayoutRight = (FrameLayout) view.findViewById(R.id.layout_right);
        mLayoutRoot = (DrawerLayout) view.findViewById(R.id.layout_root);
    }

    @Override
    protected void initData() {
        super.initData();
        // Bound before loadUrl so the page can call it as soon as it runs.
        carDetailBasicInfoMoreResult();
        mWebContent.loadUrl(mLoadUrl);
        // The handler reads manager only when tapped; manager is assigned later in this method,
        // before any tap can be handled.
        mWebContent.getTitleBar().setRight2Text("类别", v -> {
            manager.changeMutableMenuVisible();
        });
        mWebContent.showButton(AHWebView.Config.SHARE);
        manager = new DrawerLayoutManager(mContext, mLayoutRoot, mLayoutRight, 5);
    }

    public void carDetailBasicInfoMoreResult() {
        mJsb.bindMethod("carDetailBasicInfoMoreResult", (handleJson, callback) -> {
            // Arguments that are not a JSONObject are ignored, and the page gets no callback
            // either way.
            if (handleJson != null && handleJson instanceof JSONObject) {
                JSONObject jsonRoot = (JSONObject) handleJson;
                // Posted to the drawer panel so the views are built on the UI thread; a missing or
                // empty "titles" array builds nothing.
                mLayoutRight.post(() -> {
                    JSONArray array = jsonRoot.optJSONArray("titles");
                    if (array != null && array.length() != 0) {
                        mTitles = new ArrayList<String>();
                        for (int i = 0; i < array.length(); i++) {
                            mTitles.add(array.optString(i));
                        }
                        // Each call adds a new list view to the right panel, with a header titled
                        // the same as the button.
                        ListView listview = new ListView(mContext);
                        listview.setDivider(null);
                        //title
                        View head = View.inflate(mContext, R.layout.new_filter_titlebar, null);
                        TitleBar titleBar = (TitleBar) head.findViewById(R.id.titlebar);
                        titleBar.setBackVisibility(View.GONE);
                        titleBar.setTitleText("类别");
                        listview.addHeaderView(head);
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                        mLayoutRight.addView(listview, params);

                        //listview
                        TitleAdapter adapter = new TitleAdapter(mTitles);
                        listview.setAdapter(adapter);
                        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view,
                                                    int position, long id) {
                                // position 0 is the header view
                                JSONObject data = new JSONObject();
                                try {
                                    // The header takes position 0, so the first title (position 1)
                                    // sends index "0"; the index is sent as a string.
                                    data.put("index", String.valueOf(position - 1));
                                } catch (JSONException e) {
                                    //nothing to do
                                }
                                // No callback is read, and the drawer closes right after the
                                // request is sent.
                                mJsb.invoke("gotoAnchor", data, null);
                                manager.closedMutableMenu();
                            }
                        });
                    }
                });
            }
        });
    }

    // 侧边item adapter
    private class TitleAdapter extends BaseAdapter {
        /**
         * Held by reference rather than copied; the list passed in is mTitles.
         */
        List<String> datas;

        public TitleAdapter(List<String> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        /**
         * Returns null for the item and 0 for the id; the click handler uses only the position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView,
                            ViewGroup parent) {
            // Reuses recycled rows through the ViewHolder stored as the view tag, and inflates a
            // new row only when convertView is null.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(
                        R.layout.new_filter_selector_item, null);
                holder = new ViewHolder();
                holder.txtTitle = (TextView) convertView.findViewById(R.id.tv);
                holder.ivArrow = (ImageView) convertView
                        .findViewById(R.id.iv_arrow);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.txtTitle.setText(datas.get(position));
            // The arrow is hidden with INVISIBLE, so it still takes up its space in the row.
            holder.ivArrow.setVisibility(View.INVISIBLE);

            return convertView;
        }

        private class ViewHolder {
            private TextView txtTitle;
            private ImageView ivArrow;
        }
    }
}
