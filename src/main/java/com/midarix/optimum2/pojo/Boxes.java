package com.midarix.optimum2.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * POJO class holding the set-top boxes of an account, in the order the reply lists them.
 */
public class Boxes implements Serializable {

	private static final long serialVersionUID = 1L;

	private List<Box> boxes = new ArrayList<Box>();

	public void add(Box box) {
		boxes.add(box);
	}

	public List<Box> getBoxes() {
		return boxes;
	}
}
