package com.calbedor.usedcar.funcmodule.my;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.ahkit.network.HttpRequest;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.bean.ZoneEntity;
import com.calbedor.usedcar.bean.ZoneListBean;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.eventplanning.EventPlanningModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The user centre's activity zone (运营活动专区, FragmentRootActivity.LoadFragment.ACTIVITY_PREFECTURE):
 * the running activities of the selected city (EventPlanningModel), each with its icon and title;
 * a tap opens the activity's page in the web screen. No activity, or a failed request, shows the
 * empty text.
 */
public class ActivityPrefectrueFragment extends BaseFragment {
    private final List<ZoneEntity> mZones = new ArrayList<>();
    private ZoneAdapter mAdapter;
    private TextView mEmpty;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_activity_prefecture, container, false);
        TitleBar titleBar = (TitleBar) root.findViewById(R.id.titlebar);
        titleBar.setTitleText(R.string.activity_prefecture_title);
        titleBar.setBackOnClickListener(onBackListener);
        mEmpty = (TextView) root.findViewById(R.id.tv_activity_prefecture_empty);
        ListView list = (ListView) root.findViewById(R.id.listview_activity_prefecture);
        mAdapter = new ZoneAdapter();
        list.setAdapter(mAdapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openZone(mZones.get(position));
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EventPlanningModel.getActivity(mContext, new BaseModel.OnModelRequestCallback<ZoneListBean>() {
            @Override
            public void onSuccess(HttpRequest request, ResponseBean<ZoneListBean> responseBean) {
                mZones.clear();
                if (responseBean != null && responseBean.isSuccess() && responseBean.result != null
                        && responseBean.result.getAdlist() != null) {
                    mZones.addAll(responseBean.result.getAdlist());
                }
                showZones();
            }

            @Override
            public void onFailure(HttpRequest request, HttpRequest.HttpError error) {
                mZones.clear();
                showZones();
            }
        });
    }

    private void showZones() {
        mAdapter.notifyDataSetChanged();
        mEmpty.setVisibility(mZones.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openZone(ZoneEntity zone) {
        if (zone == null || TextUtils.isEmpty(zone.getUrl())) {
            return;
        }
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.WEB);
        intent.putExtra("url", zone.getUrl());
        mContext.startActivity(intent);
    }

    private class ZoneAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mZones.size();
        }

        @Override
        public ZoneEntity getItem(int position) {
            return mZones.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_activity_prefecture, parent, false);
            }
            ZoneEntity zone = getItem(position);
            ((TextView) convertView.findViewById(R.id.tv_activity_prefecture_title)).setText(zone.getTitle());
            ImageLoader.display(mContext, zone.getIcon(), R.drawable.home_default,
                    (ImageView) convertView.findViewById(R.id.iv_activity_prefecture_icon));
            return convertView;
        }
    }
}
