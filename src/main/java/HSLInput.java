import java.awt.Color;

/**
 * Class Creates 3 TextFields with Labels to enter a Hue, Saturation and Luminance value.
 */

class HSLInput  extends ColorInput
   {
     public HSLInput(Color c)
        {   
         super(c,
                 My.getText("Hue")+":",
                 My.getText("Sat") +":",
                 My.getText("Lum")+":");
        }

/**
 * Sets Hue, Saturation and Luminance values in TextFields.
 */
    public void setValues(Color c)
       {
       int r=c.getRed();
       int g=c.getGreen();
       int b=c.getBlue();
       // Java computes HSB, so the third value is brightness though labelled luminance; each 0..1
       // component is scaled to 0..255 and truncated.
       float[] HSL = Color.RGBtoHSB(r,g,b,null);
       t1_value=(int)(HSL[0]*255);
       t2_value=(int)(HSL[1]*255);
       t3_value=(int)(HSL[2]*255);
       t1.setText(String.valueOf(t1_value)); 
       t2.setText(String.valueOf(t2_value));
       t3.setText(String.valueOf(t3_value));
       }

/**
 * Sets Luminance values in TextField
 */
    public void setLum(float l)
       {
       // Expects l in 0..1; 0.5 gives 127.
       t3_value=(int)(l*255);
       t3.setText(String.valueOf(t3_value));
       }


/**
 * Gets Hue value from a TextField
 */
    public int getHue()
       {return  t1_value;}

/**
 * Gets Saturation value from a TextField
 */
    public int getSat()
       { return t2_value;}

/**
 * Gets Luminance value from a TextField
 */
    public int getLum()
       {return t3_value;}

   }
