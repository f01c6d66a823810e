/*
 * Keeps at most one TipWindow open. showTip disposes the previous tip before creating a new one 10
 * pixels below the given point, and mouseExited only disposes it.
 */
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

class  TipWindowMouseAdapter  extends MouseMotionAdapter   {
    public TipWindow      tp;
    private Frame parent;
    String msgOld = "";

    public TipWindowMouseAdapter(Frame parent) {
       this.parent = parent;
    }


    public void mouseEntered(MouseEvent evt) { }
    public void mouseExited( MouseEvent evt) {evWeg();}

    // remove popup window
    void evWeg(){
       if (tp != null) {
          tp.dispose();
          tp = null;
       }
    }

    public void showTip(int x, int y, String msg) {
        evWeg();
        // An empty message only closes the current tip.
        if ("".equals(msg)) return;
        tp = new TipWindow( My.getFrame(), msg, x, y+10);
}
}
