/*
 * Resizes the screen while thumbnails are loading, then checks that the cells follow the new size,
 * that the old thumbnails are dropped and that rebuilt ones fit the new cells.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SizeChangedTest extends SlideshowTestSupport {
    @Test
    public void sizeChangedWhileLoadingResizesCellsAndThumbnailsAreRebuilt() {
        pauseOnSlide(1);
        press(Canvas.FIRE);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        waitFor("the loader starts", () -> SlideshowCanvas.getThumbnails(canvas) != null);
        width = 120;
        height = 160;
        canvas.sizeChanged(width, height);
        // Cells are a quarter of the screen on each side: 120 / 4 = 30 and 160 / 4 = 40.
        assertEquals(30, SlideshowCanvas.getCellWidth(canvas));
        assertEquals(40, SlideshowCanvas.getCellHeight(canvas));
        assertNull(SlideshowCanvas.getThumbnails(canvas));
        waitFor("the loader, resized midway, ends", () -> rgb(2, height / 2) != 0xFFFFFF);
        // The grid menu opens on row 1, so UP and FIRE pick row 0 and go back to the slideshow,
        // from which the grid is opened again.
        press(Canvas.FIRE);
        press(Canvas.UP);
        press(Canvas.FIRE);
        openThumbnails();
        assertTrue(SlideshowCanvas.getThumbnails(canvas)[0].getWidth() <= 30);
    }
}
