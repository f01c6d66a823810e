/*
 * A non-modal dialog shows text in a 24-row, 80-column monospaced area with a Close button below
 * it; the Close button or closing the window disposes the dialog.
 */
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Event;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;

/**
 * Shows a text result (statistics, EPS, parameters) for the user to copy.
 */
public class ParamDialog extends Dialog {

    public TextArea datenwerte = new TextArea(24, 80);
    private Button close_button = new Button(My.getText("Close"));

    public ParamDialog(Frame parent, String title) {
        // false makes the dialog non-modal, so the parent frame stays usable while it is open.
        super(parent, title, false);
        datenwerte.setFont(new Font("Monospaced", Font.PLAIN, 12));
        add(datenwerte, BorderLayout.CENTER);
        Panel p = new Panel();
        p.add(close_button);
        add(p, BorderLayout.SOUTH);
        pack();
    }

    public boolean handleEvent(Event event) {
        if ((event.target == close_button && event.id == Event.ACTION_EVENT)
            || (event.target == this && event.id == Event.WINDOW_DESTROY)) {
            dispose();
            return true;
        }
        // All other events go on to Dialog's own handling.
        return super.handleEvent(event);
    }
}
