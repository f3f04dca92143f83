/*
 * Compound control that inflates the number_picker layout and holds an integer edited with minus
 * and plus buttons. Each tap changes currentValue by one, writes it to the number text, tells the
 * listener, then enables or disables each button against minValue and maxValue. setNumber accepts
 * only values within the current bounds. setMinValue and setMaxValue only refresh the buttons and
 * never clamp the value.
 */
package com.garteno.jjtravel.controller.global;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garteno.jjtravel.R;
import com.garteno.jjtravel.model.util.StringUtils;

public class NumberPickerTools
        extends LinearLayout
        implements View.OnClickListener {
    private View rootView;
    private LayoutInflater inflater;
    private ImageButton minusButton, addButton;
    private TextView numberText, unitText;
    private NumberChangeListener numberListener;
    /**
     * With the attribute-less constructor minValue and maxValue stay 0 until setMinValue and
     * setMaxValue are called.
     */
    int currentValue, minValue, maxValue;
    String unit;

    public NumberPickerTools(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.y);
        // When an attribute is absent, the defaults are max 5, min 1 and current 1.
        maxValue = array.getInt(R.styleable.y_max, 5);
        minValue = array.getInt(R.styleable.y_min, 1);
        int current = array.getInt(R.styleable.y_current, 1);
        unit = array.getString(R.styleable.y_unit);
        array.recycle();
        initView();
        // A current value outside [min, max] is ignored, keeping the layout's own number: with max
        // 5, min 1 and current 7, the picker shows what the layout text says.
        setNumber(current);
    }

    public NumberPickerTools(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then added as a child, so the layout's root layout_
        // attributes are not applied.
        rootView = inflater.inflate(R.layout.number_picker, null);
        minusButton = (ImageButton) rootView.findViewById(R.id.number_picker_minus);
        addButton = (ImageButton) rootView.findViewById(R.id.number_picker_add);
        numberText = (TextView) rootView.findViewById(R.id.number_picker_number);
        unitText = (TextView) rootView.findViewById(R.id.number_picker_unit);
        // currentValue starts as the number text from the layout; the constructor with attributes
        // then sets the attribute's value. parseInt throws if that text is not an integer.
        readCurrentNumber();
        bindClickListeners();
        refreshNumberText();
        addView(rootView);
    }

    private void refreshNumberText() {
        numberText.setText(currentValue + "");
        // The unit label is only ever shown here, never hidden again, and stays as the layout left
        // it when no unit is set.
        if (!StringUtils.isEmpty(unit)) {
            unitText.setText(unit);
            unitText.setVisibility(TextView.VISIBLE);
        }
    }

    private void readCurrentNumber() {
        currentValue = Integer.parseInt(numberText.getText().toString());
        refreshButtons();
    }

    private void bindClickListeners() {
        minusButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.number_picker_minus: {
                // There is no bounds check in this handler; the limit holds because refreshButtons
                // disables the button once currentValue reaches minValue or maxValue. Example: max
                // 5, current 4, tap plus gives 5, then onIncrease(5) and onValueChanged(5), then
                // plus is disabled.
                synchronized (v) {
                    currentValue--;
                    numberText.setText(currentValue + "");
                    if (numberListener != null) {
                        // Listeners run before refreshButtons, so a listener that reads button
                        // state still sees the state from before the tap.
                        numberListener.onDecrease(currentValue);
                        numberListener.onValueChanged(currentValue);
                    }
                    refreshButtons();
                }
                break;
            }
            case R.id.number_picker_add: {
                synchronized (v) {
                    currentValue++;
                    numberText.setText(currentValue + "");
                    if (numberListener != null) {
                        numberListener.onIncrease(currentValue);
                        numberListener.onValueChanged(currentValue);
                    }
                    refreshButtons();
                }
                break;
            }
        }
    }

    private void updateMinusButton() {
        if (currentValue <= minValue) {
            minusButton
                    .setImageResource(R.drawable.advance_calendar_minus_disable);
            minusButton.setEnabled(false);
        } else {
            minusButton.setImageResource(R.drawable.advance_calendar_minus);
            minusButton.setEnabled(true);
        }
    }

    private void updateAddButton() {
        if (currentValue >= maxValue) {
            addButton
                    .setImageResource(R.drawable.advance_calendar_add_disable);
            addButton.setEnabled(false);
        } else {
            addButton.setImageResource(R.drawable.advance_calendar_add);
            addButton.setEnabled(true);
        }
    }

    public void setOnNumberChangedListener(NumberChangeListener listener) {
        numberListener = listener;
    }

    public void setNumber(int num) {
        // Out-of-range values are dropped silently, and even an accepted value fires no listener
        // callback.
        if (num > maxValue || num < minValue)
            return;
        currentValue = num;
        numberText.setText(currentValue + "");
        refreshButtons();
    }

    public int getNumber() {
        return currentValue;
    }

    public void setMaxValue(int max) {
        // Does not clamp: with current 4, setMaxValue(3) disables plus but the shown value stays
        // 4.
        maxValue = max;
        refreshButtons();
    }

    private void refreshButtons() {
        updateAddButton();
        updateMinusButton();
    }

    public int getMaxValue() {
        return maxValue;
    }

    public int getMinValue() {
        return minValue;
    }

    public void setMinValue(int min) {
        minValue = min;
        refreshButtons();
    }

    /**
     * Each tap fires the direction callback first and then onValueChanged; setNumber fires
     * neither.
     */
    public interface NumberChangeListener {
        public void onIncrease(int newNumber);

        public void onDecrease(int newNumber);

        public void onValueChanged(int newNumber);
    }

}
