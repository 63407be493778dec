/*
 * Turns a JPEG byte array from the camera into a cropped, rotated photo saved under DCIM/Camera on
 * external storage, and also holds the fixed list of sample-photo resource ids. saveToSDCard first
 * reads only the image bounds and derives a crop rectangle from them. It then decodes just that
 * region and rotates it, also flipping it for the front camera. The result goes to saveToFile,
 * which creates the folder tree through mkdir if needed and writes a timestamp-named JPEG. State
 * is static: the lazily built sample list and the folder path.
 */
package com.calbedor.usedcar.photo.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Environment;

import com.calbedor.usedcar.photo.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CameraModel {

    /**
     * Built on the first getPhotographSampleData call and reused afterwards, so every caller gets
     * the same list instance.
     */
    private static List<Integer> photographSampleData;

    public static List<Integer> getPhotographSampleData() {
        if (photographSampleData == null) {
            photographSampleData = new ArrayList<>();
            // Order matters here: position p in the list refers to sample p + 1, and callers pick
            // a sample by its position.
            photographSampleData.add(R.mipmap.photograph_sample_1);
            photographSampleData.add(R.mipmap.photograph_sample_2);
            photographSampleData.add(R.mipmap.photograph_sample_3);
            photographSampleData.add(R.mipmap.photograph_sample_4);
            photographSampleData.add(R.mipmap.photograph_sample_5);
            photographSampleData.add(R.mipmap.photograph_sample_6);
            photographSampleData.add(R.mipmap.photograph_sample_7);
            photographSampleData.add(R.mipmap.photograph_sample_8);
            photographSampleData.add(R.mipmap.photograph_sample_9);
            photographSampleData.add(R.mipmap.photograph_sample_10);
            photographSampleData.add(R.mipmap.photograph_sample_11);
            photographSampleData.add(R.mipmap.photograph_sample_12);
            photographSampleData.add(R.mipmap.photograph_sample_13);
            photographSampleData.add(R.mipmap.photograph_sample_14);
            photographSampleData.add(R.mipmap.photograph_sample_15);
        }
        return photographSampleData;
    }

    /**
     * Computed once when the class is initialised, so the storage root is read a single time.
     */
    public static final String fileFolderStr = Environment.getExternalStorageDirectory().
            getAbsolutePath() + "/DCIM/Camera";

    //保存拍照返回的照片
    public static String saveToSDCard(byte[] data, int mCurrentCameraId, final float photo_crop_h_scale) {

        //先计算图片的宽高
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decode fills outWidth and outHeight without allocating pixels; the flag is
        // reset afterwards so the same options object can drive the real region decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        final int width = options.outWidth;
        final int height = options.outHeight;
        options.inJustDecodeBounds = false;

        // px is the shorter side and py the longer; the rectangles below treat x as the long axis
        // and span the full short side in y.
        int px = width > height ? height : width;
        int py = width > height ? width : height;

        // Example: a 4000x3000 image with scale 0.1 gives px 3000, py 4000 and crop_py 400. The
        // back camera keeps x 400 to 2650 and the front camera x 1350 to 3600, each 2250 by 3000,
        // which becomes 3000 by 2250 (4:3) after the 90 degree rotation.
        int crop_py = (int) (py * photo_crop_h_scale);

        Rect rect;

        // The front-camera window is measured from the far end of the long side, mirroring the
        // back-camera window, to match the flip applied after rotation.
        if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            rect = new Rect(py - crop_py - 3 * px / 4,
                    0,
                    py - crop_py,
                    px);

        } else {
            rect = new Rect(crop_py,
                    0,
                    crop_py + 3 * px / 4,
                    px);
        }

        InputStream stream = null;
        System.gc();
        try {
            // 用字节流包装相机返回的data
            stream = new ByteArrayInputStream(data);
            // 创建分解目标图像矩形区域的BitmapRegionDecoder对象
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(
                    stream, false);
            // 获得cropedBitmap
            Bitmap cropedBitmap = decoder.decodeRegion(rect, options);
            // The decoder holds the full source; recycling it right after the region decode frees
            // that memory before the rotated copy is made.
            decoder.recycle();
            Matrix m = new Matrix();
            // 后置摄像头需要选择90也当然是不需要X，Y反转
            m.setRotate(90);
            // 前置摄像头需要旋转270也当然是需要X，Y反转
            if (mCurrentCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT)
                m.postScale(1, -1);
            // The 90 degree rotation swaps the width and height of the cropped region, and
            // filtering is enabled for the transform.
            Bitmap ret = Bitmap.createBitmap(cropedBitmap, 0, 0, options.outWidth,
                    options.outHeight, m, true);
            // 释放掉原有的图片
            if (ret != cropedBitmap)
                cropedBitmap.recycle();
            // 如果生成的bitmap不为空，则直接保存到SD卡
            if (ret == null)
                return null;
            // saveToFile returns the path, or null when the file can't be opened; the bitmap is
            // recycled either way because only the file is kept.
            String path = saveToFile(ret);
            ret.recycle();
            return path;
        } catch (IllegalArgumentException i) {
            i.printStackTrace();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            // The finally block runs on every path, including the early returns inside the try.
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * 质量压缩
     */
    private static Bitmap compressImage(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        int options = 100;
        while (baos.toByteArray().length / 1024 > 200) {   //循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset();//重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    private static String saveToFile(Bitmap croppedImage) {
        File fileFolder = new File(fileFolderStr);
        Date date = new Date();
        // The name has one-second resolution; a second save within the same second opens the same
        // name, and FileOutputStream truncates the earlier file.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
        String filename = format.format(date) + ".jpg";
        if (!fileFolder.exists()) { // 如果目录不存在，则创建一个目录
            mkdir(fileFolder);
        }
        File jpgFile = new File(fileFolder, filename);
        FileOutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(jpgFile); // 文件输出流
            // Quality 100 encodes at maximum JPEG quality with no size limit.
            croppedImage.compress(Bitmap.CompressFormat.JPEG, 100, outputStream); //把位图输出到指定的文件中

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (outputStream != null)
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
        }
        return jpgFile.getPath(); // 返回保存的照片地址
    }


    // 递归创建上级目录后再创建本目录
    private static boolean mkdir(File file) {
        // Recursion climbs to the nearest existing ancestor, then creates each missing directory
        // on the way back down.
        File parent = file.getParentFile();
        if (!parent.exists()) {
            mkdir(parent);
        }
        return file.mkdir();
    }

    // 此函数用来计算图片的缩放大小
    private static int calculateInSampleSize(BitmapFactory.Options options,
                                             int width, int height) {
        int reqWidth = width > height ? height : width;
        int reqHeight = width > height ? width : height;
        int outHeight = options.outHeight;
        int outWidth = options.outWidth;
        int inSampleSize = 1;
        if (outHeight > reqHeight || outWidth > reqWidth) {
            final int heightRatio = Math.round((float) outHeight
                    / (float) reqHeight);
            final int widthRatio = Math.round((float) outWidth
                    / (float) reqWidth);
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }
        return inSampleSize;
    }
}
