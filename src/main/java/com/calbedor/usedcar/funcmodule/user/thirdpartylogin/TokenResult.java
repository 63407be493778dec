/*
 * Result of the token check; ThirdPartyPlatformLoginView reads only oAuthName from it.
 */
package com.calbedor.usedcar.funcmodule.user.thirdpartylogin;

public class TokenResult {

	
	public String oAuthName;
	public String oAuthUserId;
	public int plantFormId;
	public int sex;
	public String token;
	
}
