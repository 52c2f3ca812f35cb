/*
 * Turns a time plus either a pace or a speed into a distance, shown with three decimals and a unit
 * suffix. Pace mode and speed mode share one picker area. showPaceMode and showSpeedMode swap
 * which pickers are visible, restyle the two toggle buttons and save the mode in UnitPreferences;
 * refresh reads it back on each resume. The field paceMillis carries the value across a switch, so
 * a pace becomes the matching speed and back again. Each picker's text field reports to
 * afterTextChanged, which copies typed digits into the focused picker, recomputes the distance and
 * stores the latest distance, time and pace for the intervals button.
 */
package com.evvolor.skudlarski.runcalculator.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evvolor.skudlarski.runcalculator.R;
import com.evvolor.skudlarski.runcalculator.RunListener;
import com.evvolor.skudlarski.runcalculator.data.UnitPreferences;
import com.evvolor.skudlarski.runcalculator.views.CustomPicker;

public class TimeAndPaceFragment extends Fragment implements TextWatcher, OnClickListener{
	
	
	int unit;	
	/**
	 * Which input is active: afterTextChanged reads the pace pickers when false and the speed
	 * pickers when true.
	 */
	boolean speedMode = false;
	private RunListener listener;

	private Button intervalsButton, paceButton, speedButton;
	
	CustomPicker hourPicker, minutePicker, secondPicker, paceMinutePicker,
						 paceSecondPicker;
	private CustomPicker speedKmPicker, speedMetersPicker;
	private TextView paceLabel, paceUnit, speedUnit, paceSeparator, speedSeparator;
	EditText distanceEditText;

	private LinearLayout paceBorder, speedBorder;
	
	private void addListeners() {
		paceMinutePicker.getDisplayEditText().addTextChangedListener(this);
		paceSecondPicker.getDisplayEditText().addTextChangedListener(this);
		hourPicker.getDisplayEditText().addTextChangedListener(this);
		minutePicker.getDisplayEditText().addTextChangedListener(this);
		secondPicker.getDisplayEditText().addTextChangedListener(this);
		speedKmPicker.getDisplayEditText().addTextChangedListener(this);
		speedMetersPicker.getDisplayEditText().addTextChangedListener(this);
		intervalsButton.setOnClickListener(this);
		speedButton.setOnClickListener(this);
		paceButton.setOnClickListener(this);
	}

	private void showSpeedMode(){
		speedMode = true;
		UnitPreferences u = new UnitPreferences(getActivity());
		// The mode is stored so that refresh() can restore it through getSpeedTag.
		u.setSpeedTag(speedMode);
		paceMinutePicker.setVisibility(View.GONE);
		paceSecondPicker.setVisibility(View.GONE);
		paceSeparator.setVisibility(View.GONE);
		paceUnit.setVisibility(View.GONE);
		speedKmPicker.setVisibility(View.VISIBLE);
		speedMetersPicker.setVisibility(View.VISIBLE);
		speedSeparator.setVisibility(View.VISIBLE);
		speedUnit.setVisibility(View.VISIBLE);
		speedBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
		// The active button gets a 3 dp margin and the inactive one 1 dp. The active border takes
		// the main color and the other takes the gray background.
		speedButton.setLayoutParams(buildLayoutParams(3));
		paceBorder.setBackgroundColor(getResources().getColor(R.color.gray_background));
		paceButton.setLayoutParams(buildLayoutParams(1));
		speedBorder.setLayoutParams(setMarginsFor(
				(RelativeLayout.LayoutParams) speedBorder.getLayoutParams(), 2));
		paceBorder.setLayoutParams(setMarginsFor(
				(RelativeLayout.LayoutParams) paceBorder.getLayoutParams(), 3));
		// A zero pace becomes Double.MAX_VALUE, so the speed below comes out near 0 instead of
		// infinite.
		if(paceMillis == 0.0) paceMillis = Double.MAX_VALUE;		
		// Speed is one hour in ms divided by ms per unit: 330,000 ms gives 3,600,000 / 330,000 =
		// 10.909, shown as 10 and 909 after truncation.
		double speed =  (1.0 / paceMillis)*3600000.0;
		speedKmPicker.setFocusableInTouchMode(true);
		speedKmPicker.requestFocus();
		speedKmPicker.setValue((int)speed);
		speedMetersPicker.setValue((int)  ( (speed - (double)(((int)speed)))*1000 ));
		paceLabel.setText(getResources().getString(R.string.speed));
	}

