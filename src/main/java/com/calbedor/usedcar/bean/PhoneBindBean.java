/*
 * A phone binding result: mobile number, user id, user type id and nickname, as a Serializable
 * holder.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

/**
 * 绑定手机号Bean
 */
public class PhoneBindBean implements Serializable {
	
	/**
	 * 手机号码
	 */
	private String mobile;
	
	/**
	 * 用户id
	 */
	private long userid;
	
	/**
	 * 用户类型id
	 */
	private String userTypeId;
	
	/**
	 * 用户昵称
	 */
	private String nickName;

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	/**
	 * The accessors use camelCase names while the field itself is named userid.
	 */
	public long getUserId() {
		return userid;
	}

	public void setUserId(long userId) {
		this.userid = userId;
	}

	public String getUserTypeId() {
		return userTypeId;
	}

	public void setUserTypeId(String usertypeid) {
		this.userTypeId = usertypeid;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}
	
}
