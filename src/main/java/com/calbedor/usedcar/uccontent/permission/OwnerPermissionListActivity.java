/*
 * Shows a list of five runtime permissions the app may use, each with a name, a purpose and a
 * current status, and opens a detail screen for the tapped one. onCreate builds the list of
 * PermissionBean entries once, then wires up the title bar, the adapter and the list view.
 * onResume recomputes every entry's granted flag through PermissionChecker and hands the same list
 * to the adapter, so coming back from the detail screen or from system settings refreshes the
 * statuses. The activity and the adapter share one ArrayList instance, and the click handler
 * indexes it directly by row position.
 */
package com.calbedor.usedcar.uccontent.permission;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.calbedor.ahkit.utils.PermissionChecker;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;

import java.util.ArrayList;

public class OwnerPermissionListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Holds the rows in display order; the adapter receives this same instance, so ListView
     * positions map straight to indices here.
     */
    private ArrayList<PermissionBean> mList = new ArrayList<>();
    /**
     * Created in initTitleBar, so it is non-null from onCreate onward, before onResume first calls
     * refreshAdapter.
     */
    private PermissionListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission_list);
        // Items are built before the adapter exists; the adapter only receives them in onResume.
        initPermissionItems();
        initTitleBar();
    }

    private void initTitleBar() {
        TitleBar mTitleBar = findViewById(com.calbedor.R.id.titlebar);
        mTitleBar.setTitleText("权限设置");
        mTitleBar.setRight1Visibility(View.GONE);
        mTitleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivity();
            }
        });
        // Besides the title bar, this method also creates the adapter and attaches it and this
        // click listener to the list view.
        adapter = new PermissionListAdapter(this);
        ListView listView = findViewById(R.id.listView);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    /*********
     * init data
     *****************************************/
    private void initPermissionItems(){
        // Clearing first lets the method run again without duplicating rows.
        mList.clear();

        // Each entry pairs a display name and purpose with the permission array to check, plus the
        // title and sub-description passed on to the detail screen; the five entries use string
        // resources 1, 2, 3, 4 and 6.
        mList.add(new PermissionBean(resString(R.string.permission_bean_name1),
                resString(R.string.permission_bean_desc1),
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                resString(R.string.permission_bean_title1),
                resString(R.string.permission_bean_desc_sub1)));
        mList.add(new PermissionBean(resString(R.string.permission_bean_name2),
                resString(R.string.permission_bean_desc2),
                new String[]{Manifest.permission.RECORD_AUDIO},
                resString(R.string.permission_bean_title2),
                resString(R.string.permission_bean_desc_sub2)));
        mList.add(new PermissionBean(resString(R.string.permission_bean_name3),
                resString(R.string.permission_bean_desc3),
                new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                resString(R.string.permission_bean_title3),
                resString(R.string.permission_bean_desc_sub3)));
        mList.add(new PermissionBean(resString(R.string.permission_bean_name4),
                resString(R.string.permission_bean_desc4),
                new String[]{Manifest.permission.CAMERA},
                resString(R.string.permission_bean_title4),
                resString(R.string.permission_bean_desc_sub4)));
        mList.add(new PermissionBean(resString(R.string.permission_bean_name6),
                resString(R.string.permission_bean_desc6),
                new String[]{Manifest.permission.READ_PHONE_STATE},
                resString(R.string.permission_bean_title6),
                resString(R.string.permission_bean_desc_sub6)));
    }

    private String resString(int id){
        return getResources().getString(id);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Statuses are refreshed on every resume rather than once, since grants can change while
        // another screen is in front.
        refreshPermissionStates();
        refreshAdapter();
    }

    private void refreshPermissionStates(){

        // Writes into each bean of mList in place and creates no new beans, so the adapter shows
        // the change once it is notified.
        for (PermissionBean bean : mList){
            boolean granted = PermissionChecker.isGranted(this, bean.getPermissions());
            bean.setGranted(!granted);
        }
    }

    private void refreshAdapter(){
        // Passing the same list again still runs notifyDataSetChanged in the adapter, which
        // redraws the rows with the new status flags.
        adapter.setItems(mList);
    }


    /**
     * Entries without a permission array or with an empty title open nothing; otherwise the
     * permissions, title and sub-description go to OwnerPermissionSubActivity under its public
     * keys.
     */
    private void openPermissionDetail(PermissionBean bean){
        if (bean.getPermissions() == null || TextUtils.isEmpty(bean.getTitle())){
            return;
        }
        Intent intent = new Intent();
        intent.setClass(this, OwnerPermissionSubActivity.class);
        intent.putExtra(OwnerPermissionSubActivity.KEY_PERMISSION, bean.getPermissions());
        intent.putExtra(OwnerPermissionSubActivity.KEY_TITLE, bean.getTitle());
        intent.putExtra(OwnerPermissionSubActivity.KEY_DESC, bean.getDescSub());
        startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Returns early when the list has no entries.
        if (mList.isEmpty()){
            return;
        }
        PermissionBean bean = mList.get(position);
        if (bean != null) {
            openPermissionDetail(bean);
        }

    }
}
