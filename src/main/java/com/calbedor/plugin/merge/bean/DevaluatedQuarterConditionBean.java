/*
 * Carries an app version and a list of grade rows, each with five factors q0 to q4, e.g. grade "A"
 * running from q0 1 down to q4 0.5.
 */
package com.calbedor.plugin.merge.bean;

import java.io.Serializable;
import java.util.ArrayList;

public class DevaluatedQuarterConditionBean implements Serializable{


    /**
     * appversion : 6.5.0
     * conditon : [{"grade":"A","q1":0.8,"q2":0.7,"q3":0.6,"q4":0.5,"q0":1},{"grade":"B","q1":0.7,"q2":0.5,"q3":0.3,"q4":0.1,"q0":0.85},{"grade":"C","q1":0.6,"q2":0.4,"q3":0.2,"q4":0.1,"q0":0.7},{"grade":"D","q1":0.5,"q2":0.3,"q3":0.2,"q4":0,"q0":0.5}]
     */

    public String appversion;
    public ArrayList<ConditonBean> conditon;

    /**
     * Non-static inner class, so each row holds a reference to its enclosing bean.
     */
    public class ConditonBean implements Serializable{
        /**
         * grade : A
         * q1 : 0.8
         * q2 : 0.7
         * q3 : 0.6
         * q4 : 0.5
         * q0 : 1
         */

        public String grade;
        public double q1;
        public double q2;
        public double q3;
        public double q4;
        public double q0;
    }
}
