/*
 * Request body built on BasePO that carries a school location as coordinates and text, along with
 * an hour and a minute.
 */
package torvafen.android.db.po.teacherattendance;

import torvafen.android.db.po.BasePO;

public class SchoolLocationRequest extends BasePO{
	public double longitude;
	public double latitude;
	public String location;
	public int hour;
	public int minute;
}
