/*
 * Shows a row of selectable date chips built from an ImAskPriceMessageAppointBean and reports the
 * chosen value. setData inflates one TextView per item into the inner layout and records it in
 * dateViews at the same index as its item, so later passes pair items and views by position. A tap
 * toggles that item's isSelected flag and clears every item whose title differs. getAppointDate
 * reads the flags back, and disableDateViews freezes the row once the owning card has submitted.
 */
package com.calbedor.usedcar.funcmodule.im.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.usedcar.ucview.util.DensityUtils;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.im.views.bean.ImAskPriceMessageAppointBean;
import com.calbedor.usedcar.funcmodule.im.views.bean.ItemAppointDateBean;

import java.util.ArrayList;

public class AppointDateView extends LinearLayout {

  private Context context;
  private LinearLayout appointLayout;
  /**
   * Same order as appointBean.mAppointDates, so entry i styles item i; cleared and refilled by
   * setData.
   */
  private ArrayList<TextView> dateViews = new ArrayList<>();
  /**
   * Last bean given to setData; its items' isSelected flags are the selection state itself and are
   * changed in place by taps.
   */
  private ImAskPriceMessageAppointBean appointBean;

  public AppointDateView(Context context) {
    super(context);
    this.context = context;
    initView();
  }

  /**
   * Runs once from the constructor; if the inflated layout has no view with that id, appointLayout
   * stays null and setData then draws nothing.
   */
  private void initView() {
    View inflate = LayoutInflater.from(context)
        .inflate(R.layout.im_ask_price_appoint, null);
    appointLayout = (LinearLayout) inflate.findViewById(R.id.im_ask_price_appoint_layout);
    addView(inflate);
  }


  /**
   * Styles the chip from the item's current isSelected, so a bean that already carries a choice
   * shows it. It also appends the TextView to dateViews, so callers must build chips in item order
   * to keep indices aligned.
   */
  private View createDateView(ItemAppointDateBean itemData) {
    View inflate = LayoutInflater.from(context)
        .inflate(R.layout.im_ask_price_appoint_item, null);

    TextView textView = (TextView) inflate.findViewById(R.id.item_appoint);
    textView.setText(itemData.title);
    setDateStyle(textView, itemData.isSelected);
    textView.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(View view) {
        // Toggles rather than sets, so tapping an already selected chip deselects it and leaves
        // nothing chosen.
        itemData.isSelected = !itemData.isSelected;
        setDateStyle(textView, itemData.isSelected);
        deselectOthers(itemData);
      }
    });

    dateViews.add(textView);
    return inflate;
  }

  /**
   * Matching is by title, not identity: items sharing the tapped title are left alone. Example:
   * titles A, B, C with B tapped clears A and C. An item with a null title throws
   * NullPointerException on equals.
   */
  private void deselectOthers(ItemAppointDateBean selectedItem) {
    if (appointBean != null && appointBean.mAppointDates != null) {
      for (int i = 0; i < appointBean.mAppointDates.size(); i++) {
        ItemAppointDateBean item = appointBean.mAppointDates.get(i);
        if (!item.title.equals(selectedItem.title)) {
          item.isSelected = false;
          // Bounds check keeps a mismatch between item count and built views from throwing.
          if (i < dateViews.size()) {
            setDateStyle(dateViews.get(i), item.isSelected);
          }
        }
      }
    }
  }

  private void setDateStyle(TextView tvDate, boolean isSelected) {
    if (tvDate == null) {
      return;
    }
    if (isSelected) {
      tvDate.setBackgroundResource(R.drawable.bg_item_appoint_select);
      tvDate.setTextColor(ContextCompat.getColor(context, R.color.aColorBlue2));
    } else {
      tvDate.setBackgroundResource(R.drawable.bg_item_appoint_default);
      tvDate.setTextColor(ContextCompat.getColor(context, R.color.aColorGray9));
    }
  }

  /**
   * Called from the appointment card after a successful ask. setEnabled(false) stops the click
   * handler from toggling, and the flags are left untouched, so getAppointDate still returns the
   * chosen value.
   */
  public void disableDateViews() {
    if (appointBean != null && appointBean.mAppointDates != null) {
      for (int i = 0; i < appointBean.mAppointDates.size(); i++) {
        ItemAppointDateBean item = appointBean.mAppointDates.get(i);
        if (i < dateViews.size()) {
          TextView tvDate = dateViews.get(i);
          tvDate.setEnabled(false);
          if (item.isSelected) { //禁用状态下，如果选中，则显示灰色背景，如果没有选中，则显示初始状态
            tvDate.setBackgroundResource(R.drawable.bg_item_appoint_select_disabled);
            tvDate.setTextColor(ContextCompat.getColor(context, R.color.aColorGray9));
          }
        }
      }
    }
  }

  /**
   * Returns the value of the first selected item in list order, or null when there is no bean, no
   * list or no selection.
   */
  public String getAppointDate() {
    if (appointBean != null && appointBean.mAppointDates != null) {
      for (int i = 0; i < appointBean.mAppointDates.size(); i++) {
        ItemAppointDateBean item = appointBean.mAppointDates.get(i);
        if (item.isSelected) {
          return item.value;
        }
      }
    }
    return null;
  }


  /**
   * The bean is stored before any check, so getAppointDate and disableDateViews use it even when
   * nothing is drawn. A null or empty list leaves the previously built chips on screen.
   */
  public void setData(ImAskPriceMessageAppointBean stringImAskPriceMessageBean) {
    appointBean = stringImAskPriceMessageBean;
    if (appointLayout == null) {
      return;
    }
    if (appointBean != null
        && appointBean.mAppointDates != null
        && appointBean.mAppointDates.size() > 0) {
      // Old chips and their references go together, keeping dateViews index-aligned with the new
      // list.
      appointLayout.removeAllViews();
      dateViews.clear();
      for (int i = 0; i < appointBean.mAppointDates.size(); i++) {
        ItemAppointDateBean itemData = appointBean.mAppointDates.get(i);
        View dateView = createDateView(itemData);
        LinearLayout.LayoutParams params =
            new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // First chip gets 12dp left; last gets 8dp left and 12dp right; others 8dp left. With
        // three items: 12, 8, 8+12. A single item only takes the first branch and gets no right
        // margin.
        if (i == 0) {
          params.leftMargin = DensityUtils.dpToPx(context, 12);
        } else if (i == appointBean.mAppointDates.size() - 1) {
          params.leftMargin = DensityUtils.dpToPx(context, 8);
          params.rightMargin = DensityUtils.dpToPx(context, 12);
        } else {
          params.leftMargin = DensityUtils.dpToPx(context, 8);
        }
        dateView.setLayoutParams(params);
        appointLayout.addView(dateView);
      }
    }
  }
}
