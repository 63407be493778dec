/*
 * Binds a sectioned filter form to a FilterPackBean, with each filter group as a section and each
 * FilterItemOneBean as a row. The constructor reshapes the data once: it turns the brand row into
 * an editable keyword row when a keyword is given, and drops the dealer-type row when sold cars
 * are hidden. getItemView recycles row views and resets their shared state. bindViewHolder then
 * chooses a binder by the row's type string to compute the summary text and colour. Row edits
 * write straight back into the beans or mKeyWords and are reported to the optional FilterListener.
 */
package com.calbedor.usedcar.funcmodule.filter;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calbedor.ahkit.view.sectionlist.SectionListAdapter;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.bean.FilterBean;
import com.calbedor.usedcar.bean.FilterItemBean;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterItemTwoBean;
import com.calbedor.usedcar.bean.FilterPackBean;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.ucfilter.view.UISwitchButton;

import java.util.Collections;
import java.util.Iterator;

public class FilterAdapter extends SectionListAdapter {
    /**
     * Caches a row's child views on the row's tag so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        public RelativeLayout mRl;
        public TextView mTvTitle;
        public TextView mTvContent;
        public EditText mEdtContent;
        public RelativeLayout mRlContent;
        public View mVLine;
        public ImageView mIvArrow;
        public UISwitchButton mSwitchBtn;
        public TextView mTvCount;

    }

    private Context mContext;

    private FilterPackBean mObjBean;

    /**
     * Title that marks the keyword row; row titles are compared against it in the constructor,
     * bindRow and bindViewHolder.
     */
    private final String keyWordTitle = "关键字";

    private final String brandTitle = "品牌";

    /**
     * Current keyword text. It is updated on every edit of the keyword field, not only on Done,
     * and is read back through getKeyWords.
     */
    private String mKeyWords;

    private FilterListener filterListener;
    private boolean showSoldCar = true;

    /**
     * Mutates mFilterBean in place, so the caller's bean also sees the swapped, renamed or removed
     * rows. Section 0 is read whenever a keyword is given, and section 1 whenever showSolded is
     * false.
     */
    public FilterAdapter(Context context, FilterPackBean mFilterBean, String keyWord, boolean showSolded) {
        super();
        mContext = context;
        mObjBean = mFilterBean;
        showSoldCar = showSolded;
        setKeyWords(keyWord);
        if (!TextUtils.isEmpty(mKeyWords)) {
            // The first two rows are swapped only when section 0 has at least three rows and its
            // first row is neither the keyword nor the brand row.
            if (mObjBean.getFilter().get(0).getItems() != null
                    && mObjBean.getFilter().get(0).getItems().size() > 2) {
                if (!keyWordTitle
                        .equals(mObjBean.getFilter().get(0).getItems().get(0).getTitle())
                        && !brandTitle
                        .equals(mObjBean.getFilter().get(0).getItems().get(0).getTitle())) {
                    Collections.swap(mObjBean.getFilter().get(0).getItems(), 0, 1);
                }
            }

            // 有关键字时，品牌行改为关键字行
            for (FilterItemOneBean item : mObjBean.getFilter().get(0).getItems()) {
                if ("brand".equals(item.getKey())) {
                    item.setTitle(keyWordTitle);
                    item.setKey(null);
                    item.getItems().get(0).setTitle(mKeyWords);
                    break;
                }
            }
        }

        if (!showSoldCar) {
            for (FilterItemOneBean item : mObjBean.getFilter().get(1).getItems()) {
                if ("dealertype".equals(item.getKey())) {
                    // The break right after remove ends the for-each before its iterator touches
                    // the modified list, which would otherwise throw
                    // ConcurrentModificationException.
                    mObjBean.getFilter().get(1).getItems().remove(item);
                    break;
                }

            }
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        this.filterListener = filterListener;
    }

    @Override
    public FilterItemOneBean getItem(int section, int position) {
        return mObjBean.getFilter().get(section).getItems().get(position);
    }

    @Override
    public long getItemId(int section, int position) {
        return 0;
    }

    @Override
    public int getSectionCount() {
        // A null pack or null filter list reports no sections.
        return mObjBean == null ? 0 : mObjBean.getFilter() == null ? 0 : mObjBean.getFilter().size();
    }

    @Override
    public int getCount(int section) {
        // A null at any level on the way to a section's rows counts as zero rows.
        return mObjBean == null ? 0 : mObjBean.getFilter() == null ? 0 : mObjBean.getFilter().get(
                section) == null ? 0 : mObjBean.getFilter().get(section).getItems() == null ? 0
                : mObjBean.getFilter().get(section).getItems().size();
    }

    @Override
    public View getItemView(final int section, final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.new_filter_item, null);
            holder = new ViewHolder();
            holder.mRl = (RelativeLayout) convertView.findViewById(R.id.rl);
            holder.mTvTitle = (TextView) convertView.findViewById(R.id.tv_title);
            holder.mTvContent = (TextView) convertView.findViewById(R.id.tv_content);
            holder.mEdtContent = (EditText) convertView.findViewById(R.id.edt_content);
            holder.mRlContent = (RelativeLayout) convertView.findViewById(R.id.rl_content);
            holder.mSwitchBtn = (UISwitchButton) convertView.findViewById(R.id.switch_button_selling);
            holder.mVLine = convertView.findViewById(R.id.v_line);
            holder.mIvArrow = (ImageView) convertView.findViewById(R.id.iv_arrow);
            holder.mTvCount = (TextView) convertView.findViewById(R.id.tv_count);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        // A recycled row may keep state from a previous binder, such as hidden content, a visible
        // switch or badge, or a hidden arrow. These defaults are therefore restored before every
        // bind.
        holder.mRl.setBackgroundResource(R.drawable.public_white_selector);
        holder.mRlContent.setVisibility(View.VISIBLE);
        holder.mSwitchBtn.setVisibility(View.GONE);
        holder.mTvCount.setVisibility(View.GONE);
        holder.mIvArrow.setVisibility(View.VISIBLE);
        bindViewHolder(holder, section, position);
        return convertView;
    }

