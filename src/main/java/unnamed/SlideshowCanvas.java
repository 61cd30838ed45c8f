/*
 * Shows numbered images from /images/ as a timed full-screen slideshow, a paged 3x3 thumbnail grid
 * and a three-item popup menu, and switches between them through mode. The constructor reads the
 * delay and count properties, counts the images when needed, loads slide 1 and starts a thread.
 * That thread's run loop queues a 100 ms tick on the display thread, which advances the timer and
 * the slides. A ThumbnailLoader thread builds the thumbnails, reading and writing this canvas
 * through the static accessors at the end of the class. While loadProgress is below 100 a progress
 * bar is drawn. Every frame is drawn into backBuffer and copied in paint, and clearing
 * animationThread stops both background loops.
 */
package unnamed;

import com.nokia.mid.ui.DeviceControl;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import slide.SlideMIDlet;
import slide.VservManager;

public class SlideshowCanvas extends Canvas implements Runnable {
    /**
     * loadProgress at this value hides the progress bar, and the loader moves it from 0 up to this
     * value.
     */
    private final int maxProgress = 100;
    /**
     * Counted in 100 ms ticks, so a pause icon blink cycle lasts one second, with the icon visible
     * for the first 5 ticks.
     */
    private final int blinkPeriod = 10;
    /**
     * The values of mode; the two menu states draw the menu over the slide or grid they were
     * opened from.
     */
    private final int stateWait = 0;
    private final int stateSlide = 1;
    private final int stateSlideMenu = 2;
    private final int stateGrid = 3;
    private final int stateGridMenu = 4;
    private final String[] menuItems;
    private int screenWidth;
    private int screenHeight;
    private int imageCount;
    private int currentIndex;
    private Image currentImage;
    private Image noImage;
    private Image loadingImage;
    private Image backBuffer;
    private Thread animationThread;
    private SlideMIDlet midlet;
    /**
     * In milliseconds; stays at 3000 unless the delay property parses, for example "5" gives 5000.
     */
    private int slideDelay;
    /**
     * Milliseconds the current slide has been shown; showSlide resets it to 0.
     */
    private int elapsedTime;
    private boolean paused;
    private int blinkCounter;
    private boolean loading;
    private int mode;
    private int menuSelection;
    private int cellWidth;
    private int cellHeight;
    /**
     * Column and row run 0..2 within a page of 9 cells, so the zero-based image index is
     * gridPage*9 + gridRow*3 + gridColumn and the slide number is one more.
     */
    private int gridColumn;
    private int gridRow;
    private int gridPage;
    private Image[] thumbnails;
    private Thread thumbLoader;
    private int loadProgress;
    static Hashtable configHashTable;

