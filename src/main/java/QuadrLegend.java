/*
 * Paints a square two-dimensional colour legend by sampling bp.getColor over every pixel, and
 * records five hit rectangles: the four corners and the centre. The mouse methods test points
 * against those rectangles. initPaint must supply bp before paint runs. paint must run before
 * getBoxOfmouseReleasedAt or getMsgOfMouseMovedAt, because the rectangles stay null until then.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;

public class QuadrLegend extends Legend {

	Rectangle biLegendenBereich;
	
	int nSteps0=80;
	int nSteps=dd(nSteps0);
	int boxsize=dd(20);
	

	//pixel bereiche für die 4 biCornerContols und das Zentrum:
	Rectangle biBottomLeft, biBottomRight;
	Rectangle biTopLeft, biTopRight;
	Rectangle biCenter;
	
	
	BiPainter bp;
	
	public QuadrLegend(int x, int y, double fLeg, Component c) {
		super(x, y, fLeg, c);
	}
	
	/**
	 * Returns the number of the control box at the given position, or 0 if none.
	 */
	public int getBoxOfmouseReleasedAt(int x, int y) {
		if(biBottomLeft.contains(x, y)) return 1;
		if(biBottomRight.contains(x, y)) return 2;
		if(biTopLeft.contains(x, y)) return 3;
		if(biTopRight.contains(x, y)) return 4;
		if(biCenter.contains(x, y)) return 9;
		return 0;
	}
	
	/**
	 * Returns the hint text for the control box at the given position.
	 */
	public String getMsgOfMouseMovedAt( int x, int y ) {
		if( biBottomLeft.contains(x, y) || biBottomRight.contains(x, y)
		|| biTopLeft.contains(x, y)		|| biTopRight.contains(x, y) )
			return My.getText("change color");
		else if( biCenter.contains(x, y)) 
			return My.getText("swap colors");
		else return "";
	}
	
	public void initPaint(BiPainter bp_in) {
		bp=bp_in;
	}
	
	public void paint(Graphics g) {

		// Held as a double so the per-pixel fractions below use floating-point division; with
		// integer division every sample would be 0.
		double dSteps=nSteps;

		// When Globals.ps is set, both the base-class painting and the background fill are
		// skipped, and pixels go to My.psAppend instead of g.
		if(!Globals.ps) {
			super.paint(g);
		}
		setColor(g,Color.black);

		int xtxt=idd(fm.stringWidth("(2)"));
		int ytxt=idd(fm.getHeight());
		int xtxt1=idd(fm.stringWidth("(1)"));

		// The legend rectangle is widened to the left for the "(1)" label and heightened by one
		// text line below the gradient.
		sizeLegendRect(xLeg-dd(xtxt1)-idd(4),
			yLeg,
			nSteps+dd(xtxt1)+idd(4),
			nSteps+dd(ytxt));

		if( !Globals.ps ) {
			fillLegendBackground(g);
		}
			
		drawString(g,"(1)", xLeg+nSteps0-xtxt1, yLeg+nSteps0+idd(11));
		drawString(g,"(2)", xLeg-xtxt-idd(4),yLeg+idd(10));

		int xLegr=xLeg+nSteps;
		int yLegr=yLeg+nSteps;

		if(!Globals.ps) {
			for(int i=xLeg;i<xLegr;i++)
				for(int j=yLeg;j<yLegr;j++) {
					// The first argument runs from 0 at the left edge to just under 1 at the
					// right. The second is inverted, giving 1.0 on the top row and falling towards
					// 0 at the bottom. For example, the middle column samples 0.5.
					g.setColor(bp.getColor((i-xLeg)/dSteps, 1.0-(j-yLeg)/dSteps));
					g.fillRect(i,j,1,1);
				}
		} else {
			for(int i=xLeg;i<xLegr;i++)
				for(int j=yLeg;j<yLegr;j++) {
					My.psAppend(
						PS.setColor(bp.getColor((i-xLeg)/dSteps, 1.0-(j-yLeg)/dSteps))
					);
					My.psAppend( PS.fillRect(i,j,1,1) );
				}
		}

		biLegendenBereich = new Rectangle(xLeg,yLeg,nSteps,nSteps);

		biBottomLeft = new Rectangle(xLeg,yLeg+nSteps-boxsize,boxsize,boxsize);
		biBottomRight= new Rectangle(xLeg+nSteps-boxsize,yLeg+nSteps-boxsize,boxsize,boxsize);

		biTopLeft    = new Rectangle(xLeg,yLeg,boxsize,boxsize);
		biTopRight   = new Rectangle(xLeg+nSteps-boxsize,yLeg,boxsize,boxsize);

		// Integer halving centres the box; with an odd nSteps or boxsize the box sits up to one
		// pixel up and left.
		biCenter     = new Rectangle(xLeg+nSteps/2-boxsize/2,yLeg+nSteps/2-boxsize/2,
			boxsize,boxsize);
	}
	
}// class QuadrLegend
