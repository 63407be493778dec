/*
 * Shows the device's images grouped by directory in a grid, with a popup list for switching
 * directories, and returns the chosen paths. onCreateView reads the SelectedPictureEntity from the
 * activity intent and builds the grid, the popup and their adapters; onResume then loads images
 * with an AsyncTask, and scanImages offers an incremental load through ImageProvider callbacks.
 * mDirectoryImageMap, mDirectoryFileList, mSelectGridImages and mPath are the shared state: the
 * map feeds the directory list, and mPath picks which map entry the grid shows. Selection lives in
 * both mPictureEntity.mSelectImageList and the grid adapter's record list, which are kept in step.
 * Results from single taps, the finish button, the camera and the big-picture preview all leave
 * through radioChoiceResult.
 */
package com.calbedor.uikit.album;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;

import com.calbedor.uikit.AHUiKitContext;
import com.calbedor.uikit.R;
import com.calbedor.uikit.album.adapter.SelectDirectoryAdapter;
import com.calbedor.uikit.album.adapter.SelectImagesAdapter;
import com.calbedor.uikit.album.bean.DirectoryEntity;
import com.calbedor.uikit.album.bean.Image;
import com.calbedor.uikit.album.bean.ImageProvider;
import com.calbedor.uikit.album.bean.SelectedPictureEntity;
import com.calbedor.uikit.album.iface.AlbumOperationIface;
import com.calbedor.uikit.album.iface.CheckListener;
import com.calbedor.uikit.album.iface.NotificationSelectedResult;
import com.calbedor.uikit.album.view.AHCompatPopupWindow;
import com.calbedor.uikit.loading.AHUILoadingView;
import com.calbedor.uikit.toast.AHUIToast;
import com.calbedor.uikit.utils.AHPadAdaptUtil;
import com.calbedor.uikit.utils.ClickUtil;
import com.calbedor.uikit.utils.DiskUtil;
import com.calbedor.uikit.utils.LogUtil;
import com.calbedor.uikit.utils.ScreenUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Listens for clicks on the finish button and for item clicks in the popup directory list; grid
 * cell taps use a separate anonymous listener.
 */
