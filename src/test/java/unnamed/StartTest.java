/*
 * Checks the state at start: slide 1 is shown and all eleven images are counted. A slide number
 * without an image file yields a screen-sized placeholder, and the running loop keeps setting the
 * backlight.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;

import org.junit.Test;

import com.nokia.mid.ui.DeviceControl;

public class StartTest extends SlideshowTestSupport {
    @Test
    public void showsSlideOneAndCountsTheImages() {
        assertEquals(1, slideShown());
        assertEquals(SLIDES.length, SlideshowCanvas.getImageCount(canvas));
    }

    @Test
    public void slideWithNoImageFileIsScreenSizedPlaceholder() {
        // Slide 12 is one past the eleven test images, so no file exists for it.
        Image placeholder = canvas.loadImage(SLIDES.length + 1);
        assertEquals(width, placeholder.getWidth());
        assertEquals(height, placeholder.getHeight());
    }

    @Test
    public void runLoopKeepsBacklightOn() throws Exception {
        press(Canvas.UP); // paused, the loop still runs, and slide 1 stays for the other tests
        // The stub keeps the level in a private static field, so reflection sets it to 0. Only a
        // later setLights call from the running loop can then bring it to 100.
        Field level = DeviceControl.class.getDeclaredField("lightLevel");
        level.setAccessible(true);
        level.setInt(null, 0);
        waitFor("the backlight is set to 100", () -> readLevel(level) == 100);
    }

    private static int readLevel(Field level) {
        try {
            return level.getInt(null);
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }
}
