/*
 * Stand-in for the AdMob SDK's ad request (outside ad service): it carries nothing.
 */
package com.google.ads;

public class AdRequest {
}
