package ru.ixvilor.pddexam.pdd;

/**
 * Back stack of scroll positions holding at most 50 entries, the oldest dropped when full; -1
 * means empty.
 */
public class History{
    private PositionScroll[] ps;
    private int currentPosition;

    public History(){
        ps=new PositionScroll[50];
        currentPosition=-1;
    }

    public boolean hasPrev(){
        return currentPosition > -1;
    }

    public void next(String p, int xx, int yy) {
        if (currentPosition == ps.length - 1) {
            System.arraycopy(ps, 1, ps, 0, currentPosition);
            currentPosition--;
        }
        // Pre-increment: the first entry lands at index 0.
        ps[++currentPosition] = new PositionScroll(p,xx,yy);
    }

    public PositionScroll prev() {
        // Returns the top entry, then pops it; null when empty.
        return (hasPrev()) ? ps[currentPosition--] : null;
    }

    public PositionScroll getCurrent() {
        // Requires a non-empty history.
        return ps[currentPosition];
    }
}
