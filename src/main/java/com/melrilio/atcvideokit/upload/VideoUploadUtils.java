/*
 * Static helpers used around short-video recording and upload. They create the recording
 * directory, derive a device identifier, read duration and frame size from a video file with
 * MediaMetadataRetriever, and compute a file's MD5 as hex. The three metadata readers share one
 * pattern: read a string inside try/finally so the retriever is released through releaseRetriever,
 * then parse it, falling back to 0 on any parse failure.
 */
package com.melrilio.atcvideokit.upload;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import androidx.core.app.ActivityCompat;

import com.calbedor.ahkit.util.ListUtil;
import com.melrilio.ahnetwork.httpdns.util.Hex;
import com.melrilio.atclibrary.file.FilePathUtil;
import com.melrilio.atclibrary.provider.ContextProvider;
import com.melrilio.atcvideokit.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.UnsupportedEncodingException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.util.UUID;

public class VideoUploadUtils {

    /**
     * Builds the recording directory path from a string resource and creates it, including
     * parents, when it is absent.
     */
    public static String getVideoRecordPath() {
        String videoPath = FilePathUtil.getSDCardAppPath(ContextProvider.getContext().getString(R.string.video_little_video_path));
        File file = new File(videoPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return videoPath;
    }

    /**
     * Returns the first usable identifier along a fallback chain: the device id, then a name-based
     * UUID of the MAC address, then a name-based UUID of ANDROID_ID, and finally a random UUID.
     */
    public static String getIMEI(Context context) {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // 权限控制
        if (ActivityCompat.checkSelfPermission(context,
                Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // Without READ_PHONE_STATE, a fixed marker string is returned instead of any
            // identifier.
            return "NO_PERMISSION_IMEI";
        }
        String imei = tm.getDeviceId();
        if (ListUtil.isEmpty(imei)) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            String macAddress = wifi.getConnectionInfo().getMacAddress();
            // An empty MAC, or the one literal value listed here, is skipped.
            if (macAddress != null && macAddress.length() > 0
                    && !"02:00:00:00:00:00".equals(macAddress)) {
                try {
                    // nameUUIDFromBytes hashes the bytes, so the same MAC always yields the same
                    // UUID.
                    imei = UUID.nameUUIDFromBytes(macAddress.getBytes("utf8")).toString();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            if (ListUtil.isEmpty(imei)) {
                imei = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                if (ListUtil.isEmpty(imei)) {
                    // Only this last fallback gives a different value on each call.
                    imei = UUID.randomUUID().toString();
                } else {
                    try {
                        imei = UUID.nameUUIDFromBytes(imei.getBytes("utf8")).toString();
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return imei;
    }

    /**
     * Returns whole seconds, truncated: a metadata value of 12999 ms gives 12, and missing
     * metadata gives 0.
     */
    public static int getDuration(String mVideoPath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        // setDataSource is not caught, so an unreadable path throws to the caller.
        String durationList;
        try {
            retr.setDataSource(mVideoPath);
            durationList = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } finally {
            releaseRetriever(retr);
        }
        int duration = 0;
        try {
            // extractMetadata returns null when the key is absent; parseInt then throws, which is
            // caught, so the value stays 0.
            duration = Integer.parseInt(durationList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return duration / 1000;
    }

    /**
     * Returns the width in pixels as stored in the metadata, or 0 when it is absent or not a
     * number.
     */
    public static int getVideoWidth(String mVideoPath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        String weightTxt;
        try {
            retr.setDataSource(mVideoPath);
            weightTxt = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
        } finally {
            releaseRetriever(retr);
        }
        int weight = 0;
        try {
            weight = Integer.parseInt(weightTxt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return weight;
    }

    /**
     * Same as getVideoWidth, but for the height key.
     */
    public static int getVideoHeight(String mVideoPath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        String heightTxt;
        try {
            retr.setDataSource(mVideoPath);
            heightTxt = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
        } finally {
            releaseRetriever(retr);
        }
        int height = 0;
        try {
            height = Integer.parseInt(heightTxt);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return height;
    }


    /**
     * Streams the whole file through a DigestInputStream in 256 KiB chunks, so the file never sits
     * fully in memory. The 16-byte digest becomes a 32-character hex string, and any failure, such
     * as a missing file, returns null.
     */
    public static String fileMD5(String filePath) {
        MessageDigest digest = null;
        DigestInputStream digestInputStream = null;
        FileInputStream fileInputStream = null;
        try {
            digest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(filePath);
            digestInputStream = new DigestInputStream(fileInputStream, digest);
            byte[] buffer = new byte[1024 * 256];
            // The loop body is empty because reading alone updates the digest; read returns -1 at
            // the end of the file.
            while (digestInputStream.read(buffer) > 0) {
            }

            MessageDigest messageDigest = digestInputStream.getMessageDigest();
            byte[] resultByteArray = messageDigest.digest();
            return new String(Hex.encodeHex(resultByteArray));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            try {
                // The two streams are closed in separate try blocks, so a failure closing one
                // still attempts the other.
                if (digestInputStream != null) {
                    digestInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Swallows exceptions from release so that cleanup in the finally blocks cannot replace the
     * caller's result or exception.
     */
    private static void releaseRetriever(MediaMetadataRetriever retr) {
        try {
            retr.release();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
