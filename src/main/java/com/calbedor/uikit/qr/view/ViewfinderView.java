/*
 * Draws the QR scanner overlay: a mask around the scan frame, a bright sweep moving down inside
 * it, and four L-shaped corner marks, redrawn every 30 ms. The constructor reads the styled
 * attributes once. Frame size and top margin go into static CameraManager fields as pixels, and
 * the rest is kept in this view. Each onDraw gets the framing rectangle from CameraManager and
 * paints the mask. While no result bitmap is set, it also advances the sweep, draws the corners
 * and schedules the next redraw of only the frame area.
 */
package com.calbedor.uikit.qr.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.calbedor.uikit.R;
import com.calbedor.uikit.qr.camera.CameraManager;
import com.calbedor.uikit.utils.ScreenUtils;
import com.calbedor.uikit.utils.graphics.AHBitmap;
import com.calbedor.uikit.utils.graphics.AHBitmapFactory;
import com.google.zxing.ResultPoint;

public final class ViewfinderView extends View {
	/**
	 * Delay in ms between animation frames, about 33 redraws per second while scanning.
	 */
	private static final long ANIMATION_DELAY = 30L;
	private static final int OPAQUE = 0xFF;

	// 扫描横线
	// 线条高度
	private int scanLineHeight;
	// 线条移动速度
	private int SCAN_VELOCITY;

	/**
	 * Corner length and width are read as raw pixels with no dp conversion, so the defaults 65 and
	 * 15 mean 65 px by 15 px on every density.
	 */
	private int innercornercolor;
	// 内框四角边长
	private int innercornerlength;
	// 内框四角宽度
	private int innercornerwidth;

	/**
	 * Only the bottom rows of this bitmap are drawn, and their count grows with scanLineHeight;
	 * initInnerRect may replace it with a scaled copy.
	 */
	Bitmap scanLight;

	private final Paint paint;
	/**
	 * When non-null, the mask uses resultColor and this bitmap replaces the animation, which also
	 * ends the redraw loop.
	 */
	private Bitmap resultBitmap;
	private final int maskColor;
	private final int resultColor;

