/*
 * A base panel for entering a color, either as three numbers in text fields or as a single label,
 * depending on which constructor is used. Subclasses supply setValues, which both constructors
 * call to fill the display from the starting color. Each key release in a field reparses it,
 * clamps it to 0..255 and notifies the parent through colorChanged.
 */
import java.awt.Color;
import java.awt.Event;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;

abstract class ColorInput extends Panel {

    TextField t1 = new TextField();
    TextField t2,
              t3;
    Label lhex;
    public int	t1_value,
                t2_value,
                t3_value;

    protected abstract void setValues(Color c);

    public ColorInput(Color c, String s1, String s2, String s3) {
        t2 = new TextField();
        t3 = new TextField();

        // Runs before the subclass's own field initializers. In this form t1, t2 and t3 already
        // exist, but lhex is still null.
        setValues(c);

        setLayout(null);

        Label l1 = new Label(s1);
        Label l2 = new Label(s2);
        Label l3 = new Label(s3);

        l1.setBounds(0,0,40,20);
        l2.setBounds(0,25,40,20);
        l3.setBounds(0,50,40,20);
        t1.setBounds(80,0,40,20);
        t2.setBounds(80,25,40,20);
        t3.setBounds(80,50,40,20);
        add(l1);
        add(l2);
        add(l3);
        add(t1);
        add(t2);
        add(t3);
        setSize(120,70);
    }

    public ColorInput(Color c, String s) {
        lhex = new Label(s);

        // In this form lhex exists but t2 and t3 are still null, so setValues must not touch them
        // here.
        setValues(c);

        setLayout(null);
        lhex.setBounds(0,0,130,20);
        add(lhex);
        setSize(130,30);
    }

    public boolean handleEvent(Event e) {
        if (e.target == t1 &&
            e.id == Event.KEY_RELEASE) {
            try {
                t1_value = Integer.parseInt(t1.getText());
                // Values outside 0..255 are clamped to it in both the field and the stored value.
                if (t1_value > 255 ) { t1_value = 255; t1.setText("255"); }
                if (t1_value < 0 ) { t1_value = 0; t1.setText("0"); }
                colorChanged();
                return true;
            }
            catch (Exception ex) {
                // A failed parse, such as an empty field or a lone minus sign, restores the last
                // accepted value and posts no change.
                t1.setText(String.valueOf(t1_value));
                return true;
            }
        }
        if (e.target == t2 &&  e.id == Event.KEY_RELEASE) {
            try {
                t2_value = Integer.parseInt(t2.getText());
                if (t2_value > 255 ) { t2_value = 255; t2.setText("255"); }
                if (t2_value < 0 ) { t2_value = 0; t2.setText("0"); }
                colorChanged();
                return true;
            }
            catch (Exception ex) {
                t2.setText(String.valueOf(t2_value));
                return true;
            }
        }
        if (e.target == t3 &&    e.id == Event.KEY_RELEASE) {
            try {
                t3_value = Integer.parseInt(t3.getText());
                if (t3_value > 255 ) { t3_value = 255; t3.setText("255"); }
                if (t3_value < 0 ) { t3_value = 0; t3.setText("0"); }
                colorChanged();
                return true;
            }
            catch (Exception ex) {
                t3.setText(String.valueOf(t3_value));
                return true;
            }
        }
        // Returning false lets every other event pass on to the container.
        return false;
    }

    // notifies the parent with an event of id 0
    private void colorChanged() {
        // The panel itself is the event argument, so the receiver can cast e.arg back to the
        // concrete input type and read its values.
        Event e = new Event(this, 0, this);
        getParent().postEvent(e);
    }
}