    // конструктор
    public SlideshowCanvas(SlideMIDlet midlet) {
        menuItems = new String[]{"Slideshow", "Thumbnails", "Exit"};
        imageCount = 0;
        currentIndex = 0;
        currentImage = null;
        noImage = null;
        loadingImage = null;
        backBuffer = null;
        animationThread = null;
        slideDelay = 3000;
        elapsedTime = 0;
        paused = false;
        blinkCounter = 0;
        loading = false;
        mode = stateSlide;
        thumbLoader = null;
        // Starts at the maximum so no progress bar shows until a loader runs.
        loadProgress = maxProgress;

        this.midlet = midlet;

        try {
            // загрузка служебных изображений
            noImage = Image.createImage("/res/no.png");
            loadingImage = Image.createImage("/res/load.png");
        } catch (IOException e) {
            System.err.println("Error loading images: " + e.getMessage());
        }

        // 2. чтение параметров из свойств приложения
        String property = midlet.getAppProperty("delay");
        try {
            // A missing property also ends up here, because Integer.parseInt(null) throws
            // NumberFormatException, so the default remains.
            slideDelay = Integer.parseInt(property) * 1000;
        } catch (NumberFormatException e) {
            System.err.println("Invalid delay parameter: " + e.getMessage());
        }

        property = midlet.getAppProperty("count");
        try {
            // If count is missing or invalid, imageCount stays 0 and the images are counted below.
            imageCount = Integer.parseInt(property);
        } catch (NumberFormatException e) {
            System.err.println("Invalid count parameter: " + e.getMessage());
        }

        // 3. получение полноэкранного режима
        try {
            setFullScreenMode(true);
        } catch (Throwable t) {
            // Full-screen mode may be unsupported - ignore
        }

        // 4. определение размеров окна
        screenWidth = getWidth();
        screenHeight = getHeight();

        // A thumbnail must fit a quarter of the screen in each direction, for example 60x80 on a
        // 240x320 screen.
        cellWidth = screenWidth / 4;
        cellHeight = screenHeight / 4;

        gridColumn = 0;
        gridRow = 0;
        gridPage = 0;

        // 5. создание теневого экрана
        backBuffer = Image.createImage(screenWidth, screenHeight);

        // 6. если количество изображений не задано, берём паузу и считаем их сами
        if (imageCount <= 0) {
            // переключаем состояние: пока ждём
            mode = stateWait;
            // The "Please wait" screen is painted right away, because the probe loop below blocks
            // this thread.
            repaint();
            serviceRepaints();

            imageCount = countImages();
        }

        // 7. загрузка и показ первого слайда
        loading = true;
        repaint();
        serviceRepaints();

        showSlide(1);

        loading = false;
        mode = stateSlide;

        // 8. запуск анимации
        animationThread = new Thread(this);
        animationThread.start();
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        // run and the loader's loop both stop once this is null; the join then waits for the
        // loader's current image to finish.
        animationThread = null;

        if (thumbLoader != null) {
            try {
                thumbLoader.join();
            } catch (InterruptedException e) {
            }

            thumbLoader = null;
        }
    }

    private void drawScreen(Graphics g) {
        g.setColor(0x000000);
        g.fillRect(0, 0, screenWidth, screenHeight);

        switch (mode) {
            case stateWait:
                g.setColor(0xFFFFFF);
                g.drawString("Please wait", screenWidth / 2, screenHeight / 2, Graphics.HCENTER | Graphics.VCENTER);

                break;

            case stateSlide:
            case stateSlideMenu:
                if (currentImage != null) {
                    g.drawImage(currentImage, screenWidth / 2, screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);

                    if (elapsedTime > 0) {
                        // Pie angle in proportion to elapsed time, for example 1500 of 3000 ms
                        // gives a 180 degree arc in the corner.
                        int angle = (elapsedTime * 360) / slideDelay;
                        g.setColor(0x68B3FF);
                        g.fillArc(screenWidth - 10, screenHeight - 10, 10, 10, 0, angle);
                    }

                    // While paused, blinkCounter cycles 0..9, so the two-bar pause icon shows for
                    // counter values 0 to 4.
                    if (paused && (blinkCounter < (blinkPeriod / 2))) {
                        g.setColor(0x66FF66);
                        g.fillRect(screenWidth - 12, 1, 4, 10);
                        g.fillRect(screenWidth - 6, 1, 4, 10);
                    }
                } else if ((noImage != null) && !loading) {
                    g.drawImage(noImage, screenWidth / 2, screenHeight / 2,
                            Graphics.HCENTER | Graphics.VCENTER);
                }

                if (loading) {
                    g.drawImage(loadingImage, screenWidth, screenHeight, Graphics.BOTTOM | Graphics.RIGHT);
                }

                break;

            case stateGrid:
            case stateGridMenu:
                // Cell centres: on a 240-wide screen cx is 40 and dx is 60+20, so the columns
                // centre at 40, 120 and 200; the white frame surrounds the selected cell.
                final int cx = screenWidth / 6;
                final int cy = screenHeight / 6;
                final int dx = screenWidth / 4 + screenWidth / 12;
                final int dy = screenHeight / 4 + screenHeight / 12;
                int index = gridPage * 9;

                g.setColor(0xFFFFFF);
                g.drawRect(cx + dx * gridColumn - cellWidth / 2 - 2, cy + dy * gridRow - cellHeight / 2 - 2, cellWidth + 3, cellHeight + 3);

                for (int i = 0; i < 3; i++) {
                    for (int j = 0; j < 3; j++) {
                        // The array may be null before the loader starts or after sizeChanged, and
                        // its slots fill one by one, so missing cells are left blank.
                        if (thumbnails != null && thumbnails.length > index && thumbnails[index] != null) {
                            g.drawImage(thumbnails[index], cx + dx * j, cy + dy * i, Graphics.HCENTER | Graphics.VCENTER);
                        }

                        index++;
                    }
                }

                break;

            default:
                break;
        }

        // Bar fill is proportional: at width 240 and progress 50 the black part is (234*50)/100 =
        // 117 pixels wide.
        if (loadProgress < maxProgress) {
            String s = "Processing";
            Font font = g.getFont();
            int w = font.stringWidth(s);
            int h = font.getHeight();

            g.setColor(0xFFFFFF);
            g.fillRect(2, screenHeight / 2 - 5, screenWidth - 4, 10);
            g.fillRect(2, screenHeight / 2 - h - 7, w + 2, h + 2);

            g.setColor(0x666666);
            g.fillRect(3, screenHeight / 2 - 4, screenWidth - 6, 8);
            g.setColor(0x000000);
            g.fillRect(3, screenHeight / 2 - 4, ((screenWidth - 6) * loadProgress) / maxProgress, 8);
            g.drawString(s, 3, screenHeight / 2 - h - 6, Graphics.TOP | Graphics.LEFT);
        }

        // The menu box is at most 100 pixels wide, with one font-height-plus-2 row per item, and
        // the highlight is moved by menuSelection rows.
        if (mode == stateSlideMenu || mode == stateGridMenu) {
            Font font = g.getFont();
            int h = font.getHeight() + 2;
            int w = Math.min(screenWidth, 100);
            int height = Math.min(screenHeight, h * menuItems.length + 2);
            int x = screenWidth / 2 - w / 2;
            int y = screenHeight / 2 - height / 2;

            g.setColor(0xFFFFFF);
            g.fillRect(x, y, w, height);

            g.setColor(0x6666FF);
            g.fillRect(x + 1, y + menuSelection * h + 1, w - 2, h);

            g.setColor(0x000000);

            for (int i = 0; i < menuItems.length; i++) {
                g.drawString(menuItems[i], x + 2, y + h * i + 2, Graphics.TOP | Graphics.LEFT);
            }
        }
    }

