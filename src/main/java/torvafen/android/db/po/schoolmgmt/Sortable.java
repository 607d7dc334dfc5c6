package torvafen.android.db.po.schoolmgmt;

/**
 * 可用于排序的类型
 */
public interface Sortable {
	/**
	 * @return 排序字段
	 */
	public String getSortField();
	
	/**
	 * 返回排序tag
	 */
	public String getSortLetters();
	
	/**
	 * 设置排序tag
	 */
	public void setSortLetters(String sortTag);

}
