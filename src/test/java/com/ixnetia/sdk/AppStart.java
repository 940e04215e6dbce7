/*
 * Builds the app through the shared launch path with permissions granted and answers the
 * permission request. It then prints the opened activity's class, whether its window has
 * FLAG_FULLSCREEN set, and the text of each added dialog fragment.
 */
package com.ixnetia.sdk;

import android.app.DialogFragment;
import android.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;

/**
 * The README's start: the app from its launcher under Robolectric against the stand-in server,
 * printing what the first screen shows. Not part of the test suite.
 */
public class AppStart extends AppTestBase {
    @Test
    public void start() {
        BaseWebActivity activity = launch(true);
        answerPermissions(activity);
        StringBuilder screen = new StringBuilder("Launcher finished; open: " + activity.getClass().getSimpleName()
                + ((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0 ? " (full screen)" : "") + "\n");
        for (Fragment fragment : activity.getFragmentManager().getFragments()) {
            // Other fragments, and dialogs that are held but not added, are left out.
            if (fragment instanceof DialogFragment && fragment.isAdded()) {
                screen.append("Dialog ").append(fragment.getClass().getSimpleName()).append(":\n");
                texts(fragment.getView(), screen);
            }
        }
        System.out.println(screen);
    }

    /**
     * Depth-first walk: a visible TextView (EditText included) prints its text, or its hint when
     * the text is empty and a hint exists. Hidden TextViews are skipped, ViewGroups are walked
     * whatever their visibility, and a null view prints nothing.
     */
    private static void texts(View view, StringBuilder out) {
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text.length() > 0 || hint != null) out.append("  [").append(text.length() > 0 ? text : hint).append("]\n");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }
}
