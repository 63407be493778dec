/*
 * Posts a reply to an article and describes the reply record the server returns. startComment puts
 * the article id, reply text, target reply id and the current user key into a sorted map, signs it
 * through APIHelper, and passes it to BaseModel.request. It also passes a TypeToken so the
 * response is parsed as ResponseBean<CommentBean>, and the result arrives on the supplied
 * callback. ReplyManager is the caller, and it handles dismissing the dialog and showing toasts.
 */
package com.calbedor.usedcar.activity.strategy;

import android.content.Context;

import com.calbedor.usedcar.bean.ResponseBean;
import com.calbedor.usedcar.funcmodule.APIHelper;
import com.calbedor.usedcar.funcmodule.BaseModel;
import com.calbedor.usedcar.funcmodule.service.PersonCenterUtil;
import com.google.gson.reflect.TypeToken;

import java.util.TreeMap;

public class ReplyModel extends BaseModel {
	private static final String COMMENT = "https://appapi.usedcar.example/phone/v53/Article/ArticleReply.ashx";

	/**
	 * targetreplyid is sent as a decimal string. A reply id never set in ReplyManager arrives as
	 * the int default 0 and is sent as "0". The user key is read at call time, so it reflects
	 * whoever is logged in when send is pressed.
	 */
	public static void startComment(Context context, String id, String content,int targetreplyid,OnModelRequestCallback<CommentBean> onModelRequestCallback){
		// TreeMap iterates keys in sorted order (objid, targetreplyid, txtcontent, userkey), so
		// the map handed to the signer has the same order on every call.
		TreeMap<String, String> params = new TreeMap<>();
		params.put("objid", id);
		params.put("txtcontent", content);
		params.put("targetreplyid", String.valueOf(targetreplyid));
		params.put("userkey", PersonCenterUtil.getUserKey());
		// The empty anonymous subclass lets the TypeToken capture the full generic type
		// ResponseBean<CommentBean>, which erasure would otherwise lose.
		request(context, 1,COMMENT, APIHelper.toSignedMap(false, params), new TypeToken<ResponseBean<CommentBean>>() {
		}, onModelRequestCallback);
	}

	/**
	 * This is a non-static inner class, so building it needs an enclosing ReplyModel or reflective
	 * construction during parsing. If the parser maps JSON keys by field name, as Gson does by
	 * default, each field name must match the server key exactly, case included.
	 */
	public class CommentBean{

		private int ReplyId;
		private int RObjId;
		private String RReplyDate;
		private String RContent;
		private int RTargetReplyId;
		private int RTargetMemberId;
		private int RMemberId;
		private String RMemberName;
		private int RFloor;
		private int RMemberSex;
		private int RContentLength;
		private int CreateType;
		private int RCounty;
		private String RJson;
		/**
		 * Separate from RReplyDate; the two differ only in capitalisation and hold independent
		 * values.
		 */
		private String replydate;
		private String SpType;
		private int Duihua;
		private int RUp;
		private String ImageUrl;
		private int RStatus;

		/**
		 * These are plain accessors with no validation or conversion; unset numeric fields read as
		 * 0 and unset strings as null.
		 */
		public void setReplyId(int ReplyId) {
			this.ReplyId = ReplyId;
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

		public void setCreateType(int CreateType) {
			this.CreateType = CreateType;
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

		public void setSpType(String SpType) {
			this.SpType = SpType;
		}

		public void setDuihua(int Duihua) {
			this.Duihua = Duihua;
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
