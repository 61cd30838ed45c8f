package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Background thread that builds one thumbnail per image, sized to a grid cell, and reports
 * progress to the canvas.
 */
public class ThumbnailLoader extends Thread {
    private final SlideshowCanvas owner;
    
    ThumbnailLoader(SlideshowCanvas canvas) {
        owner = canvas;
    }
    
    /**
     * Nearest-neighbour scaling in two passes, columns then rows, drawing the source through
     * 1-pixel clips. The step is 16.16 fixed point and starts at half a step, so 240 to 60 samples
     * source columns 2, 6, 10 and so on.
     */
    public Image scaleImage(Image sourceImage, int width, int height) {
        int sourceWidth = sourceImage.getWidth();
        int sourceHeight = sourceImage.getHeight();

        // Это рисуем мы переменной для вычисления промежуточного результата готового изображения
        Image bufferImage = Image.createImage(width, sourceHeight);
        Graphics bufferGraphics = bufferImage.getGraphics();

        // Скорость изменения координаты изображения в исходном изображении
        int step = (sourceWidth << 16) / width;

        // ранняя координата
        int position = step / 2;
        for (int i = 0; i < width; i++) {
            bufferGraphics.setClip(i, 0, 1, sourceHeight);
            // рисуем полоску
            bufferGraphics.drawImage(sourceImage, i - (position >> 16), 0, Graphics.LEFT | Graphics.TOP);
            // сдвигаем координаты на следующий проход
            position += step;
        }

        // в этой переменной мы будем рисовать без привязки к экрану получившееся изображение
        Image returnImage = Image.createImage(width, height);
        Graphics returnGraphics = returnImage.getGraphics();

        step = (sourceHeight << 16) / height;
        position = step / 2;
        for (int i = 0; i < height; i++) {
            returnGraphics.setClip(0, i, width, 1);
            returnGraphics.drawImage(bufferImage, 0, i - (position >> 16), Graphics.LEFT | Graphics.TOP);
            position += step;
        }

        return returnImage;
    }
    
    public void run() {
        SlideshowCanvas.setLoadProgress(owner, 0);
        // The array is sized to the image count, and slots are filled in order; it is kept here,
        // since sizeChanged may drop the canvas's reference meanwhile.
        Image[] thumbnails = SlideshowCanvas.setThumbnails(owner, new Image[SlideshowCanvas.getImageCount(owner)]);

        // The loop stops early once the animation thread is cleared.
        for (int i = 0; (i < SlideshowCanvas.getImageCount(owner)) && (SlideshowCanvas.getAnimationThread(owner) != null); i++) {
            // 3 of 12 gives 25 percent.
            SlideshowCanvas.setLoadProgress(owner, (100 * i) / SlideshowCanvas.getImageCount(owner));
            owner.serviceRepaints();

            Image img = owner.loadImage(i + 1);
            int w = img.getWidth();
            int h = img.getHeight();

            int nw = SlideshowCanvas.getCellWidth(owner);
            // The thumbnail fits the cell width, or the cell height if that is too tall: with a
            // 60x80 cell, a 320x480 image gives 90 > 80, so the size becomes 53x80.
            int nh = (SlideshowCanvas.getCellWidth(owner) * h) / w;
            
            if (nh > SlideshowCanvas.getCellHeight(owner)) {
                nh = SlideshowCanvas.getCellHeight(owner);
                nw = (SlideshowCanvas.getCellHeight(owner) * w) / h;
            }

            thumbnails[i] = scaleImage(img, nw, nh);
        }

        SlideshowCanvas.setLoadProgress(owner, 100);
        SlideshowCanvas.setThumbLoader(owner, null);
    }
}
