/*
 * Mutable record of six values, five Strings plus the int dis. Each is exposed by a getter and
 * setter with no validation or derived state. Fields read before being set give null, or 0 for
 * dis.
 */
package tsv.pass;

public class paneltest {
    /**
     * These fields are package-private, so tsv.pass code can read or write them without the
     * accessors.
     */
    String check;
    int dis;
    String hor;
    String min;
    String sec;
    String strspeed;

    public String getStrspeed() {
        return strspeed;
    }

    public void setStrspeed(String strspeed) {
        this.strspeed = strspeed;
    }

    public String getHor() {
        return hor;
    }

    public void setHor(String hor) {
        this.hor = hor;
    }

    public int getDis() {
        return dis;
    }

    public void setDis(int dis) {
        this.dis = dis;
    }

    public String getMin() {
        return min;
    }

    public void setMin(String min) {
        this.min = min;
    }

    public String getSec() {
        return sec;
    }

    public void setSec(String sec) {
        this.sec = sec;
    }

    public String getCheck() {
        return check;
    }

    public void setCheck(String check) {
        this.check = check;
    }
}
