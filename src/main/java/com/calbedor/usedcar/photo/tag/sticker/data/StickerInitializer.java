package com.calbedor.usedcar.photo.tag.sticker.data;

import com.calbedor.usedcar.photo.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The stickers the photo editor offers for covering private parts of a photo (number plates,
 * faces). init() registers them once; the overlay places the current one where the user taps.
 */
public class StickerInitializer {
    private static final List<Integer> stickers = new ArrayList<>();
    private static int current = 0;

    public static void init() {
        if (stickers.isEmpty()) {
            stickers.add(R.drawable.photo_sticker_mosaic);
            stickers.add(R.drawable.photo_sticker_plate);
        }
    }

    public static List<Integer> getStickers() {
        return Collections.unmodifiableList(stickers);
    }

    public static void setCurrent(int index) {
        if (index >= 0 && index < stickers.size()) {
            current = index;
        }
    }

    /** The drawable of the sticker taps place, or 0 before init(). */
    public static int getCurrentSticker() {
        return stickers.isEmpty() ? 0 : stickers.get(current);
    }
}
