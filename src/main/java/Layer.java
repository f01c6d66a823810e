/*
 * Base for drawable map layers: subclasses keep fill and border colours and implement screen
 * painting, PostScript output and Dougenik cartogram handling.
 */
import java.awt.Color;
import java.awt.Graphics;

/**
 * Things to draw on a X/Y graph.
 */
public abstract class Layer 
{
  Color fillColor;
  Color borderColor;
  Dougenik dougenik;
	
  public abstract void paint(Graphics g, Transformer trans);
  
  public abstract void paintPS(Transformer trans);
  
  
  public abstract void  doDougenik(Dougenik dougenik);
  
  
  public abstract String toString();
}
