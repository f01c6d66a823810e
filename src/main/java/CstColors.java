import java.awt.Color;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.util.Vector;

/*
Panel to hold custom colors. Displays the last used ones.
*/

public class CstColors extends Panel {
    
    static Vector colors = new Vector();
    static int num = 0;
    static boolean isInit = false;    
    
    public CstColors() {
        Panel p;
        setLayout(null);
        Label l = new Label("Custom colors:");
        
        Panel cp = new Panel();
        cp.setLayout(new GridLayout(2,6,5,5));
        // The first instance creates the panels and later instances add the same panels to their
        // own grid.
        if ( !isInit ) {
            // create the custom color panels
            
            for ( int i=0; i<12; i++ ) {
                p = new BorderPanel();
                p.setBackground(Color.white);
                colors.addElement(p);
                cp.add(p);
            }  
            isInit = true;
        } else {
            // reuse existing custom color panels
            for ( int i=0; i<12; i++ ) {
                cp.add( (BorderPanel) colors.elementAt(i));
            }  
        }
        l.setBounds(0,0,60,20);
        cp.setBounds(0,20,60,120);
        add(l);
        add(cp);
        setSize(60,145);
        
    }
    
    
    public void addCstColor(Color col) {
        // Wraps around, so after twelve colors the oldest slot is overwritten first.
        if ( num >= 12 ) num = 0;
        ((Panel)colors.elementAt(num)).setBackground(col);
        num++;
        validate();
    }


    public boolean mouseUp(Event evt, int x, int y) {
        // A click on a color panel posts that panel's background color to the parent as the event
        // argument; the grid between the panels posts nothing.
        if ( evt.target instanceof BorderPanel ) {
            Event newevt = new Event(this, 0, ((Panel)evt.target).getBackground());
            this.getParent().postEvent(newevt);
            return true;
        } else {
            return false;
        }
    }
                               

 
    public static void main(String[] args) {
        Frame f = new Frame();
        CstColors sc = new CstColors();
        sc.getSize();
        f.setSize(100,100);
        f.add(sc);
        f.show();
    }
}
