// A plain stand-in for the maker's Android wrapper, which can't be had: it records the screen sizes the MIDlet accepts.
package inlogic.android.app;

import java.util.Vector;

public class InlogicMidletActivity {

    // int[] { width, height } for each size added
    public static Vector supportedResolutions = new Vector();

    public static void addSupportedResolution(int width, int height) {
        supportedResolutions.addElement(new int[] { width, height });
    }
}
