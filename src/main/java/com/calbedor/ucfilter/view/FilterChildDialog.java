/*
 * Shows a bottom-anchored, full-screen dialog with a three-column grid of one filter's child
 * options, which the user can toggle. setFilter must be called before the view is built: it stores
 * the filter and the listener, and it snapshots which child values are selected. Item clicks flip
 * the children's selected flags in place and redraw the grid. The confirm button keeps the result,
 * reports the chosen titles and calls the listener, while any other dismissal restores the
 * snapshot in onDestroyView. A child whose title starts with "全部" is an all option, which excludes
 * the specific options.
 */
package com.calbedor.ucfilter.view;

import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.calbedor.ucfilter.FilterTracker;
import com.calbedor.ucfilter.R;
import com.calbedor.ucfilter.bean.FilterBean;

import java.util.ArrayList;
import java.util.List;

public class FilterChildDialog extends DialogFragment implements AdapterView.OnItemClickListener {
    private FilterBean filterBean;
    private GridView gridView;
    private TextView okButton;
    private BaseAdapter gridAdapter;
    private OnConfirmListener confirmListener;
    /**
     * Values of the children that were selected when setFilter ran; restoreSelection uses it to
     * undo toggles that were not confirmed.
     */
    private List<String> selectedValues = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requestWindowFeature has to come before the window gets its content, which is why it
        // runs here in onCreateView rather than in onStart.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().getAttributes().windowAnimations = R.style.filter_childView;
        return inflater.inflate(R.layout.filter_item_child, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null)
            return;
        Window window = getDialog().getWindow();
        // A transparent window background, so only the inflated layout's own drawing shows.
        window.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(getDialog().getContext(), R.color.transparent)));
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom. The height also fills the screen, so the root layout
        // covers the area around the grid and can catch the taps that dismiss the dialog.
        params.gravity = Gravity.BOTTOM;
        // 使用ViewGroup.LayoutParams，以便Dialog 宽度充满整个屏幕
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * Resets restoreOnDestroy so each showing starts out cancellable, then rebuilds the snapshot
     * from children that are selected and have a non-empty value.
     */
    public void setFilter(FilterBean filter, OnConfirmListener listener) {
        this.filterBean = filter;
        this.confirmListener = listener;
        selectedValues.clear();
        restoreOnDestroy = true;
        if (this.filterBean != null && this.filterBean.items != null && !this.filterBean.items.isEmpty()) {
            for (FilterBean child : this.filterBean.items) {
                if (child.selected && !TextUtils.isEmpty(child.value))
                    selectedValues.add(child.value);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // bindViews must run first, because bindAdapter sets its adapter on the gridView that
        // bindViews looks up.
        bindViews();
        bindAdapter();
    }

    private void bindViews() {
        getView().findViewById(R.id.ll_root).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the root outside the grid dismisses the dialog; restoreOnDestroy stays
                // true, so the toggles are undone.
                if (isVisible())
                    dismiss();
            }
        });
        gridView = (GridView) getView().findViewById(R.id.filter_item_child_grid);
        gridView.setOnItemClickListener(this);
        gridView.setNumColumns(3);
        okButton = (TextView) getView().findViewById(R.id.filter_item_child_tv_ok);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared before dismiss so that onDestroyView keeps the toggled state instead of
                // restoring the snapshot.
                restoreOnDestroy = false;
                submitSelection();
                dismiss();
            }
        });
        // Confirm stays disabled until the first item click.
        okButton.setEnabled(false);
    }

    boolean restoreOnDestroy = true;

    @Override
    public void onDestroyView() {
        // Runs on every dismissal path; only the confirm button turns the flag off first.
        if (restoreOnDestroy)
            restoreSelection();
        super.onDestroyView();
    }

    private void bindAdapter() {
        // With no filter, no children or no dialog, the grid gets no adapter and shows nothing.
        if (filterBean == null || filterBean.items == null || getDialog() == null)
            return;
        // The adapter holds filterBean.items itself, so the flags that onItemClick changes show
        // after notifyDataSetChanged.
        gridView.setAdapter(gridAdapter = new SimpleListAdapter<FilterBean>(getDialog().getContext(),
                R.layout.item_filter, filterBean.items) {
            @Override
            public void bindView(ViewHolder holder, int position, final FilterBean data) {
                if (data != null) {
                    holder.setText(R.id.item_filter_tv_title, data.title);
                    // Both the color and the background are set on every bind, since a recycled
                    // cell may still carry the selected look.
                    int color = context.getResources().getColor(R.color.aColorGray1);
                    int bg = R.drawable.filter_item;
                    if (data.selected) {
                        color = context.getResources().getColor(R.color.aColorOriange);
                        bg = R.drawable.filter_item_selected;
                    }
                    holder.setTextColor(R.id.item_filter_tv_title, color);
                    holder.findView(R.id.item_filter_ll).setBackgroundResource(bg);
                }
            }
        });
    }

    private void restoreSelection() {
        if (filterBean != null && filterBean.items != null && !filterBean.items.isEmpty()) {
            for (FilterBean child : filterBean.items) {
                // Children whose value was in the snapshot become selected, and all others are
                // cleared, including children with an empty value.
                if (selectedValues.contains(child.value))
                    child.selected = true;
                else
                    child.selected = false;
            }
        }
    }

    private void submitSelection() {
        if (confirmListener == null)
            return;
        // Builds a comma-joined list of the selected titles: "A" and "B" give "A,B,", which is
        // trimmed to "A,B" below. The parent's selected flag becomes true only if at least one
        // child is selected.
        String values = null;
        if (filterBean.items != null && filterBean != null) {
            StringBuilder builder = new StringBuilder();
            boolean selected = false;
            for (FilterBean child : filterBean.items) {
                if (child.selected) {
                    builder.append(child.title);
                    builder.append(",");
                    selected = true;
                }
            }
            values = builder.toString();
            filterBean.selected = selected;
        }
        // With nothing selected the string is empty, so no tracking event is sent, but onConfirm
        // still runs.
        if (!TextUtils.isEmpty(values) && getDialog() != null) {
            if (values.endsWith(","))
                values = values.substring(0, values.length() - 1);
            FilterTracker.trackFilterClick(getDialog().getContext(), FilterChildDialog.this.getClass().getSimpleName(), "levelid",
                    values);
        }
        confirmListener.onConfirm();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (filterBean.items == null || filterBean.items.get(position) == null || gridAdapter == null)
            return;
        // Tapping an unselected specific option selects it and clears the first all option in the
        // list. Tapping an unselected all option selects every all option and clears the rest.
        boolean newState = !filterBean.items.get(position).selected;
        filterBean.items.get(position).selected = newState;
        okButton.setEnabled(true);
        if (!isAllOption(filterBean.items.get(position).title)) {
            // 选中具体项时取消第一个“全部”选项
            for (FilterBean child : filterBean.items) {
                if (isAllOption(child.title)) {
                    child.selected = false;
                    break;
                }
            }
        } else {
            // The tapped all option's new state is copied to each all option, so deselecting it
            // leaves nothing selected.
            for (FilterBean child : filterBean.items) {
                if (isAllOption(child.title))
                    child.selected = filterBean.items.get(position).selected;
                else
                    child.selected = false;
            }
        }
        gridAdapter.notifyDataSetChanged();
    }

    /**
     * An option counts as "all" when its title is non-empty and starts with "全部".
     */
    private boolean isAllOption(String title) {
        return !TextUtils.isEmpty(title) && title.startsWith("全部");
    }

    /**
     * Called after a confirm, once the children's flags and the parent's flag are updated.
     */
    public interface OnConfirmListener {
        void onConfirm();
    }
}
