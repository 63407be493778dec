/*
 * Publishes a short video and then its cover image through a chain of network calls, and reports
 * progress and outcome to an IVideoUploadListener. publish() asks UploadModel for a token, and the
 * token's type picks one of two video upload paths. On success, each path stores a
 * VideoUploadResultBean and then uploads the image with uploadVideoImg2, so the video step runs
 * before the image step. The image upload's success hands that stored bean plus the assembled
 * image URL to onUploadSuccess. Every callback checks the listener for null, and failures report a
 * numeric stage code with a message.
 */
package com.melrilio.atcvideokit.upload;

import androidx.annotation.NonNull;

import com.calbedor.ahkit.util.ListUtil;
import com.melrilio.ahnetwork.http.HttpUtil;
import com.calbedor.usedcar.funcmodule.im.exception.BaseApiException;
import com.melrilio.ahnetwork.upload.UploadUitl;
import com.melrilio.atclibrary.utils.GsonUtil;
import com.melrilio.atcvideokit.upload.bean.BaseResult;
import com.melrilio.atcvideokit.upload.bean.VideoCheckBean;
import com.melrilio.atcvideokit.upload.bean.VideoCheckParams;
import com.melrilio.atcvideokit.upload.bean.VideoImgUploadResultBean;
import com.melrilio.atcvideokit.upload.bean.VideoTokenBean;
import com.melrilio.atcvideokit.upload.bean.VideoUploadParams;
import com.melrilio.atcvideokit.upload.bean.VideoUploadResultBean;
import com.melrilio.atcvideokit.upload.model.UploadModel;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * description : 小视频发布 管理类
 *
 * 1、获取视频token
 */
public class VideoPublisher {

    private String clubCode;
    private IVideoUploadListener mIVideoUploadListener;
    private String mVideoPath;
    private String mImgPath;
    /**
     * Set by whichever video upload succeeds and read later by the image upload's success
     * callback; it is the state that links the two stages.
     */
    private VideoUploadResultBean mVideoUploadResultBean;

    /**
     * Private, so instances come only from Builder.build(); none of the values is checked here.
     */
    private VideoPublisher(IVideoUploadListener l, String videoPath, String imgPath, String clubCode) {
        mIVideoUploadListener = l;
        mVideoPath = videoPath;
        mImgPath = imgPath;
        this.clubCode = clubCode;
    }

    /**
     * Starts the chain; all further work happens in callbacks, and the outcome arrives through the
     * listener rather than a return value.
     */
    public void publish() {
        createVideoToken();
    }

    private void uploadVideoImg2(final VideoTokenBean bean) {
        // The image step needs the token's image section for its source, token and upload URL;
        // without it the chain stops here.
        if (bean.image == null) {
            return;
        }
        // TreeMap keeps the keys in sorted order: exName, source, token.
        Map<String, String> params = new TreeMap<>();
        params.put("source", bean.image.source);
        params.put("exName", getExName(mImgPath));
        params.put("token", bean.image.token);
        UploadUitl.upload(mImgPath, params, bean.image.upload_url, UploadUitl.ContentType.FILE, UploadUitl.FromDataName.FILE, new UploadUitl.UploadListener<Object>() {
            @Override
            public void progress(String url, long current, long totalLength) {
                // Progress is a fraction from 0 to 1 with two decimals, rounded up: 1 of 3 bytes
                // gives 0.333…, which is reported as 0.34.
                BigDecimal divide = new BigDecimal(current).divide(new BigDecimal(totalLength), 2, BigDecimal.ROUND_UP);
                float lc = divide.floatValue();
                if (mIVideoUploadListener != null) {
                    mIVideoUploadListener.onUploadImgIng(lc);
                }
            }

            @Override
            public void fail(String url, String error) {
                if (mIVideoUploadListener != null) {
                    // Stage code 4 marks a failure of the image upload.
                    mIVideoUploadListener.onUploadFail(4, error);
                }
            }

            @Override
            public void success(String url, String resultStr) {
                if (!ListUtil.isEmpty(resultStr)) {
                    Type type = new TypeToken<VideoImgUploadResultBean>() {
                    }.getType();
                    VideoImgUploadResultBean imgResultBean = GsonUtil.fromJson(resultStr, type);
                    // A code of 0 means success; the image URL is the token's show_url followed by
                    // the result string the server returns.
                    if (imgResultBean != null && imgResultBean.code == 0) {
                        if (mIVideoUploadListener != null) {
                            String image = "";
                            if (bean.image != null) {
                                image = bean.image.show_url + imgResultBean.result;
                            }
                            mIVideoUploadListener.onUploadSuccess(mVideoUploadResultBean, image);
                        }
                    }
                }
            }
        });
    }