	public ViewfinderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Initialize these once for performance rather than calling them every time in onDraw().
		paint = new Paint();
		Resources resources = getResources();
		maskColor = resources.getColor(R.color.ahqr_viewfinder_mask);
		resultColor = resources.getColor(R.color.ahqr_result_view);
		scanLight = AHBitmapFactory.decodeResource(resources, R.drawable.ahqr_scan_light);
		// 初始化内部矩形区域位置
		initInnerRect(context, attrs);
	}
	// dp2px
	public static int dip2px(Context context, float valueInDp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before the cast rounds positive values to the nearest pixel: 240 dp at
		// density 1.5 gives 360.5, cast to 360; 65 dp at 1.5 gives 98.
		return (int) (valueInDp * scale + 0.5f);
	}

	/**
	 * Each corner is two overlapping filled bars flush with the frame edges: an upright one
	 * innercornerwidth wide and innercornerlength tall, and a flat one with those swapped.
	 */
	private void drawFrameBounds(Canvas canvas, Rect frame) {
		paint.setColor(innercornercolor);
		paint.setStyle(Paint.Style.FILL);
		// 左上角
		canvas.drawRect(frame.left, frame.top, frame.left + innercornerwidth, frame.top + innercornerlength, paint);
		canvas.drawRect(frame.left, frame.top, frame.left + innercornerlength, frame.top + innercornerwidth, paint);
		// 右上角
		canvas.drawRect(frame.right - innercornerwidth, frame.top, frame.right, frame.top + innercornerlength, paint);
		canvas.drawRect(frame.right - innercornerlength, frame.top, frame.right, frame.top + innercornerwidth, paint);
		// 左下角
		canvas.drawRect(frame.left, frame.bottom - innercornerlength, frame.left + innercornerwidth, frame.bottom, paint);
		canvas.drawRect(frame.left, frame.bottom - innercornerwidth,
				frame.left + innercornerlength, frame.bottom, paint);
		// 右下角
		canvas.drawRect(frame.right - innercornerwidth, frame.bottom - innercornerlength, frame.right, frame.bottom, paint);
		canvas.drawRect(frame.right - innercornerlength, frame.bottom - innercornerwidth, frame.right, frame.bottom,	paint);
	}

	private void drawScanLight(Canvas canvas, Rect frame) {

		// The line grows by SCAN_VELOCITY pixels every frame and wraps to 0 at the frame height.
		// At 20px per 30ms frame and density 3, a 240dp frame is 720px, so one sweep takes
		// 36 frames, about 1.1s.
		if (scanLineHeight >= frame.height()) {
			scanLineHeight = 0;
		} else {
			scanLineHeight += SCAN_VELOCITY;
		}

		// 画扫描线
		Rect scanRect = new Rect(frame.left, frame.top, frame.right, frame.top
				+ scanLineHeight);
		// 画半透明
		Rect srcRect = new Rect(frame.left, scanLight.getHeight()
				- scanLineHeight, frame.right, scanLight.getHeight());
		// srcRect takes the bottom scanLineHeight rows of the bitmap and stretches them into the
		// top scanLineHeight rows of the frame, so the bitmap's lower edge rides at the moving
		// front of the sweep.
		canvas.drawBitmap(scanLight, srcRect, scanRect, null);
	}

	/**
	 * 添加扫描的区域，拍的照片位置， obtainStyledAttributes的属性控制
	 * 
	 * @param context
	 * @param attrs
	 */
	private void initInnerRect(Context context, AttributeSet attrs) {

		// Width, height and top margin are plain integers in dp, stored as px in static
		// CameraManager fields, so all instances share them and the last view inflated sets them.
		TypedArray	ta = context.obtainStyledAttributes(attrs,
					R.styleable.innerrect);
		int innerMarginTop = ta.getInt(	R.styleable.innerrect_inner_margintop,184);
		// -1 leaves FRAME_MARGINTOP at whatever value it already held; the default is 184 dp.
		if (innerMarginTop!=-1) {
			CameraManager.FRAME_MARGINTOP=dip2px(context, innerMarginTop);
		}
		int innerWidth=ta.getInt(R.styleable.innerrect_inner_width, 240);
		CameraManager.FRAME_WIDTH = dip2px(context, innerWidth);
		int innerheight = ta.getInt(R.styleable.innerrect_inner_height,240);
		scanLight = AHBitmapFactory.decodeResource(getResources(), ta.getResourceId(R.styleable.innerrect_inner_scan_bitmap, R.drawable.ahqr_scan_light));
		CameraManager.FRAME_HEIGHT = dip2px(context, innerheight);

		// If the frame is wider than the bitmap, the bitmap is stretched to the full screen width
		// at its own height. The old one is recycled only after the copy succeeds, and if scaling
		// throws, the original is kept.
		if(dip2px(context, innerWidth) > scanLight.getWidth()){
			Bitmap temp = scanLight;
			try {
				scanLight = AHBitmap.createScaledBitmap(scanLight, ScreenUtils.getScreenWidth(context), scanLight.getHeight(), true);
				temp.recycle();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		innercornercolor = ta.getColor(R.styleable.innerrect_inner_corner_color,
				Color.parseColor("#ffffff"));
		innercornerlength = ta.getInt(R.styleable.innerrect_inner_corner_length,65);
		innercornerwidth = ta.getInt(R.styleable.innerrect_inner_corner_width,15);
		SCAN_VELOCITY = ta.getInt(R.styleable.innerrect_inner_scan_speed,20);

		// Recycled only after every attribute has been read, since the TypedArray must not be used
		// afterwards.
		ta.recycle();

	}
	/**
	 * 布局变化动态
	 */
	private void updateLayout(){
		CameraManager.get().updateScreenResolution();
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// With no framing rectangle nothing is drawn and no redraw is posted, so the animation
		// stays stopped until something invalidates the view again.
		Rect frame = CameraManager.get().getFramingRect();
		if (frame == null)
			return;

		// The mask is four strips: top and bottom span the full width, while left and right cover
		// only the frame's rows. The +1 offsets keep column frame.right and row frame.bottom
		// unmasked along with the interior.
		int width = canvas.getWidth();
		int height = canvas.getHeight();

		// 取景框外的背景 取景框区域
		paint.setColor(resultBitmap != null ? resultColor : maskColor);
		// top
		canvas.drawRect(0, 0, width, frame.top, paint);
		// left
		canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
		// right
		canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1,	paint);
		//bottom
		canvas.drawRect(0, frame.bottom + 1, width, height, paint);

		// setColor also set the alpha from the mask colour, so it is forced back to opaque before
		// the result is drawn at the frame's top-left corner.
		if (resultBitmap != null) {
			// Draw the opaque result bitmap over the scanning rectangle
			paint.setAlpha(OPAQUE);
			canvas.drawBitmap(resultBitmap, frame.left, frame.top, paint);
		} else {
			drawScanLight(canvas, frame);
			// 画扫描框边上的角
			drawFrameBounds(canvas, frame);
			// Request another update at the animation interval, but only
			// repaint the framing rectangle,
			// not the entire viewfinder mask.
			postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
		}
	}

	public void drawViewfinder() {
		// Clearing the result returns onDraw to the mask colour and restarts the sweep loop.
		resultBitmap = null;
		invalidate();
	}

	/**
	 * Add a possible result Point
	 * 
	 * @param point
	 */
	public void addPossibleResultPoint(ResultPoint point) {
		return;
	}

}
