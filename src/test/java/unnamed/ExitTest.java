/*
 * Opens the menu, wraps UP to its last row and picks it, then expects the animation thread to end
 * within 5 s and MicroEmulator to leave the MIDlet.
 */
package unnamed;

import static org.junit.Assert.assertFalse;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest extends SlideshowTestSupport {
    @Test
    public void exitEndsTheMIDlet() throws Exception {
        Thread animation = SlideshowCanvas.getAnimationThread(canvas);
        press(Canvas.FIRE);
        press(Canvas.UP);
        press(Canvas.FIRE);
        animation.join(5000);
        assertFalse(animation.isAlive());
        waitFor("MicroEmulator leaves the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != midlet);
    }
}
