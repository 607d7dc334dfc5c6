/*
 * Converts Teacher records into SimpleUserModel entries and turns those models back into teacher
 * requests tied to one class. convert and convertList go one way; convertUPList goes the other,
 * stamping each request with the given class id and school-master flag.
 */
package torvafen.android.db.po.schoolmgmt;

import com.torvafen.http.model.SimpleUserModel;
import com.torvafen.http.model.Teacher;

import java.util.ArrayList;
import java.util.List;

import torvafen.android.libary.utils.StringUtils;

public class NewTeacherRequestPO {
    public String name;
    public String phone;
    public String picture;
    public long teacherId;
    public long classId;
    public boolean schoolMaster;
    
    /**
     * Always returns a new list, which is empty when StringUtils.isEmpty reports the input empty,
     * so the result is never null.
     */
    public static List<SimpleUserModel> convertList (List<Teacher> teachers) {
    	List<SimpleUserModel> result = new ArrayList<SimpleUserModel>();
    	if (!StringUtils.isEmpty(teachers)) {
    		for (Teacher tmp : teachers) {
    			result.add(convert(tmp));
    		}
    	}
    	return result;
    }
    
    public static SimpleUserModel convert (Teacher teacher) {
    	SimpleUserModel model = new SimpleUserModel();
    	model.userId = teacher.teacherId;
    	model.userName = teacher.name;
    	model.userPhone = teacher.phone;
    	// Every converted teacher gets user type 2.
    	model.userType = 2;
    	model.userPicture = teacher.picture;
    	return model;
    }
    
    public static ArrayList<NewTeacherRequestPO> convertUPList (List<SimpleUserModel> models, long classId, boolean isSchoolMaster) {
    	ArrayList<NewTeacherRequestPO> result = new ArrayList<NewTeacherRequestPO>();
    	if (!StringUtils.isEmpty(models)) {
    		for (SimpleUserModel m : models) {
    			NewTeacherRequestPO po = convertUP(m);
    			po.classId = classId;
    			po.setSchoolMaster(isSchoolMaster); 
    			result.add(po);
    		}
    	}
    	return result;
    }
    
    /**
     * Copies only the name, phone and id. picture, classId and schoolMaster keep their defaults;
     * convertUPList then sets classId and schoolMaster.
     */
    public static NewTeacherRequestPO convertUP (SimpleUserModel userModel) {
    	NewTeacherRequestPO po = new NewTeacherRequestPO();
    	po.name = userModel.userName;
    	po.phone = userModel.userPhone;
    	po.teacherId = userModel.userId;
    	return po;
    }
    
    
    public boolean isSchoolMaster() {
		return schoolMaster;
	}

	public void setSchoolMaster(boolean schoolMaster) {
		this.schoolMaster = schoolMaster;
	}
}
