package com.calbedor.ahkit;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Base page of the shared kit: a Fragmentation SupportFragment, so pages get the visibility
 * callbacks (onSupportVisible/Invisible), enter animations, back handling and child fragment
 * loading (loadRootFragment, showHideFragment, findChildFragment, pop).
 */
public class BaseFragment extends SupportFragment {
}
