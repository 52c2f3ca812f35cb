/*
 * Converts between a run's distance, its pace or speed, and the resulting total time,
 * recalculating on every edit of any picker. Every picker's text box reports to afterTextChanged,
 * which first applies typed digits to the focused picker and then rebuilds the distance and a pace
 * in milliseconds per unit, writing the total to the time box. The spinner fills the distance
 * pickers with preset distances, guarded by updatingFromSpinner so those writes do not reset it.
 * Pace and speed are two displays of one stored paceMillis, switched by the buttons and saved
 * through UnitPreferences so that other pages and later resumes see the same mode.
 */
package com.evvolor.skudlarski.runcalculator.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.evvolor.skudlarski.runcalculator.R;
import com.evvolor.skudlarski.runcalculator.RunListener;
import com.evvolor.skudlarski.runcalculator.data.UnitPreferences;
import com.evvolor.skudlarski.runcalculator.util.DurationFormat;
import com.evvolor.skudlarski.runcalculator.views.CustomPicker;

public class DistanceAndPaceFragment extends Fragment implements TextWatcher, View.OnClickListener, AdapterView.OnItemSelectedListener {

    /**
     * 0 for kilometres, 1 for miles, as stored by UnitPreferences; it decides the spinner
     * contents, the labels and the thousandths picker's digit count.
     */
    int unitType;
    private CustomPicker kmPicker;
    private CustomPicker metersPicker;
    private CustomPicker paceMinutesPicker;
    private CustomPicker paceSecondsPicker;
    private CustomPicker speedKmPicker;
    private CustomPicker speedMetersPicker;

    /**
     * Whole units of unitType plus thousandths, e.g. 5 and 500 give 5.5.
     */
    double distance = 0;
    /**
     * Pace times distance, or Long.MAX_VALUE when there is no usable pace; handed to the host when
     * intervals are opened.
     */
    long totalTimeMillis = 0;
    double paceMinutes = 0;
    boolean speedMode = false;
    /**
     * Milliseconds per distance unit; Double.MAX_VALUE marks a zero speed entered in speed mode.
     */
    private double paceMillis = 0;

    private Spinner distanceSpinner;
    /**
     * Set while a spinner choice writes the distance pickers, so afterTextChanged neither takes
     * those writes as typing nor resets the spinner.
     */
    private boolean updatingFromSpinner;

    private Button paceButton;
    private Button speedButton;
    private TextView paceLabel;
    private TextView speedSeparator;
    private TextView paceSeparator;
    private TextView speedUnitLabel;
    private TextView paceUnitLabel;
    private LinearLayout paceBorder;
    private LinearLayout speedBorder;
    private EditText timeEdit;
    private Button intervalsButton;

    private RunListener listener;

    private TextView kmOrDotLabel;
    private TextView mOrMilesLabel;

