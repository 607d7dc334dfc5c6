/*
 * Detail of one training, with the company's id, name and logo, price text, date, address, city
 * and phone. It also holds a reply list and whether applying and replying are allowed.
 */
package torvafen.android.db.po.childteacher;

import java.util.List;

public class TeacherTrainDetailBean {
    public long id;
    public List<TeacherTrainReplyResponse> replys;
    public long commpanyId;
    public String commpany;
    public String priceDesp;
    public String trainDate;
    public String address;
    public boolean canApply;
    public boolean canReply;
    public String cellphone;
    public String city;
    public String commpanyLogo;
}
