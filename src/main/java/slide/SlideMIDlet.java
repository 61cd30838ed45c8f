/*
 * Entry point that links the display to a SlideshowCanvas and passes start, pause and destroy on
 * to it. While VservManager.startMainApp is clear, the first startApp builds a config table and
 * calls showAtStart instead of showing the canvas. Once the flag is set, startApp shows and
 * resumes the canvas. dpy and canvas are only assigned in constructorMainApp, so it must run
 * before the other lifecycle methods.
 */
package slide;

import java.util.Hashtable;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.SlideshowCanvas;

public class SlideMIDlet extends MIDlet {

    private Display dpy;
    private SlideshowCanvas canvas;
    static Hashtable configHashTable;
    static boolean isStartInstanceRunning = false;

    public boolean flashBacklight(int duration) {
        return false;
    }

    public void resetDisplay() {
        dpy.setCurrent(null);
        dpy.setCurrent(canvas);
    }

    public void startMainApp() {
        dpy.setCurrent(canvas);
        canvas.resume();
    }

    public void pauseMainApp() {
        canvas.pause();
    }

    public void destroyMainApp(boolean unconditional) {
        canvas.destroy();
    }

    public void pauseApp() {
        if (!VservManager.startMainApp) {
            return;
        }
        pauseMainApp();
    }

    public void destroyApp(boolean unconditional) {
        destroyMainApp(unconditional);
    }

    public void constructorMainApp() {
        dpy = Display.getDisplay(this);
        canvas = new SlideshowCanvas(this);
    }

    protected void startApp() {
        if (VservManager.startMainApp) {
            startMainApp();
            return;
        }
        // The static flag stops a repeated startApp from building a second manager before
        // startMainApp is set.
        if (isStartInstanceRunning) {
            return;
        }
        isStartInstanceRunning = true;
        configHashTable = new Hashtable();
        configHashTable.put("appId", "1029");
        VservManager vservManager = new VservManager(this, configHashTable);
        vservManager.showAtStart();
    }
}
