package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;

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

    /** A key that the phone delivers while the next slide loads moves on from that slide. */
    @Test
    public void keyDuringTheAdvanceMovesFromTheNewSlide() throws Exception {
        pauseOnSlide(SLIDES.length - 1);
        Field index = SlideshowCanvas.class.getDeclaredField("currentIndex");
        index.setAccessible(true);
        press(Canvas.UP);
        waitFor("the large last slide starts loading", () -> readInt(index) == SLIDES.length);
        Thread.sleep(100);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(canvas.getKeyCode(Canvas.RIGHT));
        waitFor("slide 1 shows", () -> slideShown() == 1);
        Thread.sleep(1000);
        assertEquals("slide 1 stays after the large slide has loaded", 1, slideShown());
    }

    /** Over more than the 3 s delay, the slide stays and the pause marker blinks on and off. */
    private static void assertStaysPaused(int slide) {
        boolean[] marker = new boolean[2];
        long end = System.currentTimeMillis() + 3500;
        while (System.currentTimeMillis() < end) {
            assertEquals(slide, slideShown());
            marker[rgb(width - 10, 5) == 0x66FF66 ? 1 : 0] = true;
        }
        assertTrue("the pause marker blinks", marker[0] && marker[1]);
    }
}
