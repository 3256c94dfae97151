/*
 * Holds app-wide ad switches, ad identifiers and the privacy policy address.
 */
package xavier.llc.myandroidphone.activity;

public class Helsy_Const {


    public static boolean isActive_adMob = true;


    public static String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    public static String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    /**
     * HTML anchor around the same address as PRIVACY_POLICY2, with the link text " ( User Protocol
     * )".
     */
    public static String PRIVACY_POLICY = "<a href='" +
            "http://policy.example/2018/02/privacy-policy.html" + "'>" +
            " ( User Protocol )" + "</a>";

    public static String PRIVACY_POLICY2 = "http://policy.example/2018/02/privacy-policy.html";

}
