/*
 * A screen that pages through the photo paths passed under keyData and lets the user unselect
 * photos, switch between sticker and label editing, and hand the result back over EventBus.
 * onCreate must run initViews, switchTab(0), setListeners and initData in that order: the tab
 * views exist only after initViews, and switchTab skips the adapter until initData creates it.
 * selectedMap, selectedCount and currentPosition are shared by the pager listener, the select
 * toggle and the back handler. Tag text returned by the editor screen arrives in onActivityResult
 * and is added to the page currently shown.
 */
package com.calbedor.usedcar.photo.tag;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.ahanalytics.storage.DeviceInfo;
import com.calbedor.ahkit.BaseActivity;
import com.calbedor.ahview.TextViewTabLinearLayout;
import com.calbedor.ahview.TitleBar;
import com.calbedor.usedcar.photo.R;
import com.calbedor.usedcar.photo.event.PhotoSelectEvent;
import com.calbedor.ahkit.bean.event.SellcarPhoteEditEvent;
import com.calbedor.usedcar.photo.tag.sticker.data.StickerInitializer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 图片处理界面，包含贴纸
 */
public class PhotoProcessActivity extends BaseActivity {

    /**
     * Request code that onActivityResult matches to recognise results from the tag editor.
     */
    public static final int requestCode = 1010;
    public static final String keyData = "key_data";
    private Activity activity;

    private TitleBar titleBar;
    private TextViewTabLinearLayout tabLayout;
    private TextView hintView;
    private TextView cancelView;
    private TextView completeView;
    private TextView countView;
    private RecyclerView recyclerView;

    private ViewPager viewPager;
    private PhotoAdapter photoAdapter;

    private EditAdapter editAdapter;

    /**
     * Starts at -1 so that the first switchTab(0) call in onCreate is not skipped as a repeat.
     */
    private int currentTab = -1;
    private final int[] tabTitleResIds = {R.string.sticker, R.string.label};
    private TextView stickerTab;
    private TextView labelTab;

