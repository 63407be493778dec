/*
 * Runs a local photo picker screen with a three-column image grid for one media bucket, a popup
 * list of buckets, a running selection, and camera capture. onCreateView reads the picker settings
 * from the intent or saved state. It then wires the grid, the popup and two loaders, and seeds the
 * selection before asking for the bucket list. When the bucket list loads, the first bucket is
 * picked and its images are requested; image results reach the grid only while they match the
 * current bucket. The selection lives in both mPictureEntity.mSelectImageList and mRecordSelected,
 * and every click path updates the two together. Picked paths leave through radioChoiceResult to
 * whichever of the two callbacks has been set.
 */
package com.calbedor.uikit.album;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.uikit.AHUiKitContext;
import com.calbedor.uikit.R;
import com.calbedor.uikit.album.adapter.SelectDirAdapter;
import com.calbedor.uikit.album.adapter.SelectImageAdapter;
import com.calbedor.uikit.album.bean.Directory;
import com.calbedor.uikit.album.bean.Image;
import com.calbedor.uikit.album.bean.SelectedPictureEntity;
import com.calbedor.uikit.album.iface.AlbumOperationIface;
import com.calbedor.uikit.album.iface.NotificationSelectedResult;
import com.calbedor.uikit.album.loader.AlbumImageManager;
import com.calbedor.uikit.album.loader.AlbumsDirManager;
import com.calbedor.uikit.album.view.AHCompatPopupWindow;
import com.calbedor.uikit.album.view.ImageGridItem;
import com.calbedor.uikit.album.view.ImageGridSpace;
import com.calbedor.uikit.album.view.ItemCheckLayout;
import com.calbedor.uikit.toast.AHUIToast;
import com.calbedor.uikit.utils.AHPadAdaptUtil;
import com.calbedor.uikit.utils.ClickUtil;
import com.calbedor.uikit.utils.DiskUtil;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 本地相册fragment
 */
public class SelectDirFragment extends AbsAlbumsFragment implements AdapterView.OnItemClickListener, ImageGridItem.OnGridItemClickListener {
    /**
     * 存储在bundle中的图片对象
     */
    public static final String BUNDLE_PICTURE_ENTITY = "pictrue_entity";
    public static final String BUNDLE_SELECTED_PICTURE_LIST = "selected_picture_list";
    /**
     * Request code for the camera opened through the operation interface; its result intent
     * carries the photo path under CAMERA_IMAGE_PATH.
     */
    public static final int CAMERA_IMAGE_DATA = 0x3dd;
    public static final String CAMERA_IMAGE_PATH = "photo_image_path";
    private static final String TAG = "uikit.SlctImg";
    /**
     * Request code for the system camera started by takePhoto; the photo is read back from
     * mImageFile rather than from the result intent.
     */
    private static final int REQUEST_TAKE_PHOTO_CODE = 0x2328;
    /**
     * Set in onStop and cleared after onStart reloads; onItemClick also passes it as the reload
     * flag for the next bucket switch and then clears it.
     */
    private boolean mNeedReload;
    /**
     * Set when the user switches bucket; the next image load for that bucket scrolls the grid to
     * the top once and clears it.
     */
    private boolean mNeedResetPosition;
    /**
     * Output file for the system camera, assigned in takePhoto and read in onActivityResult; a
     * null value there means no photo is delivered.
     */
    private File mImageFile;
    /**
     * Bucket shown in the grid, null until the first bucket list arrives unless restored from
     * saved state; image-load callbacks for any other bucket id are ignored.
     */
    private Directory mDir;
    private TextView mSelectCount;
    private View mLine1;

    /**
     * 记录已经选择了的图片
     */
    private ArrayList<String> mRecordSelected = new ArrayList<String>();
    /**
     * Loads the bucket list; its callback fills mDirAdapter and picks the first bucket when none
     * is chosen.
     */
    private AlbumsDirManager mDriManager;
    /**
     * Loads the images of one bucket id; its callback swaps the cursor into mGridViewAdapter.
     */
    private AlbumImageManager mAlbumImageManager;
    private SelectImageAdapter mGridViewAdapter; // gridView的适配器
    private RecyclerView mRecyclerView;
    private SelectDirAdapter mDirAdapter;

