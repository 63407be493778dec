/*
 * Posts a reply to an article comment. postReply gathers the object id, the text, the target reply
 * id and the user key into a sorted map, passes it through ApiParams.signParamsOptional, and sends
 * it as a POST via BaseRequest.request. The response is parsed as a ResponseBean wrapping
 * CommentBean, and the result goes to the caller's callback. CommentBean only holds the reply
 * fields returned by the service, with a getter and setter for each.
 */
package com.calbedor.usedcar.ucarticle;

import android.content.Context;

import com.calbedor.ahkit.ApiParams;
import com.calbedor.ahkit.BaseRequest;
import com.calbedor.ahkit.utils.UserInfoUtil;
import com.calbedor.ahkit.bean.ResponseBean;
import com.calbedor.usedcar.IKeepBean;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

/**
 * 发送回复评论
 */
public class ReplyModel extends BaseRequest {
    private static final String REPLY_URL = "https://appapi.usedcar.example/phone/v53/Article/ArticleReply.ashx";

    /**
     * targetReplyId is sent as its decimal string, e.g. 0 becomes "0". The user key comes from
     * UserInfoUtil for this context. The callback is handed to BaseRequest unchanged, which
     * decides how success and failure reach it.
     */
    public static void postReply(Context context, String objectId, String content, int targetReplyId, ResponseCallback<CommentBean> callback) {
        // A TreeMap keeps the parameter keys in sorted order when they are signed and sent.
        TreeMap<String, String> params = new TreeMap<String, String>();
        params.put("objid", objectId);
        params.put("txtcontent", content);
        params.put("targetreplyid", String.valueOf(targetReplyId));
        params.put("userkey", UserInfoUtil.getUserKey(context));
        // The anonymous TypeToken subclass keeps the full generic type ResponseBean<CommentBean>,
        // which Gson needs to build the nested bean.
        request(context, "POST", REPLY_URL, ApiParams.signParamsOptional(context, false, params), new TypeToken<ResponseBean<CommentBean>>() {
        }, callback);
    }

    /**
     * The fields have no naming annotations, so Gson matches JSON keys to these field names
     * exactly, including their mixed capitalisation. Renaming a field changes which key it reads.
     */
    public class CommentBean implements IKeepBean {
        /**
         * 评论Id
         */
        private int ReplyId;
        /**
         * 回复对象的Id
         */
        private int RObjId;
        /**
         * 回复时间
         */
        private String RReplyDate;
        /**
         * 回复内容
         */
        private String RContent;
        /**
         * 回复给
         */
        private int RTargetReplyId;
        /**
         * 回复给的MemberId
         */
        private int RTargetMemberId;
        /**
         * 用户Id
         */
        private int RMemberId;
        /**
         * 用户昵称
         */
        private String RMemberName;

        private int RFloor;
        /**
         * 回复人性别
         */
        private int RMemberSex;

        private int RContentLength;

        private int CreateType;

        private int RCounty;

        private String RJson;

        private String replydate;

        private String SpType;

        private int Duihua;

        private int RUp;

        //头像
        private String ImageUrl;

        private int RStatus;

        public void setReplyId(int replyId) {
            ReplyId = replyId;
        }

        public void setRObjId(int RObjId) {
            this.RObjId = RObjId;
        }

        public void setRReplyDate(String RReplyDate) {
            this.RReplyDate = RReplyDate;
        }

        public void setRContent(String RContent) {
            this.RContent = RContent;
        }

        public void setRTargetReplyId(int RTargetReplyId) {
            this.RTargetReplyId = RTargetReplyId;
        }

        public void setRTargetMemberId(int RTargetMemberId) {
            this.RTargetMemberId = RTargetMemberId;
        }

        public void setRMemberId(int RMemberId) {
            this.RMemberId = RMemberId;
        }

        public void setRMemberName(String RMemberName) {
            this.RMemberName = RMemberName;
        }

        public void setRFloor(int RFloor) {
            this.RFloor = RFloor;
        }

        public void setRMemberSex(int RMemberSex) {
            this.RMemberSex = RMemberSex;
        }

        public void setRContentLength(int RContentLength) {
            this.RContentLength = RContentLength;
        }

        public void setCreateType(int createType) {
            CreateType = createType;
        }

        public void setRCounty(int RCounty) {
            this.RCounty = RCounty;
        }

        public void setRJson(String RJson) {
            this.RJson = RJson;
        }

        public void setReplydate(String replydate) {
            this.replydate = replydate;
        }

        public void setSpType(String spType) {
            SpType = spType;
        }

        public void setDuihua(int duihua) {
            Duihua = duihua;
        }

        public void setRUp(int RUp) {
            this.RUp = RUp;
        }

        public void setImageUrl(String ImageUrl) {
            this.ImageUrl = ImageUrl;
        }

        public void setRStatus(int RStatus) {
            this.RStatus = RStatus;
        }

        public int getReplyId() {
            return ReplyId;
        }

        public int getRObjId() {
            return RObjId;
        }

        public String getRReplyDate() {
            return RReplyDate;
        }

        public String getRContent() {
            return RContent;
        }

        public int getRTargetReplyId() {
            return RTargetReplyId;
        }

        public int getRTargetMemberId() {
            return RTargetMemberId;
        }

        public int getRMemberId() {
            return RMemberId;
        }

        public String getRMemberName() {
            return RMemberName;
        }

        public int getRFloor() {
            return RFloor;
        }

        public int getRMemberSex() {
            return RMemberSex;
        }

        public int getRContentLength() {
            return RContentLength;
        }

        public int getCreateType() {
            return CreateType;
        }

        public int getRCounty() {
            return RCounty;
        }

        public String getRJson() {
            return RJson;
        }

        public String getReplydate() {
            return replydate;
        }

        public String getSpType() {
            return SpType;
        }

        public int getDuihua() {
            return Duihua;
        }

        public int getRUp() {
            return RUp;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public int getRStatus() {
            return RStatus;
        }
    }
}