    /**
     * Maps a page index to whether that photo is selected; initData fills it with true for every
     * photo.
     */
    private Map<Integer, Boolean> selectedMap = new HashMap<Integer, Boolean>();
    private int currentPosition;
    /**
     * Kept in step with the true values in selectedMap by adding or subtracting one on each
     * toggle, not by recounting.
     */
    private int selectedCount;
    private Handler handler = new Handler();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_process);
        SellcarPhoteEditEvent editEvent = new SellcarPhoteEditEvent();
        EventBus.getDefault().post(editEvent);
        activity = this;

        initViews();
        switchTab(0);
        setListeners();
        initData();
    }

    private void initViews() {
        titleBar = findViewById(R.id.titlebar);
        tabLayout = findViewById(R.id.title_tab);
        hintView = findViewById(R.id.tv_hint);
        cancelView = findViewById(R.id.tv_cancel);
        completeView = findViewById(R.id.tv_complete);
        countView = findViewById(R.id.tv_count);
        recyclerView = findViewById(R.id.recyclerview);
        viewPager = findViewById(R.id.viewpager);

        tabLayout.setTabTexts(tabTitleResIds);
        HashMap<Integer, TextView> textViewHashMap = tabLayout.getTextViews();
        stickerTab = textViewHashMap.get(R.string.sticker);
        labelTab = textViewHashMap.get(R.string.label);

        // Makes the pager 4:3 by setting its height to three quarters of the screen width, e.g. a
        // width of 1080 gives a height of 810.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(DeviceInfo.getScreenWidth(activity), DeviceInfo.getScreenWidth(activity) * 3 / 4);
        viewPager.setLayoutParams(layoutParams);
    }

    private void setListeners() {
        titleBar.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the paths of the selected pages so they can be posted as the result.
                ArrayList<String> imageList = new ArrayList<>();
                for(Map.Entry<Integer, Boolean> entry : selectedMap.entrySet()) {
                    int position = entry.getKey();
                    boolean isSelected = entry.getValue();
                    if (isSelected) {
                        String imageUrl = photoAdapter.getPhotoPath(position);
                        imageList.add(imageUrl);
                    }
                }
                for (String image : imageList) {
                    // A single remote path among the selected photos means an empty selection
                    // event is posted in place of the list.
                    if (!TextUtils.isEmpty(image) && image.startsWith("http")) {
                        // 远程图片
                        finishWithSelection();
                        return;
                    }
                }

                // 本地图片
                PhotoSelectEvent selectEvent = new PhotoSelectEvent();
                selectEvent.setPhotos(imageList);
                EventBus.getDefault().post(selectEvent);

                closePage();
            }
        });

        // Toggles the current page's selection; the icon is switched to show the new state before
        // the map and the adapter are updated.
        titleBar.setRight1Icon(R.drawable.preview_selected, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isSelected = selectedMap.get(currentPosition);
                int resId = isSelected ? R.drawable.preview_unselected : R.drawable.preview_selected;
                titleBar.getRight1().setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                selectedMap.put(currentPosition, !isSelected);
                photoAdapter.setPhotoSelected(currentPosition, !isSelected);
                if (!isSelected) {
                    selectedCount ++;
                } else {
                    selectedCount --;
                }
                // For example, with three photos and two of them unselected, the count drops to 1
                // and the counter stays visible; at 0 it is hidden and the complete button is
                // disabled.
                if (selectedCount > 0) {
                    countView.setVisibility(View.VISIBLE);
                    countView.setText(selectedCount + "");
                    completeView.setEnabled(true);
                } else {
                    countView.setVisibility(View.GONE);
                    completeView.setEnabled(false);
                }
            }
        });

        stickerTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(0);
            }
        });

        labelTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchTab(1);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finishWithSelection();
            }
        });

        completeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Complete saves the edits through the adapter and closes without posting a
                // selection event.
                photoAdapter.saveEditedPhotos();
                closePage();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                currentPosition = i;
                titleBar.setTitleText(i + 1 + "/" + photoAdapter.getCount());
                boolean isSelected = selectedMap.get(currentPosition);
                int resId = isSelected ? R.drawable.preview_selected : R.drawable.preview_unselected;
                titleBar.getRight1().setCompoundDrawablesWithIntrinsicBounds(0, 0, resId, 0);
                // Re-applies the current tab's mode to the newly shown page.
                photoAdapter.switchEditMode(currentTab, currentPosition);
                editAdapter.setSelectedPosition(currentPosition);
                recyclerView.smoothScrollToPosition(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    /**
     * Does nothing if the index is already active; otherwise it updates the mode, the highlighted
     * tab and the hint text.
     */
    private void switchTab(int index) {
        if (currentTab == index) {
            return ;
        }
        currentTab = index;
        // The adapter is null on the first call from onCreate, so only the tab UI is set then.
        if (photoAdapter != null) {
            photoAdapter.switchEditMode(currentTab, currentPosition);
        }
        if (currentTab == 0) {
            tabLayout.setSelectedTab(stickerTab, labelTab);
            stickerTab.setSelected(true);
            hintView.setText(activity.getResources().getString(R.string.hint_sticker));
        } else {
            tabLayout.setSelectedTab(labelTab, stickerTab);
            labelTab.setSelected(true);
            hintView.setText(activity.getResources().getString(R.string.hint_label));
        }
    }

    private void initData() {
        // Sticker data is initialised before the adapter that shows it is created.
        StickerInitializer.init();
        photoAdapter = new PhotoAdapter(activity);
        viewPager.setAdapter(photoAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        editAdapter = new EditAdapter();
        recyclerView.setAdapter(editAdapter);

        // Without this extra, selectedMap stays empty and the counter is not shown.
        if (getIntent().getStringArrayListExtra(keyData) != null) {
            List<String> data = getIntent().getStringArrayListExtra(keyData);
            photoAdapter.setPhotos(data);
            // A limit equal to the photo count keeps every page's view alive when it scrolls off
            // screen, so edits made on one page survive paging.
            viewPager.setOffscreenPageLimit(data.size());
            editAdapter.setPhotos(data);
            for (int i = 0; i < data.size(); i++) {
                selectedMap.put(i, true);
            }
            selectedCount = data.size();
            countView.setVisibility(View.VISIBLE);
            countView.setText(selectedCount + "");
        }

        titleBar.setTitleText("1/" + photoAdapter.getCount());

        editAdapter.setOnItemClickListener(new EditAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                editAdapter.setSelectedPosition(position);
                viewPager.setCurrentItem(position, true);
                // The strip scroll is posted so that it runs after the pager has handled
                // setCurrentItem.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.smoothScrollToPosition(position);
                    }
                });
            }
        });
    }

    private void closePage() {
        activity.finish();
    }

    /**
     * Posts a selection event with no photos set; cancel, the back key and the remote-photo case
     * all leave through here.
     */
    private void finishWithSelection() {
        PhotoSelectEvent selectEvent = new PhotoSelectEvent();
        EventBus.getDefault().post(selectEvent);
        closePage();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key is consumed here, so it always posts the empty selection instead
        // of running the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithSelection();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is null when the editor closes without a result. Missing extras fall back to type 0
        // and mode 0, and the content may be null.
        if (requestCode == PhotoProcessActivity.requestCode && data != null) {
            String stickerContent = data.getStringExtra("tag_content");
            int stickerType = data.getIntExtra("tag_type", 0);
            int mode = data.getIntExtra("tag_mode", 0);
            photoAdapter.addTag(currentPosition, stickerContent, stickerType, mode);
        }
    }
}