    /**
     * fill the distance spinner based on current unit preference (km,miles)
     */
	private void populateDistanceSpinner() {
        String[] array;
        // Case 0 loads the kilometre list; every other unit value loads the mile list, matching
        // the default branch in onItemSelected.
        switch (unitType) {
            case 0:
                 array = getResources().getStringArray(R.array.distances_km);
                break;
            default:
                array = getResources().getStringArray(R.array.distances_mi);
                break;
        }
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.distance_spinner_layout, array);
        spinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        distanceSpinner.setAdapter(spinnerArrayAdapter);
	}

    /**
     * Requires bindViews to have run first. All six picker text boxes share this fragment as their
     * watcher, so an edit in any of them recalculates everything in afterTextChanged.
     */
    private void registerListeners() {
        //layout buttons and text that should run calculations
        kmPicker.getDisplayEditText().addTextChangedListener(this);
        metersPicker.getDisplayEditText().addTextChangedListener(this);
        paceMinutesPicker.getDisplayEditText().addTextChangedListener(this);
        paceSecondsPicker.getDisplayEditText().addTextChangedListener(this);
        speedKmPicker.getDisplayEditText().addTextChangedListener(this);
        speedMetersPicker.getDisplayEditText().addTextChangedListener(this);
        intervalsButton.setOnClickListener(this);
        speedButton.setOnClickListener(this);
        paceButton.setOnClickListener(this);
    }

    /**
     * Saves speed mode, swaps the visible pickers and labels, then converts paceMillis into a
     * speed on the speed pickers.
     */
    private void showSpeedMode() {
        speedMode=true;
        UnitPreferences pref = new UnitPreferences(getActivity());
        pref.setSpeedTag(speedMode);
        paceMinutesPicker.setVisibility(View.GONE);
        paceSecondsPicker.setVisibility(View.GONE);
        paceSeparator.setVisibility(View.GONE);
        paceUnitLabel.setVisibility(View.GONE);
        speedKmPicker.setVisibility(View.VISIBLE);
        speedMetersPicker.setVisibility(View.VISIBLE);
        speedSeparator.setVisibility(View.VISIBLE);
        speedUnitLabel.setVisibility(View.VISIBLE);
        // The active tab gets the main colour and a 3 dp button margin, the other tab gray and 1
        // dp.
        speedBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
        speedButton.setLayoutParams(createMarginParams(3));
        paceBorder.setBackgroundColor(getResources().getColor(R.color.gray_background));
        paceButton.setLayoutParams(createMarginParams(1));
        // The speed border keeps a 2 dp top margin in both modes; the pace border gets 3 dp here
        // and 1 dp in pace mode.
        speedBorder.setLayoutParams(relativeMarginParams((RelativeLayout.LayoutParams) speedBorder.getLayoutParams(),2));
        paceBorder.setLayoutParams(relativeMarginParams((RelativeLayout.LayoutParams) paceBorder.getLayoutParams(),3));
        // A zero pace would divide by zero below; replacing it with Double.MAX_VALUE gives a speed
        // of nearly 0, so the pickers show 0.
        if(paceMillis==0) {
            paceMillis=Double.MAX_VALUE;
        }
        // Speed in units per hour is one hour in milliseconds divided by the pace, e.g. 288000 ms
        // gives 12.5, shown as 12 and 500.
        double speed= 1/paceMillis*(1000*3600);
        //convert speed to: km part and meters part as fractions
        int speedFull=(int) speed;
        double speedRemainder=speed-speedFull;
        speedKmPicker.setFocusableInTouchMode(true);
        speedKmPicker.requestFocus();
        speedKmPicker.setValue(speedFull);
        speedMetersPicker.setValue((int)(speedRemainder*1000));

        paceLabel.setText(getResources().getString(R.string.speed));
    }

    /**
     * Saves pace mode, swaps the visible pickers and labels, and converts paceMillis back into
     * minutes and seconds.
     */
    private void showPaceMode() {
        speedMode=false;
        UnitPreferences pref = new UnitPreferences(getActivity());
        pref.setSpeedTag(speedMode);
        paceMinutesPicker.setVisibility(View.VISIBLE);
        paceSecondsPicker.setVisibility(View.VISIBLE);
        paceSeparator.setVisibility(View.VISIBLE);
        paceUnitLabel.setVisibility(View.VISIBLE);
        speedKmPicker.setVisibility(View.GONE);
        speedMetersPicker.setVisibility(View.GONE);
        speedSeparator.setVisibility(View.GONE);
        speedUnitLabel.setVisibility(View.GONE);
        speedBorder.setBackgroundColor(getResources().getColor(R.color.gray_background));
        speedButton.setLayoutParams(createMarginParams(1));
        paceBorder.setBackgroundColor(getResources().getColor(R.color.main_color));
        paceButton.setLayoutParams(createMarginParams(3));
        speedBorder.setLayoutParams(relativeMarginParams((RelativeLayout.LayoutParams) speedBorder.getLayoutParams(),2));
        paceBorder.setLayoutParams(relativeMarginParams((RelativeLayout.LayoutParams) paceBorder.getLayoutParams(),1));
        paceMinutesPicker.setFocusableInTouchMode(true);
        paceMinutesPicker.requestFocus();
        // Undoes the zero-speed marker so the pickers show 0:00 rather than a count far beyond int
        // range.
        if(paceMillis==Double.MAX_VALUE) {
            paceMillis=0;
        }
        // Example: 330000 ms is 5 min and 30 s. Seconds are truncated, counted in whole
        // milliseconds so that float error can't turn 4:48 (speed 12.5) into 4:47.
        long pace=Math.round(paceMillis);
        paceMinutesPicker.setValue((int)(pace/60000));
        paceSecondsPicker.setValue((int)(pace%60000/1000));
        paceLabel.setText(getResources().getString(R.string.pace));
    }

    /**
     * The new params fill the width and use the same margin on all four sides.
     */
    private LinearLayout.LayoutParams createMarginParams(int margin) {
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        int marginPx=dipToPx(margin);
        params.setMargins(marginPx,marginPx,marginPx,marginPx);
        return params;
    }

    /**
     * Edits the given params in place: the top margin comes from the argument, 1 dp goes on the
     * right, and none on the left or bottom.
     */
    private RelativeLayout.LayoutParams relativeMarginParams(RelativeLayout.LayoutParams params, int top) {
        int leftMargin=0;
        int topMarginPx=dipToPx(top);
        int rightMargin=dipToPx(1);
        int bottomMargin=0;
        params.setMargins(leftMargin,topMarginPx,rightMargin,bottomMargin);
        return params;
    }

    private void setDistance(double km) {
        kmPicker.setValue((int)km);
        // Thousandths of a unit, rounded so that float error can't turn 13.109 into 13 and 108.
        int meters=(int)Math.round((km-(int)(km))*1000);
        // Miles use all three thousandths digits, e.g. 13.109 sets 13 and 109; kilometres get a
        // one-digit picker but receive the same thousandths value.
        if(unitType==1) { //if miles - set 3-digit picker
            metersPicker.setDigitsNr(3);
            metersPicker.setValue(meters);
        }
        else { //km - set 1-digit
            metersPicker.setDigitsNr(1);
            metersPicker.setValue(meters);
        }
        // onItemSelected also clears the flag after its switch, so it ends false whichever path
        // sets the distance.
        updatingFromSpinner=false;

    }

    /*
      put UI elements to variables
     */
    private void bindViews(View view) {
        kmPicker = (CustomPicker)view.findViewById(R.id.customPickerTab2Km);
        metersPicker = (CustomPicker)view.findViewById(R.id.customPickerTab2M);
        paceMinutesPicker = (CustomPicker)view.findViewById(R.id.customPickerTab2PaceMin);
        paceSecondsPicker = (CustomPicker)view.findViewById(R.id.customPickerTab2PaceSec);
        speedKmPicker = (CustomPicker)view.findViewById(R.id.customPickerTab2Speedkm);
        speedMetersPicker = (CustomPicker)view.findViewById(R.id.customPickerTab2SpeedMeters);
        paceButton = (Button)view.findViewById(R.id.buttonPace);
        speedButton = (Button)view.findViewById(R.id.buttonSpeed);
        paceLabel = (TextView)view.findViewById(R.id.TextViewTab2Pace);
        speedSeparator = (TextView)view.findViewById(R.id.TextViewSpeedSeparator);
        paceSeparator = (TextView) view.findViewById(R.id.TextViewPaceSeparator);
        speedUnitLabel = (TextView) view.findViewById(R.id.textViewSpeedUnit);
        paceBorder = (LinearLayout) view.findViewById(R.id.linearLayoutPaceBorder);
        speedBorder = (LinearLayout) view.findViewById(R.id.LinearLayoutSpeedBorder);
        timeEdit = (EditText)view.findViewById(R.id.editTextTab2Time);
        intervalsButton = (Button) view.findViewById(R.id.buttonIntervals);
        paceUnitLabel = (TextView) view.findViewById(R.id.textViewPaceUnit);

        kmOrDotLabel = (TextView) view.findViewById(R.id.textViewKmOrDot);
        mOrMilesLabel = (TextView) view.findViewById(R.id.textViewMOrMiles);

        distanceSpinner = (Spinner) view.findViewById(R.id.spinnerDistance);
        UnitPreferences pref = new UnitPreferences(getActivity());
        distanceSpinner.setOnItemSelectedListener(this);

        // Units must be read before the spinner is filled, because its entries depend on them.
        unitType = pref.getUnits();
        populateDistanceSpinner();

        // Look up the AdView as a resource and load a request.
        AdView adView = (AdView)view.findViewById(R.id.adView);
        // Each time the view is built, an ad request is loaded into the layout's AdView.
        AdRequest.Builder adRequest=new AdRequest.Builder();
        adView.loadAd(adRequest.build());
    }

    /**
     * set the value of the control in focus to value from finished text edit
     *
     */
    private boolean applyEditedValue(Editable s) {
        boolean res=false;
        try {
            // Skips the update while the spinner is writing values or while any picker reports
            // repeating, so only direct typing is applied here.
            if (!updatingFromSpinner && !kmPicker.isRepeating() && !metersPicker.isRepeating() && !paceMinutesPicker.isRepeating() && !paceSecondsPicker.isRepeating() && !speedKmPicker.isRepeating() && !speedMetersPicker.isRepeating()) {
                // Empty or non-numeric text throws here; the catch below logs it and the result
                // stays false.
                int editedValue = Integer.parseInt(s.toString());
                View focused=getActivity().getCurrentFocus();

                // Only the picker whose text box has focus takes the typed value, and the chain
                // stops at the first match.
                if(updatePickerIfFocused(kmPicker,focused,editedValue)) {
                    res=true;
                }
                else if(updatePickerIfFocused(metersPicker,focused,editedValue)) {
                    res=true;
                }
                else if(updatePickerIfFocused(metersPicker,focused,editedValue)) {
                    res=true;
                }
                else if(updatePickerIfFocused(paceMinutesPicker,focused,editedValue)) {
                    res=true;
                }
                else if(updatePickerIfFocused(paceSecondsPicker,focused,editedValue)) {
                    res=true;
                }
                else if(updatePickerIfFocused(speedKmPicker,focused,editedValue)) {
                    res=true;
                }
                else if(updatePickerIfFocused(speedMetersPicker,focused,editedValue)) {
                    res=true;
                }
            }
        }
        catch (Exception e) {
            Log.i(getTag(),e.getMessage());
        }
        return  res;
    }

    private boolean updatePickerIfFocused(CustomPicker picker, View focused, int editedValue) {
        boolean res=false;
        // Returns true only when the focused view is this picker's own text box and the typed
        // value differs from the picker's current value.
        if (focused == picker.getDisplayEditText()) {
            if(editedValue!=picker.getValue()) { //to prevent redundant modifications to the control value
                picker.setValue(editedValue);
                res=true;
            }
        }
        return res;
    }

    private int dipToPx(int dipValue) {
        // applyDimension returns a float that the cast truncates, e.g. 3 dp at density 2.0 gives 6
        // px.
        int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dipValue,getResources().getDisplayMetrics());
        return value;
	}



    /*
    Fragment init stuff
 */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.distance_and_pace_fragment, container, false);

        // bindViews must come first, because registerListeners uses the fields it fills.
        bindViews(view);
        registerListeners();

        setHasOptionsMenu(true);

        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity must implement RunListener; otherwise attaching fails with a
            // ClassCastException naming the activity.
            listener = (RunListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnIntervalButtonClickedListener");
        }
    }

    /*
    automatic calculations stuff
 */
    @Override
    public void afterTextChanged(Editable s) {
        // Typed digits are applied before the pickers are read, so the calculation below uses the
        // new value.
        applyEditedValue(s);

        // The pickers hold whole units and thousandths, e.g. 21 and 97 give 21.097.
        double newDistance=kmPicker.getValue()+(double)metersPicker.getValue()/1000;

        //ensure spinner updates only when value from it is not being currently processed
        if(!updatingFromSpinner) {
            //distance changed - spinner should be reset to empty
            if(distance!=newDistance) {
                // Position 0 has no case in onItemSelected, so this clears the spinner's choice
                // without changing the pickers.
                distanceSpinner.setSelection(0);
            }
        }
        distance=newDistance;

        long millis;
        //minutes per km
        if (!speedMode) {
            // In pace mode the pace is minutes and seconds per unit, e.g. 5 and 30 give 330000 ms.
            long minutesMillis = paceMinutesPicker.getValue() * 60000L;
            long secondsMillis = paceSecondsPicker.getValue() * 1000L;
            millis = minutesMillis + secondsMillis;
        } else { //kph
            // In speed mode the pace is one hour divided by the speed, e.g. 12.5 gives 288000 ms;
            // a zero speed has no pace and becomes the Long.MAX_VALUE marker.
            double speed = (double)speedKmPicker.getValue() + (double) speedMetersPicker.getValue() / 1000;
            if(speed==0) {
                millis=Long.MAX_VALUE;
            }
            else {
                millis = (long) (1 / speed * (60 * 60 * 1000));
            }
        }
        // For the no-pace marker, the time box shows the "--:--:--" placeholder and
        // totalTimeMillis holds Long.MAX_VALUE.
        if(millis==Long.MAX_VALUE) {
            paceMillis=Double.MAX_VALUE;
            timeEdit.setText(DurationFormat.formatMillis(Long.MAX_VALUE));
            totalTimeMillis=Long.MAX_VALUE;
        }
        else {
            // A pace of 0:00 also has no total and is shown as the placeholder.
            paceMillis=millis;
            if(paceMillis==0) {
                timeEdit.setText("--:--:--");
                totalTimeMillis=Long.MAX_VALUE;
            }
            else {
                // Total time is pace times distance, e.g. 330000 ms over 10 units gives 3300000
                // ms, which is 55 minutes.
                long totalTime=(long)(millis*distance);
                timeEdit.setText(DurationFormat.formatMillis(totalTime));
                totalTimeMillis=totalTime;
            }
        }
        // Fractional minutes per unit for the intervals page, e.g. 330000 ms gives 5.5; the
        // no-pace marker yields a huge value.
        paceMinutes=millis/60000.0;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.i("testtest", "onCreate: " + DistanceAndPaceFragment.class.getName());
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if(savedInstanceState!=null) {
            Log.i("testtest", ""+savedInstanceState.getInt("dist_km"));
        }
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Log.i("testtest","saving");
        // Only the whole-unit part of the distance is stored; onActivityCreated reads it back only
        // to log it.
        outState.putInt("dist_km",kmPicker.getValue());
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onResume() {
        //reset the UI to new settings
        UnitPreferences pref = new UnitPreferences(getActivity());
        // Units and mode are reread on every resume, so a change made elsewhere takes effect.
        // showSpeedMode and showPaceMode also convert the stored pace into the visible pickers.
        // A new unit also refills the spinner, whose positions onItemSelected reads by unit.
        int oldUnitType = unitType;
        unitType = pref.getUnits();
        if (unitType != oldUnitType) {
            populateDistanceSpinner();
        }
        // Case 0 uses the km, m, minutes-per-km and km-per-hour strings; case 1 uses the dot,
        // miles, minutes-per-mile and mph strings.
        switch (unitType) {
            case 0:
                kmOrDotLabel.setText(getActivity().getResources().getString(R.string.km));
                mOrMilesLabel.setText(getActivity().getResources().getString(R.string.m));
                paceUnitLabel.setText(getActivity().getResources().getString(R.string.minutes_per_km));
                speedUnitLabel.setText(getActivity().getResources().getString(R.string.km_per_hour));
                break;
            case 1:
                kmOrDotLabel.setText(getActivity().getResources().getString(R.string.dot));
                mOrMilesLabel.setText(getActivity().getResources().getString(R.string.miles));
                paceUnitLabel.setText(getActivity().getResources().getString(R.string.minutes_per_mile));
                speedUnitLabel.setText(getActivity().getResources().getString(R.string.mph));
                break;
            default:
                break;
        }
        // Runs after the labels are set, redrawing the saved mode for the current units.
        refresh();
        // Registers this fragment with the host under index 1, the same index passed to
        // refreshFragment in onClick.
        listener.registerFragment(this,1);

        super.onResume();
    }

    /**
     * Shows the saved mode, so this page follows a switch made on the Time & Pace page.
     */
    public void refresh() {
        // The saved flag is read instead of the field, so a mode stored from elsewhere takes
        // effect.
        speedMode=new UnitPreferences(getActivity()).getSpeedTag();
        if(speedMode) {
            showSpeedMode();
        }
        else {
            showPaceMode();
        }
    }

    @Override
    public void onPause() {
        Log.i("testtest","onPause: "+DistanceAndPaceFragment.class.getName());
        super.onPause();
    }

    /**
     * callback on the buttons of this fragment
     *
     * @param v - reference to the button
     */
    @Override
    public void onClick(View v) {
        if(v==intervalsButton) {
            // Hands the current distance, total time and pace in minutes to the host.
            listener.openIntervals(distance,totalTimeMillis,paceMinutes);
        }
        else if(v==speedButton) {
            // Each mode switch saves the flag first, then asks the host to refresh fragment 1.
            showSpeedMode();
            listener.refreshFragment(1);
        }
        else if(v==paceButton) {
            showPaceMode();
            listener.refreshFragment(1);
        }
    }


    /**
     * updates the distance boxes base on selection in the dropdown list
     * @param parent - the dropdown itself
     * @param v - selected item
     * @param pos - position in the dropdown list
     * @param id - row id of the selected item
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View v, int pos, long id) {
        //marks that the distance is being set from the spinner
        updatingFromSpinner=true;

        // Positions must match the order of the string array that populateDistanceSpinner loads
        // for the same unit; 21.097 and 42.195 are the half and full marathon in kilometres.
        switch(unitType) {
            case 0:
                switch(pos) {
                    case 1: setDistance(1);break;
                    case 2: setDistance(3);break;
                    case 3: setDistance(5);break;
                    case 4: setDistance(10);break;
                    case 5: setDistance(15);break;
                    case 6: setDistance(20);break;
                    case 7: setDistance(21.097);break;
                    case 8: setDistance(25);break;
                    case 9: setDistance(30);break;
                    case 10: setDistance(35);break;
                    case 11: setDistance(40);break;
                    case 12: setDistance(42.195);break;
                }
                break;
            default:
                // In the mile list, 13.109 and 26.219 are the half and full marathon in miles;
                // position 0 and positions with no case change nothing.
                switch(pos) {
                    case 1: setDistance(1);break;
                    case 2: setDistance(3);break;
                    case 3: setDistance(5);break;
                    case 4: setDistance(10);break;
                    case 5: setDistance(13.109);break;
                    case 6: setDistance(15);break;
                    case 7: setDistance(20);break;
                    case 8: setDistance(25);break;
                    case 9: setDistance(26.219);break;
                }
                break;
        }
        // This also clears the flag for positions that never reach setDistance.
        updatingFromSpinner=false;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


}
