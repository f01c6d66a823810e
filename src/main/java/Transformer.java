/*
 * Maps float world coordinates to screen pixels and back with one uniform scale, flipping y so
 * world.ymax lands on screen.y. init must run before any transform, and move pans by shifting the
 * screen origin that every conversion reads.
 */
import java.awt.Point;
import java.awt.Rectangle;

class Transformer {

  public FRectangle world; // Welt-Rechteck
  public Rectangle screen; // Bild-Rechteck ( Ausschnitt)
  double faktor;       // Welt Screen
  double faktor_init;  // anfaenglicher Faktor

  public Transformer(FRectangle worldRect, Rectangle screenRect) {
    init(worldRect,screenRect);
  }
  public Transformer() {
  }
  /**
   * The smaller axis ratio lets the whole world fit; a 200x100 screen over a world 10 wide and 20
   * tall gives min(20, 5) = 5 pixels per world unit.
   */
  public void init(FRectangle worldRect, Rectangle screenRect) {
    world = worldRect;
    screen = screenRect;
    faktor = Math.min(
      (double) screen.width / (double) (world.xmax - world.xmin),
      (double) screen.height/ (double) (world.ymax - world.ymin)
    );
    faktor_init = faktor;
    Log.trace(this,"Faktor: "+faktor);
  }
  public void move(int dx, int dy) {
    screen.x += dx;
    screen.y += dy;
  }
  public int transformx(float x) {
    return screen.x + (int) Math.round(faktor * (x-world.xmin) );
  }
  public int transformy(float y) {
    // Measured down from world.ymax because screen y grows downward; with faktor 5 and ymax 20, y
    // = 18 lands 10 pixels below screen.y.
    return screen.y + (int) Math.round(faktor * (world.ymax-y) );
  }
  public Point transform(FPoint w) {
    return new Point( screen.x + (int) Math.round(faktor*(w.x-world.xmin)),
                      screen.y + (int) Math.round(faktor*(world.ymax-w.y))
    );
  }
  /**
   * The top-left corner comes from (xmin, ymax), and the added 1 keeps a zero-size rectangle one
   * pixel wide and tall.
   */
  public Rectangle transform(FRectangle p) {
    return new Rectangle( transformx(p.xmin), transformy(p.ymax),
       1 + (int)Math.round(faktor*(p.xmax-p.xmin)),
       1 + (int)Math.round(faktor*(p.ymax-p.ymin))
    );
  }
  public FPoint transformback(Point w) {
    return new FPoint( (float)((w.x - screen.x) / faktor + world.xmin ),
                       (float)(world.ymax - (w.y - screen.y) / faktor )
    );
  }
  public FRectangle transformback( Rectangle r) {
    return new FRectangle(transformback(r.x,r.y),transformback(r.x+r.width,r.y+r.height));
  }
  /**
   * Converts a pixel length to a world length, without any origin offset.
   */
  public double transformback( int d) {
    return d/faktor;
  }
  public FPoint transformback(int x, int y) {
    return new FPoint((float)((x - screen.x) / faktor + world.xmin),
                      (float)(world.ymax - (y - screen.y) / faktor) );
  }
  public int transform(float f) {
    return (int) Math.round(faktor*f);
  }
  public double getFactor() {
    return faktor;
  }    
  public double getZoomFactor() {
    return faktor;
  }
  public String toString() {
    return "f: "+faktor+" / "+getZoomFactor()+"\n  Screen: "+screen+"\n  World: "+world;
  }

}
