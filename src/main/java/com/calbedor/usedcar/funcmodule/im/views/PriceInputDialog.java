package com.calbedor.usedcar.funcmodule.im.views;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.usedcar.R;

/**
 * The ask-price card's own bargain: the user types how much (in yuan) to cut from the car's price.
 * Each change of the text is told as typed; the confirm button hands over the amount as a number
 * (0 for an empty or unreadable entry) and closes the dialog.
 */
public class PriceInputDialog extends Dialog {

    public interface PriceInputListener {
        void onPriceEntered(int priceValue);

        void onTextEntered(String s);
    }

    private final EditText input;
    private PriceInputListener listener;

    /** currentPrice: the car's price in yuan, shown as what the cut is taken from. */
    public PriceInputDialog(Context context, int currentPrice) {
        super(context);
        setContentView(R.layout.im_price_input_dialog);
        ((TextView) findViewById(R.id.tv_price_input_hint)).setText("车价" + currentPrice + "元，您想砍多少元？");
        input = findViewById(R.id.et_price_input);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null) {
                    listener.onTextEntered(s.toString());
                }
            }
        });
        findViewById(R.id.btn_price_input_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPriceEntered(enteredPrice());
                }
                dismiss();
            }
        });
    }

    public void setPriceInputListener(PriceInputListener listener) {
        this.listener = listener;
    }

    private int enteredPrice() {
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            return 0;
        }
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
