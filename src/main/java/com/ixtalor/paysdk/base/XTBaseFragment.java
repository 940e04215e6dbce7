package com.ixtalor.paysdk.base;

import android.app.Fragment;

import com.ixtalor.paysdk.utils.XTInflaterUtils;

/**
 * Base of the SDK's fragments: resources are found by name, as in XTBaseDialog.
 */
public class XTBaseFragment extends Fragment {

    protected int getId(String resName) {
        return XTInflaterUtils.getId(getActivity(), resName);
    }

    protected int getLayout(String resName) {
        return XTInflaterUtils.getLayout(getActivity(), resName);
    }
}
