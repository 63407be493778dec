/*
 * Builds the camera screen from one inflated layout and turns taps on its controls into calls on a
 * CameraListener. The constructor only inflates the layout and reads the screen size. initViews
 * must run next: it looks up every child, sizes the six stacked bands in layoutViews, wires the
 * clicks and resets the sample state, and the other methods assume those fields are set. Taken
 * photos are held in the CameraEAdapter strip, and sample images are held in two CameraBAdapter
 * lists that share one click listener. showExample keeps both selections, the sample picture and
 * the hint text in step.
 */
package com.calbedor.usedcar.photo.camera;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calbedor.usedcar.photo.R;

import java.util.ArrayList;

public class CameraView implements View.OnClickListener{
    public enum CameraLamp{
        AUTO,OPEN,CLOSE
    }
    
    private View rootView;
    private ImageView flashButton;
    private ImageView changeButton;
    private View focusIndex;
    private SurfaceView surfaceView;
    private RecyclerView bRecycler;
    private RecyclerView eRecycler;
    private CameraListener callback;
    private Context context;
    /**
     * This is the share of the screen height taken by bands A and B, which is where the capture
     * band C starts. It stays 0 until initViews has run layoutViews.
     */
    private float cropHeightScale = 0.0f; //裁剪高度占预览界面比例
    /**
     * Set from the display metrics in the constructor, so it is the full screen size rather than a
     * measured view size.
     */
    public int previewWidth = 0; //预览界面宽度
    public int previewHeight = 0; //预览界面高度
    private CameraBAdapter bAdapter;
    private CameraEAdapter eAdapter;
    private View sampleLayout;
    private TextView sampleToggleText;
    private RecyclerView sampleRecycler;
    private CameraBAdapter sampleAdapter;
    private View lampLayout;
    private TextView autoLampText;
    private TextView openLampText;
    private TextView closeLampText;
    private TextView sampleDescText;
    private RelativeLayout sampleImageContainer;
    private float density = 0.0f;
    /**
     * Time of the last accepted shutter press, in milliseconds. Because it starts at 0, the first
     * press always passes the one-second check.
     */
    private long lastCaptureTime = 0;
    
    public CameraView(Context context,CameraListener listener){
        this.context = context;
        callback = listener;
        // The layout is inflated without a parent, so the caller must add getRootView() to its own
        // view hierarchy.
        rootView = LayoutInflater.from(this.context).inflate(R.layout.ab_activity_camera, null);
        DisplayMetrics dm = this.context.getResources().getDisplayMetrics();
        previewWidth = dm.widthPixels;
        previewHeight = dm.heightPixels;
        density = dm.density;
    }
    
    public View getRootView(){
        return rootView;
    }
    
    public SurfaceView getSurfaceView(){
        return surfaceView;
    }
    
    public View getFocusIndex(){
        return focusIndex;
    }
    
    public float getCropHeightScale(){
        return cropHeightScale;
    }
    
    /**
     * Must be called once, after the constructor and before any method that touches a view. Until
     * then all view fields are null.
     */
    public void initViews(){
        flashButton = findViewById2(R.id.flashBtn);
        changeButton = findViewById2(R.id.change);
        focusIndex = findViewById2(R.id.focus_index);
        surfaceView = findViewById2(R.id.surfaceView);
        bRecycler = findViewById2(R.id.camera_rl_b_recycler);
        eRecycler = findViewById2(R.id.camera_rl_e_recycler);
        sampleRecycler = findViewById2(R.id.camera_photograph_sample_recycler);
        sampleLayout = findViewById2(R.id.camera_photograph_sample);
        sampleToggleText = findViewById2(R.id.camera_tv_sample);
        lampLayout = findViewById2(R.id.camera_ll_lamp);
        autoLampText = findViewById2(R.id.camera_tv_lamp_auto);
        openLampText = findViewById2(R.id.camera_tv_lamp_open);
        closeLampText = findViewById2(R.id.camera_tv_lamp_close);
        sampleDescText = findViewById2(R.id.camera_tv_c);
        sampleImageContainer = findViewById2(R.id.camera_rl_c);
        // Runs only after all the lookups, because it uses the three recyclers, and it creates
        // bAdapter, sampleAdapter and eAdapter, which showExample and addPhoto rely on.
        layoutViews();
        setClickListenersById(R.id.takepicture,R.id.camera_tv_sample,R.id.flashBtn,R.id.camera_tv_lamp_auto,R.id.camera_tv_lamp_open,R.id.camera_tv_lamp_close,R.id.change,R.id.next,R.id.back);
        // Starts with no example chosen: this clears the sample picture and text, hides the grid
        // and the B strip, and sets the toggle label to the photo-example text.
        showExample(-1);
    }
    
