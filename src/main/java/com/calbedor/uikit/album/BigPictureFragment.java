/*
 * Full-screen pager for browsing album images and toggling their selection. setData stores a
 * private copy of the caller's selection state and moves to the given page. onCreateView wires the
 * pager, radio button and finish button to that copy. Each page change syncs the radio button with
 * the copy's record list, and each toggle refreshes the finish label. Back, the back key and
 * finish all hand the copy to the AlbumOperationIface through goSelectDirectory, with a flag that
 * is true only for finish.
 */
package com.calbedor.uikit.album;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.commonlib.view.imageview.AHResizeOptions;
import com.calbedor.uikit.R;
import com.calbedor.uikit.album.bean.Image;
import com.calbedor.uikit.album.bean.SelectedPictureEntity;
import com.calbedor.uikit.album.iface.AlbumOperationIface;
import com.calbedor.uikit.album.view.AHSelectImagePager;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.calbedor.uikit.toast.AHUIToast;
import com.calbedor.uikit.utils.LogUtil;

import java.util.ArrayList;

public class BigPictureFragment extends Fragment implements  View.OnClickListener{

    public static final String BUNDLE_CURRENT_PAGE = "current_page";
    public static final String BUNDLE_FLAG_FINISH = "bundle_flag_finish";
    public static final int REQUEST_SELECT_BIG_PICTURE = 51;

    private TextView mSelectImageLayoutFinish;
    private AHSelectImagePager mAHSelectImagePager;
    private View mRootView;
    /**
     * Index of the page being shown; it is set by setData and by page changes, and
     * setSelectImageList reads it to know which image to toggle.
     */
    private int currentPage = 0;
    private ImageView mBackBtn;
    private RadioButton mSelectRadio;
    private AlbumOperationIface mAlbumOperationIface;
    /**
     * Private copy made by getNewBigPicEntity, so toggles here change only these lists until they
     * are handed back through goSelectDirectory.
     */
    private SelectedPictureEntity mPictureEntity;

    private AHUILoadingView errorlayout;

    /**
     * Builds new Image objects field by field, so changes to the returned items do not reach the
     * caller's list.
     */
    private ArrayList<Image> getArrayImage(ArrayList<Image> list) {
        ArrayList<Image> imageList = new ArrayList<Image>();
        for (Image image : list) {
            Image temp = new Image();
            temp.id = image.id;
            temp.path = image.path;
            temp.size = image.size;
            temp.uri = image.uri;
            temp.index = image.index;
            imageList.add(temp);
        }
        return imageList;
    }

    private ArrayList<String> getArrayList(ArrayList<String> list) {
        ArrayList<String> imagelist = new ArrayList<String>();
        for (String string : list) {
            imagelist.add(new String(string));
        }
        return imagelist;
    }

    /**
     * Copies the entity with new lists for the selected paths, the recorded paths and the grid
     * images, and carries over the type, the limit and the tip, so the caller's lists stay
     * unchanged while the user toggles here.
     */
    private SelectedPictureEntity getNewBigPicEntity(SelectedPictureEntity entity) {
        SelectedPictureEntity selectedPictureEntity = new SelectedPictureEntity();
        selectedPictureEntity.mSelectImageList = getArrayList(entity.mSelectImageList);
        selectedPictureEntity.mRecordSelectedList = getArrayList(entity.mRecordSelectedList);
        selectedPictureEntity.mSelectGridImages = getArrayImage(entity.mSelectGridImages);
        selectedPictureEntity.mSelecteType = entity.mSelecteType;
        selectedPictureEntity.mMaxSelectNum = entity.mMaxSelectNum;
        selectedPictureEntity.mMaxSelectNumTip = entity.mMaxSelectNumTip;
        return selectedPictureEntity;
    }

