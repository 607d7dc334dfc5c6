package torvafen.android.db.dao;

import torvafen.android.db.po.InfoType;

/**
 * Stored settings under the name other screens use; the data lives in InformationDao.
 */
public final class InformationDAO {
    private static final InformationDAO instance = new InformationDAO();

    public static InformationDAO getInstance() {
        return instance;
    }

    private InformationDAO() {
    }

    public String getValue(InfoType infoType) {
        return InformationDao.getInstance().getInfoValue(infoType);
    }

    public void setValue(InfoType infoType, String value) {
        InformationDao.getInstance().saveInfo(infoType, value);
    }
}
