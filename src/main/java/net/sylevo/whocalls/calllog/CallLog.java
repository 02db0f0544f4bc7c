/*
 * Plain holder for one saved call-log row, filled by CallLogDao.
 */
package net.sylevo.whocalls.calllog;

public class CallLog {
    public int id;
    public String name;
    public String number;
    public String email;
    public String imageUrl;
    public long date;
}
