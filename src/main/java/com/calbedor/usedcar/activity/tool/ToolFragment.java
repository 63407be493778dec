/*
 * Shows a tools screen with two fixed entries, evaluate and plate limit, plus a list of tool rows
 * built from JSON cached in SharedPreferences under "apptool". onViewCreated binds the views,
 * opens the preferences, asks APIHelper for the tool list, then builds rows from whatever is
 * cached at that moment. The row builder clears the container first, so it can be called again to
 * rebuild. Every row and fixed entry opens FragmentRootActivity, with a "fragment" extra naming
 * the screen it should load.
 */
package com.calbedor.usedcar.activity.tool;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.AppTool;
import com.calbedor.usedcar.networknew.APIHelper;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ToolFragment extends BaseFragment implements View.OnClickListener{

    private TitleBar mTitleBar;

    private RelativeLayout mImgEvaluate;
    private RelativeLayout mImgLimit;//报数限行

    private SharedPreferences mPreferences;

    /**
     * Public static reference to the live fragment. It is set in onViewCreated and cleared in
     * onDestroy, so callers must check it for null.
     */
    public static ToolFragment instance;

    private LinearLayout mLayoutContainer;//容器
    private View mVContainerBottomLine;

    /**
     * Maps each tool's image URL to its icon view. It is recreated on every rebuild, and when two
     * tools share a URL only the later view is kept.
     */
    private HashMap<String,ImageView> mMapIv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null parent, the layout_* attributes on the root of tool_new are not applied.
        View view = inflater.inflate(R.layout.tool_new,null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        instance = this;
        initView(view);
        // Must be assigned before initAppToolViewFromNetWork, which reads the cached JSON from
        // these preferences.
        mPreferences = mContext.getSharedPreferences("usedcar_pre", Context.MODE_PRIVATE);
        APIHelper.getInstance().getAppTools(mContext);
        // Reads whatever is already stored under "apptool"; it does not wait for the request on
        // the previous line.
        initAppToolViewFromNetWork();
    }

    /**
     * Expects an object whose "result" array holds one tool per element, and inflates one
     * tool_item row for each. An empty or unparsable string, or a missing array, leaves the
     * container empty and the bottom line hidden. For example, a result of 3 entries gives 3 rows,
     * the first with its divider invisible, and the bottom line shown.
     */
    public void initAppToolViewFromNetWork(){
        mMapIv = new HashMap<String,ImageView>();
        final String json = mPreferences.getString("apptool","");
        // Clearing first keeps repeated calls from stacking duplicate rows.
        mLayoutContainer.removeAllViews();
        mVContainerBottomLine.setVisibility(View.GONE);
        if(!json.equals("")){
            JSONObject obj = null;
            try {
                obj = new JSONObject(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if(obj!=null){
                JSONArray jsonArray = obj.optJSONArray("result");
                if(jsonArray!=null){
                    for(int i=0;i<jsonArray.length();i++){
                        // optJSONObject yields null for an element that is not an object, and that
                        // null is handed to AppTool.toEntity as is.
                        JSONObject myJsonObject = jsonArray.optJSONObject(i);
                        final AppTool app = AppTool.toEntity(myJsonObject);
                        View toolItem = LayoutInflater.from(mContext).inflate(
                                R.layout.tool_item, null);
                        TextView txtName = (TextView) toolItem.findViewById(R.id.txt_name);
                        ImageView imgIcon = (ImageView) toolItem.findViewById(R.id.img_icon);
                        View vLine = toolItem.findViewById(R.id.view_line);
                        // Only the first row hides its divider, so the list does not open with a
                        // line.
                        if(i==0){
                            vLine.setVisibility(View.INVISIBLE);
                        }
                        txtName.setText(app.getName());
                        ImageLoader.display(mContext,app.getImgurl(),imgIcon);
                        mMapIv.put(app.getImgurl(),imgIcon);
                        // A row click logs an analytics event, then opens the ToolWeb screen with
                        // the tool's URL and the AppTool itself as extras.
                        toolItem.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AnalyticAgent.cEvaluateAppTool(mContext, ToolFragment.this.getClass().getSimpleName(),
                                        app);
                                Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
                                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.ToolWeb);
                                intent.putExtra("url", app.getUrl());
                                intent.putExtra("apptool",app);
                                ToolFragment.this.startActivity(intent);
                                getActivity().overridePendingTransition(R.anim.activity_enter_right_left,
                                        R.anim.activity_exit_right_left);
                            }
                        });
                        mLayoutContainer.addView(toolItem);
                    }
                    // The bottom line shows only when at least one row was added.
                    if(mLayoutContainer.getChildCount()>0){
                        mVContainerBottomLine.setVisibility(View.VISIBLE);
                    }else{
                        mVContainerBottomLine.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cleared so the static field holds no destroyed fragment.
        instance = null;
        super.onDestroy();
    }

    private void initView(View v) {
        mTitleBar = (TitleBar) v.findViewById(R.id.titlebar);
        mTitleBar.setTitleText(R.string.tool);
        mTitleBar.setBackVisibility(View.GONE);
        mImgEvaluate = (RelativeLayout) v.findViewById(R.id.img_evaluate);
        mImgEvaluate.setOnClickListener(this);
        mImgLimit = (RelativeLayout) v.findViewById(R.id.limit);
        mImgLimit.setOnClickListener(this);

        mLayoutContainer = (LinearLayout) v.findViewById(R.id.layout_container);
        mVContainerBottomLine = v.findViewById(R.id.v_container_bottom_line);
    }

    /**
     * Receives clicks from the two fixed entries registered in initView. The evaluate entry is
     * disabled on any click and re-enabled by the handler 400 ms later. The intent is built before
     * the switch, which only adds the extras for the clicked entry.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        mImgEvaluate.setEnabled(false);
        handler.sendEmptyMessageDelayed(0, 400);
        Intent intent = new Intent(getActivity(), FragmentRootActivity.class);
        switch (v.getId()) {
            case R.id.img_evaluate://估价
            {
                AnalyticAgent.cEvaluation(mContext, getClass().getSimpleName());
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.Evalute);
                intent.putExtra("source_evalute", EvaluteFragement.Source.TOOL);
            }
            break;
            case R.id.limit://限号
                AnalyticAgent.cEvaluateLimit(mContext,getClass().getSimpleName());
                intent.putExtra("fragment", FragmentRootActivity.LoadFragment.LIMITMOVE);
                break;
        }
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.activity_enter_right_left,
                R.anim.activity_exit_right_left);
    }

    /**
     * Re-enables the evaluate entry when the delayed message from onClick arrives; the message
     * contents are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mImgEvaluate.setEnabled(true);
        }
    };


}
