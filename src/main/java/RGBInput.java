/*
 * Shows a Color as three labelled ColorInput fields for red, green and blue (0 to 255). The values
 * are stored in t1_value to t3_value and read back by the getters.
 */
import java.awt.Color;

class RGBInput extends ColorInput {
	
	public RGBInput( Color c ) {
		super( c, My.getText("Red")+":", 
				  My.getText("Green")+":",
				  My.getText("Blue")+":");
	}
	
	public void setValues(Color c) {
		t1_value = c.getRed(); t2_value = c.getGreen(); t3_value = c.getBlue();
		t1.setText( String.valueOf(t1_value) ); t2.setText( String.valueOf(t2_value) ); t3.setText( String.valueOf(t3_value) );
	}
	
	public int getRed() { return t1_value; }
	public int getGreen() { return t2_value; }
	public int getBlue() { return t3_value; }
}
