/*
 * Groups a display title with a key/value pair; the constructor takes the title first.
 */
package com.calbedor.ucfilter.bean;

import java.io.Serializable;

public class KVTEntry implements Serializable {
      public String key;
      public String val;
      public String title;

      public KVTEntry(String title, String k, String v) {
           super();
           this.key = k;
           this.val = v;
           this.title = title;
      }
 }
