package com.melrilio.ahuikit.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import androidx.annotation.AnyRes;
import androidx.annotation.AttrRes;
import androidx.annotation.StyleRes;
import androidx.appcompat.content.res.AppCompatResources;

import com.melrilio.atclibrary.utils.UIUtil;

/**
 * <pre>
 * 描述		获取资源生成接口
 * </pre>
 */
public class UCUIResUtil {


    /**
     * 获取attr的dp值
     * 如attrs.xml中定义个variableDP，typed定义如下：
     * <attr name="variableDP" format="dimension"/>
     *
     * @return dp值
     */
    public static float getAttrDp(Context context, @AttrRes int attr) {
        // Goes through a whole pixel size first, so the dp result carries that pixel rounding.
        return UIUtil.px2Dip(getAttrPixel(context, attr));
    }

    /**
     * 根据styleable的id获取当前 Theme 的颜色值
     * 如attrs.xml中定义个variableColor，typed定义如下：
     * <attr name="variableColor" format="color"/>
     *
     * @param attr    根据attr获取
     * @return 颜色值
     */
    public static int getAttrColor(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        // The boolean result is ignored; an attribute missing from the theme leaves data at 0.
        context.getTheme().resolveAttribute(attr, value, true);
        return value.data;
    }

    /***
     * 获取属性配置中的pixel
     * @param attr 类似如上：attrs 中定义的id（R.attr.xxx）
     */
    public static int getAttrPixel(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // value.data is read as a complex dimension, so the attribute must have dimension format.
        return TypedValue.complexToDimensionPixelSize(value.data, UIUtil.getDisplayMetrics(context));
    }


    /**
     * 根据styleable的id获取当前 Theme 的ColorStateList
     * 如attrs.xml中定义个variableColor，typed定义如下：
     * <attr name="variableColor" format="color"/>
     *
     * @param attr    根据attr获取
     * @return 颜色值
     */
    public static ColorStateList getAttrColorStateList(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        // Only resourceId is used, so the attribute must point to a color resource; a literal
        // color value has no resource id.
        return AppCompatResources.getColorStateList(context, value.resourceId);
    }

    /**
     * 获取属性配置中的drawable
     * 如attrs.xml中定义个variableDrawable，typed定义如下：
     * <attr name="variableDrawable" format="reference"/>
     *
     * @param attr 类似如上：attrs 中定义的id（R.attr.xxx）
     */
    public static Drawable getAttrDrawable(Context context, @AttrRes int attr) {
        // Reads the attribute from the context theme; the array is recycled once the drawable is
        // taken out.
        TypedArray a = context.obtainStyledAttributes(new int[]{attr});
        Drawable drawable = getAttrDrawable(context, a, 0);
        a.recycle();
        return drawable;
    }

    /**
     * 获取TypedArray对应的drawable
     * 如attrs.xml中定义个variableDrawable，typed定义如下：
     * <attr name="variableDrawable" format="reference"/>
     * 对应style中的属性配置值如： <item name="variableDrawable">R.mipmap.xxx</item>
     *
     * @param array TypedArray，内部保存可变数据
     * @param index 数据的序号
     */
    public static Drawable getAttrDrawable(Context context, TypedArray array, int index) {
        Drawable drawable = null;
        TypedValue value = array.peekValue(index);
        // TYPE_ATTRIBUTE is an unresolved theme reference, and resourceId 0 is an inline value;
        // both give null.
        if (value != null && value.type != TypedValue.TYPE_ATTRIBUTE && value.resourceId != 0) {
            drawable = UCUIDrawableUtil.getVectorDrawable(context, value.resourceId);
        }
        return drawable;

    }

    /**
     * 获取定义的attr的id,通过attr的值
     *
     * @param attrId 如定义为“variableDrawable”
     * @return 如定义：<attr name="variableDrawable" format="color"/>  则对应为：R.attr.variableDrawable
     */
    @AttrRes
    public static int getAttrId(Context c, String attrId) {
        if (c == null) {
            return 0;
        }
        // getIdentifier returns 0 when no such attribute exists, the same value returned for a
        // null context.
        return c.getResources().getIdentifier(attrId, "attr", c.getPackageName());
    }


    /**
     * 获取属性id对应的真实资源文件id
     *
     * @param attr    styleable中定义的数据id
     * @return 对应的资源id
     */
    public static
    @AnyRes
    int getResourceIdByAttrId(Context context, @AttrRes int attr) {
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(attr, value, true);
        return value.resourceId;
    }

    /**
     * 获取style的资源文件id
     *
     * @param styleId styles.xml定义的style的id
     */
    @StyleRes
    public static int getStyleId(Context c, String styleId) {
        if (c == null) {
            return 0;
        }
        return c.getResources().getIdentifier(styleId, "style", c.getPackageName());
    }

    /**
     * 按照指定样式获取属性集合
     *
     * @param style   样式
     * @param attrs   自定义的属性id
     */
    public static TypedArray getStyleAttrs(Context context, @StyleRes int style, int[] attrs) {
        // The caller owns the returned TypedArray and must recycle it.
        TypedArray result = context.obtainStyledAttributes(style, attrs);
        return result;
    }

    public static boolean starWithReference(String v) {
        // v must not be null; true for theme references such as "?attr/x" and resource references
        // such as "@drawable/x".
        return v.startsWith("?") || v.startsWith("@");
    }


}
