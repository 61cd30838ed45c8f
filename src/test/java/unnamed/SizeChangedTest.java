package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SizeChangedTest extends SlideshowTestSupport {
    @Test
    public void sizeChangedResizesCellsAndThumbnailsAreRebuilt() {
        pauseOnSlide(1);
        openThumbnails();
        press(Canvas.FIRE);
        press(Canvas.UP);
        press(Canvas.FIRE);
        width = 120;
        height = 160;
        canvas.sizeChanged(width, height);
        assertEquals(30, SlideshowCanvas.getCellWidth(canvas));
        assertEquals(40, SlideshowCanvas.getCellHeight(canvas));
        assertNull(SlideshowCanvas.getThumbnails(canvas));
        openThumbnails();
        assertTrue(SlideshowCanvas.getThumbnails(canvas)[0].getWidth() <= 30);
    }
}