    /**
     * Takes the part after the first dot of the file name: "cover.jpg" gives "jpg", and a name
     * without a dot gives an empty string.
     */
    private String getExName(String path) {
        String[] split = new File(path).getName().split("\\.");
        return split.length > 1 ? split[1] : "";
    }

    private void createVideoToken() {
        UploadModel.getVideoToken(mVideoPath, mVideoPath, clubCode, new UploadModel.ResponseCallback<VideoTokenBean>() {
            @Override
            public void failed(int code, BaseApiException s) {
                if (mIVideoUploadListener != null) {
                    // Passes the model's own error code through, unlike the fixed stage codes used
                    // by the other failures.
                    mIVideoUploadListener.onUploadFail(code, s.toString());
                }
            }

            @Override
            public void success(VideoTokenBean videoTokenBean) {
                if (videoTokenBean != null) {
                    // Type 1 selects doQiNiuUpload and type 2 selects doAutoHomeUpload; any other
                    // type, or a null result, fails with stage code 1.
                    if (videoTokenBean.type == 1) {
                        doQiNiuUpload(videoTokenBean);
                    } else if (videoTokenBean.type == 2) {
                        doAutoHomeUpload(videoTokenBean);
                    } else {
                        if (mIVideoUploadListener != null) {
                            mIVideoUploadListener.onUploadFail(1, "type is " + videoTokenBean.type);
                        }
                    }
                } else {
                    if (mIVideoUploadListener != null) {
                        mIVideoUploadListener.onUploadFail(1, "result is null");
                    }
                }
            }
        });
    }

