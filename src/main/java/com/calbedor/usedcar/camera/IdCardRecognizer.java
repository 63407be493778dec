/*
 * Turns raw camera JPEG bytes into a cropped, optionally flipped and downscaled image small enough
 * to upload, saves it in the app's files directory, and sends a base64 image to a recognition
 * endpoint. cropAndSaveRegion drives the pipeline: it decodes only the bounds, decodes the inset
 * region, applies the flip, passes the bitmap to scaleForRecognition (which may subsample and then
 * calls compressToLimit) and writes the result through saveBitmapToFile. Bitmaps created along the
 * way are recycled once a successor exists. recognizeIdCard is separate and takes an already
 * encoded image.
 */
package com.calbedor.usedcar.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Matrix;
import android.graphics.Rect;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.usedcar.camera.bean.IDCardInfoBean;
import com.calbedor.usedcar.UsedCarApplication;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TreeMap;

/**
 * 身份证识别器
 */
public class IdCardRecognizer extends BaseRequest {

    /**
     * 图片文件路径
     */
	public static final String cameraDirectory = UsedCarApplication.getContext().getFilesDir().getAbsolutePath();

    // interface
    private static final String idCardRecogUrl = "https://api.example/api/v1/user/getidcardrecog";

	/**
	 * 剪裁图片并存储
	 */
	public static String cropAndSaveRegion(byte[] imageBytes, int direction, int x, int y) {
		// Bounds-only decode reads the dimensions without allocating pixels; the same options
		// object is reused for the region decode below.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length,
				options);
		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;
		options.inJustDecodeBounds = false;

        // 图片的实际宽高
        int imageRealWidth = imageWidth;
        int imageRealHeight = imageHeight;
        // Width and height are swapped for portrait data so x always insets the longer side:
        // 3000x4000 bytes become 4000x3000.
        if (imageWidth < imageHeight) {
            imageRealWidth = imageHeight;
            imageRealHeight = imageWidth;
        }
		// 计算裁剪区域的坐标
		Rect rect = new Rect(x, y, imageRealWidth - x, imageRealHeight - y);

		System.gc();

		InputStream stream = null;
		BitmapRegionDecoder decoder = null;
		try {
			stream = new ByteArrayInputStream(imageBytes);
			decoder = BitmapRegionDecoder.newInstance(
					stream, false);
			Bitmap result = decoder.decodeRegion(rect, options);

			// 创建操作图片用的matrix对象
			Matrix matrix = new Matrix();
			// direction 为 1 时上下翻转
			if (direction == 1) {
				// A scale of -1 on the y axis mirrors the image top to bottom; any other direction
				// leaves the matrix as identity.
				matrix.postScale(1f, -1f);
			}

			// 执行图片的旋转或颠倒等操作
            Bitmap resultFlip = Bitmap.createBitmap(result, 0, 0, options.outWidth,
                    options.outHeight, matrix, true);
            // createBitmap may hand back the same instance, which must not be recycled while still
            // in use.
            if (resultFlip != result){
                result.recycle();
            }

            if (resultFlip != null) {
                resultFlip = scaleForRecognition(resultFlip);
                String path = saveBitmapToFile(resultFlip);
                resultFlip.recycle();

                return path;
            } else {
                return null;
            }
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			if (decoder != null) {
				decoder.recycle();
			}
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
     * 缩放bitmap，用以验证身份证
     * @param bitmap
     * @return
     */
    private static Bitmap scaleForRecognition(Bitmap bitmap) {
        // Encoding to JPEG first lets the dimensions be read back and the pixels re-decoded with a
        // sample size.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos
                .toByteArray().length, options);
        int photoWidth = options.outWidth;
        int photoHeight = options.outHeight;

        // Targets a 1200x900 frame; subsampling happens only when the longest side is at least
        // twice 1200, i.e. 2400 px or more.
        float sh = 1200;
        float sw = sh / 4 * 3;
        float scale = Math.max(photoWidth, photoHeight) / sh;
        if (scale >= 2) {
            // For 3600x2700: height 2700/1200 rounds to 2, width 3600/1200 gives 3, so size is 3
            // and the final image is 1200x900.
            int size = calculateInSampleSize(options, (int) sw, (int) sh);

            // 读取并保存到
            InputStream inputStream = new ByteArrayInputStream(baos
                    .toByteArray());
            options.inJustDecodeBounds = false;
            options.inSampleSize = size;
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap bitmapSource = BitmapFactory.decodeStream(inputStream,
                    null, options);
            // The decoder may round the sample size to a power of two, so createScaledBitmap fixes
            // the exact target size whatever the decoder produced.
            Bitmap bitmapScaled = Bitmap.createScaledBitmap(bitmapSource,
                    photoWidth / size, photoHeight / size, true);
            Bitmap bitmapResult = compressToLimit(bitmapScaled);
            if (bitmapSource != bitmapScaled){
                bitmapSource.recycle();
            }
            bitmapScaled.recycle();
            return bitmapResult;
        } else {
            return compressToLimit(bitmap);
        }
    }

