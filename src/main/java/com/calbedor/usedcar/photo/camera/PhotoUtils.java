/*
 * Turns a camera JPEG into a smaller saved photo. cropPhoto reads the image size and cuts a region
 * offset along the long side. It rotates that region a quarter turn, mirroring it for the front
 * camera, then hands it to scaleBitmap and compressBitmap. saveBitmap writes the result under the
 * app's files directory and its path is returned. calculateSampleSize drives the subsampling step,
 * and getSampleImages supplies a fixed list of sample image ids shared by every caller.
 */
package com.calbedor.usedcar.photo.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;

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

public class PhotoUtils {

    /**
     * Null until the first getSampleImages call builds it.
     */
    private static List<Integer> sampleImages;

    /**
     * Returns the same mutable list after the first call, so all callers share one instance and
     * see the fifteen ids in the order added here.
     */
    public static List<Integer> getSampleImages() {
        if (sampleImages == null) {
            sampleImages = new ArrayList<>();
            sampleImages.add(R.mipmap.photograph_sample_1);
            sampleImages.add(R.mipmap.photograph_sample_2);
            sampleImages.add(R.mipmap.photograph_sample_3);
            sampleImages.add(R.mipmap.photograph_sample_4);
            sampleImages.add(R.mipmap.photograph_sample_5);
            sampleImages.add(R.mipmap.photograph_sample_6);
            sampleImages.add(R.mipmap.photograph_sample_7);
            sampleImages.add(R.mipmap.photograph_sample_8);
            sampleImages.add(R.mipmap.photograph_sample_9);
            sampleImages.add(R.mipmap.photograph_sample_10);
            sampleImages.add(R.mipmap.photograph_sample_11);
            sampleImages.add(R.mipmap.photograph_sample_12);
            sampleImages.add(R.mipmap.photograph_sample_13);
            sampleImages.add(R.mipmap.photograph_sample_14);
            sampleImages.add(R.mipmap.photograph_sample_15);
        }
        return sampleImages;
    }

