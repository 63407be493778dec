/*
 * Shows TypeId 4 filters as a title and a text box whose contents are kept in the bound Filter.
 * onBindViewHolder ties the EditText to the Filter through the view tag and a per-view
 * TextWatcher, so typing updates the Filter's value and marks it selected. The search key runs
 * setFilter, which hands a non-empty value to the FilterMenuListener and hides the keyboard with
 * the InputMethodManager taken in onCreateViewHolder.
 */
package com.calbedor.usedcar.funcmodule.filtermodule.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.calbedor.usedcar.R;
import com.calbedor.usedcar.funcmodule.filtermodule.FilterMenuListener;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.Filter;
import com.calbedor.usedcar.funcmodule.filtermodule.bean.FilterPublic;
import com.calbedor.usedcar.widget.modularrecycler.HViewHolder;
import com.calbedor.usedcar.widget.modularrecycler.impl.HItemAdapter;

import java.util.List;

public class ItemFilterEditAdapter extends HItemAdapter<List<? extends FilterPublic>> {
    /**
     * Set through FilterAdapter.setFilterListener; while it is null, the search key is consumed
     * but nothing else happens.
     */
    private FilterMenuListener filterListener;

    public void setFilterListener(FilterMenuListener filterListener) {
        this.filterListener = filterListener;
    }

    /**
     * Shared by every holder this adapter creates, and reassigned on each onCreateViewHolder from
     * the parent's context.
     */
    private InputMethodManager imm = null;

    public ItemFilterEditAdapter(int viewType) {
        super(viewType);
    }

    @Override
    public boolean isForViewType(@NonNull List<? extends FilterPublic> items, int position) {
        // Matched entries are cast to Filter in onBindViewHolder, so a TypeId 4 entry of another
        // FilterPublic subtype would throw ClassCastException.
        return (items != null &&
                null != items.get(position) &&
                items.get(position).TypeId == 4);
    }

    @NonNull
    @Override
    public HViewHolder onCreateViewHolder(ViewGroup parent) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.a_item_filter_edit, parent, false);
        itemView.setBackgroundResource(0);
        imm = (InputMethodManager) parent.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        return new HViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull List<? extends FilterPublic> items, int position, @NonNull HViewHolder holder) {
        final Filter filter = ((Filter) items.get(position));
        holder.setTag(filter);
        holder.helper.getItemView().setTag(filter);
        holder.helper.setText(R.id.tv_title, filter.Title);


        final EditText editText = (EditText) holder.helper.getView(R.id.edt_content);
        // Each bind replaces the watcher from the previous bind. The watcher writes into whatever
        // Filter is in the view's tag when the text changes.
        Object oldWatcher = editText.getTag(R.id.edt_content);
        // Without this removal, setText below would fire the previous watcher while the tag still
        // holds the previous Filter, overwriting its value and marking it selected; watchers would
        // also pile up across rebinds.
        if (oldWatcher instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) oldWatcher);
        }
        editText.setText(filter.getValue());
        if (!TextUtils.isEmpty(filter.getValue())) {
            editText.setSelection(filter.getValue().length());
        }
        // The tag changes only after setText, and the new watcher is added later still, so
        // restoring saved text never counts as a user edit.
        editText.setTag(filter);
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean result = false;
                // Returns true for the search action even when setFilter ignores the text, so that
                // action is always consumed; other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    setFilter(v);
                    result = true;
                }
                return result;
            }
        });

        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }


            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including clearing the box to empty, stores the text and sets the
                // Filter selected; nothing here clears the selection.
                if (editText != null && editText.getTag() != null && editText.getTag() instanceof Filter) {
                    Filter tmpFilter = (Filter) editText.getTag();
                    if (editText.getText() != null) {
                        String text = editText.getText().toString();
                        tmpFilter.setValue(text);
                        tmpFilter.setSel(true);
                    }
                }
            }
        };
        editText.addTextChangedListener(watcher);
        editText.setTag(R.id.edt_content, watcher);
    }

    private void setFilter(TextView textView) {
        if (textView.getTag() != null && textView.getTag() instanceof Filter) {
            Filter tmpFilter = (Filter) textView.getTag();
            if (textView != null && textView instanceof EditText && textView.getVisibility() == View.VISIBLE) {
                String etSearch = textView.getText().toString();
                // Text must be non-empty and the field visible; otherwise the Filter is untouched
                // and the keyboard stays open. The value is written before finish, so the listener
                // sees it.
                if (!TextUtils.isEmpty(etSearch)) {
                    if (filterListener != null) {
                        tmpFilter.setValue(etSearch);
                        filterListener.finish(tmpFilter);
                        imm.hideSoftInputFromWindow(textView.getWindowToken(), 0);
                    }
                }
            }
        }
    }

    /**
     * Does nothing until a holder has been created and imm is set.
     */
    private void hideSoftInputWindow(EditText editText) {
        if (null != imm) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }
}