public class SelectDirectoryFragment extends AbsAlbumsFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Request code for a result whose intent carries a photo path under CAMERA_IMAGE_PATH;
     * onActivityResult passes that path on as a taken photo.
     */
    public static final int CAMERA_IMAGE_DATA = 0x3dd;
    public static final String CAMERA_IMAGE_PATH = "photo_image_path";

    /**
     * Request code of the system camera intent sent by takePhoto; the photo is read back from
     * mImageFile.
     */
    private static final int REQUEST_TAKE_PHOTO_CODE = 0x2328;

    private TextView mSelectCount;

    private TextView mTvFinish,mTvBack;

    public static final String BUNDLE_SELECTED_PICTURE_LIST = "selected_picture_list";

    /**
     * Key of the SelectedPictureEntity, read from the activity intent in initParams and from the
     * preview result in onActivityResult.
     */
    public static final String BUNDLE_PICTURE_ENTITY = "pictrue_entity";

    /**
     * During scanImages the grid is notified only when scanImageNum is a multiple of this value,
     * so it redraws at 0, 10, 20 added images instead of on every image.
     */
    private static final int MAX_REFRESH_COUNT = 10;

    private static final String TAG = "LoadImageDirectory";

    /**
     * Entries of the popup directory list, unique by path; setDirectoryItemSelect leaves at most
     * one with isSelect set, and that one marks the directory shown in the grid.
     */
    private ArrayList<DirectoryEntity> mDirectoryFileList = new ArrayList<>();

    private GridView mGridView;

    /**
     * Directory path to its images. initImage replaces the whole map with provider.getImages,
     * while the scanImages path grows it one image at a time in refreshImage.
     */
    private Map<String, ArrayList<Image>> mDirectoryImageMap;

    /**
     * The list the grid adapter holds. It is changed in place, so each change shows only after
     * notifyDataSetChanged; for selection types 2 and 3 index 0 holds an empty Image used as the
     * camera cell.
     */
    private List<Image> mSelectGridImages = new LinkedList<>();

    private ListView mDirectoryImageList;

    private SelectImagesAdapter mImageGridViewAdapter;

    private SelectDirectoryAdapter mSelectDirectoryAdapter;

    private ImageProvider mImageProvider;

    private AHCompatPopupWindow mPopupWindow;

    private View mPopWindowView;

    /**
     * Request and selection state: selection type, max count, max tip and selected paths. When the
     * intent has none, the activity is finished and no view is built.
     */
    private SelectedPictureEntity mPictureEntity;

    /**
     * Kept so onDestroy can cancel a load that is still running.
     */
    private AsyncTask mInitImageTask;

    private ImageView mPopBg;

    /**
     * Path of the directory shown in the grid; empty until a load picks the selected directory
     * through getDefaultPath.
     */
    private String mPath = "";
    /**
     * Set once loadPreScanImage has copied mPath's images into the grid, so later scanImages
     * passes skip that copy; it stays false when no map key matches.
     */
    private boolean isLoadPreData = false;//是否预加载过文件扫描
    private boolean isbackFrommHomeKey = false;// 判断是否从Home键 返回

    private View mLine1;
    private NotificationSelectedResult mNotificationSelectedResult;
    private BackClickListener backClickListener;
    private AlbumOperationIface mAlbumOperationIface;

    /**
     * Output file for the system camera, set in takePhoto and read when REQUEST_TAKE_PHOTO_CODE
     * returns.
     */
    private File mImageFile;
    private AHUILoadingView mLoading;
    private TextView mTitleTv;
    private ClickUtil mClickUtil = new ClickUtil();
    /**
     * Count of images added to the grid during scanImages; drives the MAX_REFRESH_COUNT throttle.
     */
    private int scanImageNum = 0;
    /**
     * Copied from mMaxSelectNum in initImageSelect, where 0 becomes 10.
     */
    private int directoryMaxCount;
    /**
     * True for selection types 2 and 3; a tap on the camera cell calls openCamera only when this
     * is set.
     */
    private boolean mChooseCamera;
    private View mRootView;
    /**
     * Reset to false in onCreateView, set through setComeBack and read through isComeBack.
     */
    private boolean isComeback = false;
    /**
     * Carried across recreation under the "originalUri" key by onSaveInstanceState and initParams.
     */
    private Uri mOriginalUri;
    /**
     * Set by either camera result; while non-empty, onResume does not start initImage again.
     */
    private String cameraPath;
    /**
     * Index into mDirectoryFileList of the shown directory; it starts at 0, so the first load
     * selects the first entry.
     */
    private int mSelectDirectoryIndex = 0;

    /**
     * Merges an entry by path: when the path is already listed, only its count is replaced, and
     * its cover and isSelect flag stay; otherwise the entry is appended. Null is ignored. The
     * adapter is notified on every call, including each pass of the loops that call this.
     */
    private void addDirectoryFileList(DirectoryEntity item) {
        if (item == null) {
            return;
        }
        boolean isFind = false;
        Iterator<DirectoryEntity> iterator = mDirectoryFileList.iterator();
        while (iterator.hasNext()) {
            DirectoryEntity temp = iterator.next();
            if (temp.path.equals(item.path)) {
                temp.count = item.count;
                isFind = true;
                break;//队列里有这个path的目录，更新其数量就行了
            }
        }
        if (!isFind) {
            mDirectoryFileList.add(item);
        }
        mSelectDirectoryAdapter.notifyDataSetChanged();
    }

    /**
     * Clears the list in place, so every holder of the same list reference sees it empty; null or
     * empty lists are left alone.
     */
    private void clearList(List<String> mList) {
        if (mList == null || mList.size() == 0) {
            return;
        }
        mList.clear();
    }

    /**
     * Returns the path of the last entry with isSelect set, or "" when none is set or the list is
     * empty; after setDirectoryItemSelect that is the selected directory.
     */
    private String getDefaultPath() {
        String defaultPath = "";
        if (mDirectoryFileList != null && mDirectoryFileList.size() > 0) {
            for (int i = 0; i < mDirectoryFileList.size(); i++) {
                if (mDirectoryFileList.get(i).isSelect) {
                    defaultPath = mDirectoryFileList.get(i).path;
                }
            }
        }
        return defaultPath;
    }

    //获取图片的方向
    private static int getExifOrientation(String filepath) {
        // EXIF orientation maps to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180,
        // ROTATE_270 gives 270. A missing tag (-1), any other value such as a mirrored one, or an
        // unreadable file gives 0.
        int degree = 0;
        ExifInterface exif = null;
        try {
            // A constructor failure is swallowed, so exif stays null and the result is 0.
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
     * On API 24 and later a content Uri is built through FileProvider, which needs a provider
     * declared for this authority; older versions get a file Uri. Any failure is logged and null
     * is returned, and takePhoto puts that null in as the output Uri.
     */
    private Uri getFileUri(Context context, File file, String authority) {
        Uri fileUri = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                fileUri = FileProvider.getUriForFile(context, authority, file);//7.0及以上通过FileProvider创建一个content类型的Uri
            } else {
                fileUri = Uri.fromFile(file);
            }
        } catch (Throwable e) {
            LogUtil.e(TAG, "getFileUri", e);
        } finally {
            LogUtil.i(TAG,  "getFileUri: " +(fileUri == null ? "" : fileUri.toString()));
        }

        return fileUri;
    }

    /**
     * A file Uri yields its path directly; any other scheme is looked up in the MediaStore DATA
     * column, taking the first row of the cursor.
     */
    private String getRealPathFromURI(Uri contentUri) {
        if (contentUri.getScheme().equals("file")) {
            return contentUri.getPath();
        } else {
            String[] proj = {MediaStore.Images.Media.DATA};
            Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null,
                    null);
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
    }

    /**
     * Hands the preview the shown directory's images and the adapter's record list, with request
     * code 51, which onActivityResult handles. For types 2 and 3 the grid has the camera cell at
     * index 0 but the map list does not, so grid position 5 becomes image index 4.
     */
    private void goBigPicLook(int position) {
        if (mAlbumOperationIface != null) {
            mPictureEntity.mSelectGridImages = mDirectoryImageMap.get(mPath);
            mPictureEntity.mRecordSelectedList = (ArrayList<String>) mImageGridViewAdapter.getRecordSelected();
            int selecteType = mPictureEntity.mSelecteType;
            if (2 == selecteType || 3 == selecteType) {
                position = position - 1;
            }
            mAlbumOperationIface.onBigPicLook(getActivity(), position, mPictureEntity, 51);

        }
    }

    /**
     * Posted through a Handler on the calling thread's Looper, so it runs after the current
     * message. It adds popup entries for map directories not yet listed, then handles an empty or
     * non-empty map as onPostExecute does, but leaves mPath and the grid list unchanged and only
     * notifies.
     */
    private void imageScanned() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("album_dev", "***************imageScanned");
                /**
                 * 目录list里没有对应的目录时，添加到目录表
                 */
                for (Map.Entry<String, ArrayList<Image>> item : mDirectoryImageMap.entrySet()) {
                    String key = item.getKey();
                    boolean isFind = isFindDirectoryPath(mDirectoryFileList, key);
                    if (!isFind) {
                        DirectoryEntity entity = new DirectoryEntity();
                        entity.path = item.getKey();
                        // refreshImage creates each map list with one image, so get(0) has an
                        // element for the entries it made.
                        entity.headImagePath = item.getValue().get(0).path;
                        entity.count = item.getValue().size();
                        addDirectoryFileList(entity);
                    }
                }

                // With no images, types 2 and 3 still get a grid holding only the camera cell.
                // Other types get the loading view's error state with a message, and the title is
                // disabled so the popup cannot open.
                if (mDirectoryImageMap.isEmpty()) {
                    if (mPictureEntity.mSelecteType == 2 || mPictureEntity.mSelecteType == 3) {
                        showEmpthImageSelectUI();
                        mSelectDirectoryAdapter.notifyDataSetChanged();
                    } else {
                        mLoading.setLoadingType(3);
                        mLoading.setErrorMessage("暂无照片");

                        mTitleTv.setEnabled(false);
                    }
                } else {
                    // Bounds check, since the stored index can exceed the list, for example index
                    // 3 when only 2 directories exist.
                    if (mDirectoryFileList != null && mSelectDirectoryIndex >= 0 && mSelectDirectoryIndex < mDirectoryFileList.size()) {
                        setDirectoryItemSelect(mSelectDirectoryIndex);
                        setTitle(mDirectoryFileList.get(mSelectDirectoryIndex).path);
                    }

                    mSelectDirectoryAdapter.notifyDataSetChanged();
                    mImageGridViewAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Restores mOriginalUri only when the saved value is a Uri. A missing picture entity finishes
     * the activity, and onCreateView then returns no view. Types 2 and 3 enable the camera cell
     * and ask for camera permission, which happens only if setAlbumOperationIface was called
     * before onCreateView.
     */
    private void initParams(@Nullable Bundle savedInstanceState) {
        LogUtil.d("album_dev", "MultiAlbumFragment onActivityCreated");
        if(savedInstanceState != null && savedInstanceState.containsKey("originalUri")){
            Object uri = savedInstanceState.get("originalUri");
            if(uri != null && uri instanceof Uri){
                mOriginalUri = (Uri)savedInstanceState.get("originalUri");
            }
        }
        mPictureEntity = getActivity().getIntent().getParcelableExtra(BUNDLE_PICTURE_ENTITY);
        if (mPictureEntity == null) {
            getActivity().finish();
            return;
        }

        int selecteType = mPictureEntity.mSelecteType;
        if (2 == selecteType || 3 == selecteType) {
            mChooseCamera = true;
            if (mAlbumOperationIface != null)
                mAlbumOperationIface.requestCameraPermissions();
        }

    }

    /**
     * Needs mRootView and mSelectDirectoryAdapter, which onCreateView creates first. The popup
     * fills the screen and is focusable and outside-touchable with a background drawable, so
     * outside taps and back can dismiss it. The DismissListener set here is replaced each time the
     * title is clicked.
     */
    private void initPopWindow() {
        mLine1 = mRootView.findViewById(R.id.line1);
        mPopWindowView = LayoutInflater.from(getActivity()).inflate(R.layout.ahalbum_select_directory_list, null);
        mPopupWindow = new AHCompatPopupWindow(mPopWindowView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setOnDismissListener(new DismissListener());
        mPopBg = (ImageView) mPopWindowView.findViewById(R.id.pop_bg);
        mPopBg.setOnClickListener(new BackgroundPictureListener());
        mDirectoryImageList = (ListView) (mPopWindowView.findViewById(R.id.image_directory_list));
        mDirectoryImageList.setOnItemClickListener(this);
        mDirectoryImageList.setAdapter(mSelectDirectoryAdapter);
    }

    /**
     * 判断字符串是否为空
     *
     * @param value 字符串
     * @return 为空返回true，否则返回false
     */
    private boolean isEmpty(String value) {
        // Null, "" and any letter case of "null", such as "Null", count as empty; setTitle then
        // shows the default title.
        if (null == value || "".equals(value) || "NULL".equals(value.toUpperCase())) {
            return true;
        }

        return false;
    }

    /**
     * 判断目录是否存在
     */
    private boolean isFindDirectoryPath(List<DirectoryEntity> imageDirectories, String path) {
        // Linear search for an entry whose path equals the given one exactly.
        boolean ret = false;
        for (DirectoryEntity item : imageDirectories) {
            if (item.path.equals(path)) {
                ret = true;
                break;
            }
        }

        return ret;
    }

    /**
     * 判断image id是否存在
     *
     * @param images 图片组
     * @param imgId  图片id
     */
    private boolean isFindImageId(List<Image> images, long imgId) {
        // Matches on Image.id, so one image reported twice is added only once.
        boolean ret = false;
        for (Image item : images) {
            if (item.id == imgId) {
                ret = true;
                LogUtil.d("album_dev", "有重复：" + item);
                break;
            }
        }

        return ret;
    }

    /**
     * 多选模式下，判断数量
     */
    private boolean judgeNumWhenMultiWithCamera() {
        // Only type 2 is limited: with max 9 and 9 selected, the tip is shown and true blocks the
        // camera. A max of 0 or less never blocks here.
        if (mPictureEntity.mSelecteType == 2) {
            if (mPictureEntity.mSelectImageList.size() >= mPictureEntity.mMaxSelectNum
                    && mPictureEntity.mMaxSelectNum > 0) {
                showMaxTip();
                return true;
            }
        }
        return false;
    }

    /**
     * Copies mPath's images from the map into the grid list, skipping ids already there, then sets
     * isLoadPreData so later passes skip it. With no key equal to mPath nothing is copied and the
     * flag stays false.
     */
    private void loadPreScanImage() {
        if (TextUtils.isEmpty(mPath)) {
            return;
        }
        setTitle(mPath);
        for (Map.Entry<String, ArrayList<Image>> item : mDirectoryImageMap.entrySet()) {
            String key = item.getKey();
            LogUtil.d("LoadImageDirectory", "loadPreScanImage path:" + key);
            if (!mPath.equals(key))
                continue;

            List<Image> images = item.getValue();
            if (!images.isEmpty()) {

                for (Image item2 : images) {
                    if (!isFindImageId(mSelectGridImages, item2.id)) {
                        mSelectGridImages.add(item2);
                    }
                }
            }
            isLoadPreData = true;
            break;
        }
    }

    /**
     * Sends the paths to both the operation interface and the result listener, whichever are set;
     * isTake is true only for camera results.
     */
    private void radioChoiceResult(ArrayList<String> paths, boolean isTake) {

        if (mAlbumOperationIface != null) {
            mAlbumOperationIface.onSelectedResult(paths);
        }

        if (mNotificationSelectedResult != null) {
            mNotificationSelectedResult.onResult(paths, isTake);
        }
    }

    /**
     * Scan callback for one image. synchronized keeps concurrent callbacks from interleaving their
     * updates of the grid list and the map.
     */
    private synchronized void refreshImage(String dirPath, Image image) {

        // The first image switches the view from loading to the grid; showImageSelectUI also
        // reloads the grid list from the map for mPath.
        if (mSelectGridImages.isEmpty()) {
            showImageSelectUI();
        }

        if (dirPath.equals(mPath)) {

            // Notification happens before the add: with scanImageNum 0 it notifies and the add
            // makes it 1, so the next notification comes when it reaches 10. Images added since
            // then show after the next multiple or a later notify.
            if (scanImageNum % MAX_REFRESH_COUNT == 0) {
                mImageGridViewAdapter.notifyDataSetChanged();
            }

            if (!isFindImageId(mSelectGridImages, image.id)) {
                mSelectGridImages.add(image);
                scanImageNum += 1;
            }
        }

        // Every directory's images go into the map. A directory seen for the first time gets a
        // popup entry from updateImageDirectory, counted from the files on disk.
        if (mDirectoryImageMap.containsKey(dirPath)) {
            if (!isFindImageId(mDirectoryImageMap.get(dirPath), image.id)) {
                mDirectoryImageMap.get(dirPath).add(image);
            }
        } else {
            ArrayList<Image> images = new ArrayList<Image>();
            images.add(image);
            mDirectoryImageMap.put(dirPath, images);
            updateImageDirectory(dirPath);
        }

    }

    /**
     * Decodes the whole file, rotates it upright by its EXIF angle and writes it back over the
     * same path as JPEG at quality 100. Returns null when the write fails. A failed decode leaves
     * the bitmap null, and saveBitmapFile then returns null without touching the file.
     */
    private String rotateBitmap(String path) {
        Bitmap bitmap = null;
        try {
            bitmap = BitmapFactory.decodeFile(path);

            int orientation = getExifOrientation(path);

            if (orientation != 0 && bitmap != null) {
                Matrix m = new Matrix();
                // Rotation is about the bitmap's centre; createBitmap sizes its result to the
                // rotated bounds, so 90 or 270 degrees swaps width and height.
                m.setRotate(orientation, ((float) bitmap.getWidth()) / 2, ((float) bitmap.getHeight()) / 2);
                Bitmap b2 = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                // createBitmap can return the source itself, so the old bitmap is recycled only
                // when a new one was made.
                if (bitmap != b2) {
                    bitmap.recycle();
                    bitmap = b2;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return saveBitmapFile(bitmap, path);
    }

    /**
     * Overwrites the file at path and returns path on success, or null when the bitmap is null or
     * writing throws.
     */
    private String saveBitmapFile(Bitmap bitmap, String path) {
        File file = new File(path);//将要保存图片的路径
        if (bitmap == null) {
            return null;
        }
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(file));
            // Always JPEG at quality 100, whatever the file's original format.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (Exception e) {
            e.printStackTrace();
            path = null;
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (Exception ignored) {
                }
            }
        }

        return path;
    }

    /**
     * Marks only the entry at selectIndex; an out-of-range index clears every flag but is still
     * stored.
     */
    private void setDirectoryItemSelect(int selectIndex) {

        for (int i = 0; i < mDirectoryFileList.size(); i++) {
            mDirectoryFileList.get(i).isSelect = i == selectIndex;
        }
        mSelectDirectoryIndex = selectIndex;
    }

    /**
     * With up to 6 directories the list wraps its content; with more it is fixed at 506dp and
     * scrolls.
     */
    private void setListViewHeight() {
        int size = 0;
        if (mDirectoryFileList != null) {
            size = mDirectoryFileList.size();

            if (size <= 6) {
                ViewGroup.LayoutParams params = mDirectoryImageList.getLayoutParams();
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                mDirectoryImageList.setLayoutParams(params);
            } else {
                int itemHeight = ScreenUtils.dpToPxInt(getActivity(), 506);
                ViewGroup.LayoutParams params = mDirectoryImageList.getLayoutParams();
                params.height = itemHeight;
                mDirectoryImageList.setLayoutParams(params);
            }
        }

    }

    /**
     * With 3 paths selected the button reads "完成(3)" and is enabled; with none, or a null list, it
     * reads "完成" and is disabled. From 10 selections on, the count badge gets the ellipse
     * background for two digits.
     */
    private void setSelectCount() {

        boolean isAvailable = mPictureEntity.mSelectImageList != null &&
                mPictureEntity.mSelectImageList.size() > 0;
        if (isAvailable) {
            if (mPictureEntity.mSelectImageList.size() >= 10) {
                mSelectCount.setBackgroundResource(R.drawable.ahalbum_select_picture_count_ellipse);
            }else{
                mSelectCount.setBackgroundResource(R.drawable.ahalbum_select_picture_count);
            }
            int selectNum = mPictureEntity.mSelectImageList.size();
            mTvFinish.setText("完成" + "(" + selectNum + ")");
            mTvFinish.setTextColor(getResources().getColor(R.color.ahalbum_color22));
            mTvFinish.setEnabled(true);
        } else {
            mTvFinish.setText("完成");
            mTvFinish.setTextColor(getResources().getColor(R.color.ahalbum_color06));
            mTvFinish.setEnabled(false);
        }
    }

    /**
     * Shows the last path segment: "/storage/emulated/0/DCIM/Camera" becomes "Camera". An empty
     * path shows the default title, which the popup uses while open.
     */
    private void setTitle(String path) {
        if (!isEmpty(path)) {
            int index = path.lastIndexOf("/");
            mTitleTv.setText(path.substring(index + 1, path.length()));
        } else {
            mTitleTv.setText(getString(R.string.select_picture_defaulttitlet));
        }
    }

    /**
     * The local list hides the field: the adapter is pointed at a new list holding only the camera
     * cell, and the grid adapter is set again, so mSelectGridImages is no longer what the grid
     * shows.
     */
    private void showEmpthImageSelectUI() {
        List<Image> mSelectGridImages = new ArrayList<>();
        mLoading.dismiss();

        Image entity = new Image();
        mSelectGridImages.add(0, entity);
        mImageGridViewAdapter.setList(mSelectGridImages);
        mGridView.setAdapter(mImageGridViewAdapter);
        mImageGridViewAdapter.setGridview(mGridView);

        mTitleTv.setEnabled(true);
    }

    /**
     * Replaces the grid list's contents with mPath's images; when the map has no mPath, the old
     * contents remain. Types 2 and 3 then get the camera cell inserted at index 0.
     */
    private void showImageSelectUI() {
        mLoading.dismiss();

        if (mDirectoryImageMap.get(mPath) != null) {
            mSelectGridImages.clear();
            mSelectGridImages.addAll(mDirectoryImageMap.get(mPath));
        }
        int selecteType = mPictureEntity.mSelecteType;
        if (2 == selecteType || 3 == selecteType) {
            Image image = new Image();
            mSelectGridImages.add(0, image);
        }

        mTitleTv.setEnabled(true);

        setSelectCount();
    }

    /**
     * Uses the entity's own tip when set; otherwise shows a default tip built from mMaxSelectNum.
     */
    private void showMaxTip() {
        if (TextUtils.isEmpty(mPictureEntity.mMaxSelectNumTip)) {
            AHUIToast.makeNormalText(getContext(), "最多添加" + mPictureEntity.mMaxSelectNum + "张图片", Toast.LENGTH_SHORT);
        } else {
            AHUIToast.makeNormalText(getContext(), mPictureEntity.mMaxSelectNumTip, Toast.LENGTH_SHORT);
        }
    }

    /**
     * 根据目录获取其下的文件列表数量
     */
    private void updateImageDirectory(String dirPath) {

        // A blank path adds nothing.
        if (TextUtils.isEmpty(dirPath)) {
            LogUtil.i(TAG, "updateImageDirectory dirPath is null");
            return;
        }
        File file = new File(dirPath);

        // A directory counts only names ending in ".jpg", ".png" or ".jpeg"; when none match, no
        // entry is added.
        if (file.isDirectory()) {
            String[] fileNameList = file.list(new FilenameFilter() {
                @Override
                public boolean accept(File dir, String filename) {
                    if (filename.endsWith(".jpg") || filename.endsWith(".png")
                            || filename.endsWith(".jpeg"))
                        return true;
                    return false;
                }
            });
            if (fileNameList == null || fileNameList.length == 0) {
                LogUtil.i(TAG, "updateImageDirectory " + (fileNameList != null ? ("array length:" +
                        fileNameList.length) : " array is null"));
                return;
            }
            if (LogUtil.isDebug)
                LogUtil.i(TAG, "updateImageDirectory path:" + dirPath + " length:" + fileNameList.length);
            /*
             * 目录list里没有对应的目录时，添加到目录表
             */
            if (!isFindDirectoryPath(mDirectoryFileList, dirPath)) {
                DirectoryEntity entity = new DirectoryEntity();
                entity.path = dirPath;
                // Here the cover is the first file name returned by File.list, joined with
                // dirPath. The filter compares extensions case-sensitively, so ".JPG" files are
                // not counted.
                entity.headImagePath = new File(file, fileNameList[0]).getPath();
                entity.count = fileNameList.length;
                addDirectoryFileList(entity);
            }
        } else {
            // A path that is not a directory gets an entry of one image that is its own cover.
            if (!isFindDirectoryPath(mDirectoryFileList, dirPath)) {
                DirectoryEntity entity = new DirectoryEntity();
                entity.path = dirPath;
                entity.headImagePath = dirPath;
                entity.count = 1;
                addDirectoryFileList(entity);
            }
        }

    }

    @Override
    public void clearSelected() {
        clearList(mPictureEntity.mSelectImageList);
        clearList(mImageGridViewAdapter.getRecordSelected());
        setSelectCount();
        mImageGridViewAdapter.notifyDataSetChanged();
    }

    /**
     * Finishes the activity and then empties the entity's selected paths, so the shared entity
     * holds no selection.
     */
    public void finishAndClear() {
        getActivity().finish();
        if (mPictureEntity.mSelectImageList != null)
            mPictureEntity.mSelectImageList.clear();
    }

    @SuppressLint("StaticFieldLeak")
    public void initImage() {
        if (LogUtil.isDebug) {
            LogUtil.i(TAG, "-------> initImage start");
            LogUtil.i("album_dev", "-------> initImage start");
        }

        final ImageProvider provider = new ImageProvider(getActivity());
        mInitImageTask = new AsyncTask<String, String, String>() {
            @Override
            protected void onCancelled() {
                super.onCancelled();
                if (LogUtil.isDebug)
                    LogUtil.d(TAG, "onCancelled");
            }

            @Override
            protected void onPreExecute() {
                mLoading.setLoadingType(4);
                mTitleTv.setEnabled(false);
            }

            @Override
            protected String doInBackground(String... params) {
                // Cancellation is checked only before loading starts; the flag is handed to the
                // provider.
                if (isCancelled()) {
                    provider.setCanceledFlag(true);
                }
                mDirectoryImageMap = provider.getImages();

                return null;
            }

            @Override
            protected void onPostExecute(String images) {

                // Paths already listed only get their count updated by addDirectoryFileList.
                for (Map.Entry<String, ArrayList<Image>> item : mDirectoryImageMap.entrySet()) {
                    DirectoryEntity entity = new DirectoryEntity();
                    entity.path = item.getKey();
                    entity.headImagePath = item.getValue().get(0).path;
                    entity.count = item.getValue().size();
                    addDirectoryFileList(entity);
                }

                if (mDirectoryImageMap.isEmpty()) {

                    if (mPictureEntity.mSelecteType == 2 || mPictureEntity.mSelecteType == 3) {
                        showEmpthImageSelectUI();
                        mSelectDirectoryAdapter.notifyDataSetChanged();
                    } else {
                        mLoading.setLoadingType(3);
                        mLoading.setErrorMessage("暂无照片");

                        mTitleTv.setEnabled(false);
                    }
                } else {
                    if (mDirectoryFileList != null && mSelectDirectoryIndex >= 0 && mSelectDirectoryIndex < mDirectoryFileList.size()) {
                        setDirectoryItemSelect(mSelectDirectoryIndex);
                        setTitle(mDirectoryFileList.get(mSelectDirectoryIndex).path);
                    }
                    // The grid shows the selected entry; with index 0 that is the first directory
                    // the map iterates.
                    mPath = getDefaultPath();
                    showImageSelectUI();

                    mSelectDirectoryAdapter.notifyDataSetChanged();
                }
            }
        }.execute("");

    }

    /**
     * Binds the grid adapter to mSelectGridImages, sets up the finish button and the cell tap
     * rules, and copies preselected paths into the adapter's record list so they show checked.
     * Needs mRootView and mPictureEntity.
     */
    public void initImageSelect() {
        if (LogUtil.isDebug)
            LogUtil.d(TAG, ",,,,initImageSelect:" + mDirectoryFileList);
        if (mPictureEntity != null) {
            directoryMaxCount = mPictureEntity.mMaxSelectNum;
        }
        mGridView = (GridView) mRootView.findViewById(R.id.gridview);
        mImageGridViewAdapter = new SelectImagesAdapter(getActivity(), mPictureEntity.mSelecteType, mPictureEntity.mMaxSelectNum);
        mImageGridViewAdapter.setClickListener(new CheckClicklistener());
        mGridView.setAdapter(mImageGridViewAdapter);
        mImageGridViewAdapter.setGridview(mGridView);
        mImageGridViewAdapter.setList(mSelectGridImages);

        mSelectCount = (TextView) mRootView.findViewById(R.id.selectNum);

        mTvFinish = (TextView) mRootView.findViewById(R.id.select_image_layout_finish);
        mTvFinish.setOnClickListener(this);
        mTvFinish.setEnabled(false);
        mTvFinish.setTextColor(getResources().getColor(R.color.ahalbum_textcolor18));

        directoryMaxCount = directoryMaxCount == 0 ? 10 : directoryMaxCount;

        int selecteType = mPictureEntity.mSelecteType;
        // Types 0 and 3 hide the finish button and count, since a single tap there returns the
        // choice at once.
        if (0 == selecteType || 3 == selecteType) {
            mTvFinish.setVisibility(View.GONE);
            mSelectCount.setVisibility(View.GONE);
        }

        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Ignores positions past the end of the adapter list.
                if (position >= mImageGridViewAdapter.getList().size()) {
                    return;
                }

                // A second tap within 1000 ms is ignored.
                if (mClickUtil.isFastDoubleClick(1000)) {
                    return;
                }
                final RelativeLayout clickView = (RelativeLayout) view.findViewById(R.id.radio_select_layout);
                // The cell's select area is disabled here; only the preview branches enable it
                // again, while the other branches hand on a result or start the camera.
                clickView.setEnabled(false);

                Image image = mImageGridViewAdapter.getList().get(position);
                // Branches are checked in order: type 0 picks at once; the camera cell in types 2
                // and 3; other cells in type 3 pick at once; type 2 with max 1 previews; any other
                // type with max 1 picks at once, and only when the interface is set; everything
                // else previews.
                if (mPictureEntity.mSelecteType == 0) {
                    if (mPictureEntity.mSelectImageList != null) {
                        mPictureEntity.mSelectImageList.clear();
                        mPictureEntity.mSelectImageList.add(image.path);
                    }
                    radioChoiceResult(mPictureEntity.mSelectImageList, false);
                } else if ((2 == mPictureEntity.mSelecteType || 3 == mPictureEntity.mSelecteType)
                        && position == 0) {     //点击第一个单布局，系统相机
                    if (!judgeNumWhenMultiWithCamera()) {
                        // The camera starts only when external storage is mounted and
                        // mChooseCamera is set; without storage a toast is shown through the
                        // interface.
                        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                            // 有SDCard
                            if (mChooseCamera) {
                                if (mAlbumOperationIface != null) {
                                    mAlbumOperationIface.openCamera(getActivity(), 1920, 800, false, false, "", "", "");
                                }
                            }
                        } else {
                            if (mAlbumOperationIface != null) {
                                mAlbumOperationIface.customToastTip(getActivity(), Toast.LENGTH_SHORT, "没有检测到内存卡, 无法启动相机");
                            }
                        }
                    }
                } else if (3 == mPictureEntity.mSelecteType) {
                    if (mPictureEntity.mSelectImageList != null) {
                        mPictureEntity.mSelectImageList.clear();
                        mPictureEntity.mSelectImageList.add(image.path);
                    }
                    radioChoiceResult(mPictureEntity.mSelectImageList, false);
                } else if (2 == mPictureEntity.mSelecteType
                        && mPictureEntity.mMaxSelectNum == 1) {
                    goBigPicLook(position);
                    clickView.setEnabled(true);
                } else if (mPictureEntity.mMaxSelectNum == 1) {
                    if (mAlbumOperationIface != null) {
                        mPictureEntity.mSelectImageList.clear();
                        mPictureEntity.mSelectImageList.add(image.path);
                        radioChoiceResult(mPictureEntity.mSelectImageList, false);
                    }
                } else {
                    goBigPicLook(position);
                    clickView.setEnabled(true);
                }

            }
        });

        // Preselected paths are copied so the adapter can mark them checked.
        if (mPictureEntity.mSelectImageList != null && !mPictureEntity.mSelectImageList.isEmpty()) {
            for (String item : mPictureEntity.mSelectImageList) {
                mImageGridViewAdapter.getRecordSelected().add(item);
            }
        }

        mImageGridViewAdapter.notifyDataSetChanged();

        onSkinChangedActivity();
    }

    @Override
    public boolean isComeBack() {
        return isComeback;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_TAKE_PHOTO_CODE) {
            if (mImageFile == null) {
                LogUtil.d(TAG, ",,,,系统相机 返回,mImageFile  is null");
                return;
            }

            // Setting cameraPath keeps the next onResume from reloading the images.
            String mPhotoPath = mImageFile.getAbsolutePath();
            cameraPath = mPhotoPath;
            LogUtil.d("album_dev", "系统相机路径：" + mPhotoPath);

            if (!TextUtils.isEmpty(mPhotoPath)) {
                // The photo file is rewritten upright by its EXIF angle before its path is handed
                // on.
                rotateBitmap(mPhotoPath);
                ArrayList<String> paths = new ArrayList<>();
                paths.add(mPhotoPath);
                radioChoiceResult(paths, true);
            }

        } else if (requestCode == CAMERA_IMAGE_DATA) {
            // The path comes from the CAMERA_IMAGE_PATH extra of the result intent.
            String photoPath = data.getStringExtra(CAMERA_IMAGE_PATH);
            cameraPath = photoPath;
            ArrayList<String> paths = new ArrayList<>();
            paths.add(photoPath);
            radioChoiceResult(paths, true);

        } else if (requestCode == 51) {
            LogUtil.d("album_dev", "result REQUEST_SELECT_BIG_PICTURE");
            if (mPictureEntity.mSelectImageList != null)
                mPictureEntity.mSelectImageList.clear();
            SelectedPictureEntity pictrueEntity = data.getParcelableExtra(BUNDLE_PICTURE_ENTITY);

            boolean isFinishActivity = data.getBooleanExtra("bundle_flag_finish", false);
            mPictureEntity.mSelectImageList.addAll(pictrueEntity.mSelectImageList);
            if (isFinishActivity) {
                radioChoiceResult(mPictureEntity.mSelectImageList, false);
            } else {
                setSelectCount();
                mImageGridViewAdapter.getRecordSelected().clear();
                mImageGridViewAdapter.getRecordSelected().addAll(pictrueEntity.mRecordSelectedList);

                mImageGridViewAdapter.notifyDataSetChanged();
            }
        }
        // The superclass sees every result, handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The finish button delivers the current selection.
        if (v.getId() == R.id.select_image_layout_finish) {
            radioChoiceResult(mPictureEntity.mSelectImageList, false);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (AHPadAdaptUtil.isPad(getActivity())) {
            mPopupWindow.update(mLine1, ScreenUtils.getScreenWidth(getActivity()), mPopupWindow.getMaxAvailableHeight(mLine1));
        }
        if (mImageGridViewAdapter != null) {
            mImageGridViewAdapter.onConfigurationChanged();
            mImageGridViewAdapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtil.d("album_dev", "MultiAlbumFragment onCreateView");
        initParams(savedInstanceState);
        if (mPictureEntity == null) {
            return null;
        }
        mRootView = inflater.inflate(R.layout.ahalbum_select_directory_fragment, null);
        mLoading = (AHUILoadingView)mRootView.findViewById(R.id.loadingLayout);
        mTitleTv = (TextView) (mRootView.findViewById(R.id.nativeTitle));
        // Opening the popup notifies the directory adapter, shows mLine1, flips the arrow up and
        // shows the default title. The dismiss listener installed here also hides mLine1, restores
        // the directory title and flips the arrow back.
        mTitleTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                LogUtil.d("album_dev", "标题点击！");
                mSelectDirectoryAdapter.notifyDataSetChanged();
                mLine1.setVisibility(View.VISIBLE);
                mPopupWindow.showAsDropDown(mLine1);
                mTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ahlib_arrow_thin_gray_up), null);
                mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        mLine1.setVisibility(View.GONE);
                        setTitle(mPath);
                        mTitleTv.setCompoundDrawablesWithIntrinsicBounds(null, null, getResources().getDrawable(R.drawable.ahlib_arrow_thin_gray_down), null);
                    }
                });
                setListViewHeight();
                setTitle(null);
                if (mPopupWindow != null && AHPadAdaptUtil.isPad(getActivity())) {
                    mPopupWindow.update(mLine1, ScreenUtils.getScreenWidth(getActivity()), mPopupWindow.getMaxAvailableHeight(mLine1));
                }

            }

        });
        // A BackClickListener that returns true stops the cancel button; otherwise the activity
        // finishes and the selection is emptied.
        mRootView.findViewById(R.id.iv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (backClickListener != null) {
                    boolean intercept = backClickListener.interceptBackEvent();
                    if (intercept)
                        return;
                }
                getActivity().finish();

                if (mPictureEntity.mSelectImageList != null)
                    mPictureEntity.mSelectImageList.clear();
            }
        });

        mSelectDirectoryAdapter = new SelectDirectoryAdapter(getActivity());
        mSelectDirectoryAdapter.setListView(mDirectoryImageList);
        mSelectDirectoryAdapter.setList(mDirectoryFileList);
        initPopWindow();

        onSkinChangedActivity();

        initImageSelect();
        isComeback = false;

        if (mAlbumOperationIface != null)
            mAlbumOperationIface.requestAlbumPermissions();
        return mRootView;
    }


    @Override
    public void onDestroy() {

        // cancel(true) also interrupts the background thread if the load is running.
        if (mInitImageTask != null) {
            mInitImageTask.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if (position >= mSelectDirectoryAdapter.getList().size()) {
            return;
        }
        setDirectoryItemSelect(position);

        mPath = mSelectDirectoryAdapter.getList().get(position).path;
        showImageSelectUI();
        mImageGridViewAdapter.notifyDataSetChanged();

        if (null != mPopupWindow && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
        setTitle(mPath);
    }

    /**
     * 按键事件
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back press of a key event, with repeat count 0, empties the selection;
        // every key is then passed to the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (mPictureEntity.mSelectImageList != null)
                mPictureEntity.mSelectImageList.clear();
        }
        return getActivity().onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.d("album_dev", "onPause");

    }

    @Override
    public void onResume() {
        LogUtil.d("album_dev", "onResume");
        super.onResume();

        // Images are reloaded on every resume unless a camera result has set cameraPath, so coming
        // back from the camera does not start a rescan. Without the picture entity no view was built.
        if(mPictureEntity != null && TextUtils.isEmpty(cameraPath))
            initImage();

        // The receiver is registered on each resume and unregistered in onStop; exceptions from a
        // repeated register or a missing registration are caught.
        try {
            getActivity().registerReceiver(mHomeKeyEventReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSaveInstanceState( Bundle outState) {
        // Saves mOriginalUri, which initParams restores.
        if(mOriginalUri != null){
            outState.putParcelable("originalUri", mOriginalUri);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Applies fixed title and background colours; called from onCreateView and initImageSelect.
     */
    public void onSkinChangedActivity() {
        mTitleTv.setTextColor(-10066330);
        mRootView.setBackgroundColor(0xfff8f8f8);
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            getActivity().unregisterReceiver(mHomeKeyEventReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets isbackFrommHomeKey when ACTION_CLOSE_SYSTEM_DIALOGS arrives with reason "homekey".
     */
    private BroadcastReceiver mHomeKeyEventReceiver = new BroadcastReceiver() {
        String SYSTEM_REASON = "reason";
        String SYSTEM_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    // 表示按了home键,程序到了后台
                    isbackFrommHomeKey = true;
                }
            }
        }
    };

    /**
     * Posted through a Handler. It picks the default directory when mPath is empty, creates the
     * provider and map on first use, otherwise copies mPath's images once, then queries images
     * with callbacks: each image goes to refreshImage, and the final count decides the next step.
     */
    public void scanImages() {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                LogUtil.d("album_dev", "**************scanImages");
                long start = System.currentTimeMillis();

                if (TextUtils.isEmpty(mPath)) {
                    mPath = getDefaultPath();
                }
                LogUtil.d("album_dev", "scanImages defaultPath:" + mPath);
                if (mImageProvider == null) {
                    mImageProvider = new ImageProvider(getActivity());
                }

                if (mDirectoryImageMap == null) {
                    mDirectoryImageMap = new LinkedHashMap<>();
                } else if (!isLoadPreData) {   //根据默认目录路径，加载已经扫描到的文件组
                    loadPreScanImage();
                }

                mImageProvider.queryImages(new ImageProvider.ScanImageListener() {

                    @Override
                    public void onImageScanning(final String dirPath, final Image image) {
                        refreshImage(dirPath, image);
                    }

                    @Override
                    public void onImageScanned(final int number) {
                        if (LogUtil.isDebug)
                            LogUtil.i("album_dev", "onImageScanned num:" + number);

                        // With a count of 40, imageScanned finishes the load; with 150, scanImages
                        // posts a whole new pass, so passes repeat while the count is 100 or more.
                        if (number < 100) {
                            imageScanned();
                        } else {
                            scanImages();
                        }
                    }

                });
                LogUtil.d("album_dev", "scanImages cost " + (System.currentTimeMillis() - start) + "ms");
            }
        });
    }

    @Override
    public void setAlbumOperationIface(AlbumOperationIface iface) {
        mAlbumOperationIface = iface;
    }

    public void setBackClickListener(BackClickListener backClickListener) {
        this.backClickListener = backClickListener;
    }

    @Override
    public void setComeBack(boolean comeBack) {
        this.isComeback = comeBack;
    }

    @Override
    public void setNotificationSelectedResult(NotificationSelectedResult result) {
        mNotificationSelectedResult = result;
    }

    /**
     * Defaults to the SD card camera directory.
     */
    public void takePhoto(String authority) {
        takePhoto(authority, true);
    }

    @Override
    public void takePhoto(String authority, boolean useSdCardPath) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) == null)
            return;

        if (useSdCardPath) {
            mImageFile = new File(DiskUtil.SaveDir.getSDCARDCarcme(), System.currentTimeMillis() + "camera.jpg");
        } else {
            mImageFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), System.currentTimeMillis() + "camera.jpg");
        }

        if (mImageFile == null)
            return;

        if(useSdCardPath) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, getFileUri(AHUiKitContext.getInstance().getContext(), mImageFile, authority));
        }else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // setFlags replaces every flag on the intent with the write grant.
                intent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getActivity(), authority, mImageFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImageFile));
            }
        }
        startActivityForResult(intent, REQUEST_TAKE_PHOTO_CODE);
    }

    /**
     * Returning true stops the cancel button from finishing the activity and clearing the
     * selection.
     */
    public interface BackClickListener {
        boolean interceptBackEvent();
    }

    /**
     * A tap on the popup's dimmed background closes the popup.
     */
    private class BackgroundPictureListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (null != mPopBg) {
                mPopupWindow.dismiss();
            }
        }
    }

    /**
     * Toggles a cell's selection by path. An unselected path below the max is added to both lists;
     * at the max the tip is shown instead, so with max 9 and 9 selected nothing is added. A
     * selected path is removed from both lists.
     */
    public class CheckClicklistener implements CheckListener {

        /**
         * 选择图片触发的功能
         */
        @Override
        public void onClick(final int pos) {

            if (pos >= mImageGridViewAdapter.getList().size()) {
                return;
            }

            final Image image = mImageGridViewAdapter.getList().get(pos);
            // Grid children exist only for visible cells: pos 25 with first visible 20 is child 5.
            // An off-screen cell gives null and is updated only by notifyDataSetChanged.
            View view = mGridView.getChildAt(pos - mGridView.getFirstVisiblePosition());
            TextView select_select_view = null;
            if (view != null) {
                select_select_view = (TextView) view.findViewById(R.id.radio_select);
            }
            if (!mImageGridViewAdapter.getRecordSelected().contains(image.path)) {
                if (mPictureEntity.mSelectImageList.size() < mPictureEntity.mMaxSelectNum) {
                    mPictureEntity.mSelectImageList.add(image.path);
                    setSelectCount();
                    LogUtil.d("album_dev", mImageGridViewAdapter.getList().get(pos).toString());
                    mImageGridViewAdapter.getRecordSelected().add(mImageGridViewAdapter.getList().get(pos).path);
                    if (select_select_view != null) {
                        select_select_view.setSelected(true);
                    }
                    mImageGridViewAdapter.notifyDataSetChanged();
                } else {
                    showMaxTip();

                    return;
                }
            } else {
                mPictureEntity.mSelectImageList.remove(image.path);
                setSelectCount();
                mImageGridViewAdapter.getRecordSelected().remove(mImageGridViewAdapter.getList().get(pos).path);
                if (select_select_view != null) {
                    select_select_view.setSelected(false);
                }
                mImageGridViewAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Restores the directory title after the popup showed the default one; the title click
     * replaces this listener with its own.
     */
    private class DismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            setTitle(mPath);
        }
    }
}
