// Stand-in for Fragmentation's SupportFragment (me.yokeyword.fragmentation): start/pop/startForResult on the
// AndroidX FragmentManager of the fragment's container; results are handed back when the started fragment pops.
package me.yokeyword.fragmentation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

import me.yokeyword.fragmentation.anim.FragmentAnimator;

public class SupportFragment extends Fragment implements ISupportFragment {
    private int resultCode = RESULT_CANCELED, requestCode;
    private Bundle resultData;
    private SupportFragment resultTarget;

    /** The visible SupportFragment added last to the manager, or null. */
    static SupportFragment top(FragmentManager fm) {
        List<Fragment> list = fm.getFragments();
        for (int i = list.size() - 1; i >= 0; i--) {
            Fragment f = list.get(i);
            if (f instanceof SupportFragment && !f.isHidden()) return (SupportFragment) f;
        }
        return null;
    }

    private void push(Fragment from, ISupportFragment to) {
        FragmentAnimator a = to.onCreateFragmentAnimator();
        if (a == null) a = new FragmentAnimator();
        // Only enter and exit animations are passed here, so popping a fragment plays no custom
        // animation. Fragmentation's FragmentAnimator also carries popEnter and popExit animations
        // for that case.
        getParentFragmentManager().beginTransaction()
                .setCustomAnimations(a.getEnter(), a.getExit())
                .add(getId(), (Fragment) to, to.getClass().getName())
                .hide(from)
                .addToBackStack(to.getClass().getName())
                .commit();
    }

    public void start(ISupportFragment to) {
        push(this, to);
    }

    public void startForResult(ISupportFragment to, int requestCode) {
        SupportFragment f = (SupportFragment) to;
        f.resultTarget = this;
        f.requestCode = requestCode;
        start(to);
    }

    public void startWithPop(ISupportFragment to) {
        FragmentManager fm = getParentFragmentManager();
        int id = getId();
        if (fm.getBackStackEntryCount() > 0) {
            fm.popBackStackImmediate();
            SupportFragment below = top(fm);
            if (below != null) {
                below.push(below, to);
                return;
            }
        }
        fm.beginTransaction().remove(this).add(id, (Fragment) to, to.getClass().getName()).commit();
    }

    public void pop() {
        FragmentManager fm = getParentFragmentManager();
        if (fm.getBackStackEntryCount() == 0) {
            requireActivity().finish();
            return;
        }
        fm.popBackStackImmediate();
        if (resultTarget != null) {
            SupportFragment target = resultTarget;
            resultTarget = null;
            target.onFragmentResult(requestCode, resultCode, resultData);
        }
    }

    public void popTo(Class<?> targetFragmentClass, boolean includeTargetFragment) {
        FragmentManager fm = getParentFragmentManager();
        String name = targetFragmentClass.getName();
        for (int i = fm.getBackStackEntryCount() - 1; i >= 0; i--) {
            if (name.equals(fm.getBackStackEntryAt(i).getName())) {
                fm.popBackStackImmediate(name, includeTargetFragment ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
                return;
            }
        }
        // the target is the root: pop everything above it
        if (fm.getBackStackEntryCount() > 0) {
            // Any class with no back-stack entry is treated as the root, so every entry is popped,
            // and with includeTargetFragment the activity also finishes. Fragmentation's popTo
            // instead logs a failure and leaves the stack unchanged when it cannot find the target
            // fragment.
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        if (includeTargetFragment) requireActivity().finish();
    }

    public ISupportFragment getPreFragment() {
        List<Fragment> list = getParentFragmentManager().getFragments();
        ISupportFragment pre = null;
        for (Fragment f : list) {
            if (f == this) return pre;
            if (f instanceof ISupportFragment && f.getId() == getId()) pre = (ISupportFragment) f;
        }
        return null;
    }

    @Override
    public void setFragmentResult(int resultCode, Bundle bundle) {
        this.resultCode = resultCode;
        this.resultData = bundle;
    }

    @Override
    public void onFragmentResult(int requestCode, int resultCode, Bundle data) {
    }

    @Override
    public void onSupportVisible() {
    }

    @Override
    public FragmentAnimator onCreateFragmentAnimator() {
        return getActivity() instanceof SupportActivity
                ? ((SupportActivity) getActivity()).onCreateFragmentAnimator() : new FragmentAnimator();
    }

    @Override
    public boolean onBackPressedSupport() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden() && getUserVisibleHint()) onSupportVisible();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && isResumed()) onSupportVisible();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        boolean changed = isVisibleToUser && !getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (changed && isResumed() && !isHidden()) onSupportVisible();
    }

    protected void showSoftInput(View view) {
        if (view == null) return;
        view.requestFocus();
        view.post(() -> ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                .showSoftInput(view, InputMethodManager.SHOW_IMPLICIT));
    }

    protected void hideSoftInput() {
        View view = getActivity() == null ? null : getActivity().getCurrentFocus();
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
