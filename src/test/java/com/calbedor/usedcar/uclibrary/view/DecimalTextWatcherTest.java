package com.calbedor.usedcar.uclibrary.view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The mileage field (2 digits before and 2 after the point) takes back input past its limits. */
@RunWith(RobolectricTestRunner.class)
public class DecimalTextWatcherTest {

    @Test
    public void keepsTheDigitLimitsAndReportsAcceptedText() {
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        DecimalTextWatcher watcher = new DecimalTextWatcher(field, 2, 2);
        final List<String> reported = new ArrayList<>();
        watcher.setOnTextChangedListener(value -> reported.add(value.toString()));
        field.addTextChangedListener(watcher);

        field.append("12");
        field.append(".5");
        field.append("0");
        field.append("1");   // a third decimal: taken back
        assertEquals("12.50", field.getText().toString());

        field.setText("123"); // a third whole digit: taken back
        assertEquals("12.50", field.getText().toString());

        assertEquals("12.50", reported.get(reported.size() - 1));
    }
}
