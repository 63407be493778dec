package com.calbedor.samo.track.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CheckedTextView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.calbedor.samo.track.SamoAuto;
import com.facebook.react.uimanager.ThemedReactContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Builds tracking identifiers for views from their position in the view tree, and wires show and
 * click reporting into view hierarchies.
 */
public class ViewUtils {
    public static String getOnlyViewId(View view){
        String[] strings=getViewId(view);
        if(strings!=null&&strings.length>0){
            return strings[0];
        }
        return null;
    }

    /**
     * @return
     * 0 viewid
     * 1 position if in AdapterView
     */
    public static String[] getViewId(View view){
        // The page-qualified path is hashed, but the adapter position in slot 1 stays readable.
        String[] strings=getViewMark(view);
        if(strings!=null&&strings.length>1){
            return new String[]{SecurityUtils.encodeMD5(strings[0]),strings[1]};
        }else if(strings!=null&&strings.length>0){
            return new String[]{SecurityUtils.encodeMD5(strings[0])};
        }else{
            return null;
        }
    }
    /**
     * @return
     * 0 viewpath
     * 1 position if in adapterview
     */
    public static String[] getViewMark(View view){
        // Prefixes the page name. For a context that is neither an Activity nor a React context,
        // the prefix is "", which gives "/path".
        String[] strings=getViewPath(view);
        if(strings!=null&&strings.length>1){
            return new String[]{getPageName(view.getContext())+"/"+strings[0],strings[1]};
        }else if(strings!=null&&strings.length>0){
            return new String[]{getPageName(view.getContext())+"/"+strings[0]};
        }else{
            return null;
        }
    }

    /**
     * @return
     * 0 :viewpath
     * 1 :position only in adapterview
     */
    public static String[] getViewPath(View view){
        // A view with no ViewGroup parent is a root, and its path is its own class name. Otherwise
        // each level appends "/" plus the parent's class name and the child's index. For root a.R
        // with the view at index 2, the path is "a.R/a.R[2]".
        if(view.getParent()==null){
            return new String[]{view.getClass().getName()};
        }else{
            if(!(view.getParent() instanceof ViewGroup)){
                return new String[]{view.getClass().getName()};
            }
            ViewGroup parent=(ViewGroup)view.getParent();
            String[] parentViewPath=getViewPath(parent);
            String parentViewPathString=null;
            String itemPosition=null;
            if(parentViewPath!=null&&parentViewPath.length>0){
                parentViewPathString=parentViewPath[0];
                if(parentViewPath.length>1){
                    itemPosition=parentViewPath[1];
                }
            }

            if(parentViewPathString==null){
                if(itemPosition!=null){
                    return new String[]{view.getParent().getClass().getName() + "[" + parent.indexOfChild(view) + "]",itemPosition};
                }else{
                    return new String[]{view.getParent().getClass().getName() + "[" + parent.indexOfChild(view) + "]"};
                }
            }else{
                // A direct child of an adapter view takes the adapter view's path unchanged, and
                // its item position goes into slot 1. The same element in different rows therefore
                // shares one path and differs only by position. Deeper levels carry that position
                // down, and a nearer adapter view replaces it.
                if(isAdapterView(parent)){
                    return new String[]{parentViewPathString,getInAdapterPosition(view)};
                }else{
                    if(itemPosition!=null){
                        return new String[]{parentViewPathString + "/" + view.getParent().getClass().getName() + "[" + parent.indexOfChild(view) + "]",itemPosition};
                    }else{
                        return new String[]{parentViewPathString + "/" + view.getParent().getClass().getName() + "[" + parent.indexOfChild(view) + "]"};
                    }
                }
            }
        }
    }

