/*
 * Pairs each deployment environment with a key string that toString returns in place of the
 * constant name; for example, QA gives CONFIG_URL_QA.
 */
package com.midarix.optimum2.domain;

public enum ConfigEnvironmentEnum {
	
   PROD("CONFIG_URL_PROD"), PREPROD("CONFIG_URL_PREPROD"),BP_QA(
			"CONFIG_URL_BP_QA"), QA("CONFIG_URL_QA"), DEV("CONFIG_URL_DEV"), SIT(
			"CONFIG_URL_SIT"), STG(
			"CONFIG_URL_STG");
	String value = "";

	ConfigEnvironmentEnum(String value) {
		this.value = value;
	}

	public String toString() {
		return value;
	}
}
