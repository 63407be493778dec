/*
 * Lets the user add car photos by camera or gallery and shows them in a horizontal strip, ending
 * with an add-image frame that opens a bottom picker dialog. The camera and gallery activities are
 * started for results, and onActivityResult branches on the returned result code. A worker thread
 * then decodes, crops, resizes and saves each chosen photo into the shared photos field. It posts
 * a runnable to the main-thread handler, which closes the loading dialog and hands the batch to
 * PublishImageManager. Strip edits schedule a delayed scroll message on the same handler.
 */
package com.calbedor.usedcar.activity.salecar;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.activity.FragmentRootActivity;
import com.calbedor.usedcar.activity.buycar.PhotoSelectActivity;
import com.calbedor.usedcar.adapter.PhotoGridViewAdapter;
import com.calbedor.usedcar.bean.LocalImage;
import com.calbedor.usedcar.photo.camera.CameraActivity;
import com.calbedor.usedcar.constants.UsedCarConstants;
import com.calbedor.usedcar.util.CommonUtil;
import com.calbedor.usedcar.util.PublishImageManager;
import com.calbedor.usedcar.util.imageUtil.ImageCache;
import com.calbedor.usedcar.util.imageUtil.RecyclingBitmapDrawable;
import com.calbedor.usedcar.util.imageUtil.Utils;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.view.CustomProgressDialog;
import com.calbedor.usedcar.widget.CustomToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({"ValidFragment", "ResourceAsColor"})
public class ImageUploadFragment extends BaseFragment{
    // Set by casting getActivity(), so any host that is not a SaleCarActivity fails with
    // ClassCastException in onActivityCreated.
    private     SaleCarActivity mActivity;
    private View mainView;
    public HorizontalScrollView _myScrollView;
    public LinearLayout _ll_hsv;
    public ImageView add_img;
    private FrameLayout _add_img_fl;
    private LinearLayout ll_upload_img_parent;
    private LinearLayout add_pic_text;
    // Images already attached; null is replaced by an empty list in onActivityCreated. Its size is
    // sent as "count" to the camera and gallery screens, and updateLocalPathToCar appends each
    // newly saved photo to it.
    public List<LocalImage> mLocalImagelist;
    private TextView tv_cancel;//取消拍照

    private ImageView salecar_iv_hidden;
    private LinearLayout camera_iv_example;

    private RelativeLayout salecar_rela_stament;
    private RelativeLayout camera_rl_tips;
    private ImageView iv_expimg;

    private String sucessUrl;
    public TextView mTxtHint;
    // Stays true unless the four-argument constructor passes false.
    public boolean mCanDel=true;
    Intent mIntent;

    // Upload state codes stored in LocalImage: 0 uploading, 1 uploaded, 2 failed;
    // handleSelectPhoto writes the literal 1.
    private static int pic_state_uploading=0;
    private static int pic_state_upload_OK=1;
    private static int pic_state_upload_fail=2;

    // Leaves imgCount at 0 and imageurl null; the image list becomes empty in onActivityCreated.
    public ImageUploadFragment() {}
    // imgCount sets the layout variant: 1 or 3 hide the hint text and example views, and 15 adds
    // the smear prompt after a multi-photo result.
    public ImageUploadFragment(int imgCount ,String imageurl,List<LocalImage> loacl) {
        mLocalImagelist=loacl;
        this.imgCount = imgCount;
        this.imageurl = imageurl;
     }

    public ImageUploadFragment(int imgCount ,String imageurl,List<LocalImage> loacl,boolean canDel) {
        mLocalImagelist=loacl;
        this.imgCount = imgCount;
        this.imageurl = imageurl;
        mCanDel = canDel;
    }