    private void bindRowSwitch(ViewHolder holder, final int section, final int position) {
        holder.mRlContent.setVisibility(View.GONE);
        holder.mSwitchBtn.setEnabled(true);
        holder.mSwitchBtn.setVisibility(View.VISIBLE);
        // The old listener is removed before setChecked, so restoring the saved state on a
        // recycled row neither fires analytics nor writes a selection back.
        holder.mSwitchBtn.setOnCheckedChangeListener(null);
        // A row counts as on only when its selected value is "1".
        holder.mSwitchBtn.setChecked("1".equals(getItem(section, position).getSelected()));
        holder.mSwitchBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AnalyticAgent.cFilterClick(mContext, getClass().getSimpleName(), getItem(section, position));
                if (isChecked) {
                    getItem(section, position).setSelected("1");
                } else {
                    getItem(section, position).setSelected("0");
                }

                if (filterListener != null) {
                    filterListener.onCheckedChanged(isChecked);
                }
            }
        });
    }

    /**
     * The default text is the title of the row's first sub-item. Brand and location rows replace
     * it with the stored choice in blue. The keyword row keeps it but is drawn blue, without an
     * arrow, on a plain white background.
     */
    private String bindRow(ViewHolder holder, int section, int position) {
        String content = getItem(section, position).getItems().get(0).getTitle();
        if ("brand".equals(getItem(section, position).getKey())) {
            if (mObjBean.getShowBrandTitle() != null) {
                content = mObjBean.getShowBrandTitle();
                holder.mTvContent.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
            }
            // With more than one brand choice, a badge showing the spec count replaces the arrow.
            if (mObjBean.getShowBrandTitleCount() > 1) {
                holder.mTvCount.setVisibility(View.VISIBLE);
                holder.mIvArrow.setVisibility(View.GONE);
                holder.mTvCount.setText(String.valueOf(mObjBean.getSpecs().size()));
            }
        } else if ("location".equals(getItem(section, position).getKey())) {
            if (mObjBean.getCityBean() != null) {
                // Location shows the most specific known level: city, then province, then the HI
                // level. Each level needs a nonzero id and a name; otherwise "全国" is shown in the
                // default gray.
                if (mObjBean.getCityBean().getCI() != 0 && mObjBean.getCityBean().getCN() != null) {
                    content = mObjBean.getCityBean().getCN();
                    holder.mTvContent.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                } else if (mObjBean.getCityBean().getPI() != 0 && mObjBean.getCityBean().getPN() != null) {
                    content = mObjBean.getCityBean().getPN();
                    holder.mTvContent.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                } else if (mObjBean.getCityBean().getHI() != 0 && mObjBean.getCityBean().getHN() != null) {
                    content = mObjBean.getCityBean().getHN();
                    holder.mTvContent.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                } else {
                    content = "全国";
                }


            }

        } else if ((keyWordTitle).equals(getItem(section, position).getTitle())) {
            holder.mTvContent.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
            holder.mIvArrow.setVisibility(View.GONE);
            holder.mRl.setBackgroundColor(mContext.getResources().getColor(R.color.white));

        }
        return content;
    }

    /**
     * Shows the title of the first selected option in the first group. It falls back to that
     * group's first option, which serves as the unselected label.
     */
    private String bindRowRadio(ViewHolder holder, int section, int position) {
        String content = getItem(section, position).getItems().get(0).getItems().get(0).getTitle();
        if ("1".equals(getItem(section, position).getSelected())) {
            for (FilterItemBean item : getItem(section, position).getItems().get(0).getItems()) {
                if ("1".equals(item.getSelected())) {
                    content = item.getTitle();
                    holder.mTvContent.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
                    break;
                }
            }
        }

        // While still on the default label, a selected second group that has items takes over with
        // the subtitle of its first item, drawn in blue.
        if (content.equals(getItem(section, position).getItems().get(0).getItems().get(0).getTitle())) {

            if (getItem(section, position).getItems().size() > 1
                    && getItem(section, position).getItems().get(1).getItems() != null
                    && "1".equals(getItem(section, position).getItems().get(1).getSelected())) {
                content = getItem(section, position).getItems().get(1).getItems().get(0).getSubtitle();
                holder.mTvContent.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
            }
        }

        return content;
    }

    /**
     * Joins the selected titles of all the row's groups with commas. When the row itself is not
     * selected, it keeps the title of the first group's first option.
     */
    private String bindRowCheckBox(ViewHolder holder, int section, int position) {
        String content = getItem(section, position).getItems().get(0).getItems().get(0).getTitle();
        if ("1".equals(getItem(section, position).getSelected())) {
            int count = 0;
            StringBuilder sb = new StringBuilder();
            for (FilterItemTwoBean itemTwo : getItem(section, position).getItems()) {
                for (FilterItemBean item : itemTwo.getItems()) {
                    if ("1".equals(item.getSelected())) {
                        sb.append(item.getTitle()).append(",");
                        count++;
                        // A selected option with an empty value ends the scan of its group, so
                        // later options in that group are not added even if selected.
                        if (TextUtils.isEmpty(item.getValue())) {
                            break;
                        }

                    }
                }
            }

            content = sb.toString();
            // For example, selections A, B and C build "A,B,C,", which is trimmed to "A,B,C"; with
            // count 3, the badge shows "3" in place of the arrow. A selected row with no selected
            // options shows "".
            if (content.length() > 1 && content.endsWith(",")) {
                content = content.substring(0, content.length() - 1);
            }

            if (count > 2) {
                holder.mTvCount.setVisibility(View.VISIBLE);
                holder.mIvArrow.setVisibility(View.GONE);
                holder.mTvCount.setText(String.valueOf(count));
            }
            holder.mTvContent.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));

        }
        return content;
    }

    private String bindRowOther(ViewHolder holder, int section, int position) {
        return getItem(section, position).getItems().get(section).getItems().get(0).getTitle();
    }

    /**
     * The title is always set. Content starts empty and stays empty for switch rows, whose text
     * area is hidden. Types "1" and "5" share the radio binder, "2" and "4" share the checkbox
     * binder, and any other type only loses its arrow.
     */
    private void bindViewHolder(final ViewHolder holder, int section, int position) {

        holder.mTvTitle.setText(getItem(section, position).getTitle());
        holder.mTvContent.setTextColor(mContext.getResources().getColor(R.color.aColorGray3));
        String content = "";
        if ("0".equals(getItem(section, position).getType())) {
            content = bindRow(holder, section, position);
        } else if ("1".equals(getItem(section, position).getType())) {
            content = bindRowRadio(holder, section, position);
        } else if ("2".equals(getItem(section, position).getType())) {
            content = bindRowCheckBox(holder, section, position);
        } else if ("3".equals(getItem(section, position).getType())) {
            bindRowSwitch(holder, section, position);
        } else if ("4".equals(getItem(section, position).getType())) {
            content = bindRowCheckBox(holder, section, position);
        } else if ("5".equals(getItem(section, position).getType())) {
            content = bindRowRadio(holder, section, position);
        } else {
            holder.mIvArrow.setVisibility(View.GONE);
        }

        // The keyword row swaps the text view for an EditText prefilled with mKeyWords.
        if ((keyWordTitle).equals(getItem(section, position).getTitle())) {
            holder.mEdtContent.setVisibility(View.VISIBLE);
            holder.mEdtContent.setTextColor(mContext.getResources().getColor(R.color.aColorBlue));
            holder.mTvContent.setVisibility(View.GONE);
            holder.mTvContent.setText(mKeyWords);
            holder.mEdtContent.setText(mKeyWords);
            holder.mEdtContent.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // Done is consumed even when the text is empty. The keyword is stored and the
                    // listener told only when the text is non-empty and a listener is set.
                    if (actionId == EditorInfo.IME_ACTION_DONE) {
                        if (v != null && v instanceof EditText && v.getVisibility() == View.VISIBLE) {
                            String etSearch = ((EditText) v).getText().toString();
                            if (!TextUtils.isEmpty(etSearch)) {
                                if (filterListener != null) {
                                    setKeyWords(etSearch);
                                    filterListener.onDoneKeyWords(v);
                                }

                            }

                        }
                        return true;
                    }

                    return false;
                }
            });
            holder.mEdtContent.addTextChangedListener(new TextWatcher() {

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Keeps mKeyWords in step with every edit, so getKeyWords returns typed text
                    // even if Done is never pressed.
                    if (holder.mEdtContent != null && holder.mEdtContent.getText() != null) {
                        String etSearch = holder.mEdtContent.getText().toString();
                        setKeyWords(etSearch);
                    }
                }
            });
        } else {
            holder.mEdtContent.setVisibility(View.GONE);
            holder.mTvContent.setVisibility(View.VISIBLE);
            holder.mTvContent.setText(content);
        }

        // The divider is hidden under the last row of each section.
        if (getCount(section) == position + 1) {
            holder.mVLine.setVisibility(View.GONE);
        } else {
            holder.mVLine.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {
        // A new header is inflated on every call without reusing convertView, and its title and
        // subtitle are cleared.
        View result = View.inflate(parent.getContext(), R.layout.new_filter_section, null);

        TextView tvTitle = (TextView) result.findViewById(R.id.tv_section_title);
        TextView tvSubTitle = (TextView) result.findViewById(R.id.tv_section_subtitle);
        tvTitle.setText("");
        tvSubTitle.setText("");

        return result;
    }

    /**
     * onCheckedChanged fires after a switch row's new selection is written to its bean;
     * onDoneKeyWords fires after a non-empty keyword has been stored on Done.
     */
    public interface FilterListener {
        void onCheckedChanged(boolean isChecked);

        void onDoneKeyWords(TextView tv);
    }

    public String getKeyWords() {
        return mKeyWords;
    }

    public void setKeyWords(String keyWords) {
        this.mKeyWords = keyWords;
    }
}
