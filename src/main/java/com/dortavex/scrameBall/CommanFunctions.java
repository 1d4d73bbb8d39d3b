package com.dortavex.scrameBall;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

public class CommanFunctions {

    /**
     * Nearest-neighbour scaling to width by height, alpha kept.
     */
    public static Image scale(Image src, int width, int height) {
        int srcW = src.getWidth();
        int srcH = src.getHeight();
        int[] srcRgb = new int[srcW * srcH];
        src.getRGB(srcRgb, 0, srcW, 0, 0, srcW, srcH);
        int[] rgb = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rgb[y * width + x] = srcRgb[(y * srcH / height) * srcW + x * srcW / width];
            }
        }
        return Image.createRGBImage(rgb, width, height, true);
    }

    /**
     * percent per cent of value, rounded down.
     */
    public static int getPercentage(int value, int percent) {
        return value * percent / 100;
    }

    /**
     * Splits text into rows no wider than width: at spaces where it can, inside a word only when
     * the word alone is wider; a new line always starts a row.
     */
    public static String[] getTextRows(String text, Font font, int width) {
        Vector rows = new Vector();
        int start = 0;
        while (start <= text.length()) {
            int newLine = text.indexOf('\n', start);
            int end = newLine < 0 ? text.length() : newLine;
            String line = text.substring(start, end);
            do {
                int cut = line.length();
                while (font.stringWidth(line.substring(0, cut)) > width) {
                    int space = line.lastIndexOf(' ', cut - 1);
                    cut = space > 0 ? space : cut - 1;
                }
                if (cut == 0 && line.length() > 0) {
                    cut = 1;
                }
                rows.addElement(line.substring(0, cut));
                line = line.substring(cut).trim();
            } while (line.length() > 0);
            start = end + 1;
        }
        String[] result = new String[rows.size()];
        rows.copyInto(result);
        return result;
    }
}
