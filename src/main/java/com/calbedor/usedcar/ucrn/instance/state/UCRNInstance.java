/*
 * A mutable record for one React Native instance: its manager, module and component names,
 * version, a lifecycle state, usage figures (last use time, hit count), a retain count, file size
 * and load duration. Callers move it between RNInstanceState values with setState and read the
 * state back through the is… checks. They track reuse through the hit and retain counters, all
 * through plain setters and counters with no checks.
 */
package com.calbedor.usedcar.ucrn.instance.state;

import com.facebook.react.ReactInstanceManager;

public class UCRNInstance {

    private ReactInstanceManager instanceManager;
    private String moduleName;
    private String componentName;
    private String version;
    /**
     * Every new record starts idle; nothing here enforces an order of states, so any value can
     * follow any other.
     */
    private RNInstanceState state = RNInstanceState.STATE_IDLE;
    private long lastUsedTime;
    private int hitCount;
    private int retainCount;
    private boolean retained;
    private long fileSize;
    private long loadDuration;

    public void setRetainCount(int count) {
        retainCount = count;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Lowers the count without touching retained and without a floor, so the count can go
     * negative.
     */
    public void decrementRetainCount() {
        retainCount--;
    }

    public String getComponentName() {
        return componentName;
    }

    public long getLoadDuration() {
        return loadDuration;
    }

    public RNInstanceState getState() {
        return state;
    }

    public long getFileSize() {
        return fileSize;
    }

    public int getHitCount() {
        return hitCount;
    }

    public ReactInstanceManager getInstanceManager() {
        return instanceManager;
    }

    public long getLastUsedTime() {
        return lastUsedTime;
    }

    public String getModuleName() {
        return moduleName;
    }

    public int getRetainCount() {
        return retainCount;
    }

    public String getVersion() {
        return version;
    }

    public void incrementHitCount() {
        hitCount++;
    }

    /**
     * Retained turns true the first time an increment leaves the count above zero and is never
     * cleared afterwards. For example, 0 becomes 1 and sets retained, and a later decrement back
     * to 0 keeps isRetained true. Calling setRetainCount alone never sets it, and going from -1 to
     * 0 doesn't either.
     */
    public void incrementRetainCount() {
        ++retainCount;
        if (retainCount > 0) {
            retained = true;
        }
    }

    public boolean isBusinessLoaded() {
        return state == RNInstanceState.STATE_BUSINESS_LOADED;
    }

    public boolean isError() {
        return state == RNInstanceState.STATE_ERROR;
    }

    public boolean isRetained() {
        return retained;
    }

    public boolean isPreloaded() {
        return state == RNInstanceState.STATE_PRELOADED;
    }

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public void setLoadDuration(long loadDuration) {
        this.loadDuration = loadDuration;
    }

    public void setState(RNInstanceState state) {
        this.state = state;
    }

    @Override
    public String toString() {
        // Prints under the label AHRNInstance and leaves out loadDuration and the retained flag.
        return "AHRNInstance{" +
                "instance=" + instanceManager +
                ", moduleName='" + moduleName + '\'' +
                ", componentName='" + componentName + '\'' +
                ", version='" + version + '\'' +
                ", currentState=" + state +
                ", lastUsedTime=" + lastUsedTime +
                ", hitCounts=" + hitCount +
                ", retainCount=" + retainCount +
                ", fileSize=" + fileSize +
                '}';
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public void setHitCount(int hitCount) {
        this.hitCount = hitCount;
    }

    public void setInstanceManager(ReactInstanceManager instanceManager) {
        this.instanceManager = instanceManager;
    }

    public void setLastUsedTime(long lastUsedTime) {
        this.lastUsedTime = lastUsedTime;
    }

    public void touchLastUsedTime() {
        // Stores wall-clock milliseconds, so comparing two records' times depends on the device
        // clock not being changed in between.
        lastUsedTime = System.currentTimeMillis();
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    /**
     * Only PRELOADED, BUSINESS_LOADED and ERROR have an is… check; IDLE, PRELOADING and RECYCLED
     * can be seen only through getState.
     */
    public enum RNInstanceState {
        /**
         * 空闲状态（被初始创建出来，或者被回收了）
         */
        STATE_IDLE,
        /**
         * 正在预加载
         */
        STATE_PRELOADING,
        /**
         * 预加载完成
         */
        STATE_PRELOADED,
        /**
         * 业务调用后已经进入initialURL（或初始render）
         */
        STATE_BUSINESS_LOADED,
        /**
         * 资源准备错误或业务加载错误
         */
        STATE_ERROR,
        /**
         * 已被回收
         */
        STATE_RECYCLED
    }

}
