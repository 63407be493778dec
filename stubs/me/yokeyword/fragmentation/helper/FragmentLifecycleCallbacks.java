// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from this project's callers.
package me.yokeyword.fragmentation.helper;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * Registered on a host activity; told each time one of its fragments becomes visible to the user.
 */
public abstract class FragmentLifecycleCallbacks {

    public abstract void onFragmentSupportVisible(SupportFragment fragment);
}
