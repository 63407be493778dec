/*
 * Wraps a reply whose result is one CarBean holding an int infoid, a car name and converpicnew.
 * CarBean is a static nested Serializable class, so it can be built without a CalledCarBean
 * instance and stored on its own.
 */
package com.calbedor.usedcar.bean;

import java.io.Serializable;

public class CalledCarBean extends BaseBean {

    /**
     * Null until setResult runs.
     */
    private CarBean result;

    public void setResult(CarBean result) {
        this.result = result;
    }

    public CarBean getResult() {
        return result;
    }

    public static class CarBean implements Serializable{

        private int infoid;
        private String carname;
        private String converpicnew;

        public void setInfoid(int infoid) {
            this.infoid = infoid;
        }

        public void setConverpicnew(String converpicnew) {
            this.converpicnew = converpicnew;
        }

        public void setCarname(String carname) {
            this.carname = carname;
        }

        public int getInfoid() {
            return infoid;
        }

        public String getConverpicnew() {
            return converpicnew;
        }

        public String getCarname() {
            return carname;
        }


    }
}
