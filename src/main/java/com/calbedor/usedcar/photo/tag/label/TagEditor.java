/*
 * Places, drags, edits and deletes text tag views over a photo inside a RelativeLayout. When
 * adding is allowed and fewer than three tags exist, lifting a finger on the overlay records the
 * point and opens TagEditActivity for result 1010. The caller returns the entered text through
 * updateTag, which builds a TagInfo at that point and adds a left- or right-anchored TagView.
 * Dragging a tag moves it by changing its margins. A press held 500 ms without moving shows a
 * PhotoEditDialog to edit or delete the tag. tagViews and tagInfoList change together, and
 * mCurrTag marks the tag an edit result applies to.
 */
package com.calbedor.usedcar.photo.tag.label;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.analytics.utils.CommonUtil;
import com.calbedor.usedcar.photo.tag.PhotoEditDialog;
import com.calbedor.usedcar.photo.tag.TagEditActivity;
import com.calbedor.usedcar.photo.tag.sticker.MyImageViewDrawableOverlay;
import com.calbedor.usedcar.photo.tag.sticker.util.DensityUtils;
import com.calbedor.usedcar.photo.tag.util.ImageStorage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 标签编辑器
 * 
 */
public class TagEditor {

	/** 画布 */
	private ImageView mImageView;

	private MyImageViewDrawableOverlay mImageOverlay;

	private Context mContext;

	/** 标签当前坐标 */
	private float mPointX = 0, mPointY = 0;

	/** 当前标签 */
	private TagView mCurrTag;

	/**
	 * Kept in step with tagInfoList: addTagInfo appends to both and the delete action removes from
	 * both.
	 */
	private List<TagView> tagViews = new ArrayList<TagView>();

	/**
	 * Its size is the tag count checked against the limit of three.
	 */
	private List<TagInfo> tagInfoList = new ArrayList<TagInfo>();

	private RelativeLayout mImageRootLayout;

	/** 是否可以添加标签 */
	private boolean mCanAddTag;

	/**
	 * Time of the last ACTION_DOWN on a tag, used at ACTION_UP to tell a short press from a long
	 * one.
	 */
	private long time = 0;

	/**
	 * xDown/yDown keep the down position for placing the dialog; xScreen/yScreen hold the latest
	 * position, and a difference from the down position cancels the long press.
	 */
	private float xScreen = 0, yScreen = 0, xDown = 0, yDown = 0;

	/** 当前的屏幕密度 */
	private float scale;

	/**
	 * Down position compared at ACTION_UP with a 5 px tolerance to decide whether the touch counts
	 * as a drag.
	 */
	private float x1, y1;

	/**
	 * Used as both the horizontal and the vertical limit for tag margins and as the divisor for
	 * pic_x/pic_y after a drag.
	 */
	private int displayWidth;

	/**
	 * Text size in dp; it is multiplied by density before measuring.
	 */
	private static final int TEXTSIZE = 12;

	/**
	 * xInView/yInView is the touch offset inside the tag; xDownInScreen/yDownInScreen is the
	 * previous pointer position and xInScreen/yInScreen the current one, so their difference is
	 * one move step.
	 */
	private float xInView, yInView, xInScreen, yInScreen, xDownInScreen,
			yDownInScreen;

	/**
	 * Static cache shared by all instances; 0 means not yet read.
	 */
	private static int statusBarHeight;

	public TagEditor(RelativeLayout rootLayout, ImageView imageView,
			MyImageViewDrawableOverlay overlay) {
		init(rootLayout, imageView, overlay);
	}

