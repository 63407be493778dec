/*
 * A two-page photo picker, with page 0 listing image albums from MediaStore and page 1 showing the
 * photos of the chosen album in a grid. onCreate reads the extras "imgcount", "photostyle" and
 * "count", scans the media store on a worker thread into mImageInfos, and then posts runnablePage1
 * to fill the album list. Tapping an album stores its position in curPhotoListItem and moves to
 * page 1. MyOnPageChangeListener then resolves that album's photos off the main thread and posts
 * runnablePage2 to build the grid adapter. Done returns the adapter's current photos under "model"
 * with result code 3, while cancel goes back to page 0 and clears the selection.
 */
package com.calbedor.usedcar.activity.buycar;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calbedor.ahkit.view.TitleBar;
import com.calbedor.usedcar.BaseActivity;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.salecar.SaleCarActivity;
import com.calbedor.usedcar.adapter.PhotoGridViewAdapter;
import com.calbedor.usedcar.adapter.PhotoListAdapter;
import com.calbedor.usedcar.adapter.PhotoViewPagerAdapter;
import com.calbedor.usedcar.bean.ImageInfo;
import com.calbedor.usedcar.bean.LocalImage;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.LogUtil;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;
import com.calbedor.usedcar.widget.PhotoViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PhotoSelectActivity extends BaseActivity implements View.OnClickListener{

	private Context mContext;
	private LayoutInflater mInflater;
	private View mP1View;
	private View mP2View;
	private ListView mP1Lv;
	private TitleBar mTitleBar1;
	private TitleBar mTitleBar2;
	private LinearLayout mP2LlayoutCancel,mP2LlayoutDone;
	private GridView mP2Gv;
	private TextView mP2TvCancel,mP2TvDone;
	private CustomProgressDialog mP1LoadingDialog;
	private CustomProgressDialog mP2LoadingDialog;
	

	private PhotoViewPager mViewPager;
	private PhotoViewPagerAdapter mViewPagerAdapter;
	private List<View> mViewList;

	private LinkedList<ImageInfo> mImageInfos = null;

	private Cursor cursor = null;
	private final String PHOTO_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	private final Class<?> TAG = PhotoSelectActivity.class;
	private final int flag = 1;

	private Handler handler = null;
	
	private ImageInfo album = null;
	private List<LocalImage> photos = null;
	
	private PhotoGridViewAdapter gridViewAdapter;

	/**
	 * Static, so this value is shared by every instance of the activity and is overwritten by each
	 * onCreate.
	 */
	private static int IMGCOUNT;
	private PhotoGridViewAdapter.PhotoStyle mPhotoStyle;

	/**
	 * -1 means no album has been tapped yet, and updateP2UI ignores it.
	 */
	private int curPhotoListItem = -1;
	private int countCheckUse = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_select);

		mContext = this;
		mInflater = LayoutInflater.from(this);
		mP1View = mInflater.inflate(R.layout.photo_select_p1, null);
		mP2View = mInflater.inflate(R.layout.photo_select_p2, null);

		mImageInfos = new LinkedList<ImageInfo>();
		
		mP1LoadingDialog = CustomProgressDialog
				.showDialog1(mContext,getResources().getString(R.string.loads));
		mP1LoadingDialog.hasClose(false, null);

		// The Handler is created on the main thread here, so anything posted to it runs on the
		// main looper only after onCreate returns. By then mViewPager and the other widgets exist.
		handler = new Handler();
		Intent intent = getIntent();
		// getExtras() must be non-null. A missing "imgcount" or "count" key reads as 0.
		IMGCOUNT = intent.getExtras().getInt("imgcount");
		mPhotoStyle = (PhotoGridViewAdapter.PhotoStyle) intent.getExtras().getSerializable(
				"photostyle");

		// This is the number of photos that may still be picked. For example, imgcount 9 with
		// count 3 gives 6, which is passed to every grid adapter.
		countCheckUse = IMGCOUNT - intent.getExtras().getInt("count");
		
		// The media scan runs off the main thread, and runnablePage1 fills the album list on the
		// main thread. If the scan throws, runnablePage1 is still posted with whatever was loaded.
		new Thread() {
			@Override
			public void run() {
				try {
					initPhotoListData(PHOTO_PATH);
					Message msg = new Message();
					msg.arg1 = flag;
					handler.dispatchMessage(msg);
				} catch (Exception err) {
					err.printStackTrace();
					LogUtil.i(TAG, "get Thumbnails has err!");
				}
				handler.post(runnablePage1);
			}
		}.start();

		initP1Widgets();
		
		initP2Widgets();
		
		initViewPager();
	}

	private void initP2Widgets() {
		mTitleBar2 = (TitleBar) mP2View.findViewById(R.id.titlebar);
		mTitleBar2.setTitleText(R.string.photoselect_myphoto);
		mTitleBar2.setBackText("取消");
		mTitleBar2.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
		mP2TvCancel = (TextView) mP2View.findViewById(R.id.photo_tv_p2_bottom_cancel);
		mP2TvDone = (TextView) mP2View.findViewById(R.id.photo_tv_p2_bottom_done);

		mP2TvCancel.setOnClickListener(this);
		mP2TvDone.setOnClickListener(this);

		mP2LlayoutCancel = (LinearLayout) mP2View.findViewById(R.id.photo_llayout_p2_bottom_cancel);
		mP2LlayoutDone = (LinearLayout) mP2View.findViewById(R.id.photo_llayout_p2_bottom_done);
		
		mP2LlayoutCancel.setOnClickListener(this);
		mP2LlayoutDone.setOnClickListener(this);
	}
	

	/**
	 * Builds a fresh PhotoListAdapter over mImageInfos each time it runs. The click handler relies
	 * on mViewPager, which onCreate sets before this can run.
	 */
	private void updateP1UI(){
		mP1Lv = (ListView) mP1View.findViewById(R.id.photo_lv_p1);
		mP1Lv.setAdapter(new PhotoListAdapter(this, mImageInfos));
		mP1Lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				curPhotoListItem = position;
				mViewPager.setCurrentItem(1);
			}
		});
	}
	

	/**
	 * An out-of-range position or -1 leaves album and photos unchanged from the previous call, so
	 * the grid would show the last album resolved.
	 */
	private void updateP2UI(int position){
		
		if(mImageInfos.size() > position && position != -1){
			album = mImageInfos.get(position);
			
			album.getDisplayName();
			album.getPath();
			
			photos = album.getPhotos();
		}
	}
	
	/**
	 * Page order matters: index 0 is the album list and index 1 is the grid. setCurrentItem(0) and
	 * setCurrentItem(1) and onPageSelected all depend on these indices.
	 */
	private void initViewPager() {
		mViewPager = (PhotoViewPager) findViewById(R.id.photo_vp);
		
		mViewList = new ArrayList<View>();
		mViewList.add(mP1View);
		mViewList.add(mP2View);
		mViewPagerAdapter = new PhotoViewPagerAdapter(mViewList);
		mViewPager.setAdapter(mViewPagerAdapter);
		mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
	}
	
	private void initP1Widgets() {
		mTitleBar1 = (TitleBar) mP1View.findViewById(R.id.titlebar);
		mTitleBar1.setTitleText(R.string.photoselect_myphoto);
		mTitleBar1.setBackText("取消");
		mTitleBar1.setBackOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				exitActivity();
			}
		});
	}
	
	/**相册列表数据加载完成后刷新界面*/
	Runnable runnablePage1 = new Runnable() {
		@Override
		public void run() {
			updateP1UI();
			if (mP1LoadingDialog != null) {
				mP1LoadingDialog.dismiss();
			}
		}
	};
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mP1LoadingDialog != null) {
			mP1LoadingDialog.dismiss();
		}
		if (mP2LoadingDialog != null) {
			mP2LoadingDialog.dismiss();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back always exits and is marked as handled. Other keys get default handling.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			exitActivity();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	public void initPhotoListData(String path) {

		sendBroadcast(new Intent("com.android.camera.NEW_PICTURE",
				null));

		try {
			// The query asks for all columns of external images with no selection and no sort
			// order, so rows come in whatever order the provider returns.
			cursor = getContentResolver().query(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
			
			// With no cursor, a toast is shown and mImageInfos stays empty, so the album list
			// comes up empty.
			if(cursor == null){
				CustomToast.showToast(mContext,getResources().getString(R.string.photoselect_hasnosd), 0);
				return ;
			}
		} catch (Exception e) {
			if (cursor != null) {
				cursor.close();
			}
			CustomToast.showToast(mContext, getResources().getString(R.string.photoselect_hasnosd), 0);
			return;
		}

		// Flag 1 makes getAlbumsInfo read the MediaStore DATA and BUCKET_DISPLAY_NAME columns.
		HashMap<String, LinkedList<String>> albums = getAlbumsInfo(1, cursor);
		cursor.close();

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = CommonUtil.computeSampleSize(opts, -1,
				CommonUtil.getScreenWidth(mContext)
						* CommonUtil.getScreenHeight(mContext));
		opts.inJustDecodeBounds = false;

		ImageInfo info;
		String albumpath;
		List<LocalImage> list;
		LocalImage photo;
		Iterator<?> it = albums.entrySet().iterator();
		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<String, LinkedList<String>> e = (Map.Entry<String, LinkedList<String>>) it
					.next();
			LinkedList<String> album = e.getValue();
			if (album == null || album.size() <= 0) {
				continue;
			} else {
				// 只添加有图片的相册
				info = new ImageInfo();
				info.displayName = e.getKey();
				// picturecount is the album's photo count stored as a string.
				info.picturecount = String.valueOf(album.size());
				// Each entry is "id&path" as built by getAlbumsInfo. From "42&/sdcard/DCIM/a.jpg"
				// the album gets id 42 and path "/sdcard/DCIM". All text after the first '&' is
				// kept as the path.
				info.id = Integer.parseInt(album.get(0).split("&")[0]);
				albumpath = album.get(0).split("&", 2)[1];
				albumpath = albumpath.substring(0,
						albumpath.lastIndexOf("/"));
				info.path = albumpath;
				list = new ArrayList<LocalImage>();
				// Each photo keeps the full path, unlike the album, which keeps only its folder.
				for (String str : album) {
					photo = new LocalImage();
					photo.setOriginal_id(str.split("&")[0]);
					photo.setOriginalUrl(str.split("&", 2)[1]);
					list.add(photo);
				}
				info.photos = list;
				mImageInfos.add(info);
			}
		}
		
		cursor.close();
	}

	/**
	 * 获取所有照片所在的相册文件夹
	 */
	public HashMap<String, LinkedList<String>> getAlbumsInfo(int flag,
			Cursor cursor) {
		HashMap<String, LinkedList<String>> albumsInfos = new HashMap<String, LinkedList<String>>();
		String _path = MediaStore.Images.Media.DATA;
		String _album = MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME;
		if (flag == 0) {
			_path = "path";
			_album = "albums";
		}
		// An empty cursor yields an empty map.
		if (cursor.moveToFirst()) {
			do {
				int _id = cursor.getInt(cursor
						.getColumnIndex(MediaStore.Images.Media._ID));
				String path = cursor.getString(cursor.getColumnIndex(_path));
				String album = cursor.getString(cursor.getColumnIndex(_album));
				// Removing the list and putting it back under the same key has the net effect of
				// appending to the existing list. A null album name works as a HashMap key, so
				// such rows are grouped together under null.
				if (albumsInfos.containsKey(album)) {
					LinkedList<String> albums = albumsInfos.remove(album);
					albums.add(_id + "&" + path);
					albumsInfos.put(album, albums);
				} else {
					LinkedList<String> albums = new LinkedList<String>();
					albums.add(_id + "&" + path);
					albumsInfos.put(album, albums);
				}
			} while (cursor.moveToNext());
		}
		return albumsInfos;
	}

	private void exitActivity() {
		finish();
		// Passing 0 as the enter animation means only the vertical exit animation plays.
		overridePendingTransition(0, R.anim.activity_vertical_exit);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.photo_tv_p2_bottom_cancel:
		case R.id.photo_llayout_p2_bottom_cancel:
			// Going back to the album page also unselects every photo of the current album, so
			// reopening that album starts with nothing selected.
			mViewPager.setCurrentItem(0);
			if(photos != null){
				for (int i = 0; i < photos.size(); i++) {
					photos.get(i).setSelected(false);
				}
			}
			break;
		case R.id.photo_tv_p2_bottom_done:
		case R.id.photo_llayout_p2_bottom_done:
			// The adapter only exists after page 1 has been opened at least once, so done does
			// nothing before any grid has been built.
			if(gridViewAdapter != null){
				
				Intent data = new Intent(this,SaleCarActivity.class);
				// The cast requires getCurrentPhotos to return an ArrayList; any other List type
				// would throw ClassCastException here.
				ArrayList<LocalImage> currentPhotos = (ArrayList<LocalImage>) gridViewAdapter.getCurrentPhotos();
				for(int i = 0; i < currentPhotos.size(); i++){
					currentPhotos.get(i).setThumb(null);
				}
				data.putExtra("model",currentPhotos);
				setResult(3,data);
				photos = null;

				mViewList = null;
				mImageInfos = null;
				exitActivity();
			}
			break;
		}
	}
	
	/**
	 * Only selecting page 1 does any work. Each selection shows a new loading dialog and starts a
	 * thread that resolves photos for curPhotoListItem. runnablePage2 is then posted to the main
	 * handler 700 ms later, and that is where the dialog is dismissed.
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				break;
			case 1:
				
				mP2LoadingDialog = CustomProgressDialog
				.showDialog1(mContext,getResources().getString(R.string.loads));
				mP2LoadingDialog.hasClose(false, null);
				
				new Thread(){
					@Override
					public void run() {
						updateP2UI(curPhotoListItem);
						handler.postDelayed(runnablePage2, 700);
					}
				}.start();
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
			
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	}
	
	/**
	 * Builds the grid on the main thread from the photos set by updateP2UI. A CARBAIL,
	 * REGISTERCARD or DRIVELICENSE style is passed through unchanged. Otherwise IMGCOUNT picks the
	 * style: for example, with no style extra and imgcount 3 the grid uses CHECKREPORT, and any
	 * other count uses DEFAULT.
	 */
	Runnable runnablePage2 = new Runnable() {
		@Override
		public void run() {
			mP2Gv = (GridView) mP2View.findViewById(R.id.photo_gv_p2);
			if(mPhotoStyle != null && mPhotoStyle == PhotoGridViewAdapter.PhotoStyle.CARBAIL){
				gridViewAdapter = new PhotoGridViewAdapter(mContext,photos, countCheckUse, PhotoGridViewAdapter.PhotoStyle.CARBAIL);
			}else if(mPhotoStyle != null && mPhotoStyle == PhotoGridViewAdapter.PhotoStyle.REGISTERCARD){
				gridViewAdapter = new PhotoGridViewAdapter(mContext,photos, countCheckUse, PhotoGridViewAdapter.PhotoStyle.REGISTERCARD);
			}else if(mPhotoStyle != null && mPhotoStyle == PhotoGridViewAdapter.PhotoStyle.DRIVELICENSE){
				gridViewAdapter = new PhotoGridViewAdapter(mContext,photos, countCheckUse, PhotoGridViewAdapter.PhotoStyle.DRIVELICENSE);
			}else if(IMGCOUNT == 3){
				gridViewAdapter = new PhotoGridViewAdapter(mContext,photos, countCheckUse, PhotoGridViewAdapter.PhotoStyle.CHECKREPORT);
			}else{
				gridViewAdapter = new PhotoGridViewAdapter(mContext,photos, countCheckUse, PhotoGridViewAdapter.PhotoStyle.DEFAULT);
			}
			mP2Gv.setAdapter(gridViewAdapter);
			mP2Gv.setWillNotCacheDrawing(true);
			// Tapping a cell hands its position to gridViewAdapter.changeState.
			mP2Gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position,
						long id) {
					gridViewAdapter.changeState(position);
				}
			});
			
			if(mP2LoadingDialog != null){
				mP2LoadingDialog.dismiss();
			}
		}
	};
}