    public ImageUploadFragment(int imgCount,String imageurl,
                               List<LocalImage> loacl, PhotoGridViewAdapter.PhotoStyle photoStyle) {
        mLocalImagelist=loacl;
        this.imgCount = imgCount;
        this.imageurl = imageurl;
        this.mPhotoStyle = photoStyle;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.image_upload, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // getView() is non-null only after onCreateView has returned, so all view lookups start
        // here.
        super.onActivityCreated(savedInstanceState);
     	mainView = getView();
     	mActivity = (SaleCarActivity) getActivity();
     	// Mode 0 is a private preferences file; it holds the SALECARISSHOWPIC flag for the picker
     	// dialog.
     	mPreferences = mActivity.getSharedPreferences("usedcar_pre", 0);
     	if(mLocalImagelist == null){
     		mLocalImagelist = new ArrayList<LocalImage>();
     	}
        // The strip and add frame must exist before showPic builds the manager with this fragment.
        initPickUpImg();
        showPic();
    }
    private String imageurl;
    private int imgCount;
    // Set true whenever a result with data starts photo processing; read back through
    // isPicModifyd.
    private boolean everModifyImg = false; // 是否曾修改过图片
    public PhotoGridViewAdapter.PhotoStyle mPhotoStyle;
    // Created lazily in showPic; getcarImageList dereferences it, so it must be called after
    // onActivityCreated.
    PublishImageManager pim;

    @SuppressLint({"NewApi", "ResourceAsColor"})
    private void initPickUpImg() {
        _myScrollView = (HorizontalScrollView)mainView.findViewById(R.id.scrollview_top_img);
        _ll_hsv = (LinearLayout)mainView.findViewById(R.id.ll_hsv);
        // The add frame comes from its own layout and is appended as the strip's last child; the
        // one-argument AddImgViewToScrollview inserts photos in front of it.
        noimgframe = LayoutInflater.from(mActivity).inflate(R.layout.publish_car_top_no_img_frame, null);
        _add_img_fl = (FrameLayout)noimgframe.findViewById(R.id.add_img_fl);
        ll_upload_img_parent =(LinearLayout)noimgframe.findViewById(R.id.ll_upload_img_parent);
        add_pic_text = (LinearLayout)noimgframe.findViewById(R.id.layout_pic_text);
        add_img = (ImageView)noimgframe.findViewById(R.id.add_img);
        if(imgCount == 3 || imgCount == 1){
        	add_pic_text.setVisibility(View.GONE);
        }
        _add_img_fl.setOnClickListener(new View.OnClickListener(){
        	@Override
        	public void onClick(View arg0) {
        		mActivity.closeImm();
        		popupSelectPictureWindow();
        	}
        });

        // Gives the inflated frame an explicit view id.
        noimgframe.setId(168000);
        _ll_hsv.addView(noimgframe);
    }

    public boolean isPicModifyd(){
    	return everModifyImg;
    }