    /**
     * 七牛视频上传
     */
    private void doQiNiuUpload(final VideoTokenBean bean) {
        String url = "https://" + bean.url;
        File file = new File(mVideoPath);
        // If computing the CRC32 throws, the empty string is sent as the checksum.
        String crc32 = "";
        try {
            crc32 = String.valueOf(Crc32.file(file));
        } catch (IOException e) {
            e.printStackTrace();
        }
        // The upload key is the bare file name, for example clip.mp4 for /sdcard/x/clip.mp4.
        String key = file.getName();
        Map<String, String> params = new HashMap<>();
        params.put("crc32", crc32);
        params.put("token", bean.token);
        params.put("key", key);
        UploadUitl.upload(mVideoPath, params, url, UploadUitl.ContentType.STREAM, UploadUitl.FromDataName.FILE, new UploadUitl.UploadListener<Object>() {
            @Override
            public void progress(String url, long current, long totalLength) {
                BigDecimal divide = new BigDecimal(current).divide(new BigDecimal(totalLength), 2, BigDecimal.ROUND_UP);
                float lc = divide.floatValue();
                if (mIVideoUploadListener != null) {
                    mIVideoUploadListener.onUploadVideoing(lc);
                }
            }

            @Override
            public void fail(String url, String error) {
                if (mIVideoUploadListener != null) {
                    mIVideoUploadListener.onUploadFail(2, error);
                }
            }

            @Override
            public void success(String url, String resultStr) {
                // The reply must be JSON carrying a non-empty key; a reply that is not JSON, or
                // has no key, leaves key empty and falls to the failure branch.
                String key = "";
                try {
                    JSONObject jsonObject = new JSONObject(resultStr);
                    key = jsonObject.optString("key");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (!ListUtil.isEmpty(key)) {
                    // The returned key becomes the video url, and type 1 records which path
                    // produced it.
                    mVideoUploadResultBean = new VideoUploadResultBean();
                    mVideoUploadResultBean.url = key;
                    mVideoUploadResultBean.type = 1;
                    uploadVideoImg2(bean);
                } else {
                    if (mIVideoUploadListener != null) {
                        mIVideoUploadListener.onUploadFail(2, "url is null");
                    }
                }
            }

        });
    }

    /**
     * 校验后上传视频
     */
    private void doAutoHomeUpload(@NonNull final VideoTokenBean bean) {
        // The check parameters carry the token's id as mediaid, the token, and the file's MD5,
        // which is null if hashing fails.
        final VideoCheckParams params = new VideoCheckParams();
        params.mediaid = bean.id;
        params.token = bean.token;
        params.userid = "YOUR_USER_ID";
        params.md5 = VideoUploadUtils.fileMD5(mVideoPath);
        UploadModel.checkVideo(mVideoPath, bean.url, params, new UploadModel.ResponseCallback<VideoCheckBean>() {
            @Override
            public void failed(int code, BaseApiException s) {
                if (mIVideoUploadListener != null) {
                    mIVideoUploadListener.onUploadFail(2, s.toString());
                }
            }

            @Override
            public void success(VideoCheckBean videoCheckBean) {
                // Only an unfinished check leads to the stream upload; the check parameters are
                // reused to build the upload URL from bean.url.
                if (videoCheckBean != null && !videoCheckBean.finished) {
                    VideoUploadParams param = new VideoUploadParams(params);
                    // No form parameters are passed; the request relies on the URL built by
                    // VideoUploadParams and the streamed file under the DATA form name.
                    UploadUitl.upload(mVideoPath, null, param.getUploadUrl(bean.url), UploadUitl.ContentType.STREAM, UploadUitl.FromDataName.DATA, new UploadUitl.UploadListener<Object>() {
                        @Override
                        public void progress(String url, long current, long totalLength) {
                            BigDecimal divide = new BigDecimal(current).divide(new BigDecimal(totalLength), 2, BigDecimal.ROUND_UP);
                            float lc = divide.floatValue();
                            if (mIVideoUploadListener != null) {
                                mIVideoUploadListener.onUploadVideoing(lc);
                            }
                        }

                        @Override
                        public void fail(String url, String error) {
                            if (mIVideoUploadListener != null) {
                                // Stage code 3 is a transport failure of this stream upload, while
                                // a bad reply below reports 2.
                                mIVideoUploadListener.onUploadFail(3, error);
                            }
                        }

                        @Override
                        public void success(String url, String resultStr) {

                            Type type = new TypeToken<BaseResult<VideoUploadResultBean>>() {
                            }.getType();
                            BaseResult<VideoUploadResultBean> result = GsonUtil.fromJson(resultStr, type);

                            // A returncode of 0 is success: the result bean is tagged type 2 and
                            // given the mediaid from the check, and then the image upload follows.
                            if (result != null && result.getReturncode() == 0) {
                                mVideoUploadResultBean = result.getResult();
                                mVideoUploadResultBean.type = 2;
                                mVideoUploadResultBean.mediaid = params.mediaid;
                                uploadVideoImg2(bean);
                            } else {
                                if (mIVideoUploadListener != null) {
                                    mIVideoUploadListener.onUploadFail(2, "result is null");
                                }
                            }
                        }

                    });
                }
            }
        });
    }

    /**
     * Replaces the listener for all later callbacks; passing null silences them, since each
     * callback checks for null.
     */
    public void setIVideoUploadListener(IVideoUploadListener l) {
        mIVideoUploadListener = l;
    }

    /**
     * Cancels by the same path strings that the video and image uploads passed as their first
     * argument.
     */
    public void cancelPublish() {
        HttpUtil.cancel(mVideoPath);
        HttpUtil.cancel(mImgPath);
    }

    /**
     * Collects the four values for VideoPublisher; build() can be called with any of them unset,
     * leaving them null.
     */
    public static class Builder {
        private IVideoUploadListener mIVideoUploadListener;
        private String mVideoPath;
        private String mImgPath;
        private String clubCode;

        public Builder publishListener(IVideoUploadListener l) {
            mIVideoUploadListener = l;
            return this;
        }

        public Builder videoPath(String path) {
            mVideoPath = path;
            return this;
        }

        public Builder imgPath(String path) {
            mImgPath = path;
            return this;
        }

        /**
         * Sets the club code that createVideoToken sends with the token request.
         */
        public Builder pcpopclub(String clubCode) {
            this.clubCode = clubCode;
            return this;
        }

        public VideoPublisher build() {
            return new VideoPublisher(mIVideoUploadListener, mVideoPath, mImgPath, clubCode);
        }
    }
}