    /**
     * Optional result listener that also receives whether the paths came from the camera.
     */
    private NotificationSelectedResult mNotificationSelectedResult;
    /**
     * Optional host hook used for permissions, opening the camera, big-picture preview and toasts;
     * each use checks for null, so a missing hook silently skips that action.
     */
    private AlbumOperationIface mAlbumOperationIface;

    private View mRootView;
    private TextView mTitleTv;
    private TextView mTvFinish;
    private View mPopWindowView;
    private ListView mDirListView;
    /**
     * Working copy of the picker settings; its mSelectImageList is the selection handed out and is
     * saved in onSaveInstanceState.
     */
    private SelectedPictureEntity mPictureEntity;
    private String cameraPath;
    private AHCompatPopupWindow mPopupWindow;
    /**
     * True for select types 2 and 3; it enables the camera cell in the image loader and the
     * max-count check before opening the camera.
     */
    private boolean mEnableCamera;

    /**
     * 是否从其他页面返回
     */
    private boolean isComeback = false;
    public interface BackClickListener {
        /**
         * 页面 "X" 按钮点击监听
         *
         * @return true 表示触发拦截，表示了自己处理返回事件，不会使用默认逻辑
         */
        boolean interceptBackEvent();
    }
    private BackClickListener backClickListener;

    /**
     * Throttles grid clicks so a second click within 1000 ms is dropped.
     */
    ClickUtil clickUtil = new ClickUtil();

    public SelectDirFragment() {
        // Required empty public constructor
    }

