/*
 * Extra values carried with a notification: a keyword plus child, record, currency, device, time
 * and class fields.
 */
package torvafen.android.db.po;

public class NotificationAdditionals {

	//keyword even NotificationKey
	public String keyword;
	public long childId;
	public long childRecordId;
	public int currency;
	public long senderDeviceId;
	public long totalCurrency;
	public long enableTime;
	public long classId;
}
