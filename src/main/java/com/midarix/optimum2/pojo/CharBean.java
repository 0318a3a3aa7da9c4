package com.midarix.optimum2.pojo;

/** Class to contain Character and position of the character in grid.**/
public class CharBean {

	/** String Character.**/
	String character;
	/** Position of character in grid from start(To display the item in proper grid cell) .**/
	int positionInGrid;
	/** Whether the character is present. **/
	boolean isPresent;

	/**
	 * Fields are package-private, so code in this package can bypass these accessors.
	 */
	public String getCharacter() {
		return character;
	}

	public void setCharacter(String character) {
		this.character = character;
	}

	/**
	 * Counts from the start of the grid and picks the cell the character is shown in.
	 */
	public int getPositionInGrid() {
		return positionInGrid;
	}

	public void setPositionInGrid(int positionInGrid) {
		this.positionInGrid = positionInGrid;
	}

	public boolean isPresent() {
		return isPresent;
	}

	public void setPresent(boolean isPresent) {
		this.isPresent = isPresent;
	}

}
