/*
 * Binds the layout R.layout.maintab_tab to typed fields: a top line view, five tab entries each
 * made of a container and a text view, and a tip image. A static table assigns slots, the
 * constructor resolves them once through mapBindings, and the inflate and bind factories produce
 * instances. No variables or observed fields exist, so the dirty flag only records whether an
 * empty rebind pass is still due.
 */
package com.calbedor.usedcar.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.calbedor.usedcar.R;

public class MaintabTabBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Assigns slots 1 to 12 to the named views; slot 0 is always the root.
     */
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.maintab_tab_v_tob_line, 1);
        sViewsWithIds.put(R.id.maintab_tab_item_ll_home, 2);
        sViewsWithIds.put(R.id.maintab_tab_item_tv_home, 3);
        sViewsWithIds.put(R.id.maintab_tab_item_ll_buycar, 4);
        sViewsWithIds.put(R.id.maintab_tab_item_tv_buycar, 5);
        sViewsWithIds.put(R.id.maintab_tab_item_ll_sale, 6);
        sViewsWithIds.put(R.id.maintab_tab_item_tv_sale, 7);
        sViewsWithIds.put(R.id.maintab_tab_item_ll_tools, 8);
        sViewsWithIds.put(R.id.maintab_tab_item_tv_tools, 9);
        sViewsWithIds.put(R.id.maintab_tab_item_ll_my, 10);
        sViewsWithIds.put(R.id.maintab_tab_item_tv_my, 11);
        sViewsWithIds.put(R.id.maintab_tab_item_iv_tip, 12);
    }

    // views
    public final android.widget.ImageView maintabTabItemIvTip;
    public final android.widget.LinearLayout maintabTabItemLlBuycar;
    public final android.widget.LinearLayout maintabTabItemLlHome;
    /**
     * Despite the Ll in its name, this container is a RelativeLayout, unlike the four other tab
     * containers.
     */
    public final android.widget.RelativeLayout maintabTabItemLlMy;
    public final android.widget.LinearLayout maintabTabItemLlSale;
    public final android.widget.LinearLayout maintabTabItemLlTools;
    public final android.widget.TextView maintabTabItemTvBuycar;
    public final android.widget.TextView maintabTabItemTvHome;
    public final android.widget.TextView maintabTabItemTvMy;
    public final android.widget.TextView maintabTabItemTvSale;
    public final android.widget.TextView maintabTabItemTvTools;
    /**
     * The root view, exposed here as a public field and read from slot 0.
     */
    public final android.widget.RelativeLayout maintabTabRl;
    public final android.view.View maintabTabVTobLine;

    /**
     * -1 marks every bit dirty until executeBindings first resets it.
     */
    private long mDirtyFlags = -1;

    public MaintabTabBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // 13 slots hold the root plus 12 ids. For example maintabTabItemIvTip reads slot 12,
        // matching its table entry.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.maintabTabItemIvTip = (android.widget.ImageView) bindings[12];
        this.maintabTabItemLlBuycar = (android.widget.LinearLayout) bindings[4];
        this.maintabTabItemLlHome = (android.widget.LinearLayout) bindings[2];
        this.maintabTabItemLlMy = (android.widget.RelativeLayout) bindings[10];
        this.maintabTabItemLlSale = (android.widget.LinearLayout) bindings[6];
        this.maintabTabItemLlTools = (android.widget.LinearLayout) bindings[8];
        this.maintabTabItemTvBuycar = (android.widget.TextView) bindings[5];
        this.maintabTabItemTvHome = (android.widget.TextView) bindings[3];
        this.maintabTabItemTvMy = (android.widget.TextView) bindings[11];
        this.maintabTabItemTvSale = (android.widget.TextView) bindings[7];
        this.maintabTabItemTvTools = (android.widget.TextView) bindings[9];
        this.maintabTabRl = (android.widget.RelativeLayout) bindings[0];
        // Clears the root's layout tag once mapping is done; setRootTag then attaches this
        // binding.
        this.maintabTabRl.setTag(null);
        this.maintabTabVTobLine = (android.view.View) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Sets only bit 0x1 under the shared lock. requestRebind then schedules the pass that
        // clears it.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id returns false.
        boolean variableSet = false;
            return variableSet;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist, so nothing triggers a rebind from here.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reads and zeroes the flags atomically with respect to the other locked methods. There is
        // nothing to bind after that.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    public static MaintabTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static MaintabTabBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        // Inflates into root, attaching only if asked. The cast assumes the layout's binding is
        // this class.
        return (MaintabTabBinding)DataBindingUtil.<ViewDataBinding>inflate(inflater, R.layout.maintab_tab, root, attachToRoot, bindingComponent);
    }

    public static MaintabTabBinding inflate(LayoutInflater inflater) {
    	return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static MaintabTabBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates without a parent, then passes the view to bind for the tag check.
        return bind(inflater.inflate(R.layout.maintab_tab, null, false), bindingComponent);
    }

    public static MaintabTabBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static MaintabTabBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root tag other than this layout's makes this throw a RuntimeException naming the tag
        // found.
        if (!"layout/maintab_tab_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MaintabTabBinding(bindingComponent, view);
    }
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
