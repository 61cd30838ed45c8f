/*
 * Slide 5 sits in cell (1, 1) of the grid. RIGHT frames slide 6, and picking the grid menu's first
 * row shows that slide.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GridSlideTest extends SlideshowTestSupport {
    @Test
    public void gridAndSlidesFollowEachOther() {
        pauseOnSlide(5);
        openThumbnails();
        assertTrue("slide 5 is framed", framed(1, 1));
        press(Canvas.RIGHT);
        press(Canvas.FIRE);
        assertEquals("the grid menu opens on Thumbnails", 1, menuRow());
        press(Canvas.UP);
        press(Canvas.FIRE);
        assertEquals(6, slideShown());
    }
}
