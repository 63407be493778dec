/*
 * Holds the texts, drawable ids and action listener used to configure a loading view's states:
 * loading, error, no data and no network. Every setter stores its argument and returns the same
 * instance, so a caller can chain calls such as `new
 * AHLoadingConfig().setLoadingTipContent(a).setNoDataImageResource(b)`. No setter validates its
 * input: null strings, any int and a null listener are all accepted and stored as given. Every
 * getter returns the stored value as is.
 */
package com.calbedor.uikit.loading;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

/**
 * Loading参数配置工具
 */
public class AHLoadingConfig implements Serializable {

    /**
     * Image ids start at 0, which is not a valid Android resource id, so a reader of these fields
     * can tell that no drawable was set.
     */
    private int mNetworkErrorImageResource = 0;
    private int mNoNetworkImageResource = 0;
    private int mNoDataImageResource = 0;

    /**
     * All text fields stay null until their setter is called, and the matching getter then returns
     * null.
     */
    private String mFailActionContent;
    private String mNoDataActionContent;
    private String mNoDataAssistTipContent;
    private String mNoNetworkAssistTipContent;

    private String mLoadingTipContent;
    private String mErrorTipContent;
    private String mErrorAssistTipContent;

    private String mNoDataTipContent;
    private String mNoNetworkTipContent;
    /**
     * The listener is stored by reference and handed back unchanged by its getter; this class
     * never calls it itself.
     */
    private AHUILoadingView.LoadActionListener mLoadActionListener;

    public String getErrorAssistTipContent() {
        return mErrorAssistTipContent;
    }

    /**
     * Assigns the field and returns this for chaining; passing null clears a previously set text.
     */
    public AHLoadingConfig setErrorAssistTipContent(String mErrorAssistTipContent) {
        this.mErrorAssistTipContent = mErrorAssistTipContent;
        return this;
    }

    public String getFailActionContent() {
        return mFailActionContent;
    }

    public AHLoadingConfig setFailActionContent(String mFailActionContent) {
        this.mFailActionContent = mFailActionContent;
        return this;
    }

    public AHUILoadingView.LoadActionListener getLoadActionListener() {
        return mLoadActionListener;
    }

    public AHLoadingConfig setLoadActionListener(AHUILoadingView.LoadActionListener mLoadActionListener) {
        this.mLoadActionListener = mLoadActionListener;
        return this;
    }

    public String getLoadingTipContent() {
        return mLoadingTipContent;
    }

    public AHLoadingConfig setLoadingTipContent(String mLoadingTipContent) {
        this.mLoadingTipContent = mLoadingTipContent;
        return this;
    }

    public String getErrorTipContent() {
        return mErrorTipContent;
    }

    public AHLoadingConfig setErrorTipContent(String mErrorTipContent) {
        this.mErrorTipContent = mErrorTipContent;
        return this;
    }

    public String getNoDataAssistTipContent() {
        return mNoDataAssistTipContent;
    }

    public AHLoadingConfig setNoDataAssistTipContent(String mNoDataAssistTipContent) {
        this.mNoDataAssistTipContent = mNoDataAssistTipContent;
        return this;
    }

    public String getNoDataTipContent() {
        return mNoDataTipContent;
    }

    public AHLoadingConfig setNoDataTipContent(String mNoDataTipContent) {
        this.mNoDataTipContent = mNoDataTipContent;
        return this;
    }

    public String getNoNetworkAssistTipContent() {
        return mNoNetworkAssistTipContent;
    }

    public AHLoadingConfig setNoNetworkAssistTipContent(String mNoNetworkAssistTipContent) {
        this.mNoNetworkAssistTipContent = mNoNetworkAssistTipContent;
        return this;
    }

    public String getNoNetworkTipContent() {
        return mNoNetworkTipContent;
    }

    public AHLoadingConfig setNoNetworkTipContent(String mNoNetworkTipContent) {
        this.mNoNetworkTipContent = mNoNetworkTipContent;
        return this;
    }

    public String getNoDataActionContent() {
        return mNoDataActionContent;
    }

    public AHLoadingConfig setNoDataActionContent(String mNoDataActionContent) {
        this.mNoDataActionContent = mNoDataActionContent;
        return this;
    }

    public int getNetworkErrorImageResource() {
        return mNetworkErrorImageResource;
    }

    /**
     * The annotation only lets lint flag a non-drawable id at the call site; at run time any int,
     * including 0, is stored.
     */
    public AHLoadingConfig setNetworkErrorImageResource(@DrawableRes int source) {
        this.mNetworkErrorImageResource = source;
        return this;
    }

    public int getNoNetworkImageResource() {
        return mNoNetworkImageResource;
    }

    public AHLoadingConfig setNoNetworkImageResource(@DrawableRes int source) {
        this.mNoNetworkImageResource = source;
        return this;
    }

    public int getNoDataImageResource() {
        return mNoDataImageResource;
    }

    public AHLoadingConfig setNoDataImageResource(@DrawableRes int source) {
        this.mNoDataImageResource = source;
        return this;
    }

}
