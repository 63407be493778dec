package com.calbedor.uikit.selected;

import java.util.List;

/**
 * The choice list's answer: selectStyle 1 single choice (the chosen entry), 2 multiple choice
 * (the entries chosen so far).
 */
public interface ChooseListener<T extends BaseChooseEntity> {
    void onChooseDatas(int selectStyle, List<T> datas);
}
