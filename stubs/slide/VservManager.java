/*
 * Stand-in for the ad SDK's manager class. It shows no ads: at start it hands straight over to
 * the MIDlet, and at the end it closes the MIDlet.
 */
package slide;

import java.util.Hashtable;

public class VservManager {
    public static boolean startMainApp = false;
    private final SlideMIDlet midlet;

    public VservManager(SlideMIDlet midlet, Hashtable config) {
        this.midlet = midlet;
    }

    public void showAtStart() {
        startMainApp = true;
        midlet.constructorMainApp();
        midlet.startMainApp();
    }

    public void showAtEnd() {
        midlet.notifyDestroyed();
    }
}
