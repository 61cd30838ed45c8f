package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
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
        int open = new File("/proc/self/fd").list().length;
        canvas.countImages();
        assertTrue("the count closes what it opens", new File("/proc/self/fd").list().length < open + SLIDES.length);
    }

    @Test
    public void slideWithNoImageFileIsScreenSizedPlaceholder() {
        Image placeholder = canvas.loadImage(SLIDES.length + 1);
        assertEquals(width, placeholder.getWidth());
        assertEquals(height, placeholder.getHeight());
    }

    @Test
    public void runLoopKeepsBacklightOn() throws Exception {
        press(Canvas.UP); // paused, the loop still runs, and slide 1 stays for the other tests
        Field level = DeviceControl.class.getDeclaredField("lightLevel");
        level.setAccessible(true);
        level.setInt(null, 0);
        waitFor("the backlight is set to 100", () -> readInt(level) == 100);
    }
}