    /**
     * Returns false when no entity is found in the intent or saved state, and onCreateView then
     * finishes the activity. The saved-state keys "pEntity" and "pDir" must match those written in
     * onSaveInstanceState. The camera permission is requested only if setAlbumOperationIface was
     * called before the view is created.
     */
    private boolean initParams(Bundle savedInstanceState) {
        SelectedPictureEntity entity;
        if (null == savedInstanceState) {
            LogUtil.d(TAG, "initParams from Intent");
            entity = getActivity().getIntent().getParcelableExtra(BUNDLE_PICTURE_ENTITY);
        } else {  // 从恢复现场来处理
            LogUtil.d(TAG, "initParams from savedInstanceState");
            entity = savedInstanceState.getParcelable("pEntity");
            mDir = savedInstanceState.getParcelable("pDir");
        }
        if (null == entity) {
            return false;
        }
        // The working entity comes from clone(); a null clone falls back to a default entity
        // instead of failing later.
        mPictureEntity = entity.clone();
        if (null == mPictureEntity) {
            mPictureEntity = new SelectedPictureEntity();
        }
        // 如果是拍照或者拍照+本地图片，则需要权限
        if (mPictureEntity.mSelecteType == 2 ||
                mPictureEntity.mSelecteType == 3) {
            mEnableCamera = true;
            if (mAlbumOperationIface != null) {
                mAlbumOperationIface.requestCameraPermissions();
            }
        }
        return true;
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    /**
     * Finishes the host activity and then empties the outgoing selection list; mPictureEntity must
     * already be set, so this is only usable after onCreateView succeeded.
     */
    public void finishAndClear() {
        getActivity().finish();
        ArrayList<String> list = mPictureEntity.mSelectImageList;
        if (list != null) {
            list.clear();
        }
    }

    /**
     * Taps on the dimmed background of the bucket popup close it.
     */
    private class BackgroundPictureListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (null != mPopupWindow && mPopupWindow.isShowing()) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Builds the screen, or finishes the activity and returns null when the parameters are
     * invalid. initImageSelect must run before initDirPopWindow and initData, because initData
     * uses the grid adapter and the bucket loader. The bucket callback it triggers in turn needs
     * mDirAdapter and mTitleTv from the other two steps.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d(TAG, "SelectDirectoryFragment onCreateView");
        // 初始化
        if (!initParams(savedInstanceState)) {
            LogUtil.e(TAG, "数据无效，杀死界面");
            getActivity().finish();
            return null;
        }

        mRootView = inflater.inflate(R.layout.ahalbum_select_dir_fragment, null);

        mTitleTv = (TextView) mRootView.findViewById(R.id.nativeTitle);
        mTitleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mLine1 is the anchor under the title, made visible only while the bucket popup
                // is open.
                mLine1.setVisibility(View.VISIBLE);

                mPopupWindow.showAsDropDown(mLine1);

                //修改箭头的图片
                mTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ahlib_arrow_thin_gray_up), null); // 设置图片

                // Replaces the DismissListener from initDirPopWindow, so that closing the popup
                // hides the anchor line, restores the bucket title and flips the arrow back down.
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mLine1.setVisibility(View.GONE);
                        setTitle(mDir);
                        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ahlib_arrow_thin_gray_down), null); // 设置图片
                    }
                });
                // While the list is open the title shows the default text instead of the bucket
                // name.
                setTitle(null);

                // On tablets the popup is stretched to the full screen width and to the height
                // available below the anchor.
                if (null != mPopupWindow && AHPadAdaptUtil.isPad(getActivity())) {
                    mPopupWindow.update(mLine1, ScreenUtils.getScreenWidth(getActivity()), mPopupWindow.getMaxAvailableHeight(mLine1));
                }
            }
        });
        View backIv = mRootView.findViewById(R.id.iv_cancel);
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener returning true takes over closing; otherwise the activity finishes
                // and the selection is emptied, so nothing is handed back.
                if (backClickListener != null && backClickListener.interceptBackEvent()) {
                    // 若触发拦截，则表示自行返回处理，直接返回即可
                    return;
                }
                getActivity().finish();
                if (mPictureEntity.mSelectImageList != null) {
                    mPictureEntity.mSelectImageList.clear();
                }
            }
        });
        initImageSelect();
        initDirPopWindow();
        initData();
        // 标记当前不是从其他页面返回
        isComeback = false;
        /* 获取系统相册权限 */
        if (mAlbumOperationIface != null) {
            mAlbumOperationIface.requestAlbumPermissions();
        }
        return mRootView;
    }

    /**
     * Copies the caller's preselected paths into mRecordSelected, so the grid shows them checked
     * and the finish button shows the count. It then starts the bucket load without forcing a
     * reload; images follow from the bucket callback.
     */
    private void initData() {
        ArrayList<String> selectImageList = mPictureEntity.mSelectImageList;
        if (null != selectImageList && !selectImageList.isEmpty()) {
            for (String path : mPictureEntity.mSelectImageList) {
                mRecordSelected.add(path);
            }
        }
        //添加选择结果
        updateSelectCount();
        mGridViewAdapter.updateSelectList(mRecordSelected);
        mDriManager.load(false);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results return early and never reach super.onActivityResult.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // Request code 51 is the one goBigPicLook passes to the preview. The returned entity
            // replaces the selection. When "bundle_flag_finish" is true the selection is delivered
            // at once; otherwise the count, mRecordSelected and the grid checks are synced from
            // the returned mRecordSelectedList.
            case 51:
                LogUtil.d(TAG, "result REQUEST_SELECT_BIG_PICTURE");
                if (null != mPictureEntity.mSelectImageList) {
                    mPictureEntity.mSelectImageList.clear();
                }
                SelectedPictureEntity pictureEntity = data.getParcelableExtra(BUNDLE_PICTURE_ENTITY);
                boolean isOk = data.getBooleanExtra("bundle_flag_finish", false);
                mPictureEntity.mSelectImageList.addAll(pictureEntity.mSelectImageList);
                if (isOk) {
                    // 此处可以退出
                    radioChoiceResult(mPictureEntity.mSelectImageList, false);
                } else {
                    updateSelectCount();
                    mRecordSelected.clear();
                    mRecordSelected.addAll(pictureEntity.mRecordSelectedList);
                    mGridViewAdapter.updateSelectList(mRecordSelected);
                }
                break;
            // The path from the interface camera is delivered alone as a one-item list, flagged as
            // a camera result.
            case SelectDirFragment.CAMERA_IMAGE_DATA:
                cameraPath = data.getStringExtra(SelectDirFragment.CAMERA_IMAGE_PATH);
                ArrayList<String> images = new ArrayList<>();
                images.add(cameraPath);
                radioChoiceResult(images, true);
                break;
            // The system camera writes to mImageFile. The file is rewritten upright from its EXIF
            // orientation before its path is delivered as a one-item camera result.
            case REQUEST_TAKE_PHOTO_CODE:
                if (mImageFile == null) {
                    LogUtil.d(TAG, ",,,,系统相机 返回,mImageFile  is null");
                    return;
                }
                cameraPath = mImageFile.getAbsolutePath();
                LogUtil.d(TAG, "系统相机路径：" + cameraPath);

                if (!TextUtils.isEmpty(cameraPath)) {
                    rotateBitmap(cameraPath);
                    ArrayList<String> list = new ArrayList<>();
                    list.add(cameraPath);
                    radioChoiceResult(list, true);
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Defaults to writing the photo in the cache camera directory.
     */
    public void takePhoto(String provider) {
        takePhoto(provider, true);
    }

    @Override
    public void takePhoto(String provider, boolean needCacaheDir) {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getActivity().getPackageManager()) != null) {
            if (needCacaheDir) {
                mImageFile = new File(DiskUtil.SaveDir.getSDCARDCarcme(), System.currentTimeMillis() + "camera.jpg");
            } else {
                mImageFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES)
                        , System.currentTimeMillis() + "camera.jpg");
            }

            if (mImageFile != null) {
                Uri photoUri;
                if (needCacaheDir) {
                    // Uses the application context from AHUiKitContext, and may pass a null URI if
                    // getFileUri failed.
                    photoUri = getFileUri(AHUiKitContext.getInstance().getContext(), mImageFile, provider);
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        // setFlags replaces any flags already on the intent; the write grant lets
                        // the camera app write through the content URI.
                        takePictureIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        photoUri = FileProvider.getUriForFile(getActivity(), provider, mImageFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    } else {
                        photoUri = Uri.fromFile(mImageFile);
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                    }
                }
                startActivityForResult(takePictureIntent, REQUEST_TAKE_PHOTO_CODE);
            }
        }
    }

    /**
     * Returns a FileProvider content URI on Android N and later and a file URI before that. Any
     * Throwable, such as an authority not matching the file's location, is logged and yields null;
     * the final log prints an empty string for null.
     */
    private Uri getFileUri(Context context, File file, String provider) {
        Uri uri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                //对fileprovider的实例化封装，进而获得封装（uri）--->传递给摄像头app
                uri = FileProvider.getUriForFile(context, provider, file);
            } else {
                uri = Uri.fromFile(file);
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "getFileUri", e);
        } finally {
            LogUtil.i(TAG, "getFileUri: " + (uri != null ? uri.toString() : ""));
        }
        return uri;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle: ROTATE_90 gives 90, ROTATE_180 gives 180
     * and ROTATE_270 gives 270. An unreadable file, a missing tag (read as -1) or any other
     * orientation value gives 0.
     */
    private static int getExifOrientation(String filepath) {
        int degree = 0;
        ExifInterface exif = null;

        try {
            exif = new ExifInterface(filepath);
        } catch (Exception ex) {
        }

        if (exif != null) {
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

            if (orientation != -1) {
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;

                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                }
            }
        }

        return degree;
    }

    /**
     * Overwrites the file at path as a JPEG at quality 100. Returns path on success and null on
     * any failure. A null bitmap gives null and leaves the file untouched.
     */
    private String saveBitmapFile(Bitmap bitmap, String path) {
        // The null check comes after the File is built, so a null bitmap returns without opening
        // the file.
        File file = new File(path);
        BufferedOutputStream bos = null;
        if (bitmap == null) {
            return null;
        }
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);

            bos.flush();
            bos.close();
            return path;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return null;
    }

    /**
     * Decodes the whole image, rotates it about its centre by the EXIF angle and overwrites the
     * same path. The file is re-encoded even when the angle is 0, and any decode or rotate
     * exception still saves whatever bitmap was decoded. The path or null is returned, and the
     * caller ignores it.
     */
    private String rotateBitmap(String name) {
        Bitmap decode = null;

        try {
            decode = BitmapFactory.decodeFile(name);
            int angle = getExifOrientation(name);

            if (angle != 0 && null != decode) {
                Matrix matrix = new Matrix();
                matrix.setRotate(angle, decode.getWidth() / (float) 2,
                        decode.getHeight() / (float) 2);
                Bitmap rotateBitmap = Bitmap.createBitmap(decode, 0, 0, decode.getWidth(),
                        decode.getHeight(), matrix, true);

                // createBitmap can hand back the source itself, so the source is recycled only
                // when a distinct rotated copy was made.
                if (decode != rotateBitmap) {
                    decode.recycle();
                    decode = rotateBitmap;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saveBitmapFile(decode, name);
    }

    /**
     * Sends the same list first to the operation interface, then to the notification listener,
     * which alone receives isTakePhoto.
     */
    private void radioChoiceResult(ArrayList<String> photos, boolean isTakePhoto) {
        if (null != mAlbumOperationIface) {
            mAlbumOperationIface.onSelectedResult(photos);
        }
        if (null != mNotificationSelectedResult) {
            mNotificationSelectedResult.onResult(photos, isTakePhoto);
        }
    }

    /**
     * A null bucket or an empty display name shows the default picker title.
     */
    private void setTitle(Directory dir) {
        // 无目录名时显示默认标题
        if (null != dir && !TextUtils.isEmpty(dir.mDisplayName)) {
            mTitleTv.setText(dir.mDisplayName);
        } else {
            mTitleTv.setText(getString(R.string.select_picture_defaulttitlet));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        /* 平板上重新调整弹窗尺寸 */
        if (AHPadAdaptUtil.isPad(getActivity())) {
            mPopupWindow.update(mLine1, ScreenUtils.getScreenWidth(getActivity()),
                    mPopupWindow.getMaxAvailableHeight(mLine1));
        }
        if (null != mGridViewAdapter) {
            mGridViewAdapter.onConfigurationChanged();
            mGridViewAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        if (mAlbumImageManager != null) {
            mAlbumImageManager.onDestroy();
        }
        if (mDriManager != null) {
            mDriManager.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (position >= mDirAdapter.getCount()) {
            return;
        }
        Directory currentDir = mDirAdapter.getItem(position);
        if (null == currentDir) {
            return;
        }
        if (null != mDir && !mDir.mBucketId.equals(currentDir.mBucketId)) {
            mAlbumImageManager.cancelLoad(mDir.mBucketId);
        }
        if (null == mDir || !mDir.mBucketId.equals(currentDir.mBucketId)) {
            mNeedResetPosition = true;
            mDir = currentDir;
            mDirAdapter.setCurrentSelectID(mDir.mBucketId);
            mAlbumImageManager.load(mDir.mBucketId, mEnableCamera, mNeedReload);
            mNeedReload = false;
        }

        updateImageSelectUI();
    }

    private void updateImageSelectUI() {
        updateSelectCount();
        setTitle(mDir);
        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    /**
     * Does nothing without the operation interface. It stores the grid's images and the
     * mRecordSelected list object in the entity, then opens the preview with request code 51,
     * whose result is handled in onActivityResult.
     */
    private void goBigPicLook(Image image, int position) {
        if (null != mAlbumOperationIface) {
            mPictureEntity.mSelectGridImages = mGridViewAdapter.getAllImages();
            mPictureEntity.mRecordSelectedList = mRecordSelected;
            mAlbumOperationIface.onBigPicLook(getActivity(), position, mPictureEntity, 51);
        }
    }

    /**
     * Only blocks when the camera is enabled and the limit is positive. For example, with a limit
     * of 9 and 9 paths selected it shows the tip and returns true, while a limit of 0 never
     * blocks.
     */
    private boolean isSelectMaxCount() {
        if (mEnableCamera && mPictureEntity.mSelectImageList.size() >= mPictureEntity.mMaxSelectNum) {
            if (mPictureEntity.mMaxSelectNum > 0) {
                showMaxTip();
                return true;
            }
        }
        return false;
    }

    private void showMaxTip() {
        // An empty custom tip falls back to a built-in message containing the limit.
        if (TextUtils.isEmpty(mPictureEntity.mMaxSelectNumTip)) {
            AHUIToast.makeNormalText(getContext(),
                    "最多添加" + mPictureEntity.mMaxSelectNum + "张图片", 0);
        } else {
            AHUIToast.makeNormalText(getContext(), mPictureEntity.mMaxSelectNumTip, 0);
        }
    }

    @Override
    public void onGridItemClicked(ImageGridItem gridItem, Image image, int position) {

        if(clickUtil.isFastDoubleClick(1000L)){
            return;
        }
        if (image.isCamera()) {
            if (isSelectMaxCount()) {
                return;
            }
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                if (mEnableCamera) {
                    if (null != mAlbumOperationIface) {
                        mAlbumOperationIface.openCamera(getActivity(), 1920, 800, false, false, "", "", "");
                    }
                }
            } else {
                if (null != mAlbumOperationIface) {
                    mAlbumOperationIface.customToastTip(getActivity(), 0, "没有检测到内存卡, 无法启动相机");
                }
            }
        } else {
            //禁止点击
            gridItem.setCheckEnabled(false);
            if (mPictureEntity.mSelecteType == 0 ||
                    3 == mPictureEntity.mSelecteType) {
                if (mPictureEntity.mSelectImageList != null) {
                    mPictureEntity.mSelectImageList.clear();
                    mPictureEntity.mSelectImageList.add(image.path);
                }
                radioChoiceResult(mPictureEntity.mSelectImageList, false);
            } else if (mPictureEntity.mMaxSelectNum == 1) {
                if (null != mAlbumOperationIface) {
                    mPictureEntity.mSelectImageList.clear();
                    mPictureEntity.mSelectImageList.add(image.path);
                    radioChoiceResult(mPictureEntity.mSelectImageList, false);
                }
            } else {
                goBigPicLook(image, position);
            }
            //激活点击
            gridItem.setCheckEnabled(true);
        }
    }

    @Override
    public void onItemChecked(ItemCheckLayout checkLayout, Image image) {

        if (mRecordSelected.contains(image.path)) {
            //已经选择
            mPictureEntity.mSelectImageList.remove(image.path);
            updateSelectCount();
            mRecordSelected.remove(image.path);
            checkLayout.setChecked(false);
            mGridViewAdapter.updateSelectList(mRecordSelected);
        } else {
            if (mPictureEntity.mSelectImageList.size() < mPictureEntity.mMaxSelectNum) {
                mPictureEntity.mSelectImageList.add(image.path);
                updateSelectCount();
                mRecordSelected.add(image.path);
                checkLayout.setChecked(true);
                mGridViewAdapter.updateSelectList(mRecordSelected);
            } else {
                showMaxTip();
            }
        }
    }

    /**
     * 清空选择
     */
    @Override
    public void clearSelected() {
        // Empties the outgoing list and mRecordSelected, then refreshes the finish button and the
        // grid checks.
        clearList(mPictureEntity.mSelectImageList);
        clearList(mRecordSelected);
        updateSelectCount();
        mGridViewAdapter.updateSelectList(mRecordSelected);
    }

    /**
     * Null and empty lists are skipped, so callers need no null check.
     */
    private void clearList(List list) {
        if (list != null && list.size() != 0) {
            list.clear();
        }
    }

    /**
     * Builds a three-column grid with spacing and both loaders. Image results for a bucket other
     * than mDir are dropped, so late results from an earlier bucket cannot replace the grid. The
     * finish button starts disabled and, like the counter, is hidden for the single-pick types 0
     * and 3.
     */
    public void initImageSelect() {
        mRecyclerView = (RecyclerView) mRootView.findViewById(R.id.recyclerview);
        mRecyclerView.setHasFixedSize(true);
        mGridViewAdapter = new SelectImageAdapter(getActivity(), mPictureEntity.mSelecteType, mPictureEntity.mMaxSelectNum);
        mGridViewAdapter.setItemClickListener(this);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        //设置item之间的间隔
        int spacing = getResources().getDimensionPixelSize(R.dimen.ahalbum_seriesimg_gridview_horizontalSpacing);
        mRecyclerView.addItemDecoration(new ImageGridSpace(3, spacing, false));
        mRecyclerView.setAdapter(mGridViewAdapter);
        mAlbumImageManager = new AlbumImageManager();
        mAlbumImageManager.onCreate(getActivity(), new AlbumImageManager.AlbumImageCallbacks() {
            @Override
            public void onAlbumImageLoad(String bucketId, Cursor images) {
                if (null == mDir || bucketId.equals(mDir.mBucketId)) {
                    mGridViewAdapter.swapCursor(images);
                    if (mNeedResetPosition) {
                        mNeedResetPosition = false;
                        mRecyclerView.smoothScrollToPosition(0);
                    }
                }
            }

            @Override
            public void onAlbumImageReset() {
                if (mGridViewAdapter != null) {
                    mGridViewAdapter.swapCursor(null);
                }
            }
        });
        mRecyclerView.setAdapter(mGridViewAdapter);

        mDriManager = new AlbumsDirManager();
        mDriManager.onCreate(getActivity(), new AlbumsDirManager.AlbumDirCallbacks() {
            @Override
            public void onAlbumDirLoad(Cursor cursor) {
                // Once a bucket is chosen and the list has more than one entry, later bucket loads
                // are ignored. The first load (mDir null) or a list with at most one entry
                // proceeds. A list with at most one entry also clears the selection and forces the
                // image reload.
                boolean isEmptyData = isEmptyData();
                if (null != mDir && !isEmptyData) {
                    return;
                }
                mDirAdapter.swapCursor(cursor);
                resetListViewHeight();
                if (isEmptyData()) {
                    clearSelected();
                }
                // The first entry becomes the current bucket, and its images are requested.
                Directory dir = mDirAdapter.getItem(0);
                if (null != dir) {
                    mDir = dir;
                    setTitle(dir);
                    mDirAdapter.setCurrentSelectID(mDir.mBucketId);
                    mAlbumImageManager.load(dir.mBucketId, mEnableCamera, isEmptyData);
                }
            }

            @Override
            public void onAlbumDirReset() {
                if (mDirAdapter != null) {
                    mDirAdapter.swapCursor(null);
                }
            }
        });

        mSelectCount = (TextView) mRootView.findViewById(R.id.selectNum);
        mTvFinish = (TextView) mRootView.findViewById(R.id.select_image_layout_finish);
        mTvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioChoiceResult(mPictureEntity.mSelectImageList, false);
            }
        });
        mTvFinish.setEnabled(false);
        mTvFinish.setTextColor(getResources().getColor(R.color.ahalbum_textcolor18));
        if (mPictureEntity.mSelecteType == 0 ||
                3 == mPictureEntity.mSelecteType) {
            mTvFinish.setVisibility(View.GONE);
            mSelectCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mNeedReload = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mNeedReload) {
            reLoad();
            mNeedReload = false;
        }
    }

    @Override
    public void setNotificationSelectedResult(NotificationSelectedResult selectedResult) {
        mNotificationSelectedResult = selectedResult;
    }

    @Override
    public void setAlbumOperationIface(AlbumOperationIface iface) {
        mAlbumOperationIface = iface;
    }

    /**
     * A first back press, not a repeat, empties the outgoing selection before the key is passed to
     * the activity's onKeyDown.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            ArrayList<String> list = mPictureEntity.mSelectImageList;
            if (list != null) {
                list.clear();
            }
        }
        return getActivity().onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        LogUtil.d(TAG, "onResume");
        super.onResume();
    }

    @Override
    public void reLoad() {
        if (isEmptyData()) {
            mDriManager.load(true);
        } else {
            mAlbumImageManager.load(mDir.mBucketId, mEnableCamera, true);
        }
    }

    /**
     * Treats a list of zero or one entries as empty, e.g. a count of 1 gives true; it gives false
     * while the adapter does not yet exist.
     */
    private boolean isEmptyData() {
        return mDirAdapter != null && mDirAdapter.getCount() <= 1;
    }

    /**
     * Creates the full-size bucket popup, focusable and closed by outside touches or by taps on
     * its background. Its list clicks go to onItemClick. The popup's first dismiss listener only
     * restores the title until the title click replaces it.
     */
    private void initDirPopWindow() {
        mLine1 = mRootView.findViewById(R.id.line1);

        mPopWindowView = LayoutInflater.from(getActivity()).inflate(
                R.layout.ahalbum_select_directory_list, null);

        mPopupWindow = new AHCompatPopupWindow(mPopWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置点击window外边窗口消失
        mPopupWindow.setOutsideTouchable(true);

        mPopupWindow.setOnDismissListener(new DismissListener());

        View cancelBg = mPopWindowView.findViewById(R.id.pop_bg);
        cancelBg.setOnClickListener(new BackgroundPictureListener());

        mDirListView = mPopWindowView.findViewById(R.id.image_directory_list);
        mDirListView.setOnItemClickListener(this);
        mDirAdapter = new SelectDirAdapter(getActivity());
        mDirListView.setAdapter(mDirAdapter);
    }

    /**
     * Up to 6 entries let the list wrap its content, and the title stays clickable only when there
     * is at least one entry. More than 6 entries fix the list at 506 dp and leave the title's
     * enabled state unchanged.
     */
    private void resetListViewHeight(){
        if (null!=mDirAdapter) {
            int count=mDirAdapter.getCount();
            if (count<=6){
                ViewGroup.LayoutParams layoutParams=mDirListView.getLayoutParams();
                layoutParams.height= ViewGroup.LayoutParams.WRAP_CONTENT;
                mDirListView.setLayoutParams(layoutParams);
                mTitleTv.setEnabled(count>0);
            }else {
                // 目录较多时列表固定为 506dp 高
                int hight=ScreenUtils.dpToPxInt(getActivity(), 506);
                ViewGroup.LayoutParams layoutParams=mDirListView.getLayoutParams();
                layoutParams.height=hight;
                mDirListView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Restores the bucket name in the title when the popup closes.
     */
    private class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setTitle(mDir);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putParcelable("pDir", mDir);
        outState.putParcelable("pEntity", mPictureEntity);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setComeBack(boolean comeBack) {
        isComeback = comeBack;
    }

    @Override
    public boolean isComeBack() {
        return isComeback;
    }

    /**
     * With a non-empty selection the finish button shows the count and is enabled, e.g. 3 paths
     * give "完成(3)". A selection of 10 or more switches the counter to its wide background. A null
     * or empty selection shows plain "完成" with the button disabled.
     */
    private void updateSelectCount() {
        boolean b = mPictureEntity.mSelectImageList != null && mPictureEntity.mSelectImageList.size() > 0;
        if (b) {
            if (mPictureEntity.mSelectImageList.size() >= 10) {
                mSelectCount.setBackgroundResource(R.drawable.ahalbum_select_picture_count_ellipse);
            } else {
                mSelectCount.setBackgroundResource(R.drawable.ahalbum_select_picture_count);
            }
            int selectCount = mPictureEntity.mSelectImageList.size();
            mTvFinish.setText("完成" + "(" + selectCount + ")");
            mTvFinish.setTextColor(getResources().getColor(R.color.ahalbum_color22));
            mTvFinish.setEnabled(true);
        } else {
            mTvFinish.setText("完成");
            mTvFinish.setTextColor(getResources().getColor(R.color.ahalbum_color06));
            mTvFinish.setEnabled(false);
        }
    }

}
