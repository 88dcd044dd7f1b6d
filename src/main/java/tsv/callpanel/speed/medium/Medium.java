/*
 * Plain data holder with the same six fields and accessors as Low, but no shared supertype or
 * interface, so one cannot be passed where the other is expected. Nothing is validated, so unset
 * Strings read as null and dis as 0.
 */
package tsv.callpanel.speed.medium;

public class Medium {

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
