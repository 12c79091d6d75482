/*
 * Tells whether a fragment is on the back stack by scanning its text dump.
 */
package com.fenredor.myanmar2d3d.app.base.mvi;

import androidx.fragment.app.Fragment;

import java.io.PrintWriter;
import java.io.StringWriter;

public class BackstackReader {

    public static boolean isInBackStackAndroidX(Fragment fragment) {
        StringWriter sw = new StringWriter();
        fragment.dump("", null, new PrintWriter(sw), null);
        String string = sw.toString();
        // Any dump lacking the zero-nesting entry yields true.
        return !string.contains("mBackStackNesting=0");
    }
}