	/**
	 * 初识化TagEditor
	 * 
	 * @param imageView
	 * @param imageOverlay
	 */
	private void init(RelativeLayout rootLayout, ImageView imageView,
			MyImageViewDrawableOverlay imageOverlay) {
		mImageView = imageView;
		mImageOverlay = imageOverlay;
		mContext = mImageView.getContext();
		mImageRootLayout = rootLayout;

		displayWidth = CommonUtil.getScreenWidth(mContext);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		scale = dm.density;

		mImageOverlay.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {

				case MotionEvent.ACTION_UP:
					mPointX = event.getX();
					mPointY = event.getY();
					if (mCanAddTag) {
						// The limit is checked before the editor opens, so a fourth tag is never
						// requested.
						if (tagInfoList.size() == 3) {
							Toast.makeText(mContext, "一张图片最多只能添加3个标签",
									Toast.LENGTH_SHORT).show();
						} else {
							Intent intent = new Intent(mContext,
									TagEditActivity.class);
							intent.putExtra("key_mode", 1);
							// Passes the type of the last touched tag so the editor can start from
							// it.
							if (mCurrTag != null && mCurrTag.getData() != null) {
								intent.putExtra("key_tag_type",
										mCurrTag.getData().tagType);
							}
							((Activity) mContext).startActivityForResult(
									intent, 1010);
						}
					}
					break;

				default:
					break;
				}
				return false;
			}
		});
	}

	/**
	 * 设置可不可以添加标签
	 * 
	 * @param canAddTag
	 */
	public void setCanAddTag(boolean canAddTag) {
		mCanAddTag = canAddTag;
	}

	/**
	 * 更新标签内容
	 * 
	 * @param content
	 *            标签内容
	 * @param type
	 *            标签类型
	 * @param mode
	 *            编辑模式，0：打开更新的标签，1：新增一个标签
	 */
	public void updateTag(String content, int type, int mode) {		
		// Mode 1 adds a new tag at the last overlay touch point; any other mode rewrites the text
		// and type of mCurrTag in place and leaves its position alone.
		if (mode == 1) {			
			editTagInfo(content, type);
		} else {
			if (mCurrTag != null) {
				TagInfo info = mCurrTag.getData();
				if (info != null) {
					info.bname = content;
					info.tagType = type;					
					mCurrTag.updateData(info);
				}
			}
		}
	}

	public void setTagViewEnable(boolean enabled) {
		for (TagView tagView : tagViews) {
			tagView.setEnabled(enabled);
		}
	}

	private void editTagInfo(String content, int tagType) {
		int width = CommonUtil.getScreenWidth(mContext);
		// 初始化

		TagInfo tag = new TagInfo();
		tag.bid = 2;
		tag.bname = content;
		tag.tagType = tagType;

		tag.direct = getDirection(tag.bname);

		// Both axes are divided by the screen width, e.g. a touch at (540, 270) on a 1080 px
		// screen gives pic_x 0.5 and pic_y 0.25.
		tag.pic_x = mPointX / (float) width;
		tag.pic_y = mPointY / (float) width;

		// Offsets the anchor by 15 dp. At density 2, a touch at x 100 gives leftMargin 70. On the
		// right side, a touch at x 1000 on a 1080 px screen gives rightMargin 1080 - 1000 - 30 =
		// 50.
		switch (tag.direct) {
		case Left:
			tag.leftMargin = (int) (mPointX - 15 * scale);
			tag.topMargin = (int) (mPointY - 15 * scale);
			tag.rightMargin = 0;
			tag.bottomMargin = 0;
			break;
		case Right:
			tag.leftMargin = 0;
			tag.topMargin = (int) (mPointY - 15 * scale);
			tag.rightMargin = width - (int) mPointX - (int)(15 * scale);
			tag.bottomMargin = 0;
			break;
		}
		addTagInfo(tag);
	}

	private void addTagInfo(TagInfo tagInfo) {
		TagView tagView = null;

		switch (tagInfo.direct) {
		case Left:
			tagView = new TagViewLeft(mContext, null);
			break;
		case Right:
			tagView = new TagViewRight(mContext, null);
			break;
		}
		// The new tag becomes current, so a later mode-0 update applies to it.
		mCurrTag = tagView;
		// 绑定值
		tagView.setData(tagInfo);
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pp.setMargins(tagInfo.leftMargin, tagInfo.topMargin,
				tagInfo.rightMargin, tagInfo.bottomMargin);

		mImageRootLayout.addView(tagView, pp);

		tagView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(final View v, final MotionEvent event) {
				boolean isDown = false;

				int action = event.getAction();
				switch (action) {
				case MotionEvent.ACTION_DOWN:
					// Starts long-press detection: the view travels in the message, and the
					// message is cancelled if the tag moves or is released within 500 ms.
					Message message = new Message();
					message.obj = v;
					message.what = 1000;
					mHandler.sendMessageDelayed(message, 500);

					time = System.currentTimeMillis();
					xInView = event.getX();
					yInView = event.getY();
					xDownInScreen = event.getRawX();
					// Raw Y minus the status bar height, so these positions are measured from
					// below the status bar.
					yDownInScreen = event.getRawY() - getStatusBarHeight();
					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - getStatusBarHeight();

					x1 = event.getRawX();
					y1 = event.getRawY() - getStatusBarHeight();
					xScreen = event.getRawX();
					yScreen = event.getRawY() - getStatusBarHeight();

					xDown = xDownInScreen;
					yDown = yDownInScreen;

					break;
				case MotionEvent.ACTION_MOVE:
					xInScreen = event.getRawX();
					yInScreen = event.getRawY() - getStatusBarHeight();
					xScreen = xInScreen;
					yScreen = yInScreen;

					// Keeps the tag's top from going above the screen and its bottom from going
					// past the root layout height plus 186 dp.
					if (yInScreen - yInView < 0) {
						yInScreen = yInView;
					} else if (yInScreen + v.getHeight() - yInView > DensityUtils
							.dip2px(mContext, 186) + mImageRootLayout.getHeight()) {
						yInScreen = DensityUtils.dip2px(mContext, 186)
								+ mImageRootLayout.getHeight() - v.getHeight() + yInView;
					}
					// Applies only this step's delta, then makes the current point the new
					// reference for the next move.
					updateTagViewPosition(v, tagInfo);					
					xDownInScreen = xInScreen;
					yDownInScreen = yInScreen;					
					
					if (xDown != xScreen || yDown != yScreen) 					
						mHandler.removeMessages(1000);
					break;
				case MotionEvent.ACTION_UP:
					updateTagViewPosition(v, tagInfo);					
					
					// A release within 500 ms also cancels; if the press was held longer, the
					// message has already been handled.
					if (xDown != xScreen || yDown != yScreen
							|| (System.currentTimeMillis() - time) <= 500)
						mHandler.removeMessages(1000);
					
					// Converts the view's laid-out bounds back into the 15 dp anchor point used in
					// editTagInfo, then normalises by display width.
					switch (tagInfo.direct) {
					case Left:
						tagInfo.pic_x = (v.getLeft() + 15 * scale) / displayWidth;
						tagInfo.pic_y = (v.getTop() + 15 * scale) / displayWidth;
						break;
					case Right:
						tagInfo.pic_x = (v.getRight() - 15 * scale) / displayWidth;
						tagInfo.pic_y = (v.getTop() + 15 * scale) / displayWidth;
						break;
					}					
					
					// Returns true (consumed) only when the finger ended 5 px or more from the
					// down point on either axis; a tap returns false.
					if (Math.abs(x1 - xInScreen) < 5
							&& Math.abs(y1 - yInScreen) < 5) {						
					} else {
						isDown = true;
					}
					break;
				}
				return isDown;
			}
		});		

		// 绑定值
		tagInfoList.add(tagInfo);
		tagViews.add(tagView);
	}

	/**
	 * The handler is bound to the looper of the thread that builds the TagEditor, so long-press
	 * dialogs and posted saves run there.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1000) {
				final TagView tagView = (TagView) msg.obj;
				if (tagView != null) {					
					mCurrTag = tagView;					
					PhotoEditDialog photoEditView = new PhotoEditDialog(tagView.getContext());
					// Shows the dialog 200 px left of the down point and above the tag by its
					// height plus 40 dp.
					photoEditView.showAt((int)(xDown - 200), (int)yDown - tagView.getHeight() - DensityUtils.dip2px(mContext, 40));
					photoEditView.setListener(new PhotoEditDialog.ActionListener() {
						
						@Override
						public void onEdit(View view) {
							Intent intent = new Intent(mContext, TagEditActivity.class);
							intent.putExtra("key_mode", 0);
							intent.putExtra("key_content", tagView.getData().bname);
							intent.putExtra("key_tag_type", tagView.getData().tagType);
							((Activity) mContext).startActivityForResult(
									intent, 1010);
						}
						
						@Override
						public void onDelete(View view) {
							// Deleting clears mCurrTag, so a later mode-0 update does nothing
							// until another tag is touched or added.
							mImageRootLayout.removeView(tagView);
							tagViews.remove(tagView);
							tagInfoList.remove(tagView.getData());
							mCurrTag = null;
						}
					});
				}					
			}
		}		
	};

	private void updateTagViewPosition(final View v, TagInfo tagInfo) {
		float xMove = xInScreen - xDownInScreen;
		float yMove = yInScreen - yDownInScreen;
		Log.d("sssaaa", "xMove = " + xMove);
		Log.d("sssaaa", "yMove = " + yMove);
		
		// The width is estimated from the text, not read from the laid-out view.
		int viewWidth = (int) getTagViewWidth(tagInfo.bname);
		switch (tagInfo.direct) {
		case Left:
			tagInfo.leftMargin = (int) (tagInfo.leftMargin + xMove);
			tagInfo.topMargin = (int) (tagInfo.topMargin + yMove);
			if (tagInfo.leftMargin < 0) {
				tagInfo.leftMargin = 0;
			} else if (tagInfo.leftMargin + viewWidth > displayWidth) {
				tagInfo.leftMargin = displayWidth - viewWidth;
			}
			break;
		case Right:
			tagInfo.topMargin = (int) (tagInfo.topMargin + yMove);
			tagInfo.rightMargin = (int) (tagInfo.rightMargin - xMove);
			if (tagInfo.rightMargin < 0) {
				tagInfo.rightMargin = 0;
			} else if (tagInfo.rightMargin + viewWidth > displayWidth) {
				tagInfo.rightMargin = displayWidth - viewWidth;
			}
			break;
		}
		if (tagInfo.topMargin < 0) {
			tagInfo.topMargin = 0;
		} else if(tagInfo.topMargin + v.getHeight() > displayWidth) {
			tagInfo.topMargin = displayWidth - v.getHeight();
		}
		
		RelativeLayout.LayoutParams pp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		pp.setMargins(tagInfo.leftMargin, tagInfo.topMargin,
				tagInfo.rightMargin, tagInfo.bottomMargin);
		v.setLayoutParams(pp);
	}
	
	private float getTagViewWidth(String str) {
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float scale = dm.density;
		float width1 = GetTextWidth(str, TEXTSIZE * scale);
		// Adds a fixed 46 dp to the text width. For example, 60 px of text at density 2 gives 152
		// px. getDirection uses only 32 dp.
		float width2 = (10 + 24 + 12) * scale;
		float viewWidth = width1 + width2;
		Log.d("sssaaa", "viewWidth = " + viewWidth);
		
		return viewWidth;
	}

	private TagInfo.Direction getDirection(String str) {
		int width = CommonUtil.getScreenWidth(mContext);
		DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
		float scale = dm.density;
		float width1 = GetTextWidth(str, TEXTSIZE * scale);
		float width2 = 32 * scale;

		float showSize = width1 + width2;

		// For example, on a 1080 px screen a touch at x 1000 with showSize 150 overflows (1150 >
		// 1080), so the tag opens leftward from a right anchor.
		if (mPointX + showSize > width) {
			return TagInfo.Direction.Right;
		} else {
			return TagInfo.Direction.Left;
		}
	}

	/**
	 * 计算文字在屏幕上的宽度
	 * 
	 * @param strTxt
	 * @param Size
	 * @return
	 */
	private float GetTextWidth(String strTxt, float Size) {
		TextPaint FontPaint = new TextPaint();
		FontPaint.setTextSize(Size);
		return FontPaint.measureText(strTxt);
	}

	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				// Reads the status bar dimen id from the platform's internal resources by
				// reflection. If that fails, the value stays 0 and the lookup is tried again on
				// the next call.
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = mContext.getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	private void saveImage() {
		final Bitmap croppedImage = getLayoutBitmap(mImageRootLayout);

		// Saving is posted to the handler, so the bitmap is written later on the handler's thread
		// rather than inside this call.
		mHandler.post(new Runnable() {
			public void run() {
				String localPicPath = ImageStorage.saveDir + "/"
						+ ImageStorage.newFileName();

				ImageStorage.saveBitmap(croppedImage, localPicPath);
			}
		});
	}

	private Bitmap getLayoutBitmap(View v) {
		v.invalidate();
		v.setDrawingCacheEnabled(true);
		// UNSPECIFIED specs let the layout take its natural size before it is laid out at the
		// origin and drawn into the cache.
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
				View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		v.buildDrawingCache();
		Bitmap bitmap = v.getDrawingCache();
		return bitmap;
	}
}
