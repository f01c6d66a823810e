/*
 * A column of colour swatches taken from a ColorScheme: black, dark, two optional middle tones,
 * bright and white. Clicking a swatch posts an Event whose arg is that swatch's background colour
 * to the parent container. Bivariate schemes (ColorSchemeBi) fill the middle two rows with their
 * mid-dark and mid-bright colours. Other schemes leave those rows blank.
 */
import java.awt.Event;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;

/**
 * Panel containing some standard colors (black, white, bright, dark)
 */
public class StdColors extends Panel {

	
	private BorderPanel		white_p	= new BorderPanel();
	private BorderPanel		bright_p = new BorderPanel();
	private BorderPanel		dark_p  = new BorderPanel();
	private BorderPanel		black_p	= new BorderPanel();
	private BorderPanel		biMidBright_p  = new BorderPanel();
	private BorderPanel		biMidDark_p  = new BorderPanel();
	
	public final static int EL_SIZE=15;
	public final static int EL_DST=5;
	/**
	 * With six grid rows and 5-pixel gaps, each row is (120 - 5*5)/6 = 15 pixels high, which
	 * matches EL_SIZE.
	 */
	public final static int Y_SIZE=120;
	public final static int X_SIZE=60;

	boolean bivariate;
	
	public StdColors(ColorScheme colorScheme) {
		Label l1=new Label("Basic colors:");

		this.setLayout(null);
		Panel p=new Panel(); p.setSize(X_SIZE, Y_SIZE);
		// Six rows, filled top to bottom in add order, from black down to white.
		p.setLayout(new GridLayout(6,1,EL_DST,EL_DST));

		bivariate = (colorScheme instanceof ColorSchemeBi);
		white_p.setBackground(colorScheme.getWhite());
		bright_p.setBackground(colorScheme.getBright() );
		if(bivariate) {
			biMidBright_p.setBackground(((ColorSchemeBi)colorScheme).getMidBright() );
			biMidDark_p.setBackground(((ColorSchemeBi)colorScheme).getMidDark() );
		}
		dark_p.setBackground(colorScheme.getDark() );
		black_p.setBackground(colorScheme.getBlack() );

		p.add(black_p);
		p.add(dark_p);
		if(bivariate) {
			p.add(biMidDark_p);
			p.add(biMidBright_p);
		}
		else {
			// Blank labels hold the middle rows so the other swatches keep the same grid positions
			// in both modes.
			p.add(new Label(" "));
			p.add(new Label(" "));
		}
		p.add(bright_p);
		p.add(white_p);

		l1.setBounds(0,0,X_SIZE,20);
		p.setBounds(0,0,X_SIZE,Y_SIZE);
		this.add(p);
		this.setSize(X_SIZE, Y_SIZE);
	}

	/**
	 * returns the MouseClick-Event as an color-event
	 * to its parent.
	 */
	public boolean mouseUp(Event evt, int x, int y) {

		// Only the color boxes forward a color; clicks on this panel or its grid are ignored.
		if(evt.target instanceof BorderPanel) {

			// The swatch's background colour was set in the constructor, so it is the scheme
			// colour for that row.
			Event newevt=new Event(this,0,((Panel)evt.target).getBackground());
			this.getParent().postEvent(newevt);
			return true;
		}
		// Returning false lets the AWT 1.0 event model pass the unhandled event on up the
		// container chain.
		return false;
	}
}
