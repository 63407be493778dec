package com.calbedor.usedcar.uccontent.maintabcenter;

/**
 * Told by the centre tab's web page when its scrolling should show (true) or hide (false) the
 * bottom bar.
 */
public interface TabCenterListener {
    void notifyHide(boolean visible);
}
