/*
 * Plain holder of an int type, two strings (dText, fileName) and a list of child SongItem objects.
 * Its fields are public and mutable.
 */
package tools.techno.smsringtone.SmsNoti.utility;

import java.util.List;

public class SongItem {

    public int type;
    public String dText, fileName;
    public List<SongItem> invisibleChildren;

    public SongItem(int type, String dText, String fileName) {
        this.type = type;
        this.dText = dText;
        this.fileName = fileName;
    }
}
