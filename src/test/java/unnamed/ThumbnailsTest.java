/*
 * Checks that every thumbnail fits its cell and keeps its slide's aspect, and that the grid's
 * first page shows slides 1 to 9 row by row. It also checks that scaling picks one source pixel
 * per target pixel.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;

public class ThumbnailsTest extends SlideshowTestSupport {
    @Test
    public void loaderBuildsThumbnailsThatFitTheCellsAndGridShowsThem() {
        pauseOnSlide(1);
        openThumbnails();
        int cellWidth = SlideshowCanvas.getCellWidth(canvas);
        int cellHeight = SlideshowCanvas.getCellHeight(canvas);
        Image[] thumbnails = SlideshowCanvas.getThumbnails(canvas);
        assertEquals(SLIDES.length, thumbnails.length);
        for (int i = 0; i < thumbnails.length; i++) {
            Image slide = canvas.loadImage(i + 1);
            int w = thumbnails[i].getWidth();
            int h = thumbnails[i].getHeight();
            // A thumbnail fits inside the cell and fills it on at least one side.
            assertTrue("fits the cell", w <= cellWidth && h <= cellHeight && (w == cellWidth || h == cellHeight));
            // Integer division can round the scaled height, so a difference of 1 is allowed.
            assertTrue("keeps the aspect", Math.abs(w * slide.getHeight() / slide.getWidth() - h) <= 1);
        }
        for (int i = 0; i < 9; i++) {
            // Slide i + 1 sits in column i % 3 and row i / 3; for example, i = 5 gives cell (2,
            // 1).
            assertEquals(SLIDES[i], rgb(cellX(i % 3), cellY(i / 3)));
        }
    }

    @Test
    public void scaleImageSamplesNearestSourcePixels() {
        int[] source = new int[16];
        for (int i = 0; i < source.length; i++) {
            // Each source pixel gets its own colour, so the scaled pixels show which source pixels
            // were taken.
            source[i] = i * 0x0F0F0F;
        }
        Image scaled = new ThumbnailLoader(canvas).scaleImage(Image.createRGBImage(source, 4, 4, false), 2, 2);
        int[] pixels = new int[4];
        scaled.getRGB(pixels, 0, 2, 0, 0, 2, 2);
        // Halving a 4-by-4 image samples the pixel at (1, 1) of each 2-by-2 block. Target (0, 0)
        // takes source index 5, target (1, 0) takes index 7, and the bottom row takes indices 13
        // and 15.
        int[] expected = {source[5], source[7], source[13], source[15]};
        for (int i = 0; i < 4; i++) {
            // The image was built without alpha, so only the RGB bits are compared.
            assertEquals(expected[i], pixels[i] & 0xFFFFFF);
        }
    }
}
