/*
 * Shows a thumbnail for each photo chosen for a car sale listing and uploads each local photo on a
 * background thread, with progress, failure and success shown on the thumbnail. setLocalImages
 * builds an ImgView for each new entry in the fragment's mLocalImagelist and posts messages to the
 * main handler, which adds the views to the fragment's scroll view and shows or hides the
 * add-picture icon. An ImgView starts its upload thread at once while fewer than three uploads are
 * counted, and otherwise queues it in threadTaskList; startRestThread starts a queued thread when
 * an upload ends. _iv and mLocalImagelist are kept in the same order: delete and set-as-first
 * change both lists, then resetIndex renumbers the views.
 */
package com.calbedor.usedcar.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.salecar.ImageUploadFragment;
import com.calbedor.usedcar.activity.salecar.SaleCarActivity;
import com.calbedor.usedcar.bean.LocalImage;
import com.calbedor.usedcar.bean.Result;
import com.calbedor.usedcar.conn.ConnPackParam;
import com.calbedor.usedcar.conn.ConnUploadImage;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class PublishImageManager implements View.OnLongClickListener{
	/**
	 * Threads created while three uploads were counted as running; startRestThread starts and
	 * removes one of them each time an upload ends.
	 */
	private final List<Thread> threadTaskList = new ArrayList<Thread>();
	/**
	 * Holds one ImgView per entry of mLocalImagelist, at the same index.
	 */
	private final List<ImgView> _iv;
	private List<String> imgUrlsList;
	private final ImageLoader mImageLoader;
	private final SaleCarActivity pca;// 发布的activity
	private final int imgCount;// 可上传图片的最大数
	private final ImageUploadFragment mImageUploadFragment;
	private final SharedPreferences mPreferences;
	private static final int ADD_VIEW_TO_SCROLLVIEW = 0;// 进行添加mysrcollview的消息
														// sethandle 里面对应的消息
	private static final int SET_FIRST_IMG = 1;// 在进行添加mysrcollview的时候需要把第一张图片 标记
												// 此消息是 标记第一张图片
	private static final int HIDE_ADDPIC_ICON = 2;// 隐藏添加图片的icon 有的时候mysrcollview
													// 内有mimagecount张图片需要隐藏
	private static final int SHOW_ADDPIC_ICON = 3;// 显示添加图片的icon 有的时候mysrcollview
													// 内没有mimagecount张图片需要显示
	private static final int DELE_VIEW = 4;// 删除一个view 从mysrcollview中
	private static final int UPDATE_PROGRESS = 5;
	private static final int UPDATE_FAIL = 6;
	private static final int PRESSED_DEL = 7;
	private static final int SET_ALL_FAIL = 8;
	/**
	 * Counts uploads that have started and not yet ended; uploadImg raises it on the worker thread
	 * and startRestThread lowers it.
	 */
	private int threadNum = 0;
	/**
	 * On the first call to setLocalImages, views are built from index 0.
	 */
	private boolean isFirstVisit = true;
	public PublishImageManager(ImageUploadFragment imageUploadFragment,SaleCarActivity pca, int imgCount) {
		this.pca = pca;
		this.imgCount = imgCount;
		this.mImageUploadFragment = imageUploadFragment;
		mPreferences = pca.getSharedPreferences(
				"usedcar_pre", Activity.MODE_PRIVATE);
		mImageLoader = new ImageLoader(pca);
		_iv = new ArrayList<ImgView>();

	}

	/**
	 * Works out the first index that has no view yet. On the first call start is 0, so every entry
	 * gets a view. Later calls treat photos as entries added to the end of the list, so start =
	 * size - photos.size(): 5 entries with 2 new gives start 3, and views are built for indices 3
	 * and 4. With null photos start equals size and no view is built, and a negative start builds
	 * nothing.
	 */
	public void setLocalImages(List<LocalImage> photos) {
		if (mImageUploadFragment.mLocalImagelist != null) {
			int start = 0;
			if(isFirstVisit){
				isFirstVisit = false;
			}else if (photos != null) {
				start = mImageUploadFragment.mLocalImagelist.size() - photos.size();
			} else {
				start = mImageUploadFragment.mLocalImagelist.size();
			}
			if(mImageUploadFragment.getmViewListener() != null){
				mImageUploadFragment.getmViewListener().onViewNumChange(mImageUploadFragment.mLocalImagelist.size());
			}
			if (start >= 0) {
				for (int i = start; i < mImageUploadFragment.mLocalImagelist.size(); i++) {
					ImgView iview = new ImgView(pca, mImageUploadFragment.mLocalImagelist
							.get(i),i);
					View view = iview.getview();
					// Long-press to set the first image is not attached when imgCount is 3 or 1,
					// and the ImgView constructor hides the first-image badge under the same rule.
					if(imgCount!=3&&imgCount!=1){
						view.setOnLongClickListener(this);
					}

					// The tag holds the position that the delete and long-press handlers read;
					// resetIndex rewrites it after any reorder.
					view.setTag(i);
					_iv.add(iview);
					Message message = new Message();
					message.what = ADD_VIEW_TO_SCROLLVIEW;
					message.obj = view;
					handler.sendMessage(message);
					// The add icon is hidden only when the list holds exactly imgCount entries.
					if (mImageUploadFragment.mLocalImagelist.size() == imgCount) {
						handler.sendEmptyMessage(HIDE_ADDPIC_ICON);
					} else {
						handler.sendEmptyMessage(SHOW_ADDPIC_ICON);
					}

				}
			}
		}
	}

	/**
	 * Saves the index for the dialog's confirm button, whose listener runs after AlertDelImgDialog
	 * has returned.
	 */
	int idxToDelete = -1;
	/**
	 * 删除图片提示
	 */
	private void AlertDelImgDialog(int index) {
		idxToDelete = index;
		new AlertDialog.Builder(pca)
				.setMessage("是否确认删除图片")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					// The remove message carries the view object, not its index, so the list
					// shifts below cannot change which view goes. The queued thread is dropped so
					// it never starts. resetIndex then renumbers the remaining views, and the add
					// icon is shown because the count is now below the limit.
					public void onClick(DialogInterface dialog, int which) {
						Message msg = Message.obtain();
						msg.what = DELE_VIEW;
						msg.obj = _iv.get(idxToDelete).getview();
						handler.sendMessage(msg);
						threadTaskList.remove(_iv.get(idxToDelete).upLoadImgThread);
						_iv.remove(idxToDelete);
						mImageUploadFragment.mLocalImagelist.remove(idxToDelete);
						if(mImageUploadFragment.getmViewListener() != null){
							mImageUploadFragment.getmViewListener().onViewNumChange(mImageUploadFragment.mLocalImagelist.size());
						}
						resetIndex();
						handler.sendEmptyMessage(SHOW_ADDPIC_ICON);
						mImageUploadFragment.setPicModify(true);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
	}

	/**
	 * Sets the tag, pic_index and delete-icon tag of every view to its position in _iv, and shows
	 * the first-image badge only at index 0.
	 */
	private void resetIndex() {
		for (int i = 0; i < _iv.size(); i++) {
			_iv.get(i).getview().setTag(i);
			_iv.get(i).pic_index = i;
			if(_iv.get(i).pic_index==0){
				_iv.get(i).iv_firsticon.setVisibility(View.VISIBLE);
			}else{
				_iv.get(i).iv_firsticon.setVisibility(View.GONE);
			}
			ImageView img_del = (ImageView) _iv.get(i).getview()
					.findViewById(R.id.img_del);
			img_del.setTag(i);
		}
	}

	/**
	 * Created with no looper argument, so it runs on the thread that builds the manager; all
	 * scroll-view changes and the delete dialog run there.
	 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ADD_VIEW_TO_SCROLLVIEW:
				mImageUploadFragment.AddImgViewToScrollview((View) msg.obj);
				break;
			// Removes the view now at _iv index 0 and inserts it again at the front, so the scroll
			// view matches the reordered lists.
			case SET_FIRST_IMG:
				mImageUploadFragment.DelImgViewFromScrollview(_iv.get(0)
						.getview());
				mImageUploadFragment.MoveImgViewToFirst(0, _iv.get(0)
						.getview());
				break;
			case HIDE_ADDPIC_ICON:
				mImageUploadFragment.hideAddImgIcon();
				break;
			case SHOW_ADDPIC_ICON:
				mImageUploadFragment.ShowAddImgIcon();
				break;
			case DELE_VIEW:
				mImageUploadFragment.DelImgViewFromScrollview((View) msg.obj);
				break;
			case PRESSED_DEL:
				AlertDelImgDialog(msg.arg1);
				break;
			// Sets the running count to zero, drops every queued thread, and marks as failed each
			// image that is not already in state 2.
			case SET_ALL_FAIL:
				threadNum = 0;
				threadTaskList.clear();
				for(int i=0;i<_iv.size();i++){
					// States used here: 1 means uploaded, 2 means failed, and 0 means uploading,
					// as set by setUploading.
					if(mImageUploadFragment.mLocalImagelist.get(i).getState() != 2){
						_iv.get(i).setUploadFail();
						mImageUploadFragment.mLocalImagelist.get(i).setState(2);
					}
				}
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * Wraps one inflated thumbnail with its LocalImage, its progress bar and its fail and
	 * first-image icons, and owns that image's upload. Its _handler receives progress from
	 * ConnUploadImage and the result from the upload thread, and changes the UI on the thread that
	 * created it.
	 */
	private class ImgView {
		Handler _handler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				switch(msg.what){

				case UPDATE_PROGRESS:
					pb.setProgress(msg.arg1);
					break;
				case UPDATE_FAIL://上传失败

					setUploadFail();
					// uploadImg leaves obj null on failure, so its own failure messages show no
					// toast.
					if(((String)msg.obj)!=null){
						CustomToast.showToast(pca, (String)msg.obj, R.drawable.icon_dialog_fail);
					}
					break;
				// Success message from uploadImg, with the server image URL in obj.
				case 1:
					setUploadSucess((String)msg.obj);
					break;

				default:
					break;
				}
			}

		};
		private static final int STATE_OK = 1;
		private static final int STATE_FAIL = 2;
		ProgressBar pb;
		ImageView carpicIv;
		ImageView iv_firsticon;
		ImageView iv_fail;
		LinearLayout uplad_mask;

		LocalImage _li;
		int pic_index = -1;
		View img_item;//ImgView对应的View

		public ImgView(SaleCarActivity puslishCarActivity, LocalImage li,
				int index) {
			_li = li;
			this.pic_index = index;

			img_item = LayoutInflater.from(puslishCarActivity).inflate(
					R.layout.imglayout, null);
			ViewTreeObserver vto = img_item.getViewTreeObserver();
			// Before each draw, sets side margins so three 103dp tiles fit into the screen width
			// minus 27dp. For example, if dip2px returns 309 and 81 on a 1080px screen, margin =
			// 1080 - 81 - 927 = 72, so each side gets 12px. Returning true lets drawing go on.
			vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				@Override
				public boolean onPreDraw() {
					LinearLayout.LayoutParams ll = (LinearLayout.LayoutParams)img_item.getLayoutParams();
					int view_width = CommonUtil.dip2px(pca, 103);
					int margin = UsedCarConstants.SCREEN_W - CommonUtil.dip2px(pca,27) - view_width*3;
					if(margin<0)
						margin=0;
					ll.setMargins(margin/6, 0, margin/6, 0);
					img_item.setLayoutParams(ll);
					return true;
				}
			});
			pb = (ProgressBar) img_item.findViewById(R.id.pb);
			carpicIv = (ImageView) img_item.findViewById(R.id.car_pic);
			iv_firsticon = (ImageView) img_item.findViewById(R.id.iv_firsticon);
			if(pic_index==0&&imgCount!=3&&imgCount!=1){
				iv_firsticon.setVisibility(View.VISIBLE);
			}else{
				iv_firsticon.setVisibility(View.GONE);
			}
			ImageView img_del = (ImageView) img_item.findViewById(R.id.img_del);
			LinearLayout ll_delete = (LinearLayout)img_item.findViewById(R.id.ll_delete);
			if(mImageUploadFragment.mCanDel){
				img_del.setOnClickListener(delLitener);
				ll_delete.setOnClickListener(delLitener);
			}else{
				img_del.setVisibility(View.GONE);
			}
			iv_fail = (ImageView) img_item.findViewById(R.id.upload_fail);
			iv_fail.setOnClickListener(reTryLitener);
			// A path that starts with http counts as already uploaded (state 1); any other path is
			// marked failed (2), so the switch below uploads it. The state is written to both _li
			// and the list entry at pic_index.
			if(li.getImgPath().startsWith("http")){
				_li.setState(1);
				mImageUploadFragment.mLocalImagelist.get(pic_index).setState(1);
			}else{
				mImageUploadFragment.mLocalImagelist.get(pic_index).setState(2);
				_li.setState(2);
			}
			mImageLoader.DisplayImage(li.getImgPath(), carpicIv , false, 0, 4);
			switch(_li.getState()){
			case 0:
			case 2:
				// With no network the image is shown as failed and no thread is created, so
				// upLoadImgThread stays null.
				if (ConnUtil.isNetworkAvailable(pca)){
					upLoadImgThread = new Thread(runnableUpload);
					if(threadNum<3){
						upLoadImgThread.start();
					}else{
						threadTaskList.add(upLoadImgThread);
					}
				}else{
					setUploadFail();
				}
				break;
			case 1:
				setUploadUiSuc();
				break;
			default:
				break;
			}
		}

		/**
		 * Dispatched directly, not posted, so the confirm dialog opens at once. Any running upload
		 * of this image is then cancelled before the user answers.
		 */
		private final View.OnClickListener delLitener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Message msg = new Message();
				msg.what = PRESSED_DEL;
				msg.arg1 = ToolUtil.getValueOfInt(getview().getTag(), 0);
				handler.dispatchMessage(msg);
				if(_uploader!=null)
					_uploader.cancelUploading();
			}
		};

		/**
		 * Retry always makes a new Thread, since a Thread can be started only once, and marks the
		 * image as uploading whether the thread starts or is queued.
		 */
		private final View.OnClickListener reTryLitener = new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (ConnUtil.isNetworkAvailable(pca)) {
					upLoadImgThread = new Thread(runnableUpload);
					if(threadNum<3){
						upLoadImgThread.start();
						setUploading();
					}else{
						threadTaskList.add(upLoadImgThread);
						setUploading();
					}
				} else {
					CustomToast.showToast(pca,
							pca.getString(R.string.connect_error_toast),
							R.drawable.icon_dialog_fail);
				}
			}

		};

		public View getview() {
			return img_item;
		}

		private void setUploadUiSuc(){
			ProgressBar pb = (ProgressBar) img_item.findViewById(R.id.pb);
			pb.setVisibility(View.GONE);
			ImageView iv = (ImageView) img_item.findViewById(R.id.upload_fail);
			iv.setVisibility(View.GONE);
			uplad_mask = (LinearLayout) img_item.findViewById(R.id.upload_mask);
			uplad_mask.setVisibility(View.GONE);
		}
		/**
		 * Finds the list entry equal to _li, marks it uploaded and replaces its path with the
		 * server URL. upImgSuccList then returns the remote path for that image.
		 */
		private void setUploadSucess(String url) {
			setUploadUiSuc();
			for(int i=0;i<mImageUploadFragment.mLocalImagelist.size();i++){
				if(mImageUploadFragment.mLocalImagelist.get(i).equals(_li)){
					mImageUploadFragment.mLocalImagelist.get(i).setState(1);
					mImageUploadFragment.mLocalImagelist.get(i).setImgPath(url);
					_li = mImageUploadFragment.mLocalImagelist.get(i);
					break;
				}
			}
		}
		private void setUploadUIFail(){
			pb.setProgress(0);
			pb.setVisibility(View.GONE);
			ImageView iv = (ImageView) img_item.findViewById(R.id.upload_fail);
			iv.setVisibility(View.VISIBLE);
		}
		/**
		 * Uses the same lookup as setUploadSucess but sets state 2. If _li is no longer in the
		 * list, only the UI changes.
		 */
		private void setUploadFail() {
			setUploadUIFail();
			for(int i=0;i<mImageUploadFragment.mLocalImagelist.size();i++){
				if(mImageUploadFragment.mLocalImagelist.get(i).equals(_li)){
					mImageUploadFragment.mLocalImagelist.get(i).setState(2);
					_li = mImageUploadFragment.mLocalImagelist.get(i);
					pb.setProgress(0);
					break;
				}
			}
		}

		/**
		 * Unlike the success and fail lookups, this loop does not stop at the first match.
		 */
		private void setUploading() {
			for(int i=0;i<mImageUploadFragment.mLocalImagelist.size();i++){
				if(_li.equals(mImageUploadFragment.mLocalImagelist.get(i))){
					mImageUploadFragment.mLocalImagelist.get(i).setState(0);
					_li = mImageUploadFragment.mLocalImagelist.get(i);
				}
			}

			pb.setVisibility(View.VISIBLE);
			ImageView iv = (ImageView) img_item.findViewById(R.id.upload_fail);
			iv.setVisibility(View.INVISIBLE);
		}

		Runnable runnableUpload = new Runnable() {
			@Override
			public void run() {
				uploadImg();
			}

		};

		private Thread upLoadImgThread;

		private ConnUploadImage _uploader;
		/**
		 * Runs on the worker thread and blocks in toUploadFile. Every outcome ends with
		 * startRestThread, so a queued upload can take the freed slot. The uploader stays in
		 * mUploadEntity only while the call runs, so the cancel-all branch reaches only uploads
		 * still sending. UI changes go through _handler.
		 */
		private void uploadImg(){
			threadNum++;
			new HashMap<String, String>();
			Map<String, String> map = ConnPackParam
					.uploadImage(pca);
			File f = new File(_li.getImgPath());

			_uploader = new ConnUploadImage();
			mUploadEntity.add(_uploader);
			Map<String, Object> resMap = _uploader
					.toUploadFile(_handler, f, "imagefile", "http://app.api.usedcars.example/phone/v35/uploadimage.ashx",
							map);
			mUploadEntity.remove(_uploader);
			Result result = (Result) resMap.get("result");
			if(result!=null&&result.getReturncode()==0){
				String img = (String) resMap.get("img");
				setImgUrl(img);
				Message msg = new Message();
				msg.arg1 = STATE_OK;
				msg.obj = img;
				msg.what =  1;
				_handler.sendMessage(msg);
				startRestThread();
			}else{
				if(result!=null){
					// For this return code, every uploader still sending is cancelled while the
					// vector is locked, and no failure message is posted for this image.
					if(result.getReturncode()==2049005){
						// 取消所有上传线程
						synchronized(mUploadEntity){
							Iterator<ConnUploadImage> uploader =  mUploadEntity.iterator();
							while(uploader.hasNext()){
								ConnUploadImage type = uploader.next();
								type.cancelUploading();
							}
						}
						startRestThread();
					}else{
						Message msg = new Message();
						msg.arg1 = STATE_FAIL;
						msg.what =  UPDATE_FAIL;
						_handler.sendMessage(msg);
						startRestThread();
					}
				}else{
					// A null result gets the same failure message as a non-zero return code.
					notifyFailNoinfo();
					startRestThread();
				}
			}
		}

		private void notifyFailNoinfo(){
			Message msg = new Message();
			msg.arg1 = STATE_FAIL;
			msg.what =  UPDATE_FAIL;
			_handler.sendMessage(msg);
		}
	}
	// 长按已上传成功的图片，确认后设为首图
	@Override
	public boolean onLongClick(View v) {
		// Offers to make an image the first one only when there are two or more images and the
		// pressed one is already uploaded (state 1). Returning false lets normal long-click
		// handling continue.
		if(_iv.size()!=1){
			index = ToolUtil.getValueOfInt(v.getTag(), 0);
			if(mImageUploadFragment.mLocalImagelist.get(index).getState()==1){
				new AlertDialog.Builder(pca)
				.setMessage("是否确认设为首图")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Moves the item to the front of both _iv and mLocalImagelist so the
						// indices stay paired, renumbers the views, then posts SET_FIRST_IMG to
						// move the view. For example, index 2 in [A,B,C] gives [C,A,B].
						ImgView iv = _iv.get(index);
						_iv.remove(index);
						_iv.add(0, iv);
						resetIndex();
						LocalImage limg = mImageUploadFragment.mLocalImagelist.get(index);
						mImageUploadFragment.mLocalImagelist.remove(index);
						mImageUploadFragment.mLocalImagelist.add(0, limg);
						handler.sendEmptyMessage(SET_FIRST_IMG);
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

					}
				}).show();
			}
		}

		return false;
	}

	/**
	 * Each finished upload lowers threadNum and starts at most one queued thread that is not yet
	 * alive. Every end of an upload calls this: success, failure with or without a result, and the
	 * cancel-all return code.
	 */
	private void startRestThread(){
		synchronized(threadTaskList){
			threadNum--;
			if(threadTaskList.size()>0){
				for(int i=0;i<threadTaskList.size();i++){
					if(threadTaskList.get(i)!=null){
						Thread t = threadTaskList.get(i);
						if(!t.isAlive()){
							t.start();
							threadTaskList.remove(i);
							break;
						}
					}
				}
			}
		}
	}
	/**
	 * Created on first use, so getList returns null until an upload succeeds. This is called from
	 * worker threads.
	 */
	private void setImgUrl(String img){
		if(imgUrlsList==null){
			imgUrlsList = new ArrayList<String>();
		}
		imgUrlsList.add(img);
	}

	public List<String> getList() {
		return imgUrlsList;
	}
	/**
	 * Uploaders that are sending right now. Worker threads add and remove entries, and the cancel
	 * loop locks the Vector while it iterates.
	 */
	private final Vector<ConnUploadImage> mUploadEntity = new Vector<ConnUploadImage>();
	/**
	 * Index of the long-pressed view, read later by the confirm button's listener.
	 */
	int index = -1;
	/**
	 * Returns the fragment's own live list, including images not yet uploaded or failed.
	 */
	public List<LocalImage> upImgSuccList(){
		return mImageUploadFragment.mLocalImagelist;
	}

	public List<ImgView> get_iv() {
		return _iv;
	}

}
