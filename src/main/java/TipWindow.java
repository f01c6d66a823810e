/*
 * Small pale-yellow AWT window that shows one line of text with a border. It sizes itself from the
 * font metrics, and the constructor places it at the given point and shows it at once.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Window;

public class  TipWindow  extends Window {
   private String  message;
   private int     tipYCoord;
   private final int SLACK  = 4;  // Extra room to fill with background color.
   private final int RESERVE = 14; // Space before tip (bottom= & SLACK/2)

   public TipWindow(Frame parent, String message, int xCoord, int yCoord)  {
      super(parent);
      this.message = message;
      setBackground(new Color(255, 255, 220));
      Font f = new Font("SansSerif", Font.PLAIN, 10);

      setFont(f);
      FontMetrics fm = getFontMetrics(f);

      // Baseline sits 2 pixels below the top plus the font ascent.
      tipYCoord = fm.getAscent() + 2;
      // Example: text 60 pixels wide with font height 13 gives a 64 by 31 window.
      setSize(fm.stringWidth(message) + SLACK,  fm.getHeight() + SLACK  + RESERVE);

      setLocation(xCoord, yCoord);
      setVisible(true);
   }


   public void paint(Graphics g)  {
      g.drawRect(0, 0, getSize().width-1, getSize().height-1);
      g.drawString(message, 2, tipYCoord);
   }
}
