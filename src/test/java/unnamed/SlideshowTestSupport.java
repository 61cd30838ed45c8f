package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

import slide.SlideMIDlet;

/** Starts the MIDlet in MicroEmulator, as the phone would, once per test class (one JVM each). */
public abstract class SlideshowTestSupport {
    /** Colours of the test slides image1 to image11. */
    static final int[] SLIDES = {0xFF0000, 0x00FF00, 0x0000FF, 0xFFFF00, 0xFF00FF, 0x00FFFF,
            0xFF8000, 0x8000FF, 0x008000, 0x800000, 0x000080};
    static SlideMIDlet midlet;
    static SlideshowCanvas canvas;
    static int width;
    static int height;

    @BeforeClass
    public static void startMIDlet() {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "slide.SlideMIDlet"});
        waitFor("the canvas is shown", () -> MIDletBridge.getCurrentMIDlet() instanceof SlideMIDlet
                && Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() instanceof SlideshowCanvas);
        midlet = (SlideMIDlet) MIDletBridge.getCurrentMIDlet();
        canvas = (SlideshowCanvas) Display.getDisplay(midlet).getCurrent();
        width = canvas.getWidth();
        height = canvas.getHeight();
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting until " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static void press(int gameAction) {
        canvas.keyPressed(canvas.getKeyCode(gameAction));
    }

    /** The colour at (x, y) of a frame that the canvas paints now, on the display's own thread. */
    static int rgb(int x, int y) {
        Image screen = Image.createImage(width, height);
        AtomicBoolean painted = new AtomicBoolean();
        Display.getDisplay(midlet).callSerially(() -> {
            canvas.paint(screen.getGraphics());
            painted.set(true);
        });
        waitFor("a frame is painted", painted::get);
        int[] pixel = new int[1];
        screen.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    /** The number of the slide whose colour is at the centre, or 0. */
    static int slideShown() {
        int colour = rgb(width / 2, height / 2);
        for (int i = 0; i < SLIDES.length; i++) {
            if (SLIDES[i] == colour) {
                return i + 1;
            }
        }
        return 0;
    }

    /** The highlighted row of the open menu, or -1. */
    static int menuRow() {
        int rowHeight = Font.getDefaultFont().getHeight() + 2;
        int top = height / 2 - (rowHeight * 3 + 2) / 2;
        for (int row = 0; row < 3; row++) {
            if (rgb(width / 2 + 45, top + row * rowHeight + 1 + rowHeight / 2) == 0x6666FF) {
                return row;
            }
        }
        return -1;
    }

    /** Picks Thumbnails in the slide menu and waits until every thumbnail is built. */
    static void openThumbnails() {
        press(Canvas.FIRE);
        press(Canvas.DOWN);
        press(Canvas.FIRE);
        waitFor("the thumbnails are built", () -> {
            Image[] thumbnails = SlideshowCanvas.getThumbnails(canvas);
            return thumbnails != null && thumbnails[thumbnails.length - 1] != null && rgb(2, height / 2) != 0xFFFFFF;
        });
    }

    static int cellX(int column) {
        return width / 6 + (width / 4 + width / 12) * column;
    }

    static int cellY(int row) {
        return height / 6 + (height / 4 + height / 12) * row;
    }

    /** Whether the grid's frame is around the cell: its left edge is drawn beside it. */
    static boolean framed(int column, int row) {
        return rgb(cellX(column) - SlideshowCanvas.getCellWidth(canvas) / 2 - 2, cellY(row)) == 0xFFFFFF;
    }

    /** Pauses the slideshow, then moves right to the slide. */
    static void pauseOnSlide(int slide) {
        press(Canvas.UP);
        for (int i = 0; i < SLIDES.length && slideShown() != slide; i++) {
            press(Canvas.RIGHT);
        }
        assertEquals(slide, slideShown());
    }
}
