/*
 * Lets the user scribble over one photo in a swipeable series and save the merged image as a new
 * file. The photo list arrives as the "model" extra, and its original paths feed a
 * FilePagerAdapter. A MyDrawView overlay, sized to the current page, collects the strokes. On
 * done, the overlay is scaled by the inverse of the page's display scale and drawn onto a copy of
 * the page bitmap at the page's offset. The result is written as a JPEG, registered in the media
 * store, and its path is passed to the adapter. Back or close copies listPath into the photo list
 * and returns it as "drawmodel".
 */
package com.calbedor.usedcar.activity.salecar;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.LocalImage;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import ru.truba.touchgallery.GalleryWidget.BasePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.FilePagerAdapter;
import ru.truba.touchgallery.GalleryWidget.GalleryViewPager;
import ru.truba.touchgallery.TouchView.MyDrawView;

/*
 * 详情图片涂鸦
 */

public class SaleCarDrawImageFragment extends BaseFragment implements MyDrawView.onDrawViewTouchListener {
    /**
     * Adapter built over listPath; the done branch hands it the newly saved file path through
     * updateUrl.
     */
    private FilePagerAdapter mPagerAdapter;
    private TextView mTxtTitle;
    private TextView mTxtDone;
    private TextView mTxtClose;
    private TextView mTxtReset;
    private FrameLayout mLayoutDraw;
    private TextView mTxtDraw;
    private RelativeLayout mLayoutTop;
    private RelativeLayout mLayoutBottom;
    /**
     * Stays null when the "model" extra is missing, and initData then builds no adapter; backPress
     * writes the paths back into these same objects.
     */
    private ArrayList<LocalImage> mPhotoInfoList;
    private GalleryViewPager mViewPager;
    /**
     * Stroke overlay; its bitmap is created on the first draw tap and then cleared and reused
     * while it is large enough.
     */
    private MyDrawView myView;
    /**
     * Shown paths, index-aligned with mPhotoInfoList so backPress can compare and copy them entry
     * by entry.
     */
    private List<String> listPath;
    /**
     * Size captured at the last draw tap (the page view width and its draw-area height); resize
     * crops the overlay to exactly this size before scaling.
     */
    private int bitmapWidth;
    private int bitmapheight;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.salecar_draw_image, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run first, because the adapter callbacks set up in initData use mTxtTitle,
        // mLayoutTop and mLayoutBottom.
        initView(view);
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns the edited list just as the close button does, so the caller receives a
            // result either way.
            backPress();
            return true;
        }
        // Only back is consumed here; other keys are left for the activity.
        return false;
    }

    private void initView(View view) {
        mTxtTitle = (TextView) view.findViewById(R.id.txt_title);

        mTxtClose = (TextView) view.findViewById(R.id.txt_close);
        // The fragment handles these clicks itself in onClick, which switches on the view id;
        // layout_draw has no case there and only reaches the base class handler.
        mTxtClose.setOnClickListener(this);

        mTxtReset = (TextView) view.findViewById(R.id.txt_reset);
        mTxtReset.setOnClickListener(this);

        mLayoutDraw = (FrameLayout) view.findViewById(R.id.layout_draw);
        mLayoutDraw.setOnClickListener(this);

        mTxtDraw = (TextView) view.findViewById(R.id.txt_draw);
        mTxtDraw.setOnClickListener(this);

        mTxtDone = (TextView) view.findViewById(R.id.txt_done);
        mTxtDone.setOnClickListener(this);

        mViewPager = (GalleryViewPager) view.findViewById(R.id.viewer);
        myView = (MyDrawView) view.findViewById(R.id.my_view);
        // MyDrawView reports touches to onTouch, which reveals the reset button once drawing
        // starts.
        myView.setmOnTouchListner(this);

        mLayoutTop = (RelativeLayout) view.findViewById(R.id.layout_top);
        mLayoutBottom = (RelativeLayout) view.findViewById(R.id.layout_bottom);
    }

    private void initData() {
        // The cast is unchecked, so the extra must really hold LocalImage items.
        mPhotoInfoList = (ArrayList<LocalImage>) getActivity().getIntent().getSerializableExtra("model");
        if (mPhotoInfoList != null) {
            listPath = new ArrayList<>();
            for (int i = 0; i < mPhotoInfoList.size(); i++) {
                listPath.add(mPhotoInfoList.get(i).getOriginalUrl());
            }
            mPagerAdapter = new FilePagerAdapter(getActivity(), listPath);
            mPagerAdapter.setOnItemChangeListener(new BasePagerAdapter.OnItemChangeListener() {
                @Override
                public void onItemChange(int currentPosition) {
                    // The counter is 1-based: position 2 of 5 photos reads (3/5).
                    mTxtTitle.setText("编辑照片(" + (currentPosition + 1) + "/" + mPhotoInfoList.size() + ")");

                }
            });

            mPagerAdapter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a page hides both bars when the top bar is visible and otherwise
                    // shows both, judging only by the top bar.
                    if (mLayoutTop.getVisibility() == View.VISIBLE) {
                        mLayoutTop.setVisibility(View.GONE);
                        mLayoutBottom.setVisibility(View.GONE);
                    } else {
                        mLayoutTop.setVisibility(View.VISIBLE);
                        mLayoutBottom.setVisibility(View.VISIBLE);
                    }
                }
            });

            // Keeps three pages on each side of the current one alive.
            mViewPager.setOffscreenPageLimit(3);
            mViewPager.setAdapter(mPagerAdapter);
        }
    }

    private void backPress() {
        Intent data = new Intent(getActivity(), SaleCarActivity.class);
        // Walks by index and expects listPath to be as long as mPhotoInfoList; only entries whose
        // path differs are overwritten.
        for (int i = 0; i < mPhotoInfoList.size(); i++) {
            if (!mPhotoInfoList.get(i).getOriginalUrl().equals(listPath.get(i))) {
                mPhotoInfoList.get(i).setOriginalUrl(listPath.get(i));
            }
        }
        data.putExtra("drawmodel", mPhotoInfoList);
        // Returns result code 5 with the list under "drawmodel", then closes the host activity.
        getActivity().setResult(5, data);
        getActivity().finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.txt_close:
                // Frees the overlay bitmap before leaving; the isRecycled check avoids recycling
                // it twice.
                if (myView.getBitmap() != null && !myView.getBitmap().isRecycled()) {
                    myView.getBitmap().recycle();
                }
                backPress();
                break;
            case R.id.txt_reset:
                // Reset hides itself until the next overlay touch shows it again through onTouch.
                mTxtReset.setVisibility(View.INVISIBLE);
                if (myView.getCanvas() != null) {
                    Paint paint = new Paint();
                    // CLEAR turns every overlay pixel transparent, wiping the strokes while
                    // keeping the bitmap; switching to SRC afterwards affects only this local
                    // paint.
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                    myView.getCanvas().drawPaint(paint);
                    paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                    myView.invalidate();
                }
                break;
            case R.id.txt_draw:
                if (mViewPager.getCurrentView() != null) {
                    mViewPager.getCurrentView().setDontResetForOnMeasure(true);
                    // For example, a 1080-wide page with a 720-high draw area yields a 1080x720
                    // overlay.
                    bitmapWidth = mViewPager.getCurrentView().getViewWidth();
                    bitmapheight = mViewPager.getCurrentView().getDrawViewHeight();
                    // The overlay bitmap is created on the first draw tap, and again whenever it is
                    // smaller than the size captured now. Otherwise later taps only wipe it.
                    if (myView.getBitmap() == null || myView.getCanvas() == null
                            || myView.getBitmap().getWidth() < bitmapWidth
                            || myView.getBitmap().getHeight() < bitmapheight) {
                        // A new ARGB_8888 bitmap starts fully transparent, so the photo shows
                        // through wherever nothing is drawn.
                        Bitmap bitmap1 = Bitmap.createBitmap(bitmapWidth, bitmapheight,
                                Bitmap.Config.ARGB_8888);
                        myView.setBitmap(bitmap1);
                    } else {
                        Paint paint = new Paint();
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                        myView.getCanvas().drawPaint(paint);
                        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                        myView.invalidate();
                    }

                    myView.invalidate();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) myView.getLayoutParams();
                    // Matching the overlay's height to the page's draw area and centring it lines
                    // the strokes up over the displayed image.
                    params.height = mViewPager.getCurrentView().getDrawViewHeight();
                    params.gravity = Gravity.CENTER;
                    myView.setLayoutParams(params);

                    // Enters drawing mode: the overlay is shown, the draw button is hidden and
                    // done appears.
                    mLayoutDraw.setVisibility(View.VISIBLE);
                    mTxtDraw.setVisibility(View.INVISIBLE);
                    mTxtDone.setVisibility(View.VISIBLE);

                }
                break;
            case R.id.txt_done:
                // Done before any draw tap leaves the buttons unchanged.
                if (myView.getBitmap() == null) {
                    ;// 无操作
                } else {
                    // Saving happens only when the overlay reports that strokes were made;
                    // otherwise the branch just leaves drawing mode.
                    if (myView.isDraw()) {
                        // 先把角标复原
                        float width = mViewPager.getCurrentView().getBitmapTransX()
                                / mViewPager.getCurrentView().getBitmapScale();
                        float height = mViewPager.getCurrentView().getBitmapTransY()
                                / mViewPager.getCurrentView().getBitmapScale();
                        // The page translation is converted to image pixels and only an offset
                        // into the image is kept. For example, transX -300 at scale 1.5 gives
                        // -200, so the overlay is placed at x = 200; transX 120 at scale 2 gives
                        // 60, which is clamped to 0.
                        if (width > 0)
                            width = 0;
                        if (height > 0)
                            height = 0;
                        if (width < 0)
                            width = -width;
                        if (height < 0)
                            height = -height;
                        if (mViewPager.getCurrentView().getBitmap() != null) {
                            // The millisecond timestamp is the file name, with no extension.
                            String filePath = saveBitmapToAlbum(toConformBitmap(
                                    mViewPager.getCurrentView().getBitmap(),
                                    myView.getBitmap(), height, width, mViewPager.getCurrentView().getBitmapScale()),
                                    System.currentTimeMillis() + "");
                            // When the save fails, the page keeps its old path.
                            if (filePath != null) {
                                mPagerAdapter.updateUrl(filePath);
                            }
                        }
                    }
                    // Leaves drawing mode whether or not anything was saved.
                    mLayoutDraw.setVisibility(View.INVISIBLE);
                    mTxtDraw.setVisibility(View.VISIBLE);
                    mTxtReset.setVisibility(View.INVISIBLE);
                    mTxtDone.setVisibility(View.INVISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 保存图片到相册
     *
     * @param bmp      图片
     * @param fileName 图片名称
     * @return 图片路径
     */
    private String saveBitmapToAlbum(Bitmap bmp, String fileName) {
        // The JPEG is written first. A null path means the write failed, and the media-store
        // insert is then skipped.
        String filepath = saveBitmapToSD(bmp, fileName);
        Uri STORAGE_URI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        // Title and display name come from a string resource; DATA points at the written file, and
        // date, orientation and size are left as empty strings.
        ContentValues values = new ContentValues(7);
        values.put(MediaStore.Images.Media.TITLE,
                getResources().getString(R.string.detailsee_autohome));
        values.put(MediaStore.Images.Media.DISPLAY_NAME,
                getResources().getString(R.string.detailsee_autohome));
        values.put(MediaStore.Images.Media.DATE_TAKEN, "");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.ORIENTATION, "");
        values.put(MediaStore.Images.Media.DATA, filepath);
        values.put(MediaStore.Images.Media.SIZE, "");
        ContentResolver cr = getActivity().getContentResolver();
        // Any exception from the insert is swallowed, so the file stays on disk and its path is
        // still returned.
        try {
            if (filepath != null) {
                cr.insert(STORAGE_URI, values);
            }
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
        // The merged bitmap is recycled after writing, so callers must not use it afterwards.
        if (bmp != null && !bmp.isRecycled()) {
            bmp.recycle();
        }
        return filepath;
    }

    /**
     * 保存位图到本地
     *
     * @param bmp      位图
     * @param fileName 文件名
     * @return 文件路径
     */
    private static String saveBitmapToSD(Bitmap bmp, String fileName) {
        // 判断相册是否存在
        createDirectory(getDetailSeeSavePath());
        // A file with the same name in the folder is overwritten.
        File file = new File(getDetailSeeSavePath(), fileName);
        File dirFile = new File(getDetailSeeSavePath());
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // JPEG at quality 70. A false return from compress yields null, and the finally block
            // closes the stream on every path.
            if (bmp.compress(Bitmap.CompressFormat.JPEG, 70, bos)) {
                bos.flush();
                bos.close();
            } else {
                return null;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returned only after a successful compress.
        return file.getPath();
    }

    public static String getDetailSeeSavePath() {
        // The external storage root plus a fixed folder name; saveBitmapToSD creates the folder
        // when needed.
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        return root + "/二手车之家";
    }

    /**
     * Returns true when the path already exists or mkdirs creates it, and false for null or a
     * failed mkdirs.
     */
    public static boolean createDirectory(String filePath) {
        if (filePath == null) {
            return false;
        }
        File destDir = new File(filePath);
        if (destDir.exists()) {
            return true;
        }
        return destDir.mkdirs();
    }

    /**
     * top and left are in image pixels. The source is copied to a mutable ARGB_8888 bitmap and
     * then recycled, so the page's own bitmap is freed by saving. When resize returns null, the
     * copy is returned without the strokes.
     */
    private Bitmap toConformBitmap(Bitmap background, Bitmap foreground, float top, float left, float bitmapScale) {
        if (background == null) {
            return null;
        }
        Bitmap newbmp = background.copy(Bitmap.Config.ARGB_8888, true);
        if (!background.isRecycled())
            background.recycle();
        Canvas cv = new Canvas(newbmp);
        Bitmap bitmapResize = resize(foreground);
        if (bitmapResize != null)
            cv.drawBitmap(bitmapResize, left, top, null);
        cv.save(Canvas.ALL_SAVE_FLAG);// 保存
        cv.restore();// 恢复
        return newbmp;

    }

    private Bitmap resize(Bitmap bitmap) {
        // The inverse of the page's display scale maps overlay screen pixels to image pixels: at
        // scale 2, a 1080x720 crop becomes 540x360.
        float bitmapScale = mViewPager.getCurrentView().getBitmapScale();
        bitmapScale = 1.0f / bitmapScale;
        Matrix matrix = new Matrix();
        matrix.postScale(bitmapScale, bitmapScale);
        Bitmap resizeBmp = null;
        // Crops from the top-left corner to the size captured at the draw tap. If the overlay is
        // smaller than that size, null is returned and nothing is merged.
        if (bitmapWidth <= bitmap.getWidth() && bitmapheight <= bitmap.getHeight()) {
            resizeBmp = Bitmap.createBitmap(bitmap, 0, 0, bitmapWidth, bitmapheight, matrix, true);
        }
        return resizeBmp;
    }

    @Override
    public void onTouch() {
        // Guards against a touch callback arriving before initView has found the reset button.
        if (mTxtReset != null) {
            mTxtReset.setVisibility(View.VISIBLE);
        }

    }

}
