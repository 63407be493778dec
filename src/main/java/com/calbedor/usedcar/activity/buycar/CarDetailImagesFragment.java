/*
 * Shows one page of at most three thumbnails in the car detail image strip and opens the
 * large-image viewer when one is tapped. newInstance packs the thumbnail and full image lists, the
 * car, the car mode and the page index into arguments, and onCreate reads them back. Once the view
 * exists, slots past the end of the image list are hidden and thumbnail loading is posted 200 ms
 * later through a handler, which onDestroyView clears. A tap maps the slot to an absolute index,
 * the page times three plus the slot. enterDetailSee then compacts the image list and adjusts that
 * index before starting FragmentRootActivity.
 */
package com.calbedor.usedcar.activity.buycar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calbedor.ahkit.ImageLoader;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.bean.CarInfo;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 车辆详情页中一屏的缩略图（最多3张）
 */
public class CarDetailImagesFragment extends BaseFragment implements View.OnClickListener {

    private ImageView mIv1;
    private ImageView mIv2;
    private ImageView mIv3;

    private Context mContext;

    /**
     * The absolute index of slot k (0 to 2) on page p is p*3+k.
     */
    private final int PAGE_SIZE = 3;//一屏内图片的个数
    private int mSelectPosition;
    private List<String> mImageList;
    private CarInfo mCarInfo;
    private int mCarMode;
    private SharedPreferences mPreferences;
    private long userId;
    private List<String> mThumbImageList;

    /**
     * 实例化一屏缩略图
     *
     * @param position 第几屏
     * @return
     */
    public static final CarDetailImagesFragment newInstance(Context context, List<String> thumbImgList, List<String> imgList, CarInfo carInfo,int carMode, int position) {
        CarDetailImagesFragment f = new CarDetailImagesFragment();

        Bundle bdl = new Bundle(5);
        bdl.putStringArrayList("thumbList", (ArrayList<String>) thumbImgList);
        bdl.putStringArrayList("imgList", (ArrayList<String>) imgList);
        bdl.putInt("carmode", carMode);
        bdl.putInt("selectPosition", position);
        bdl.putSerializable("carinfo", carInfo);
        f.setArguments(bdl);
        return f;
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity();
        mThumbImageList = getArguments().getStringArrayList("thumbList");
        mImageList = getArguments().getStringArrayList("imgList");
        mCarInfo = (CarInfo) getArguments().getSerializable("carinfo");
        mCarMode = getArguments().getInt("carmode");
        mSelectPosition = getArguments().getInt("selectPosition");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.cardetail_scroll_item, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mIv1 = (ImageView) view.findViewById(R.id.scroll_item_iv1);
        mIv1.setOnClickListener(this);
        mIv2 = (ImageView) view.findViewById(R.id.scroll_item_iv2);
        mIv2.setOnClickListener(this);
        mIv3 = (ImageView) view.findViewById(R.id.scroll_item_iv3);
        mIv3.setOnClickListener(this);

        // Example: page 1 with 5 images has base index 3. 3+1=4 is below 5, so the second slot
        // stays; 3+2=5 is not, so the third is hidden. The first slot is always shown, so a page
        // needs at least one image.
        if (mSelectPosition * PAGE_SIZE + 1 >= mImageList.size()) {
            mIv2.setVisibility(View.INVISIBLE);
        }
        if (mSelectPosition * PAGE_SIZE + 2 >= mImageList.size()) {
            mIv3.setVisibility(View.INVISIBLE);
        }
        // The visibility checks use mImageList while loading reads mThumbImageList at the same
        // indices, so the thumbnail list must be at least as long.
        handler.sendEmptyMessageDelayed(0, 200);

    }

    @Override
    public void onDestroyView() {
        // Drops a pending load so it cannot run against the views of a destroyed view hierarchy.
        handler.removeCallbacksAndMessages(null);
        super.onDestroyView();
    }

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (mThumbImageList != null) {
                // Skipped entirely when the thumbnail list is null; the second and third slots are
                // also skipped when the image list is null.
                ImageLoader.display(mContext,mThumbImageList.get(mSelectPosition * PAGE_SIZE),mIv1);
                LogUtil.d(CarDetailImagesFragment.class, "mIv1 url = " + mThumbImageList.get(mSelectPosition * PAGE_SIZE));
                if (mImageList != null) {
                    if (mSelectPosition * PAGE_SIZE + 1 < mImageList.size()) {
                        ImageLoader.display(mContext, mThumbImageList.get(mSelectPosition * PAGE_SIZE + 1), mIv2);
                        LogUtil.d(CarDetailImagesFragment.class, "mIv2 url = " + mThumbImageList.get(mSelectPosition * PAGE_SIZE + 1));
                    }
                    if (mSelectPosition * PAGE_SIZE + 2 < mImageList.size()) {
                        ImageLoader.display(mContext, mThumbImageList.get(mSelectPosition * PAGE_SIZE + 2), mIv3);
                        LogUtil.d(CarDetailImagesFragment.class, "mIv3 url = " + mThumbImageList.get(mSelectPosition * PAGE_SIZE + 2));
                    }
                }
            }
        }
    };

    /**
     * 进入查看大图
     * @param position
     */
    private void enterDetailSee(int position ){
        AnalyticAgent.pvBigImageFragment(mContext, CarDetailImagesFragment.class.getSimpleName(), mCarMode, mCarInfo);
        Intent intent = new Intent(mContext, FragmentRootActivity.class);
        intent.putExtra("carmode", mCarMode);
        intent.putExtra("fragment", FragmentRootActivity.LoadFragment.CARDETAIL_IMAGES);
        intent.putExtra("carid",mCarInfo.getCarId());
        intent.putExtra("dearleid",mCarInfo.getDealerid());
        intent.putStringArrayListExtra("thumbImageList", (ArrayList<String>) mThumbImageList);
        // Builds a copy of the list: empty entries are dropped and each remaining
        // path goes through httpPathFormatReverse.
        List<String> imageList = mImageList;
        // Each empty entry before the tapped one shifts position down by one, so it still points
        // at the same image in the compacted list. For ["a", "", "c"] and position 2, the empty
        // entry at 1 lowers position to 1, which is "c" in the two-item result.
        if(mImageList != null && !mImageList.isEmpty()){
            imageList = new ArrayList<String>();
            for (int i = 0; i < mImageList.size(); i++) {
                String str = mImageList.get(i);
                if (!TextUtils.isEmpty(str)) {
                    str = CommonUtil.httpPathFormatReverse(str);
                    imageList.add(str);
                } else if (i < position) {
                    position--;
                }
            }
        }
        intent.putExtra("position", position);
        // The list travels as its toString text, such as "[a, c]", or "null" when mImageList was
        // null, so the receiver must parse that text.
        intent.putExtra("imageList", String.valueOf(imageList));
        ((Activity)mContext).startActivity(intent);
        ((Activity)mContext).overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
    }

    @Override
    public void onClickEvent(View v) {
        switch (v.getId()) {
            case R.id.scroll_item_iv1:

                // Slot to absolute index: on page 2 the third slot gives 2*3+2 = 8.
                enterDetailSee(mSelectPosition * PAGE_SIZE);

                break;
            case R.id.scroll_item_iv2:
                enterDetailSee(mSelectPosition * PAGE_SIZE + 1);

                break;
            case R.id.scroll_item_iv3:
                enterDetailSee(mSelectPosition * PAGE_SIZE + 2);
                break;
            default:
                break;
        }

    }

}