    public void setPicModify(boolean everModifyImage){
    	this.everModifyImg = everModifyImage;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
            final Intent data) {
        // Branches on resultCode, not requestCode: results 3 and 4 carry the "model" extra, and 5
        // carries "drawmodel" back from the drawing screen.
        switch (resultCode) {
		case 3:
		case 4: {
			//多图预览后
			if(imgCount == 15){
				photos = (ArrayList<LocalImage>) data.getSerializableExtra("model");
				if(photos != null && photos.size()>0){

		        	new AlertDialog.Builder(getActivity())
		        	.setMessage("\u662f\u5426\u9700\u8981\u6d82\u62b9?")
		        	.setIcon(android.R.drawable.ic_dialog_info)
		            .setPositiveButton("\u6d82\u62b9", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int i) {

		    	            dialog.dismiss();
		    	            if(photos!=null){
		    		            Intent intent2 = new Intent(getActivity(),FragmentRootActivity.class);
		    		  			intent2.putExtra("fragment", FragmentRootActivity.LoadFragment.SALE_CAR_DRAW);
		    		  			intent2.putExtra("model", photos);
		    		  			// Request 5 starts the drawing screen; its result comes back
		    		  			// through case 5.
		    		  			startActivityForResult(intent2, 5);
		    		  			getActivity().overridePendingTransition(R.anim.activity_enter_right_left, R.anim.activity_nomove);
		    		  			AnalyticAgent.pvPhotoSmear(mContext,getClass().getSimpleName());
		    	            }



		                }
		            })
		            .setNegativeButton("\u53d6\u6d88", new DialogInterface.OnClickListener() {
		                public void onClick(DialogInterface dialog, int which) {
		    	            dialog.dismiss();
		    	            // Same steps as the shared path below: show the loading dialog, then
		    	            // decode on a worker thread.
		    	            mP3HandleSelectPhotoLoadingDialog = CustomProgressDialog.showDialog1(
		    	        			mContext,
		    	        			getResources().getString(
		    	        					R.string.salecar_reloadpic));
		    	            mP3HandleSelectPhotoLoadingDialog.hasClose(false, null);

		    	            if (data != null) {
		    	            	setPicModify(true);
		    	            	// Decoding and file writes run off the UI thread; _handler.post
		    	            	// brings the refresh back to the looper the handler was created
		    	            	// on.
		    	            	new Thread() {

		    						public void run() {
		    							photos = (ArrayList<LocalImage>) data.getSerializableExtra("model");
		    							handleSelectPhoto();
		    							_handler.post(runnableUpdateScrollview);
		    						}
		    					}.start();
								}
		                }
		            })
		            .show();
		        }

				break;
			}
			// Shown before the worker starts and dismissed by runnableUpdateScrollview once the
			// batch is handed over.
			mP3HandleSelectPhotoLoadingDialog = CustomProgressDialog.showDialog1(
        			mContext,
        			getResources().getString(
        					R.string.salecar_reloadpic));
            mP3HandleSelectPhotoLoadingDialog.hasClose(false, null);

            if (data != null) {
            	setPicModify(true);
            	new Thread() {

					public void run() {
						photos = (ArrayList<LocalImage>) data
								.getSerializableExtra("model");
						handleSelectPhoto();
						_handler.post(runnableUpdateScrollview);
					}
				}.start();
			}
			break;
		}
		case 5: {
			mP3HandleSelectPhotoLoadingDialog = CustomProgressDialog.showDialog1(
        			mContext,
        			getResources().getString(
        					R.string.salecar_reloadpic));
            mP3HandleSelectPhotoLoadingDialog.hasClose(false, null);

            if (data != null) {
            	setPicModify(true);
            	new Thread() {

					public void run() {
						// The drawing screen returns its edited list under "drawmodel" rather than
						// "model".
						photos = (ArrayList<LocalImage>) data.getSerializableExtra("drawmodel");
						handleSelectPhoto();
						_handler.post(runnableUpdateScrollview);
					}
				}.start();
			}
			break;
		}
		default:
			break;
		}
    }

    // Written by the worker thread, read by handleSelectPhoto, then passed to the manager and
    // nulled by showPic.
    private ArrayList<LocalImage> photos = null;
	// Built once and reused. inSampleSize 2 halves each side, so a 4000x3000 file decodes to
	// 2000x1500, a quarter of the pixels.
	private BitmapFactory.Options opts = null;
	// Returns the path of the saved resized file, or null when the decode fails or the fragment is
	// detached. Along the way it caches the decoded, cropped and resized drawables under
	// current-millisecond keys and records the saved path as uploading.
	private String processOriginalPhoto(final String originalPhotoUrl,ImageCache mImageCache) {
	    	//处理原始图片
	    	String photoUrl = null;
	    	if (null == opts) {
		    	opts = new BitmapFactory.Options();
		    	opts.inSampleSize = 2;
		    	opts.inJustDecodeBounds = false; //读取图片内容用于显示
	    	}

	    	Bitmap bmp = BitmapFactory.decodeFile(originalPhotoUrl, opts);

	    	// getActivity() is null once the fragment is detached while the worker is still
	    	// running; the photo is then skipped.
	    	if (null != bmp && null != getActivity()) {
				//获取图片原始缓存存入内存
				BitmapDrawable mBitmapDrawable = null;
				// Before Honeycomb the recycling drawable wrapper is used instead of a plain
				// BitmapDrawable.
				if (Utils.hasHoneycomb()) {
					mBitmapDrawable = new BitmapDrawable(getActivity().getResources(),bmp);
				} else {
					mBitmapDrawable = new RecyclingBitmapDrawable(getActivity().getResources(), bmp);
				}

				mImageCache.addBitmapToCache(System.currentTimeMillis()+"",mBitmapDrawable);

	    		if (null != bmp) {
	    			bmp = CommonUtil.ImgeTo43(bmp);
		    		BitmapDrawable mthumbBitmapDrawable = null;
					if (Utils.hasHoneycomb()) {
						mthumbBitmapDrawable = new BitmapDrawable(getActivity().getResources(),bmp);
					} else {
						mthumbBitmapDrawable = new RecyclingBitmapDrawable(getActivity().getResources(), bmp);
					}

		            mImageCache.addBitmapToCache(System.currentTimeMillis()+"",mthumbBitmapDrawable);
		            //缩放到800*600
		            bmp = CommonUtil.resizeImage(bmp, 800, 600);
		    		BitmapDrawable mnativeBitmapDrawable = null;
					if (Utils.hasHoneycomb()) {
						mnativeBitmapDrawable = new BitmapDrawable(getActivity().getResources(),bmp);
					} else {
						mnativeBitmapDrawable = new RecyclingBitmapDrawable(getActivity().getResources(), bmp);
					}

		            mImageCache.addBitmapToCache(System.currentTimeMillis()+"",mnativeBitmapDrawable);
		            if (null != bmp) {
		            	// The file is named by CommonUtil.getLocalPicturePath inside the cache
		            	// image directory.
		            	photoUrl = UsedCarConstants.CACHE_IAMGE_DIR + "/"
								+ CommonUtil.getLocalPicturePath();
						CommonUtil.saveBitmapToSdCard(bmp, photoUrl);

						if(bmp != null){
							// The bitmap is recycled as soon as it is written, freeing its pixel
							// memory before the next photo is decoded.
							bmp.recycle();bmp = null;
							System.gc();
						}

						// Appends a LocalImage with state 0 to mLocalImagelist; this runs on the
						// worker thread.
						updateLocalPathToCar(photoUrl, null, pic_state_uploading);
	    			}
	    		}
	    	}
	    	bmp = null;

	    	return photoUrl;
    }

	private SharedPreferences mPreferences;

	// Only the uploading branch changes mLocalImagelist. The OK and fail branches edit entries of
	// a list parsed from imageurl on each call, matched by exact path string, and that list lives
	// only for this call.
	public void updateLocalPathToCar(String localPath,String netUrl,int state){

		List<LocalImage> mLlocalImages=imgUrlsToListLocalImg(imageurl);

        if(state==pic_state_upload_OK){

        	if(netUrl!=null){
        		if(mLlocalImages!=null){
        			for (int i = 0; i < mLlocalImages.size(); i++) {
						LocalImage img=mLlocalImages.get(i);
						// localPath must be non-null here, because equals is called on it.
						if(localPath.equals(img.getImgPath())){
							mLlocalImages.get(i).setImgPath(netUrl);
							mLlocalImages.get(i).setState(pic_state_upload_OK);
						}
					}
        		}
        	}
        }else if(state == pic_state_uploading){
        	LocalImage img = new LocalImage();
			img.setImgPath(localPath);
			img.setState(pic_state_uploading);
			mLocalImagelist.add(img);
		}else if(state==pic_state_upload_fail){
			if(mLlocalImages!=null){
				for (int i = 0; i < mLlocalImages.size(); i++) {
					LocalImage img=mLlocalImages.get(i);
					if(localPath.equals(img.getImgPath())){
						mLlocalImages.get(i).setState(pic_state_upload_fail);
					}
				}
			}
        }
	}

	// Splits the comma-joined path string; "a.jpg,b.jpg" gives two entries. A null or empty string
	// gives an empty list, and String.split drops trailing empties, so "a,b," also gives two.
	private List<LocalImage> imgUrlsToListLocalImg(String url){
		List<LocalImage> localImages = new ArrayList<LocalImage>();
		if(url != null && !"".equals(url)){
			String[] arrUrl = url.split(",");
			for (int i = 0; i < arrUrl.length; i++) {
				LocalImage img = new LocalImage();
				img.setImgPath(arrUrl[i]);
				localImages.add(img);
			}
		}
		return localImages;
	}

	// Runs on the handler's thread after the worker posts it: closes the loading dialog, then
	// passes the processed batch on through showPic.
	private final Runnable runnableUpdateScrollview = new Runnable() {
        @Override
        public void run() {
        	if(mP3HandleSelectPhotoLoadingDialog != null){
        		mP3HandleSelectPhotoLoadingDialog.dismiss();
        	}
        	refreshGridView();
        }
    };
    private CustomProgressDialog mP3HandleSelectPhotoLoadingDialog;
	private void handleSelectPhoto() {

    	// A memory cache named "sale_car_update", sized at 10% of the memory class, obtained
    	// through the fragment manager.
    	ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(getActivity(), "sale_car_update");
	    cacheParams.setMemCacheSizePercent(0.1f); // Set memory cache to 10% of mem class
	    ImageCache mImageCache = ImageCache.getInstance(getFragmentManager(), cacheParams);

    	// On success an item's imgPath and nativeImgUrl both point to the saved file and its state
    	// becomes 1. Items that fail keep their original fields.
    	for (int i = 0; i < photos.size(); i++) {
    		//原始照片的路径
    		String originalPhotoUrl = photos.get(i).getOriginalUrl();
    		//处理完原始照片得到的路径
    		String photoUrl = processOriginalPhoto(originalPhotoUrl,mImageCache);
    		if (null != photoUrl) {
    			photos.get(i).setImgPath(photoUrl);
    			photos.get(i).setNativeImgUrl(photoUrl);
        		photos.get(i).setState(1);
    		}
    	}
    	// Cleared after the whole batch, so the cached drawables last only while it is processed.
    	mImageCache.clearCache();
    }

    private void refreshGridView() {
		showPic();
    }

    // Builds the manager once with this fragment, activity and imgCount. photos is nulled after
    // hand-off so the same batch is not passed twice.
    public void showPic(){
    	if(pim==null){
    		pim = new PublishImageManager(this, mActivity, imgCount);
    	}
        pim.setLocalImages(photos);
        photos=null;
    }

     // Set true when the picker dialog opens and flipped on each showExamplePic call.
     private boolean isOpenPop = false;
     // Matches the example panel and toggle icon to isshowpic; the dialog views must already
     // exist, so call it only after popupSelectPictureWindow.
     public void initPic(){
    	if(isshowpic){
			 camera_iv_example.setVisibility(View.VISIBLE);
	  	     salecar_iv_hidden.setImageResource(R.drawable.salecar_hidden);
    	}else{
			 camera_iv_example.setVisibility(View.GONE);
	  	     salecar_iv_hidden.setImageResource(R.drawable.salecar_hidden_h);
    	}

     }

     // Saves isshowpic under SALECARISSHOWPIC and shows or hides the example panel to match; both
     // branches commit the edit.
     private void showExamplePic(){
 		SharedPreferences.Editor edit = mPreferences.edit();

		if(isshowpic){
			isOpenPop = !isOpenPop;
			edit.putBoolean("SALECARISSHOWPIC", isshowpic);
			edit.commit();
			camera_iv_example.setVisibility(View.VISIBLE);
  	     	salecar_iv_hidden.setImageResource(R.drawable.salecar_hidden);
		}else{
			isOpenPop = !isOpenPop;
		    edit.putBoolean("SALECARISSHOWPIC", isshowpic);
			camera_iv_example.setVisibility(View.GONE);
  	     	salecar_iv_hidden.setImageResource(R.drawable.salecar_hidden_h);
  	     	// Asks the dialog content to redraw once the example panel is gone.
  	     	dialogView.invalidate();
		}
		edit.commit();
     }

     private boolean isshowpic;
     private View noimgframe;

     private View dialogView;

     Dialog dia ;


	private ViewListener mViewListener;
    // The dialog view and Dialog are created once and reused, while listeners and visibility are
    // reset on every open.
    public void popupSelectPictureWindow() {
    	isOpenPop = true;


    	if(dialogView==null){

    		dialogView = LayoutInflater.from(mActivity).inflate(R.layout.publish_select_pic_dialog, null);
    		tv_cancel = (TextView)dialogView.findViewById(R.id.selectpic_tv_cancel);
    		salecar_iv_hidden = (ImageView)dialogView.findViewById(R.id.salecar_iv_hidden);
    		camera_iv_example = (LinearLayout) dialogView.findViewById(R.id.camera_iv_example);

    		iv_expimg = (ImageView)dialogView.findViewById(R.id.iv_expimg);
    		salecar_rela_stament = (RelativeLayout) dialogView.findViewById(R.id.salecar_rela_stament);
        	camera_rl_tips = (RelativeLayout) dialogView.findViewById(R.id.camera_rl_tips);
    	}
    	RelativeLayout takePic = (RelativeLayout)dialogView.findViewById(R.id.rlayout_take_photo);
		RelativeLayout selePic = (RelativeLayout)dialogView.findViewById(R.id.rlayout_pic_photo);

		// A tap on the dialog background reaches the default case of itemsOnClick and dismisses
		// the dialog.
		dialogView.setOnClickListener(itemsOnClick);

		tv_cancel.setOnClickListener(itemsOnClick);
		// Layout variants 1 and 3 show no statement, example, example image or tips.
		if(imgCount == 3 || imgCount == 1){
			salecar_rela_stament.setVisibility(View.GONE);
			camera_iv_example.setVisibility(View.GONE);
			iv_expimg.setVisibility(View.GONE);
            camera_rl_tips.setVisibility(View.GONE);
		}

     	// The stored flag is read, then overwritten with false, so each open starts with the
     	// example hidden and writes false back.
     	isshowpic = mPreferences.getBoolean("SALECARISSHOWPIC", false);
        isshowpic = false;//示例图先隐藏
     	showExamplePic();
        initPic();
     	salecar_iv_hidden.setOnClickListener(itemsOnClick);
		takePic.setOnClickListener(itemsOnClick);
		selePic.setOnClickListener(itemsOnClick);
		if(dia == null){
	        dia = new Dialog(mActivity, R.style.diabottompop);
		}
        dia.setCanceledOnTouchOutside(true);
        dia.getWindow().setWindowAnimations(R.style.AnimBottom);
        dia.setContentView(dialogView);
        dia.show();
	}


    private final int IMAGE_SCROLL_NEXT = 1; //添加图片成功后，scrollview右滚动
    private final int IMAGE_SCROLL_FIRST = 2; //scrollview顶回第一张图片
    Handler _handler = new Handler() {
		public void handleMessage(Message msg) {
			 switch (msg.what) {
			 case IMAGE_SCROLL_NEXT:
				 //scrollView右滚动
					int scrolldistance = CommonUtil.dip2px(mActivity, _ll_hsv.getChildCount()*(78+15));
					_myScrollView.smoothScrollTo(scrolldistance, 0);
				 break;
			case IMAGE_SCROLL_FIRST:
				ImgFrameScrolltoLeft();
				break;
			}
		}
	};

	// Inserts before the last child, which is the add frame. On an empty strip the index is -1,
	// which LinearLayout treats as append.
	public void AddImgViewToScrollview(View view){
		add_pic_text.setVisibility(View.GONE);
		setTxtHintVisiblity(View.VISIBLE);
		_ll_hsv.addView(view, _ll_hsv.getChildCount()-1);
		//向right-left动态位移效果
		Message msg = Message.obtain();
		msg.what = IMAGE_SCROLL_NEXT;
		// The 200 ms delay lets the new child be laid out before scrolling, so the scroll limit
		// includes it.
		_handler.sendMessageDelayed(msg,(long) 200);
	}

	// Inserts at the given index; unlike the one-argument form it leaves the external hint
	// unchanged.
	public void AddImgViewToScrollview(int index,View view){
		add_pic_text.setVisibility(View.GONE);
		_ll_hsv.addView(view, index);
		//向right-left动态位移效果
		Message msg = Message.obtain();
		msg.what = IMAGE_SCROLL_NEXT;
		_handler.sendMessageDelayed(msg,(long) 200);
	}

	// Inserts at the index, then scrolls back to the start instead of the end.
	public void MoveImgViewToFirst(int index,View view){
		add_pic_text.setVisibility(View.GONE);
		setTxtHintVisiblity(View.VISIBLE);
		_ll_hsv.addView(view, index);
		//回到第一张图片
		Message msg = Message.obtain();
		msg.what = IMAGE_SCROLL_FIRST;
		_handler.sendMessageDelayed(msg,(long) 200);
	}

	public void DelImgViewFromScrollview(View view){
		// Counted before the removal below, so the comparison with imgCount uses the old size.
		// With imgCount 15 and 10 children, the add icon is shown again.
		int count = _ll_hsv.getChildCount();
		// The add hint text comes back only when no images remain and the layout variant is not 1
		// or 3.
		if(mLocalImagelist.size() == 0 && imgCount != 1 && imgCount != 3){
			add_pic_text.setVisibility(View.VISIBLE);
			setTxtHintVisiblity(View.GONE);
		}
		if(count<imgCount){
			ShowAddImgIcon();
		}

		// Compares every child by equals and removes any match, continuing over the shifted
		// indices.
		for (int i = 0; i < _ll_hsv.getChildCount(); i++) {
			if(view.equals(_ll_hsv.getChildAt(i))){
				_ll_hsv.removeView(view);
			}
		}

	}
	/**
	 * 移除_ll_hsv中所有view
	 */
	public void RemoveAllChildView(){
		_ll_hsv.removeAllViews();
	}

	/** 隐藏拍照icon */
	public void hideAddImgIcon() {
		_add_img_fl.setVisibility(View.GONE);
	}
	/** 显示拍照icon */
	public void ShowAddImgIcon() {
		// Edits the frame's own LayoutParams in place and sets them back, making it visible.
		LinearLayout.LayoutParams params;
		if(add_pic_text.getVisibility()==View.VISIBLE){
			params = (LinearLayout.LayoutParams)_add_img_fl.getLayoutParams();
			params.setMargins(0,0, 0, 0);
		}else{
			params = (LinearLayout.LayoutParams)_add_img_fl.getLayoutParams();
			int view_width = CommonUtil.dip2px(mActivity, 78+25);
			// Spacing for three 103dp slots plus 27dp. On a 1080px screen at density 3: 1080 - 81
			// - 927 = 72, so each side gets 12px. Negative values clamp to 0.
			int margin = UsedCarConstants.SCREEN_W-(CommonUtil.dip2px(mActivity, 25+2))-view_width*3;
			if(margin<0){
				margin = 0;
			}
			params.setMargins(margin/6, 0, margin/6, 0);
		}
		_add_img_fl.setLayoutParams(params);
		_add_img_fl.setVisibility(View.VISIBLE);

	}
	/** _myScrollview左滚动 */
	public void ImgFrameScrolltoLeft() {
		_myScrollView.fullScroll(HorizontalScrollView.FOCUS_LEFT);
	}

	/** 把LocalImage转换成图片的URL*/
	public String localImageToImageUrl(List<LocalImage> localImages){
		// Joins imgPath values with commas, the inverse of imgUrlsToListLocalImg: [a, b] gives
		// "a,b", and null or empty gives "". A null path is written as "null".
		StringBuilder sb=new StringBuilder();
		if(localImages!=null){
			for(int i=0;i<localImages.size();i++){
				if(i==0){
					sb.append(localImages.get(0).getImgPath());
				}else {
					sb.append(","+localImages.get(i).getImgPath());
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 设置上一次传入图片字符串
	 * @param sucessUrl
	 */
	public void setSucessUrl(String sucessUrl) {
		this.sucessUrl = sucessUrl;
	}

	/**
	 * 获得上一次传入图片字符串
	 * @return
	 */
	public String getSucessUrl() {
		return sucessUrl;
	}

	/**
	 * 清空ll_hsv，只保留无图framelayout
	 */
	public void showChildView(){
		// A strip with exactly one child is left as is. Any other count, zero included, is cleared
		// and gets the add frame back.
		if(_ll_hsv.getChildCount() != 1){
    		_ll_hsv.removeAllViews();
    		_ll_hsv.addView(noimgframe);
    	}
	}

	public ImageView getImageView(){
		// A placeholder view that opens the picker on tap; the caller decides where it is added.
		ImageView imgv = new ImageView(getActivity());
		imgv.setBackgroundResource(R.drawable.picture_fristpage);

		imgv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				 mActivity.closeImm();
				 popupSelectPictureWindow();
			}
		});

	     return imgv;
	}

    // One listener for every picker dialog control, dispatched by view id. Taking or choosing
    // photos also closes the dialog.
    private final View.OnClickListener  itemsOnClick = new View.OnClickListener(){
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.rlayout_take_photo:
				// The cache directory is created before the storage check, so it exists for photos
				// saved later.
				File tempDir = new File(UsedCarConstants.CACHE_IAMGE_DIR);
				if(!tempDir.exists()) tempDir.mkdirs();
				String state = Environment.getExternalStorageState();
				// External storage must be mounted; otherwise a failure toast is shown and nothing
				// is started.
				if(state.equals(Environment.MEDIA_MOUNTED)){
					mIntent = new Intent(mContext, CameraActivity.class);
					if(mLocalImagelist == null){
						mIntent.putExtra("count", 0);
					}else{
						mIntent.putExtra("count", mLocalImagelist.size());
					}
					mIntent.putExtra("imgcount", imgCount);
					// Request code 4; the returned result code picks the branch in
					// onActivityResult.
					startActivityForResult(mIntent, 4);
					mActivity.overridePendingTransition(R.anim.activity_vertical_enter,
					R.anim.activity_nomove);
				}else{
					CustomToast.showToast(mContext, "\u6ca1\u6709SD\u5361", R.drawable.icon_dialog_fail);
				}
				dia.dismiss();
				break;
			case R.id.rlayout_pic_photo:
				String state2 = Environment.getExternalStorageState();
				if(state2.equals(Environment.MEDIA_MOUNTED)){
					mIntent = new Intent(mActivity, PhotoSelectActivity.class);
					if(mLocalImagelist == null){
						mIntent.putExtra("count", 0);
					}else{
						mIntent.putExtra("count", mLocalImagelist.size());
					}
					mIntent.putExtra("imgcount", imgCount);
					// photostyle is sent only when the third constructor supplied one.
					if(mPhotoStyle != null)mIntent.putExtra("photostyle", mPhotoStyle);
					startActivityForResult(mIntent, 3);
					mActivity.overridePendingTransition(R.anim.activity_vertical_enter,
					R.anim.activity_nomove);
				}else{
					CustomToast.showToast(mContext, "\u6ca1\u6709SD\u5361", R.drawable.icon_dialog_fail);
				}
				dia.dismiss();
				break;
			case R.id.salecar_iv_hidden://图片隐藏
				// Flips the example-visibility flag, then saves and applies it.
				isshowpic = !isshowpic;
				 showExamplePic();
				break;
			case R.id.selectpic_tv_cancel:
				dia.dismiss();
				break;
			default:
				dia.dismiss();
				break;
			}

		}
    };
	public List<LocalImage> getcarImageList() {
		// pim is null until showPic has run.
		return pim.upImgSuccList();
	}

	public int getViewSize(){
		// Returns 0 when the manager or its view list is absent.
		if(pim != null && pim.get_iv() != null){
			return pim.get_iv().size();
		}
		return 0;
	}
	public ViewListener getmViewListener() {
		return mViewListener;
	}
	public void setmViewListener(ViewListener mViewListener) {
		this.mViewListener = mViewListener;
	}

	// Callback for a change in the number of image views; stored through setmViewListener.
	public interface ViewListener{
		public void onViewNumChange(int num);
	}
	public void setTxtHint(TextView mTxtHint) {
		this.mTxtHint = mTxtHint;
	}
	// Ignored until setTxtHint has supplied a view.
	private void setTxtHintVisiblity(int visiblity){
		if(mTxtHint!=null){
			mTxtHint.setVisibility(visiblity);
		}
	}
}