    private static final String TAG = "BigPictureFragment";

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The finish button and the back button share one path and differ only in the isFromFinish
        // flag passed on.
        if (id == R.id.select_image_layout_finish || id == R.id.bigpicture_back) {
            goSelectDirectory(id == R.id.select_image_layout_finish);
        } else if (id == R.id.bigpicture_radio_select) {
            setSelectImageList();
        }
    }

    private void goSelectDirectory(boolean isFromFinish) {
        if (mAlbumOperationIface != null) {
            mAlbumOperationIface.goSelectDirectory(getActivity(), isFromFinish, mPictureEntity);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.ahalbum_bigpicture_content, null);
        LogUtil.d(TAG, "onCreateView--------------->");
        // setData must already have run: initView reads mPictureEntity, and if it is null the
        // NullPointerException is caught there and the remaining views, including the page
        // listener, are never set up.
        initView();
        updateUIData();
        setSelectCount();
        return mRootView;
    }

    /**
     * Not an override; the host must forward key events. It returns false so the back key is not
     * consumed.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goSelectDirectory(false);
        }
        return false;
    }

    public void setData(int position, SelectedPictureEntity selectedPictureEntity) {
        LogUtil.d(TAG, "setData 3--------------->" + position);
        currentPage = position;
        mPictureEntity = getNewBigPicEntity(selectedPictureEntity);

        // Before onCreateView the pager is still null, so only the stored page and copy take
        // effect, and they are used when the view is built.
        updateUIData();
    }

    public void updateUIData() {
        if (mAHSelectImagePager == null) {
            return;
        }

        if (mAHSelectImagePager.getAdapter() != null) {
            mAHSelectImagePager.getAdapter().notifyDataSetChanged();
            // Jumps to the page without the scroll animation.
            mAHSelectImagePager.setCurrentItem(currentPage, false);
        }
    }

    private void initView() {
        LogUtil.d(TAG, "initView--------------->");
        try {
            mSelectImageLayoutFinish = (TextView) mRootView.findViewById(R.id.select_image_layout_finish);
            mSelectImageLayoutFinish.setOnClickListener(this);
            mSelectImageLayoutFinish.setEnabled(false);

            mAHSelectImagePager = (AHSelectImagePager) mRootView.findViewById(R.id.pager);
            // Pages are decoded as RGB_565 to halve the bitmap memory compared with ARGB_8888.
            AHResizeOptions resizeOptions = new AHResizeOptions(true, Bitmap.Config.RGB_565);
            mAHSelectImagePager.setResizeOptions(resizeOptions);
            mBackBtn = (ImageView) mRootView.findViewById(R.id.bigpicture_back);

            mSelectRadio = (RadioButton) mRootView.findViewById(R.id.bigpicture_radio_select);
            mSelectRadio.setButtonDrawable(getResources().getDrawable(R.drawable.ahalbum_radio_bigpic_selector));

            errorlayout = (AHUILoadingView) mRootView.findViewById(R.id.loadingLayout);
            mSelectRadio.setOnClickListener(this);
            mBackBtn.setOnClickListener(this);
            mAHSelectImagePager.setOnSingleTapListener(new AHSelectImagePager.onSingleTapListener() {

                @Override
                public void onSingleTap() {

                }
            });
            mAHSelectImagePager.setList(mPictureEntity.mSelectGridImages);

            mAHSelectImagePager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    Log.d(TAG, "onPageSelected position = " + position);
                    pageChanged(position);
                }

                @Override
                public void onPageScrolled(int arg0, float arg1, int arg2) {

                }

                @Override
                public void onPageScrollStateChanged(int arg0) {

                }

            });

            initFirstPage();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * A pager that starts on page 0 does not report a page change for it, so the radio state for
     * page 0 is set by hand here.
     */
    private void initFirstPage() {
        if (currentPage == 0) {
            pageChanged(0);
        }
    }

    private void pageChanged(int pos) {
        Log.e(TAG, "pageChanged=" + pos);
        currentPage = pos;

        if (mAHSelectImagePager == null) {
            return;
        }

        setRadiobuttonState(pos);
    }

    private void setRadiobuttonState(int position) {
        // Guards against positions outside the pager's list, for example while the list is empty.
        if (position < 0 || position >= mAHSelectImagePager.getList().size()) {
            return;
        }
        String path = mAHSelectImagePager.getList().get(position).path;
        // The radio is checked exactly when the page's path is in mRecordSelectedList.
        if (mPictureEntity.mRecordSelectedList.contains(path)) {
            mSelectRadio.setChecked(true);
        } else {
            mSelectRadio.setChecked(false);
        }
    }

    private void setSelectCount() {
        // With three paths selected, the label reads "完成(3)", uses the active colour and is
        // enabled. With none, or with no entity, the plain label is shown disabled.
        if (mPictureEntity != null && mPictureEntity.mSelectImageList != null && mPictureEntity.mSelectImageList.size() > 0) {
            int count = mPictureEntity.mSelectImageList.size();
            mSelectImageLayoutFinish.setText("完成(" + count + ")");
            mSelectImageLayoutFinish.setTextColor(getResources().getColor(R.color.ahalbum_color22));
            mSelectImageLayoutFinish.setEnabled(true);
        } else {
            mSelectImageLayoutFinish.setText("完成");
            mSelectImageLayoutFinish.setTextColor(getResources().getColor(R.color.ahalbum_color06));
            mSelectImageLayoutFinish.setEnabled(false);
        }
    }

    private void setSelectImageList() {
        if (currentPage >= mAHSelectImagePager.getList().size()) {
            return;
        }
        Image image = mAHSelectImagePager.getList().get(currentPage);
        // Toggle rule: a selected path is removed from both lists, because List.remove with a
        // String argument removes by equality, not by index. An unselected path is added to both
        // lists only while fewer than mMaxSelectNum paths are selected.
        if (mPictureEntity.mRecordSelectedList.contains(image.path)) {
            mPictureEntity.mSelectImageList.remove(image.path);
            mPictureEntity.mRecordSelectedList.remove(image.path);
            if (mSelectRadio != null) {
                mSelectRadio.setChecked(false);
            }
        } else {
            if (mPictureEntity.mSelectImageList.size() < mPictureEntity.mMaxSelectNum) {
                mPictureEntity.mSelectImageList.add(image.path);
                mPictureEntity.mRecordSelectedList.add(image.path);
                if (mSelectRadio != null) {
                    mSelectRadio.setChecked(true);
                }
            } else {
                // At the limit, for example 9 of 9, the radio is forced back to unchecked because
                // the click has already checked it, and the limit tip is shown.
                if (mSelectRadio != null) {
                    mSelectRadio.setChecked(false);
                }
                showMaxTip();
            }
        }
        setSelectCount();
    }

    private void showMaxTip() {
        // With no custom tip, the message is built from mMaxSelectNum; the final 0 is passed as
        // the toast duration argument.
        if (TextUtils.isEmpty(mPictureEntity.mMaxSelectNumTip)) {
            AHUIToast.makeNormalText(getContext(), "最多添加" + mPictureEntity.mMaxSelectNum + "张图片", 0);
        } else {
            AHUIToast.makeNormalText(getContext(), mPictureEntity.mMaxSelectNumTip, 0);
        }
    }

    public void setAlbumOperationIface(AlbumOperationIface albumOperationIface) {
        mAlbumOperationIface = albumOperationIface;
    }
}
