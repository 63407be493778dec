package com.calbedor.usedcar.funcmodule.contrast;

/**
 * Name: CarSaleStatus
 * Description: 车辆在售状态
 */
public class CarSaleStatus
{
    /** 车辆ID */
    public long infoid;

    /** 车辆在售状态 */
    public String status;
}
