/*
 * Lets the user place up to three text tags on a photo, then drag, edit or delete them. A tap
 * released on the overlay while tag mode is on records the point and opens the tag editor for a
 * result; a caller then passes the chosen text back through applyTag, which either builds a new
 * left- or right-facing tag view at that point or changes the selected one. Each tag view's touch
 * listener moves it by rewriting its layout margins and stores its position as a fraction of
 * screen width. The same listener schedules a delayed message whose handler shows an edit/delete
 * dialog on a long press. Views and their TagInfo records live in two parallel lists that creation
 * and delete keep in step.
 */
package com.calbedor.usedcar.photo.tag.label;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextPaint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.calbedor.ahanalytics.storage.DeviceInfo;
import com.calbedor.usedcar.photo.tag.PhotoEditDialog;
import com.calbedor.usedcar.photo.tag.TagEditActivity;
import com.calbedor.usedcar.photo.tag.util.ImageStorage;
import com.calbedor.usedcar.photo.tag.sticker.MyImageViewDrawableOverlay;
import com.calbedor.usedcar.photo.tag.sticker.util.DensityUtils;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class TagManager {
    private static final int LABEL_TEXT_SIZE = 12;
    /**
     * Static, so every instance shares it; zero means it has not been read yet or the lookup
     * failed, and the lookup is then tried again.
     */
    private static int statusBarHeight;
    /**
     * Point of the last tap released on the overlay, in overlay coordinates; addTag and
     * chooseDirection place the new tag from it.
     */
    private float touchX = 0;
    private float touchY = 0;
    /**
     * Where the finger pressed inside the tag view; used to keep the view's top and bottom edges
     * in bounds while dragging.
     */
    private float touchOffsetX;
    private float touchOffsetY;
    /**
     * Pointer position from the previous touch event, with status bar height taken off Y; moveTag
     * moves the tag by current minus this, then it is advanced, so each move applies only the step
     * since the last event.
     */
    private float downX;
    private float downY;
    /**
     * Pointer position at press time; on release the drag is judged against it with a 5 px
     * threshold.
     */
    private float initialX;
    private float initialY;
    /**
     * Latest pointer position; during a move its Y is clamped before moveTag uses it.
     */
    private float currentX;
    private float currentY;
    private float density;
    private RelativeLayout container;
    private MyImageViewDrawableOverlay overlay;
    private ImageView imageView;
    private Context context;
    /**
     * Only while this is true does a tap on the overlay open the editor for a new tag.
     */
    private boolean tagMode;
    /**
     * Screen width in pixels; bounds tag margins both across and down, and divides positions into
     * pic_x and pic_y.
     */
    private int screenSize;
    /**
     * The tag that applyTag edits when mode is not 1; set when a tag is created or long-pressed,
     * cleared on delete.
     */
    private TagView selectedTag;
    /**
     * Parallel lists: createTagView appends to both, delete removes from both, and the size of
     * tagInfos enforces the three-tag limit.
     */
    private List<TagView> tagViews = new ArrayList<>();
    private List<TagInfo> tagInfos = new ArrayList<>();

    public TagManager(final RelativeLayout container, final ImageView imageView, MyImageViewDrawableOverlay overlay) {
        init(container, imageView, overlay);
    }

    private void init(final RelativeLayout container, final ImageView imageView, MyImageViewDrawableOverlay overlay) {
        this.imageView = imageView;
        this.overlay = overlay;
        this.context = this.imageView.getContext();
        this.container = container;
        screenSize = DeviceInfo.getScreenWidth(context);
        density = context.getResources().getDisplayMetrics().density;
        // Returns false on every event so the overlay's own touch handling still runs; only
        // ACTION_UP is acted on.
        this.overlay.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                final int action = event.getAction();
                switch (action) {
                case MotionEvent.ACTION_UP:
                    touchX = event.getX();
                    touchY = event.getY();
                    if (tagMode) {
                        // With three tags already placed, the tap only shows a toast and no editor
                        // opens.
                        if (tagInfos.size() == 3) {
                            Toast.makeText(context, "一张图片最多只能添加3个标签", Toast.LENGTH_SHORT).show();
                    		return false;
                    	}
                        Intent intent = new Intent(context, TagEditActivity.class);
                        intent.putExtra("key_mode", 1);
                        if (selectedTag != null && selectedTag.getData() != null) {
                            intent.putExtra("key_tag_type", selectedTag.getData().tagType);
                        }
                        // Only an Activity context can start the editor for a result; with any
                        // other context the tap does nothing.
                        if(context instanceof Activity){
                            ((Activity) context).startActivityForResult(intent, 1010);
                        }
                    }
                    break;
                }
                return false;
            }
        });
    }

    public void setTagMode(boolean tagMode) {
        this.tagMode = tagMode;
    }

    /**
     * Mode 1 adds a new tag at the last overlay tap. Any other mode rewrites the name and type of
     * selectedTag in place and refreshes its text without restarting its animation; with no tag
     * selected it does nothing.
     */
    public void applyTag(String text, int type, int mode) {
        if (mode == 1) {
            addTag(text, type);
        } else if (selectedTag != null) {
            TagInfo info = selectedTag.getData();
            if (info != null) {
                info.bname = text;
                info.tagType = type;
                selectedTag.updateData(info);
            }
        }
    }

    public void setTagsEnabled(boolean isEnabled) {
        for (TagView tagView : tagViews) {
            tagView.setEnabled(isEnabled);
        }
    }

    private void addTag(String name, int type) {
        int screenWidth = DeviceInfo.getScreenWidth(context);
        final TagInfo info = new TagInfo();
        info.bid = 2;
        info.bname = name;
        info.tagType = type;
        info.direct = chooseDirection(info.bname);
        // Both fractions are divided by screen width: on a 1080 px screen a tap at (540, 270)
        // gives (0.5, 0.25).
        info.pic_x = touchX / screenWidth;
        info.pic_y = touchY / screenWidth;
        switch (info.direct) {
        case Left:
            // A left-facing tag gets its top-left corner 15 dp up and left of the tap; at density
            // 3 a tap at (300, 400) gives leftMargin 255 and topMargin 355.
            info.leftMargin = (int) (touchX - (15 * density));
            info.topMargin = (int) (touchY - (15 * density));
            info.rightMargin = 0;
            info.bottomMargin = 0;
            break;
        case Right:
            info.leftMargin = 0;
            info.topMargin = (int) (touchY - (15 * density));
            // A right-facing tag is anchored by its right edge 15 dp right of the tap: on a 1080
            // px screen at density 3, touchX 900 gives rightMargin 1080 - 900 - 45 = 135.
            info.rightMargin = screenWidth - (int) (touchX) - (int) (15 * density);
            info.bottomMargin = 0;
            break;
        default:
            break;
        }
        createTagView(info);
    }

    /**
     * Builds the view class matching the direction, adds it to the container with the margins from
     * info, and wires its drag and long-press handling; info and view are then appended to the
     * lists at the same index.
     */
    private void createTagView(final TagInfo info) {
        TagView tagView = null;
        switch (info.direct) {
        case Left:
            tagView = new TagViewLeft(this.context, null);
            break;
        case Right:
            tagView = new TagViewRight(this.context, null);
            break;
        default:
            break;
        }
        // The new tag becomes selectedTag, so a later edit through applyTag goes to it.
        selectedTag = tagView;
        if (selectedTag != null) {
            selectedTag.setData(info);
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
            container.addView(selectedTag, lp1);
            selectedTag.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    int action = event.getAction();
                    switch (action) {
                    case MotionEvent.ACTION_DOWN: {
                        // a press held for 500 ms opens the edit dialog
                        Message message = new Message();
                        message.obj = v;
                        message.what = 1000;
                        // The message carries the pressed view so the handler knows which tag to
                        // act on; MOVE and UP cancel it by its what value 1000.
                        longPressHandler.sendMessageDelayed(message, 500);
                        pressTime = System.currentTimeMillis();
                        touchOffsetX = event.getX();
                        touchOffsetY = event.getY();
                        downX = event.getRawX();
                        // Raw Y is measured from the screen top; the status bar height is taken
                        // off every stored raw Y so all of them share one offset.
                        downY = event.getRawY() - getStatusBarHeight();
                        currentX = event.getRawX();
                        currentY = event.getRawY() - getStatusBarHeight();
                        initialX = event.getRawX();
                        initialY = event.getRawY() - getStatusBarHeight();
                        // pressedX/Y and lastX/Y start equal, so the long press survives until a
                        // move reports a different position.
                        lastX = currentX;
                        lastY = currentY;
                        pressedX = downX;
                        pressedY = downY;
                    }
                    break;

                    case MotionEvent.ACTION_MOVE: {
                        currentX = event.getRawX();
                        currentY = event.getRawY() - getStatusBarHeight();
                        // lastX/lastY take the unclamped position, so the long-press check below
                        // compares actual pointer positions.
                        lastX = currentX;
                        lastY = currentY;
                        // Clamp so the view's top (pointer Y minus press offset) stays at or below
                        // 0 and its bottom stays within the container height plus 186 dp.
                        if ((currentY - touchOffsetY) < 0) {
                            currentY = touchOffsetY;
                        } else if (currentY + v.getHeight() - touchOffsetY > container.getHeight() + DensityUtils.dip2px(context, 186)) {
                            currentY = container.getHeight() + DensityUtils.dip2px(context, 186) - v.getHeight() + touchOffsetY;
                        }
                        moveTag(v, info);
                        // Advancing downX/downY after the move makes the next MOVE apply only its
                        // own step; without it every event would add the whole drag again.
                        downX = currentX;
                        downY = currentY;
                        // Any change from the press point, even one pixel, cancels the pending
                        // long press.
                        if (pressedX != lastX || pressedY != lastY) {
                            longPressHandler.removeMessages(1000);
                        }
                    }
                    break;

                    case MotionEvent.ACTION_UP: {
                        // After a MOVE, downX/Y already equal currentX/Y, so this call reapplies
                        // the clamped margins with zero delta.
                        moveTag(v, info);
                        
                        // The long press is also cancelled when release comes within 500 ms,
                        // before the delayed message is due.
                        if (pressedX != lastX || pressedY != lastY || System.currentTimeMillis() - pressTime <= 500) {
                            longPressHandler.removeMessages(1000);
                        }
                        // The stored fraction uses the point 15 dp inside the view's edge,
                        // matching the offset used when placing: a left tag with left 255 at
                        // density 3 on a 1080 px screen gives pic_x (255 + 45) / 1080 ≈ 0.278.
                        switch (info.direct) {
                        case Left:
                            info.pic_x = (v.getLeft() + density * 15) / screenSize;
                            info.pic_y = (v.getTop() + density * 15) / screenSize;
                            break;
                        case Right:
                            info.pic_x = (v.getRight() - density * 15) / screenSize;
                            info.pic_y = (v.getTop() + density * 15) / screenSize;
                            break;
                        default:
                            break;
                        }
                        // consume the event only if the tag was dragged
                        return !(Math.abs(initialX - currentX) < 5) || !(Math.abs(initialY - currentY) < 5);
                    }
                    }
                    // Returning false for DOWN and MOVE lets the view's own touch handling run
                    // too; TagView registers a click listener, which makes it clickable, so later
                    // events in the gesture still arrive.
                    return false;
                }
            });
        }
        tagInfos.add(info);
        tagViews.add(tagView);
    }

    /**
     * Pointer position from the latest MOVE before clamping, compared with the press point to
     * decide whether the finger moved.
     */
    private float lastX = 0;
    private float lastY = 0;
    /**
     * Press point, also used to place the long-press dialog.
     */
    private float pressedX = 0;
    private float pressedY = 0;
    /**
     * Press time in milliseconds, checked on release against the 500 ms long-press delay.
     */
    private long pressTime = 0;
    /**
     * Created with no Looper argument, so it runs on the looper of the thread that builds this
     * TagManager; both the delayed long-press message and saveScreenshot's save run there.
     */
    private Handler longPressHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1000) {
                final TagView tagView = (TagView) msg.obj;
                if (tagView != null) {
                    // The long-pressed tag becomes selectedTag so an edit applied later through
                    // applyTag lands on it.
                    selectedTag = tagView;
                    PhotoEditDialog dialog = new PhotoEditDialog(tagView.getContext());
                    // The dialog appears 200 px left of the press point and above it by the tag's
                    // height plus 40 dp.
                    dialog.showAt((int) (pressedX - 200), (int) pressedY - tagView.getHeight() - DensityUtils.dip2px(context, 40));
                    dialog.setListener(new PhotoEditDialog.ActionListener() {
                        @Override
                        public void onEdit(View v) {
                            Intent intent = new Intent(context, TagEditActivity.class);
                            // Mode 0 with the current name and type opens the editor on this tag;
                            // applyTag treats any mode other than 1 as an edit of selectedTag.
                            intent.putExtra("key_mode", 0);
                            intent.putExtra("key_content", tagView.getData().bname);
                            intent.putExtra("key_tag_type", tagView.getData().tagType);
                            ((Activity) context).startActivityForResult(intent, 1010);
                        }

                        @Override
                        public void onDelete(View v) {
                            // View and info leave the container and both lists, and the selection
                            // is cleared so a later edit has no target.
                            container.removeView(tagView);
                            tagViews.remove(tagView);
                            tagInfos.remove(tagView.getData());
                            selectedTag = null;
                        }
                    });
                }
            }
        }
    };

    /**
     * Shifts the tag by the pointer step since the last event and writes clamped margins to info
     * and the view. A right tag is placed from the right, so dragging right by 10 px cuts
     * rightMargin by 10. The horizontal margin stays in [0, screen width - estimated tag width];
     * the top margin stays in [0, screen width - view height], so screen width bounds the vertical
     * range too: screen 1080, height 90, topMargin 1020 becomes 990.
     */
    private void moveTag(View tagView, TagInfo info) {
        float xMove = currentX - downX;
        float yMove = currentY - downY;
        Log.d("sssaaa", "xMove = " + xMove);
        Log.d("sssaaa", "yMove = " + yMove);
        int viewWidth = (int) measureTagWidth(info.bname);
        switch (info.direct) {
        case Left:
            info.leftMargin = (int) (info.leftMargin + xMove);
            info.topMargin = (int) (info.topMargin + yMove);
            if (info.leftMargin < 0) {
                info.leftMargin = 0;
            } else if (info.leftMargin + viewWidth > screenSize) {
                info.leftMargin = screenSize - viewWidth;
            }
            break;
        case Right:
            info.topMargin = (int) (info.topMargin + yMove);
            info.rightMargin = (int) (info.rightMargin - xMove);
            if (info.rightMargin < 0) {
                info.rightMargin = 0;
            } else if (info.rightMargin + viewWidth > screenSize) {
                info.rightMargin = screenSize - viewWidth;
            }
            break;
        }
        if (info.topMargin < 0) {
            info.topMargin = 0;
        } else if (info.topMargin + tagView.getHeight() > screenSize) {
            info.topMargin = screenSize - tagView.getHeight();
        }
        // A fresh LayoutParams replaces the view's old one on each call, carrying all four margins
        // from info.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(info.leftMargin, info.topMargin, info.rightMargin, info.bottomMargin);
        tagView.setLayoutParams(lp);
    }

    /**
     * Estimates the tag's width from its text at 12 dp plus 46 dp of fixed extra; at density 2,
     * text measuring 100 px gives 100 + 92 = 192 px.
     */
    private float measureTagWidth(String content) {
        float density = context.getResources().getDisplayMetrics().density;
        float textWidth = measureText(content, density * LABEL_TEXT_SIZE);
        float viewWidth = textWidth + 46 * density;
        Log.d("sssaaa", "viewWidth = " + viewWidth);
        return viewWidth;
    }

    /**
     * Picks Right when a tag starting at the tap would pass the screen's right edge, with text
     * width plus 32 dp as the estimate: screen 1080, touchX 900 and an estimate of 200 px give
     * 1100 > 1080, so Right.
     */
    private TagInfo.Direction chooseDirection(String content) {
        int screenWidth = DeviceInfo.getScreenWidth(context);
        float density = context.getResources().getDisplayMetrics().density;
        float textWidth = measureText(content, density * LABEL_TEXT_SIZE);
        float viewWidth = textWidth + 32 * density;
        if (touchX + viewWidth > screenWidth) {
            return TagInfo.Direction.Right;
        } else {
            return TagInfo.Direction.Left;
        }
    }

    /**
     * A fresh TextPaint holding only the size, so default typeface metrics apply.
     */
    private float measureText(String content, float textSize) {
        TextPaint p = new TextPaint();
        p.setTextSize(textSize);
        return p.measureText(content);
    }

    /**
     * Reads the framework's internal status bar height dimension by reflection; if any step
     * throws, the trace is printed and 0 is returned, leaving raw Y values unadjusted.
     */
    private int getStatusBarHeight() {
        if (statusBarHeight == 0) {
            try {
                Class<?> c = Class.forName("com.android.internal.R$dimen");
                Object o = c.newInstance();
                Field field = c.getField("status_bar_height");
                int x = (Integer) field.get(o);
                statusBarHeight = context.getResources().getDimensionPixelSize(x);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return statusBarHeight;
    }

    /**
     * Renders the container into a bitmap now and posts the file write to the handler's queue, so
     * the save runs after the current event, on the same thread.
     */
    private void saveScreenshot() {
        final Bitmap bitmap = captureView(container);
        longPressHandler.post((new Runnable() {
            @Override
            public void run() {
                final String photoPath = ImageStorage.saveDir + "/" + ImageStorage.newFileName();
                ImageStorage.saveBitmap(bitmap, photoPath);
            }
        }));
    }

    private Bitmap captureView(View v) {
        v.invalidate();
        v.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the view measure to its content size; layout then places it at the
        // origin with that size before the drawing cache is built.
        int specw = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int spech = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        v.measure(specw, spech);
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
        v.buildDrawingCache();
        // The result is the view's drawing cache itself, not a copy.
        Bitmap temp = v.getDrawingCache();
        return temp;
    }

}
