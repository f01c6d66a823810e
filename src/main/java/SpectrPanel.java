/*
 * A hue/saturation picker at a fixed brightness of 0.5. paint builds the spectrum image once and
 * then draws a white ring marker at xpos/ypos. A click turns the click position into a colour,
 * posts it to the parent as an Event and moves the marker. setCurrentColor moves the marker from a
 * given colour or from 0 to 255 hue/saturation values.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

/**
 * Should send a color event to its parent.
 *
 */

public class SpectrPanel extends Panel {

	Image sim;		// Spectrum-image
	Image mim;		// Marker-image
	Graphics bg;
	int dim=150;		// Dimension of image
	int mdim=10;	// Dimension of marker
	int step=2;		// Stepsize
	int xpos=0;
	int ypos=0;
	float delta;		// Stepsize inside HSB model (0..1)
	private Color currentColor;
	final float lum=0.5F;

	public SpectrPanel() {
		delta=(float)(1.0/dim);
		currentColor=Color.red;
		setSize(dim,dim);
	}

	public void paint(Graphics g) {
		super.paint(g);
		// The spectrum is rendered into an offscreen image only on the first paint and reused
		// afterwards.
		if(sim==null) {
			sim=createImage(dim,dim);
			bg=sim.getGraphics();
		
			for(int i=0;i<dim;i++)
				for(int j=0;j<dim/step;j++) {
					bg.setColor(Color.getHSBColor(i*delta*step,
												  (float)(1.0-j*delta*step),
												  lum));
					bg.fillRect(step*i,step*j,step,step);
				}
		}
		g.drawImage(sim,0,0,this);
		g.setColor(Color.white);
		g.drawOval(xpos-mdim/2,ypos-mdim/2,mdim,mdim);
	}

	public boolean mouseUp(Event evt, int x, int y) {
		
		// Pixel coordinates scale by 1/dim into HSB. With dim 150, a click at (75, 0) gives hue
		// 0.5 and saturation 1.0, since y is inverted.
		currentColor=Color.getHSBColor(x*delta,(float)(1.0-y*delta),lum);
		// The colour travels as the Event's arg, with id 0.
		Event e=	new Event(this,0,currentColor);
		getParent().postEvent(e);

		xpos=x;
		ypos=y;
		
		repaint();
		
		return true;
	}
	
	public void setCurrentColor(Color c) {
		currentColor=c;
		
		int r,g,b;
		float HSL[];
			
		r=c.getRed();
		g=c.getGreen();
		b=c.getBlue();
			
		// Only hue and saturation place the marker; the brightness component is ignored.
		HSL=Color.RGBtoHSB(r,g,b,null);
		
		xpos=(int)(HSL[0]*dim);
		ypos=dim-(int)(HSL[1]*dim);
		
		repaint();
	}
	
	public void setCurrentColor(int h, int s) {
		
		// h and s are scaled from 0 to 255 into 0 to 1. For example, h=255 puts xpos at dim.
		currentColor=Color.getHSBColor(h*1/255F ,1-s*(1/255F),lum);
		
		xpos=(int)((dim/255F)*h);
		ypos=dim-(int)((dim/255F)*s);
		
		repaint();
		validate();
	}

	public Color getCurrentColor() {
		return currentColor;
	}


	/**
	 * Standalone demo that shows the panel alone in a 150 by 150 frame.
	 */
	public static void main(String args[]) {

		Frame f=new Frame();
		f.setLayout(null);
		SpectrPanel tp=new SpectrPanel();
		tp.setBounds(0,0,150,150);
		f.add(tp);
		f.setSize(150,150);

		f.show();
	}
}
