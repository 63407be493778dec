/*
 * Shows a filter menu as a MutableListView, built in code and used as the fragment's whole view,
 * and drives it through a FilterSelectorAdapter. The adapter can be supplied before or after the
 * view exists; whichever comes second attaches it. Item clicks branch on the adapter's type. Some
 * clicks only change the selection in place, while others update the bean and hand it back through
 * the adapter's callbacks listener, which is also when a click analytics event is logged.
 */
package com.calbedor.usedcar.activitynew;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.calbedor.ahkit.view.mutablelist.MutableListView;
import com.calbedor.usedcar.BaseFragment;
import com.calbedor.usedcar.R;
import com.calbedor.usedcar.adapter.FilterSelectorAdapter;
import com.calbedor.usedcar.bean.FilterItemOneBean;
import com.calbedor.usedcar.bean.FilterOrderBean;
import com.calbedor.usedcar.util.statistics.AnalyticAgent;
import com.calbedor.usedcar.util.statistics.UMeng;

public class FilterMenuFragment extends BaseFragment {

    private Source mSource;

    public void setSource(Source source) {
        mSource = source;
    }


    public enum Source{
        HOME, FILTER, SEARCH
    }


    MutableListView mMutablelistView;
    FilterSelectorAdapter mMutableListAdapter;

    /**
     * Call order is free: if the view does not exist yet, the adapter is only stored and
     * onCreateView attaches it later; if the view exists, it is attached here at once.
     */
    public void setMutableListAdapter(FilterSelectorAdapter mutableListAdapter) {
        mMutableListAdapter = mutableListAdapter;
        if ((mMutablelistView != null) && (mMutableListAdapter != null)) {
            mMutablelistView.setMutableListAdapter(mMutableListAdapter);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mMutablelistView = new MutableListView(getActivity());
        mMutablelistView.setBackgroundColor(getActivity().getResources().getColor(R.color.aBackground));
        mMutablelistView.setOnMutableItemClickListener(onMutableItemClickListener);
        // The view is new here, so this normally attaches the adapter stored earlier; the null
        // check stops an adapter already on the view from being replaced.
        if ((mMutableListAdapter != null) && (mMutablelistView.getMutableListAdapter() == null)) {
            mMutablelistView.setMutableListAdapter(mMutableListAdapter);
        }

        // Making the view clickable and focusable lets it take touches itself rather than letting
        // them reach views underneath.
        mMutablelistView.setClickable(true);
        mMutablelistView.setFocusableInTouchMode(true);
        return mMutablelistView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child-filter event is sent only if an adapter was provided before the activity was
        // created, and it is labelled with the adapter's top title.
        if (mMutableListAdapter != null) {
            UMeng.onEventFilterChild(getActivity(), mMutableListAdapter.getTopTitle());
        }

    }

    private MutableListView.OnMutableItemClickListener onMutableItemClickListener = new MutableListView.OnMutableItemClickListener() {
        @Override
        public void onSectionClick(MutableListView mutablListview, AdapterView<?> adapterView, View view, int level, int section, long id) {
        }

        @Override
        public void onItemClick(MutableListView mutablListview, AdapterView<?> adapterView, View view, int level, int section, int position, long id) {
            // Clicks are ignored unless the view's current adapter is a FilterSelectorAdapter; its
            // type (0, 1 or 2) selects how the selection is applied.
            if (mMutablelistView.getMutableListAdapter() instanceof FilterSelectorAdapter) {
                FilterSelectorAdapter adapter = (FilterSelectorAdapter) mMutablelistView.getMutableListAdapter();
                switch (adapter.getType()) {
                    case 0:
                        // In type 0, section 1 never closes the menu: with more than one item it
                        // moves the wheel selection, and with exactly one item the click does
                        // nothing.
                        if (section == 1) {
                            if (((FilterItemOneBean) adapter.getData()).getItems().size() > 1) {
                                adapter.setWheelBean(section, position);
                            }
                        } else if (adapter.getCallbacksListener() != null) {
                            ((FilterItemOneBean) adapter.getData()).updateItemData(section, position);
                            // For other sections the bean is updated only when a listener exists,
                            // so without one the click changes nothing; finish receives the bean
                            // already updated by section and position.
                            adapter.getCallbacksListener().finish(adapter.getData());
                            AnalyticAgent.onEventFilterChildClick(getActivity(), adapter.getData());
                        }
                        break;
                    case 1:
                        ((FilterItemOneBean) adapter.getData()).updateItemData(section, position);
                        // Type 1 keeps the menu open; after updating the bean it refreshes the
                        // list of the child view at index 0 so the new selection is redrawn.
                        adapter.getMutableListView().getChildViewAt(0).getListAdapter().notifyDataSetChanged();
                        break;
                    case 2:
                        // Type 2 works on a FilterOrderBean, which is updated by position alone,
                        // so the section is ignored.
                        if (adapter.getCallbacksListener() != null) {
                            ((FilterOrderBean) adapter.getData()).updateItemData(position);
                            adapter.getCallbacksListener().finish(adapter.getData());
                            AnalyticAgent.onEventFilterChildClick(getActivity(), adapter.getData());
                        }
                        break;
                }
            }
        }

        @Override
        public boolean onItemLongClick(MutableListView mutablelistView, AdapterView<?> adapterView, View view, int level, int section, int position, long id) {
            // Returning false leaves long presses unconsumed.
            return false;
        }
    };


}
