package com.calbedor.usedcar.photo.tag;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.calbedor.usedcar.photo.event.PhotoSelectEvent;
import com.calbedor.usedcar.photo.tag.label.TagManager;
import com.calbedor.usedcar.photo.tag.sticker.MyImageViewDrawableOverlay;
import com.calbedor.usedcar.photo.tag.util.ImageStorage;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * The photo pages of PhotoProcessActivity. Each page holds the photo, a sticker overlay over it and
 * a TagManager for its labels; tab 0 edits stickers, tab 1 labels. saveEditedPhotos() writes each
 * selected, edited page out as a new picture and posts the selected paths.
 */
public class PhotoAdapter extends PagerAdapter {
    private final Activity activity;
    private final List<String> photos = new ArrayList<>();
    private final SparseBooleanArray unselected = new SparseBooleanArray();
    private final SparseArray<RelativeLayout> pages = new SparseArray<>();
    private final SparseArray<MyImageViewDrawableOverlay> overlays = new SparseArray<>();
    private final SparseArray<TagManager> tagManagers = new SparseArray<>();
    private int editTab = 0;

    public PhotoAdapter(Activity activity) {
        this.activity = activity;
    }

    public void setPhotos(List<String> data) {
        photos.clear();
        if (data != null) {
            photos.addAll(data);
        }
        notifyDataSetChanged();
    }

    public String getPhotoPath(int position) {
        return position >= 0 && position < photos.size() ? photos.get(position) : null;
    }

    public void setPhotoSelected(int position, boolean selected) {
        unselected.put(position, !selected);
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RelativeLayout page = new RelativeLayout(activity);
        ImageView photoView = new ImageView(activity);
        photoView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        page.addView(photoView, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        MyImageViewDrawableOverlay overlay = new MyImageViewDrawableOverlay(activity);
        page.addView(overlay, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        Glide.with(activity).load(photos.get(position)).into(photoView);
        TagManager tagManager = new TagManager(page, photoView, overlay);
        pages.put(position, page);
        overlays.put(position, overlay);
        tagManagers.put(position, tagManager);
        applyEditMode(position);
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        pages.remove(position);
        overlays.remove(position);
        tagManagers.remove(position);
    }

    /** Tab 0 lets the pages take stickers, tab 1 labels. */
    public void switchEditMode(int tab, int position) {
        editTab = tab;
        for (int i = 0; i < pages.size(); i++) {
            applyEditMode(pages.keyAt(i));
        }
    }

    private void applyEditMode(int position) {
        boolean labels = editTab == 1;
        MyImageViewDrawableOverlay overlay = overlays.get(position);
        if (overlay != null) {
            overlay.setStickerMode(!labels);
        }
        TagManager tagManager = tagManagers.get(position);
        if (tagManager != null) {
            tagManager.setTagMode(labels);
            tagManager.setTagsEnabled(labels);
        }
    }

    /** A label from TagEditActivity for the page at position (mode 1 adds, else edits the selected one). */
    public void addTag(int position, String content, int type, int mode) {
        TagManager tagManager = tagManagers.get(position);
        if (tagManager != null) {
            tagManager.applyTag(content, type, mode);
        }
    }

    /**
     * Writes every selected page that carries stickers or labels to a new picture (its path takes
     * the old one's place) and posts the selected paths as a PhotoSelectEvent.
     */
    public void saveEditedPhotos() {
        ArrayList<String> selected = new ArrayList<>();
        for (int i = 0; i < photos.size(); i++) {
            if (unselected.get(i, false)) {
                continue;
            }
            RelativeLayout page = pages.get(i);
            MyImageViewDrawableOverlay overlay = overlays.get(i);
            boolean edited = page != null && ((overlay != null && overlay.hasStickers()) || page.getChildCount() > 2);
            if (edited && page.getWidth() > 0 && page.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
                page.draw(new Canvas(bitmap));
                String path = ImageStorage.saveDir + "/" + ImageStorage.newFileName();
                if (ImageStorage.saveBitmap(bitmap, path)) {
                    photos.set(i, path);
                }
            }
            selected.add(photos.get(i));
        }
        PhotoSelectEvent event = new PhotoSelectEvent();
        event.setPhotos(selected);
        EventBus.getDefault().post(event);
    }
}
