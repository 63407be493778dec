package com.calbedor.ahview.util;

import com.calbedor.usedcar.ucview.util.DensityUtils;

/** The ahview name of {@link DensityUtils}: the same conversions, reached as DensityUtil. */
public class DensityUtil extends DensityUtils {
}
