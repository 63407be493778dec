package com.calbedor.uikit.qr.decoding;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.calbedor.uikit.qr.camera.CameraManager;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Map;

/** Reads one preview frame and answers DECODE_SUCCEEDED (with the result and a small picture of the frame) or DECODE_FAILED. */
final class DecodeHandler extends Handler {

    private final CaptureActivityHandler captureHandler;
    private final MultiFormatReader reader = new MultiFormatReader();

    DecodeHandler(CaptureActivityHandler captureHandler, Map<DecodeHintType, Object> hints) {
        super(Looper.myLooper());
        this.captureHandler = captureHandler;
        reader.setHints(hints);
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == CaptureActivityHandler.DECODE) {
            decode((byte[]) message.obj, message.arg1, message.arg2);
        } else if (message.what == CaptureActivityHandler.QUIT) {
            Looper looper = Looper.myLooper();
            if (looper != null) {
                looper.quit();
            }
        }
    }

    private void decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(data, width, height);
        Result result = null;
        try {
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            // no code in this frame
        } finally {
            reader.reset();
        }
        if (result != null) {
            Message message = Message.obtain(captureHandler, CaptureActivityHandler.DECODE_SUCCEEDED, result);
            Bundle bundle = new Bundle();
            int[] pixels = source.renderThumbnail();
            bundle.putParcelable(DecodeThread.BARCODE_BITMAP, Bitmap.createBitmap(pixels,
                    source.getThumbnailWidth(), source.getThumbnailHeight(), Bitmap.Config.ARGB_8888));
            message.setData(bundle);
            message.sendToTarget();
        } else {
            Message.obtain(captureHandler, CaptureActivityHandler.DECODE_FAILED).sendToTarget();
        }
    }
}
