/*
 * Holds mutable static strings shared between classes, such as a tone's uri.
 */
package tools.techno.smsringtone.SmsNoti.utility;

public class Const {

    public static String NotiUrl;
    public static String NotiFile,NotiTone;

}
