/*
 * Base DialogFragment for the SDK's dialogs. Subclasses resolve layouts, ids, strings and other
 * resources by name through XTInflaterUtils using the host activity, and read settings from
 * mConfig once onCreate has run. They open themselves with showDialog, which first removes a
 * visible fragment under the same tag.
 */
package com.ixtalor.paysdk.base;

import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.util.Log;

import com.ixtalor.paysdk.utils.ConfigUtils;
import com.ixtalor.paysdk.utils.XTInflaterUtils;

public class XTBaseDialog extends DialogFragment {
    /**
     * Null until onCreate runs, so subclasses should not read it earlier.
     */
    public ConfigUtils mConfig;

    protected int getAnim(String resName) {
        return XTInflaterUtils.getAnim(getActivity(), resName);
    }

    protected int getColor(String resName) {
        return XTInflaterUtils.getColor(getActivity(), resName);
    }

    protected int getDrawable(String resName) {
        return XTInflaterUtils.getDrawable(getActivity(), resName);
    }

    protected int getId(String resName) {
        return XTInflaterUtils.getId(getActivity(), resName);
    }

    protected int getLayout(String resName) {
        return XTInflaterUtils.getLayout(getActivity(), resName);
    }

    protected String getResString(String resName) {
        // Resolves the name to a string resource id through getString(String), then reads that
        // string from this fragment's resources.
        return getResources().getString(getString(resName));
    }

    protected int getString(String resName) {
        return XTInflaterUtils.getString(getActivity(), resName);
    }

    protected int getStyle(String resName) {
        return XTInflaterUtils.getStyle(getActivity(), resName);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = new ConfigUtils(getActivity());
    }

    public void showDialog(FragmentManager manager, String tag) {
        showDialog(manager, tag, null);
    }

    public void showDialog(FragmentManager manager, String tag, Bundle args) {
        try {
            Fragment fragment = manager.findFragmentByTag(tag);
            if (fragment != null && fragment.isVisible()) {
                manager.beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
            if (args != null) {
                setArguments(args);
            }
            // The synchronous commit adds the fragment before the activity check below, so
            // dismissAllowingStateLoss acts on a dialog that is already added.
            manager.beginTransaction().add(this, tag).show(this).commitNowAllowingStateLoss();
            if (getActivity().isDestroyed() || getActivity().isFinishing()) {
                dismissAllowingStateLoss();
            }
        } catch (Exception e) {
            // Exceptions are logged under the runtime class's simple name and not rethrown, so
            // callers get no sign that showing failed.
            Log.e(getClass().getSimpleName(), e.getMessage());
            e.printStackTrace();
        }
    }
}
