package com.calbedor.ahlocationhelper;

public final class UtilityHolder {
  /**
   * A private constructor blocks instantiation from outside this class.
   */
  private UtilityHolder() {
    //not allow instance
  }
}
