package torvafen.android.db.table;

import java.io.Serializable;

/**
 * Base of every ORMLite table class, the bound of BaseDao.
 */
public abstract class BaseTable implements Serializable {

	private static final long serialVersionUID = 1L;
}
