/*
 * Delete/count response: retcode 1 means success; count holds invalid entries.
 */
package com.calbedor.usedcar.collect;

import com.calbedor.usedcar.IKeepBean;

public class DeleteResultBean implements IKeepBean {

    public int retcode;

    public int count;
}