	private void showPaceMode(){
		speedMode = false;
		UnitPreferences u = new UnitPreferences(getActivity());
		u.setSpeedTag(speedMode);
		paceMinutePicker.setVisibility(View.VISIBLE);
		paceSecondPicker.setVisibility(View.VISIBLE);
		paceSeparator.setVisibility(View.VISIBLE);
		paceUnit.setVisibility(View.VISIBLE);
		speedKmPicker.setVisibility(View.GONE);
		speedMetersPicker.setVisibility(View.GONE);
		speedSeparator.setVisibility(View.GONE);
		speedUnit.setVisibility(View.GONE);
		speedBorder.setBackgroundColor(getResources().getColor(R.color.gray_background));
		speedButton.setLayoutParams(buildLayoutParams(1));
		paceBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
		paceButton.setLayoutParams(buildLayoutParams(3));
		speedBorder.setLayoutParams(setMarginsFor(
				(RelativeLayout.LayoutParams) speedBorder.getLayoutParams(), 2));
		paceBorder.setLayoutParams(setMarginsFor(
				(RelativeLayout.LayoutParams) paceBorder.getLayoutParams(), 1));
		paceMinutePicker.setFocusableInTouchMode(true);
		paceMinutePicker.requestFocus();
		// Undoes the zero-speed marker, so the pace pickers show 0:00 instead of a huge value.
		if(paceMillis == Double.MAX_VALUE) paceMillis = 0;
		// Milliseconds become minutes and truncated seconds: 330,000 ms is 5 min 30 s. They are
		// counted in whole milliseconds, so float error can't turn 4:48 (speed 12.5) into 4:47.
		long paceTime = Math.round(paceMillis);
		paceMinutePicker.setValue((int)(paceTime / 60000));
		paceSecondPicker.setValue((int)(paceTime % 60000 / 1000));
		paceLabel.setText(getResources().getString(R.string.pace));
	}
	
	/**
	 * Builds new match-parent by wrap-content params with the same margin on all four sides, given
	 * in dp.
	 */
	private LinearLayout.LayoutParams buildLayoutParams(int margin){
		LinearLayout.LayoutParams LLparams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		int margins = dpToPx(margin);
		LLparams.setMargins(margins, margins, margins, margins);
		return LLparams;
	}
	
