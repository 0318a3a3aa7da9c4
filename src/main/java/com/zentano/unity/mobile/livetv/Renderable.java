/*
 * Holds an image file name with two sets of edge values, four ints and four floats, exposed
 * through plain accessors and compared by value over all nine fields.
 */
package com.zentano.unity.mobile.livetv;

class Renderable {
	
	private String		imageFile;
	private int			top;
	private int			left;
	private int			bottom;
	private int			right;
	private float		topPct;
	private float		leftPct;
	private float		bottomPct;
	private float		rightPct;


	
	/**
	 * Arguments come in left, top, right, bottom order for both sets, while the fields are
	 * declared top, left, bottom, right.
	 */
	Renderable(String imageFile, int left, int top, int right, int bottom, float leftPct, float topPct, float rightPct, float bottomPct) {
		super();
		this.imageFile = imageFile;
		this.top = top;
		this.left = left;
		this.bottom = bottom;
		this.right = right;
		this.topPct = topPct;
		this.leftPct = leftPct;
		this.bottomPct = bottomPct;
		this.rightPct = rightPct;
	}


	/**
	 * Starts with no image file and every edge value zero.
	 */
	Renderable() {
		super();
		this.imageFile = null;
		this.top = 0;
		this.left = 0;
		this.bottom = 0;
		this.right = 0;
		this.topPct = 0;
		this.leftPct = 0;
		this.bottomPct = 0;
		this.rightPct = 0;
	}


	//////////////////////////////////// GETTER AND SETTERS /////////////////////////////////////////
	String getImageFile() {
		return imageFile;
	}


	/**
	 * Sets the image file that getImageFile returns.
	 */
	void setHandle(String imageFile) {
		this.imageFile = imageFile;
	}


	int getTop() {
		return top;
	}


	void setTop(int top) {
		this.top = top;
	}


	int getLeft() {
		return left;
	}


	void setLeft(int left) {
		this.left = left;
	}


	int getBottom() {
		return bottom;
	}


	void setBottom(int bottom) {
		this.bottom = bottom;
	}


	int getRight() {
		return right;
	}


	void setRight(int right) {
		this.right = right;
	}

	float getTopPct() {
		return topPct;
	}
	void setTopPct(float topPct) {
		this.topPct = topPct;
	}


	float getLeftPct() {
		return leftPct;
	}


	void setLeftPct(float leftPct) {
		this.leftPct = leftPct;
	}


	float getBottomPct() {
		return bottomPct;
	}


	void setBottomPct(float bottomPct) {
		this.bottomPct = bottomPct;
	}


	float getRightPct() {
		return rightPct;
	}


	void setRightPct(float rightPct) {
		this.rightPct = rightPct;
	}




	/**
	 * Compares image file, bounds and percentages of both objects.
	 */
	@Override
	public boolean equals(Object obj) 
	{
		// Objects match when both image files are null or equal strings and all eight edge values
		// compare equal with ==; a null or non-Renderable argument yields false.
		Renderable robj;
		boolean result = false;
		if(obj instanceof Renderable)
		{
			robj = (Renderable)obj;

			if( 	(robj.getImageFile() == null ? getImageFile() == null : robj.getImageFile().equals(getImageFile()))	&&
					robj.getLeft() == getLeft()						&&
					robj.getTop() == getTop()						&&
					robj.getRight() == getRight()					&&
					robj.getBottom() == getBottom()					&&
					robj.getLeftPct() == getLeftPct()				&&
					robj.getTopPct() == getTopPct()					&&
					robj.getRightPct() == getRightPct()				&&
					robj.getBottomPct() == getBottomPct()			 ){
				result = true;
			}
		}
		return result;
	}


	@Override
	public int hashCode() {
		// Joins the same nine fields with ### separators and hashes the string; a null image file
		// becomes the text null, so a default instance hashes
		// null###0###0###0###0###0.0###0.0###0.0###0.0.
		String tempStr;

		tempStr = "";
		tempStr = getImageFile() + "###" + getLeft() + "###" + getTop() + "###" + getRight()  + "###" + getBottom();
		tempStr = tempStr + "###" + getLeftPct() + "###" + getTopPct() + "###" + getRightPct()  + "###" + getBottomPct();
		return tempStr.hashCode();
	}
}
