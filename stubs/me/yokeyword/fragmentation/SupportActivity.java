// Stand-in for Fragmentation's SupportActivity (me.yokeyword.fragmentation): hosts a stack of SupportFragments
// in one container through the AndroidX FragmentManager; back pops the stack, then finishes.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragment(int containerId, ISupportFragment to) {
        getSupportFragmentManager().beginTransaction()
                .replace(containerId, (Fragment) to, to.getClass().getName()).commitNow();
    }

    public FragmentAnimator onCreateFragmentAnimator() {
        return new FragmentAnimator();
    }

    @Override
    public void onBackPressed() {
        onBackPressedSupport();
    }

    public void onBackPressedSupport() {
        SupportFragment top = SupportFragment.top(getSupportFragmentManager());
        if (top != null && top.onBackPressedSupport()) {
            return;
        }
        if (top != null && getSupportFragmentManager().getBackStackEntryCount() > 0) {
            top.pop();
        } else {
            finish();
        }
    }
}
