package com.midarix.optimum2.pojo;

/**
 * POJO class holding the credentials of a sign-in: user name, password and the token issued for
 * them.
 */
public class AuthenticationData {

	private String userName;
	private String password;
	private String authtoken;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getAuthtoken() {
		return authtoken;
	}

	public void setAuthtoken(String authtoken) {
		this.authtoken = authtoken;
	}
}
