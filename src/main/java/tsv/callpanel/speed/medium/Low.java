/*
 * Plain data holder with one int field and five String fields, each read and written through a
 * getter and setter pair. Setters store values unchecked, so the Strings stay null and dis stays 0
 * until set.
 */
package tsv.callpanel.speed.medium;

public class Low {

    /**
     * Fields are package-private, so other classes in this package can bypass the accessors.
     */
    int dis;
    String min;
    String sec;
    String check;

    String hor;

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
