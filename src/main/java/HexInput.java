import java.awt.Color;

/**
 * Class Creates a TextField with a Label to conatain the Hex color value.
 */

class HexInput  extends ColorInput
   {
    public HexInput(Color c)
       {   
        super (c, " ");
       }

/**
 * Sets Hex value in TextField.
 */
    public void setValues(Color c) 
       {
      lhex.setText(colorAsHex(c));
       }


/**
 * Converts a color to a hex color value.
 */
    String colorAsHex(Color color) 
       {
    	String rstr = Integer.toHexString(color.getRed());
        String gstr = Integer.toHexString(color.getGreen());
        String bstr = Integer.toHexString(color.getBlue());
         // Pads single digit components so the result is always six digits, e.g. red 10 gives
         // "0a".
         if (rstr.length() < 2) rstr = "0" + rstr;
         if (gstr.length() < 2) gstr = "0" + gstr;
         if (bstr.length() < 2) bstr = "0" + bstr;
    	return "Hex: #"+rstr+gstr+bstr;
       }
       

   }
