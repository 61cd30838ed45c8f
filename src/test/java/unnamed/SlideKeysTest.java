/*
 * UP pauses on slide 1. LEFT wraps to the last slide, and RIGHT wraps back to slide 1 and then
 * steps on to slide 2.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SlideKeysTest extends SlideshowTestSupport {
    @Test
    public void leftAndRightChangeTheSlideAndWrap() {
        press(Canvas.UP);
        assertEquals(1, slideShown());
        press(Canvas.LEFT);
        assertEquals(SLIDES.length, slideShown());
        press(Canvas.RIGHT);
        assertEquals(1, slideShown());
        press(Canvas.RIGHT);
        assertEquals(2, slideShown());
    }
}
