/*
 * Three click callbacks that CarListLayout wires to its floating layer.
 */
package com.calbedor.usedcar.funcmodule.carlistview;

public interface CarListActionListener {
    void onPrimaryClick();

    void onSecondaryClick();

    void onTertiaryClick();
}
