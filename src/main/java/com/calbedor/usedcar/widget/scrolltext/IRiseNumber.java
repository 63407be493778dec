package com.calbedor.usedcar.widget.scrolltext;

/**
 * Set the duration, number and end listener first, then call start() to run the rising animation.
 */
public interface IRiseNumber {

    /**
     * set Duration
     *
     * @param duration
     */
    void setDuration(long duration);

    /**
     * start with integer number
     *
     * @param number to start number
     */
    void withNumber(int number);

    /**
     * start with float number
     *
     * @param number to start number
     */
    void withNumber(float number);

    /**
     * set start number, and start!
     */
    void start();

    /**
     * set the listener when RiseNumber anim end.
     */
    void setOnEndListener(RiseNumberTextView.EndListener callback);
}
