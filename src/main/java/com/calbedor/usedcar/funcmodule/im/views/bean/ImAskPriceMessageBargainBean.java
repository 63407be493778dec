/*
 * Ask-price message for bargaining that turns the quoted price string into an integer scaled by
 * 10,000 and derives three suggested reduction amounts from it. Prices up to 2 get 5, 10 and 15
 * percent, prices from 30 up get 1, 1.5 and 2 percent, and prices in between get fixed amounts.
 * roundPrice rounds each percentage to two significant digits.
 */
package com.calbedor.usedcar.funcmodule.im.views.bean;

import java.math.BigDecimal;
import java.text.DecimalFormat;

public class ImAskPriceMessageBargainBean extends ImAskPriceMessageBean {

    /*声明起报价格*/
    public int mCurrentPrice;

    public int mDefalutPrice1, mDefalutPrice2, mDefalutPrice3;

  public String bargainPrice;//降价最终还价

  public String mResultPrice;//计算出来最终降价结果

    public ImAskPriceMessageBargainBean(int messageType, boolean selectProtocol, String price, String leftImgUrl, boolean isCpl) {
        super(messageType, selectProtocol, leftImgUrl, isCpl);

        // A null or non-numeric price makes Double.valueOf throw, and the empty catch leaves the
        // current price and all three defaults at 0.
        try {
            double price1 = Double.valueOf(price);
            // For a finite value, movePointRight(4) scales by 10,000 in decimal, so "1.5" gives
            // exactly 15000; NaN and infinities cannot go into BigDecimal, so they are multiplied
            // and cast directly.
            mCurrentPrice = Double.isNaN(price1) || Double.isInfinite(price1)
                    ? (int) (10000 * price1)
                    : (int) BigDecimal.valueOf(price1).movePointRight(4).doubleValue();
            if (price1 <= 2) {
                mDefalutPrice1 = roundPrice(mCurrentPrice * 0.05);
                mDefalutPrice2 = roundPrice(mCurrentPrice * 0.1);
                mDefalutPrice3 = roundPrice(mCurrentPrice * 0.15);
            } else if (!(price1 >= 30)) {
                // fixed defaults between the two ranges (also reached for NaN)
                mDefalutPrice1 = 2000;
                mDefalutPrice2 = 3000;
                mDefalutPrice3 = 5000;
            } else {
                mDefalutPrice1 = roundPrice(mCurrentPrice * 0.01);
                mDefalutPrice2 = roundPrice(mCurrentPrice * 0.015);
                mDefalutPrice3 = roundPrice(mCurrentPrice * 0.02);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Keeps the two leading digits, rounding on the third, and zeroes the rest.
     */
    private int roundPrice(double value) {
        // Any parse failure, such as the minus sign of a negative value or a result too large for
        // an int, lands in the empty catch and returns 0.
        int result = 0;
        try {
            DecimalFormat format = new DecimalFormat("0");
            String price = format.format(value);

            int reuslt1 = Integer.parseInt(price);

            char[] ch = String.valueOf(reuslt1).toCharArray();

            StringBuilder builder = new StringBuilder();
            int i = 0;
            // Example with price 1.5: 15 percent of 15000 is 2250, with digits 2, 2, 5. The third
            // digit 5 raises the second to 3 and the tail is zeroed, giving 2300. A second digit
            // of 9 carries into the first, so 995 becomes 1000. Values under 100 are returned as
            // they are.
            if (ch.length >= 3) {
                i = Integer.parseInt(String.valueOf(ch[0]));
                int i2 = Integer.parseInt(String.valueOf(ch[1]));
                int three = Integer.parseInt(String.valueOf(ch[2]));
                if (three >= 5) {
                    if (i2 == 9) {
                        i = i + 1;
                        i2 = 0;
                    } else {
                        i2 = i2 + 1;
                    }
                }
                builder.append(i);
                builder.append(i2);
                for (int ii = 2; ii < ch.length; ii++) {
                    builder.append(0);
                }
            } else {
                builder.append(reuslt1);
            }
            result = Integer.valueOf(builder.toString());
        } catch (Exception e) {

        }
        return result;

    }
}
