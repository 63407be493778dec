package com.melrilio.atclibrary.file;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/** Marks a String that names a file-type folder under a storage root (see FilePathUtil). */
@Retention(RetentionPolicy.SOURCE)
public @interface FileType {
}
