package com.calbedor.ahview.utils;

import com.calbedor.usedcar.ucview.util.DensityUtils;

/** The ahview name of {@link DensityUtils} that the guide page uses. */
public class ScreenUtil extends DensityUtils {
}
