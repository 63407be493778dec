/*
 * Plain data holder with public fields for a third-party account binding: platform, user id, OAuth
 * credentials, and first and last login IP, position and date.
 */
package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

public class ThirdPartyUserBindResult {
	
	public int relationType;
	public long orginalId;
	public String orginalName;
	public String orginalRegisterDate;
	public int plantFormId;
	public int userid;
	public int lastLoginPosition;
	public int firstLoginPosition;
	public String openId;
	public String token;
	public String tokenSecret;
	public String lastLoginIP;
	public String firstLoginIP;
	public String lastLoginDate;
	public String firstLoginDate;
	public String addressSource;

}
