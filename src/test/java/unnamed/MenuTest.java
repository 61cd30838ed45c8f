/*
 * FIRE on a paused slide opens a three-row menu on row 0. UP wraps to row 2 and DOWN wraps back,
 * and a second FIRE closes the menu with slide 1 still shown.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest extends SlideshowTestSupport {
    @Test
    public void fireOpensMenuOnSlideshowWhichWrapsAndCloses() {
        pauseOnSlide(1);
        press(Canvas.FIRE);
        assertEquals(0, menuRow());
        press(Canvas.UP);
        assertEquals(2, menuRow());
        press(Canvas.DOWN);
        assertEquals(0, menuRow());
        press(Canvas.FIRE);
        assertEquals(-1, menuRow());
        assertEquals(1, slideShown());
    }
}
