package com.calbedor.usedcar.funcmodule.carlistview.viewholder;

/**
 * What the list hosting the test-drive card is told: its "more" button was pressed.
 */
public interface TestDriveListener {
    void onMoreClick();
}