    /**
     * 压缩bitmap到200kb以内用以传给服务器进行身份证识别
     * @param bitmap 需要压缩的bitmap
     * @return 返回压缩后的bitmap
     */
    private static Bitmap compressToLimit(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int quality = 100;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
        // Integer division means the loop stops once the encoding is under 201 KB, i.e. below
        // 205824 bytes; each pass re-encodes into the emptied buffer.
        while (baos.size() / 1024 > 200) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
            quality -= 10;
        }
        // The JPEG bytes that met the limit are decoded back, so the returned bitmap carries the
        // compression artefacts.
        return BitmapFactory.decodeStream(
                new ByteArrayInputStream(baos.toByteArray()), null, null);
    }

	/**
	 * 保存bitmap到文件
	 * @param bitmap
	 * @return
	 */
	public static String saveBitmapToFile(Bitmap bitmap) {
		String fileName;
		File directoryFile;
		File myCaptureFile;

		directoryFile = new File(cameraDirectory);

		// 保存所使用的变量
		Date date = new Date();
		// Names have one-second resolution, so a second save within the same second writes to the
		// same path.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
		fileName = formatter.format(date) + ".jpg";

		if (!directoryFile.exists()) {
			ensureDirectory(directoryFile);
		}

		myCaptureFile = new File(directoryFile, fileName);
		FileOutputStream fileOutputStream = null;
		try {
			fileOutputStream = new FileOutputStream(myCaptureFile);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return null;
		} finally {
			if (null != fileOutputStream) {
				try {
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Null is returned above when the file could not be opened for writing.
		return myCaptureFile.getPath();
	}

	/**
	 * 确保目录存在
	 * @param file
	 * @return
	 */
	private static boolean ensureDirectory(File file) {
		// Creates missing ancestors from the top down before this directory; only the last mkdir
		// result is returned, and the caller above ignores it.
		if (!file.getParentFile().exists()) {
			// 迭代调用本身
			ensureDirectory(file.getParentFile());
		}
		return file.mkdir();
	}

	/**
	 * 将path 从本地加载为 bitmap返回 *
	 * @param path
	 * @return *
	 */
	public static Bitmap loadBitmap(String path) {
		Bitmap bitmap = null;
		FileInputStream fis = null;
		try {
			// A missing file is printed and leaves bitmap null, which is what the method then
			// returns.
			fis = new FileInputStream(path);
			bitmap = BitmapFactory.decodeStream(fis);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return bitmap;
	}

    /**
     * 计算图片的缩放值
     *
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        // Raw height and width of image
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        // Returns 1 when the image already fits both requested sides.
        if (height > reqHeight || width > reqWidth) {
            int w1 = 0;
            int h1 = 0;
            // The larger requested side becomes a square target, so with 900x1200 both ratios are
            // taken against 1200.
            if (reqHeight > reqWidth) {
                h1 = reqHeight;
                w1 = reqHeight;
            } else {
                h1 = reqWidth;
                w1 = reqWidth;
            }
            // Calculate ratios of height and width to requested height and
            // width
            final int heightRatio = Math.round((float) height
                    / (float) h1);
            final int widthRatio = Math.round((float) width / (float) w1);

            // Choose the larger ratio as inSampleSize value.
            inSampleSize = heightRatio < widthRatio ? widthRatio : heightRatio;
        }

        return inSampleSize;
    }

    /**
     * 身份证识别
     * @param context
     * @param imageBase64
     * @param callback
     */
    public static void recognizeIdCard(Context context, String imageBase64, ResponseCallback<IDCardInfoBean> callback) {
        // TreeMap keeps keys sorted, giving a fixed parameter order for signing.
        TreeMap<String, String> params = new TreeMap<>();
        params.put("image_base64", imageBase64);

        request(context, "POST", idCardRecogUrl, ApiParams.signParams(context, params), new TypeToken<ResponseBean<IDCardInfoBean>>() {}, callback);
    }
}
