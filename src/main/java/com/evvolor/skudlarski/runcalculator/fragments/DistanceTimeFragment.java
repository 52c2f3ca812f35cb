/*
 * Turns a distance and a time entered on pickers into a pace and a speed, shown as text with unit
 * suffixes. Each picker's text field reports to afterTextChanged. That method first copies typed
 * digits into the focused picker, then recomputes the results and stores the latest distance, time
 * and pace for the intervals button. A spinner of preset distances fills the distance pickers, and
 * the updating flag marks those writes so they do not reset the spinner. The unit preference is
 * read again on every resume, which sets the picker digits, the labels and the preset list.
 */
package com.evvolor.skudlarski.runcalculator.fragments;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evvolor.skudlarski.runcalculator.R;
import com.evvolor.skudlarski.runcalculator.RunListener;
import com.evvolor.skudlarski.runcalculator.data.UnitPreferences;
import com.evvolor.skudlarski.runcalculator.util.DurationFormat;
import com.evvolor.skudlarski.runcalculator.views.CustomPicker;

public class DistanceTimeFragment extends Fragment implements TextWatcher, OnClickListener, 
									OnItemSelectedListener{


	/**
	 * Unit preference code: 0 is kilometers and 1 is miles. Any other value gets the mile preset
	 * list and no unit suffix on the results.
	 */
	int unit;
	private RunListener listener;
	
	private EditText speedEditText;
	EditText paceEditText;
	CustomPicker kmPicker, meterPicker, hourPicker, minutePicker, secondPicker;
	private Button intervalsButton;
	private TextView unitLabel, meterUnitLabel;
	private Spinner distanceSpinner;
	/**
	 * True while a preset is being written into the pickers. While it is set, afterTextChanged
	 * skips typed input and keeps the spinner selection.
	 */
	boolean updating = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Only the five pickers are watched. The pace and speed fields are outputs written by
	 * afterTextChanged and have no watcher.
	 */
	private void addListeners() {
		kmPicker.getDisplayEditText().addTextChangedListener(this);
		meterPicker.getDisplayEditText().addTextChangedListener(this);
		hourPicker.getDisplayEditText().addTextChangedListener(this);
		minutePicker.getDisplayEditText().addTextChangedListener(this);
		secondPicker.getDisplayEditText().addTextChangedListener(this);
		intervalsButton.setOnClickListener(this);
	}
	
	/**
	 * Any unit other than 0 falls to the mile list. The positions in these arrays must match the
	 * cases in onItemSelected.
	 */
	private void populateDistanceSpinner() {
		ArrayAdapter<String> adapter;
		switch(unit){
		case 0: // kilometers
			adapter = new ArrayAdapter<String>(getActivity(), R.layout.distance_spinner_layout,
										getResources().getStringArray(R.array.distances_km));
			break;
		default:
			adapter = new ArrayAdapter<String>(getActivity(), R.layout.distance_spinner_layout,
					getResources().getStringArray(R.array.distances_mi));
		}
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		distanceSpinner.setAdapter(adapter);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.distance_and_time_fragment, container, false);
		bindViews(v);
		addListeners();
		setHasOptionsMenu(true);
		return v;
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try{
			// The host activity must implement RunListener, since onResume and onClick call it.
			// Otherwise attaching fails with a ClassCastException.
			listener = (RunListener) activity;
		}
		catch(ClassCastException cc){
			throw new ClassCastException(activity.toString() 
					+ " must implement OnIntervalButtonClickedListener");
		}
	}
	
	/**
	 * Splits a distance into whole units and rounded thousandths: 21.097 gives 21 and 97, and 5.0
	 * gives 5 and 0. The thousandths go into meterPicker whichever digit count is set.
	 */
	private void setPickersFromDistance(double distance){
		kmPicker.setValue((int)(distance));
		int thousandths = (int)Math.round(( distance - (double)(((int)distance)))*1000);
		if(unit != 1){
			meterPicker.setDigitsNr(1);
			meterPicker.setValue(thousandths);
		}
		else{
			meterPicker.setDigitsNr(3);			
			meterPicker.setValue(thousandths);
		}
		// Clears the flag as soon as the pickers are written; onItemSelected clears it again after
		// this call returns.
		updating = false;
	}

	
	private void bindViews(View v) {
		kmPicker = (CustomPicker)v.findViewById(R.id.customPickerTab1Km);
		meterPicker = (CustomPicker)v.findViewById(R.id.customPickerTab1M);
		hourPicker = (CustomPicker)v.findViewById(R.id.customPickerTab1TimeHour);
		minutePicker = (CustomPicker)v.findViewById(R.id.customPickerTab1TimeMin);
		secondPicker = (CustomPicker)v.findViewById(R.id.customPickerTab1TimeSec);
		paceEditText = (EditText)v.findViewById(R.id.editTextTab1Pace);
		speedEditText = (EditText)v.findViewById(R.id.editTextTab1Speed);
		intervalsButton = (Button)v.findViewById(R.id.buttonIntervals);
		unitLabel = (TextView)v.findViewById(R.id.textViewKmOrDot);
		meterUnitLabel = (TextView)v.findViewById(R.id.textViewMOrMiles);
		unitLabel.requestFocus();
		
		distanceSpinner = (Spinner)v.findViewById(R.id.spinnerDistance);
		distanceSpinner.setOnItemSelectedListener(this);
		// Each view creation builds a default ad request and loads it into the layout's ad view.
		AdView adView = (AdView) v.findViewById(R.id.adView);
		AdRequest re = new AdRequest.Builder().build();
	    adView.loadAd(re);
	}
	
	
	/**
	 * Returns false without changing anything while updating is set or while any picker reports
	 * repeating. Text that is not a whole number makes parseInt throw; that and any other
	 * exception are swallowed, and the method returns false.
	 */
	private boolean applyTextInput(Editable s){
		boolean anyPickerSet = false;
		try{
		if(updating || kmPicker.isRepeating() || meterPicker.isRepeating() 
		|| hourPicker.isRepeating() || minutePicker.isRepeating() 
		|| secondPicker.isRepeating()){
			return false;
			}
		
		
		int textInput = Integer.parseInt(s.toString());
		// Only the picker whose own display field holds focus takes the typed value, so text that
		// code sets on other pickers is not copied back.
		View focusedView = getActivity().getCurrentFocus();
		
		if(applyPickerInput(kmPicker, focusedView, textInput))
			anyPickerSet = true;
		else {
			if(applyPickerInput(meterPicker, focusedView, textInput))
				anyPickerSet = true;
			else {
			if(applyPickerInput(hourPicker, focusedView, textInput))
				anyPickerSet = true;
			else {
				if(applyPickerInput(minutePicker, focusedView, textInput))
					anyPickerSet = true;
				else
					if(applyPickerInput(secondPicker, focusedView, textInput))
						anyPickerSet = true;
			}
			}
		}
		}catch(Exception e){			
		}
		return anyPickerSet;
	}
	
	/**
	 * Writes only when this picker's field has focus and the number differs from its value. An
	 * equal value returns false and leaves the picker unchanged.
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
	 * Last results of afterTextChanged, in distance units, milliseconds and minutes per unit. They
	 * stay 0 until the first text change and are what onClick passes to openIntervals.
	 */
	double lastDistance = 0;
	long lastTimeMillis = 0;
	double lastPace = 0;
	
	@Override
	public void afterTextChanged(Editable s) {
		// Runs first so the distance and time read below include the digits just typed.
		applyTextInput(s);
		double seconds = secondPicker.getValue();
		// The second picker holds thousandths, so 5 and 250 give 5.25.
		double distance = (double)kmPicker.getValue() + ((double)meterPicker.getValue())/1000.0;
		// A new distance typed by hand moves the spinner to position 0, while a preset write keeps
		// the selection. Comparing with lastDistance means edits to the time alone leave the
		// spinner alone.
		if(!updating && lastDistance != distance) distanceSpinner.setSelection(0);
		lastDistance = distance;
		// Time is in minutes: 1 h 2 min 30 s is 60 + 2 + 0.5 = 62.5, stored as 3,750,000 ms.
		double time =   (double)hourPicker.getValue()*60.0 + 
					    (double)minutePicker.getValue() +
					    (seconds/60.0);
		lastTimeMillis = (long) (time * 60000.0);
		String pace;
		String speed;
		if(distance != 0.0){
			// Pace is minutes per distance unit and speed is 60 / pace. For example, 50 min over
			// 10 gives pace 5.0 and speed "12.00". With no time yet, speed shows "0", not infinity.
			lastPace = time/distance;			
			pace = DurationFormat.formatMinutes(lastPace); 
			speed = lastPace == 0 ? "0" : String.format("%.2f", (60.0/lastPace));
		}
		else{
			// A zero distance shows the dashes string and a speed of 0 instead of dividing by
			// zero; lastPace keeps its previous value.
			pace = getActivity().getResources().getString(R.string.dashes);
			speed = "0";
		}
		// Units other than 0 and 1 get no suffix.
		switch(unit){
		case 0: // kilometers
			pace += " min/km";
			speed += " km/h";
			break;
		case 1: // miles
			pace += " min/mi";
			speed += " mph";
			break;
		}
		paceEditText.setText(pace);
		speedEditText.setText(speed);	
	}
	

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onResume() {
		UnitPreferences units = new UnitPreferences(getActivity());
		// Read on every resume, so a unit change made elsewhere applies when this page returns.
		unit = units.getUnits();
		switch(unit){
		case 0: // kilometers
			meterPicker.setDigitsNr(1);
			unitLabel.setText(getActivity().getResources().getString(R.string.km));
			meterUnitLabel.setText(getActivity().getResources().getString(R.string.m));				
			break;
		case 1: // miles
			meterPicker.setDigitsNr(3);
			unitLabel.setText(getActivity().getResources().getString(R.string.dot));
			meterUnitLabel.setText(getActivity().getResources().getString(R.string.miles));					
			break;			
		}
		populateDistanceSpinner();
		// Registers this page with the listener under index 0.
		listener.registerFragment(this, 0);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		listener.openIntervals(lastDistance, lastTimeMillis, lastPace);
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// All five pickers go back to zero on a configuration change, before the superclass
		// handles it.
		kmPicker.setValue(0);
		meterPicker.setValue(0);
		hourPicker.setValue(0);
		minutePicker.setValue(0);
		secondPicker.setValue(0);
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Set before any picker is written and cleared at the end. Position 0, and any position
		// without a case, leaves the pickers unchanged. The kilometer list has cases 1 to 12 and
		// the other list has cases 1 to 9.
		updating = true;
		switch(unit){
		case 0: // kilometers
			switch(position){
			case 1:
				setPickersFromDistance(1.0);
				break;
			case 2:
				setPickersFromDistance(3.0);
				break;
			case 3:
				setPickersFromDistance(5.0);
				break;
			case 4:
				setPickersFromDistance(10.0);
				break;
			case 5:
				setPickersFromDistance(15.0);
				break;
			case 6:
				setPickersFromDistance(20.0);
				break;
			case 7:
				setPickersFromDistance(21.097);
				break;
			case 8:
				setPickersFromDistance(25.0);
				break;
			case 9:
				setPickersFromDistance(30.0);
				break;
			case 10:
				setPickersFromDistance(35.0);
				break;
			case 11:
				setPickersFromDistance(40.0	);
				break;
			case 12:
				setPickersFromDistance(42.195);				
				break;	
			}
			break;
		default:
			switch(position){
			case 1:
				setPickersFromDistance(1.0);
				break;
			case 2:
				setPickersFromDistance(3.0);
				break;
			case 3:
				setPickersFromDistance(5.0);
				break;
			case 4:
				setPickersFromDistance(10.0);
				break;
			case 5:
				setPickersFromDistance(13.109);
				break;
			case 6:
				setPickersFromDistance(15.0);
				break;			
			case 7:
				setPickersFromDistance(20.0);
				break;
			case 8:
				setPickersFromDistance(25.0);
				break;
			case 9:
				setPickersFromDistance(26.219);
				break;
			}
			
		}
		
		updating = false;
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
		
	}
	
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}
}
