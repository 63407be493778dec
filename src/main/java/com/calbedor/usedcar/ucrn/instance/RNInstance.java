/*
 * Holds a module name and a component name together with the ReactInstanceManager and
 * AppReactPackage used for them; toString prints only the two names.
 */
package com.calbedor.usedcar.ucrn.instance;

import com.calbedor.usedcar.ucrn.AppReactPackage;
import com.facebook.react.ReactInstanceManager;

import java.io.Serializable;

public class RNInstance implements Serializable {

    public String componentName;
    public String modulesName;
    public ReactInstanceManager instanceManager;

    public AppReactPackage ucReactPackage;

    @Override
    public String toString() {
        return "[modulesName:" + modulesName + ", componentName:" +componentName + "]";
    }
}
