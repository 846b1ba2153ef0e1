/*
 * Image utilities. They resize, rotate and make translucent copies of images. They render a
 * player's view into a PNG file, PNG bytes, raw pixel bytes, a raster or a BufferedImage, draw a
 * one-pixel-per-block map of the soil, and mix colours. Every player render calls p.paint on a new
 * image's graphics, sized from SCREEN.box or from the given width and height. bytes2Buffered
 * rebuilds an image from playerScreenToBytesRaw output when it gets the same width, height and
 * dataType.
 */
package minetia;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public class Images {

    public static BufferedImage resizeImage(BufferedImage bsrc, int w, int h) {
        try {
            BufferedImage bdest = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = bdest.createGraphics();
            // The scale factors are the target size over the source size, so 200×100 into 100×100
            // scales x by 0.5 and y by 1. The result is TYPE_INT_RGB, so alpha is lost. Any
            // exception, such as a null source, yields null.
            AffineTransform at = AffineTransform.getScaleInstance((double) w / bsrc.getWidth(), (double) h / bsrc.getHeight());
            g.drawRenderedImage(bsrc, at);
            return bdest;
        } catch (Exception e) {
            System.out.println("This image can not be resized. Please check the path and type of file.");
            return null;
        }
    }

    public static BufferedImage rotateImage(BufferedImage img, int angle) {
        // Integer division happens before widening, so a width of 101 gives a centre of 50.0.
        double locationX = img.getWidth() / 2;
        double locationY = img.getHeight() / 2;
        // Shifts negative angles into 0..359 for inputs from -360 upward, so -90 becomes 270.
        int relangle = (360 + angle) % 360;
        AffineTransform tx = AffineTransform.getRotateInstance(Math.toRadians(relangle), locationX, locationY);
        AffineTransformOp op = new AffineTransformOp(tx, AffineTransformOp.TYPE_BILINEAR);

        // A null destination makes the op create the output image itself.
        return op.filter(img, null);
    }

    public static BufferedImage getTransparentImage(BufferedImage image) {

        GraphicsConfiguration graphicsConfiguration = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration();

        // A TRANSLUCENT image compatible with the default screen keeps the alpha of whatever is
        // drawn into it.
        BufferedImage bufferedImage_translucent = graphicsConfiguration.createCompatibleImage(image.getWidth(null), image.getHeight(null), Transparency.TRANSLUCENT);

        Graphics tempGraphics_translucent = bufferedImage_translucent.getGraphics();
        tempGraphics_translucent.drawImage(image, 0, 0, null);
        tempGraphics_translucent.dispose();

        return bufferedImage_translucent;
    }

    /**
     * Renders the player's view at SCREEN.box size and writes a PNG; any exception is printed.
     */
    public static void savePlayerScreen(Player p, String path) {
        if (p != null) {
            try {
                BufferedImage image = new BufferedImage(p.SCREEN.box.width, p.SCREEN.box.height, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics2D = image.createGraphics();
                p.paint(graphics2D);
                ImageIO.write(image, "png", new File(path));
                image.flush();
            } catch (Exception exception) {
                System.out.println("Screen not saved: " + exception);
            }
        }
    }

    public static void savePlayerVisibleAreaScreen(Player p, String path) {
        if (p != null) {
            // SCREEN.box is set to the min-max area so paint covers all of it, then the saved
            // values are put back, also when painting or writing fails.
            int w = p.SCREEN.box.width;
            int h = p.SCREEN.box.height;
            int x = p.SCREEN.box.x;
            int y = p.SCREEN.box.y;
            try {
                // If max equals min, the zero width makes the BufferedImage constructor throw. The
                // exception is printed and finally still restores the box.
                p.SCREEN.box.width = p.max.x - p.min.x;
                p.SCREEN.box.height = p.max.y - p.min.y;
                p.SCREEN.box.x = p.min.x;
                p.SCREEN.box.y = p.min.y;
                BufferedImage image = new BufferedImage(p.SCREEN.box.width, p.SCREEN.box.height, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics2D = image.createGraphics();
                p.paint(graphics2D);
                ImageIO.write(image, "png", new File(path));
                image.flush();
            } catch (Exception exception) {
                System.out.println("Screen not saved: " + exception);
            } finally {
                p.SCREEN.box.width = w;
                p.SCREEN.box.height = h;
                p.SCREEN.box.x = x;
                p.SCREEN.box.y = y;
            }
        }
    }

    public static void saveMapToImage(Soil ground, String path) {
        Color c;
        try {
            // One pixel per block. A bigBox 500 wide with blockSize 10 gives an image 50 pixels
            // wide.
            BufferedImage image = new BufferedImage(ground.bigBox.width / GlobalVars.blockSize, ground.bigBox.height / GlobalVars.blockSize, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = image.createGraphics();
            for (SoilBlock sb : ground.blocksPositionMap.values()) {
                // Colour precedence: rock is gray. An active block uses its fortifying player's
                // colour, or dark gray if that player isn't found, or sand. An inactive block uses
                // red if it holds objects, else its room owner's colour, white for an ownerless
                // room, or brown.
                c = Color.YELLOW;
                if (sb.rock) {
                    c = Color.GRAY;
                } else {
                    if (sb.active) {
                        c = new Color(240, 214, 43, 255);
                        // playerFortified is used as the key into the players map; an empty value
                        // means the block is not fortified.
                        if (!sb.playerFortified.isEmpty()) {
                            Player p = GlobalVars.form.game.map.players.players.get(sb.playerFortified);
                            if (p != null) {
                                c = p.color;
                            } else {
                                c = Color.DARK_GRAY;
                            }
                        }
                    } else {
                        c = new Color(210, 131, 51, 255);
                        if (sb.room != null) {
                            Player p = sb.room.player;
                            if (p != null) {
                                c = p.color;
                            } else {
                                c = Color.WHITE;
                            }
                        }
                        if (sb.objects.size() > 0) {
                            c = Color.RED;
                        }
                    }
                }
                g2.setColor(c);
                // Positions are shifted by the bigBox origin. A block at bigBox.x + 30 with
                // blockSize 10 lands on pixel column 3.
                g2.fillRect((sb.position.x - ground.bigBox.x) / GlobalVars.blockSize, (sb.position.y - ground.bigBox.y) / GlobalVars.blockSize, 1, 1);
            }
            ImageIO.write(image, "png", new File(path));
            image.flush();
        } catch (IOException ex) {
            // Only IOException is caught here; other exceptions reach the caller.
            Logger.getLogger(Images.class.getName()).log(Level.SEVERE, null, ex);
        }
    }

    public static byte[] playerScreenToBytes(Player p) {
        byte[] imageInByte = null;
        if (p != null) {
            try {
                // TYPE_BYTE_INDEXED uses a fixed 256-colour palette, so colours are reduced to
                // that palette before PNG encoding. null is returned when p is null or anything
                // fails.
                BufferedImage image = new BufferedImage(p.SCREEN.box.width, p.SCREEN.box.height, BufferedImage.TYPE_BYTE_INDEXED);
                Graphics2D graphics2D = image.createGraphics();
                p.paint(graphics2D);

                //convert image to byte array
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                ImageIO.write(image, "png", baos);
                image.flush();
                imageInByte = baos.toByteArray();
            } catch (Exception exception) {
                System.out.println("error in image to byte array...");
            }

        }
        return imageInByte;
    }

    /**
     * Prints the milliseconds since last and returns the current nanoTime, so calls can be
     * chained. last taken 5,000,000 ns earlier prints info followed by 5.
     */
    public static long printTime(String info, long last) {
        long ret = System.nanoTime();
        long diff = ret - last;
        diff /= 1000000;
        System.out.println(info + diff);
        return ret;
    }

    public static BufferedImage createBufferedImage(int width, int height, String dataType) {
        BufferedImage image = null;
        // Only these three names are accepted. Any other name prints a message and returns null,
        // and the callers' image.createGraphics or getRaster then throws. playerScreenToBytesRaw
        // catches that and returns null, while bytes2Buffered lets it propagate.
        if (dataType.equals("TYPE_BYTE_INDEXED")) {
            image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_INDEXED);
        } else if (dataType.equals("TYPE_3BYTE_BGR")) {
            image = new BufferedImage(width, height, BufferedImage.TYPE_3BYTE_BGR);
        } else if (dataType.equals("TYPE_BYTE_BINARY")) {
            image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_BINARY);
        }
        if (image != null) {
            return image;
        } else {
            System.out.println("Image data type was not correct: " + dataType);
            return null;
        }
    }

    public static byte[] playerScreenToBytesRaw(Player p, int width, int height, String dataType) {
        byte[] imageInByte = null;
        if (p != null) {
            try {
                BufferedImage image = createBufferedImage(width, height, dataType);
                Graphics2D graphics2D = image.createGraphics();
                if (GlobalVars.getAntialiasing()) {
                    graphics2D.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                }
                p.paint(graphics2D);

                WritableRaster raster = image.getRaster();
                DataBufferByte data = (DataBufferByte) (raster.getDataBuffer());
                // getData hands back the image's own pixel array. Its length depends on the type:
                // 3BYTE_BGR uses three bytes per pixel, so 100×50 gives 15000 bytes. BYTE_INDEXED
                // uses one byte per pixel. BYTE_BINARY packs bits into rows padded to whole bytes.
                imageInByte = data.getData();
            } catch (Exception exception) {
                System.out.println("error in image to byte array...");
            }
        }
        return imageInByte;
    }

    public static BufferedImage bytes2Buffered(byte[] pixels, int width, int height, String dataType) throws IllegalArgumentException {
        BufferedImage image = createBufferedImage(width, height, dataType);
        byte[] imgData = ((DataBufferByte) (image.getRaster().getDataBuffer())).getData();
        // Pixels are copied only when the lengths match exactly; otherwise the new image is
        // returned with its initial zeroed data.
        if (imgData.length == pixels.length) {
            System.arraycopy(pixels, 0, imgData, 0, pixels.length);
        }
        return image;
    }

    public static WritableRaster playerScreenToWritableRaster(Player p) {
        WritableRaster raster = null;
        if (p != null) {
            try {
                long time = System.nanoTime();
                BufferedImage image = new BufferedImage(p.SCREEN.box.width, p.SCREEN.box.height, BufferedImage.TYPE_INT_RGB);
                Graphics2D graphics2D = image.createGraphics();
                // Each printTime call prints the milliseconds spent since the previous mark,
                // tracing the stages of the render.
                time = printTime("create graph: ", time);
                time = printTime("get glocks: ", time);
                p.paint(graphics2D);
                time = printTime("paint time: ", time);
                raster = image.getRaster();
                time = printTime("get raster: ", time);
            } catch (Exception exception) {
                System.out.println("error in image to byte array...");
            }
        }
        return raster;
    }

    public static BufferedImage playerScreenToBufferedImage(Player p) {
        BufferedImage image = null;
        if (p != null) {

            // There is no try here, so exceptions from paint reach the caller. A null p yields
            // null.
            image = new BufferedImage(p.SCREEN.box.width, p.SCREEN.box.height, BufferedImage.TYPE_INT_RGB);
            Graphics2D g2 = image.createGraphics();
            if (GlobalVars.getAntialiasing()) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            }
            p.paint(g2);
        }
        return image;
    }

    public static Color makeRandomColor() {
        // 255/5 is 51, so the random index runs from 0 to 51. Times 5 that gives multiples of 5
        // from 0 to 255.
        int red = 5 * (int) (Math.random() * ((255 / 5) + 1));
        int green = 5 * (int) (Math.random() * ((255 / 5) + 1));
        int blue = 5 * (int) (Math.random() * ((255 / 5) + 1));
        return new Color(red, green, blue);
    }

    public static Color interpolateColor(Color start, Color end, float p) {
        // p weights start: 1 gives start and 0 gives end. With p 0.25, a start red of 200 and an
        // end red of 0 give 50. Values of p outside 0..1 can push a component out of 0..255, which
        // the Color constructor rejects.
        int R = (int) ((start.getRed() * p) + (end.getRed() * (1 - p)));
        int G = (int) ((start.getGreen() * p) + (end.getGreen() * (1 - p)));
        int B = (int) ((start.getBlue() * p) + (end.getBlue() * (1 - p)));
        Color res = new Color(R, G, B, 255);
        return res;
    }
    
    public static Color bleachColor(Color color, float amount) {
        // Mixes each channel toward white: amount 0 leaves it unchanged and 1 gives 255. Red 100
        // with amount 0.5 becomes (100×0.5/255 + 0.5)×255 = 177.5, truncated to 177.
        int red = (int) (((color.getRed() * (1.0F - amount) / 255) + amount) * 255);
        int green = (int) (((color.getGreen() * (1.0F - amount) / 255) + amount) * 255);
        int blue = (int) (((color.getBlue() * (1.0F - amount) / 255) + amount) * 255);
        return new Color(red, green, blue);
    }
}
