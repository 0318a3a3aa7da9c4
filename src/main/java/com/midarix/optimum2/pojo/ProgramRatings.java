package com.midarix.optimum2.pojo;

/**
 * Two plain strings, both null until set. Neither the language nor the advisory text is validated.
 */
public class ProgramRatings {
	private String language, warningAdvisory;

	/**
	 * @return the warningAdvisory
	 */
	public String getWarningAdvisory() {
		return warningAdvisory;
	}

	/**
	 * @param warningAdvisory
	 *            the warningAdvisory to set
	 */
	public void setWarningAdvisory(String warningAdvisory) {
		this.warningAdvisory = warningAdvisory;
	}

	/**
	 * @return the language
	 */
	public String getLanguage() {
		return language;
	}

	/**
	 * @param language
	 *            the language to set
	 */
	public void setLanguage(String language) {
		this.language = language;
	}

}
