package com.calbedor.usedcar.ucview;

import android.content.Context;
import android.view.View;

/**
 * Base of the page views that fragments host: the subclass builds its root view (in its
 * constructor, or by overriding one of the getters), the fragment asks for it and then calls
 * initViews. The getters fall back on each other, so a subclass overrides whichever one it likes.
 */
public abstract class BaseCarView implements View.OnClickListener {

    protected Context context;
    protected View rootView;
    protected View contentView;

    public BaseCarView() {
    }

    /** The view the subclass built: rootView if set, else contentView. */
    protected View createView() {
        return rootView != null ? rootView : contentView;
    }

    protected View getRootView() {
        return createView();
    }

    protected View getView() {
        return getRootView();
    }

    public View getContentView() {
        return getView();
    }

    /** Finds a child of this page's view. */
    protected View findView(int id) {
        View root = getContentView();
        return root == null ? null : root.findViewById(id);
    }

    /** Looks up the child views, then wires their listeners. */
    protected void initViews() {
        initView();
        initListeners();
    }

    /** Hook: looks up the child views; subclasses that need it override this. */
    protected void initView() {
    }

    /** Hook: wires listeners; subclasses that need it override this. */
    protected void initListeners() {
    }
}
