/*
 * Holds the drawable shown while a remote button is pressed, set once through the constructor.
 */
package com.midarix.optimum2.pojo;

import android.graphics.drawable.Drawable;

public class RemotePressedState {

	public Drawable pressedStateImage;

	public RemotePressedState(Drawable pressedState) {
		this.pressedStateImage = pressedState;
	}

}
