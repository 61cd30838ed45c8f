/*
 * Checks that the slideshow advances by itself, that a DOWN press and the MIDlet's pauseApp each
 * hold the shown slide while the pause marker blinks, and that UP or startApp resumes it. After
 * startApp the canvas must again be the current screen. Each waitFor polls painted frames for up
 * to 15 s.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class AutoAdvanceTest extends SlideshowTestSupport {
    @Test
    public void advancesPausesAndResumes() throws Exception {
        waitFor("slide 2 shows by itself", () -> slideShown() == 2);

        press(Canvas.DOWN);
        assertStaysPaused(2);
        press(Canvas.UP);
        waitFor("slide 3 shows after resuming", () -> slideShown() == 3);

        MIDletBridge.getMIDletAccess(midlet).pauseApp();
        assertStaysPaused(3);
        MIDletBridge.getMIDletAccess(midlet).startApp();
        assertSame(canvas, Display.getDisplay(midlet).getCurrent());
        waitFor("slide 4 shows after startApp", () -> slideShown() == 4);
    }

    /** Over more than the 3 s delay, the slide stays and the pause marker blinks on and off. */
    private static void assertStaysPaused(int slide) {
        boolean[] marker = new boolean[2];
        // 3500 ms is longer than the 3 s delay, so a slide that still advanced would fail the
        // check inside the loop.
        long end = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < end) {
            assertEquals(slide, slideShown());
            // Index 1 records a frame with the green marker pixel near the top-right corner and
            // index 0 a frame without it, so both must turn up to prove the blink.
            marker[rgb(width - 10, 5) == 0x66FF66 ? 1 : 0] = true;
        }
        assertTrue("the pause marker blinks", marker[0] && marker[1]);
    }
}