    /**
     * facing 1 is the value of Camera.CameraInfo.CAMERA_FACING_FRONT and selects the mirrored
     * crop; cutPercentage is the fraction of the long side used as the crop offset. Returns the
     * saved path, null when decoding or saving fails, or "" when context is null.
     */
    public static String cropPhoto(Context context, byte[] data, int facing, float cutPercentage) {
        BitmapFactory.Options origOptions = new BitmapFactory.Options();
        // The first decode reads only the dimensions without allocating pixels; the same options
        // object is then reused for the region decode.
        origOptions.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, origOptions);
        int calculateWidth = origOptions.outWidth;
        int calculateHeight = origOptions.outHeight;
        origOptions.inJustDecodeBounds = false;
        // After the swap calculateWidth is always the short side and calculateHeight the long
        // side, whatever the stored orientation.
        if (calculateWidth > calculateHeight) {
            // 将图片竖起来
            int temp = calculateHeight;
            calculateHeight = calculateWidth;
            calculateWidth = temp;
        }
        // Example: a 4000x3000 image with cutPercentage 0.1 gives short side 3000, long side 4000
        // and offset 400.
        int halfWidth2 = (int) (calculateHeight * cutPercentage);
        Rect rect;
        // The crop is three quarters of the short side wide on x and the full short side tall. The
        // back camera starts it at the offset from the left, and the front camera ends it at the
        // same distance from the right. With the numbers above, back gives (400, 0, 2650, 3000)
        // and front gives (1350, 0, 3600, 3000).
        if (facing == 1) {
            //前置 -- 翻转
            rect = new Rect(calculateHeight - halfWidth2 - calculateWidth * 3 / 4, 0,
                    calculateHeight - halfWidth2, calculateWidth);
        } else {
            rect = new Rect(halfWidth2, 0, halfWidth2 + calculateWidth * 3 / 4, calculateWidth);
        }
        // 清理内存空间
        System.gc();
        InputStream stream = null;
        try {
            stream = new ByteArrayInputStream(data);
            // Only the rectangle's pixels are decoded, and the decoder is recycled straight after
            // this one use.
            BitmapRegionDecoder region = BitmapRegionDecoder.newInstance(stream, false);
            Bitmap bmp = region.decodeRegion(rect, origOptions);
            region.recycle();
            // 纵向
            Matrix m = new Matrix();
            // The 90 degree rotation swaps the region's axes; for the front camera the vertical
            // flip, applied after the rotation, mirrors the picture.
            m.setRotate(90);
            if (facing == 1) {
                m.postScale(1, -1);
            }
            Bitmap bitmap =
                    Bitmap.createBitmap(bmp, 0, 0, origOptions.outWidth, origOptions.outHeight, m,
                            true);
            // createBitmap can hand back its source when no new bitmap is needed, so the source is
            // recycled only when a distinct bitmap came back.
            if (bitmap != bmp) {
                bmp.recycle();
            }
            if (bitmap != null) {
                // scaleBitmap returns a freshly decoded bitmap, which is recycled once its JPEG is
                // on disk.
                Bitmap bit = scaleBitmap(bitmap);
                String path = saveBitmap(context, bit);
                bit.recycle();
                return path;
            } else {
                return null;
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            return null;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shrinks only when the longer side is at least 2 x 1200 = 2400 px; either way the result
     * passes through compressBitmap. Example: 3000x4000 gives scaleOffset about 3.33 and sample
     * size 3, so the bitmap is scaled to 1000x1333 before compression.
     */
    private static Bitmap scaleBitmap(Bitmap oldBitmap) {

        //定义缩略图的宽高
        float width = 900;
        float height = 1200;
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // Encoded at full quality only so that a bounds decode can read the dimensions back.
        oldBitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解析图片的大小
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(os.toByteArray(), 0, os.toByteArray().length, options);
        // options.outHeight为原始图片的高
        int offset_w = options.outWidth;
        int offset_h = options.outHeight;
        int maxResolution = Math.max(offset_w, offset_h);
        float scaleOffset = maxResolution / height;
        if (scaleOffset >= 2) {
            float reqCompressHight = height;
            float reqCompressWidth = width;
            int be = PhotoUtils.calculateSampleSize(options, (int) reqCompressWidth, (int) reqCompressHight);
            ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
            options.inJustDecodeBounds = false;
            // BitmapFactory rounds inSampleSize down to a power of two, so the decode may be
            // larger than wanted; createScaledBitmap then sets the exact size, the original
            // dimensions divided by be.
            options.inSampleSize = be;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap beforeBitmap = BitmapFactory.decodeStream(is, null, options);
            Bitmap afterBitmap = Bitmap.createScaledBitmap(beforeBitmap, offset_w / be, offset_h / be, true);
            Bitmap compressed = compressBitmap(afterBitmap);
            // compressBitmap decodes its own new bitmap, so both intermediates can go;
            // beforeBitmap only when createScaledBitmap did not return it unchanged.
            if (beforeBitmap != afterBitmap) {
                beforeBitmap.recycle();
            }
            afterBitmap.recycle();
            return compressed;
        } else {
            return compressBitmap(oldBitmap);
        }
    }

    /**
     * Encodes as JPEG and, while the result is over 200 KB, encodes again with quality lowered in
     * steps of 10, then decodes the last bytes into a new bitmap. Quality drops after each retry's
     * compress, so retries use 100, 90, 80 and so on.
     */
    private static Bitmap compressBitmap(Bitmap image) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 100;
        image.compress(Bitmap.CompressFormat.JPEG, options, baos);
        // Sizes count in whole KB by integer division: 205000 bytes is 200 and stops the loop,
        // 205824 bytes is 201 and does not.
        while (baos.size() / 1024 > 200) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    /**
     * Writes a quality-100 JPEG under files/images, named by the current second. Returns "" when
     * context is null, and null when the file cannot be opened for writing.
     */
    public static String saveBitmap(Context context, Bitmap mBitmap) {
        if (context == null) {
            return "";
        }
        // The folder and any missing parents are created before the file is opened.
        File fileDir = new File(context.getFilesDir() + File.separator + "images");
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        // Names have one-second resolution, so two saves within the same second write the same
        // file and the later one replaces the earlier.
        String mPicFileName = dateFormat.format(date) + ".jpg";
        if (!fileDir.exists()) {
            createDirectories(fileDir);
        }
        File filePic = new File(fileDir, mPicFileName);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(filePic);
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);

        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                if (null != fos) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // An IOException on close is only logged, so the path is still returned in that case.
        return filePic.getPath();
    }

    /**
     * Creates missing ancestors first by recursing on the parent, then this directory, and returns
     * the result of mkdir.
     */
    private static boolean createDirectories(File fileDir) {
        // 先逐级创建上级目录，再创建此路径名指定的目录
        File directory = fileDir.getParentFile();
        while (!directory.exists()) {
            createDirectories(directory);
        }
        boolean mkdir = fileDir.mkdir();
        return mkdir;

    }

    /**
     * 根据一个Options和想要加载的宽高，计算出欲加载图片的inSampleSize参数
     */
    public static int calculateSampleSize(BitmapFactory.Options orgOption, int targetWidth, int targetHeight) {
        // Raw height and width of image 图片的原始宽高
        final int height = orgOption.outHeight;
        final int width = orgOption.outWidth;
        int inSampleSize;

        // Returns 1 when the image already fits. Otherwise both sides are divided by the larger
        // target in float arithmetic and rounded, and the larger ratio wins. Example: 1800x2400
        // against 900x1200 divides by 1200, giving round(2.0) = 2 and round(1.5) = 2, so the
        // result is 2.
        if (height <= targetHeight && width <= targetWidth) {
            inSampleSize = 1;
        } else {
            float maxTarget = targetHeight > targetWidth ? targetHeight : targetWidth;
            inSampleSize = Math.round(height / maxTarget);
            int widthRatio = Math.round(width / maxTarget);
            if (inSampleSize <= widthRatio) {
                inSampleSize = widthRatio;
            }
        }
        return inSampleSize;
    }
}
