/*
 * Lists the supported ad networks, each with a numeric code and a string label, plus None for no
 * network.
 */
package galdevio.camera.com.adslib;

public enum AdType{
    None(1997,"NOne"),
    Facebook(1998,"facebook"),
    Admob(1999,"admob"),
    Inmobi(2000,"inmobi"),
    AppLovin(2001,"AppLovin"),
    UPLTV(2002,"upltv"),
    LocalAd(2003,"localad"),
    Adcolony(2004,"adcolony"),
    UnityAD(2005,"unityad"),
    Vungle(2006,"vungle");

    /**
     * Codes run consecutively, from 1997 for None to 2006 for Vungle.
     */
    public final int value;
    public final String curstr;
    private AdType(int value,String curstr){
        this.value=value;
        this.curstr=curstr;
    }
    public String curString() {
        return curstr;
    }
    public int getValue() {
        return value;
    }
}
