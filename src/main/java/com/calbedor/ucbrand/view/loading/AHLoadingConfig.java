/*
 * Holds the texts, drawable resource ids and UCUILoadingView.LoadActionListener for a loading view
 * as one mutable value object declared Serializable. Each field has one getter and one setter.
 * Every setter returns the same instance, so a config can be built in one chained expression such
 * as new AHLoadingConfig().setLoadingTipContent(a).setNoDataImageResource(b). The class does no
 * validation and supplies no defaults of its own.
 */
package com.calbedor.ucbrand.view.loading;

import androidx.annotation.DrawableRes;

import java.io.Serializable;

public class AHLoadingConfig implements Serializable {

    /**
     * Each string starts as null and the setters accept null, so a getter returns null for any
     * text that was never set.
     */
    private String mLoadingTipContent;
    private String mErrorTipContent;
    private String mErrorAssistTipContent;
    private String mFailActionContent;
    private String mNoDataTipContent;
    private String mNoDataAssistTipContent;
    private String mNoDataActionContent;
    private String mNoNetworkTipContent;
    private String mNoNetworkAssistTipContent;
    /**
     * These are drawable resource ids, and the annotation lets lint check the ids callers pass; an
     * id that is never set reads back as 0.
     */
    @DrawableRes
    private int mNetworkErrorImageResource;
    @DrawableRes
    private int mNoDataImageResource;
    @DrawableRes
    private int mNoNetworkImageResource;
    /**
     * The listener is stored by reference, so the config and whoever set it share the same
     * listener object.
     */
    private UCUILoadingView.LoadActionListener mLoadActionListener;

    public String getErrorAssistTipContent() {
        return mErrorAssistTipContent;
    }

    public String getErrorTipContent() {
        return mErrorTipContent;
    }

    public String getFailActionContent() {
        return mFailActionContent;
    }

    public UCUILoadingView.LoadActionListener getLoadActionListener() {
        return mLoadActionListener;
    }

    public String getLoadingTipContent() {
        return mLoadingTipContent;
    }

    public int getNetworkErrorImageResource() {
        return mNetworkErrorImageResource;
    }

    public String getNoDataActionContent() {
        return mNoDataActionContent;
    }

    public String getNoDataAssistTipContent() {
        return mNoDataAssistTipContent;
    }

    public int getNoDataImageResource() {
        return mNoDataImageResource;
    }

    public String getNoDataTipContent() {
        return mNoDataTipContent;
    }

    public String getNoNetworkAssistTipContent() {
        return mNoNetworkAssistTipContent;
    }

    public int getNoNetworkImageResource() {
        return mNoNetworkImageResource;
    }

    public String getNoNetworkTipContent() {
        return mNoNetworkTipContent;
    }

    /**
     * Each setter only assigns its field and returns this, so setters chain in any order; a later
     * call for the same field overwrites the earlier value.
     */
    public AHLoadingConfig setErrorAssistTipContent(String errorAssistTipContent) {
        mErrorAssistTipContent = errorAssistTipContent;
        return this;
    }

    public AHLoadingConfig setErrorTipContent(String errorTipContent) {
        mErrorTipContent = errorTipContent;
        return this;
    }

    public AHLoadingConfig setFailActionContent(String failActionContent) {
        mFailActionContent = failActionContent;
        return this;
    }

    public AHLoadingConfig setLoadActionListener(UCUILoadingView.LoadActionListener loadActionListener) {
        mLoadActionListener = loadActionListener;
        return this;
    }

    public AHLoadingConfig setLoadingTipContent(String loadingTipContent) {
        mLoadingTipContent = loadingTipContent;
        return this;
    }

    public AHLoadingConfig setNetworkErrorImageResource(
            @DrawableRes int networkErrorImageResource) {
        mNetworkErrorImageResource = networkErrorImageResource;
        return this;
    }

    public AHLoadingConfig setNoDataActionContent(String noDataActionContent) {
        mNoDataActionContent = noDataActionContent;
        return this;
    }

    public AHLoadingConfig setNoDataAssistTipContent(String noDataAssistTipContent) {
        mNoDataAssistTipContent = noDataAssistTipContent;
        return this;
    }

    public AHLoadingConfig setNoDataImageResource(@DrawableRes int noDataImageResource) {
        mNoDataImageResource = noDataImageResource;
        return this;
    }

    public AHLoadingConfig setNoDataTipContent(String noDataTipContent) {
        mNoDataTipContent = noDataTipContent;
        return this;
    }

    public AHLoadingConfig setNoNetworkAssistTipContent(String noNetworkAssistTipContent) {
        mNoNetworkAssistTipContent = noNetworkAssistTipContent;
        return this;
    }

    public AHLoadingConfig setNoNetworkImageResource(@DrawableRes int noNetworkImageResource) {
        mNoNetworkImageResource = noNetworkImageResource;
        return this;
    }

    public AHLoadingConfig setNoNetworkTipContent(String noNetworkTipContent) {
        mNoNetworkTipContent = noNetworkTipContent;
        return this;
    }
}