    /**
     * Returns -1 when there is no parent, or when the parent is none of the three types handled
     * below.
     */
    private static int getPositionFromAdapterView(View view) {
        int position = -1;
        ViewGroup rAdapterView = (ViewGroup) view.getParent();
        if (rAdapterView == null) {
            return position;
        }
        if (rAdapterView instanceof ListView) {
            position = ((ListView) rAdapterView).getPositionForView(view);
        } else if (rAdapterView instanceof RecyclerView) {
            position = ((RecyclerView) rAdapterView)
                    .getChildAdapterPosition(view);

        } else if (rAdapterView instanceof ViewPager) {
            // A ViewPager gives its current item, whatever page the view is on.
            position = ((ViewPager) rAdapterView).getCurrentItem();
        }
        return position;
    }
    /*
    由于getviewpath需要递归计算view相对父viewparent的位置，因此单独封装了下获取view所在parent的position。
     */
    private static String getInAdapterPosition(View view){

        // Walks up to the root. The nearest adapter-view ancestor decides the position. Returns
        // null when no ancestor is an adapter view.
        if(view.getParent()!=null&&view.getParent() instanceof ViewGroup){

            ViewGroup parent=(ViewGroup) view.getParent();
            String position=null;
            String parentPosition=getInAdapterPosition(parent);
            if (isAdapterView(parent)) {

                position = String.valueOf(getPositionFromAdapterView(view));
                return position;
            }else{

                return parentPosition;
            }
        }else{

            return null;
        }
    }




    public static boolean isAdapterView(View view) {
        return (view instanceof ListView)
                || (view instanceof RecyclerView)
                || (view instanceof ViewPager)
                || view instanceof GridView;
    }

    public static String getPageName(Context context) {
        String pageName = "";
        if (context instanceof Activity) {
            pageName = getPageName((Activity) context);
        } else if (context instanceof ThemedReactContext){
            Activity activity = ((ThemedReactContext) context).getCurrentActivity();
            if (null != activity) {
                pageName = getPageName(activity);
            } else {
                // A React view with no current Activity is reported under the fixed page name
                // "RN".
                pageName = "RN";
            }
        }
        return pageName;
    }

    public static String getPageName(Activity activity) {
        if (null == activity) {
            return null;
        }

        return activity.getClass().getSimpleName();
    }

    /**
     * get page name
     */
    public static String getPageName(Fragment f){
        return f.getClass().getSimpleName();
    }

