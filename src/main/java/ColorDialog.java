/*
 * Shows a modal color-picking dialog built around a ColorPanel and reports the outcome through
 * public fields. The constructor builds the layout, loads the starting color into the panel, and
 * then blocks inside setVisible(true) until a button or closing the window disposes the dialog.
 * Afterwards the caller reads isOK and transparent, and reads color only after OK.
 */
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Panel;
import java.awt.Toolkit;

/**
 * <p> This is a dialog for selecting a color. </p>
 */


public class ColorDialog extends Dialog {

    //Panels
    public ColorPanel color_panel;            // The color selection panel

    //buttons
    private Button  OK_button         = new Button(My.getText("OK"));
    private Button  Cancel_button     = new Button(My.getText("Cancel"));
    private Button  None_button       = new Button(My.getText("None"));

    //panels
    private Panel OK_Cancel             = new Panel();

    private ColorScheme m;
    public boolean isOK;
    public boolean transparent;
    public Color color;
    /**
     * Decides in init whether the None button is added, so it has to be set before init runs.
     */
    boolean withNone;

    public ColorDialog(Frame parent, Color c, ColorScheme m) {
        this(parent, c, m, false);
    }
    public ColorDialog(Frame parent, Color c, ColorScheme m, boolean withNone) {
        super(parent, My.getText("Color Dialog"),true);  // true = MODAL
        this.m = m;
        this.withNone = withNone;
        // init creates color_panel, so it must come before setCurColor. Both must come before
        // setVisible, because a modal show does not return until the dialog closes.
        init();
        color_panel.setCurColor(c);
        setVisible(true);
    }

    private void init() {
        int cp_x = 0,
            cp_y = 0;

        setResizable(false);
        setLayout(null);

        // color panel
        color_panel = new ColorPanel(m);
        color_panel.setLocation(0,0);
        add(color_panel);

        Dimension d = color_panel.getSize();
        cp_x = d.width;
        cp_y = d.height;

        transparent = false;

        // | OK | Cancel |
        OK_Cancel.setLayout(new GridLayout(1,2,5,5)); //rows, cols, hgap, vgap (hor & vert)
        OK_Cancel.add(OK_button);
        OK_Cancel.add(Cancel_button);
        if (withNone) OK_Cancel.add(None_button);
        // All buttons share 170 pixels in a single row, so adding None makes each button narrower
        // rather than widening the panel.
        OK_Cancel.setBounds(20,cp_y + 20,170, 20);
        add(OK_Cancel);

        setSize(cp_x,cp_y+100);
    }

    public void setVisible(boolean b) {
        if (b) {
            Dimension bounds = Toolkit.getDefaultToolkit().getScreenSize();
            Dimension	abounds	= this.getSize();
            // Centres the dialog horizontally and puts its top at a third of the free height; for
            // example, a 600x400 dialog on a 1024x768 screen lands at (212, 122).
            this.setLocation((bounds.width-abounds.width)/2, (bounds.height-abounds.height)/3);
        }
        super.setVisible(b);
    }


    public boolean handleEvent(Event event) {
        if (event.target == OK_button && event.id == Event.ACTION_EVENT)
            {OKButton_Clicked(event); return true; }
        if (event.target == Cancel_button && event.id == Event.ACTION_EVENT)
            {CancelButton_Clicked(event); return true; }
        if (event.target == None_button && event.id == Event.ACTION_EVENT)
            {NoneButton_Clicked(event); return true; }
        // Closing the window leaves isOK at its default of false, the same outcome as Cancel.
        if (event.target == this && event.id == Event.WINDOW_DESTROY )
            {dispose(); return true; }
        return super.handleEvent(event);
    }

    public void CancelButton_Clicked(Event event) {
        isOK = false;
        dispose();
    }

    public void OKButton_Clicked(Event event) {
        color = color_panel.curcolor;
        isOK = true;
        dispose();
    }

    /**
     * Leaves color untouched, so after None the caller should test transparent rather than read
     * color.
     */
    public void NoneButton_Clicked(Event event) {
        isOK = true;
        transparent = true;
        dispose();
    }

}
