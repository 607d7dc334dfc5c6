/*
 * Holds one boolean per data kind and a set of class ids, all public and unset by default.
 */
package torvafen.android.db.po;

import java.util.Set;

public class CheckDataResult {
	public boolean userMessage;
	public boolean userAttention;
	public boolean schoolActivity;
	public boolean chatMessage;
	public boolean appPermission;
	public boolean pictureBook;
	public Set<Long> classesData;
}
