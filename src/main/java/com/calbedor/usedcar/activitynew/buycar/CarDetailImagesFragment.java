/*
 * Shows a car's photos full screen as a swipeable, zoomable gallery. initData reads the intent
 * extras: "imageList" (comma-separated URLs, optionally wrapped in brackets), "position" and
 * "carId". It then builds an ImagePagerAdapter whose pages hold a TouchImageView and a progress
 * spinner. Each time a page becomes primary, the adapter stores its image view and URL on the
 * GalleryViewPager. The save button reads them back to write the bitmap to the album. Tapping the
 * image or pressing back finishes the activity with a fade.
 */
package com.calbedor.usedcar.activitynew.buycar;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.CarInfoBean;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.ConnUtil;
import com.calbedor.usedcar.util.FileUtils;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.widget.CustomToast;

import java.util.Arrays;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.TouchImageView;

public class CarDetailImagesFragment extends BaseFragment {

    private GalleryViewPager mViewPager;
    private TextView mTxtIndex;
    private TextView mTxtSave;
    private ImagePagerAdapter mPagerAdapter;

    private List<String> mListPath;
    /**
     * setCarId can set this, but initData overwrites it with the "carId" extra, which defaults to
     * 0.
     */
    private long mCarId;

    public void setCarId(long carId) {
        this.mCarId = carId;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout params from the XML are not applied
        // against the container.
        return inflater.inflate(R.layout.new_cardetail_images, null);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because initData uses mViewPager and mTxtIndex.
        initView(view);

        initData();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onBackPressed() {
        backPress();
        // backPress finishes the activity itself, and true is returned in every case.
        return true;
    }

    private void initView(View view) {

        mTxtIndex = (TextView) view.findViewById(R.id.txt_index);
        mTxtSave = (TextView) view.findViewById(R.id.txt_save);
        mTxtSave.setOnClickListener(this);

        mViewPager = (GalleryViewPager) view.findViewById(R.id.viewer);
    }

    private void initData() {
        String images = getActivity().getIntent().getStringExtra("imageList");
        int carBelong = getActivity().getIntent().getIntExtra("carBelong", CarInfoBean.CARINFO_PERSON);
        String[] imgUrls;
        // A missing extra closes the activity, while an empty list only returns, leaving the pager
        // with no adapter and the index label unset.
        if (images == null) {
            finishActivity();
        } else {
            // The first and last characters are removed, for example "[a.jpg, b.jpg]" becomes
            // "a.jpg, b.jpg", which splits into "a.jpg" and " b.jpg"; the leading space is why
            // URLs are trimmed in instantiateItem.
            if (images != null && images.startsWith("[")) {
                images = images.substring(1, images.length() - 1);
            }
            if (images != null && !images.equals("")) {
                imgUrls = images.split(",");
            } else {
                return;
            }

            // split never returns null, but it can return an empty array, for example "," gives
            // length 0 because trailing empty strings are dropped.
            if (imgUrls == null || imgUrls.length == 0) {

                return;
            }
            mListPath = Arrays.asList(imgUrls);
            mPagerAdapter = new ImagePagerAdapter(getActivity(), mListPath);
            mPagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
                @Override
                public void onItemChange(int currentPosition) {
                    // The label is 1-based: position 0 of 5 images shows "(1/5)".
                    mTxtIndex.setText("(" + (currentPosition + 1) + "/" + mListPath.size() + ")");
                }
            });
            mPagerAdapter.setOnClickListener(new android.view.View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    backPress();
                }
            });
            // Keeps up to three pages on each side of the current one alive, so nearby images are
            // not reloaded when swiping back.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mPagerAdapter);
            // Jumping to the start position only works after setAdapter; the "position" extra
            // defaults to the first image.
            mViewPager.setCurrentItem(getActivity().getIntent().getIntExtra("position", 0));
            mCarId = getActivity().getIntent().getLongExtra("carId", 0);

            LogUtil.d(CarDetailImagesFragment.class, "carId = " + mCarId);
            AnalyticAgent.pvCarImagesBrowse(mContext, getClass().getSimpleName(), mCarId);
        }
    }

    private void backPress() {
        mContext.finish();
        this.mContext.overridePendingTransition(android.R.anim.fade_out, R.anim.activity_nomove);
    }


    public class ImagePagerAdapter extends BasePagerAdapter {

        View.OnClickListener mClickListener;

        public ImagePagerAdapter(Context context, List<String> resources) {
            super(context, resources);
        }


        /**
         * Called on orientation change to ask the pager to refresh its pages.
         */
        public void resetTouchImageView() {
            notifyDataSetChanged();
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Pages from instantiateItem are FrameLayouts with the TouchImageView at index 0 and
            // the spinner at index 1. The view and its URL stored here are what the save button
            // later reads from the pager.
            if (object instanceof FrameLayout) {
                View view = ((FrameLayout) object).getChildAt(0);
                if (view instanceof TouchImageView) {
                    ((GalleryViewPager) container).mCurrentView = (TouchImageView) view;
                    ((GalleryViewPager) container).setTag(mResources.get(position));
                    // The tap listener is attached only to the primary page's image, so a tap on
                    // the visible image runs backPress.
                    if(mClickListener!=null)
                    ((GalleryViewPager) container).mCurrentView.setOnClickListener(mClickListener);
                }
            }
        }

        public void setOnClickListener(View.OnClickListener click){
            this.mClickListener=click;
        }

        @Override
        public Object instantiateItem(ViewGroup collection, final int position) {
            final FrameLayout layout = new FrameLayout(mContext);
            final TouchImageView touchImageView = new TouchImageView(mContext);
            final ProgressBar progressBar = new ProgressBar(mContext);
            // Loading runs in two stages: the black drawable is shown first, and only when that
            // completes is the trimmed URL loaded. If the placeholder fails, the real image is
            // never requested and the spinner stays visible.
            ImageLoader.display(CarDetailImagesFragment.this, R.drawable.black, touchImageView, new ImageLoader.ImageLoadingListener<Bitmap>() {
                @Override
                public void onLoadingComplete(Bitmap bitmap) {
                    touchImageView.setImageBitmap(bitmap);

                    ImageLoader.display(CarDetailImagesFragment.this, mResources.get(position).trim(), touchImageView, new ImageLoader.ImageLoadingListener<Bitmap>() {
                        @Override
                        public void onLoadingComplete(Bitmap bitmap) {
                            progressBar.setVisibility(View.GONE);
                            touchImageView.setImageBitmap(bitmap);
                        }

                        @Override
                        public void onLoadingFailed() {
                            progressBar.setVisibility(View.GONE);
                            String msg = "";
                            // The failure toast tells a failed download apart from having no
                            // network connection.
                            if (ConnUtil.isNetworkAvailable(mContext)) {
                                msg = mContext.getString(R.string.image_down_error);
                            } else {
                                msg = mContext.getString(R.string.image_down_error_conn);
                            }
                            CustomToast.showToast(mContext, msg, R.drawable.icon_dialog_fail);
                        }
                    });
                }

                @Override
                public void onLoadingFailed() {
                }
            });

            touchImageView.setZoomToOriginalSize(true);
            touchImageView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The image fills the page and the centred spinner is added after it, so the spinner
            // draws on top until a load callback hides it.
            layout.addView(touchImageView);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            progressBar.setLayoutParams(params);
            layout.addView(progressBar);
            layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The page is returned as the key object, which is why setPrimaryItem receives this
            // FrameLayout.
            collection.addView(layout, 0);
            return layout;
        }
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.viewer:
                backPress();
                break;
            case R.id.txt_save:

                if (CommonUtil.sdCardHaveSpace()) {
                    // Saving needs a primary image view with a loaded bitmap and a stored URL tag;
                    // if any is missing, the click silently does nothing.
                    if (mViewPager.getCurrentView() != null && mViewPager.getCurrentView().getBitmap() != null && mViewPager.getTag() != null) {
                        Bitmap ofBitmap = mViewPager.getCurrentView().getBitmap();
                        if (isVisible()) {
                            // The file name is the URL's last path segment, for example
                            // "a/b/c.jpg" gives "c.jpg"; with no '/', lastIndexOf returns -1, so
                            // the whole string is used.
                            String path = FileUtils.saveBitmapToAlbum(mContext, ofBitmap, mViewPager.getTag().toString().substring(mViewPager.getTag().toString().lastIndexOf('/') + 1));
                            // The success toast appears only when a path comes back; a null path
                            // gives no message.
                            if (path != null) {
                                CustomToast.showToast(mContext, getResources().getString(R.string.detailsee_savepic), R.drawable.icon_dialog_success);
                            }
                        }
                    }
                } else {
                    if (isVisible()) {
                        CustomToast.showToast(mContext, getResources().getString(R.string.detailsee_sdspace), R.drawable.icon_dialog_fail);
                    }
                }

                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // 1 and 2 are Configuration.ORIENTATION_PORTRAIT and ORIENTATION_LANDSCAPE, so only real
        // portrait or landscape changes refresh the pages.
        if (2 == newConfig.orientation || 1 == newConfig.orientation) {
            //方向改变
            LogUtil.d(CarDetailImagesFragment.class, "onConfigurationChanged(Configuration newConfig) newConfig.orientation = " + newConfig.orientation);
            if (mPagerAdapter != null) {
                mPagerAdapter.resetTouchImageView();
            }
        }
    }
}
