/*
 * Plain holder for the inputs of a vehicle evaluation, with public fields and no logic.
 */
package com.calbedor.usedcar.beannew;

/**
 * 车辆评估参数
 */
public class EvaluationBean {

    public String brandText;
    public String specidText;
    public String seriesidText;
    public String firstregtime;
    public String mileage;
    public long cid;
    public long pid;

}
