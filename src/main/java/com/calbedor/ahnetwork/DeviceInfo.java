/*
 * Reads a snapshot of device state once, at construction: free memory and storage, total memory,
 * the network type label and two location strings taken from LocationHelper's shared instance.
 * Nothing here refreshes these values later. The reserved fields and state are left for callers to
 * fill in.
 */
package com.calbedor.ahnetwork;

import android.content.Context;

import com.calbedor.ahlocationhelper.LocationHelper;
import com.calbedor.ahnetwork.sysinfo.NetworkUtils;
import com.calbedor.ahnetwork.sysinfo.SystemInfo;

public class DeviceInfo
{
	public String reserved1;//保留函
	public String reserved2;//保留函

	public String reserved3;//保留函
	public String reserved4;//保留函
	public String reserved5;//保留函
	public String reserved6;//保留函
	public String reserved7;//保留函
	public String reserved8;//保留函
	public String reserved9;//保留函
	public String reserved10;//保留函

	public String location;//当前的Location信息
	public String locationDetail;//当前的LocationDetail信息

    public String networkType;//Wifi，5G，4G，3G，2G，unknown，connect_off（网络未连接）
    public String totalMemory;
    public String availStorage;
    public String availMemory;

    /**
     * Stays -1 unless a caller assigns it, because the constructor never touches it.
     */
    public int state = -1;

    public DeviceInfo(Context context){
        this.availMemory = SystemInfo.getAvailMemory(context);
        this.availStorage = SystemInfo.getAvailStorage(context);
        this.location = LocationHelper.getInstance().getLocation();
        this.locationDetail = LocationHelper.getInstance().getLocationDetail();
        this.networkType = NetworkUtils.getNetworkTypeName(context);
        this.totalMemory = SystemInfo.getTotalMemory(context);
    }
}
