/*
 * Static entry points for uploading an image given either as raw bytes or as a file path. Both
 * forward every argument unchanged to the inherited requestUpload of BaseRequest, so request
 * building, sending and the calls to listener all happen there.
 */
package com.calbedor.usedcar.funcmodule;

import android.content.Context;

import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahnetwork.HttpRequest;

import java.util.Map;

public class ImageUploader extends BaseRequest {

    public static final String UPLOAD_URL = "https://api.carmarket.example/phone/v35/uploadimage.ashx";

    public static void uploadImage(Context context, String reqTag, byte[] bytes, HttpRequest.MimeType mimeType, Map<String, String> params, UploadListener listener) {
        requestUpload(context, reqTag, bytes, mimeType, params, listener);
    }

    public static void uploadImage(Context context, String reqTag, String filePath, HttpRequest.MimeType mimeType, Map<String, String> params, UploadListener listener) {
        requestUpload(context, reqTag, filePath, mimeType, params, listener);
    }
}
