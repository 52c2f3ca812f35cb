package com.evvolor.skudlarski.runcalculator;

/**
 * CustomPicker's attributes (res/values/attrs.xml), in the order it reads them.
 */
public final class Styleable
{

	public static final int[] CustomPicker = {
		R.attr.minValue, R.attr.maxValue, R.attr.digitCount, R.attr.step, R.attr.hideDisplay,
		R.attr.orientation
	};
}
