/*
 * Stand-in for the AdMob SDK's banner size (outside ad service).
 */
package com.google.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize(50);

	final int height;

	private AdSize(int height) {
		this.height = height;
	}
}