    public void setSampleVisible(boolean isVisible){
        if (isVisible){
            sampleToggleText.setVisibility(View.VISIBLE);
        }else{
            sampleToggleText.setVisibility(View.INVISIBLE);
        }
    }
    
    /**
     * 布局适配：预览界面自上而下划分为布局A~F；
     * 布局C：拍照区域，宽度等于屏幕宽度，高度为宽度的3/4；
     * 布局B与布局D高度相同，各占剩余高度的一半；
     * 若布局B高度小于布局E高度，则不显示B的示例列表。
     */
    private void layoutViews(){
        int cropWidth = previewWidth;
        
        // Worked example for a 1080x1920 screen at density 3: C is 1080*3/4 = 810, A is 135, F is
        // 270, E is 135*5/3 = 225, D is (1920-810-135-225-270)/2 = 240, and B is 240.
        int photo_crop_h = cropWidth * 3 / 4; //裁剪区域高度
        int ah = (int)(45 * density); //布局A高度
        int fh = ah * 2; //布局F高度
        int eh = ah * 5/3; //布局E高度
        // D and B split whatever height is left after A, C, E and F. If those four bands already
        // exceed the screen height, the result is negative and showb below is false.
        int dh = (previewHeight - photo_crop_h - ah - eh - fh) / 2; //布局D高度
        int bh = dh; //布局B高度
        
        int padding = (int)(10 * density); //基础边距
        
        // The B strip is built only when B is at least as tall as E. In the example, 240 >= 225,
        // so it is shown.
        boolean showb = bh >= eh ? true : false; //判断b布局内容是否显示
        //计算比例
        cropHeightScale = (float)(ah + bh)/(float)previewHeight;
        
        // cropHeightScale, set just above, is (A+B)/height; in the example that is (135+240)/1920
        // = 0.1953125. The string built here logs every band size to standard output.
        String imfoStr = "w:" + previewWidth + "  h:" + previewHeight + "  density:" + density
            + "\nah:" + ah + "\tbh:" + bh + "\tch:" + photo_crop_h +"\tdh:" + dh +"\teh:" + eh + "\tfh:" + fh
            + "\tphoto_crop_h_scale:" + cropHeightScale + "\t是否显示B模块内容:" + showb;
        System.out.println("hcp_camera->" + imfoStr);
        
        // Setting a null click listener still makes these bands clickable, so taps on them are
        // consumed by the bands instead of reaching views beneath.
        findViewById2(R.id.camera_rl_a).setOnClickListener(null);
        findViewById2(R.id.camera_rl_b).setOnClickListener(null);
        findViewById2(R.id.camera_rl_d).setOnClickListener(null);
        findViewById2(R.id.camera_rl_e).setOnClickListener(null);
        findViewById2(R.id.camera_rl_f).setOnClickListener(null);
        sampleRecycler.setOnClickListener(null);
        //布局A
        ViewGroup.LayoutParams lpa = findViewById2(R.id.camera_rl_a).getLayoutParams();
        // The params objects are edited in place; nothing here calls setLayoutParams or
        // requestLayout.
        lpa.width = previewWidth;
        lpa.height = ah;
        
        //布局B
        ViewGroup.LayoutParams lpb = findViewById2(R.id.camera_rl_b).getLayoutParams();
        lpb.width = previewWidth;
        lpb.height = bh;
        
        //布局C
        ViewGroup.LayoutParams lpc = findViewById2(R.id.camera_rl_c).getLayoutParams();
        lpc.width = previewWidth;
        lpc.height = photo_crop_h;
        
        //布局D
        ViewGroup.LayoutParams lpd = findViewById2(R.id.camera_rl_d).getLayoutParams();
        lpd.width = previewWidth;
        lpd.height = dh;
        
        //布局E
        ViewGroup.LayoutParams lpe = findViewById2(R.id.camera_rl_e).getLayoutParams();
        lpe.width = previewWidth;
        lpe.height = eh;
        
        //布局F
        ViewGroup.LayoutParams lpf = findViewById2(R.id.camera_rl_f).getLayoutParams();
        lpf.width = previewWidth;
        lpf.height = fh;
        
        // The shutter button is a square whose side is 5/9 of F's height: 270*5/9 = 150 in the
        // example.
        int photoSize = fh * 5/9; //拍照按钮根布局高宽
        //拍照按钮跟布局
        ViewGroup.LayoutParams photoViewLps = findViewById2(R.id.takepicture).getLayoutParams();
        photoViewLps.width = photoSize;
        photoViewLps.height = photoSize;
        
        if (showb ){
            //设置B布局边距
            findViewById2(R.id.camera_rl_b).setPadding(padding, 0, 0, 0);
            // B items fill B's height minus one padding and keep a 4:3 ratio: 240-30 = 210 high
            // and 280 wide in the example.
            int bItemHei = bh - padding;
            int bItemW = bItemHei * 4/3;
            bAdapter = new CameraBAdapter(context, PhotoUtils.getSampleImages(), bItemW, bItemHei);
            bAdapter.setOnItemClickListener(bAdapterClickListener);
            LinearLayoutManager linearLayout = new LinearLayoutManager(context);
            linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
            bRecycler.setLayoutManager(linearLayout);
            bRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Each B item gets a gap of one padding on its right.
                    outRect.right = padding;
                }
            });
            bRecycler.setAdapter(bAdapter);
        }
        //设置E布局列表
        int eItemHei = eh - (int)(10 * density);
        // E items are E's height less 10 dp, at a 4:3 ratio: 225-30 = 195 high and 260 wide.
        // Unlike B, the E strip is always built.
        int eItemW = eItemHei * 4/3;
        eAdapter = new CameraEAdapter(eItemW, eItemHei);
        LinearLayoutManager linearLayout = new LinearLayoutManager(context);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        eRecycler.setLayoutManager(linearLayout);
        eRecycler.setAdapter(eAdapter);
        
        //设置示例
        sampleLayout.setPadding(padding, ah, padding, 0);
        // The grid covers the screen except F, E and B, and the top padding set above keeps its
        // content below A. In the example that is 1920-270-225-240 = 1185.
        int sampleHeight = previewHeight - fh - eh - bh;
        ViewGroup.LayoutParams sampleLps = findViewById2(R.id.camera_photograph_sample).getLayoutParams();
        sampleLps.width = previewWidth ;
        sampleLps.height = sampleHeight;
        // The grid has three columns after four paddings are removed from the width: (1080-120)/3
        // = 320 wide, and 320*3/4 = 240 high.
        int sample_b_width = (previewWidth - padding * 4)/3;
        int sample_b_height = sample_b_width * 3 / 4;
        sampleAdapter = new CameraBAdapter(context, PhotoUtils.getSampleImages(), sample_b_width, sample_b_height);
        // Shares bAdapterClickListener with the B strip, so a pick in either list goes through
        // showExample.
        sampleAdapter.setOnItemClickListener(bAdapterClickListener);
        sampleRecycler.setLayoutManager(new GridLayoutManager(context, 3));
        sampleRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Every grid cell gets one padding on its left, right and bottom, and none on top.
                outRect.right = padding;
                outRect.left = padding;
                outRect.top = 0;
                outRect.bottom = padding;
            }
        });
        sampleRecycler.setAdapter(sampleAdapter);
    }
    
    /**
     * Does nothing until layoutViews has created eAdapter. After adding, it scrolls so the newest
     * photo, now last, is visible.
     */
    public void addPhoto(String path){
        if (eAdapter != null){
            eAdapter.addItem(path);
            int cnt = eAdapter.getItemCount();
            if (eRecycler != null && cnt > 0){
                eRecycler.scrollToPosition(cnt - 1);
            }
        }
    }
    
    /**
     * Returns the adapter's own list rather than a copy, or null before initViews.
     */
    public ArrayList<String> getPhotos(){
        if (eAdapter != null){
            return eAdapter.getItems();
        }
        return null;
    }
    
    /**
     * A pick in either sample list closes the grid if it is open, then showExample updates the
     * selection in both lists, the picture and the hint text.
     */
    private CameraBAdapter.OnItemClickListener bAdapterClickListener = new CameraBAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int position) {
            if (sampleLayout.getVisibility() == View.VISIBLE){
                sampleLayout.setVisibility(View.GONE);
            }
            showExample(position);
        }
    };
    
    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.takepicture){
            if (callback != null){
                long currentTime = System.currentTimeMillis();
                // Shutter presses less than one second after the last accepted press are dropped.
                // With a capture at 0 ms, a press at 500 ms is ignored and a press at 1200 ms
                // fires. lastCaptureTime moves only on accepted presses.
                if (currentTime - lastCaptureTime > 1000){
                    callback.onTakePicture();
                    lastCaptureTime = currentTime;
                }
            }
        }else if (id == R.id.camera_tv_sample){
            toggleSample();
        }else if (id == R.id.flashBtn){
            // The flash button only opens or closes the lamp choice panel and notifies the
            // listener. The shown icon changes only when setLamp is called.
            if (lampLayout.getVisibility() == View.GONE){
                setLampVisible(true);
            }else{
                setLampVisible(false);
            }
            if (callback != null){
                callback.onFlashToggle();
            }
        }else if (id == R.id.camera_tv_lamp_auto){
            if (callback != null){
                callback.onLampAutoSelected();
            }
        }else if (id == R.id.camera_tv_lamp_open){
            if (callback != null){
                callback.onLampOpenSelected();
            }
        }else if (id == R.id.camera_tv_lamp_close){
            if (callback != null){
                callback.onLampCloseSelected();
            }
        }else if (id == R.id.change){
            if (callback != null){
                callback.onChangeCamera();
            }
        }else if (id == R.id.next){
            if (callback != null && eAdapter != null){
                // The listener receives the adapter's live list of photo paths.
                callback.onPhotosSubmitted(eAdapter.getItems());
            }
        }else if (id == R.id.back){
            if (callback != null){
                callback.onBack();
            }
        }
    }
    
    public void showExample(int position){
        // A negative position, -1 included, resets the screen to the no-example state and returns
        // early.
        if (position < 0 || position > PhotoUtils.getSampleImages().size()){
            sampleImageContainer.setBackgroundResource(0);
            sampleDescText.setText("");
            if (bAdapter != null){
                bAdapter.setSelectedPosition(-1);
            }
            if (sampleAdapter != null){
                sampleAdapter.setSelectedPosition(-1);
            }
            sampleLayout.setVisibility(View.GONE);
            bRecycler.setVisibility(View.GONE);
            // toggleSample reads this label text to tell which state the screen is in.
            sampleToggleText.setText("拍照示例");
            return;
        }
        
        if (sampleImageContainer != null){
            sampleToggleText.setText("取消示例");
            // The B strip is made visible only if it was built, which happens only when band B was
            // tall enough.
            if (bAdapter != null){
                bRecycler.setVisibility(View.VISIBLE);
                bAdapter.setSelectedPosition(position);
                //滑动到选中位置
                bRecycler.scrollToPosition(position);
            }
            if (sampleAdapter != null){
                sampleAdapter.setSelectedPosition(position);
            }
            // Positions index the list from PhotoUtils.getSampleImages(). Positions 1 and 3 share
            // a picture, and 4 to 13 show only a hint text with no picture. Any other position
            // clears both the picture and the text.
            switch(position){
            case 0:
                sampleImageContainer.setBackgroundResource(R.mipmap.photograph_example_1);
                sampleDescText.setText("");
                break;
            case 1:
            case 3:
                sampleImageContainer.setBackgroundResource(R.mipmap.photograph_example_2);
                sampleDescText.setText("");
                break;
            case 2:
                sampleImageContainer.setBackgroundResource(R.mipmap.photograph_example_3);
                sampleDescText.setText("");
                break;
            case 4:
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("大灯位于相机中间");
                break;
            case 5: //后灯
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("后灯位于相机中间");
                break;
            case 6: //轮胎
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("轮胎位于相机中间");
                break;
            case 7:
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("车门位于相机中间");
                break;
            case 8:
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("前排空间位于相机中间");
                break;
            case 9:
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("中控台位于相机中间");
                break;
            case 10:
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("后排空间位于相机中间");
                break;
            case 11:
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("仪表盘位于相机中间");
                break;
            case 12:
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("发动机整体位于相机中间");
                break;
            case 13:
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("变速杆位于相机中间");
                break;
            case 14:
                sampleImageContainer.setBackgroundResource(R.mipmap.photograph_example_4);
                sampleDescText.setText("");
                break;
            default:
                sampleImageContainer.setBackgroundResource(0);
                sampleDescText.setText("");
                break;
            }
        }
    }
    
    /**
     * Null is ignored. All three labels are reset to the base color before the chosen one is
     * highlighted, so only one label stays highlighted, and the flash icon is swapped to match the
     * chosen mode.
     */
    public void setLamp(CameraLamp lamp){
        if (lamp == null){
            return;
        }
        
        autoLampText.setTextColor(Color.parseColor("#ffffffff"));
        openLampText.setTextColor(Color.parseColor("#ffffffff"));
        closeLampText.setTextColor(Color.parseColor("#ffffffff"));
        switch(lamp){
        case AUTO:
            flashButton.setImageResource(R.mipmap.lamp_auto);
            autoLampText.setTextColor(Color.parseColor("#ffff00"));
            break;
        case OPEN:
            flashButton.setImageResource(R.mipmap.lamp_light);
            openLampText.setTextColor(Color.parseColor("#ffff00"));
            break;
        case CLOSE:
            flashButton.setImageResource(R.mipmap.lamp_close);
            closeLampText.setTextColor(Color.parseColor("#ffff00"));
            break;
        }
    }
    
    public void setLampVisible(boolean isVisible){
        lampLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    
    public void setChangeVisible(boolean isVisible){
        changeButton.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
    
    /**
     * The label text stands in for state. With the photo-example label, the grid is toggled open
     * or shut. With the other label, the chosen example is cleared through showExample(-1), which
     * also restores the photo-example label.
     */
    private void toggleSample(){
        String text = sampleToggleText.getText().toString();
        if ("拍照示例".equals(text)){
            //toggle
            if (sampleLayout.getVisibility() == View.VISIBLE){
                sampleLayout.setVisibility(View.GONE);
            }else{
                sampleLayout.setVisibility(View.VISIBLE);
            }
        }else{
            showExample(-1);
        }
    }
    
    /**
     * The cast is unchecked and takes its type from the assignment target, so a mismatched view
     * type fails with ClassCastException at the call site. An unknown id gives null.
     */
    protected <T extends View> T findViewById2(int id) {
        return (T) getRootView().findViewById(id);
    }
    
    /**
     * Routes each view's clicks to onClick. Views whose ids onClick does not handle are simply
     * ignored there.
     */
    public void setClickListeners(View... views) {
        for (View v : views){
            v.setOnClickListener(this);
        }
    }

    public void setClickListenersById(Integer... id) {
        for (int i : id){
            // Each id must resolve to a view inside rootView; otherwise findViewById2 returns null
            // and this line throws.
            findViewById2(i).setOnClickListener(this);
        }
    }
    
    /**
     * Implemented by whoever owns the screen. onClick skips every one of these calls while the
     * listener is null.
     */
    public interface CameraListener{
        void onTakePicture();
        void onFlashToggle();
        void onLampAutoSelected();
        void onLampOpenSelected();
        void onLampCloseSelected();
        void onChangeCamera();
        void onPhotosSubmitted(ArrayList<String> list);
        void onBack();
    }
}
