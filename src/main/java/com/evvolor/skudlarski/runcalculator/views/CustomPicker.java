/*
 * A compound widget holding an integer that plus and minus buttons step through a wrapping range,
 * shown zero-padded in an EditText. XML attributes set the range, step, padding width, display
 * visibility and layout; the constructor inflates the chosen layout, and initViews wires the
 * listeners and resets to the minimum. A click steps once. A long click sets a direction flag and
 * starts a ClickRepeater, which keeps stepping until onTouch sees the finger lift or the gesture
 * cancel. The value is saved in a Bundle wrapping a State parcel and clamped back in on restore.
 */
package com.evvolor.skudlarski.runcalculator.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.evvolor.skudlarski.runcalculator.R;

public class CustomPicker extends RelativeLayout implements View.OnClickListener, View.OnLongClickListener,
        View.OnTouchListener {

    private View layout;

    private int minValue;
    private int maxValue;
    private int digitCount;
    private int step;
    private int hideDisplay;
    private int orientation;

    private EditText display;

    private ImageButton plusButton;
    private ImageButton minusButton;

    /**
     * Package-visible so ClickRepeater can post on the handler and read the flags on each tick;
     * the flags also report isRepeating.
     */
    Handler handler;
    boolean incrementing = false;
    boolean decrementing = false;

    private boolean changing = false;
    private int value;

    public CustomPicker(Context context) {
        this(context, null);
    }

    public CustomPicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public CustomPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Initialize the CustomPicker attributes
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.CustomPicker, 0, 0);
        try {
            minValue = array.getInteger(R.styleable.CustomPicker_minValue, 0);
            // Both bounds default to 0, so without attributes every step wraps back to 0.
            maxValue = array.getInteger(R.styleable.CustomPicker_maxValue, 0);
            digitCount = array.getInteger(R.styleable.CustomPicker_digitCount, 1);
            step = array.getInteger(R.styleable.CustomPicker_step, 1);
            hideDisplay = array.getInteger(R.styleable.CustomPicker_hideDisplay, 0);
            orientation = array.getInteger(R.styleable.CustomPicker_orientation, 0);
        } finally {
            array.recycle();
        }

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Orientation 0 inflates picker_control and 1 inflates picker_control_horizontal.
        switch (orientation) {
            case 0:
                layout = inflater.inflate(R.layout.picker_control, null);
                break;
            case 1:
                layout = inflater.inflate(R.layout.picker_control_horizontal, null);
                break;
        }


        addView(layout);
        initViews();
    }

    private void initViews() {
        // The no-argument Handler binds to the looper of the thread building the view, so repeated
        // steps run there.
        handler = new Handler();

        plusButton = (ImageButton) layout.findViewById(R.id.picker_plus);
        plusButton.setOnClickListener(this);
        plusButton.setOnLongClickListener(this);
        plusButton.setOnTouchListener(this);

        display = (EditText) layout.findViewById(R.id.picker_display);

        minusButton = (ImageButton) layout.findViewById(R.id.picker_minus);
        minusButton.setOnClickListener(this);
        minusButton.setOnLongClickListener(this);
        minusButton.setOnTouchListener(this);

        if (hideDisplay == 1) {
            display.setVisibility(View.GONE);
        }
        // With minValue 0 and digitCount 2, the display starts as "00".
        reset();
    }

    private void updateDisplay() {
        try {
            // Rewrites only when the parsed number differs, so typed text such as "5" stays
            // unpadded while the value is 5. Empty or non-numeric text throws and is replaced by
            // the caught branch.
            if (Integer.parseInt(display.getText().toString()) != value) {
                // The width is built into the pattern; digitCount 2 and value 7 give "07".
                display.setText(String.format("%0" + digitCount + "d", value));
            }
        } catch (Exception e) {
            display.setText(String.format("%0" + digitCount + "d", value));
        }
    }

    public void reset() {
        value = minValue;
        updateDisplay();
    }

    public void decrement() {
        value -= step;
        if (value < minValue) {
            // Wraps to the largest value on the step grid counted from minValue: min 0, max 10,
            // step 3 gives 10 - 10 % 3 = 9.
            value = maxValue - ((maxValue - minValue) % step);
        }
        try {
            updateDisplay();
        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }

    public void increment() {
        value += step;
        // Wraps straight to minValue: with max 10 and step 3, 9 + 3 = 12 becomes 0.
        if (value > maxValue) {
            value = minValue;
        }
        try {
            updateDisplay();
        } catch (Exception e) {
            Log.e("", e.toString());
        }
    }

    public boolean isRepeating() {
        return decrementing || incrementing;
    }

    public EditText getDisplayEditText() {
        return display;
    }

    public int getValue() {
        return value;
    }

    @Override
    public void onClick(View v) {
        display.requestFocus();
        if (v == plusButton) {
            increment();
        } else if (v == minusButton) {
            decrement();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == plusButton) {
            incrementing = true;
        } else if (v == minusButton) {
            decrementing = true;
        }
        // Returning true below depends on this post; the first repeat runs on the next loop pass
        // and then every 50 ms.
        handler.post(new ClickRepeater(this));
        // Handled, so lifting the finger adds no extra click.
        return true;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Check whether we saved our own custom state
        if (state instanceof Bundle) {
            Bundle bundle = (Bundle) state;
            try {
                // The key must match onSaveInstanceState. If no entry exists, myState is null and
                // the call below throws, so control falls back to the empty state.
                CustomPicker.State myState = bundle.getParcelable("YourCustomView.STATE");
                // Goes through setValue, so a saved value outside the current bounds is clamped.
                this.setValue(myState.getValue());

                // Resore children's state
                super.onRestoreInstanceState(myState.getSuperState());
                return;
            } catch (Exception e) {
                // Fall back to the default state below
            }

        }
        // All other/default states handeled by the super implementation
        super.onRestoreInstanceState(BaseSavedState.EMPTY_STATE);
    }


    @Override
    public Parcelable onSaveInstanceState() {
        Bundle bundle = new Bundle();

        // Let View do it's part by saving the state of children views first
        Parcelable superState = super.onSaveInstanceState();
        // The super state travels inside State, so onRestoreInstanceState must unwrap this Bundle
        // before passing it to super.
        bundle.putParcelable("YourCustomView.STATE", new CustomPicker.State(superState, this.getValue()));

        return bundle;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Cancel also clears the flags, so a gesture taken over by a parent does not leave the
        // repeater running.
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            if (incrementing) {
                incrementing = false;
            }
            if (decrementing) {
                decrementing = false;
            }
        }
        // Returns false so click and long-click detection still receive every event.
        return false;
    }

    public void setChanging(boolean changing) {
        this.changing = changing;
    }

    public void setDigitsNr(int digitCount) {
        this.digitCount = digitCount;
    }

    /**
     * The current value is not re-clamped here; it can sit above the new maximum until the next
     * step or setValue.
     */
    public void setMax(int maxValue) {
        this.maxValue = maxValue;
    }

    /**
     * Clamps instead of wrapping as the buttons do: with max 59, setValue(75) stores 59.
     */
    public void setValue(int value) {
        if (value > maxValue)
            value = maxValue;
        if (value < minValue)
            value = minValue;
        this.value = value;
        updateDisplay();
    }

    /**
     * Parcelable state holding the picker value next to the parent's state. writeToParcel and the
     * Parcel constructor must keep the same order: super data first, then the int.
     */
    public static class State extends BaseSavedState {
        private final int value;

        public State(Parcelable superState, int value) {
            super(superState);
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        private State(Parcel in) {
            super(in);
            value = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeInt(value);
        }

        /**
         * Parcelable needs this static CREATOR to rebuild State when the Bundle is unparcelled.
         */
        public static final Parcelable.Creator<State> CREATOR = new Parcelable.Creator<State>() {
            public State createFromParcel(Parcel in) {
                return new State(in);
            }

            public State[] newArray(int size) {
                return new State[size];
            }
        };
    }
}
