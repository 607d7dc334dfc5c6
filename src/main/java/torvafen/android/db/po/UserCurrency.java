package torvafen.android.db.po;

/**
 * 小红花, in the shape of UserCurrencyPO.
 */
public class UserCurrency extends UserCurrencyPO {

    private static final long serialVersionUID = 1L;
}
