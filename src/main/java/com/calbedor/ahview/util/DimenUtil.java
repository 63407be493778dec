package com.calbedor.ahview.util;

import com.calbedor.usedcar.ucview.util.DensityUtils;

/** The ahview name of {@link DensityUtils} that the mutable list uses. */
public class DimenUtil extends DensityUtils {
}
