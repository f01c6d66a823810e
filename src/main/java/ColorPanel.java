/*
 * Lays out a complete color picker and keeps all of its views in step with one current color,
 * curcolor. Each child reports a change with an event of id 0. handleEvent then takes the new
 * color from that source and pushes it into the other views, never back into the one that reported
 * it. cp shows the current color. cp0 is set only in the constructor and in setCurColor, so it
 * keeps the starting color for comparison.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Panel;

public class ColorPanel extends Panel {
    BrightPanel bp;
    SpectrPanel sp = new SpectrPanel();
    HSLInput hsl = new HSLInput(Color.red);
    RGBInput rgb = new RGBInput(Color.red);
    HexInput hex = new HexInput(Color.red);
    CstColors cstc = new CstColors();
    Button addToCst = new Button("Add to custom colors");
    BorderPanel cp = new BorderPanel();
    BorderPanel cp0 = new BorderPanel();

    /**
     * ColorDialog copies this field as its result when OK is pressed.
     */
    Color curcolor;

	int left_margin = 10,
	    top_margin  = 40,
	    el_dst	    = 10;		//the minimum image element distance

	public ColorPanel(ColorScheme m) {
        // stdc is local, so after layout the panel keeps no field for the standard colors built
        // from the scheme.
        StdColors stdc = new StdColors(m);
        bp = new BrightPanel(sp.getCurrentColor());
        // curcolor is read back from bp rather than taken from sp, so the starting color is
        // whatever the brightness panel produces from the spectrum's color.
        curcolor = bp.getCurrentColor();
        cp0.setBackground(curcolor);
        cp.setBackground(curcolor);

        setLayout(null);

        int cp_dim = 50;
        Dimension d = stdc.getSize();
        int stdc_x = d.width,
            cstc_y,
            sp_x,
            sp_y;
        d = cstc.getSize();
        cstc_y = d.height;
        d = sp.getSize();
        sp_x = d.width;
        sp_y = d.height;
        stdc.setLocation(left_margin,top_margin);
        sp.setLocation(left_margin + stdc_x + el_dst*4, top_margin);
        // Because of the el_dst multiples, the spectrum sits 40 pixels right of the standard
        // colors and the brightness panel sits 10 pixels right of the spectrum.
        bp.setLocation(left_margin + stdc_x + sp_x + el_dst*5, top_margin);
        // cp0's top is 54 pixels above cp's top and cp0 is 50 high, which leaves a 4-pixel gap
        // between the two swatches.
        cp0.setBounds(left_margin,top_margin + 26 + sp_y + el_dst - (10 + cp_dim),cp_dim,cp_dim);
        cp.setBounds(left_margin,top_margin + 20 + sp_y + el_dst,cp_dim,cp_dim);
        hsl.setLocation(left_margin + cp_dim + el_dst,top_margin + sp_y + el_dst);
        rgb.setLocation(left_margin + cp_dim + 2*el_dst + hsl.getSize().width,top_margin + sp_y + el_dst);
        // The hex input sits under the RGB input, lowered by the HSL input's height plus 15
        // pixels.
        hex.setLocation(left_margin + cp_dim + 2*el_dst + hsl.getSize().width,top_margin + sp_y + el_dst + hsl.getSize().height + 15);
        // the custom colours and their button stand right of the brightness panel and the RGB input
        int cst_left = Math.max(left_margin + stdc_x + sp_x + el_dst*6 + bp.getSize().width,
                                rgb.getLocation().x + rgb.getSize().width + el_dst);
        cstc.setLocation(cst_left, top_margin);
        addToCst.setBounds(cst_left, top_margin + cstc_y + el_dst, 150, 25);
        add(cstc);
        add(addToCst);
        add(stdc);
        add(sp);
        add(bp);
        add(cp0);
        add(cp);
        add(hsl);
        add(rgb);
        add(hex);
        // The width leaves room for the 150-pixel button plus one gap; the height covers the
        // spectrum, the inputs and 30 more pixels.
        this.setSize(cst_left + 150 + el_dst
                     , top_margin + sp_y + el_dst + hsl.getSize().height + 30);

        repaint();
        cp.repaint();
        validate();


   }

	// child components report a color change with event id 0
	public boolean handleEvent(Event e) {
	    if (e.target instanceof SpectrPanel) {
            switch (e.id) {
                case 0 :
                    // The spectrum's color goes through bp first and curcolor is read back
                    // afterwards, so the brightness panel settles the final color.
                    bp.setCurrentColor((Color)e.arg,true);
                    curcolor = bp.getCurrentColor();
                    cp.setBackground(curcolor);
                    hsl.setValues(curcolor);
                    rgb.setValues(curcolor);
                    hex.setValues(curcolor);
                    cp.repaint();
                    return true;
            }
        }
	    if (e.target instanceof BrightPanel) {
	        switch (e.id) {
	            case 0 :
	                curcolor = (Color)e.arg;
                    cp.setBackground(curcolor);
                    // A brightness change moves only the luminance in the HSL input; hue and
                    // saturation keep their values, and sp is not updated.
                    hsl.setLum(bp.getLum());
                    rgb.setValues(curcolor);
                    hex.setValues(curcolor);
                    repaint();
                    cp.repaint();
                    return true;
            }
        }
        if (e.target instanceof HSLInput) {
	        switch (e.id) {
	            case 0 :
                    sp.setCurrentColor(((HSLInput)e.arg).getHue(),((HSLInput)e.arg).getSat());
                    // Each 0..255 field is divided by 255.0F to fit the 0..1 range that
                    // Color.getHSBColor expects; for example, a hue of 128 becomes about 0.502.
                    curcolor = Color.getHSBColor(((HSLInput)e.arg).getHue()/255.0F,
                                                 ((HSLInput)e.arg).getSat()/255.0F,
                                                 ((HSLInput)e.arg).getLum()/255.0F);
                    bp.setCurrentColor(curcolor,false);
                    cp.setBackground(curcolor);
                    rgb.setValues(curcolor);
                    hex.setValues(curcolor);
                    repaint();
                    cp.repaint();
                    return true;
            }
        }
        if (e.target == rgb) {
	        switch (e.id) {
	            case 0 :
	                curcolor = new Color(((RGBInput)e.arg).getRed(),
	                                     ((RGBInput)e.arg).getGreen(),
	                                     ((RGBInput)e.arg).getBlue());
                    sp.setCurrentColor(curcolor);
                    bp.setCurrentColor(curcolor,false);
                    cp.setBackground(curcolor);
                    hsl.setValues(curcolor);
                    hex.setValues(curcolor);
                    repaint();
                    cp.repaint();
                    return true;
            }
        }
        if (e.target instanceof StdColors || e.target instanceof CstColors){
	        switch (e.id) {
	            case 0 :
	                curcolor = (Color)e.arg;
	                sp.setCurrentColor(curcolor);
                    bp.setCurrentColor(curcolor,false);
                    cp.setBackground(curcolor);
                    hsl.setValues(curcolor);
                    rgb.setValues(curcolor);
                    hex.setValues(curcolor);
                    repaint();
                    cp.repaint();
                    return true;
            }
        }
        // This branch does not return, so the action also reaches super.handleEvent, as do events
        // from the children above whose id is not 0.
        if (e.target == addToCst  && e.id == Event.ACTION_EVENT) {
            cstc.addCstColor(curcolor);
        }



	    return super.handleEvent(e);
    }

    public void setCurColor(Color c) {
        curcolor = c;
        sp.setCurrentColor(curcolor);
        bp.setCurrentColor(curcolor,false);
        // Both swatches start from c here; after this point only cp changes.
        cp0.setBackground(curcolor);
        cp.setBackground(curcolor);
        hsl.setValues(curcolor);
        rgb.setValues(curcolor);
        hex.setValues(curcolor);
        repaint();
    validate();
    }
}
