/*
 * Reads and writes the unit choice and the pace/speed mode in a private shared-preferences file.
 * Each instance opens the same file by name, so a value written through one instance is read by
 * any other. Units are stored as 0 for kilometres and 1 for miles.
 */
package com.evvolor.skudlarski.runcalculator.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.evvolor.skudlarski.runcalculator.util.MeasureSystem;

public class UnitPreferences {

	private SharedPreferences prefs;
	
	public UnitPreferences(Context attachedContext) {
	    prefs = attachedContext.getSharedPreferences(
	              "MyPrefsFile", Context.MODE_PRIVATE);		
	}
	
	private void setUnitsPref(int unitTag) {
		putIntPref("units",unitTag);
	}
	
	private void putIntPref(String prefName, int newTag) {
		SharedPreferences.Editor edit=prefs.edit();
		edit.putInt(prefName, newTag);
		// commit writes synchronously, so the value is stored before the setter returns.
		edit.commit();
	}
	
	private void putBooleanPref(String prefName, boolean newTag) {
		SharedPreferences.Editor edit=prefs.edit();
		edit.putBoolean(prefName, newTag);
		edit.commit();
	}
	
	private int getIntPref(String prefName, int defVal) {
		return prefs.getInt(prefName, defVal);
	}
	
	private Boolean getBooleanPref(String prefName, Boolean defVal) {
		return prefs.getBoolean(prefName, defVal);
	}
	
	
	public void setKilometers() {
		setUnitsPref(0);
	}

	public void setSpeedTag(boolean newSpeedTag) {
		putBooleanPref("speed_tag", newSpeedTag);
	}
	
	public void setMiles() {
		setUnitsPref(1);
		
	}
	
	
	public int getUnits() {
		// With no stored choice, imperial locales default to miles (1) and all others to
		// kilometres (0).
		if(MeasureSystem.forDefaultLocale() == MeasureSystem.imperial) {
			return getIntPref("units",1);
		}
		else {
			return getIntPref("units",0);
		}
	}
	
	public boolean getSpeedTag() {
		// False, the default, means pace mode.
		return getBooleanPref("speed_tag",false);
	}
	
	
}
