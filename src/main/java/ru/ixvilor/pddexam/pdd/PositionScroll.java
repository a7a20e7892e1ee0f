/*
 * Holds one saved reading position: a paragraph key, fixed at creation, plus horizontal and
 * vertical scroll offsets that can be updated.
 */
package ru.ixvilor.pddexam.pdd;

public class PositionScroll {
    private String paragraf;
    private int x;
    private int y;

    public PositionScroll(String p, int xx, int yy){
        paragraf = p;
        x = xx;
        y = yy;
    }

    public int getX(){
        return x;
    }

    public int getY(){
        return y;
    }

    public String getParagraf(){
        return paragraf;
    }

    public void setX(int xx){
        x=xx;
    }

    public void setY(int yy){
        y=yy;
    }
}
