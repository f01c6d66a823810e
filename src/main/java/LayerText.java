/*
 * Draws one fixed rectangle as a map layer, either onto an AWT Graphics in paint or as PostScript
 * commands through PS and My.psAppend in paintPS. Both paths fill first and stroke the border
 * second, so the outline stays on top, and each step is skipped when its color is null.
 */
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

public class LayerText extends Layer {

    Rectangle rect;

    public LayerText(Rectangle r, Color fillColor, Color borderColor) {
        this.rect = r;
        this.fillColor = fillColor;
        this.borderColor = borderColor;
    }

    public void doDougenik(Dougenik d) {
        this.dougenik = d;
    }

    /**
     * The Transformer is not used; the rectangle is drawn in the coordinates it was built with.
     */
    public void paint(Graphics g, Transformer t) {
        if (this.fillColor != null) {
            g.setColor(fillColor);
            g.fillRect(rect.x, rect.y, rect.width, rect.height);
        }
        if (this.borderColor != null) {
            g.setColor(borderColor);
            g.drawRect(rect.x, rect.y, rect.width, rect.height);
        }
    }


    public void paintPS(Transformer t) {
        if (this.fillColor != null) {
            My.psAppend(PS.setColor(fillColor));
            My.psAppend(PS.fillRect(rect.x, rect.y, rect.width, rect.height));
        }
        if (this.borderColor != null) {
            My.psAppend(PS.setColor(borderColor));
            My.psAppend(PS.drawRect(rect.x, rect.y, rect.width, rect.height));
        }
    }

    public String toString() {
        return getClass().getName() + ":: " + rect.toString();
    }

}
