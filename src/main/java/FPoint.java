/**
 * A point in world coordinates.
 */
public class FPoint {
  public float x, y;

  /**
   * Both coordinates start at 0.
   */
  public FPoint() {
  }

  public FPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }
}