	/**
	 * Changes the given params in place and returns them: the top margin is as given, the right
	 * margin is 1 dp, and left and bottom are 0.
	 */
	private RelativeLayout.LayoutParams setMarginsFor(RelativeLayout.LayoutParams params, int margin){
		params.setMargins(0, dpToPx(margin),dpToPx(1), 0);
		return params;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.time_and_pace_fragment, container, false);
		bindViews(v);
		addListeners();
		setHasOptionsMenu(true);
		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			listener = (RunListener) activity;
		}
		catch(ClassCastException cc){
			throw new ClassCastException(activity.toString() 
					+ " must implement OnIntervalButtonClickedListener");
		}
	}
	
	
	private void bindViews(View v) {
		hourPicker = (CustomPicker)v.findViewById(R.id.customPickerTab3TimeHour);
		minutePicker = (CustomPicker)v.findViewById(R.id.customPickerTab3TimeMin);
		secondPicker = (CustomPicker)v.findViewById(R.id.customPickerTab3TimeSec);
		paceMinutePicker = (CustomPicker)v.findViewById(R.id.customPickerTab3PaceMin);
		paceSecondPicker = (CustomPicker)v.findViewById(R.id.customPickerTab3PaceSec);
		distanceEditText = (EditText)v.findViewById(R.id.editTextTab3Distance);		
		speedKmPicker = (CustomPicker)v.findViewById(R.id.customPickerTab3Speedkm);
		speedMetersPicker = (CustomPicker)v.findViewById(R.id.customPickerTab3SpeedMeters);
		paceButton  = (Button)v.findViewById(R.id.buttonPace);
		speedButton = (Button)v.findViewById(R.id.buttonSpeed);
		paceLabel   = (TextView)v.findViewById(R.id.textViewTab3Pace);
		speedSeparator = (TextView)v.findViewById(R.id.TextViewSpeedSeparator);
		paceSeparator = (TextView)v.findViewById(R.id.TextViewPaceSeparator);
		speedUnit = (TextView)v.findViewById(R.id.textViewSpeedUnit);
		paceBorder = (LinearLayout)v.findViewById(R.id.linearLayoutPaceBorder);
		speedBorder = (LinearLayout)v.findViewById(R.id.LinearLayoutSpeedBorder);
		paceUnit = (TextView)v.findViewById(R.id.textViewPaceUnit);
		intervalsButton = (Button)v.findViewById(R.id.buttonIntervals);
		// The unit read here is read again on every onResume.
		UnitPreferences u = new UnitPreferences(getActivity());
		unit = u.getUnits();
		
		
		// Each view creation builds a default ad request and loads it into the layout's ad view.
		AdView adView = (AdView) v.findViewById(R.id.adView);
		AdRequest re = new AdRequest.Builder().build();
	    adView.loadAd(re);
	}
	
	
	/**
	 * Parses before the repeating check, so text that is not a number fails first; any exception
	 * returns false. The method returns at the first picker that takes the value. Only the focused
	 * picker can match, so the order of checks does not change the result.
	 */
	private boolean applyTextInput(Editable s){
		try{
		int textInput = Integer.parseInt(s.toString());
		View focusedView = getActivity().getCurrentFocus();
		if(paceMinutePicker.isRepeating() || paceSecondPicker.isRepeating() 
		|| hourPicker.isRepeating() || minutePicker.isRepeating() 
		|| secondPicker.isRepeating() || speedKmPicker.isRepeating()
		|| speedMetersPicker.isRepeating()){
			return false;
		}
		if(applyPickerInput(paceMinutePicker, focusedView, textInput)){			
			return true;
		}
		if(applyPickerInput(paceSecondPicker, focusedView, textInput)){			
			return true;
		}
		if(applyPickerInput(hourPicker, focusedView, textInput)){			
			return true;
		}
		if(applyPickerInput(secondPicker, focusedView, textInput)){			
			return true;
		}
		if(applyPickerInput(minutePicker, focusedView, textInput)){			
			return true;
		}
		if(applyPickerInput(speedKmPicker, focusedView, textInput)){			
			return true;
		}
		if(applyPickerInput(speedMetersPicker, focusedView, textInput)){			
			return true;
		}

		}catch(Exception e){
		}
		return false;
	}
	
	/**
	 * Writes only when this picker's display field has focus and the number differs from its
	 * value. An equal value leaves the picker unchanged and returns false.
	 */
	private boolean applyPickerInput(CustomPicker picker,  View focusedView, int textInput){
		if((focusedView == picker.getDisplayEditText())
				&& (textInput != picker.getValue())){				
					picker.setValue(textInput);
				return true;
		}
		return false;
	}

	/**
	 * Scales by the screen density and truncates: at density 1.5, 3 dp is 4.5 px, returned as 4.
	 */
	private int dpToPx(int dp){
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		int px = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp, metrics);
				return px; 
	}
	
	/**
	 * Last results, in distance units, milliseconds and minutes per unit, passed to openIntervals.
	 * lastDistance keeps its old value while the pace is 0.
	 */
	double lastDistance = 0;
	long lastTimeMillis = 0;
	double lastPace = 0;
	/**
	 * Pace in milliseconds per distance unit, or Double.MAX_VALUE for zero speed. It is kept so a
	 * mode switch can convert between pace and speed.
	 */
	private double paceMillis;
	
	@Override
	public void afterTextChanged(Editable s) {	
		// Runs first so the values read below include the digits just typed.
		applyTextInput(s);
		double pace, time, km, m, distance;
		if(!speedMode){						
			long pacesec = paceSecondPicker.getValue();
			// Pace in minutes: 5 min 30 s gives 5.5, so paceMillis is 330,000.
			pace = paceMinutePicker.getValue() + ( pacesec / 60.0 );
			lastPace = pace;
			paceMillis = pace * 60000.0; 
		} else{
			km = speedKmPicker.getValue();
			m = speedMetersPicker.getValue() / 1000.0; 
			distance = km + m;
			if(distance == 0) {
				// zero speed: no finite pace
				pace = Long.MAX_VALUE;
				paceMillis = Double.MAX_VALUE; 
			}
			else {
				// Speed is whole units plus thousandths, and pace is 60 divided by it: 12 and 0
				// give 5.0 minutes.
				pace = (1.0/(km + m))*60.0;
				paceMillis =  pace * 60000.0; 
			}
			lastPace = pace;
		}
		long sec2 = secondPicker.getValue();
		time =  (double)hourPicker.getValue()*60.0 +
			    (double)minutePicker.getValue() + (double)sec2/60.0;
		// Time is in minutes: 1 h 0 min 0 s gives 60.0, stored as 3,600,000 ms.
		lastTimeMillis = (long) (time * 60000.0);		
		String distString;
		if(pace != 0.0){
			if(pace != Long.MAX_VALUE){
				// Distance is time divided by pace: 60 min at 5.5 gives 10.909. A zero speed gives
				// a distance of 0.
				distance = time / pace;
			} else distance = 0;			
			lastDistance = distance; 	
			// String.format uses the default locale, so the decimal separator may be a comma.
			distString = String.format("%.3f", distance);
			switch(unit){
			case 0: // kilometers
				distString += "km";
				break;
			case 1: // miles
				distString += "mi";
				break;
			}
			distanceEditText.setText(distString);
		}
		else{
			// A zero pace in pace mode shows the dashes2 string instead of dividing by zero.
			distString = getActivity().getResources().getString(R.string.dashes2);
			distanceEditText.setText(distString);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onResume() {
		UnitPreferences u = new UnitPreferences(getActivity());
		unit = u.getUnits();
		// Units other than 0 and 1 keep whatever unit labels the layout already had.
		switch(unit){
		case 0: // kilometers
			paceUnit.setText(getActivity().getResources().getString(R.string.minutes_per_km));
			paceUnit.setText(getActivity().getResources().getString(R.string.minutes_per_km));
			speedUnit.setText(getActivity().getResources().getString(R.string.km_per_hour));
			break;
		case 1: // miles
			paceUnit.setText(getActivity().getResources().getString(R.string.minutes_per_mile));
			paceUnit.setText(getActivity().getResources().getString(R.string.minutes_per_mile));
			speedUnit.setText(getActivity().getResources().getString(R.string.mph));					
			break;			
		}
		refresh();
		// Registers under index 2, the same index that onClick passes to refreshFragment.
		listener.registerFragment(this, 2);
		super.onResume();
	}

	/**
	 * Shows the saved mode, so this page follows a switch made on the Distance & Pace page.
	 */
	public void refresh() {
		speedMode = new UnitPreferences(getActivity()).getSpeedTag();
		// Either branch converts the current paceMillis into the pickers it shows and writes the
		// mode back to preferences.
		if(speedMode){
			showSpeedMode();
		}else{
			showPaceMode();
		}
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {		
	}

	@Override
	public void onClick(View v) {
		// Besides the intervals button, the two toggle buttons switch the mode and then ask the
		// listener to refresh index 2, which is this page's own registration.
		if(v == intervalsButton){
		listener.openIntervals(lastDistance, lastTimeMillis, lastPace);
		}
		else if (v == speedButton){
			showSpeedMode();
			listener.refreshFragment(2);
		} else if(v == paceButton){
			showPaceMode();
			listener.refreshFragment(2);
		}
		
	}

}