    /**
     * This is re-run from global layout callbacks, so it sees the same views many times. The
     * SamoAuto registries checked in each branch keep listeners from being added twice.
     */
    public static void manageAllChildViews(final View view, final SamoAuto.OnViewListener listener){
        if(listener==null||view==null){
            return;
        }
                    if(view instanceof ViewGroup){
                        ViewGroup viewGroup=(ViewGroup)view;
                        for(int i=0;i<viewGroup.getChildCount();i++){
                            final View viewChild=viewGroup.getChildAt(i);
                            // An adapter view is reported at once if visible. After that, every
                            // layout change reports it again while it stays visible.
                            if(isAdapterView(viewChild)&&!SamoAuto.containsOnlayoutView(viewChild)){
                                SamoAuto.addOnlayoutView(viewChild);

                                if(getVisibleInWindow(viewChild)){
                                    listener.onShow(viewChild,SamoAuto.getInstance().getSamoParam(viewChild,"s",getInAdapterPosition(viewChild)));

                                }
                                // Replaces any accessibility delegate the view already had.
                                viewChild.setAccessibilityDelegate(new TrackingAccessibilityDelegate(listener));
                                viewChild.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                                    @Override
                                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                                        if(getVisibleInWindow(viewChild)){
                                            listener.onShow(viewChild, SamoAuto.getInstance().getSamoParam(viewChild, "s", getInAdapterPosition(viewChild)));
                                        }
                                    }
                                });

                                // Adds item-level show and click tracking by adapter type, then
                                // scans the current children.
                                addViewGroupAttachedListener(viewChild, listener);
                                manageAllChildViews(viewChild,listener);
                            }else if(viewChild instanceof ViewGroup&&!isAdapterView(viewChild)&&!SamoAuto.containsOnlayoutView(viewChild)){
                                // Re-scanning on each global layout picks up children that are
                                // added after this pass.
                                SamoAuto.addOnlayoutView(viewChild);
                                ((ViewGroup) viewChild).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                                    @Override
                                    public void onGlobalLayout() {
                                        manageAllChildViews(viewChild,listener);
                                    }
                                });
                                manageAllChildViews(viewChild,listener);
                            }else if((viewChild.isClickable()||viewChild.getClass().getSimpleName().equals("RCTView"))&&!SamoAuto.containsOnShowView(viewChild)){
                                SamoAuto.addOnShowView(viewChild);

                                // clicks are reported through the accessibility delegate
                                viewChild.setAccessibilityDelegate(new TrackingAccessibilityDelegate(listener));

                                if(getVisibleInWindow(viewChild)){
                                    listener.onShow(viewChild,SamoAuto.getInstance().getSamoParam(viewChild,"s",getInAdapterPosition(viewChild)));
                                }else{
                                    // A view that is hidden at scan time is reported once, on the
                                    // first scroll that makes it visible. Its listener is then
                                    // looked up from the registry and removed.
                                    if(!SamoAuto.containsOnScrollChangedListener(viewChild)){
                                        ViewTreeObserver.OnScrollChangedListener onScrollChangedListener=new ViewTreeObserver.OnScrollChangedListener() {
                                            @Override
                                            public void onScrollChanged() {
                                                if(getVisibleInWindow(viewChild)){
                                                    listener.onShow(viewChild,SamoAuto.getInstance().getSamoParam(viewChild,"s",getInAdapterPosition(viewChild)));
                                                    ViewTreeObserver.OnScrollChangedListener scrollChangedListener=SamoAuto.getOnScrollChangedListener(viewChild);
                                                    viewChild.getViewTreeObserver().removeOnScrollChangedListener(scrollChangedListener);
                                                }
                                            }
                                        };
                                        SamoAuto.addOnScrollChangedView(viewChild,onScrollChangedListener);
                                        viewChild.getViewTreeObserver().addOnScrollChangedListener(onScrollChangedListener);
                                    }

                                }
                                if(viewChild.getClass().getSimpleName().equals("RCTView")){
                                    manageAllChildViews(viewChild,listener);
                                }
                            }
                        }
                    }
    }
    /**
     * View.performClick sends TYPE_VIEW_CLICKED, so every click on a tracked view reaches onEvent
     * with type "c". Other event types are ignored here.
     */
    private static class TrackingAccessibilityDelegate extends View.AccessibilityDelegate {
        SamoAuto.OnViewListener mListener;
        public TrackingAccessibilityDelegate(SamoAuto.OnViewListener listener){
            mListener=listener;
        }
        @Override
        public void sendAccessibilityEvent(final View host, int eventType) {
            switch (eventType) {
                case AccessibilityEvent.TYPE_VIEW_CLICKED:
                    mListener.onEvent(host,SamoAuto.getInstance().getSamoParam(host,"c",getInAdapterPosition(host)));
                    break;
            }
        }
    }
    /**
     * "text" is always present and may be "". "tag" is added only when the tag is a CharSequence.
     */
    public static Map<String,String> getViewHint(View view){
        Map<String,String> map=new HashMap<>();
        map.put("text",getViewText(view));
        Object tag=view.getTag();
        if(tag instanceof CharSequence){
            map.put("tag",tag.toString());
        }
        return map;
    }
    private static String getViewText(View v){

        // EditText content is never reported.
        if (v instanceof EditText) {
            return "";
        } else {
            try {
                Class<?> clazz = null;
                // Looked up by name, so this works whether or not appcompat is on the classpath.
                // If it is absent, clazz stays null and the branch is skipped.
                try {
                    clazz = Class.forName("androidx.appcompat.widget.SwitchCompat");
                } catch (Exception e) {

                }

                if (clazz == null) {
                    try {
                        clazz = Class.forName("androidx.appcompat.widget.SwitchCompat");
                    } catch (Exception e) {

                    }
                }

                CharSequence t = null;
                // Subclasses are tested before their superclasses. CheckBox, RadioButton and
                // ToggleButton are Buttons, and every Button is a TextView. If the Button test
                // came first, a ToggleButton would lose its on/off text.
                if (v instanceof CheckBox) {
                    t = ((CheckBox) v).getText();
                } else if (clazz != null && clazz.isInstance(v)) {
                    Method textMethod = null;
                    if (((CompoundButton) v).isChecked()) {
                        textMethod = v.getClass().getMethod("getTextOn");
                    } else {
                        textMethod = v.getClass().getMethod("getTextOff");
                    }
                    t = (String) textMethod.invoke(v);
                } else if (v instanceof RadioButton) {
                    t = ((RadioButton) v).getText();
                } else if (v instanceof ToggleButton) {
                    ToggleButton button = (ToggleButton) v;
                    t = button.isChecked() ? button.getTextOn() : button
                            .getTextOff();
                } else if (v instanceof Button) {
                    t = ((Button) v).getText();
                } else if (v instanceof CheckedTextView) {
                    t = ((CheckedTextView) v).getText();
                } else if (v instanceof TextView) {
                    t = ((TextView) v).getText();
                } else if (v instanceof ImageView) {
                    if (!TextUtils.isEmpty(((ImageView) v).getContentDescription())) {
                        t = ((ImageView) v).getContentDescription()
                                .toString();
                    }
                } else if (v instanceof ViewGroup) {
                    // Joins the non-empty child texts with List.toString. For example, children
                    // "OK" and "Cancel" give "[OK, Cancel]", and nesting gives "[[a], b]". A group
                    // with no children falls through and yields "".
                    List<String> texts = new ArrayList<String>();
                    String text;
                    if (((ViewGroup) v).getChildCount() > 0) {
                        for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                            text = getViewText(((ViewGroup)v).getChildAt(i));
                            if (text != null && !text.equals("")) {
                                texts.add(text);
                            }
                        }
                        return texts.toString();
                    }
                } else if(v.getClass().getSimpleName().equals("RCTText")){
                    try{
                        Class reactTextclazz=Class.forName("com.facebook.react.flat.RCTText");
                        Method m = reactTextclazz.getMethod("getText");
                        Object reactText = reactTextclazz.newInstance();
                        SpannableStringBuilder newText = (SpannableStringBuilder) m.invoke(reactText);
                        return newText.toString();
                    }catch (Exception e){

                    }
                } else{
                    t = v.getContentDescription();
                }

                // The hint is used only for TextViews whose own text is empty.
                if (TextUtils.isEmpty(t)) {
                    if (v instanceof TextView) {
                        t = ((TextView) v).getHint();
                    }
                }
                return TextUtils.isEmpty(t) ? "" : t.toString();
            } catch (Exception e) {

                return "";
            }
        }
    }
    /**
     * Only the view's own visibility flag is checked. getLocalVisibleRect returns false when no
     * part of the view is on screen, which includes zero-size views.
     */
    public static boolean getVisibleInWindow(View view){

        if(view.getVisibility()!=View.VISIBLE){
            return false;
        }
        return view.getLocalVisibleRect(new Rect());
    }
    public static void addViewGroupAttachedListener(final View viewChild, final SamoAuto.OnViewListener listener){


        if(viewChild!=null){
            final View view=viewChild;
            // RecyclerView: every attached child reports a show against the RecyclerView, using
            // the child's parameters. This goes through the listener registered on SamoAuto, not
            // the one passed in. Item clicks come through the touch listener.
            if(viewChild instanceof RecyclerView){

                ((RecyclerView)viewChild).addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
                    @Override
                    public void onChildViewAttachedToWindow(@NonNull View view) {
                        Log.i("SamoTrack","getview-onChildViewAttachedToWindow--"+view.getClass().getSimpleName());
                        SamoAuto.getInstance().getOnViewListener().onShow(viewChild,SamoAuto.getInstance().getSamoParam(view,"s",getInAdapterPosition(view)));
                    }

                    @Override
                    public void onChildViewDetachedFromWindow(@NonNull View view) {

                    }
                });
                ((RecyclerView)viewChild).addOnItemTouchListener(new AutoRecyclerItemClickListener(viewChild.getContext(),listener));
            }else if(viewChild instanceof ViewPager){
                // Reports the current page right away, then each newly selected page.
                ViewPager viewPager=(ViewPager)viewChild;
                listener.onShow(viewPager,SamoAuto.getInstance().getSamoParam(viewChild,"s",String.valueOf(viewPager.getCurrentItem())));
                viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                    }

                    @Override
                    public void onPageSelected(int position) {
                        listener.onShow(view,SamoAuto.getInstance().getSamoParam(view,"s",String.valueOf(position)));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {

                    }
                });

            }else if(viewChild instanceof ListView){
                if(!(((ListView)viewChild).getAdapter() instanceof  ListAdapterProxy)&&viewChild.getClass().getSimpleName().equals("ListView")){
                }
                // Only an item click listener that already exists is wrapped. One set later is not
                // tracked, and calling this again would wrap it a second time.
                if(((ListView)viewChild).getOnItemClickListener()!=null){
                    final ListView listView=(ListView)viewChild;
                    listView.setOnItemClickListener(new AutoListItemClickListener(listView.getOnItemClickListener(),listener));
                }


            }else if(viewChild instanceof GridView){
                final GridView gridView=(GridView)viewChild;
                if(gridView.getOnItemClickListener()!=null){
                    gridView.setOnItemClickListener(new AutoListItemClickListener(gridView.getOnItemClickListener(),listener));
                }
            }
        }
    }

}
