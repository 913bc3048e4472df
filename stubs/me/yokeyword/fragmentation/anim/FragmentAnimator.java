// Stand-in for Fragmentation's FragmentAnimator (me.yokeyword.fragmentation): a fragment's enter and exit animations; 0 = none.
package me.yokeyword.fragmentation.anim;

public class FragmentAnimator {
    private int enter, exit;

    public FragmentAnimator setEnter(int enter) { this.enter = enter; return this; }

    public FragmentAnimator setExit(int exit) { this.exit = exit; return this; }

    public int getEnter() { return enter; }

    public int getExit() { return exit; }
}
