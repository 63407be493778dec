package com.calbedor.uikit.qr.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.EnumMap;
import java.util.Map;

/** Decoding QR codes from picture files, for the scanner's "pick from album" path. */
public class QrcodeUtils {

    /** Longest side the picture is scaled down to before decoding. */
    private static final int MAX_DECODE_SIDE = 1024;

    /** Decodes the QR code in the picture at {@code path}; null if there is none or no picture. */
    public static Result scanningImage(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        decode(path, opts);
        int side = Math.max(opts.outWidth, opts.outHeight);
        if (side <= 0) {
            return null;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = Math.max(1, side / MAX_DECODE_SIDE);
        Bitmap bitmap = decode(path, opts);
        if (bitmap == null) {
            return null;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)));
        try {
            return new QRCodeReader().decode(binary, hints);
        } catch (NotFoundException | ChecksumException | FormatException e) {
            return null;
        }
    }

    private static Bitmap decode(String path, BitmapFactory.Options opts) {
        try (InputStream in = new BufferedInputStream(new FileInputStream(path))) {
            return BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Repairs text that was decoded as ISO-8859-1 although its bytes are GB2312 (common for codes
     * made by Chinese generators); other text is returned as it is.
     */
    public static String recode(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        Charset latin1 = Charset.forName("ISO-8859-1");
        if (latin1.newEncoder().canEncode(str)) {
            return new String(str.getBytes(latin1), Charset.forName("GB2312"));
        }
        return str;
    }
}
