/*
 * Walks the frame over the 3-by-3 thumbnail grid, checking that it stops at the first cell, wraps
 * from the end of a row to the next row and moves onto a second page.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class GridMovesTest extends SlideshowTestSupport {
    @Test
    public void frameMovesWithinTheSlides() {
        pauseOnSlide(1);
        openThumbnails();
        assertTrue(framed(0, 0));
        press(Canvas.LEFT);
        assertTrue("left on the first cell stays", framed(0, 0));
        press(Canvas.RIGHT);
        press(Canvas.RIGHT);
        press(Canvas.RIGHT);
        assertTrue("right past column 2 goes to the next row", framed(0, 1));
        press(Canvas.DOWN);
        press(Canvas.DOWN);
        assertTrue("down past row 2 opens the next page", framed(0, 0));
        // The second page starts at slide 10, which is SLIDES[9], in cell (0, 0).
        assertEquals(SLIDES[9], rgb(cellX(0), cellY(0)));
        press(Canvas.DOWN);
        // DOWN from slide 10 aims three slides on, past slide 11, so the frame stops on slide 11
        // in cell (1, 0).
        assertTrue("a move past the last slide lands on it", framed(1, 0));
    }
}