    public void paint(Graphics g) {
        if (backBuffer != null) {
            // Drawing off-screen and copying in a single drawImage avoids showing a half-drawn
            // frame.
            drawScreen(backBuffer.getGraphics());

            g.drawImage(backBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Probes image1, image2 and so on until no jpg, png or gif exists for a number. With image1 to
     * image5 present, the loop stops at i=6 and returns 5. A gap in the numbering ends the count.
     */
    public int countImages() {
        int i = 0;
        do {
            i++;
        } while (hasResource("/images/image" + i + ".jpg")
                || hasResource("/images/image" + i + ".png")
                || hasResource("/images/image" + i + ".gif"));
        return i - 1;
    }

    // Each probe closes the stream it opens.
    private boolean hasResource(String name) {
        InputStream stream = getClass().getResourceAsStream(name);
        if (stream == null) {
            return false;
        }
        try {
            stream.close();
        } catch (IOException e) {
        }
        return true;
    }

    /**
     * Tries jpg, png and gif in that order. If all three fail, it returns a screen-sized "INVALID
     * IMAGE" placeholder, so the result is never null.
     */
    public Image loadImage(int index) {
        Image img;

        try {
            img = Image.createImage("/images/image" + index + ".jpg");
        } catch (Throwable t) {
            try {
                img = Image.createImage("/images/image" + index + ".png");
            } catch (Throwable t2) {
                try {
                    img = Image.createImage("/images/image" + index + ".gif");
                } catch (Throwable t3) {
                    int w = getWidth();
                    int h = getHeight();
                    img = Image.createImage(w, h);
                    Graphics g = img.getGraphics();
                    g.setColor(0x000000);
                    g.fillRect(0, 0, w, h);
                    g.setColor(0xFFFFFF);
                    g.drawString("INVALID", w / 2, h / 2, Graphics.BOTTOM | Graphics.HCENTER);
                    g.drawString("IMAGE", w / 2, h / 2, Graphics.TOP | Graphics.HCENTER);
                }
            }
        }
        return img;
    }

    public boolean showSlide(int slideIndex) {
        currentIndex = slideIndex;
        // Indices wrap: 0 becomes imageCount and imageCount+1 becomes 1, so LEFT and RIGHT cycle
        // endlessly.
        if (currentIndex < 1) {
            currentIndex = imageCount;
        } else if (currentIndex > imageCount) {
            currentIndex = 1;
        }

        // The loading indicator is painted synchronously before the image is decoded on this
        // thread.
        loading = true;
        repaint();
        serviceRepaints();

        currentImage = loadImage(currentIndex);

        loading = false;
        // Resetting here gives every new slide the full delay.
        elapsedTime = 0;

        return (currentImage == null);
    }

    // The main loop that handles slideshow logic
    public void run() {
        // Ends once destroy or the Exit menu item clears animationThread.
        while (animationThread != null) {
            try {
                Thread.sleep(100); // Update interval for elapsed time and animations
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Checked again after the sleep so no tick or repaint is queued after a stop.
            if (animationThread != null) {
                // Keys are handled on the display's event thread; the tick is queued there too, so
                // the two never change the slide, its image or the elapsed time at once.
                Display.getDisplay(midlet).callSerially(new Runnable() {
                    public void run() {
                        if (mode == stateSlide) {
                            if (!paused) {
                                elapsedTime += 100;

                                // With the default 3000 ms delay, the slide changes after 30
                                // ticks.
                                if (elapsedTime >= slideDelay) {
                                    showSlide(currentIndex + 1);
                                }
                            } else {
                                blinkCounter++;

                                if (blinkCounter >= blinkPeriod) {
                                    blinkCounter = 0;
                                }
                            }
                        }
                    }
                });

                try {
                    // Sets device light 0 to level 100 on every tick; the catch lets devices
                    // without this API keep running.
                    DeviceControl.setLights(0, 100);
                } catch (Throwable t) {
                    // Optional device control not supported - ignore
                }

                repaint();
                // The frame is queued after the tick, so waiting for it keeps a slow load out of the
                // next slide's time.
                serviceRepaints();
            }
        }
    }

    public void sizeChanged(int w, int h) {
        screenWidth = w;
        screenHeight = h;

        cellWidth = screenWidth / 4;
        cellHeight = screenHeight / 4;

        // Cell sizes change with the screen, so the old thumbnails are dropped; a running loader
        // keeps filling its own array.
        thumbnails = null;

        // Create a new back buffer with the new dimensions
        backBuffer = Image.createImage(screenWidth, screenHeight);

        // Redraw the screen
        repaint();
    }

    /**
     * Maps keys to game actions and handles them by mode: slide navigation, grid movement or menu
     * selection.
     */
    public void keyPressed(int keyCode) {
        int action = getGameAction(keyCode);

        if (mode == stateSlide) {
            if (action == UP || action == DOWN) {
                paused = !paused;
            }

            if (action == LEFT) {
                showSlide(currentIndex - 1);
            }

            if (action == RIGHT) {
                showSlide(currentIndex + 1);
            }

            if (action == FIRE) {
                mode = stateSlideMenu;
                menuSelection = 0;
            }
        } else if (mode == stateGrid) {
            if (action == LEFT) {
                gridColumn--;
            }

            if (action == RIGHT) {
                gridColumn++;
            }

            if (action == UP) {
                gridRow--;
            }

            if (action == DOWN) {
                gridRow++;
            }

            if (action == FIRE) {
                mode = stateGridMenu;
                // In the grid the menu opens with "Thumbnails" preselected, and from a slide it
                // opens with "Slideshow" preselected.
                menuSelection = 1;
            }

            if (gridColumn < 0) {
                // Moving left from the first cell of a row goes to the last cell of the previous
                // row; the row underflow is resolved below, and only the very first cell stays
                // put.
                if (gridRow > 0 || gridPage > 0) {
                    gridColumn = 2;
                    gridRow--;
                } else {
                    gridColumn = 0;
                }
            }

            if (gridColumn > 2) {
                // gridColumn is 3 here, so this is the index of the first cell in the next row;
                // the cursor wraps down only if that image exists.
                if (gridPage * 9 + gridRow * 3 + gridColumn < imageCount) {
                    gridColumn = 0;
                    gridRow++;
                } else {
                    gridColumn = 2;
                }
            }

            if (gridRow < 0) {
                if (gridPage > 0) {
                    gridPage--;
                    gridRow = 2;
                } else {
                    gridRow = 0;
                }
            }

            if (gridRow > 2) {
                // Moves to the next page only if images exist beyond the current page's nine.
                if (gridPage * 9 + 9 < imageCount) {
                    gridPage++;
                    gridRow = 0;
                } else {
                    gridRow = 2;
                }
            }

            // Snaps a cursor past the last image back onto it; with 11 images, index 11 becomes
            // column 10%3 = 1, row (10%9)/3 = 0.
            if (gridPage * 9 + gridRow * 3 + gridColumn >= imageCount) {
                gridColumn = (imageCount - 1) % 3;
                gridRow = ((imageCount - 1) % 9) / 3;
            }
        } else if (mode == stateSlideMenu || mode == stateGridMenu) {
            if (action == UP) {
                menuSelection--;
            }

            if (action == DOWN) {
                menuSelection++;
            }

            if (action == FIRE) {
                if (menuSelection == 0) {
                    // Слайдшоу
                    if (mode == stateGridMenu) {
                        currentImage = null;
                        // The grid position becomes a slide number; page 1, row 0, column 1 gives
                        // slide 11.
                        showSlide(gridPage * 9 + gridRow * 3 + gridColumn + 1);
                    }

                    // переход в режим слайдов
                    mode = stateSlide;
                } else if (menuSelection == 1) {
                    // переход к миниатюрам
                    if (mode == stateSlideMenu) {
                        // The reverse mapping: slide 11 has index 10, which gives page 1, column
                        // 1, row 0.
                        gridPage = (currentIndex - 1) / 9;
                        gridColumn = (currentIndex - 1) % 3;
                        gridRow = ((currentIndex - 1) % 9) / 3;

                        // если миниатюры ещё не созданы и не создаются, запускаем загрузку
                        if (thumbnails == null && thumbLoader == null) {
                            thumbLoader = new ThumbnailLoader(this);
                            // Low priority leaves the event and animation threads responsive while
                            // images are decoded.
                            thumbLoader.setPriority(Thread.MIN_PRIORITY);
                            thumbLoader.start();
                        }
                    }

                    mode = stateGrid;
                } else if (menuSelection == 2) {
                    // прекращение анимации
                    animationThread = null;

                    midlet.destroyApp(false);

                    configHashTable = new Hashtable();
                    configHashTable.put("appId", "1029");
                    VservManager vservManager = new VservManager(midlet, configHashTable);
                    vservManager.showAtEnd();

                    // Returning skips the selection wrap below.
                    return;
                }
            }
            // Selection wraps around the three items: UP on the first item goes to Exit.
            if (menuSelection < 0) {
                menuSelection = menuItems.length - 1;
            }

            if (menuSelection >= menuItems.length) {
                menuSelection = 0;
            }
        }
    }

    /**
     * Static accessors through which ThumbnailLoader reads and updates this canvas from its own
     * thread; each setter returns the value it stored.
     */
    public static int setLoadProgress(SlideshowCanvas canvas, int progress) {
        canvas.loadProgress = progress;
        return progress;
    }

    public static Image[] setThumbnails(SlideshowCanvas canvas, Image[] images) {
        canvas.thumbnails = images;
        return images;
    }

    public static int getImageCount(SlideshowCanvas canvas) {
        return canvas.imageCount;
    }

    public static Thread getAnimationThread(SlideshowCanvas canvas) {
        return canvas.animationThread;
    }

    public static int getCellWidth(SlideshowCanvas canvas) {
        return canvas.cellWidth;
    }

    public static int getCellHeight(SlideshowCanvas canvas) {
        return canvas.cellHeight;
    }

    public static Image[] getThumbnails(SlideshowCanvas canvas) {
        return canvas.thumbnails;
    }

    public static Thread setThumbLoader(SlideshowCanvas canvas, Thread loader) {
        canvas.thumbLoader = loader;
        return loader;
    }
}
